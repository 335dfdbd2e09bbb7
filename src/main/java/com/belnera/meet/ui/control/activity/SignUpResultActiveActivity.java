/*
 * Shows the result of checking one applicant in to a meeting and lets the organizer view or
 * annotate that registration. startSignUpResultActivity passes the meeting id, the application id
 * and an isCheck flag. The branch meetings and the registration's field list arrive separately
 * through the sticky BranchMeetSignEvent handled by receiveContactData. When isCheck is false the
 * screen shows a fixed failure at once. Otherwise addView builds rows from the registration
 * fields, getData submits the check-in through MeetApiImp.signinDo, and setData switches the
 * layout on the returned code. The remark row and the add/edit button follow notes delivered
 * through ManagerMeetEvent.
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
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.BranchMeetBean;
import com.belnera.meet.net.meet.bean.FiledsBean;
import com.belnera.meet.net.meet.bean.SignUpInfoActiveBean;
import com.belnera.meet.net.meet.bean.SigndoBean;
import com.belnera.meet.ui.event.ManagerMeetEvent;
import com.belnera.meet.ui.util.BranchMeetSignEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignUpResultActiveActivity extends BaseCommonActivity{

    ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;
    /**
     * Branch meetings from the sticky event. They are sent with the check-in request and decide
     * whether the branch-name line is shown.
     */
    ArrayList<BranchMeetBean> meets;
    /**
     * Registration details whose fields addView turns into rows.
     */
    SignUpInfoActiveBean info;
    /**
     * Current remark text. It is passed to AddRecoderActivity and replaced by ADD_RECORD_TYPE
     * events.
     */
    String record;
    /**
     * Value view of the "remark" text field, or null when the registration has none. Whether it is
     * set decides whether the add/edit button appears.
     */
    CustomTextView record_view;
    /**
     * Branch names collected by receiveContactData, each followed by a space and trimmed when
     * shown.
     */
    StringBuilder sb=new StringBuilder();
    /**
     * When false, the scanned code does not belong to this meeting and no request is made.
     */
    private boolean isCheck;
    private String meetId;
    private String applyId;

    public static void startSignUpResultActivity(Context context, String meetId, String applyId, boolean isCheck){
        // These keys must match the ones read in initView.
        Intent intent=new Intent(context,SignUpResultActiveActivity.class).putExtra("meetId",meetId).putExtra("applyId",applyId).putExtra("isCheck",isCheck);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signupresultactive);

    }

    @Override
    protected void initView() {
        // isCheck defaults to false when the extra is missing, which sends initData to the failure
        // layout.
        isCheck = getIntent().getBooleanExtra("isCheck", false);
        meetId=getIntent().getStringExtra("meetId");
        applyId=getIntent().getStringExtra("applyId");

        viewHolder=new ViewHolder(mRootView);
        titleBarViewHolder=getTitleBarViewHolder();
        titleBarViewHolder.setTitleText("核销签到");

        viewHolder.tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LinkedHashMap keeps the parameters in insertion order when iterated. applyName
                // is sent empty and entryType is fixed at "2".
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("applyId", applyId);
                map.put("applyName", "");
                map.put("meetId", meetId);
                map.put("entryType", "2");
                map.put("orgId", "" + BaseApplication.getInstance().getInnerFirmId());
                // The detail page path is appended to the meetInfoEntry base from the system
                // config, and getH5Url then combines that path with the map.
                String urlH5 = WebViewMeetActivity.getH5Url(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetInfoEntry + "/meetingSignUpDetail", map);
                WebJSActivity.activityLauncher(mContext,urlH5);
            }
        });

        viewHolder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the remark editor with the current text. onEventMainThread applies
                // ADD_RECORD_TYPE events that carry a new note.
                AddRecoderActivity.startAddRecoderActivity(SignUpResultActiveActivity.this,applyId,record);
            }
        });
    }

    @Override
    protected void initData() {
        if(isCheck){
            // addView runs before the request, so setData can later override the tv_add visibility
            // that addView set; e.g. code 540304 hides the button even when a remark row exists.
            addView();
            getData();
        }else{
            // This path uses the failure image, the failure text and a single close button,
            // without contacting the server.
            titleBarViewHolder.setTitleText("签到失败");
            viewHolder.iv_result_fail.setImageResource(R.mipmap.icon_sign_fail);
            viewHolder.tv_fail_content.setText("非本次会议签到二维码");
            viewHolder.tv_add.setVisibility(View.GONE);
            viewHolder.tv_close.setBackgroundResource(R.drawable.confirm_meet_ok);
        }

    }

    private void getData() {
        BaseApplication.getHttpManager().executNetworkRequests( new MeetApiImp(mContext).signinDo(meetId,applyId,meets, new HttpOnNextListener<SigndoBean>() {
            @Override
            public void onNext(SigndoBean result, String method) {
                // A null result leaves the screen as addView left it, and so does the error
                // callback.
                if(result!=null) {
                    setData(result);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));


    }

    private void setData(SigndoBean result) {
        // The numeric code is narrowed to int so it can be switched on. Any code not listed below
        // leaves the layout unchanged.
        int code = (int) result.code;
        switch (code){
            case 200:
                viewHolder.ll_fail_noapply.setVisibility(View.GONE);
                viewHolder.ll_other.setVisibility(View.VISIBLE);
                viewHolder.iv_result.setImageResource(R.mipmap.icon_meet_signsuccess);
                viewHolder.tv_result.setText("签到成功");
                titleBarViewHolder.setTitleText("签到成功");
                // The branch line is hidden when there is no branch list, or when the only branch
                // has id "master" and name "会议签到". For example, branches "A" and "B" show "A B".
                if(meets!=null){
                    if(meets.size()==1&&meets.get(0).branchId.equals("master")&&meets.get(0).branchName.equals("会议签到")){
                        viewHolder.tv_meetplacename.setVisibility(View.GONE);
                    }else {
                        viewHolder.tv_meetplacename.setVisibility(View.VISIBLE);
                        viewHolder.tv_meetplacename.setText(sb.toString().trim());
                    }
                }else {
                    viewHolder.tv_meetplacename.setVisibility(View.GONE);
                }


                break;
            // No registration was found: ll_fail_noapply replaces ll_other and the remark button
            // is hidden.
            case 540304:
                viewHolder.ll_fail_noapply.setVisibility(View.VISIBLE);
                viewHolder.ll_other.setVisibility(View.GONE);
                viewHolder.iv_result.setImageResource(R.mipmap.icon_sign_fail);
                viewHolder.tv_result.setText("未找到报名信息，请确认是否报名");
                titleBarViewHolder.setTitleText("签到失败");
                viewHolder.tv_add.setVisibility(View.GONE);
                break;
            // Same failure panel as 540304, but tv_add keeps whatever state addView gave it.
            case 540307:
                viewHolder.ll_fail_noapply.setVisibility(View.VISIBLE);
                viewHolder.ll_other.setVisibility(View.GONE);
                viewHolder.iv_result.setImageResource(R.mipmap.icon_sign_fail);
                viewHolder.tv_result.setText("未确认参会");
                titleBarViewHolder.setTitleText("签到失败");
                break;
            // This case and 540309 below keep the detail panel ll_other visible and show the
            // branch line under the same rule as code 200.
            case 540308:
                viewHolder.ll_fail_noapply.setVisibility(View.GONE);
                viewHolder.ll_other.setVisibility(View.VISIBLE);
                viewHolder.iv_result.setImageResource(R.mipmap.icon_sign_fail);
                viewHolder.tv_result.setText("该报名人已取消参会");
                titleBarViewHolder.setTitleText("签到失败");

                if(meets!=null){
                    if(meets.size()==1&&meets.get(0).branchId.equals("master")&&meets.get(0).branchName.equals("会议签到")){
                        viewHolder.tv_meetplacename.setVisibility(View.GONE);
                    }else {
                        viewHolder.tv_meetplacename.setVisibility(View.VISIBLE);
                        viewHolder.tv_meetplacename.setText(sb.toString().trim());
                    }
                }else {
                    viewHolder.tv_meetplacename.setVisibility(View.GONE);
                }
                break;
            case 540309:
                viewHolder.ll_fail_noapply.setVisibility(View.GONE);
                viewHolder.ll_other.setVisibility(View.VISIBLE);
                viewHolder.iv_result.setImageResource(R.mipmap.icon_sign_fail);
                viewHolder.tv_result.setText("重复签到");
                titleBarViewHolder.setTitleText("签到失败");
                if(meets!=null){
                    if(meets.size()==1&&meets.get(0).branchId.equals("master")&&meets.get(0).branchName.equals("会议签到")){
                        viewHolder.tv_meetplacename.setVisibility(View.GONE);
                    }else {
                        viewHolder.tv_meetplacename.setVisibility(View.VISIBLE);
                        viewHolder.tv_meetplacename.setText(sb.toString().trim());
                    }
                }else {
                    viewHolder.tv_meetplacename.setVisibility(View.GONE);
                }
                break;
        }

    }

    private void addView() {
        if (info != null) {
            // Only fields of type "text" and "mobile" produce rows. Other types are skipped, and
            // rows follow the list order.
            List<FiledsBean> fields = info.fields;
            if (fields != null && fields.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                for (FiledsBean filedsBean : fields) {
                    if (filedsBean.fieldType.equals("text")) {
                        View view =  inflater.inflate(R.layout.item_confirm_txt, null);
                        CustomTextView tv_dec = view.findViewById(R.id.tv_dec);
                        CustomTextView tv_name = view.findViewById(R.id.tv_name);
                        tv_dec.setText(filedsBean.fieldName);
                        tv_name.setText(filedsBean.fieldValue);
                        viewHolder.ll_contains.addView(view);
                        // The remark field's value and view are remembered so later
                        // ADD_RECORD_TYPE events can update this row in place.
                        if (filedsBean.fieldCode.equals("remark")){
                            record=filedsBean.fieldValue;
                            record_view=tv_name;
                        }
                    }
                    if (filedsBean.fieldType.equals("mobile")) {
                        View view =  inflater.inflate(R.layout.activity_confirm_phone, null);
                        CustomTextView tv_dec = view.findViewById(R.id.tv_dec);
                        CustomTextView tv_name = view.findViewById(R.id.tv_mobile);
                        tv_dec.setText(filedsBean.fieldName);
                        tv_name.setText(filedsBean.fieldValue);
                        // Copied into a final local so each row's listener dials its own number.
                        // An empty number is ignored on tap.
                        final String num = filedsBean.fieldValue;
                        tv_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(!TextUtils.isEmpty(num)){
                                    IntentUtils.call(mContext,num,mRootView);
                                }
                            }
                        });
                        viewHolder.ll_contains.addView(view);
                    }
                }

            }
        }
        // With no remark row only the close button is offered, with the confirm_meet_ok
        // background. Otherwise both buttons show, and the label reads add or edit depending on
        // whether the remark is empty.
        if(record_view==null){
            viewHolder.tv_add.setVisibility(View.GONE);
            viewHolder.tv_close.setBackgroundResource(R.drawable.confirm_meet_ok);
        }else {
            viewHolder.tv_add.setVisibility(View.VISIBLE);
            viewHolder.tv_close.setBackgroundResource(R.drawable.confirm_meet_close);
            if (TextUtils.isEmpty(record)){
                viewHolder.tv_add.setText("添加备注");
            }else {
                viewHolder.tv_add.setText("编辑备注");
            }

        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveContactData(BranchMeetSignEvent event) {
        meets = event.getData();
        info=event.getBean();
        // Names are appended each time an event arrives. For example, branches "A" and "B" give "A
        // B ", which setData trims.
        if (meets != null) {
            for (BranchMeetBean bean : meets) {
                sb.append(bean.branchName).append(" ");
            }
        }

        // Removing the sticky event stops a later instance from receiving the same registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ManagerMeetEvent event) {
        if (event.getType()==ManagerMeetEvent.ADD_RECORD_TYPE){
            // record is replaced even when empty, and the row and button label follow it.
            record = event.getRecord();
            // Without a remark row there is no view to update, so only record changes.
            if (record_view!=null){
                record_view.setText(record);
                if (TextUtils.isEmpty(record)){
                    viewHolder.tv_add.setText("添加备注");
                }else {
                    viewHolder.tv_add.setText("编辑备注");
                }
            }
        }
    }

    /**
     * Looks up the result layout's views once from the root view, so the click handlers and
     * setData can reach them directly.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_close;
        public CustomTextView tv_add;
        public LinearLayout ll_botm;
        public ImageView iv_result_fail;
        public CustomTextView tv_fail_content;
        public LinearLayout ll_fail_noapply;
        public ImageView iv_result;
        public CustomTextView tv_meetplacename;
        public CustomTextView tv_result;
        public CustomTextView tv_more;
        public LinearLayout ll_contains;
        public LinearLayout ll_other;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_close=(CustomTextView)rootView.findViewById(R.id.tv_close);
            this.tv_add=(CustomTextView)rootView.findViewById(R.id.tv_add);
            this.ll_botm=(LinearLayout)rootView.findViewById(R.id.ll_botm);
            this.iv_result_fail=(ImageView)rootView.findViewById(R.id.iv_result_fail);
            this.tv_fail_content=(CustomTextView)rootView.findViewById(R.id.tv_fail_content);
            this.ll_fail_noapply=(LinearLayout)rootView.findViewById(R.id.ll_fail_noapply);
            this.iv_result=(ImageView)rootView.findViewById(R.id.iv_result);
            this.tv_meetplacename=(CustomTextView)rootView.findViewById(R.id.tv_meetplacename);
            this.tv_result=(CustomTextView)rootView.findViewById(R.id.tv_result);
            this.tv_more=(CustomTextView)rootView.findViewById(R.id.tv_more);
            this.ll_contains=(LinearLayout)rootView.findViewById(R.id.ll_contains);
            this.ll_other=(LinearLayout)rootView.findViewById(R.id.ll_other);

        }
    }

}
