/*
 * Shows one organization's list of activities. The list is fetched in a single request and can be
 * switched to another organization from the title picker. activityLauncher stores firmId and level
 * as extras, and initView reads them back, sets up the adapter and picker, and registers row
 * clicks. initData and each picker choice go through getNetData. Its response replaces the shared
 * dataList, chooses between the empty view and the list, puts the item count in the title and
 * refreshes the adapter. Tapping a row opens JinDianZiInfoActivity with that row's iacId and
 * jdzhdId.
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
import com.belnera.dalbedor.gsl.home.bean.JinDianZiListBean;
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

public class JinDianZiActivity extends BaseCommonActivity {

    private TextView tv_title_bar_title;
    private ListView lv_list;
    private MyAdapter myAdapter;
    /**
     * Backing list for the screen. After the first setData the adapter holds this same list
     * object, so clearing or refilling it here changes what the adapter renders. Click positions
     * index into it directly.
     */
    private List<JinDianZiListBean.JdzhdListBean> dataList=new ArrayList<>();
    private DefaultPageView dpv_empty;
    /**
     * Organization id and level for the first request. They are not updated when the picker
     * selects another organization.
     */
    private long firmId;
    private int level;
    /**
     * The extra keys "firmId" and "level" must match the ones initView reads back.
     */
    public static void activityLauncher(Context context, long firmId,int level) {
        Intent intent = new Intent(context, JinDianZiActivity.class)
                .putExtra("firmId",firmId)
                .putExtra("level",level);
        context.startActivity(intent);
    }

    /**
     * Base title. In onNext, when the app's own firm is shown at level 0, the count is appended,
     * so a count of 5 gives the base title followed by "(5)".
     */
    private String titleString="“金点子”活动";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_jin_dian_zi);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        tv_title_bar_title = titleBarViewHolder.getTv_title_bar_title();
        tv_title_bar_title.setText(titleString);
        lv_list = findViewById(R.id.lv_list);
        dpv_empty = findViewById(R.id.dpv_empty);
        myAdapter = new MyAdapter();
        lv_list.setAdapter(myAdapter);

        Intent intent = getIntent();
        // If the caller passed no firmId, the app config's firm id is used. A missing level
        // becomes 0.
        firmId = intent.getLongExtra("firmId", Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()));
        level = intent.getIntExtra("level", 0);
        // The picker is preselected with the current firmId and level. Choosing an entry reloads
        // the list with that entry's associationId and level, and a null entry is ignored.
        new SelectTitleNgoUtil(this)
                .setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
                    @Override
                    public void onNgoItemClick(NgoDataListBean bean) {
                        if (bean != null) {
                            getNetData(bean.associationId, bean.level);
                        }
                    }
                })
                .setSelectIacId(firmId, level);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation goes ahead only when isNotDoubleClick() returns true.
                if (!NoDoubleClickUtil.isNotDoubleClick()) return;
                // The position maps straight to dataList, because the adapter renders that same
                // list.
                JinDianZiListBean.JdzhdListBean jdzhdListBean = dataList.get(position);
                if(jdzhdListBean!=null){
                    JinDianZiInfoActivity.activityLauncher(mContext,jdzhdListBean.iacId,jdzhdListBean.jdzhdId);
                }
            }
        });
        // For a level above 0, the title is replaced by the organization name stored locally under
        // firmId as a string. An empty name keeps the base title.
        if(level>0){
            String orgName= NativeDataManager.getInstance(mContext).getOrgName(firmId+"");
            if(!TextUtils.isEmpty(orgName)){
                titleBarViewHolder.setTitleText(orgName);
            }
        }

    }
    @Override
    protected void initData() {
        // Initial load, using the values initView read from the intent.
        getNetData(firmId,level);
    }

    /**
     * Requests page 1 with Integer.MAX_VALUE as the page size, so all items arrive in one response
     * and there is no paging.
     */
    private void getNetData(long iacId, int level) {
        HomeApi homeApi=new HomeApi(this);
        HttpOnNextListener<JinDianZiListBean> listener=new HttpOnNextListener<JinDianZiListBean>() {
            @Override
            public void onNext(JinDianZiListBean result, String method) {
                // Clearing first makes a new selection replace the rows instead of appending to
                // them. A null or empty result leaves the list empty, shows the empty view and
                // keeps the count at 0.
                dataList.clear();
                int count=0;
                if(result!=null&&result.jdzhdList!=null&&result.jdzhdList.size()>0){
                    dataList.addAll(result.jdzhdList);
                    dpv_empty.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                    count=result.count;
                }else {
                    dpv_empty.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }
                //设置标题
                if(Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId())==iacId&&level==0){
                    tv_title_bar_title.setText(titleString+"("+count+")");
                }else{
                    TitleStringUtil.setTitleTextCount(iacId,tv_title_bar_title,count);
                }
                // Passes the shared list again and calls notifyDataSetChanged, so the ListView
                // redraws with the new contents.
                myAdapter.setData(dataList);
            }

            // Errors are ignored, so the previous rows, visibility and title stay as they were.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        };
        executNetworkRequests(homeApi.getJinDianZiList(iacId,level,1,Integer.MAX_VALUE,listener));
    }

    /**
     * Renders whatever list was last given to setData. getCount returns 0 until then, so the
     * ListView can be attached before any data arrives.
     */
    private class MyAdapter extends BaseAdapter{

        List<JinDianZiListBean.JdzhdListBean> dataList;

        public void setData(List<JinDianZiListBean.JdzhdListBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList==null?0:dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView through the ViewHolder stored in its tag. A null item leaves the
         * recycled row's old text in place.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh=null;
            if(convertView==null){
                convertView=View.inflate(mContext,R.layout.ngo_item_jindianzi_list,null);
                vh=new ViewHolder();
                vh.tv_title=convertView.findViewById(R.id.tv_title);
                vh.tv_des=convertView.findViewById(R.id.tv_des);
                convertView.setTag(vh);
            }else{
                vh=(ViewHolder)convertView.getTag();
            }
            JinDianZiListBean.JdzhdListBean jdzhdListBean = dataList.get(position);
            if(jdzhdListBean!=null){
                vh.tv_title.setText(jdzhdListBean.jdzhdName);
                vh.tv_des.setText(jdzhdListBean.iacName);
            }
            return convertView;
        }

    }

    private class ViewHolder {
        public TextView tv_title;
        public TextView tv_des;
    }
}
