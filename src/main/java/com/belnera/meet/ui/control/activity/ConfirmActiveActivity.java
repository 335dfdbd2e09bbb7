/*
 * Shows a registrant's check-in details for an activity-style meeting and lets staff choose which
 * venues to confirm. initView wires the views and records how many static rows the detail
 * container holds. initData then calls getData, whose success callback stores the response in info
 * and passes it to setData. setData rebuilds the dynamic field rows and branchList, then shows
 * either a close-only footer or cancel/confirm buttons. select and unSelect keep the chosen branch
 * ids in set; the confirm click turns them into BranchMeetBean entries, posts them as a sticky
 * event together with info, and opens the result screen, while an add-record ManagerMeetEvent
 * reloads everything.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.exception.ApiException;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.ApplyBranchBean;
import com.belnera.meet.net.meet.bean.BranchMeetBean;
import com.belnera.meet.net.meet.bean.FiledsBean;
import com.belnera.meet.net.meet.bean.SignUpInfoActiveBean;
import com.belnera.meet.ui.control.adapter.ConfirmMeetActiveAdaper;
import com.belnera.meet.ui.control.view.MeetScrollListView;
import com.belnera.meet.ui.event.ManagerMeetEvent;
import com.belnera.meet.ui.util.BranchMeetSignEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmActiveActivity extends BaseCommonActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    private String applyId;
    private String meetId;
    private String reportName;

    ConfirmMeetActiveAdaper adaper;
    /**
     * Venue entries built by setData. Its size decides whether confirm demands a selection and
     * whether the default master entry is sent instead.
     */
    ArrayList<ApplyBranchBean> branchList = new ArrayList<>();
    /**
     * Chosen branch ids, filled only through select and unSelect. Being a HashSet, confirm emits
     * entries in hash order rather than tap order, and an id with no matching branchId in
     * branchList produces no entry.
     */
    HashSet<String> set = new HashSet<>();
    private String record;
    /**
     * Last successful response. It stays null until the first request succeeds, and confirm posts
     * whatever it holds at that moment.
     */
    SignUpInfoActiveBean info;
    /**
     * Number of children ll_contains has straight from the layout, before any field rows are
     * inserted.
     */
    private int baseContainsCount;

    /**
     * The three ids travel as string extras and are read back under the same keys in initView.
     */
    public static void startConfirmActivity(Context context, String meetId, String applyId, String reportName) {
        context.startActivity(new Intent(context, ConfirmActiveActivity.class).putExtra("applyId", applyId).putExtra("meetId", meetId).putExtra("reportName", reportName));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_active);
    }

    @Override
    protected void initView() {
        applyId = getIntent().getStringExtra("applyId");
        meetId = getIntent().getStringExtra("meetId");
        reportName = getIntent().getStringExtra("reportName");

        viewHolder = new ViewHolder(mRootView);
        // Counted before setData adds anything, so later reloads can strip exactly the inserted
        // rows and keep the layout's own children.
        baseContainsCount = viewHolder.ll_contains.getChildCount();
        getTitleBarViewHolder().setTitleText("核销信息");

        viewHolder.tv_cancel.setOnClickListener(this);
        viewHolder.tv_ok.setOnClickListener(this);
        viewHolder.tv_more.setOnClickListener(this);
        viewHolder.ll_close.setOnClickListener(this);

        adaper = new ConfirmMeetActiveAdaper(mContext);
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
            // With venues on offer, at least one must be chosen; with no venues the click goes
            // straight through to the default entry below.
            if (branchList.size() != 0 && set.size() == 0) {
                ToastUtils.showToast("请选择签到会场");
                return;
            }
            ArrayList<BranchMeetBean> arr = new ArrayList<>();
            // For each selected id, the inner loop copies only the first branch whose branchId
            // matches, then breaks.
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
            // No venues at all means the whole meeting is confirmed as one "master" entry.
            if (branchList.size() == 0) {
                BranchMeetBean branchMeetBean = new BranchMeetBean();
                branchMeetBean.branchId = "master";
                branchMeetBean.branchName = "会议签到";
                arr.add(branchMeetBean);
            }
            // Sticky posting keeps this event available to subscribers that register later, such
            // as the screen opened on the next line.
            EventBus.getDefault().postSticky(new BranchMeetSignEvent(arr, info));
            SignUpResultActiveActivity.startSignUpResultActivity(this, meetId, applyId, true);
            finish();

        } else if (id == R.id.tv_more) {
            // LinkedHashMap keeps the parameters in insertion order when getH5Url builds the
            // detail page address on top of the configured meetInfoEntry base.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("applyId", applyId);
            map.put("applyName", "");
            map.put("meetId", meetId);
            map.put("entryType", "2");
            // String concatenation turns the firm id into text for the query map.
            map.put("orgId", "" + BaseApplication.getInstance().getInnerFirmId());
            String urlH5 = WebViewMeetActivity.getH5Url(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetInfoEntry + "/meetingSignUpDetail", map);
            WebJSActivity.activityLauncher(mContext, urlH5);

        }
    }

    private void getData() {

        // Loads the activity application by both meetId and applyId; results arrive through the
        // listener below.
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).meetactiveApply(meetId, applyId, new HttpOnNextListener<SignUpInfoActiveBean>() {

            @Override
            public void onNext(SignUpInfoActiveBean result, String method) {
                // info is stored before rendering, so confirm has the same bean that produced the
                // current screen.
                info = result;
                setData(result);
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // Only code 540319 that carries an ApiException gets a dialog, whose button closes
                // the screen; any other failure leaves the current contents in place.
                if (code.equals("540319")) {
                    if (e instanceof ApiException) {
                        DialogUtils.createAlertDialog(mContext, "", ((ApiException) e).getDisplayMessage(),
                                new CustomWidthAlertDialog.OnBtnClickListener("知道了") {

                                    @Override
                                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                                        finish();
                                    }
                                }).show();
                    }

                }
            }

        }));

    }

    private void setData(SignUpInfoActiveBean bean) {
        // A null result changes nothing, so earlier rows, list and footer stay as they were.
        if (bean != null) {
            branchList.clear();
            // Removes only rows added by a previous load: with 3 static children and 5 field rows,
            // getChildCount is 8, so 8 − 3 = 5 views are removed starting at index 3.
            viewHolder.ll_contains.removeViews(baseContainsCount, viewHolder.ll_contains.getChildCount() - baseContainsCount);

            List<FiledsBean> fields = bean.fields;
            if (fields != null && fields.size() > 0) {

                LayoutInflater inflater;
                inflater = LayoutInflater.from(mContext);

                for (FiledsBean filedsBean : fields) {

                    // Each "text" field becomes a label/value row. A field coded "remark" also has
                    // its value kept in record. Field types other than "text" and "mobile" produce
                    // no row.
                    if (filedsBean.fieldType.equals("text")) {
                        View containView = inflater.inflate(R.layout.item_confirm_txt, null);
                        CustomTextView tv_dec = (CustomTextView) containView.findViewById(R.id.tv_dec);
                        CustomTextView tv_name = (CustomTextView) containView.findViewById(R.id.tv_name);
                        tv_dec.setText(filedsBean.fieldName);
                        tv_name.setText(filedsBean.fieldValue);
                        viewHolder.ll_contains.addView(containView);
                        if (filedsBean.fieldCode.equals("remark")) {
                            record = filedsBean.fieldValue;
                        }

                    }

                    if (filedsBean.fieldType.equals("mobile")) {
                        // Each mobile row gets its own listener over its own value, so tapping a
                        // number dials that row's number, and an empty value does nothing.
                        View containView = inflater.inflate(R.layout.activity_confirm_phone, null);
                        CustomTextView tv_dec = (CustomTextView) containView.findViewById(R.id.tv_dec);
                        CustomTextView tv_name = (CustomTextView) containView.findViewById(R.id.tv_mobile);
                        tv_dec.setText(filedsBean.fieldName);
                        tv_name.setText(filedsBean.fieldValue);
                        String num = filedsBean.fieldValue;
                        tv_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(num)) {
                                    IntentUtils.call(mContext, num, mRootView);
                                }

                            }
                        });

                        viewHolder.ll_contains.addView(containView);
                    }


                }
            }

            // Reporting with server branches: a synthetic "register" entry named after reportName
            // comes first, signed in when reported is true, followed by the server branches.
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

            // The adapter is refreshed only for a non-empty list; when empty, the section is
            // hidden and the adapter keeps its previous data.
            if (this.branchList.size() > 0) {
                viewHolder.ll_applyinfo.setVisibility(View.VISIBLE);
                this.adaper.setData(this.branchList);
            } else {
                viewHolder.ll_applyinfo.setVisibility(View.GONE);
            }
            // If every entry is already signed in, nothing is left to confirm, so only the close
            // button shows; one unsigned entry brings back cancel/confirm.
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
                // With no venues, status 4 shows the close button and the already-signed badge.
                // Any other status leaves both footers as the layout defines them.
                if (4 == bean.status) {
                    viewHolder.ll_close.setVisibility(View.VISIBLE);
                    viewHolder.ll_cancel_sure.setVisibility(View.GONE);
                    viewHolder.iv_already_sign.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Removing an id that was never selected leaves set unchanged.
     */
    public void unSelect(String id) {
        if (set.contains(id)) {
            set.remove(id);
        }
    }

    /**
     * Adding an id already present has no effect, since set holds each id once.
     */
    public void select(String id) {
        set.add(id);
    }

    //接收Eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ManagerMeetEvent event) {
        // Only ADD_RECORD_TYPE reacts, by re-running the request. The rebuild in setData replaces
        // rows and branchList rather than duplicating them, but set is left as it was.
        int type = event.getType();

        if (type == ManagerMeetEvent.ADD_RECORD_TYPE) {
            getData();

        }
    }

    /**
     * Resolves every view from the inflated root once, so the rest of the activity reads fields
     * instead of repeating findViewById.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_cancel;
        public CustomTextView tv_ok;
        public LinearLayout ll_botm;
        public CustomTextView tv_more;
        public LinearLayout ll_contains;
        public ImageView iv_already_sign;
        public MeetScrollListView list_meets;
        public LinearLayout ll_applyinfo;
        public LinearLayout ll_close;
        public LinearLayout ll_cancel_sure;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.ll_close = (LinearLayout) rootView.findViewById(R.id.ll_close);
            this.tv_cancel = (CustomTextView) rootView.findViewById(R.id.tv_cancel);
            this.tv_ok = (CustomTextView) rootView.findViewById(R.id.tv_ok);
            this.ll_cancel_sure = rootView.findViewById(R.id.ll_cancel_sure);
            this.ll_botm = rootView.findViewById(R.id.ll_botm);
            this.tv_more = (CustomTextView) rootView.findViewById(R.id.tv_more);
            this.ll_contains = (LinearLayout) rootView.findViewById(R.id.ll_contains);
            this.iv_already_sign = (ImageView) rootView.findViewById(R.id.iv_already_sign);
            this.list_meets = (MeetScrollListView) rootView.findViewById(R.id.list_meets);
            ll_applyinfo = rootView.findViewById(R.id.ll_applyinfo);

        }
    }
}
