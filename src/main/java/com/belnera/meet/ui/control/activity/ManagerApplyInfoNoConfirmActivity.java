/*
 * Shows a pull-to-refresh list of meeting applications for one meet and branch, lets the user pick
 * rows, and hands the picked ApplyInfo objects to the label screen or the SMS screen. The two ids
 * arrive through the Intent written by the static launcher. initView wires the list and buttons,
 * and both onStart and pull-to-refresh reload the full list through MeetApiImp. Selection lives in
 * applyInfos, keyed by applyId, and each fresh load trims it to the ids that are still present.
 * Row taps go to adapter.addSelect, while setSelectData and the select-all button change the map
 * directly. setSelect keeps the select-all icon, its label and isSelectAll in step with that map,
 * and the selection is posted as a sticky EventBus event before either follow-up screen starts.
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
import com.belnera.meet.ui.control.adapter.ManagerApplyInfoNoConfirmAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ManagerApplyInfoNoConfirmActivity extends BaseCommonActivity  implements View.OnClickListener, CustomListView.IXListViewListener{

    ViewHolder viewHolder;
    ManagerApplyInfoNoConfirmAdapter adapter;

    /**
     * Both ids come from the launch Intent and are sent unchanged with every list request.
     */
    private String meetId,branchId;
    /**
     * Holds the last non-empty list loaded. An empty or failed response leaves the previous list
     * in place, and both row taps and select-all index into it.
     */
    private ArrayList<ApplyInfo>applyData;
    /**
     * Holds the current selection keyed by applyId, so selecting the same id twice keeps one
     * entry. Its values are the objects passed on to the next screen.
     */
    private HashMap<String,ApplyInfo> applyInfos = new HashMap<String,ApplyInfo>();
    /**
     * True only while the select-all control shows its cancel state. onClick uses it to decide
     * whether the control selects every row or clears them.
     */
    private boolean isSelectAll = false;

    /**
     * Starts this screen with the two ids as extras, which initView reads back.
     */
    public static void startManagerSingupInfoNoConfirmActivity(Context context,String meetId,String branchId){
        Intent intent = new Intent(context, ManagerApplyInfoNoConfirmActivity.class);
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
        // getStringExtra returns null when the extra is absent, and that null is then passed to
        // every request.
        meetId = getIntent().getStringExtra("meetId");
        branchId = getIntent().getStringExtra("branchId");
        viewHolder = new ViewHolder(mRootView);
        viewHolder.tv_title.setText("管理报名信息");
        adapter = new ManagerApplyInfoNoConfirmAdapter(this);
        viewHolder.list_meetnoconfirmanager.setAdapter(adapter);
        viewHolder.list_meetnoconfirmanager.setPullRefreshEnable(true);
        viewHolder.list_meetnoconfirmanager.setXListViewListener(this);
        viewHolder.list_meetnoconfirmanager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of applyData, so a tap on position 1 selects
                // applyData[0]. The indexing relies on applyData having been loaded already.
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
        // Runs on every start, including the return from the label or SMS screen, so the list and
        // the selection are refreshed each time the screen becomes visible.
        getApplyListData();
    }

    /**
     * 会议报名列表
     */
    private void getApplyListData() {

        // The same fixed arguments are sent on every call and no paging state is kept. Each load
        // therefore replaces the whole list, and onLoadMore has nothing to do.
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).meetApplyList(meetId, branchId,  1, 10000000, 0, new HttpOnNextListener<ApplyListInfoBean>() {
            @Override
            public void onNext(ApplyListInfoBean result, String method) {
                // A null result or an empty list leaves the adapter, applyData and the selection
                // as they were, but setSelect still runs.
                if (result != null) {
                    ArrayList<ApplyInfo> data = (ArrayList<ApplyInfo>) result.applyInfos;
                    if (data != null && data.size() > 0) {
                        adapter.setData(data);
                        applyData = data;
                        if(applyData!= null && applyData.size()>0){
                            // Example: with a selection of {A, B} and a new list of A, C, kept
                            // becomes {A}, pointing to the new A object.
                            HashMap<String,ApplyInfo> kept = new HashMap<String,ApplyInfo>();
                            for(int i=0;i<applyData.size();i++){
                                // Replaces selected entries with the fresh objects that have the
                                // same id. Ids missing from the new list are dropped.
                                if(applyInfos.containsKey(applyData.get(i).applyId)){
                                    kept.put(applyData.get(i).applyId,applyData.get(i));
                                }
                            }
                            applyInfos = kept;
                        }
                    }
                }
                // Recomputes the select-all state after the selection may have shrunk. stopRefresh
                // then ends the pull indicator in every onNext outcome.
                setSelect();
                viewHolder.list_meetnoconfirmanager.stopRefresh();
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // On failure only the refresh indicator stops; the list and the selection keep
                // their previous contents.
                viewHolder.list_meetnoconfirmanager.stopRefresh();
            }
        }));
    }

    /**
     * Adds or removes one bean by applyId, then redraws the select-all control. Removing an id
     * that is not in the map changes nothing.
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
        // Compares counts only. With three rows loaded, select-all shows its cancel state once
        // three distinct applyIds are in the map.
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
            // With nothing loaded the control does nothing, so isSelectAll stays false.
            if(applyData == null || applyData.size() == 0) return;
            if(isSelectAll){
                viewHolder.iv_seletall.setImageResource(R.mipmap.all_select);
                isSelectAll = false;
                // Clears the map and the adapter together so the row checks and the selection stay
                // in step.
                applyInfos.clear();
                if(adapter!= null) adapter.setUnSelectAll();
                viewHolder.tv_selectall.setText("全选");
            }else{
                viewHolder.iv_seletall.setImageResource(R.mipmap.icon_select_all_meet);
                isSelectAll = true;
                applyInfos.clear();
                if(applyData!= null && applyData.size() > 0){
                    for(int i=0;i<applyData.size();i++){
                        // The map is rebuilt from applyData, so rows that share an applyId end up
                        // as one entry.
                        applyInfos.put(applyData.get(i).applyId,applyData.get(i));
                    }
                }
                if(adapter!= null) adapter.setSelectAll();
                viewHolder.tv_selectall.setText("取消");
            }
        } else if (viewId == R.id.tv_add_mark) {
            // Both follow-up actions need at least one selected row; otherwise a toast is shown
            // and nothing is posted.
            if(applyInfos.size() == 0) {
                ToastUtils.showToast("无选中内容");
                return;
            }
            // The sticky post comes before the launch, so EventBus already holds the list when the
            // next screen subscribes. It stays held until it is replaced or removed.
            EventBus.getDefault().postSticky(transData(applyInfos));
            AddMeetLabelActivity.activityLauncher(this,meetId);
        } else if (viewId == R.id.tv_send_sms) {
            if(applyInfos.size() == 0){
                ToastUtils.showToast("无选中内容");
                return;
            }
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
     * Copies the map's values into a new list in HashMap iteration order, which need not match the
     * order of the rows on screen.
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
     * Looks up each child view once from the root view so the rest of the activity can use the
     * typed fields. A view missing from the layout leaves its field null.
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
