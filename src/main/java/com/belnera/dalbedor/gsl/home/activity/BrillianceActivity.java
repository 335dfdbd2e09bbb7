/*
 * Shows three summary figures (a foundation count, a donation total and a support count) for one
 * organisation, plus entry rows that open five detail screens for that same organisation. The
 * organisation is held in iacId and level: initView seeds them from the firm's orgId, and the
 * title selector replaces them. getData sends three independent requests that read those two
 * fields, and onClick passes them to whichever screen is opened. Each request writes only its own
 * text view on success, and failures are ignored.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.DonationListBean;
import com.belnera.dalbedor.gsl.home.bean.FoundationListBean;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.SupportListBean;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.text.DecimalFormat;

/**
 *光彩事业
 */
public class BrillianceActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Built in initView; every network callback writes through it, so requests must not start
     * before initView.
     */
    ViewHolder viewHolder;
    /**
     * Read from the application config in initView; when it is null, iacId stays -1 and no figure
     * is ever requested.
     */
    FirmBean firmBean;

    /**
     * -1 means no organisation is known yet; every getXxxData method returns early on it.
     */
    private long iacId=-1;
    /**
     * 0 is paired with the firm's own orgId; any other value comes together with the selected
     * item's associationId.
     */
    private int level = 0;


    /**
     * 光彩事业
     *
     * @param context
     *
     */
    public static void startBrillianceActivity(Context context) {
        // No extras are passed; the screen works out its organisation from the firm config itself.
        Intent intent = new Intent(context, BrillianceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Caches the title bar, the entry rows and the figure text views; the tv_money and tv_num
     * fields are bound but not written by this class.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_bqbbc;
        public LinearLayout ll_gsbqw;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_gyjj_num;
        public CustomTextView tv_gyjk_money;
        public CustomTextView tv_mqbc_num;
        public RelativeLayout rel_gyjj;
        public RelativeLayout rel_kyjk;
        public RelativeLayout rel_mqbc;
        public CustomTextView tv_money1;
        public CustomTextView tv_num1;
        public CustomTextView tv_money2;
        public CustomTextView tv_num2;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_money1 = (CustomTextView) rootView.findViewById(R.id.tv_money1);
            this.tv_money2 = (CustomTextView) rootView.findViewById(R.id.tv_money2);
            this.ll_gsbqw = (LinearLayout) rootView.findViewById(R.id.ll_gsbqw);
            this.tv_num1 = (CustomTextView) rootView.findViewById(R.id.tv_num1);
            this.tv_num2 = (CustomTextView) rootView.findViewById(R.id.tv_num2);
            this.ll_bqbbc = (LinearLayout) rootView.findViewById(R.id.ll_bqbbc);
            this.tv_gyjj_num = (CustomTextView) rootView.findViewById(R.id.tv_gyjj_num);
            this.rel_gyjj = (RelativeLayout) rootView.findViewById(R.id.rel_gyjj);
            this.tv_gyjk_money = (CustomTextView) rootView.findViewById(R.id.tv_gyjk_money);
            this.rel_kyjk = (RelativeLayout) rootView.findViewById(R.id.rel_kyjk);
            this.tv_mqbc_num = (CustomTextView) rootView.findViewById(R.id.tv_mqbc_num);
            this.rel_mqbc = (RelativeLayout) rootView.findViewById(R.id.rel_mqbc);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_brilliance);
    }

    @Override
    protected void initView() {

        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("光彩事业");

        // orgId goes through Integer.valueOf, so the id must fit in an int before it widens into
        // the long iacId.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean!=null){
            iacId=Integer.valueOf(firmBean.orgId);
        }


        // A level-0 choice goes back to the firm's orgId, but keeps the previous iacId if firmBean
        // is null. Any other level uses the item's associationId, so choosing level 2 with
        // associationId 57 sends the three requests with (57, 2, 1, 1).
        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                if (ngoDataListBean.level==0){
                    if (firmBean!=null){
                        iacId=Integer.valueOf(firmBean.orgId);
                    }
                    level=0;
                }else {
                    iacId=ngoDataListBean.associationId;
                    level=ngoDataListBean.level;
                }
                getData();
            }
        });

        // Both entry rows and all three figure rows share onClick, which tells them apart by view
        // id.
        viewHolder.ll_bqbbc.setOnClickListener(this);
        viewHolder.ll_gsbqw.setOnClickListener(this);

        viewHolder.rel_gyjj.setOnClickListener(this);
        viewHolder.rel_kyjk.setOnClickListener(this);
        viewHolder.rel_mqbc.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Relies on initView having set iacId; if it is still -1, the three loaders return without
        // a request.
        getData();
    }


    @Override
    public void onClick(View v) {
        // Drops a tap that the utility reports as too close to the previous one, so a quick double
        // tap cannot open two screens.
        if (!NoDoubleClickUtil.isNotDoubleClick()) {
            return;
        }
        // Every case passes the current iacId and level, so the detail screen shows the
        // organisation the summary was loaded for.
        switch (v.getId()) {
            case R.id.rel_gyjj:
                GyjjActivity.startGyjjActivity(mContext,iacId,level);
                break;
            case R.id.rel_kyjk:
                GyjkActivity.startGyjkActivity(mContext,iacId,level);
                break;
            case R.id.rel_mqbc:
                MqbcActivity.startMqbcActivity(mContext,iacId,level);
                break;
            case R.id.ll_gsbqw:
                GsbqwActivity.startGsbqwActivity(mContext,iacId,level);
                break;
            case R.id.ll_bqbbc:
                // The level is delivered to that screen through the extra named "type".
                BqbbcActivity.startGsbqwActivity(mContext,iacId,level);
                break;
            default:
                break;
        }
    }

    /**
     * 获取头部数据
     */
    private void getData() {
       // The three calls do not wait on each other; responses can arrive in any order because each
       // writes a separate view.
       getGyjjData();
       getGyjkData();
       getMqbcData();
    }



    /**
     * 感恩基金
     */
    private void getGyjjData(){
        // Skips the request until an organisation id is known.
        if (iacId==-1){
            return;
        }
        // Only the count field of the response is shown; the list contents are not used here.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getFoundationList(iacId, level, 1, 1, new HttpOnNextListener<FoundationListBean>() {
            @Override
            public void onNext(FoundationListBean data, String method) {
                if (data != null) {
                    // Concatenating with an empty string turns the int into text for display.
                    viewHolder.tv_gyjj_num.setText(data.count+"");
                }
            }

            // On failure the view keeps whatever it showed before.
            @Override
            public void onError(String e, Throwable e1, String method) {

            }
        }));
    }



    /**
     * 捐款数据
     */
    private void getGyjkData(){
        if (iacId==-1){
            return;
        }
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getdonationList(iacId, level, 1, 1, new HttpOnNextListener<DonationListBean>() {
            @Override
            public void onNext(DonationListBean data, String method) {
                if (data != null) {
                    // An exact zero is shown as "0.00". Other totals go through the "0.00"
                    // pattern, which always gives two decimals and no grouping, so 1234567.8
                    // becomes "1234567.80".
                    if (data.totalMoney==0.00){
                        viewHolder.tv_gyjk_money.setText("0.00");
                    }else {
                        try{
                            java.text.DecimalFormat df =new java.text.DecimalFormat("0.00");

                            viewHolder.tv_gyjk_money.setText(df.format(data.totalMoney));
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onError(String e, Throwable e1, String method) {

            }
        }));

    }



    /**
     * 慕企爱村
     */
    private void getMqbcData(){
        if (iacId==-1){
            return;
        }
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getSupportList(iacId, level, 1, 1, new HttpOnNextListener<SupportListBean>() {
            @Override
            public void onNext(SupportListBean data, String method) {
                if (data != null) {
                    // Shows the total count only, as with the foundation figure.
                    viewHolder.tv_mqbc_num.setText(data.count+"");

                }
            }

            @Override
            public void onError(String e, Throwable e1, String method) {

            }
        }));
    }

}
