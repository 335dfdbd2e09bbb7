/*
 * Shows a registrant's name, company and phone for a meeting check-in and lets staff choose which
 * venues to confirm. initView wires the fixed views, and initData calls getData, which loads the
 * application by applyId and passes the result to setData. setData fills the fixed fields, builds
 * branchList from the report flag and server branches, and shows either a close-only footer or
 * cancel/confirm buttons. select and unSelect keep chosen branch ids in set; the confirm click
 * turns them into BranchMeetBean entries, posts them as a sticky event and opens the result
 * screen.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.ApplyBranchBean;
import com.belnera.meet.net.meet.bean.BranchMeetBean;
import com.belnera.meet.net.meet.bean.SignUpInfoBean;
import com.belnera.meet.ui.control.adapter.ConfirmMeetAdaper;
import com.belnera.meet.ui.control.view.MeetScrollListView;
import com.belnera.meet.ui.util.BranchMeetSignEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ConfirmActivity extends BaseCommonActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    private String applyId;
    private String meetId;
    private String reportName;

    ConfirmMeetAdaper adaper;
    /**
     * Venue entries built by setData; an empty list makes confirm send the single default master
     * entry instead of requiring a selection.
     */
    ArrayList<ApplyBranchBean> branchList = new ArrayList<>();
    /**
     * Chosen branch ids, changed only through select and unSelect. Iteration order is hash order,
     * so confirm may list venues in a different order than they were tapped.
     */
    HashSet<String> set = new HashSet<>();
    /**
     * Number shown and dialled, possibly prefixed with the country code; it stays null until
     * setData runs.
     */
    private String num;

    /**
     * Launches this screen with the three ids as string extras, read back under the same keys in
     * initView.
     */
    public static void startConfirmActivity(Context context, String meetId, String applyId, String reportName) {
        context.startActivity(new Intent(context, ConfirmActivity.class).putExtra("applyId", applyId).putExtra("meetId", meetId).putExtra("reportName", reportName));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_new);
    }

    @Override
    protected void initView() {
        applyId = getIntent().getStringExtra("applyId");
        meetId = getIntent().getStringExtra("meetId");
        reportName = getIntent().getStringExtra("reportName");

        viewHolder = new ViewHolder(mRootView);
        getTitleBarViewHolder().setTitleText("核销信息");

        viewHolder.tv_cancel.setOnClickListener(this);
        viewHolder.tv_ok.setOnClickListener(this);
        viewHolder.tv_more.setOnClickListener(this);
        // Unlike the activity variant, the phone is a fixed view, so its tap goes through the
        // shared onClick.
        viewHolder.tv_mobile.setOnClickListener(this);
        viewHolder.ll_close.setOnClickListener(this);

        adaper = new ConfirmMeetAdaper(mContext);
        viewHolder.list_meets.setAdapter(adaper);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.ll_close) {
            finish();
        } else if (id == R.id.tv_ok) {
            // Venues exist but none is chosen: a toast asks for a selection and nothing is posted.
            if (branchList.size() != 0 && set.size() == 0) {
                ToastUtils.showToast("请选择签到会场");
                return;
            }
            ArrayList<BranchMeetBean> arr = new ArrayList<>();
            // Each selected id yields at most one entry, copied from the first branch with that
            // branchId; unmatched ids are skipped.
            if (branchList.size() != 0 && set.size() != 0) {
                for (String id2 : set) {
                    for (ApplyBranchBean bean : branchList) {
                        if (bean.branchId.equals(id2)) {
                            BranchMeetBean branchMeetBean = new BranchMeetBean();
                            branchMeetBean.branchId = bean.branchId;
                            branchMeetBean.branchName = bean.branchName;
                            arr.add(branchMeetBean);
                            break;
                        }
                    }

                }
            }
            // With no venues, the meeting itself is confirmed as one "master" entry.
            if (branchList.size() == 0) {
                BranchMeetBean branchMeetBean = new BranchMeetBean();
                branchMeetBean.branchId = "master";
                branchMeetBean.branchName = "会议签到";
                arr.add(branchMeetBean);
            }
            // Posted sticky, carrying only the venue list, so a subscriber that registers later,
            // such as the result screen started next, still receives it.
            EventBus.getDefault().postSticky(new BranchMeetSignEvent(arr));
            SignUpResultActivity.startSignUpResultActivity(this, meetId, applyId, true);
            finish();

        } else if (id == R.id.tv_more) {
            // Builds the detail page address from the configured meetInfoEntry base plus these
            // ordered query parameters; no orgId is added here.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("applyId", applyId);
            map.put("applyName", "");
            map.put("meetId", meetId);
            map.put("entryType", "2");
            String urlH5 = WebViewMeetActivity.getH5Url(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetInfoEntry + "/meetingSignUpDetail", map);
            WebJSActivity.activityLauncher(mContext, urlH5);

        } else if (id == R.id.tv_mobile) {
            // Dials only when setData has produced a non-empty number.
            if (!TextUtils.isEmpty(num)) {
                IntentUtils.call(mContext, num, mRootView);
            }
        }
    }

    private void getData() {

        // Requests the application by applyId alone; meetId is used only for navigation and the
        // detail page.
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).meetApply(applyId, new HttpOnNextListener<SignUpInfoBean>() {

            @Override
            public void onNext(SignUpInfoBean result, String method) {
                setData(result);
            }

            // Failures close the screen (the request's own message is shown), so confirm cannot
            // send a default entry.
            @Override
            public void onError(String code, Throwable e, String method) {
                finish();
            }
        }));

    }

    /**
     * Fills the fixed fields and the venue list. A null bean leaves the screen untouched, and
     * branchList is appended to, not cleared.
     */
    private void setData(SignUpInfoBean bean) {
        if (bean != null) {
            viewHolder.tv_name.setText(bean.name);
            String company = bean.company;
            // Without a company, its label, value and divider line are all hidden so no empty row
            // remains.
            if (!TextUtils.isEmpty(company)) {
                viewHolder.tv_comanpy_name.setText(company);
            } else {
                viewHolder.tv_comanpy_name_key.setVisibility(View.GONE);
                viewHolder.tv_comanpy_name.setVisibility(View.GONE);
                viewHolder.dividerLine.setVisibility(View.GONE);
            }
            num = bean.mobileNo;
            // A non-empty country code is joined to the number with a space; for example, "+1" and
            // "5551234" give "+1 5551234", and that combined text is both shown and dialled.
            if (!TextUtils.isEmpty(bean.country)) {
                num = bean.country + " " + bean.mobileNo;
            }
            viewHolder.tv_mobile.setText(num);
            // Reporting with server branches: a synthetic "register" entry named reportName,
            // signed in when reported is true, precedes the server branches.
            if (bean.isReport == 1 && bean.branches != null && bean.branches.size() != 0) {
                ApplyBranchBean applyBranchBean = new ApplyBranchBean();
                applyBranchBean.branchId = "register";
                applyBranchBean.branchName = reportName;
                applyBranchBean.signIn = bean.reported;
                branchList.add(applyBranchBean);
                branchList.addAll(bean.branches);
            } else if (bean.isReport == 1 && (bean.branches == null || bean.branches.size() == 0)) {
                ApplyBranchBean applyBranchBean = new ApplyBranchBean();
                applyBranchBean.branchId = "register";
                applyBranchBean.branchName = reportName;
                applyBranchBean.signIn = bean.reported;

                ApplyBranchBean applyBranchBean1 = new ApplyBranchBean();
                applyBranchBean1.branchId = "master";
                applyBranchBean1.branchName = "会议签到";
                applyBranchBean1.signIn = bean.status == 4;

                branchList.add(applyBranchBean);
                branchList.add(applyBranchBean1);

            } else if (bean.isReport != 1 && bean.branches != null && bean.branches.size() != 0) {
                branchList.addAll(bean.branches);
            }

            // The adapter is fed only when there is something to show.
            if (this.branchList.size() > 0) {
                viewHolder.ll_applyinfo.setVisibility(View.VISIBLE);
                this.adaper.setData(this.branchList);
            } else {
                viewHolder.ll_applyinfo.setVisibility(View.GONE);
            }
            // All entries signed in leaves nothing to confirm, so only close shows; any unsigned
            // entry keeps the cancel/confirm pair.
            if (branchList.size() != 0) {
                boolean isSign = true;
                for (ApplyBranchBean a : branchList) {
                    if (!a.signIn) {
                        isSign = false;
                        break;
                    }
                }
                if (isSign) {
                    viewHolder.ll_close.setVisibility(View.VISIBLE);
                    viewHolder.ll_cancel_sure.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_close.setVisibility(View.GONE);
                    viewHolder.ll_cancel_sure.setVisibility(View.VISIBLE);
                }
            } else {
                // No venues and status 4 means the registrant is already checked in: close only,
                // plus the signed badge. Other statuses keep the layout's default footers.
                if (4 == bean.status) {
                    viewHolder.ll_close.setVisibility(View.VISIBLE);
                    viewHolder.ll_cancel_sure.setVisibility(View.GONE);
                    viewHolder.iv_already_sign.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Removing an id that is not selected leaves set unchanged.
     */
    public void unSelect(String id) {
        if (set.contains(id)) {
            set.remove(id);
        }
    }

    /**
     * Selecting the same id twice keeps one copy, since set stores each id once.
     */
    public void select(String id) {
        set.add(id);
    }

    /**
     * Resolves every view from the inflated root once; setData and onClick then use these fields
     * directly.
     */
    public static class ViewHolder {
        public View rootView;
        public View dividerLine;
        public CustomTextView tv_comanpy_name_key;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_cancel;
        public CustomTextView tv_ok;
        public LinearLayout ll_botm;
        public CustomTextView tv_more;
        public CustomTextView tv_name;
        public CustomTextView tv_mobile;
        public CustomTextView tv_comanpy_name;
        public MeetScrollListView list_meets;
        public LinearLayout ll_applyinfo;
        public LinearLayout ll_close;
        public LinearLayout ll_cancel_sure;
        public ImageView iv_already_sign;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.dividerLine = rootView.findViewById(R.id.dividerLine);
            this.tv_comanpy_name_key = (CustomTextView) rootView.findViewById(R.id.tv_comanpy_name_key);
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_cancel = (CustomTextView) rootView.findViewById(R.id.tv_cancel);
            this.tv_ok = (CustomTextView) rootView.findViewById(R.id.tv_ok);
            this.ll_botm = rootView.findViewById(R.id.ll_botm);
            this.tv_more = (CustomTextView) rootView.findViewById(R.id.tv_more);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_mobile = (CustomTextView) rootView.findViewById(R.id.tv_mobile);
            this.tv_comanpy_name = (CustomTextView) rootView.findViewById(R.id.tv_comanpy_name);
            this.list_meets = (MeetScrollListView) rootView.findViewById(R.id.list_meets);
            ll_applyinfo = rootView.findViewById(R.id.ll_applyinfo);
            ll_close = rootView.findViewById(R.id.ll_close);
            ll_cancel_sure = rootView.findViewById(R.id.ll_cancel_sure);
            iv_already_sign = rootView.findViewById(R.id.iv_already_sign);
        }
    }
}
