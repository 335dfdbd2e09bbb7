/*
 * Shows one meeting's management screen: a header with counts and a progress ring, a list of
 * applicants, a row of branch venues and a bottom bar of actions. What appears depends on two
 * ints, needConfirm (1, 2 or 3) and status (1 or 2). initView reads the launch extras, picks a
 * header layout and wires the listeners. onStart, pull-to-refresh and each venue change call
 * getMeetInfoData and getApplyListData, and their responses rewrite the header, the buttons and
 * the list. Every request carries a branch id: curBranchId while isExcuBranch is true, otherwise
 * the fixed "master" id. Venue data comes in through a sticky BranchMeetListEvent, and scanned
 * business-card data comes in through a BaseEventManager event.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.service.netservice.api.BaseInfoApiImp;
import com.dalbedor.baseinfo.service.netservice.bean.ScanCountBean;
import com.dalbedor.baseinfo.service.utils.BaseEventManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.dialog.CustomPopwindow;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.dalbedor.baseinfo.service.ocrutils.CardScanActivity;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.net.meet.bean.ApplyListInfoBean;
import com.belnera.meet.net.meet.bean.BranchMeetBean;
import com.belnera.meet.net.meet.bean.MeetInfoBean;
import com.belnera.meet.ui.control.adapter.HorizontalMoreMeetPlaceAdpter;
import com.belnera.meet.ui.control.adapter.MeetDetailInfoAdapter;
import com.belnera.meet.ui.control.view.MeetShareView;
import com.belnera.meet.ui.control.view.RoundNumProgressView;
import com.belnera.meet.ui.event.UpdateMeetEvent;
import com.belnera.meet.ui.util.BranchMeetListEvent;
import com.belnera.meet.ui.util.SelectMoreMeetPlaceUtil;
import com.belnera.sdk.help.ShareUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetDetailInfoActivity extends BaseCommonActivity implements
        View.OnClickListener, CustomListView.IXListViewListener {

    /**
     * Count label of the single-number headers. Only createNoConfirmView and createNoSignView bind
     * it, and setMeetInfoData writes registrationNumber or signInNumber into it.
     */
    private CustomTextView tv_members;
    /**
     * These four views are bound by createSignView or createConfirmView, whichever header was
     * built last, and setTopData fills them. tv_signup_count shows the first count,
     * tv_confirm_count the second, and tv_pro with roundnumprogressview shows their ratio.
     */
    private CustomTextView tv_signup_count;
    private CustomTextView tv_confirm_count;
    private RoundNumProgressView roundnumprogressview;
    private CustomTextView tv_pro;
    LayoutInflater inflater;
    private MeetDetailInfoAdapter adapter;
    private String meetId;
    private String meetName;
    /**
     * Starts as the launch extra, then each meet-info response overwrites it. The values 1, 2 and
     * 3 choose different headers, scanner labels and manager screens; any other value only
     * produces an upgrade toast.
     */
    private int needConfirm;
    /**
     * Starts as the launch extra, then each meet-info response overwrites it. setMeetInfoData
     * compares the old value with the server's value to decide whether the header must be swapped.
     */
    private int status;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Applicant rows behind the adapter. getApplyListData empties and refills this list, and list
     * taps index into it, so its order must match the rows on screen.
     */
    private ArrayList<ApplyInfo> data = new ArrayList<>();
    ViewHolder viewHolder;
    ImageView titleBarIvBtn;
    /**
     * The header added in initView. It is kept so that setMeetInfoData can remove it when the
     * server reports a status other than the one the screen was built for.
     */
    View topView;
    private int totalPage;
    /**
     * Copied from each meet-info response. With stop 1, controlPopu offers the share entry, and
     * with status 1 as well, the supplement and stop buttons appear. applyStop sets it to 2 once
     * the server accepts the stop.
     */
    private int stop;
    /**
     * Copied from the meet info. A value of 1 makes stop, supplement, share, manual entry and
     * mode-3 scanning show a hint dialog instead of acting. The value is also forwarded to the
     * meeting detail page.
     */
    private int formSet;
    private HorizontalMoreMeetPlaceAdpter moreMeetPlaceAdpter;
    /**
     * Venue picker opened from ll_more. It is dismissed in onStart, before the info popup opens,
     * and by ll_gb.
     */
    SelectMoreMeetPlaceUtil selectMoreMeetPlaceUtil;

    private ArrayList<BranchMeetBean> branchList = new ArrayList<>();//多地会议所有地址
    /**
     * The server only receives this id while isExcuBranch is true; otherwise requests send
     * mainBranchId.
     */
    private String curBranchId = "";  //当前选中的地址id
    private String mainBranchId = "master"; //主会议的id
    /**
     * When true, requests send curBranchId. showBranchMeet sets it from whether branchList has
     * entries, and setMeetInfoData clears it before deciding again.
     */
    private boolean isExcuBranch = false; //是否执行过分支方法
    private String curBranchName = ""; //当前分会的名字
    private String mainBranchName = "会议签到"; //主会议的名字
    private String reportName = ""; //接收页面处传入过来的报名表名称



    /**
     * Packs the four extras that initView reads back. Missing ints become 0 there, which matches
     * none of the header branches, so no header would be added.
     */
    public static void startMeetNoConfirmDetailActivity(Context context,
                                                        String meetId,
                                                        String MeetName,
                                                        int needConfirm,
                                                        int status) {
        Intent intent = new Intent(context, MeetDetailInfoActivity.class);
        intent.putExtra("meetId", meetId);
        intent.putExtra("meetName", MeetName);
        intent.putExtra("needConfirm", needConfirm);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views are bound and the listeners wired in initView.
        setContentView(R.layout.activity_meetnoconfirmdetail);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both loads run each time the screen becomes visible, so edits made in screens launched
        // from here show up on return. They use meetId, so initView must already have read the
        // extras.
        getMeetInfoData(meetId);
        getApplyListData();
        // Closes a venue picker that was left open when another screen was started from it.
        if (selectMoreMeetPlaceUtil!=null){
            selectMoreMeetPlaceUtil.dismiss();
        }
    }

    @Override
    protected void initView() {
        inflater = LayoutInflater.from(this);
        meetId = getIntent().getStringExtra("meetId");
        meetName = getIntent().getStringExtra("meetName");
        // getIntExtra falls back to 0 when the extra is missing.
        needConfirm = getIntent().getIntExtra("needConfirm", 0);
        status = getIntent().getIntExtra("status", 0);
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(meetName);
        ImageView titleBarIvBtn_search = CustomButtons.getTitleBarIvBtn(mContext, R.mipmap.icon_vip_search_meet);
        titleBarViewHolder.addBtnToTitleBar(titleBarIvBtn_search, false);
        titleBarIvBtn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens on the same branch the list shows: curBranchId while isExcuBranch
                // is true, otherwise master.
                SearchMeetingMemberActivity.StartSearchMeetingMemberActivity(
                        mContext,meetId, needConfirm,status,isExcuBranch?curBranchId:mainBranchId,curBranchName
                );
            }
        });

        titleBarIvBtn = CustomButtons.getTitleBarIvBtn(mContext, R.mipmap.meet_info);
        titleBarViewHolder.addBtnToTitleBar(titleBarIvBtn, false);
        titleBarIvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopu();
            }
        });

        // Header choice by launch mode. In modes 1 and 2, status 1 gets a count-only header or a
        // confirm header, and the venue row is hidden. Status 2, and mode 3 at any status, get a
        // sign header or a no-sign header and may show the venue row.
        if (needConfirm==1){
            //（entryType不需确认）
            if (status==1){
                topView = createNoConfirmView();
                viewHolder.list_meetnoconfirmdetail.addHeaderView(topView);
                viewHolder.rel_more_meets.setVisibility(View.GONE);
                isExcuBranch=false;
            }else if (status==2){
                topView = createSignView();
                viewHolder.list_meetnoconfirmdetail.addHeaderView(topView);
                // If branchList already holds venues, this shows the row and makes the first venue
                // current. With an empty list, both calls leave master in use and the row stays
                // hidden.
                showBranchMeet();
                setCurBranchidAndName();
            }
        }else if (needConfirm==2){
            //（entryType需要确认）
            if (status==1){
                topView = createConfirmView();
                viewHolder.list_meetnoconfirmdetail.addHeaderView(topView);
                viewHolder.rel_more_meets.setVisibility(View.GONE);
                isExcuBranch=false;
            }else if (status==2){
                topView = createSignView();
                viewHolder.list_meetnoconfirmdetail.addHeaderView(topView);
                showBranchMeet();
                setCurBranchidAndName();
            }
        }else if (needConfirm==3){
            //（entryType不需报名）
            topView = createNoSignView();
            viewHolder.list_meetnoconfirmdetail.addHeaderView(topView);
            showBranchMeet();
            setCurBranchidAndName();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The venue row scrolls sideways; the picker opened from ll_more scrolls this same list to
        // the chosen position.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.horizontal_list.setLayoutManager(layoutManager);
        // The adapter is given this activity's branchList instance, and position clicks read from
        // it.
        moreMeetPlaceAdpter = new HorizontalMoreMeetPlaceAdpter(R.layout.item_more_meet,branchList);
        viewHolder.horizontal_list.setAdapter(moreMeetPlaceAdpter);
        moreMeetPlaceAdpter.setPlaceId(curBranchId);
        moreMeetPlaceAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a venue makes it current, moves the adapter's highlight and sets
                // isExcuBranch before both reloads. That way the two requests, which read the
                // branch id when they are built, send this venue's id.
                curBranchId=branchList.get(position).branchId;
                curBranchName=branchList.get(position).branchName;
                moreMeetPlaceAdpter.setPlaceId(curBranchId);
                isExcuBranch=true;
                getMeetInfoData(meetId);
                getApplyListData();
            }
        });

        // Built with the launch mode and status; setMeetInfoData later hands it the server's
        // values through setData.
        adapter = new MeetDetailInfoAdapter(this, needConfirm, status);
        viewHolder.list_meetnoconfirmdetail.setAdapter(adapter);
        viewHolder.list_meetnoconfirmdetail.setPullRefreshEnable(true);
        // Pull-to-refresh goes to onRefresh. onLoadMore does nothing because getApplyListData asks
        // for the whole list at once.
        viewHolder.list_meetnoconfirmdetail.setXListViewListener(this);
        viewHolder.list_meetnoconfirmdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // The offset of 2 skips the rows ahead of the applicants, which include topView.
                // For example, the first applicant at position 2 reads data.get(0).
                map.put("applyId", data.get(position-2).applyId);
                map.put("applyName", data.get(position-2).name);
                map.put("meetId", meetId);
                // The web page receives the status under the key entryType.
                map.put("entryType", status+"");
                map.put("orgId", BaseApplication.getInstance().getInnerFirmId()+"");
                map.put("branchId",isExcuBranch?curBranchId:mainBranchId);
                map.put("branchName",curBranchName);
                // The URL is the configured meetInfoEntry base plus a page path, with the map
                // passed to getH5Url. LinkedHashMap keeps the parameters in insertion order.
                String url_h5 = WebViewMeetActivity.getH5Url(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetInfoEntry+ "/meetingSignUpDetail",map) ;
                WebJSActivity.activityLauncherMeet(mContext,url_h5,false);
            }
        });

        viewHolder.ll_meetstop.setOnClickListener(this);
        viewHolder.ll_meetshare.setOnClickListener(this);
        viewHolder.ll_meetmanager.setOnClickListener(this);
        viewHolder.ll_meetsign.setOnClickListener(this);
        viewHolder.ll_scanner.setOnClickListener(this);
        viewHolder.ll_manual_add.setOnClickListener(this);
        viewHolder.ll_more.setOnClickListener(this);
        viewHolder.ll_gb.setOnClickListener(this);

        // The scanner button's label and icon match what onClick opens for it: a QR code screen in
        // modes 1 and 3, and the verification scanner in mode 2.
        if (needConfirm == 1) {
            viewHolder.tv_scanner.setText("签到二维码");
            viewHolder.iv_scanner.setImageResource(R.mipmap.icon_meet_code);
        } else if (needConfirm == 2){
            viewHolder.tv_scanner.setText("核销签到");
            viewHolder.iv_scanner.setImageResource(R.mipmap.icon_meet_scanner);
        } else if (needConfirm == 3){
            viewHolder.tv_scanner.setText("签到二维码");
            viewHolder.iv_scanner.setImageResource(R.mipmap.icon_meet_code);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds a new drop-down on every tap, so the share entry reflects the current stop value.
     */
    private void controlPopu() {

        // Only one overlay is open at a time: the venue picker is closed first.
        if (selectMoreMeetPlaceUtil!=null){
            selectMoreMeetPlaceUtil.dismiss();
        }

        View inflate = View.inflate(mContext, R.layout.layout_pop_meet_info, null);
        LinearLayout ll_meet_info = (LinearLayout) inflate.findViewById(R.id.ll_meet_info);
        LinearLayout ll_meet_file = (LinearLayout) inflate.findViewById(R.id.ll_meet_file);
        LinearLayout ll_meet_share = (LinearLayout) inflate.findViewById(R.id.ll_meet_share);
        View v_line = inflate.findViewById(R.id.v_line);
        final PopupWindow popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new AnimationDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ll_meet_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("meetingId", meetId);
                map.put("formSet", formSet+"");
                map.put("orgId", BaseApplication.getInstance().getInnerFirmId()+"");
                // applySource is 9 for pages opened from in-app buttons; onDataInfoEvent sends 10
                // for pages opened with scanned card data.
                map.put("applySource", "9");
                map.put("applyReferrerUserId",BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId()+"");

                String url_h5 = WebViewMeetActivity.getH5Url(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetInfoEntry+ "/meetingDetail",map);
                WebJSActivity.activityLauncherMeet(mContext, url_h5, true);
            }
        });

        ll_meet_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                MeetFileListActivity.startMeetFileListActivity(MeetDetailInfoActivity.this, meetId);
            }
        });

        // The share entry and its divider appear only when stop is 1; any other value hides both.
        if (stop == 1){
            ll_meet_share.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
            ll_meet_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    // formSet 1 means no sign-up form is set up yet, so a hint is shown instead of
                    // the share sheet.
                    if (formSet==1){
                        showShareDialog(" 请先到PC端设置报名表，才可分享。");
                    }else {
                        share();
                    }
                }
            });
        }else {
            v_line.setVisibility(View.GONE);
            ll_meet_share.setVisibility(View.GONE);
        }

        // Anchored below the title-bar icon and shifted 50 dp to the left.
        popupWindow.showAsDropDown(titleBarIvBtn, -DensityUtil.dp2px(50), 0); //设置layout在PopupWindow中显示的位置
    }


    /**
     * Header for mode 1, status 1, showing one count in tv_members. The empty listener makes the
     * header clickable, so a tap stays on the header. It never reaches the list's item listener,
     * which would index data with position minus 2.
     */
    private View createNoConfirmView() {

        View view = inflater.inflate(R.layout.item_meetnoconfirmdetail_top, null);
        tv_members = (CustomTextView) view.findViewById(R.id.tv_members);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }


    /**
     * Header for the sign-in phase. It rebinds the count views, so after setMeetInfoData adds it,
     * setTopData writes into the new header. A tap opens the sign-up detail screen for the current
     * branch.
     */
    private View createSignView() {
        View view = inflater.inflate(R.layout.item_meet_sign_top, null);
        tv_signup_count = (CustomTextView) view.findViewById(R.id.tv_signup_count);
        tv_confirm_count = (CustomTextView) view.findViewById(R.id.tv_confirm_count);
        roundnumprogressview = (RoundNumProgressView) view.findViewById(R.id.roundnumprogressview);
        tv_pro = (CustomTextView) view.findViewById(R.id.tv_pro);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetDetailSignupActivity.startMeetDetailSignupActivity(MeetDetailInfoActivity.this, meetId,isExcuBranch?curBranchId:mainBranchId,curBranchName);
            }
        });
        return view;
    }


    /**
     * Shows the venue row and turns on branch requests only when branchList has entries. An empty
     * list hides the row and keeps requests on master. The adapter check covers calls made from
     * initView before moreMeetPlaceAdpter exists.
     */
    private void showBranchMeet() {
        if (branchList.size()==0){
            viewHolder.rel_more_meets.setVisibility(View.GONE);
            isExcuBranch=false;
        }else {
            viewHolder.rel_more_meets.setVisibility(View.VISIBLE);
            if (moreMeetPlaceAdpter!=null){
                moreMeetPlaceAdpter.setPlaceId(curBranchId);
            }
            isExcuBranch=true;
        }
    }

    /**
     * Makes the first venue current, copying its name and id only when they are non-empty. A blank
     * id therefore keeps the previous curBranchId.
     */
    private void setCurBranchidAndName() {
        if (!(branchList==null || branchList.isEmpty()) && branchList.get(0)!=null){
            if (!TextUtils.isEmpty(branchList.get(0).branchName)){
                curBranchName = branchList.get(0).branchName;
            }
            if (!TextUtils.isEmpty(branchList.get(0).branchId)){
                curBranchId = branchList.get(0).branchId;
            }
        }
    }


    /**
     * Header for mode 2, status 1, showing registrations against confirmations; a tap opens the
     * detail screen for the current branch.
     */
    private View createConfirmView() {
        View view = inflater.inflate(R.layout.item_meetdetail_top, null);
        tv_signup_count = (CustomTextView) view.findViewById(R.id.tv_signup_count);
        tv_confirm_count = (CustomTextView) view.findViewById(R.id.tv_confirm_count);
        roundnumprogressview = (RoundNumProgressView) view.findViewById(R.id.roundnumprogressview);
        tv_pro = (CustomTextView) view.findViewById(R.id.tv_pro);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetDetailActivity.startMeetDetailActivity(MeetDetailInfoActivity.this, meetId,isExcuBranch?curBranchId:mainBranchId,curBranchName);
            }
        });
        return view;
    }

    /**
     * Header for mode 3. tv_members receives signInNumber, and the empty listener keeps taps away
     * from the list's item listener.
     */
    private View createNoSignView() {
        View view = inflater.inflate(R.layout.item_meetnosignupdetail_top, null);
        tv_members = (CustomTextView) view.findViewById(R.id.tv_members);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * The branch id is read when the request is built, so changing isExcuBranch or curBranchId
     * afterwards does not alter a request already sent. Errors are ignored and the screen keeps
     * its previous state.
     */
    private void getMeetInfoData(String meetId) {
        BaseApplication.getHttpManager().executNetworkRequests(
                new MeetApiImp(mContext).meetInfo(
                        meetId,isExcuBranch?curBranchId:mainBranchId,
                        new HttpOnNextListener<MeetInfoBean>() {
                            @Override
                            public void onNext(MeetInfoBean result, String method) {
                                setMeetInfoData(result);
                            }

                            @Override
                            public void onError(String code, Throwable e, String method) {
                            }
                        }));
    }

    private void getApplyListData() {
        // The list is emptied immediately, so rows from the previously selected branch disappear
        // before the response arrives.
        data.clear();
        adapter.setData(data,isExcuBranch?curBranchId:mainBranchId);
        BaseApplication.getHttpManager().executNetworkRequests(
                new MeetApiImp(mContext).meetApplyList(meetId,isExcuBranch?curBranchId:mainBranchId, 1, 10000000, 0, new HttpOnNextListener<ApplyListInfoBean>() {
                    @Override
                    public void onNext(ApplyListInfoBean result, String method) {
                        if (result != null) {
                            totalPage = result.totalPage;
                            ArrayList<ApplyInfo> temp_data = (ArrayList<ApplyInfo>) result.applyInfos;
                            // A missing or empty list leaves data cleared, so the screen shows no
                            // applicants.
                            if (temp_data != null && temp_data.size() > 0) {
                                data.clear();
                                data.addAll(temp_data);
                                adapter.setData(data,isExcuBranch?curBranchId:mainBranchId);
                            }
                        }
                        // stopRefresh runs on both success and error, so the pull-to-refresh
                        // indicator always ends.
                        viewHolder.list_meetnoconfirmdetail.stopRefresh();
                    }
                    @Override
                    public void onError(String code, Throwable e, String method) {
                        viewHolder.list_meetnoconfirmdetail.stopRefresh();
                    }
                }));
    }

    /**
     * First hides the venue row and clears isExcuBranch. Then, for each needConfirm and status
     * pair, it fills the header and calls showBranchMeet again wherever that pair allows venues.
     * Pairs it does not know produce an upgrade toast.
     */
    private void setMeetInfoData(MeetInfoBean bean) {
        if (bean != null) {
            viewHolder.rel_more_meets.setVisibility(View.GONE);
            isExcuBranch =false;
            if (bean.needConfirm == 1){
                if (bean.status == 1){
                    tv_members.setText("" + bean.registrationNumber);

                }else if (bean.status == 2){
                    // this.status is only updated at the end of this method. So the header is
                    // swapped on the first response that reports status 2 while the screen still
                    // holds status 1.
                    if (status != bean.status) {
                        if (topView != null) {
                            viewHolder.list_meetnoconfirmdetail.removeHeaderView(topView);
                        }
                        viewHolder.list_meetnoconfirmdetail.addHeaderView(createSignView());
                    }
                    // The second argument selects confirmations against sign-ins, so the ring
                    // shows how many confirmed applicants have signed in.
                    setTopData(bean,2);
                    showBranchMeet();
                }else {
                    ToastUtils.showToast("目前使用版本较低，请升级最新版本");
                }
            }else if (bean.needConfirm == 2){
                if (bean.status == 1){
                    // Status 1 in mode 2 compares registrations with confirmations.
                    setTopData(bean,1);
                }else if (bean.status == 2){
                    if (status != bean.status) {
                        if (topView != null) {
                            viewHolder.list_meetnoconfirmdetail.removeHeaderView(topView);
                        }
                        viewHolder.list_meetnoconfirmdetail.addHeaderView(createSignView());
                    }
                    setTopData(bean,2);
                    showBranchMeet();
                }else {
                    ToastUtils.showToast("目前使用版本较低，请升级最新版本");
                }
            }else if(bean.needConfirm==3) {
                if (bean.status == 2){
                    // Mode 3 has no sign-up step, so the single count is the number signed in.
                    tv_members.setText("" + bean.signInNumber);
                    showBranchMeet();
                }else {
                    ToastUtils.showToast("目前使用版本较低，请升级最新版本");
                }
            }else {
                ToastUtils.showToast("目前使用版本较低，请升级最新版本");
            }

            // Bottom bar by stop and status. Status 1 with stop 1 shows supplement and stop.
            // Status 1 otherwise shows only start sign-in. Status 2 shows the scanner and manual
            // entry. Any other status hides them all.
            stop = bean.stop;
            if (bean.stop == 1 && bean.status == 1){
                viewHolder.ll_meetsign.setVisibility(View.GONE);
                viewHolder.ll_scanner.setVisibility(View.GONE);
                viewHolder.ll_line1.setVisibility(View.GONE);
                viewHolder.ll_manual_add.setVisibility(View.GONE);

                viewHolder.ll_meetshare.setVisibility(View.VISIBLE);
                viewHolder.ll_meetstop.setVisibility(View.VISIBLE);
                viewHolder.ll_line.setVisibility(View.VISIBLE);

            }else if(bean.status == 1){
                viewHolder.ll_meetsign.setVisibility(View.VISIBLE);

                viewHolder.ll_meetshare.setVisibility(View.GONE);
                viewHolder.ll_meetstop.setVisibility(View.GONE);
                viewHolder.ll_line.setVisibility(View.GONE);

                viewHolder.ll_scanner.setVisibility(View.GONE);
                viewHolder.ll_line1.setVisibility(View.GONE);
                viewHolder.ll_manual_add.setVisibility(View.GONE);

            }else if (bean.status == 2){
                viewHolder.ll_meetsign.setVisibility(View.GONE);

                viewHolder.ll_meetshare.setVisibility(View.GONE);
                viewHolder.ll_meetstop.setVisibility(View.GONE);
                viewHolder.ll_line.setVisibility(View.GONE);

                viewHolder.ll_scanner.setVisibility(View.VISIBLE);
                viewHolder.ll_line1.setVisibility(View.VISIBLE);
                viewHolder.ll_manual_add.setVisibility(View.VISIBLE);
            }else {
                viewHolder.ll_meetsign.setVisibility(View.GONE);

                viewHolder.ll_meetshare.setVisibility(View.GONE);
                viewHolder.ll_meetstop.setVisibility(View.GONE);
                viewHolder.ll_line.setVisibility(View.GONE);

                viewHolder.ll_scanner.setVisibility(View.GONE);
                viewHolder.ll_line1.setVisibility(View.GONE);
                viewHolder.ll_manual_add.setVisibility(View.GONE);
                ToastUtils.showToast("目前使用版本较低，请升级最新版本");
            }

            // The bottom bar is shown only after a meet-info response has been applied.
            viewHolder.ll_botm.setVisibility(View.VISIBLE);

            // From here on, clicks, the adapter and the next header comparison all follow the
            // server's mode and status, even if the launch extras differed.
            needConfirm = bean.needConfirm;
            status = bean.status;
            adapter.setData(needConfirm, status);
            formSet = bean.formSet;
            // Posts the received meet info so that other subscribers can update their copies.
            EventBus.getDefault().post(new UpdateMeetEvent(bean));
        }
    }

    /**
     * The status parameter shadows the field. A value of 1 pairs registrations with confirmations,
     * and 2 pairs confirmations with sign-ins. The percentage shown is count2 divided by count1.
     */
    private void setTopData(MeetInfoBean bean,int status) {
        int count1;
        int count2;
        if (status == 1){
            count1 = bean.registrationNumber;
            count2 = bean.confirmationNumber;
        }else {
            count1 = bean.confirmationNumber;
            count2 = bean.signInNumber;
        }

        tv_confirm_count.setText(""+count2 );
        tv_signup_count.setText(""+count1);

        // With count1 at 0 there is no division. Status 2 with sign-ins but no confirmations shows
        // 100%, for example 0 confirmed and 3 signed in. Every other zero case shows 0%.
        if (count1 == 0) {
            if (status == 2 && count2 !=0) {
                tv_pro.setText("100%");
                roundnumprogressview.setCurProgress(100);
            } else {
                tv_pro.setText("0%");
                roundnumprogressview.setCurProgress(0);
            }
        } else {
            // Example: 3 confirmed and 2 signed in give 66.666…, shown as "66.67%", with the ring
            // at (int) 66.666 = 66.
            float pro = (((float) count2 * 1.0f / (float) count1) * 100);
            // Locale.US fixes '.' as the decimal separator, so Float.valueOf below can parse the
            // formatted text.
            DecimalFormat fnum = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
            String progress;
            if (count2 == 0) {
                progress = "0";
            } else {
                progress = "" + fnum.format(pro);
            }
            // A nonzero share of at most 1% still moves the ring by one step. For example, 1 of
            // 200 gives 0.5, shown as "0.50%", with the ring at 1 instead of (int) 0.5 = 0.
            if (Float.valueOf(progress) > 0 && Float.valueOf(progress) <=1){
                roundnumprogressview.setCurProgress(1);
            }else {
                roundnumprogressview.setCurProgress((int) pro);
            }
            tv_pro.setText(progress + "%");
        }
    }

    /**
     * Once the server accepts the stop, the supplement and stop buttons give way to the start
     * sign-in button. stop becomes 2, so the info popup no longer offers sharing. Failures change
     * nothing.
     */
    private void applyStop(String meetId) {
        BaseApplication.getHttpManager().executNetworkRequests(
                new MeetApiImp(mContext).meetStop(meetId, new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String result, String method) {
                        viewHolder.ll_meetsign.setVisibility(View.VISIBLE);

                        viewHolder.ll_meetshare.setVisibility(View.GONE);
                        viewHolder.ll_meetstop.setVisibility(View.GONE);
                        viewHolder.ll_line.setVisibility(View.GONE);
                        stop = 2;
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {
                    }
                }));
    }

    /**
     * Asks for confirmation first; only the confirm button calls applyStop.
     */
    private void showStopDialog(final String meetId) {
        DialogUtils.createAlertDialog(this,
                "",
                "停止后，用户将不能在线报名",
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        applyStop(meetId);
                    }
                }
        ).show();
    }

    /**
     * Asks for confirmation first; only the confirm button calls signin.
     */
    private void startSignin() {
        DialogUtils.createAlertDialog(this,
                "",
                "确定开启签到？",
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        signin();
                    }
                }
        ).show();
    }

    /**
     * On success, the bar switches toward scanning, the first venue with an id becomes current,
     * and both loads run again. setMeetInfoData then sets the final header and buttons from the
     * status the server now reports.
     */
    private void signin() {
        BaseApplication.getHttpManager().executNetworkRequests(
                new MeetApiImp(mContext).signin(meetId, new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String result, String method) {
                        viewHolder.ll_meetsign.setVisibility(View.GONE);

                        viewHolder.ll_meetshare.setVisibility(View.GONE);
                        viewHolder.ll_meetstop.setVisibility(View.GONE);
                        viewHolder.ll_line.setVisibility(View.GONE);

                        viewHolder.ll_scanner.setVisibility(View.VISIBLE);

                        // Runs before the venue is chosen, so isExcuBranch is already true when
                        // the reloads below build their requests.
                        showBranchMeet();
                        if (!(branchList==null || branchList.isEmpty()) && branchList.get(0)!=null && !TextUtils.isEmpty(branchList.get(0).branchId)){
                            curBranchName = branchList.get(0).branchName;
                            curBranchId = branchList.get(0).branchId;
                            moreMeetPlaceAdpter.setPlaceId(curBranchId);
                        }
                        getMeetInfoData(meetId);
                        getApplyListData();
                    }
                    @Override
                    public void onError(String code, Throwable e, String method) {
                    }
                }));
    }

    /**
     * One-button notice dialog used for every formSet hint, not only for sharing.
     */
    private void showShareDialog(String dec){
        DialogUtils.createAlertDialog(MeetDetailInfoActivity.this,
                "",
                dec,
                new CustomWidthAlertDialog.OnCancelBtnClick("知道了"))
                .show();

    }


    /**
     * Time of the last accepted click, used to debounce onClick.
     */
    private long clickTime = 0L;

    @Override
    public void onClick(View v) {

        long curTime = System.currentTimeMillis();
        // A tap within 600 ms of the last accepted one is dropped, for example a second tap 300 ms
        // later. clickTime only moves on accepted taps, so a rapid series is timed from its first
        // tap.
        if ( (curTime - clickTime)<600 ) {
            return ; //多次点击不生效
        }
        clickTime = curTime;

        int id = v.getId();
        if (id == R.id.ll_meetstop) {
            if (formSet==1){
                showShareDialog(" 请先到PC端设置报名表，才可停止报名。");
            }else {
                showStopDialog(meetId);
            }

        } else if (id == R.id.ll_meetshare) {
            // ll_meetshare is the supplementary sign-up entry that opens showAddBaoming; sharing
            // itself lives in the title-bar popup.
            if (formSet==1){
                showShareDialog(" 请先到PC端设置报名表，才可补录。");
            }else {
                showAddBaoming();
            }

        } else if (id == R.id.ll_meetmanager) {
            // The manager screen depends on mode and status, and each one receives the branch the
            // list is showing.
            if (needConfirm == 1) {  //（entryType不需确认）
                if (status == 1) {
                    ManagerApplyInfoNoConfirmActivity.startManagerSingupInfoNoConfirmActivity(this,meetId,isExcuBranch?curBranchId:mainBranchId);
                } else if (status == 2) {
                    ManagerSignupInfoActivity.startManagerSingupInfoActivity(this, meetId,isExcuBranch?curBranchId:mainBranchId,curBranchName);
                }else {
                    ToastUtils.showToast("目前使用版本较低，请升级最新版本");
                }
            } else if (needConfirm == 2) {  //（entryType需要确认）
                if (status == 1) {
                    ManagerApplyInfoActivity.startManagerSingupInfoActivity(this, meetId, isExcuBranch?curBranchId:mainBranchId);
                } else if (status == 2) {
                    ManagerSignupInfoActivity.startManagerSingupInfoActivity(this, meetId,isExcuBranch?curBranchId:mainBranchId,curBranchName);
                }else {
                    ToastUtils.showToast("目前使用版本较低，请升级最新版本");
                }
            } else if (needConfirm == 3){  //（entryType不需报名（离线签到））
                if (status == 2) {
                    ManagerApplyInfoNoSignupActivity.startManagerSingupInfoNoConfirmActivity(this,meetId,isExcuBranch?curBranchId:mainBranchId);
                } else {
                    ToastUtils.showToast("目前使用版本较低，请升级最新版本");
                }
            }else {
                ToastUtils.showToast("目前使用版本较低，请升级最新版本");
            }

        } else if (id == R.id.ll_meetsign) {
            startSignin();

        } else if (id == R.id.ll_scanner) {

            // Mode 1 and mode 3 show a QR code labelled with the mode number. Mode 2 opens the
            // verification scanner with the form name taken from the sticky event.
            if (needConfirm == 1) {  //（entryType不需确认）
                QRCodeActivity.startQRCodeActivity(this, meetId,meetName,1);
            } else if (needConfirm == 2) {  //（entryType需要确认）
                MeetScannerActivity.activityLauncher(mContext,meetId,reportName);//核销签到/扫码签到
            } else if (needConfirm == 3) {  //（entryType不需报名（离线签到））
                if (formSet == 1) {
                    showShareDialog("请先到PC端设置签到模版，才可扫码签到。");
                }else {
                    QRCodeActivity.startQRCodeActivity(this, meetId, meetName, 3);
                }

            }

        } else if (id == R.id.ll_manual_add) {

            if (formSet == 1) {
                showShareDialog("请先到PC端设置签到模版，才可手动录入。");

            }else {
                showAddBaoDao();
            }

        } else if (id == R.id.ll_more) {
            // Swaps rel1 for rel2 and opens the picker over the current venues and id. Its
            // callback scrolls the venue row to the chosen position and reloads, leaving
            // isExcuBranch as it is.
            viewHolder.rel1.setVisibility(View.GONE);
            viewHolder.rel2.setVisibility(View.VISIBLE);
            selectMoreMeetPlaceUtil = new SelectMoreMeetPlaceUtil(viewHolder.rel_more_meets,viewHolder.rel1,viewHolder.rel2,mContext,branchList,curBranchId, new SelectMoreMeetPlaceUtil.OnMeetPlaceItemClick() {
                @Override
                public void onItemClick(String meetPlaceId, int poi,String name) {
                    viewHolder.horizontal_list.smoothScrollToPosition(poi);
                    curBranchId=meetPlaceId;
                    curBranchName=name;
                    moreMeetPlaceAdpter.setPlaceId(curBranchId);
                    getMeetInfoData(meetId);
                    getApplyListData();
                }
            });
        } else if (id == R.id.ll_gb) {
            // Closes the picker if one was opened; before the first ll_more tap there is nothing
            // to close.
            if (selectMoreMeetPlaceUtil!=null){
                selectMoreMeetPlaceUtil.dismiss();
            }
        }
    }

    /**
     * Builds the public sign-up page link without formSet or applySource. It offers the link to
     * three share targets (QQ, WEIXIN, WEIXIN_CIRCLE) with the same title, meeting name and link.
     */
    private void share() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("meetingId", meetId);
        map.put("orgId", BaseApplication.getInstance().getInnerFirmId()+"");
        map.put("applyReferrerUserId", BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId() + "");

        String url_h5 = WebViewMeetActivity.getH5Url(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetInfoEntry + "/meetingSignUp", map);

        ArrayList<MeetShareView.ShareInfoBeans> shareList;
        shareList = new ArrayList<MeetShareView.ShareInfoBeans>();
        String title = "会议在线报名";
        shareList.add(new MeetShareView.ShareInfoBeans(title, meetName, url_h5, ShareUtils.SHARE_TYPE.QQ, R.mipmap.meet_share_qq,R.mipmap.meet_big_share_form,"","QQ好友"));
        shareList.add(new MeetShareView.ShareInfoBeans(title, meetName, url_h5, ShareUtils.SHARE_TYPE.WEIXIN, R.mipmap.meet_share_wx,R.mipmap.meet_big_share_form,"","微信好友"));
        shareList.add(new MeetShareView.ShareInfoBeans(title, meetName, url_h5, ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE, R.mipmap.meet_share_pyq,R.mipmap.meet_big_share_form,"","微信朋友圈"));
        MeetShareView meetShareView = new MeetShareView(mContext, shareList, "分享报名表到...", mRootView);
        meetShareView.show();
    }

    /**
     * Manual entry opens the sign-in web form with isShare 2 and applySource 9, while card entry
     * goes through goScan.
     */
    public void showAddBaoming() {
        CustomPopwindow.OnBtnClickListener[] clickArr = {
                new CustomPopwindow.OnBtnClickListener("手工录入") {
                    @Override
                    public void onClick(CustomPopwindow popwindow, View view) {
                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                        map.put("meetingId", meetId);
                        map.put("needConfirm", "" + needConfirm);
                        map.put("isShare", "2");
                        map.put("status", "" + status);
                        map.put("orgId", BaseApplication.getInstance().getInnerFirmId() + "");
                        map.put("applySource", "9");
                        map.put("applyReferrerUserId", BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId() + "");

                        String url_h5 = WebViewMeetActivity.getH5Url(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetInfoEntry + "/meetingSignIn", map);
                        WebJSActivity.activityLauncherMeet(mContext, url_h5, false);
                    }
                },
                new CustomPopwindow.OnBtnClickListener("扫描名片录入") {
                    @Override
                    public void onClick(CustomPopwindow popwindow, View view) {
                        goScan(-66);
                    }
                }};
        DialogUtils.createPopwindow(this, "", "取消", clickArr).showAtBottom(mRootView);
    }

    /**
     * Opens the same web form as showAddBaoming; the only difference is the group number passed to
     * goScan.
     */
    public void showAddBaoDao() {
        CustomPopwindow.OnBtnClickListener[] clickArr = {
                new CustomPopwindow.OnBtnClickListener("手工录入") {
                    @Override
                    public void onClick(CustomPopwindow popwindow, View view) {
                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                        map.put("meetingId", meetId);
                        map.put("needConfirm", "" + needConfirm);
                        map.put("isShare", "2");
                        map.put("status", "" + status);
                        map.put("orgId", BaseApplication.getInstance().getInnerFirmId() + "");
                        map.put("applySource", "9");
                        map.put("applyReferrerUserId", BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId() + "");

                        String url_h5 = WebViewMeetActivity.getH5Url(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetInfoEntry + "/meetingSignIn", map);
                        WebJSActivity.activityLauncherMeet(mContext, url_h5, false);
                    }
                },
                new CustomPopwindow.OnBtnClickListener("扫描名片录入") {
                    @Override
                    public void onClick(CustomPopwindow popwindow, View view) {
                        goScan(-67);
                    }
                }};
        DialogUtils.createPopwindow(this, "", "取消", clickArr).showAtBottom(mRootView);
    }

    /**
     * Receives scanned card data on the main thread and opens the sign-in form with applySource 10
     * and the card info. It does not check the group number, so -66 and -67 scans end on the same
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataInfoEvent(BaseEventManager event) {
        if (event != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("meetingId", meetId);
            map.put("needConfirm", "" + needConfirm);
            map.put("isShare", "2");
            map.put("status", "" + status);
            map.put("orgId", BaseApplication.getInstance().getInnerFirmId() + "");
            map.put("applySource", "10");
            map.put("applyReferrerUserId", BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId() + "");

            String url_h5 = WebViewMeetActivity.getH5Url(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetInfoEntry + "/meetingSignIn", map);
            WebJSActivity.activityLauncherFormScan(mContext, url_h5, event.getCardInfo());
        }

    }

    @Override
    public void onRefresh() {
        getMeetInfoData(meetId);
        getApplyListData();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Results from launched screens are not read here; onStart reloads instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void receiveContactData(BranchMeetListEvent event){
        // Only the value 1 is tested for isReport and isBranch. Any other value falls into the
        // later branches.
        long isReport = event.getIsReport(); //1报名表  2非报名表
        String reportName = event.getReportName(); //报名表名称
        long isBranch = event.getIsBranch();//是否使用多会场 1开启  2未开启
        // An empty name keeps any form name received earlier.
        if (!TextUtils.isEmpty(reportName)){
            this.reportName=reportName;
        }
        ArrayList<BranchMeetBean> meets = (ArrayList<BranchMeetBean>) event.getBranchMeets(); //分会集合
        // With a form and venues, the list becomes [register, venue…] and register is current.
        // With a form but no venues, it becomes [register, master named 会议签到]. With venues but no
        // form, it is the venues alone, headed by the first. Otherwise, master is current and the
        // list is untouched.
        if (isReport==1 && isBranch==1 && !(meets==null || meets.size()==0)){
            //正常使用
            BranchMeetBean bean = new BranchMeetBean();
            bean.branchId="register";
            bean.branchName=this.reportName;
            // Entries are appended without clearing, so a second delivery would add them again.
            branchList.add(bean);
            branchList.addAll(meets);
            curBranchId="register";
        }else if (isReport==1 && (isBranch==2 || meets==null || meets.size()==0)) {
            //除正常使用以外
            BranchMeetBean bean = new BranchMeetBean();
            bean.branchId="register";
            bean.branchName=this.reportName;
            BranchMeetBean bean1 = new BranchMeetBean();
            bean1.branchId="master";
            bean1.branchName=mainBranchName;
            branchList.add(bean);
            branchList.add(bean1);
            curBranchId="register";
        }else if (isReport !=1 && isBranch==1 && !(meets==null || meets.size()==0)){
            //只有分会场，无主会展（注意主会展branchid取分会场第一个的id）
            branchList.addAll(meets);
            curBranchId=meets.get(0).branchId;
        }else {
            curBranchId=mainBranchId;
            curBranchName =mainBranchName;
        }
        LogUtils.myI("aa","接受到消息执行了");
        // Removing the sticky event stops it from being delivered again to a subscriber that
        // registers later.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Checks the remaining free scan count: none left shows a warning, otherwise the business-card
     * scanner opens for group num (-66 补录 / -67 手动录入), whose OCR result comes back through
     * onDataInfoEvent.
     */
    private void goScan(final long num) {
        BaseApplication.getHttpManager().executNetworkRequests(
                new BaseInfoApiImp(null).getScanFreeCount(BaseApplication.getInstance().getInnerFirmId(), new HttpOnNextListener<ScanCountBean>() {
                    @Override
                    public void onNext(ScanCountBean result, String method) {
                        if (result.degree <= 0) {
                            ToastUtils.showToast("当前可用扫描次数为0次。\n如需继续使用该服务请联系客服充值。");
                        } else {
                            // The firm id string is parsed with Long.parseLong, so the scanner
                            // opens only when that id is numeric.
                            CardScanActivity.StartCameraActivity(mContext, Long.parseLong(BaseApplication.getInstance().getInnerFirmId()), num, false);
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {
                    }
                }));
    }


    /**
     * Looks up every view of the activity layout once, by id. findViewById gives null for any id
     * the layout lacks.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public LinearLayout ll_more;
        public RecyclerView horizontal_list;
        public RelativeLayout rel1;
        public LinearLayout ll_gb;
        public RelativeLayout rel2;
        public LinearLayout rel_more_meets;//多地会议：查看所有地址

        public LinearLayout ll_meetsign;//会议签到

        public LinearLayout ll_meetshare;//补录
        public LinearLayout ll_line;
        public LinearLayout ll_meetstop;//停止

        public ImageView iv_scanner;//二维码
        public CustomTextView tv_scanner;
        public LinearLayout ll_scanner;//签到二维码
        public LinearLayout ll_line1;
        public LinearLayout ll_manual_add;//手动录入
        public LinearLayout ll_meetmanager;//管理

        public LinearLayout ll_botm;//二维码，管理，手动录入，停止，补录

        /**
         * The applicant list. It carries the header chosen in initView and drives pull-to-refresh
         * through onRefresh.
         */
        public CustomListView list_meetnoconfirmdetail;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.ll_more = (LinearLayout) rootView.findViewById(R.id.ll_more);
            this.horizontal_list = (RecyclerView) rootView.findViewById(R.id.horizontal_list);
            this.rel1 = (RelativeLayout) rootView.findViewById(R.id.rel1);
            this.ll_gb = (LinearLayout) rootView.findViewById(R.id.ll_gb);
            this.rel2 = (RelativeLayout) rootView.findViewById(R.id.rel2);
            this.rel_more_meets = (LinearLayout) rootView.findViewById(R.id.rel_more_meets);
            this.ll_meetsign = (LinearLayout) rootView.findViewById(R.id.ll_meetsign);
            this.ll_meetshare = (LinearLayout) rootView.findViewById(R.id.ll_meetshare);
            this.ll_line = (LinearLayout) rootView.findViewById(R.id.ll_line);
            this.ll_meetstop = (LinearLayout) rootView.findViewById(R.id.ll_meetstop);
            this.iv_scanner = (ImageView) rootView.findViewById(R.id.iv_scanner);
            this.tv_scanner = (CustomTextView) rootView.findViewById(R.id.tv_scanner);
            this.ll_scanner = (LinearLayout) rootView.findViewById(R.id.ll_scanner);
            this.ll_line1 = (LinearLayout) rootView.findViewById(R.id.ll_line1);
            this.ll_manual_add = (LinearLayout) rootView.findViewById(R.id.ll_manual_add);
            this.ll_meetmanager = (LinearLayout) rootView.findViewById(R.id.ll_meetmanager);
            this.ll_botm = (LinearLayout) rootView.findViewById(R.id.ll_botm);
            this.list_meetnoconfirmdetail = (CustomListView) rootView.findViewById(R.id.list_meetnoconfirmdetail);
        }
    }


}
