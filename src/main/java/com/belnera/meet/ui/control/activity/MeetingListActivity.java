/*
 * Shows a paged list of meetings for one or more organizations, filtered by a tab, and opens a
 * detail screen when a meeting is tapped. initView wires up the list, the three tabs and an
 * org-picker button, and initData checks branch permission before starting the first load. getData
 * compares the selected org ids with the main and sub permissions, then either calls getDataImpl
 * or shows a no-permission page. getDataImpl requests one page and appends it to data. Tab clicks,
 * org selection, pull-refresh and update events all go through onRefresh, which resets paging and
 * increments requestSeq so that replies from older requests are ignored.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.viewutils.ViewUtils;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.MeetBean;
import com.belnera.meet.net.meet.bean.MeetListBean;
import com.belnera.meet.ui.control.adapter.MeetListAdapter;
import com.belnera.meet.ui.event.UpdateMeetEvent;
import com.belnera.meet.ui.util.BranchMeetListEvent;
import com.belnera.meet.ui.util.CheckOrgEvent;
import com.belnera.meet.ui.util.MeetBranchPermissionUtils;
import com.belnera.meet.ui.util.SelectOrgCallBack;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议列表
 */
public class MeetingListActivity extends BaseCommonActivity implements CustomListView.IXListViewListener, View.OnClickListener {

    /**
     * Holds the layout's views and is built in initView from mRootView; every later method assumes
     * it is already set.
     */
    ViewHolder viewHolder;
    /**
     * Page number sent with each request, starting at 1. onRefresh resets it to 1, each next-page
     * load raises it by one, and a failed next-page load lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Total meeting count from the latest reply. More pages exist while total > page * pageSize;
     * for example, total 23 at page 2 with size 10 gives 23 > 20, so a third page is requested.
     */
    private int total;

    private MeetListAdapter adapter;
    /**
     * Meetings from every page loaded so far, passed to the adapter after each append and cleared
     * on refresh; item clicks index into this list.
     */
    private ArrayList<MeetBean> data = new ArrayList<>();

    /**
     * True when loading from page 1 and false when loading a next page. It decides whether a reply
     * stops the pull-refresh indicator and whether an error rolls page back.
     */
    private boolean isDropDown = true;

    ImageView btn_more;

    /**
     * Organization ids sent with each request. The list starts with the firm's own org id and is
     * replaced by the picker's selection; getData may also trim it to match permissions.
     */
    ArrayList<String> orgIds = new ArrayList<>();

    /**
     * Tab filter sent to the server: 0, 1 or 2, as set by onClick for ll_all, ll_bmz and ll_qdz.
     */
    private int tab = 0;

    /**
     * Request generation counter. Each callback keeps the value it had when the request was sent
     * and ignores its reply once onRefresh has increased it.
     */
    private int requestSeq = 0;

    /**
     * Starts the screen with no extras; all of its state comes from the firm config read in
     * initView.
     */
    public static void startMeetingListActivity(Context context) {
        Intent intent = new Intent(context, MeetingListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetinglist);
    }

