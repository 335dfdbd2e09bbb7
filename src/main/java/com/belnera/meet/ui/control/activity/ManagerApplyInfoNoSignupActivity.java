/*
 * Lists the applications of one meet and branch with pull-to-refresh, tracks which rows the user
 * has picked, and forwards the picked ApplyInfo objects to the label screen or the SMS screen. It
 * sets its own title and uses ManagerApplyInfoNoSignupAdapter for the rows. Each onStart and each
 * pull-to-refresh fetch the full list. After each fetch the selection map is trimmed to the ids
 * still present, and setSelect redraws the select-all control. Selection changes come from
 * setSelectData and the select-all button, while row taps go to adapter.addSelect. The chosen rows
 * leave this screen only as a sticky EventBus event, posted just before the next activity starts.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.net.meet.bean.ApplyListInfoBean;
import com.belnera.meet.ui.control.adapter.ManagerApplyInfoNoSignupAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ManagerApplyInfoNoSignupActivity extends BaseCommonActivity  implements View.OnClickListener, CustomListView.IXListViewListener{

    ViewHolder viewHolder;
    ManagerApplyInfoNoSignupAdapter adapter;

    /**
     * Taken from the launch Intent in initView and reused for each list request.
     */
    private String meetId,branchId;
    /**
     * Holds the most recent non-empty load. Row taps and select-all read from it, and a failed or
     * empty load does not clear it.
     */
    private ArrayList<ApplyInfo>applyData;
    /**
     * Maps selected rows by applyId, one entry per id. The values are what transData hands to the
     * next screen.
     */
    private HashMap<String,ApplyInfo> applyInfos = new HashMap<String,ApplyInfo>();
    /**
     * Mirrors the select-all control: false shows the select label and true shows the cancel
     * label.
     */
    private boolean isSelectAll = false;

    /**
     * Puts meetId and branchId into the Intent under the keys that initView reads.
     */
    public static void startManagerSingupInfoNoConfirmActivity(Context context,String meetId,String branchId){
        Intent intent = new Intent(context, ManagerApplyInfoNoSignupActivity.class);
        intent.putExtra("meetId",meetId);
        intent.putExtra("branchId",branchId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managersiginupinfonoconfirm);
    }

    @Override
    protected void initView() {
        // Missing extras come back from getStringExtra as null and are sent as null.
        meetId = getIntent().getStringExtra("meetId");
        branchId = getIntent().getStringExtra("branchId");
        viewHolder = new ViewHolder(mRootView);
        viewHolder.tv_title.setText("管理签到信息");
        adapter = new ManagerApplyInfoNoSignupAdapter(this);
        viewHolder.list_meetnoconfirmanager.setAdapter(adapter);
        viewHolder.list_meetnoconfirmanager.setPullRefreshEnable(true);
        viewHolder.list_meetnoconfirmanager.setXListViewListener(this);
        viewHolder.list_meetnoconfirmanager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the row position before indexing, so row 3 picks
                // applyData[2]. A tap before any load has nothing to index into.
                adapter.addSelect(applyData.get(position-1));
            }
        });

        viewHolder.tv_back.setOnClickListener(this);
        viewHolder.ll_allselect.setOnClickListener(this);
        viewHolder.tv_add_mark.setOnClickListener(this);
        viewHolder.tv_send_sms.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here means each return to this screen refreshes the rows and trims the
        // selection to what the server still returns.
        getApplyListData();
    }

    /**
     * 会议报名列表
     */
    private void getApplyListData() {

        // The same fixed arguments go out on every call with no page counter, so each response is
        // treated as the complete list.
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).meetApplyList(meetId, branchId,  1, 10000000, 0, new HttpOnNextListener<ApplyListInfoBean>() {
            @Override
            public void onNext(ApplyListInfoBean result, String method) {
                if (result != null) {
                    ArrayList<ApplyInfo> data = (ArrayList<ApplyInfo>) result.applyInfos;
                    // Only a non-empty list replaces the adapter data and applyData; otherwise the
                    // earlier rows and selection stay.
                    if (data != null && data.size() > 0) {
                        adapter.setData(data);
                        applyData = data;
                        HashMap<String,ApplyInfo> kept = new HashMap<String,ApplyInfo>();
                        for(int i=0;i<applyData.size();i++){
                            // Points each still-selected id at its freshly loaded object. Ids
                            // absent from the new list are dropped from the selection.
                            if(applyInfos.containsKey(applyData.get(i).applyId)){
                                kept.put(applyData.get(i).applyId,applyData.get(i));
                            }
                        }
                        // Clearing and refilling keeps the same map instance. Example: a selection
                        // of {X, Y} and new rows Y, Z leave {Y}, mapped to the new Y object.
                        applyInfos.clear();
                        applyInfos.putAll(kept);
                    }
                }
                // Runs whether or not new rows arrived, so the control always matches the current
                // counts after a response.
                setSelect();
                viewHolder.list_meetnoconfirmanager.stopRefresh();
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // Errors only stop the refresh animation; nothing else is reset.
                viewHolder.list_meetnoconfirmanager.stopRefresh();
            }
        }));
    }

    /**
     * Public entry for one row's change. true inserts or replaces the bean under its applyId,
     * false drops that id, and then the control is redrawn.
     */
    public void setSelectData(ApplyInfo bean,boolean isAdd){
        if(isAdd){
            applyInfos.put(bean.applyId,bean);
        }else{
            applyInfos.remove(bean.applyId);
        }
        setSelect();
    }

    private void setSelect(){
        // All-selected means equal counts, for example four rows and four selected ids. Any
        // mismatch, or having no rows, shows the select label.
        if(applyData == null || applyData.size() == 0 || applyInfos.size() != applyData.size() ){
            isSelectAll = false;
            viewHolder.iv_seletall.setImageResource(R.mipmap.all_select);
            viewHolder.tv_selectall.setText("全选");
        }else{
            isSelectAll = true;
            viewHolder.iv_seletall.setImageResource(R.mipmap.icon_select_all_meet);
            viewHolder.tv_selectall.setText("取消");
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_back) {
            finish();
        } else if (viewId == R.id.ll_allselect) {
            // The button is ignored before any rows exist.
            if(applyData == null || applyData.size() == 0) return;
            if(isSelectAll){
                viewHolder.iv_seletall.setImageResource(R.mipmap.all_select);
                isSelectAll = false;
                // Clears both the map and the adapter's own marks so that they agree.
                applyInfos.clear();
                if(adapter!= null) adapter.setUnSelectAll();
                viewHolder.tv_selectall.setText("全选");
            }else{
                viewHolder.iv_seletall.setImageResource(R.mipmap.icon_select_all_meet);
                isSelectAll = true;
                applyInfos.clear();
                if(applyData!= null && applyData.size() > 0){
                    for(int i=0;i<applyData.size();i++){
                        // Fills the map from every loaded row; duplicate applyIds collapse to one
                        // entry.
                        applyInfos.put(applyData.get(i).applyId,applyData.get(i));
                    }
                }
                if(adapter!= null) adapter.setSelectAll();
                viewHolder.tv_selectall.setText("取消");
            }
        } else if (viewId == R.id.tv_add_mark) {
            // With no selection, a toast appears and no event is posted or screen opened.
            if(applyInfos.size() == 0) {
                ToastUtils.showToast("无选中内容");
                return;
            }
            // Posting sticky before starting the label screen lets that screen receive the list,
            // even though it subscribes after this call.
            EventBus.getDefault().postSticky(transData(applyInfos));
            AddMeetLabelActivity.activityLauncher(this,meetId);
        } else if (viewId == R.id.tv_send_sms) {
            if(applyInfos.size() == 0){
                ToastUtils.showToast("无选中内容");
                return;
            }
            // The SMS screen gets the selection the same way, through a sticky post made before it
            // starts.
            EventBus.getDefault().postSticky(transData(applyInfos));
            SendSMSAcivity.startSendSMSActivity(this,meetId);
        }
    }

    @Override
    public void onRefresh() {
        getApplyListData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Builds a fresh list from the map's values. The order follows HashMap iteration, not the
     * order of the rows.
     */
    private ArrayList<ApplyInfo> transData(HashMap<String,ApplyInfo> map){
        ArrayList<ApplyInfo> data = new ArrayList<>();
        Iterator<Map.Entry<String, ApplyInfo>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ApplyInfo> entry = iter.next();
            String key = entry.getKey();
            ApplyInfo val = entry.getValue();
            data.add(val);
        }
        return data;
    }

    /**
     * Holds typed references to the layout's views, looked up once from the root. Any id absent
     * from the layout yields a null field.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_back;
        public CustomTextView tv_title;
        public ImageView iv_seletall;
        public CustomTextView tv_selectall;
        public LinearLayout ll_allselect;
        public CustomTextView tv_add_mark;
        public CustomTextView tv_send_sms;
        public LinearLayout ll_botm;
        public CustomListView list_meetnoconfirmanager;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_back = (CustomTextView) rootView.findViewById(R.id.tv_back);
            this.tv_title = (CustomTextView) rootView.findViewById(R.id.tv_title);
            this.iv_seletall = (ImageView) rootView.findViewById(R.id.iv_seletall);
            this.tv_selectall = (CustomTextView) rootView.findViewById(R.id.tv_selectall);
            this.ll_allselect = (LinearLayout) rootView.findViewById(R.id.ll_allselect);
            this.tv_add_mark = (CustomTextView) rootView.findViewById(R.id.tv_add_mark);
            this.tv_send_sms = (CustomTextView) rootView.findViewById(R.id.tv_send_sms);
            this.ll_botm = (LinearLayout) rootView.findViewById(R.id.ll_botm);
            this.list_meetnoconfirmanager = (CustomListView) rootView.findViewById(R.id.list_meetnoconfirmanager);
        }
    }
}
