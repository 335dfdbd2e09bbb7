/*
 * Screen that rejects a batch of meeting applicants and sends them the rejection message. The
 * applicants arrive as a sticky ArrayList event taken by onEventMainThread. initData turns that
 * list into recipient ids and a name line, and loads the rejection SMS template into the content
 * view. Sending checks that ids exist, submits the approval with status 3 and the shown text as
 * the reason, and on success posts a ManagerMeetEvent with the same list and closes.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.net.meet.bean.SmsTemplateBean;
import com.belnera.meet.ui.event.ManagerMeetEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 取消参会（审批拒绝）：与AgreeActivity相同的界面，给粘性事件传入的报名人发送拒绝短信并提交审批结果
 */
public class RefuseActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * 审批状态：拒绝（同意为2）
     */
    public static final int REFUSE_STATUS = 3;
    /**
     * 短信模版：审批拒绝（同意为2）
     */
    public static final int REFUSE_TEMPLATE = 3;

    private CustomTextView tv_back, tv_send_content, tv_sendmsg, tv_send_members;
    private String meetId;
    private ArrayList<ApplyInfo> applyInfoList;
    /**
     * Runs parallel to applyInfoList: index i holds the id of the i-th applicant. It stays null
     * when no list was received.
     */
    private String[] applyIds;

    /**
     * Only the meeting id travels in the intent; the applicant list must be posted as a sticky
     * event before this screen starts.
     */
    public static void startRefuseActivity(Context context, String meetId) {
        Intent intent = new Intent(context, RefuseActivity.class);
        intent.putExtra("meetingId", meetId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_agree);
    }

    @Override
    protected void initView() {
        meetId = getIntent().getStringExtra("meetingId");
        tv_back = (CustomTextView) findViewById(R.id.tv_back);
        tv_send_content = (CustomTextView) findViewById(R.id.tv_send_content);
        tv_sendmsg = (CustomTextView) findViewById(R.id.tv_sendmsg);
        tv_send_members = (CustomTextView) findViewById(R.id.tv_send_members);
        tv_back.setOnClickListener(this);
        tv_sendmsg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Recipients are shown before the template request, and only if the sticky list has been
        // delivered by now; otherwise applyIds stays null and sending is refused.
        setMembers(applyInfoList);
        getData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_sendmsg) {
            // Null covers a missing list and length 0 covers an empty one; both stop the request.
            if (applyIds == null || applyIds.length == 0) {
                ToastUtils.showToast("审批对象不能为空");
                return;
            }
            commit();
        }
    }

    private void getData() {
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).smsTemplate(meetId, REFUSE_TEMPLATE, new HttpOnNextListener<SmsTemplateBean>() {
            @Override
            public void onNext(SmsTemplateBean smsTemplateBean, String serviceName) {
                if (smsTemplateBean != null && smsTemplateBean.template != null) {
                    // The placeholder text is kept but wrapped in a colored font tag, so it stands
                    // out on screen. A null bean or template leaves the view's text as it was.
                    String str_result = smsTemplateBean.template.replace("#申请人姓名#", "<font color='#00c5dc' size='24'>#申请人姓名#</font>");
                    tv_send_content.setText(Html.fromHtml(str_result));
                }
            }

            @Override
            public void onError(String code, Throwable throwable, String serviceName) {
            }
        }));
    }

    private void commit() {
        // The reason is the displayed text; because fromHtml dropped the tags, it is the plain
        // template with the placeholder still in it.
        String reason = tv_send_content.getText().toString();
        String userName = BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserInfo().getName();
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).applyApproval(meetId, applyIds, REFUSE_STATUS, userName, reason, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String ok, String serviceName) {
                // The same list goes out with REFUSE_TYPE so listeners can update those
                // applicants. On error nothing is shown and the screen stays open.
                EventBus.getDefault().post(new ManagerMeetEvent(ManagerMeetEvent.REFUSE_TYPE, applyInfoList));
                ToastUtils.showToast("发送成功");
                finish();
            }

            @Override
            public void onError(String code, Throwable throwable, String serviceName) {
            }
        }));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArrayList<ApplyInfo> tempApplyInfoList) {
        applyInfoList = tempApplyInfoList;
        // Removing the sticky event stops a later screen from receiving this stale list.
        EventBus.getDefault().removeStickyEvent(tempApplyInfoList);
    }

    private void setMembers(ArrayList<ApplyInfo> data) {
        if (data != null) {
            applyIds = new String[data.size()];
            StringBuilder sb = new StringBuilder();
            // Ids are turned into text and names are joined with commas, so applicants A and B
            // give a recipients line ending in A,B.
            for (int i = 0; i < data.size(); i++) {
                applyIds[i] = data.get(i).applyId + "";
                sb.append(data.get(i).name);
                if (i != data.size() - 1) {
                    sb.append(",");
                }
            }
            tv_send_members.setText("收件人：" + sb.toString());
        }
    }
}
