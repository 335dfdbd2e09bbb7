/*
 * Shows the result of checking an attendee in to a meeting from a scanned code. A launcher puts
 * meetId, applyId and isCheck into the Intent. initView reads them and wires the buttons, then
 * initData either shows a fixed failure or sends a sign-in request. The response code in
 * SigndoBean picks which result views to show. Branch names arrive separately through a sticky
 * BranchMeetSignEvent, which fills meets (sent with the request) and sb (shown as the meeting
 * place), and the returned mobile number is kept in num for the call button.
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
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.BranchMeetBean;
import com.belnera.meet.net.meet.bean.SigndoBean;
import com.belnera.meet.ui.util.BranchMeetSignEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 签到成功view
 */
public class SignUpResultActivity extends BaseCommonActivity {
    private String meetId;
    private String applyId;
    /**
     * Attendee phone number used by the call button. It is set only for response codes 540308,
     * 540309 and 200, and while it stays empty a tap on the phone text does nothing.
     */
    private String num;
    ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;
    /**
     * When false, initData shows a fixed failure and never contacts the server.
     */
    private boolean isCheck;
    /**
     * Branch names from receiveContactData, each followed by a space; branches "A" and "B" give "A
     * B ", shown trimmed as "A B".
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Branch list from the sticky event, passed as it stands to signinDo; it stays null if the
     * event has not been received.
     */
    ArrayList<BranchMeetBean> meets;

