/*
 * Shows a dashboard of economic-service statistics, one group of counts per category, for one
 * organisation picked by id and level. The screen starts with the firm id from the application
 * config and level 0, and choosing an organisation in the title selector reloads it with that
 * organisation's id and level. getNetData stores the id and level in fields and then sends nine
 * independent requests. Each response callback writes into TextViews held by the ViewHolder, so vh
 * must exist before any response arrives. Tapping a section opens its detail screen with the same
 * id and level, and request errors are ignored.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.EconomicActivitiesStatisticsBean;
import com.belnera.dalbedor.gsl.home.bean.HuoDongListBean;
import com.belnera.dalbedor.gsl.home.bean.LawServiceStatisticsBean;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.SZSYStatisticsBean;
import com.belnera.dalbedor.gsl.home.bean.TrainStudyStatisticsBean;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Description:经济服务数据
 */
public class EconomicsServeActivity extends BaseCommonActivity {
    /**
     * Rebuilt on every getNetData call. getActionData builds its own instance instead of using
     * this one.
     */
    private HomeApi homeApi;
    /**
     * Id of the organisation currently shown. It starts as the configured firm id, is overwritten
     * by a selection, and is read by every request and every detail launch.
     */
    private long firmId;
    /**
     * Sent with every request and every detail launch. It stays 0 until an organisation is picked
     * in the title selector.
     */
    private int level = 0;
    /**
     * Created in initData. The response callbacks dereference it without a null check.
     */
    private ViewHolder vh;

    /**
     * The intent carries no extras, because the screen takes its starting id from the application
     * config.
     */
    public static void activityLauncher(Context mContext) {
        Intent intent = new Intent(mContext, EconomicsServeActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set here, before the ViewHolder is built, because its findViewById
        // lookups would return null otherwise.
        setContentView(R.layout.ngo_activity_economics_serve);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        titleBarViewHolder.setTitleText("经济服务");

        // The config string is parsed with Integer.valueOf, so a non-numeric value or one outside
        // the int range throws NumberFormatException. The int is then widened to the long field.
        firmId = Integer.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());

        // A selection reloads every section. Because getNetData also overwrites firmId and level,
        // later onStart reloads and detail launches use the selected organisation.
        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean dataBean) {
                // A null selection is ignored, so the current figures stay.
                if (dataBean != null) {
                    getNetData(dataBean.associationId, dataBean.level);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Built after the layout is set so that its lookups find the views.
        vh = new ViewHolder();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, for example on return from a detail screen.
        // It reuses the current fields, so a chosen organisation stays shown rather than falling
        // back to the config id.
        getNetData(firmId, level);
    }

    /**
     * The fields are assigned before any request is built, because every getter reads firmId and
     * level from the fields rather than from parameters. The nine requests are independent, and
     * their responses may arrive in any order.
     */
    public void getNetData(long firmId, int level) {
        this.firmId = firmId;
        this.level = level;
        homeApi = new HomeApi(mContext);
        getBfqy();
        getPxxx();
        getFlfw();
        getJmhd();
        getSzsy();
        getJdz();
        getZcxx();
        getKcdy();
        getActionData();
    }

    /**
     * 帮扶企业
     */
    private void getBfqy() {
        // Parses the raw JSON string by hand, and each key is checked separately, so a missing key
        // leaves that label unchanged. feeCount is formatted with two decimals and no grouping,
        // for example 1234.5 becomes "1234.50" and 0.456 becomes "0.46".
        executNetworkRequests(homeApi.getAssistEnterpriseStatistics(firmId, level, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result, String tag) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject.containsKey("feeCount")){
                        DecimalFormat fnum = new DecimalFormat("##0.00");
                        vh.tv_rong_zi.setText(""+fnum.format(jsonObject.get("feeCount")));
                    }
                    if (jsonObject.containsKey("committeeListedCompanyNum")){
                        // getIntValue converts the value to an int before it is shown.
                        vh.tv_shang_shi.setText(""+jsonObject.getIntValue("committeeListedCompanyNum"));
                    }
                }
            }

