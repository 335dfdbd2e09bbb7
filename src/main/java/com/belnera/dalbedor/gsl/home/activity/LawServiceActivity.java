/*
 * Lists legal (rights-protection) service entries for one organisation, with the item count shown
 * in the title bar. firmId and level come from intent extras, and initData loads the list for that
 * pair through getNetData. SelectTitleNgoUtil lets the user pick another organisation, which
 * reloads the list with that item's associationId and level. Each response replaces dataList,
 * which the adapter shares by reference. Tapping a row opens LawServiceInfoActivity for that
 * entry's legalId.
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
import com.belnera.dalbedor.gsl.home.bean.LawServiceListBean;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.dalbedor.gsl.home.utils.TitleStringUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;
import java.util.List;

/*
   法律(维权)服务
 */
public class LawServiceActivity extends BaseCommonActivity {
    private ListView lv_list;
    private MyAdapter myAdapter;
    /**
     * Passed to the adapter by reference, so clearing and refilling it in getNetData changes what
     * the adapter shows.
     */
    private List<LawServiceListBean.LegalListBean> dataList = new ArrayList<>();
    /**
     * firmId and level hold the initial selection; selections made in the picker are passed
     * straight to getNetData and do not overwrite these fields.
     */
    private long firmId;
    private int level;
    private DefaultPageView dpv_empty;
    private TextView tv_title_bar_title;
    /**
     * Base title; getNetData may append the count in parentheses.
     */
    private String titleString ="法律(维权)服务";
    public static void activityLauncher(Context mContext,long firmId,int level) {
        mContext.startActivity(new Intent(mContext, LawServiceActivity.class)
                .putExtra("firmId",firmId)
                .putExtra("level",level));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_law_service);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        tv_title_bar_title = titleBarViewHolder.getTv_title_bar_title();
        tv_title_bar_title.setText(titleString);

        lv_list = (ListView) findViewById(R.id.lv_list);
        dpv_empty=(DefaultPageView)findViewById(R.id.dpv_empty);

        myAdapter = new MyAdapter();
        lv_list.setAdapter(myAdapter);

        Intent intent=getIntent();
        // When no firmId extra is present it falls back to the firm id in the application config;
        // level falls back to 0.
        firmId=intent.getLongExtra("firmId",Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()));
        level=intent.getIntExtra("level",0);
        // A null picked item is ignored; otherwise the list reloads for the chosen association.
        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                if (ngoDataListBean!=null){
                    getNetData(ngoDataListBean.associationId,ngoDataListBean.level);
                }
            }
        }).setSelectIacId(firmId,level);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click goes through only when isNotDoubleClick() returns true.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // No header view is added, so position maps straight to dataList.
                LawServiceListBean.LegalListBean legalListBean=dataList.get(position);
                if (legalListBean!=null){
                    LawServiceInfoActivity.activityLauncher(mContext,legalListBean.legalId);
                }
            }
        });
        // For a non-zero level the title is replaced with the organisation name from local data
        // when one is found; otherwise the base title stays.
        if (level>0){
            String nameById = NativeDataManager.getInstance(mContext).getOrgName(""+firmId);
            if (!android.text.TextUtils.isEmpty(nameById)) {
                titleBarViewHolder.setTitleText(nameById);
            }
        }

    }

    @Override
    protected void initData() {
        getNetData(firmId,level);
    }
    private void getNetData(long firmId,int level) {
        // Requests page 1 with a page size of Integer.MAX_VALUE so all entries arrive in one
        // response.
        executNetworkRequests(new HomeApi(this).getLawServiceList(firmId,level, 1, Integer.MAX_VALUE, new HttpOnNextListener<LawServiceListBean>() {
            @Override
            public void onNext(LawServiceListBean result, String method) {
                // Cleared first so each reload replaces the previous list instead of adding to it.
                dataList.clear();
                // Stays 0 unless the list is non-empty; it then takes the server's count field,
                // not the list size.
                int count=0;
                if (result != null&&result.legalList!=null ) {
                    if (result.legalList.size()>0){
                        dataList.addAll(result.legalList);
                        dpv_empty.setVisibility(View.GONE);
                        lv_list.setVisibility(View.VISIBLE);
                        count=result.count;
                    }else {
                        dpv_empty.setVisibility(View.VISIBLE);
                        lv_list.setVisibility(View.GONE);
                    }
                }else {
                    dpv_empty.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }
                // Here firmId and level are this method's parameters. For example, with the
                // configured firm id, level 0 and count 5, the title becomes the base title
                // followed by "(5)"; other selections delegate to TitleStringUtil.
                if (Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId())==firmId&&level==0){
                    tv_title_bar_title.setText(titleString + "(" + count + ")");
                }else {
                    TitleStringUtil.setTitleTextCount(firmId,tv_title_bar_title,count);
                }


                // setData also calls notifyDataSetChanged, so the list redraws even when dataList
                // is the same object as before.
                myAdapter.setData(dataList);
            }

            // On error nothing changes, so the previous list and title remain on screen.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }





    private class MyAdapter extends BaseAdapter {
        List<LawServiceListBean.LegalListBean> dataList;
        public void setData(List<LawServiceListBean.LegalListBean> list){
            this.dataList=list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null-safe, because getView can be asked for a count before the first setData call.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates and caches the row's views only for a new row; recycled rows reuse the
            // holder stored in the tag.
            if (convertView==null){
                // Reuses the economic-activities item layout, showing the service name, the number
                // of services and the number of participants.
                convertView = View.inflate(LawServiceActivity.this.mContext, R.layout.ngo_item_economic_activities_list, null);
                vh=new ViewHolder();
                vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                vh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
                vh.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(vh);
            }else {
                vh= (ViewHolder) convertView.getTag();
            }

            LawServiceListBean.LegalListBean legalListBean=dataList.get(position);
            // Null entries keep whatever text the recycled row already had.
            if (legalListBean!=null){
                vh.tv_title.setText(legalListBean.legalName);
                vh.tv_des.setText("次数: " + legalListBean.legalNumber);
                vh.tv_count.setText("人数: "+ legalListBean.participants);
            }

            return convertView;
        }
    }
    private class ViewHolder{
        public TextView tv_title;
        public TextView tv_des;
        public TextView tv_count;
    }
}
