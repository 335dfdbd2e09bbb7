/*
 * Lets an organizer write one text message and send it as a group SMS to a list of meeting
 * applicants. The meeting id arrives as an Intent extra through startSendSMSActivity. The
 * recipient list arrives separately as a sticky EventBus event: onMeetingMemberList stores it in
 * applyInfoList and redraws the recipient line. A TextWatcher keeps a live character count, and
 * onClick checks the trimmed text. sendMsg then posts the meeting id, the recipients' applyIds and
 * the text through MeetApiImp.sendGroupSms, and closes the screen once the call reports success.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.ScEditText;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.ApplyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendSMSAcivity extends BaseCommonActivity implements View.OnClickListener {

    private TitleBarViewHolder titleBarViewHolder;
    private ScEditText et_content;
    private TextView tv_msg_count;
    private TextView tv_recipient;
    private String meetingId;
    /**
     * Recipients from the sticky event. It stays null until onMeetingMemberList runs, and in that
     * case sendMsg refuses to send.
     */
    private ArrayList<ApplyInfo> applyInfoList;

    public static void startSendSMSActivity(Context context,String meetingId) {
        // The extra key "meetingId" must match the one initData reads.
        context.startActivity(new Intent(context, SendSMSAcivity.class).putExtra("meetingId",meetingId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_smsacivity);
    }

    @Override
    protected void initView() {
        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        titleBarViewHolder.setTitleText("短信群发");

        et_content = (ScEditText) findViewById(R.id.et_content);
        tv_msg_count = (TextView) findViewById(R.id.tv_msg_count);
        tv_recipient = (TextView) findViewById(R.id.tv_recipient);
        findViewById(R.id.tv_send).setOnClickListener(this);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // The count uses the raw, untrimmed length, so it can differ from the trimmed
                // length onClick checks. Above 140 the counter is put in its selected state.
                tv_msg_count.setSelected(length > 140);
                tv_msg_count.setText(length + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        meetingId = getIntent().getStringExtra("meetingId");
        // applyInfoList may still be null here, which leaves the recipient line empty;
        // onMeetingMemberList fills it when the list arrives.
        setRecipientText(applyInfoList);
    }

    private void setRecipientText(ArrayList<ApplyInfo> dataList) {
        if (tv_recipient != null) {
            StringBuffer sb = new StringBuffer();
            if (dataList != null && dataList.size() > 0) {
                // Sorts the shared list in place by ascending index, with null entries placed
                // last; e.g. indexes 3, 1, null become 1, 3, null, which is also the order sendMsg
                // sends them in.
                Collections.sort(dataList, new Comparator<ApplyInfo>() {
                    @Override
                    public int compare(ApplyInfo o1, ApplyInfo o2) {
                        if (o1 == o2) {
                            return 0;
                        } else if (o1 == null) {
                            return 1;
                        } else if (o2 == null) {
                            return -1;
                        }
                        if ((o1.index > o2.index)) {
                            return 1;
                        } else if (o1.index < o2.index) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                sb.append("收件人：");
                for (ApplyInfo applyInfo : dataList) {
                    if (applyInfo != null) {
                        sb.append(applyInfo.name + "、");
                    }
                }
                // Drops the separator after the last name, so "A、B、" becomes "A、B".
                sb.deleteCharAt(sb.length() - 1);
            }
            tv_recipient.setText(sb.toString());
        }
    }

    /**
     * Sticky delivery hands over a list posted before this activity subscribed. Removing it
     * afterwards stops a later screen from receiving the same list again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(ArrayList<ApplyInfo> tempApplyInfoList) {
        applyInfoList = tempApplyInfoList;
        setRecipientText(applyInfoList);
        EventBus.getDefault().removeStickyEvent(tempApplyInfoList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
                String msg = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast("请输入短信内容");
                } else if (msg.length() < 4) {
                    ToastUtils.showToast("短信内容最少4个字");
                } else if (msg.length() > 140) {
                    ToastUtils.showToast("短信内容最多140字");
                } else {
                    sendMsg(msg);
                }
        }
    }

    private void sendMsg(String msg) {
        if (applyInfoList != null && applyInfoList.size() > 0) {
            List<String> applyId = new ArrayList<>();
            for (ApplyInfo applyInfo : applyInfoList) {
                // Each applyId is sent in its string form, one entry per recipient.
                applyId.add(applyInfo.applyId+"");
            }
            executNetworkRequests(new MeetApiImp(mContext).sendGroupSms(meetingId, applyId, msg, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String result, String method) {
                    ToastUtils.showToast("已发送");
                    // The screen closes only on success; the error callback leaves the screen and
                    // its text as they were.
                    finish();
                }

                @Override
                public void onError(String code, Throwable e, String method) {

                }
            }));
        } else {
            ToastUtils.showToast("请重新选择接收人");
        }
    }
}