    public static void startSignUpResultActivity(Context activity, String meetId, String applyId, boolean isCheck) {
        // The extra keys here must match the ones initView reads back.
        activity.startActivity(new Intent(activity, SignUpResultActivity.class).putExtra("meetId", meetId).putExtra("applyId", applyId).putExtra("isCheck", isCheck));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupresult);
    }

    @Override
    protected void initView() {
        // The extras are read here, so initView must run before initData, which branches on
        // isCheck.
        isCheck = getIntent().getBooleanExtra("isCheck", false);
        meetId = getIntent().getStringExtra("meetId");
        applyId = getIntent().getStringExtra("applyId");
        viewHolder = new ViewHolder(mRootView);
        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.setTitleText("核销签到");

        viewHolder.ll_botm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //扫码详情
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LinkedHashMap keeps the query parameters in insertion order for getH5Url.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("applyId", applyId);
                map.put("applyName", "");
                map.put("meetId", meetId);
                map.put("entryType", "2");
                // The page base comes from customConfig.meetInfoEntry in the system config, with
                // the detail path appended before the parameters are added.
                String url = WebViewMeetActivity.getH5Url(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetInfoEntry + "/meetingSignUpDetail", map);
                WebJSActivity.activityLauncher(mContext, url);
            }
        });

        //拨打电话
        viewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "", so no call is attempted before a
                // response has set num.
                if (!TextUtils.isEmpty(num)) {
                    IntentUtils.call(mContext, num, mRootView);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // A non-check scan uses the separate failure views (iv_result_fail, tv_fail_content), not
        // the ones setData fills.
        if (isCheck) {
            getData();
        } else {
            titleBarViewHolder.setTitleText("签到失败");
            viewHolder.iv_result_fail.setImageResource(R.mipmap.icon_sign_fail);
            viewHolder.tv_fail_content.setText("非本次会议签到二维码");
        }
    }


    private void getData() {
        MeetApiImp meetApi = new MeetApiImp(mContext);
        // meets is sent with whatever value it holds when the request starts.
        BaseApplication.getHttpManager().executNetworkRequests(meetApi.signinDo(meetId, applyId, meets, new HttpOnNextListener<SigndoBean>() {
            @Override
            public void onNext(SigndoBean result, String method) {
                // A null result or an error leaves every view as inflated, because onError does
                // nothing.
                if (result != null) {
                    setData(result);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    private void setData(SigndoBean result) {
        // The code is cast to int before matching. 540304 and 540307 show the no-application panel
        // and hide the attendee details. 540308, 540309 and 200 hide that panel and fill name,
        // company, phone and place. Any other code changes nothing.
        switch ((int) result.code) {
            case 540304:
                viewHolder.ll_fail_noapply.setVisibility(View.VISIBLE);
                viewHolder.ll_other.setVisibility(View.GONE);
                viewHolder.iv_result.setImageResource(R.mipmap.icon_sign_fail);
                viewHolder.tv_result.setText("未找到报名信息，请确认是否报名");
                titleBarViewHolder.setTitleText("签到失败");


                break;
            case 540307:
                viewHolder.ll_fail_noapply.setVisibility(View.VISIBLE);
                viewHolder.ll_other.setVisibility(View.GONE);
                viewHolder.iv_result.setImageResource(R.mipmap.icon_sign_fail);
                viewHolder.tv_result.setText("未确认参会");
                titleBarViewHolder.setTitleText("签到失败");

                break;
            case 540308:
                viewHolder.ll_fail_noapply.setVisibility(View.GONE);
                viewHolder.ll_other.setVisibility(View.VISIBLE);
                viewHolder.iv_result.setImageResource(R.mipmap.icon_sign_fail);
                viewHolder.tv_result.setText("该报名人已取消参会");
                titleBarViewHolder.setTitleText("签到失败");
                viewHolder.tv_name.setText(result.name);
                viewHolder.tv_phone.setText(result.mobileNo + "");
                // num mirrors the displayed phone text so the call button dials what the user
                // sees.
                num = result.mobileNo + "";
                // sb is read at response time, so the place text lists only branches received
                // before this point.
                viewHolder.tv_meetplacename.setText(sb.toString().trim());
                // The company row is hidden when the company is null or empty rather than shown
                // blank.
                if (!TextUtils.isEmpty(result.company)) {
                    viewHolder.ll_company_name.setVisibility(View.VISIBLE);
                    viewHolder.tv_company_name.setText(result.company);
                } else {
                    viewHolder.ll_company_name.setVisibility(View.GONE);
                }

                break;
            case 540309:
                viewHolder.ll_fail_noapply.setVisibility(View.GONE);
                viewHolder.ll_other.setVisibility(View.VISIBLE);
                viewHolder.iv_result.setImageResource(R.mipmap.icon_sign_fail);
                viewHolder.tv_result.setText("重复签到");
                titleBarViewHolder.setTitleText("签到失败");

                viewHolder.tv_name.setText(result.name);
                if (!TextUtils.isEmpty(result.company)) {
                    viewHolder.ll_company_name.setVisibility(View.VISIBLE);
                    viewHolder.tv_company_name.setText(result.company);
                } else {
                    viewHolder.ll_company_name.setVisibility(View.GONE);
                }
                viewHolder.tv_phone.setText(result.mobileNo + "");
                num = result.mobileNo + "";
                viewHolder.tv_meetplacename.setText(sb.toString().trim());


                break;
            case 200:
                viewHolder.ll_fail_noapply.setVisibility(View.GONE);
                viewHolder.ll_other.setVisibility(View.VISIBLE);
                // Only code 200 uses the success icon; every other handled code uses the failure
                // icon.
                viewHolder.iv_result.setImageResource(R.mipmap.icon_meet_signsuccess);
                viewHolder.tv_result.setText("签到成功");
                titleBarViewHolder.setTitleText("签到成功");
                viewHolder.tv_name.setText(result.name);

                if (!TextUtils.isEmpty(result.company)) {
                    viewHolder.ll_company_name.setVisibility(View.VISIBLE);
                    viewHolder.tv_company_name.setText(result.company);
                } else {
                    viewHolder.ll_company_name.setVisibility(View.GONE);
                }

                viewHolder.tv_phone.setText(result.mobileNo + "");

                num = result.mobileNo + "";
                viewHolder.tv_meetplacename.setText(sb.toString().trim());

                break;

        }
    }


    /**
     * Being sticky, an event posted before this subscriber was registered is still delivered. It
     * is delivered on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveContactData(BranchMeetSignEvent event) {
        meets = event.getData();
        // A null list leaves meets null and sb unchanged.
        if (meets != null) {
            for (BranchMeetBean data : meets) {
                sb.append(data.branchName).append(" ");


            }
        }

        // Removing the sticky event keeps the same branch list from being delivered again to a
        // later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * Looks up the result layout's views once from the root view. A field is null if the layout
     * has no view with that id, because findViewById returns null then.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_left;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;

        public LinearLayout ll_botm;
        public ImageView iv_result_fail;
        public CustomTextView tv_fail_content;
        public LinearLayout ll_fail_noapply;
        public ImageView iv_result;
        public CustomTextView tv_meetplacename;
        public CustomTextView tv_result;
        public CustomTextView tv_more;
        public CustomTextView tv_name;
        public CustomTextView tv_phone;
        public CustomTextView tv_company_name;
        public LinearLayout ll_other;
        public LinearLayout ll_company_name;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);

            this.ll_botm = (LinearLayout) rootView.findViewById(R.id.ll_botm);
            this.iv_result_fail = (ImageView) rootView.findViewById(R.id.iv_result_fail);
            this.tv_fail_content = (CustomTextView) rootView.findViewById(R.id.tv_fail_content);
            this.ll_fail_noapply = (LinearLayout) rootView.findViewById(R.id.ll_fail_noapply);
            this.iv_result = (ImageView) rootView.findViewById(R.id.iv_result);
            this.tv_meetplacename = (CustomTextView) rootView.findViewById(R.id.tv_meetplacename);
            this.tv_result = (CustomTextView) rootView.findViewById(R.id.tv_result);
            this.tv_more = (CustomTextView) rootView.findViewById(R.id.tv_more);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_phone = (CustomTextView) rootView.findViewById(R.id.tv_phone);
            this.tv_company_name = (CustomTextView) rootView.findViewById(R.id.tv_company_name);
            this.ll_other = (LinearLayout) rootView.findViewById(R.id.ll_other);
            this.ll_company_name = (LinearLayout) rootView.findViewById(R.id.ll_company_name);

        }
    }
}
