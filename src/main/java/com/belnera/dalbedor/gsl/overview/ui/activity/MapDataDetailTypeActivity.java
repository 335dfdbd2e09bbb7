/*
 * Shows a paged, pull-to-refresh list of members for the region held in the MapDataTransformBean
 * passed in by launcherActivity, and lets the user call or text each one. initData reads that
 * bean, wires the list and its listeners, then asks for the first page; getListData appends each
 * server page to the shared data list and tells the adapter whether more pages exist. A refresh
 * clears the list and bumps requestGeneration so replies from older requests are dropped. Tapping
 * a row's more icon opens a small popup; the action then runs straight away for one number or
 * through a bottom sheet for several.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDataTransformBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberByTypeListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberTypeBean;
import com.belnera.dalbedor.gsl.overview.ui.adapter.MemberListAdapter;
import com.belnera.dalbedor.gsl.search.net.entity.MemberBean;
import com.belnera.dalbedor.gsl.search.net.entity.OrgInfoVoListBean;
import com.belnera.dalbedor.gsl.search.ui.activity.MemberInfoActivity;
import com.belnera.dalbedor.gsl.search.utils.SearchEvent;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MapDataDetailTypeActivity extends BaseCommonActivity {
    Fragment[] fragments;
    /**
     * Read from the launching intent in initData; the list request and the detail screen both take
     * their ids from it.
     */
    private MapDataTransformBean mMapDataTransformBean;
    /**
     * Holds the bottom sheet built in callPopu so its cancel button can dismiss it; the small
     * popup in more uses its own local window instead.
     */
    PopupWindow popupWindow;
    /**
     * Looks up the title bar, list and refresh views once from the root view, so later code
     * reaches them through fields.
     */
    static class ViewHolder {
        View view;
        LinearLayout ll_title_bar_left;
        CustomDefaultTextView tv_title_bar_title;
        LinearLayout ll_title_bar_right;
        RelativeLayout rl_activity_titlebar;
        RecyclerView rv;
        SwipeRefreshLayout srf;
        ViewHolder(View view){
            this.view = view;
            ll_title_bar_left = view.findViewById(R.id.ll_title_bar_left);
            tv_title_bar_title = view.findViewById(R.id.tv_title_bar_title);
            ll_title_bar_right = view.findViewById(R.id.ll_title_bar_right);
            rl_activity_titlebar = view.findViewById(R.id.rl_activity_titlebar);
            rv = view.findViewById(R.id.rv);
            srf = view.findViewById(R.id.srf);
        }
    }
    private ViewHolder mViewHolder;
    private TitleBarViewHolder mTitleBarViewHolder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class supplies mRootView and calls initView and initData; this layout must
        // contain the rv and srf ids that ViewHolder looks up.
        setContentView(R.layout.activity_map_data_detail);
    }
    /**
     * The bean goes into the extras under the key that initData reads back, so both places must
     * use the same string, and the bean must be Serializable.
     */
    public static void launcherActivity(Context context, MapDataTransformBean mapDataTransformBean) {
        Intent intent = new Intent(context, MapDataDetailTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mapDataTransformBean", mapDataTransformBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(mRootView);
        mTitleBarViewHolder = getTitleBarViewHolder();
        // Adds the back button with an empty title.
        mTitleBarViewHolder.addTitleBarBackBtn(mContext,"");
    }
    @Override
    protected void initData() {
        mMapDataTransformBean = (MapDataTransformBean) getIntent().getSerializableExtra("mapDataTransformBean");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewHolder.rv.setLayoutManager(linearLayoutManager);
        // The adapter is built on the same data list that getListData appends to and refresh
        // clears, so each change only needs a notify call.
        adapter = new MemberListAdapter(R.layout.item_seach, data);
        mViewHolder.rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are taken to come from the row's more icon, which the popup anchors
                // to, so the clicked view is cast to ImageView.
                more((MemberBean) adapter.getData().get(position), (ImageView) view);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The member's contact list is posted as a sticky event before the detail screen
                // starts, so that screen can pick it up after it subscribes.
                EventBus.getDefault().postSticky(new SearchEvent(data.get(position).orgInfoVoList));
                MemberInfoActivity.laucherActivity(mContext, mMapDataTransformBean.orgId, data.get(position).memberId, data.get(position).memberType, data.get(position).name);
            }
        });
        // The adapter calls this when the user scrolls near the end; getListData raises pageNo, so
        // each call asks for the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getListData();
            }
        }, mViewHolder.rv);
        // First load: pageNo goes from 0 to 1.
        getListData();
        mViewHolder.srf.setColorSchemeColors(0xFF2F72BF); //设置颜色

        mViewHolder.srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, and the adapter's own load-more state shows the
                // progress of the fresh request.
                mViewHolder.srf.setRefreshing(false);//取消刷新
                data.clear();
                adapter.notifyDataSetChanged();
                // Any reply still in flight holds the old generation and is ignored, so a late
                // page cannot be added to the cleared list.
                requestGeneration++;
                // Set to 0 because getListData adds one before sending, so the refreshed request
                // asks for page 1.
                pageNo = 0;//重置pageNo
                getListData();
            }
        });
    }
    MemberListAdapter adapter;
    ArrayList<MemberBean> data = new ArrayList<>();
    private int pageNo = 0;
    /**
     * A reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 30;
    /**
     * Raised on each refresh; each request records the value it started with and drops its reply
     * when they no longer match.
     */
    private int requestGeneration = 0;

    private void getListData(){
        pageNo ++;
        // Example: a request sent at generation 0 and then a refresh raises the field to 1, so the
        // late reply fails the check below and returns.
        final int generation = requestGeneration;
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMapEnterpriseMemberRegisterList(mMapDataTransformBean.regionId(), mMapDataTransformBean.isDirect, pageNo, pageSize, new HttpOnNextListener<MemberByTypeListBean>() {
            @Override
            public void onNext(MemberByTypeListBean result, String method) {
                if (generation != requestGeneration) {
                    return;
                }
                // A null or empty page adds nothing and ends paging.
                if (result != null && result.ctn != null && result.ctn.size() > 0) {
                    List<MemberTypeBean> list = result.ctn;
                    if(list != null && !list.isEmpty()) {
                        // Each server row becomes a MemberBean with a one-item contact list
                        // holding only its mobile number, so call later dials or texts it directly
                        // without showing the picker.
                        for (MemberTypeBean listBean : list) {
                            MemberBean member = new MemberBean();
                            member.memberId = listBean.id;
                            member.name = listBean.name;
                            member.memberType = listBean.memberType;
                            ArrayList<OrgInfoVoListBean> orgInfoVoList = new ArrayList<>();
                            OrgInfoVoListBean infoVoBean = new OrgInfoVoListBean();
                            infoVoBean.mobileNo = listBean.mobileNo;
                            orgInfoVoList.add(infoVoBean);
                            member.orgInfoVoList = orgInfoVoList;
                            data.add(member);
                        }
                        adapter.notifyDataSetChanged();
                        // With a page size of 30, a page of 30 rows leaves loading on, while a
                        // page of 12 rows marks the end.
                        if (list.size() < pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                } else {
                    // A null or empty body is handled like a short page, so load-more stops.
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (generation != requestGeneration) {
                    return;
                }
                // Undoes the increment so a retry asks for the same page: from page 3, a failure
                // sets pageNo back to 2 and the next call sends 3 again.
                pageNo--;
                adapter.loadMoreFail();
            }
        }));
    }

    /**
     * Builds a small popup under the tapped icon with call and SMS choices; each choice hands the
     * member to call with a type code, 2 for a call and 1 for SMS.
     */
    public void more(final MemberBean bean, ImageView iv) {
        View view = View.inflate(mContext, R.layout.layout_pop_call, null);
        LinearLayout ll_mobile = view.findViewById(R.id.ll_mobile);
        LinearLayout ll_sms = view.findViewById(R.id.ll_sms);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set along with outside touch and focus, which lets a tap
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new AnimationDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ll_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call(bean,2);
                popupWindow.dismiss();
            }
        });
        ll_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call(bean,1);
                popupWindow.dismiss();
            }
        });

        // Shifts the popup left of the icon by 50dp converted to pixels, with no vertical offset.
        popupWindow.showAsDropDown(iv,- DensityUtil.dp2px(50),0);

    }
    /**
     * handlerType 1 sends an SMS and any other value places a call; with one contact it acts at
     * once, with several it opens the picker, and with a null or empty list it only shows a toast.
     */
    private void call(MemberBean bean , int handlerType){
        final ArrayList<OrgInfoVoListBean> info = bean.orgInfoVoList;
        if(info!=null&&info.size()>0){
            if(info.size()==1){
                if(handlerType==1){
                    IntentUtils.sendSms(mContext,info.get(0).mobileNo);

                }else {
                    IntentUtils.startSystemCall(mContext, info.get(0).mobileNo);
                }
            }else{
                callPopu(info,bean.memberType,handlerType);
            }
        }else {
            ToastUtils.showToast("");
        }

    }

    /**
     * Opens a bottom sheet listing every contact; tapping a row sends an SMS or places a call to
     * that row's number according to handlerType.
     */
    private void callPopu(final ArrayList<OrgInfoVoListBean> info , int memberType, final int handlerType){
        ViewGroup rootView = findViewById(android.R.id.content);

        // The first child of the content frame is the activity's own layout, and it serves as the
        // parent view for showAtLocation.
        View parent = rootView.getChildAt(0);

        View popView = View.inflate(this, R.layout.item_call, null);
        CustomTextView tv_cancel = popView.findViewById(R.id.tv_cancel);
        ListView list = popView.findViewById(R.id.list);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, when it already holds the window assigned further
                // down in this method.
                popupWindow.dismiss();
            }
        });

        // memberType decides which fields each row shows.
        CallAdapter callAdapter = new CallAdapter(info, memberType);
        list.setAdapter(callAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(handlerType==1) {
                    IntentUtils.sendSms(mContext,info.get(position).mobileNo);
                }else{
                    IntentUtils.startSystemCall(mContext ,info.get(position).mobileNo);
                }
            }
        });

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int W = dm.widthPixels;
        int H = dm.heightPixels;
        // The sheet spans the full screen width and is 417dp tall.
        PopupWindow popWindow = new PopupWindow(popView, W, DensityUtil.dp2px(417));
        popupWindow = popWindow;
        popWindow.setAnimationStyle(R.style.PopupAnimationUpDown);//设置动画
        popWindow.setFocusable(true);//设置焦点
        // Outside touches do not close the sheet, so it is closed through focus, cancel or the
        // back key.
        popWindow.setOutsideTouchable(false);
        // A partly transparent black background dims the area behind the sheet.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        //位置
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * A plain list adapter over the contact list given to callPopu; each row id is its position.
     */
    class CallAdapter extends BaseAdapter {
        ArrayList<OrgInfoVoListBean> info;
        int memberType;
        public CallAdapter(ArrayList<OrgInfoVoListBean> info, int memberType) {
            this.info = info;
            this.memberType = memberType;
        }

        @Override
        public int getCount() {
            // A null list is shown as an empty list instead of failing.
            return info == null ? 0 : info.size();
        }

        @Override
        public Object getItem(int position) {
            return info.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InnerViewHolder innerViewHolder;
            // Rows are recycled: a new view is inflated only when none is passed in, and its
            // holder is stored in the tag so later calls reuse the found views.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_callitem, null);
                innerViewHolder = new InnerViewHolder(convertView);
                convertView.setTag(innerViewHolder);
            } else {
                innerViewHolder = (InnerViewHolder) convertView.getTag();
            }
            OrgInfoVoListBean infoVoListBean = info.get(position);
            // For the personal member type only the org name fills tv_org and tv_name is left as
            // is; other types show the contact name and label name.
            if(memberType==GslConstantInfo.MEMBER_TYPE_PERSIOSN){
                innerViewHolder.tv_org.setText(infoVoListBean.orgName);
            }else{
                innerViewHolder.tv_name.setText(infoVoListBean.contactName);
                innerViewHolder.tv_org.setText(infoVoListBean.labelName);

            }

            innerViewHolder.tv_mobile.setText(infoVoListBean.mobileNo);

            return convertView;
        }

        /**
         * Keeps the found views of one row so getView does not search for them again.
         */
        public class InnerViewHolder {
            public View rootView;
            public CustomTextView tv_mobile;
            public CustomTextView tv_name;
            public CustomTextView tv_org;
            public View line;


            public InnerViewHolder(View rootView) {
                this.rootView = rootView;
                this.tv_mobile = (CustomTextView) rootView.findViewById(R.id.tv_mobile);
                this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
                this.tv_org = (CustomTextView) rootView.findViewById(R.id.tv_org);
                this.line = rootView.findViewById(R.id.line);

            }

        }
    }
}