    @Override
    protected void initView() {
        // The default selection is the firm's own org, so the first load covers only that
        // organization.
        orgIds.add(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId);
        viewHolder = new MeetingListActivity.ViewHolder(mRootView);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("智慧会议");

        btn_more = CustomButtons.getTitleBarIvBtn(mContext, R.mipmap.meet_icon_select);
        titleBarViewHolder.addBtnToTitleBar(btn_more, false);

        adapter = new MeetListAdapter(this);
        viewHolder.list_meet.setAdapter(adapter);

        viewHolder.list_meet.setPullRefreshEnable(true);
        viewHolder.list_meet.setXListViewListener(this);

        // Loads the next page when scrolling stops with the last row visible and total shows that
        // more rows remain; this is the same threshold onLoadMore uses.
        viewHolder.list_meet.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //数据达到底部
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && viewHolder.list_meet.getLastVisiblePosition() == viewHolder.list_meet.getCount() - 1) {
                    if (total > page * pageSize) {
                        //设置下拉刷新不可用
                        isDropDown = false;
                        page++;
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        viewHolder.list_meet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the list's first row is treated as a header, so position 1
                // maps to data index 0.
                MeetBean meetBean = data.get(position - 1);
                // Opens the meeting only if meetIsClick allows its firm. Otherwise the toast text
                // depends on whether the meeting belongs to the firm's own org or to a branch.
                if (MeetBranchPermissionUtils.meetIsClick(meetBean.firmId)) {
                    skip(meetBean);
                } else {
                    if (meetBean.firmId.equals(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId)) {
                        ToastUtils.showToast("您暂无权限查看当前组织会议");
                    } else {
                        ToastUtils.showToast("您暂无权限查看分支机构会议");
                    }
                }
            }
        });

        viewHolder.ll_all.setOnClickListener(this);
        viewHolder.ll_bmz.setOnClickListener(this);
        viewHolder.ll_qdz.setOnClickListener(this);

        btn_more.setOnClickListener(new ViewUtils.OnSingleClickListener(600) {
            @Override
            public void onSingleClick(View v) {
                // The picker gets a copy of the current ids as its preselection, so orgIds does
                // not change until the callback runs.
                HashSet<String> select_data = new HashSet<>();
                select_data.addAll(orgIds);
                // The event is posted sticky before SubOrgsActivity starts, so the picker can
                // still receive it after it subscribes. The callback replaces orgIds, falls back
                // to the firm's org on a null or empty selection, and reloads from page 1.
                EventBus.getDefault().postSticky(new CheckOrgEvent(new SelectOrgCallBack() {
                    @Override
                    public void onSelectData(HashSet<String> data) {
                        orgIds.clear();
                        if (data == null || data.size() == 0) {
                            orgIds.add(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId);
                        } else {
                            for (String orgId : data) {
                                orgIds.add(orgId);
                            }
                        }

                        onRefresh();
                    }
                }, select_data));
                SubOrgsActivity.activityLauncher(mContext, BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId);
            }
        });

        // Stays hidden until the permission callback in controlPermissition makes it visible.
        btn_more.setVisibility(View.GONE);
    }

    /**
     * Opens the detail screen only for these combinations: needConfirm 1 or 2 with status 1 or 2,
     * or needConfirm 3 with status 2. Any other combination shows an update-the-app toast. Before
     * launching, a sticky BranchMeetListEvent is posted with the meeting's report and branch
     * fields, and the meeting's firm id is stored as the inner firm id.
     */
    private void skip(MeetBean meetBean) {

        if (meetBean.needConfirm == 1 || meetBean.needConfirm == 2) {
            if (meetBean.status == 1 || meetBean.status == 2) {
                EventBus.getDefault().postSticky(new BranchMeetListEvent(meetBean.isReport, meetBean.isBranch, meetBean.reportName, meetBean.branch));

                MeetDetailInfoActivity.startMeetNoConfirmDetailActivity(this, meetBean.meetingId, meetBean.meetingName, meetBean.needConfirm, meetBean.status);
                BaseApplication.getInstance().setInnerFirmId(meetBean.firmId);
            } else {
                ToastUtils.showToast("当前版本不支持查看此种类型的会议，请到设置中更新");
            }
        } else if (meetBean.needConfirm == 3) {
            if (meetBean.status == 2) {
                EventBus.getDefault().postSticky(new BranchMeetListEvent(meetBean.isReport, meetBean.isBranch, meetBean.reportName, meetBean.branch));

                MeetDetailInfoActivity.startMeetNoConfirmDetailActivity(this, meetBean.meetingId, meetBean.meetingName, meetBean.needConfirm, meetBean.status);
                BaseApplication.getInstance().setInnerFirmId(meetBean.firmId);
            } else {
                ToastUtils.showToast("当前版本不支持查看此种类型的会议，请到设置中更新");
            }
        } else {
            ToastUtils.showToast("当前版本不支持查看此种类型的会议，请到设置中更新");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the meeting screen as showing on the application object; onDestroy clears the flag
        // and resets the inner firm id to empty.
        BaseApplication.getInstance().setMeetIsShowing(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().setMeetIsShowing(false);
        BaseApplication.getInstance().setInnerFirmId("");
    }

    @Override
    protected void initData() {
        // The permission check only toggles btn_more's visibility; getData reads its own
        // permission flags independently.
        controlPermissition();
        getData();
    }

    private void controlPermissition() {
        MeetBranchPermissionUtils.MeetBranchPermission(mContext, BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId, new MeetBranchPermissionUtils.PermissionCallBack() {
            @Override
            public void isHasPermission(boolean isHasPermission) {
                if (isHasPermission) {
                    btn_more.setVisibility(View.VISIBLE);
                } else {
                    btn_more.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 按当前组织/分支机构的查看权限筛选组织后加载数据，无权限时显示提示
     */
    private void getData() {
        // With no selected ids nothing is requested, and the list and empty page keep their
        // current state.
        if (orgIds.size() == 0) {
            return;
        } else if (orgIds.size() == 1) {
            // With one id, the screen loads if that id is the firm's org and main permission
            // holds, or if it is another org and sub permission holds. Otherwise the list is
            // hidden and the empty page shows the matching no-permission text.
            if (orgIds.get(0).equals(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId) && MeetBranchPermissionUtils.MeetMainPermission()) {
                getDataImpl();
            } else if (orgIds.get(0).equals(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId) && !MeetBranchPermissionUtils.MeetMainPermission()) {
                viewHolder.list_meet.setVisibility(View.GONE);
                viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                viewHolder.dpv_empty.setDes("您暂无权限查看当前组织会议");
            } else if (!orgIds.get(0).equals(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId) && MeetBranchPermissionUtils.MeetSubPermission()) {
                getDataImpl();
            } else if (!orgIds.get(0).equals(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId) && !MeetBranchPermissionUtils.MeetSubPermission()) {
                viewHolder.list_meet.setVisibility(View.GONE);
                viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                viewHolder.dpv_empty.setDes("您暂无权限查看分支机构会议");
            }
        } else {
            // With several ids including the firm's org: both permissions load everything,
            // main-only narrows the list to the firm's org, sub-only drops the firm's org and
            // keeps the branches, and neither shows the no-permission page. For example, [firm, A,
            // B] with sub permission only becomes [A, B].
            if (orgIds.contains(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId)) {
                if (MeetBranchPermissionUtils.MeetMainPermission() && MeetBranchPermissionUtils.MeetSubPermission()) {
                    getDataImpl();
                } else if (MeetBranchPermissionUtils.MeetMainPermission() && !MeetBranchPermissionUtils.MeetSubPermission()) {
                    // This change to orgIds persists, so later page loads and the picker's next
                    // preselection use the trimmed list.
                    orgIds.clear();
                    orgIds.add(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId);
                    getDataImpl();
                } else if (!MeetBranchPermissionUtils.MeetMainPermission() && MeetBranchPermissionUtils.MeetSubPermission()) {
                    orgIds.remove(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId);
                    getDataImpl();
                } else {
                    viewHolder.list_meet.setVisibility(View.GONE);
                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    viewHolder.dpv_empty.setDes("您暂无权限查看当前组织会议");
                }
            } else {
                // A selection made only of branch ids needs just the sub permission.
                if (MeetBranchPermissionUtils.MeetSubPermission()) {
                    getDataImpl();
                } else {
                    viewHolder.list_meet.setVisibility(View.GONE);
                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    viewHolder.dpv_empty.setDes("您暂无权限查看分支机构会议");
                }
            }
        }
    }

    private void getDataImpl() {
        // The empty-page text is set before the request so it is ready if the reply is empty;
        // appType 0 selects the other text.
        String des = "暂无会议\n创建会议请到云桥管理平台\n(c.meetadmin.example) ";
        if (HttpManager.appType == 0) {
            des = "暂无会议\n创建会议请到云桥管理平台\n(work.meetadmin.example) ";
        }
        viewHolder.dpv_empty.setDes(des);
        // Captures the current generation; both callbacks compare against it.
        final int seq = requestSeq;
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).meetList(orgIds, tab, page, pageSize, new HttpOnNextListener<MeetListBean>() {
            @Override
            public void onNext(MeetListBean result, String method) {
                // Ignores a reply from before the latest refresh, which keeps old pages out of the
                // cleared list.
                if (seq != requestSeq) {
                    return;
                }
                if (result == null) {
                    // A null reply shows the empty page only on page 1; on later pages the rows
                    // already loaded stay visible.
                    if (page == 1) {
                        viewHolder.list_meet.setVisibility(View.GONE);
                        viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    // Every non-null reply updates total, so the paging checks use the latest
                    // count.
                    total = result.count;
                    ArrayList<MeetBean> temp_data = (ArrayList<MeetBean>) result.meetings;
                    if (temp_data != null && temp_data.size() > 0) {
                        viewHolder.list_meet.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);

                        // Appends instead of replacing, so earlier pages remain; only onRefresh
                        // clears data.
                        data.addAll(temp_data);
                        adapter.setData(data);

                        // Row org names are hidden only when the sole selected org is the firm's
                        // own; any branch or multiple selection shows them.
                        if (orgIds.size() == 1 && TextUtils.equals(orgIds.get(0), BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId)) {
                            adapter.setShowName(false);
                        } else {
                            adapter.setShowName(true);
                        }
                    } else {
                        // An empty page 1 shows the empty page; an empty later page leaves the
                        // loaded rows untouched.
                        if (page == 1) {
                            viewHolder.list_meet.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Only loads that started from page 1 stop the pull-refresh indicator here.
                if (isDropDown) {
                    viewHolder.list_meet.stopRefresh();
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // On error, a refresh just stops its indicator. A failed next page moves page back
                // so the same page is requested again; for example, page 3 failing returns page to
                // 2.
                if (isDropDown) {
                    viewHolder.list_meet.stopRefresh();
                } else if (page > 1) {
                    page--;
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Order matters here: requestSeq is increased first so in-flight replies are ignored, then
        // data and the adapter are emptied, then page is reset before getData runs.
        isDropDown = true;

        requestSeq++;
        data.clear();
        adapter.setData(data);
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Uses the same threshold as the scroll listener. With total 10 at page 1, 10 > 10 is
        // false, so the load-more indicator just stops.
        if (total > page * pageSize) {
            isDropDown = false;
            page++;
            getData();
        } else {
            viewHolder.list_meet.stopLoadMore();
        }
    }

    /**
     * 收到会议更新事件后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMeetEvent event) {
        // Runs on the main thread, so onRefresh can update the views directly.
        onRefresh();
    }

    /**
     * Stores references to the activity layout's views, found by id from the root view passed in.
     */
    public static class ViewHolder {
        public View rootView;

        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;

        public CustomTextView tv_all;
        public LinearLayout ll_all_line;
        public LinearLayout ll_all;
        public CustomTextView tv_bmz;
        public LinearLayout ll_bmz_line;
        public LinearLayout ll_bmz;
        public CustomTextView tv_qdz;
        public LinearLayout ll_qdz_line;
        public LinearLayout ll_qdz;
        public LinearLayout ll_select_firm;
        public DefaultPageView dpv_empty;
        public CustomListView list_meet;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            this.ll_title_bar_left = rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_all = rootView.findViewById(R.id.tv_all);
            this.ll_all_line = rootView.findViewById(R.id.ll_all_line);
            this.ll_all = rootView.findViewById(R.id.ll_all);
            this.tv_bmz = rootView.findViewById(R.id.tv_bmz);
            this.ll_bmz_line = rootView.findViewById(R.id.ll_bmz_line);
            this.ll_bmz = rootView.findViewById(R.id.ll_bmz);
            this.tv_qdz = rootView.findViewById(R.id.tv_qdz);
            this.ll_qdz_line = rootView.findViewById(R.id.ll_qdz_line);
            this.ll_qdz = rootView.findViewById(R.id.ll_qdz);
            this.ll_select_firm = rootView.findViewById(R.id.ll_select_firm);
            this.dpv_empty = rootView.findViewById(R.id.dpv_empty);
            this.list_meet = rootView.findViewById(R.id.list_meet);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab shows its own underline and dark text and greys out the other two, sets tab to
        // its index, then reloads from page 1 through onRefresh.
        int i = v.getId();
        if (i == R.id.ll_all) {
            viewHolder.ll_all_line.setVisibility(View.VISIBLE);
            viewHolder.ll_bmz_line.setVisibility(View.GONE);
            viewHolder.ll_qdz_line.setVisibility(View.GONE);

            viewHolder.tv_all.setTextColor(Color.parseColor("#303030"));
            viewHolder.tv_bmz.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_qdz.setTextColor(Color.parseColor("#8f8e94"));

            tab = 0;
            onRefresh();
        } else if (i == R.id.ll_bmz) {
            viewHolder.ll_all_line.setVisibility(View.GONE);
            viewHolder.ll_bmz_line.setVisibility(View.VISIBLE);
            viewHolder.ll_qdz_line.setVisibility(View.GONE);

            viewHolder.tv_all.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_bmz.setTextColor(Color.parseColor("#303030"));
            viewHolder.tv_qdz.setTextColor(Color.parseColor("#8f8e94"));
            tab = 1;
            onRefresh();
        } else if (i == R.id.ll_qdz) {
            viewHolder.ll_all_line.setVisibility(View.GONE);
            viewHolder.ll_bmz_line.setVisibility(View.GONE);
            viewHolder.ll_qdz_line.setVisibility(View.VISIBLE);

            viewHolder.tv_all.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_bmz.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_qdz.setTextColor(Color.parseColor("#303030"));
            tab = 2;
            onRefresh();
        }
    }
}
