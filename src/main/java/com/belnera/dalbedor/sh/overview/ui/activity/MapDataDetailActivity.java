/*
 * Shows a paged list of members for map regions handed over by a sticky AreaEvent, and lets the
 * user text or call a member's contacts. receiveAreaEvent stores the regions and member type.
 * initData then turns the region ids into strings and loads the first page. Each later page is
 * requested through getListData by the adapter's load-more callback, and getListData shares pageNo
 * with its error handler. Tapping a row's child view opens a small menu that texts or dials
 * directly, or opens a bottom chooser backed by CallAdapter when the member has several contacts;
 * tapping the row itself opens the member detail screen.
 */
package com.belnera.dalbedor.sh.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.ui.adapter.MemberListAdapter;
import com.belnera.dalbedor.gsl.search.net.entity.MemberBean;
import com.belnera.dalbedor.gsl.search.net.entity.OrgInfoVoListBean;
import com.belnera.dalbedor.gsl.search.ui.activity.MemberInfoActivity;
import com.belnera.dalbedor.gsl.search.utils.SearchEvent;
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.overview.net.api.OverViewImp;
import com.belnera.dalbedor.sh.overview.net.entity.MapMemberDataBean;
import com.belnera.dalbedor.sh.overview.net.entity.MemberListBean1;
import com.belnera.dalbedor.sh.overview.utils.AreaEvent;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapDataDetailActivity extends BaseCommonActivity {

    private TitleBarViewHolder mTitleBarViewHolder;
    private ViewHolder mViewHolder;

    /**
     * Regions received from the sticky AreaEvent; this stays null until that event is delivered.
     */
    private List<MapMemberDataBean> clusterItems;
    private int memberType;
    /**
     * Region ids as strings, sent as the filter of every page request; if no regions arrived it
     * stays null and nothing is ever loaded.
     */
    private List<String> mStringList;

    /**
     * Backing list of the adapter, so item clicks and the total-count check read the same rows
     * that are on screen.
     */
    ArrayList<MemberBean> data = new ArrayList<>();
    MemberListAdapter adapter;


    /**
     * Last page requested; it starts at 0 so the first getListData call asks for page 1.
     */
    private int pageNo = 0;
    private int pageSize = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_data_detail_sh);
    }

    /**
     * Starts the screen without extras, so the regions to list must already have been posted as a
     * sticky AreaEvent.
     */
    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, MapDataDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(mRootView);

        mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(this,"");
        mTitleBarViewHolder.setTitleText("会员列表");
    }

    /**
     * Sticky, so an AreaEvent posted before this activity existed is still delivered. initData
     * relies on this having run first to set clusterItems and memberType.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveAreaEvent(AreaEvent event) {
        clusterItems = event.getAreas();
        memberType = event.getMemberType();
        EventBus.getDefault().removeStickyEvent(clusterItems);
    }

    /**
     * Shows any sticky String event as a toast.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showStickyMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    protected void initData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewHolder.rv.setLayoutManager(layoutManager);
        adapter = new MemberListAdapter(R.layout.item_seach, data);
        mViewHolder.rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child view is cast to ImageView because it serves as the anchor for the
                // contact menu.
                more((MemberBean) adapter.getData().get(position), (ImageView) view);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The member's contact list is posted as a sticky event before the detail screen
                // starts, so that screen can still receive it once it subscribes.
                EventBus.getDefault().postSticky(new SearchEvent(data.get(position).orgInfoVoList));//发送组织成员名单
                MemberInfoActivity.laucherActivity(mContext, MyApplication.getInstance().getApplicationConfigInfo().getFirmId(), data.get(position).memberId, data.get(position).memberType, data.get(position).name);
            }
        });
        // Later pages are requested only when the list scrolls to its end; the first page is
        // requested further down in this method.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getListData();
            }
        }, mViewHolder.rv);

        if (clusterItems == null || clusterItems.isEmpty()) {

        } else {
            mStringList = new ArrayList<>();
            // Each regionId is converted to its string form for the request filter; for example, 7
            // becomes "7".
            for (MapMemberDataBean data : clusterItems) {
                mStringList.add("" + data.regionId());
            }
        }
        // Without regions mStringList is null, no request is made, and the list stays empty.
        if (mStringList == null || mStringList.isEmpty()) {

        } else {
            getListData();
        }
    }

    /**
     * Requests the next page and appends it. pageNo is advanced before the call so that onError
     * can roll it back and a retry asks for the same page again: for example, 0 becomes 1, a
     * failure resets it to 0, and the retry asks for 1 once more.
     */
    private void getListData() {
        //获取会员列表
        pageNo = pageNo + 1;
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getFindMemberList("" + MyApplication.getInstance().getApplicationConfigInfo().getFirmId(),
                mStringList,
                memberType,
                pageNo, pageSize, new HttpOnNextListener<MemberListBean1>() {
                    @Override
                    public void onNext(MemberListBean1 memberListBean, String s) {
                        if (memberListBean != null) {
                            // The total label is refreshed from every page response, not only the
                            // first.
                            mViewHolder.tv_number.setText("会员总数 " + memberListBean.totalMemberCount);
                            if (memberListBean.memberList != null && memberListBean.memberList.size() > 0) {
                                adapter.addData(memberListBean.memberList);
                                // Loading stops once the rows shown reach the server total. With a
                                // total of 45 and pages of 30, page 1 leaves 30 < 45, so load more
                                // stays open; page 2 adds 15, reaches 45 and ends it.
                                if (data.size() < memberListBean.totalMemberCount) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // An empty page also ends loading, even if the total reports more
                                // members.
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String s) {
                        // Undoes the increment so the failed page is requested again on the next
                        // load-more.
                        pageNo = pageNo - 1;
                        adapter.loadMoreFail();
                    }
                }));
    }


    /**
     * Popup opened by callPopu; its cancel button dismisses it through this field, while more()
     * keeps its own local popup.
     */
    PopupWindow popupWindow;

    /**
     * Shows a small menu below the tapped icon with phone and SMS entries. Each entry passes its
     * handler type to call() and then closes the menu.
     */
    public void more(MemberBean bean, ImageView iv) {
        View inflate = View.inflate(mContext, R.layout.layout_pop_call, null);
        LinearLayout ll_mobile = inflate.findViewById(R.id.ll_mobile);
        LinearLayout ll_sms = inflate.findViewById(R.id.ll_sms);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background, together with outside-touchable and focusable, lets a tap outside dismiss
        // this menu.
        popupWindow.setBackgroundDrawable(new AnimationDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ll_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(bean, 2);
                popupWindow.dismiss();
            }
        });
        ll_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(bean, 1);
                popupWindow.dismiss();
            }
        });
        // Placed below the icon and shifted 50dp to the left of its left edge.
        popupWindow.showAsDropDown(iv, -DensityUtil.dp2px(50.0F), 0);
    }

    /**
     * A handlerType of 1 sends an SMS and any other value places a call. A single contact is acted
     * on at once; several contacts open the chooser in callPopu; none shows a toast.
     */
    private void call(MemberBean bean, int handlerType) {
        ArrayList<OrgInfoVoListBean> orgInfoVoList = bean.orgInfoVoList;
        if (orgInfoVoList != null && orgInfoVoList.size() > 0) {
            if (orgInfoVoList.size() == 1) {
                if (handlerType == 1) {
                    IntentUtils.sendSms(mContext, orgInfoVoList.get(0).mobileNo);
                } else {
                    IntentUtils.startSystemCall(mContext, orgInfoVoList.get(0).mobileNo);
                }

            } else {
                callPopu(orgInfoVoList, bean.memberType, handlerType);
            }
        } else {
            ToastUtils.showToast("");
        }
    }

    /**
     * Opens a chooser at the bottom of the screen, full screen width and 417dp high, listing all
     * the member's contacts. Tapping a contact texts or calls it using the same handlerType rule
     * as call().
     */
    private void callPopu(ArrayList<OrgInfoVoListBean> info, int memberType, int handlerType) {

        //获取当前屏幕的最顶端的父布局，用来显示Popupwindow
        ViewGroup rl = (ViewGroup) findViewById(android.R.id.content);
        // The first child of the content frame is used only as the anchor for showAtLocation.
        View parent = rl.getChildAt(0);

        View popView = View.inflate(this, R.layout.item_call, null);
        CustomTextView tv_cancel = (CustomTextView) popView.findViewById(R.id.tv_cancel);
        ListView list = (ListView) popView.findViewById(R.id.list);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        list.setAdapter(new CallAdapter(info, memberType));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (handlerType == 1) {
                    IntentUtils.sendSms(mContext, info.get(position).mobileNo);
                } else {
                    IntentUtils.startSystemCall(mContext, info.get(position).mobileNo);
                }

            }
        });
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        PopupWindow popWindow = new PopupWindow(popView, width, DensityUtil.dp2px(417.0F));
        // lets the cancel button close this popup
        popupWindow = popWindow;
        popWindow.setAnimationStyle(R.style.PopupAnimationUpDown);
        popWindow.setFocusable(true);
        // Not outside-touchable, so a tap outside does not close the chooser; the cancel button
        // does.
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Adapter for the contact chooser; memberType decides which contact fields each row shows.
     */
    class CallAdapter extends BaseAdapter {

        int memberType = 0;
        ArrayList<OrgInfoVoListBean> info;

        public CallAdapter(ArrayList<OrgInfoVoListBean> info, int memberType) {
            this.info = info;
            this.memberType = memberType;
        }

        @Override
        public int getCount() {
            // A null contact list shows as an empty chooser instead of throwing.
            return info == null ? 0 : info.size();
        }

        @Override
        public Object getItem(int position) {
            return info.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because rows carry no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InnerViewHolder innerViewHolder = null;
            // Rows are inflated once and then reused, and the holder kept in the view's tag spares
            // repeated view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_callitem, null);
                innerViewHolder = new InnerViewHolder(convertView);
                convertView.setTag(innerViewHolder);
            } else {
                innerViewHolder = (InnerViewHolder) convertView.getTag();
            }
            OrgInfoVoListBean infoVoListBean = info.get(position);
            // Members of the personal type show only the organisation name; other types show the
            // contact name and label instead.
            if (memberType == ShConstantInfo.MEMBER_TYPE_PERSIOSN) {
                innerViewHolder.tv_org.setText(infoVoListBean.orgName);
            } else {
                innerViewHolder.tv_name.setText(infoVoListBean.contactName);
                innerViewHolder.tv_org.setText(infoVoListBean.labelName);
            }
            innerViewHolder.tv_mobile.setText(infoVoListBean.mobileNo);
            return convertView;
        }

        /**
         * Caches the views of one chooser row.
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


    /**
     * Holds the list and the member-total label, looked up from the activity's root view in
     * initView.
     */
    public static class ViewHolder {
        public View rootView;
        public RecyclerView rv;
        public CustomTextView tv_number;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.rv = (RecyclerView) rootView.findViewById(R.id.rv);
            this.tv_number = (CustomTextView) rootView.findViewById(R.id.tv_number);
        }

    }
}