            // An empty handler, so on failure the label keeps whatever it showed before, either
            // the layout default or an earlier organisation's value.
            @Override
            public void onError(String code, Throwable e, String tag) {

            }
        }));
    }

    /**
     * 培训学习
     */
    private void getPxxx() {
        executNetworkRequests(homeApi.getTrainStudyStatistics(firmId, level, new HttpOnNextListener<TrainStudyStatisticsBean>() {
            @Override
            public void onNext(TrainStudyStatisticsBean studyStatisticsBean, String tag) {
                // A null bean leaves all three labels unchanged. The fields are shown as-is by
                // string concatenation.
                if (studyStatisticsBean != null) {
                    vh.tv_xue_xi_count.setText("" + studyStatisticsBean.studyCount);
                    vh.tv_xue_xi_all_count.setText("" + studyStatisticsBean.studyNumber);
                    vh.tv_xue_xi_people_count.setText("" + studyStatisticsBean.studyParticipants);
                }
            }

            @Override
            public void onError(String code, Throwable e, String tag) {

            }
        }));
    }

    /**
     * 法律服务
     */
    private void getFlfw() {
        executNetworkRequests(homeApi.getLawServiceStatistics(firmId, level, new HttpOnNextListener<LawServiceStatisticsBean>() {
            @Override
            public void onNext(LawServiceStatisticsBean lawServiceStatisticsBean, String tag) {
                // Same pattern as training: count, total and participants, skipped on a null bean.
                if (lawServiceStatisticsBean != null) {
                    vh.tv_fa_lv_count.setText("" + lawServiceStatisticsBean.legalCount);
                    vh.tv_fa_lv_all_count.setText("" + lawServiceStatisticsBean.legalNumber);
                    vh.tv_fa_lv_people_count.setText("" + lawServiceStatisticsBean.legalParticipants);
                }
            }

            @Override
            public void onError(String code, Throwable e, String tag) {

            }
        }));
    }

    /**
     * 经贸活动
     */
    private void getJmhd() {
        executNetworkRequests(homeApi.getEconomicActivitiesStatistics(firmId, level, new HttpOnNextListener<EconomicActivitiesStatisticsBean>() {
            @Override
            public void onNext(EconomicActivitiesStatisticsBean economicActivitiesStatisticsBean, String tag) {
                // Same three-label pattern for the trade-activity statistics.
                if (economicActivitiesStatisticsBean != null) {
                    vh.tv_jing_mao_count.setText("" + economicActivitiesStatisticsBean.eataCount);
                    vh.tv_jing_mao_all_count.setText("" + economicActivitiesStatisticsBean.eataNumber);
                    vh.tv_jing_mao_people_count.setText("" + economicActivitiesStatisticsBean.eataParticipants);
                }
            }

            @Override
            public void onError(String code, Throwable e, String tag) {

            }
        }));
    }

    /**
     * 招商引资
     */
    private void getSzsy() {
        executNetworkRequests(homeApi.getSZSYStatistics(firmId, level, new HttpOnNextListener<SZSYStatisticsBean>() {
            @Override
            public void onNext(SZSYStatisticsBean projectStatisticsBean, String tag) {
                if (projectStatisticsBean != null) {
                    vh.tv_zhao_yin_count.setText("" + projectStatisticsBean.projectNum);
                    String allAmount = ""+projectStatisticsBean.totalInvestmentCount;
                    // Whole amounts lose their trailing ".0" and other amounts get two decimals.
                    // For example, a string form of "25.0" ends with ".0", lastIndexOf gives 2,
                    // and the result is "25". A string form of "25.5" is formatted as "25.50".
                    BigDecimal bg = new BigDecimal(""+projectStatisticsBean.totalInvestmentCount);

                    if (bg.toPlainString().endsWith(".0")){
                        //进行字符串截取,只保留整数部分
                        String fee = bg.toPlainString().substring(0,bg.toPlainString().lastIndexOf(".0"));
                        vh.tv_zhao_yin_all_count.setText(""+fee);
                    }else {
                        DecimalFormat   fnum=  new  DecimalFormat("##0.00");
                        // Formats the original value, not the BigDecimal.
                        vh.tv_zhao_yin_all_count.setText(""+fnum.format(projectStatisticsBean.totalInvestmentCount));
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String tag) {

            }
        }));
    }

    /**
     * 金点子
     */
    private void getJdz() {
        executNetworkRequests(homeApi.getJinDianZiStatistics(firmId, level, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String zcxx, String tag) {
                // An empty body is skipped. Otherwise hdCount is shown exactly as its toString
                // gives it, with no number formatting.
                if (!TextUtils.isEmpty(zcxx)) {
                    JSONObject jsonObject = JSONObject.parseObject(zcxx);
                    if (jsonObject.containsKey("hdCount")){
                        vh.tv_jin_dian_zi_count.setText(jsonObject.get("hdCount").toString());
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String tag) {

            }
        }));
    }

    /**
     * 政策信息
     */
    private void getZcxx() {
        executNetworkRequests(homeApi.getPolicyInformationStatistics(firmId, level, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String zcxx, String tag) {
                // Same handling as the gold-ideas section, reading the tsCount key.
                if (!TextUtils.isEmpty(zcxx)) {
                    JSONObject jsonObject = JSONObject.parseObject(zcxx);
                    if (jsonObject.containsKey("tsCount")){
                        vh.tv_zheng_ce_count.setText(jsonObject.get("tsCount").toString());
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String tag) {

            }
        }));
    }

    /**
     * 课题调研
     */
    private void getKcdy() {
        executNetworkRequests(homeApi.getSurveyResearchStatistics(firmId, level, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String kcdy, String tag) {
                // Same handling again, reading the dyCount key.
                if (!TextUtils.isEmpty(kcdy)) {
                    JSONObject jsonObject = JSONObject.parseObject(kcdy);
                    if (jsonObject.containsKey("dyCount")){
                        vh.tv_diao_cha_count.setText(jsonObject.get("dyCount").toString());
                    }
                }
            }
            @Override
            public void onError(String code, Throwable e, String tag) {

            }
        }));
    }

    /**
     * 政务活动
     */
    private void getActionData() {
        // The level is sent as a string here, unlike the other requests, which pass it as an int.
        executNetworkRequests(new HomeApi(mContext).getHuoDongList(firmId, 1, 1, level + "", new HttpOnNextListener<HuoDongListBean>() {
            @Override
            public void onNext(HuoDongListBean huoDongListBean, String tag) {
                // totalSize is shown only when the activities list is non-empty. A null bean, a
                // null list or an empty list writes "0", so this label is reset, unlike the other
                // sections, which keep their old text.
                if (huoDongListBean != null && huoDongListBean.activities != null && huoDongListBean.activities.size() > 0) {
                    vh.tv_zw_action_count.setText(huoDongListBean.totalSize + "");
                } else {
                    vh.tv_zw_action_count.setText("0");
                }
            }

            // A failure leaves the previous count, because only a successful response resets it to
            // "0".
            @Override
            public void onError(String code, Throwable e, String tag) {

            }
        }));
    }



    /**
     * Routes a tap on a section to its detail screen, passing the current firmId and level so the
     * detail matches the dashboard. A view id not in the switch does nothing.
     */
    public void onItemClicks(View view) {
        //防止重复点击
        if (!NoDoubleClickUtil.isNotDoubleClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.ll_fu_pin://帮扶企业
                AssistEnterpriseActivity.activityLauncher(mContext, firmId, level);
                break;
            case R.id.ll_xue_xi://培训学习
                TrainStudyActivity.activityLauncher(mContext, firmId, level);
                break;
            case R.id.ll_fa_lv://法律服务
                LawServiceActivity.activityLauncher(mContext, firmId, level);
                break;
            case R.id.ll_jing_mao://经贸活动
                EconomicActivitiesActivity.activityLauncher(mContext, firmId, level);
                break;
            case R.id.ll_zhao_yin://招商引资
                SeduceActivity.activityLauncher(mContext, firmId, level);
                break;
            case R.id.ll_jin_dian_zi://金点子
                JinDianZiActivity.activityLauncher(mContext, firmId, level);
                break;
            case R.id.ll_zheng_ce://政策信息
                PolicyInformationActivity.activityLauncher(mContext, firmId, level);
                break;
            case R.id.ll_diao_cha://课题调研
                SurveyResearchActivity.activityLauncher(mContext, firmId, level);
                break;
            case R.id.ll_zw_action://政务活动
                HuoDongInfoActivity.activityLauncher(mContext, firmId, level);
                break;
        }

    }

    /**
     * An inner class so that it can call the activity's findViewById. Built after the layout is
     * set, it holds every label the response callbacks write to.
     */
    private class ViewHolder {
        private TextView tv_rong_zi;//帮扶企业要数据的lable
        /**
         * Receives committeeListedCompanyNum from the assisted-enterprise response.
         */
        private TextView tv_shang_shi;

        private TextView tv_xue_xi_count;
        private TextView tv_xue_xi_all_count;
        private TextView tv_xue_xi_people_count;

        private TextView tv_fa_lv_count;
        private TextView tv_fa_lv_all_count;
        private TextView tv_fa_lv_people_count;

        private TextView tv_jing_mao_count;
        private TextView tv_jing_mao_all_count;
        private TextView tv_jing_mao_people_count;

        private TextView tv_zhao_yin_count;
        /**
         * Receives the investment total as either an integer string or a two-decimal string, as
         * getSzsy decides.
         */
        private TextView tv_zhao_yin_all_count;

        private TextView tv_jin_dian_zi_count;
        private TextView tv_zheng_ce_count;
        private TextView tv_diao_cha_count;
        /**
         * Receives totalSize, or "0" when the activity list is empty or missing.
         */
        private TextView tv_zw_action_count;

        /**
         * Each lookup depends on the layout set in onCreate, and a missing id leaves the field
         * null.
         */
        public ViewHolder() {
            tv_rong_zi = (TextView) findViewById(R.id.tv_rong_zi);
            tv_shang_shi = (TextView) findViewById(R.id.tv_shang_shi);

            tv_xue_xi_count = (TextView) findViewById(R.id.tv_xue_xi_count);
            tv_xue_xi_all_count = (TextView) findViewById(R.id.tv_xue_xi_all_count);
            tv_xue_xi_people_count = (TextView) findViewById(R.id.tv_xue_xi_people_count);
            tv_fa_lv_count = (TextView) findViewById(R.id.tv_fa_lv_count);
            tv_fa_lv_all_count = (TextView) findViewById(R.id.tv_fa_lv_all_count);
            tv_fa_lv_people_count = (TextView) findViewById(R.id.tv_fa_lv_people_count);
            tv_jing_mao_count = (TextView) findViewById(R.id.tv_jing_mao_count);
            tv_jing_mao_all_count = (TextView) findViewById(R.id.tv_jing_mao_all_count);
            tv_jing_mao_people_count = (TextView) findViewById(R.id.tv_jing_mao_people_count);
            tv_zhao_yin_count = (TextView) findViewById(R.id.tv_zhao_yin_count);
            tv_zhao_yin_all_count = (TextView) findViewById(R.id.tv_zhao_yin_all_count);

            tv_jin_dian_zi_count = (TextView) findViewById(R.id.tv_jin_dian_zi_count);
            tv_zheng_ce_count = (TextView) findViewById(R.id.tv_zheng_ce_count);
            tv_diao_cha_count = (TextView) findViewById(R.id.tv_diao_cha_count);
            tv_zw_action_count = (TextView) findViewById(R.id.tv_zw_action_count);
        }
    }


}
