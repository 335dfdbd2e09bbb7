/*
 * Sends an approval message to a batch of applicants, who arrive as a sticky EventBus list.
 * initData turns that list into an id array and a recipient line, and getData loads the message
 * template for the meeting. The template is shown with its two placeholders coloured. Sending
 * submits the ids, the current user's name and the displayed text, then posts a ManagerMeetEvent
 * carrying the applicants and closes the screen.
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

public class AgreeActivity extends BaseCommonActivity implements View.OnClickListener {
    private CustomTextView tv_back,tv_send_content,tv_sendmsg,tv_send_members;
    private String meetId;
    private ArrayList<ApplyInfo> applyInfoList;
    private String[] applyIds;

    public static void startAgreeActivity(Context context,String meetId){
        Intent intent = new Intent(context,AgreeActivity.class);
        // The extra key is "meetingId", which initView reads back into meetId.
        intent.putExtra("meetingId",meetId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_agree);
        initView();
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
        // Recipients are built from whatever list the sticky event has delivered by now. If none
        // arrived, applyIds stays null and the send button refuses.
        setMembers(applyInfoList);
        getData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_sendmsg) {
            // Covers both a list that never arrived and an empty list, which gives a zero-length
            // applyIds.
            if(applyIds==null || applyIds.length==0){
                ToastUtils.showToast("审批对象不能为空");
                return;
            }
            commit();
        }
    }


    private void getData(){
        HttpOnNextListener httpOnNextListener = new HttpOnNextListener<SmsTemplateBean>() {
            @Override
            public void onNext(SmsTemplateBean smsTemplateBean, String serviceName) {
                // A null response bean throws inside this try and is only logged, leaving the
                // content view unchanged.
                try{
                    if(smsTemplateBean.template!=null){
                        String str_result = smsTemplateBean.template;
                        //特殊改色
                        str_result = str_result.replace("#申请人姓名#", "<font color='#00c5dc' size='24'>#申请人姓名#</font>");
                        str_result = str_result.replace("#二维码短链接#", "<font color='#00c5dc' size='24'>#二维码短链接#</font>");
                        tv_send_content.setText(Html.fromHtml(str_result));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String code, Throwable throwable, String serviceName) {
            }
        };
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).smsTemplate(meetId,2,httpOnNextListener));
    }


    private void commit(){
        // toString() on the styled text drops the colour markup, so the template is sent as plain
        // text with its placeholders intact.
        final String template = tv_send_content.getText().toString();
        HttpOnNextListener httpOnNextListener = new HttpOnNextListener<String>() {
            @Override
            public void onNext(String ok, String serviceName) {
                // Posted only after the server accepts, with the same list that produced applyIds.
                EventBus.getDefault().post(new ManagerMeetEvent(ManagerMeetEvent.AGREE_TYPE, applyInfoList));
                ToastUtils.showToast("发送成功");
                finish();
            }
            @Override
            public void onError(String code, Throwable throwable, String serviceName) {
            }
        };
        // The sender name comes from the logged-in user info held by BaseInfoApplication.
        String userName = BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserInfo().getName();
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).applyApproval(meetId,applyIds,2,userName,template,httpOnNextListener));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArrayList<ApplyInfo> tempApplyInfoList) {
        // Only stores the list; setMembers reads it in initData, so it must arrive before then to
        // fill the recipients.
        applyInfoList = tempApplyInfoList;
        EventBus.getDefault().removeStickyEvent(tempApplyInfoList);
    }

    /**
     * Builds applyIds in list order along with a comma-separated name line. For example,
     * applicants A and B give "收件人：A,B". A null list leaves both applyIds and the line untouched.
     */
    private void setMembers(ArrayList<ApplyInfo> data ){
        if(data!=null){
            applyIds = new String[data.size()];
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.size(); i++) {
                applyIds[i] = data.get(i).applyId+"";
                sb.append(data.get(i).name);
                if(i!=data.size()-1){
                    sb.append(",");
                }
            }
            if(tv_send_members!=null){
                tv_send_members.setText("收件人："+sb.toString());
            }

        }
    }
}
