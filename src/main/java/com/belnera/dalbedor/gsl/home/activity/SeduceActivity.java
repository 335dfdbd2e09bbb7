/*
 * Shows a list of investment projects for one organization and level, fetched over the network,
 * and opens a detail page when a row is tapped. The organization id and level come from the launch
 * intent in initView, and initData sends the first request with them. Picking another organization
 * in the title picker repeats the request with that organization's id and level. Each response
 * replaces the contents of dataList, which the adapter holds by reference, switches between the
 * list and an empty page, and puts the item count in the title. A tapped item reaches
 * SeduceInfoActivity as a sticky EventBus event, not as an intent extra.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.NativeDataManager;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.SZSYListBean;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.dalbedor.gsl.home.utils.TitleStringUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SeduceActivity extends BaseCommonActivity {

    private TextView tv_title_bar_title;

    private ListView lv_list;
    private DefaultPageView dpv_empty;
    private MyAdapter myAdapter;
    /**
     * Shared with myAdapter by reference once setData has run, so clearing or refilling it here
     * changes what the adapter reads.
     */
    private List<SZSYListBean.SZSYBean> dataList = new ArrayList<>();
    private String titleString = "三招三引";
    /**
     * Set up in initData to print 2 to 4 decimals, truncated toward zero, wrapped as ¥…万元.
     */
    private DecimalFormat df= new DecimalFormat();
    private int level;
    /**
     * Organization id and level read from the launch intent in initView; initData sends the first
     * request with them.
     */
    private long firmId;

    /**
     * The extras written here are read back in initView under the same keys.
     */
    public static void activityLauncher(Context context,long firmId,int level) {
        context.startActivity(new Intent(context, SeduceActivity.class).putExtra("firmId",firmId).putExtra("level",level));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_seduce);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        tv_title_bar_title = titleBarViewHolder.getTv_title_bar_title();
        tv_title_bar_title.setText(titleString);
        lv_list = (ListView) findViewById(R.id.lv_list);
        dpv_empty = (DefaultPageView) findViewById(R.id.dpv_empty);
        myAdapter = new MyAdapter();
        lv_list.setAdapter(myAdapter);

        Intent intent = getIntent();
        // Without extras, the id falls back to the configured firm id and the level to 0, the pair
        // that getNetData titles with titleString and the count.
        firmId = intent.getLongExtra("firmId",Integer.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()));
        level = intent.getIntExtra("level",0);

        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(this);
        // Picking an organization reloads the list for its association id and level, and a null
        // pick is ignored; setSelectIacId hands the picker its starting selection.
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                if(ngoDataListBean != null){
                    getNetData(ngoDataListBean.associationId,ngoDataListBean.level);
                }
            }
        }).setSelectIacId(firmId,level);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is handled only when isNotDoubleClick() returns true. Otherwise it is
                // dropped.
                if(!NoDoubleClickUtil.isNotDoubleClick()){
                    return;
                }else {
                    // position indexes dataList directly, matching getItemId, which returns the
                    // position.
                    SZSYListBean.SZSYBean szsyBean = dataList.get(position);
                    if(szsyBean != null){
                        // the detail page picks the item up as a sticky event
                        EventBus.getDefault().postSticky(szsyBean);
                        // No extras are passed, so the sticky post above must happen before this
                        // launch for the detail page to have an item.
                        SeduceInfoActivity.activityLauncher(mContext);
                    }
                }
            }
        });
        // At a level above 0 the title becomes the locally stored organization name for the id's
        // string form; an empty or missing name keeps the default title.
        if(level > 0){
            String orgName = NativeDataManager .getInstance(mContext).getOrgName(""+firmId);
            if (!TextUtils.isEmpty(orgName)) {
                titleBarViewHolder.setTitleText(orgName);
            }
        }
    }

    @Override
    protected void initData() {
        // With these settings 12.34567 prints as ¥12.3456万元 and 5 as ¥5.00万元, since digits past
        // the fourth are cut and at least two are kept.
        df.setMaximumFractionDigits(4);
        df.setMinimumFractionDigits(2);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.DOWN);
        df.setPositivePrefix("¥");
        df.setPositiveSuffix("万元");
        df.setNegativePrefix("¥");
        df.setNegativeSuffix("万元");
        // Relies on firmId and level already having been read from the intent in initView.
        getNetData(firmId,level);
    }

    /**
     * Loads the list for iacId at level, passing 1 and Integer.MAX_VALUE to getSZSYList, and
     * updates the rows, the empty page and the title from the callback.
     */
    private void getNetData(long iacId,int level) {
        executNetworkRequests(
                new HomeApi(this).getSZSYList(iacId, level, 1, Integer.MAX_VALUE,
                        new HttpOnNextListener<SZSYListBean>() {
                    @Override
                    public void onNext(SZSYListBean result, String method) {
                        dataList.clear();
                        int count = 0;
                        // count is read from the result only when the list is non-empty, so a null
                        // or empty result puts 0 in the title.
                        if(result != null && result.szsyList != null && result.szsyList.size() > 0){
                            dataList.addAll(result.szsyList);
                            dpv_empty.setVisibility(View.GONE);
                            lv_list.setVisibility(View.VISIBLE);
                            count = result.count;
                        }else {
                            dpv_empty.setVisibility(View.VISIBLE);
                            lv_list.setVisibility(View.GONE);
                        }
                        // own organization at top level shows the plain title with the count
                        if (Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()) == iacId && level == 0) {
                            tv_title_bar_title.setText(titleString + "("+count + ")");
                        } else {
                            TitleStringUtil.setTitleTextCount(iacId,tv_title_bar_title, count);
                        }
                            myAdapter.setData(dataList);
                    }
                    @Override
                    public void onError(String code, Throwable e, String method) {
                        // On failure the old rows are dropped and the empty page is shown.
                        dataList.clear();
                        dpv_empty.setVisibility(View.VISIBLE);
                        lv_list.setVisibility(View.GONE);
                        myAdapter.setData(dataList);
                    }
                })
        );
    }
    /**
     * Renders each project as its name plus its total investment in ¥…万元.
     */
    private class MyAdapter extends BaseAdapter {

        List<SZSYListBean.SZSYBean> dataList;

        public void setData(List<SZSYListBean.SZSYBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first setData the list is null, so the ListView shows no rows.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A row is inflated once and its views are cached in a ViewHolder tag, so recycled
            // rows reuse them.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.ngo_item_jindianzi_list, null);
                vh = new ViewHolder();
                vh.tv_title = convertView.findViewById(R.id.tv_title);
                vh.tv_des = convertView.findViewById(R.id.tv_des);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            SZSYListBean.SZSYBean szsyBean = dataList.get(position);
            if(szsyBean != null){
                vh.tv_title.setText(szsyBean.projectName);
                // The amount goes through its string form into BigDecimal, so toPlainString has no
                // exponent. A value written as 120.0 is trimmed below to 120 and shows as ¥120万元,
                // while 12.5 stays ¥12.5万元.
                BigDecimal bg = new BigDecimal(""+szsyBean.totalInvestment);
                String fee = "";
                // drop a trailing ".0" from whole amounts
                if(bg.toPlainString().endsWith(".0")){
                    fee = bg.toPlainString().substring(0,bg.toPlainString().lastIndexOf(".0"));
                }else {
                    fee = bg.toPlainString();
                }
                vh.tv_des.setText("¥"+fee+"万元");
            }
            return convertView;
        }
    }

    private class ViewHolder {
        public TextView tv_title,tv_des;
    }
}
