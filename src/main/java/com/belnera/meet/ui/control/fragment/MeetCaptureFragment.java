/*
 * Handles one decoded QR code during meeting sign-in checks. It reads the meeting id from the
 * hosting scanner screen and parses the scanned text as JSON whose content field is itself a JSON
 * string. It opens the confirmation screen only when an applyId is present and the code's
 * meetingId matches; any other outcome, including a parse failure, opens the result screen. When
 * the host is a MeetScannerActivity, the scanner is finished after either branch.
 */
package com.belnera.meet.ui.control.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnera.component.qrscan.view.CaptureFragment;
import com.belnera.meet.ui.control.activity.ConfirmActiveActivity;
import com.belnera.meet.ui.control.activity.MeetScannerActivity;
import com.belnera.meet.ui.control.activity.SignUpResultActivity;
import com.belnera.meet.ui.util.MeetQrResultParser;
import com.google.zxing.Result;

/**
 * 会议核销签到的扫码：参会人的签到二维码为 {"type":2,"content":"{\"meetingId\":..,\"applyId\":..}"}。
 * 本会议的二维码进入核销信息确认；其他二维码显示"非本次会议签到二维码"
 */
public class MeetCaptureFragment extends CaptureFragment {

    @Override
    protected void handleDecode(Result result, Bitmap barcode) {
        Activity activity = getActivity();
        // Outside a MeetScannerActivity there is no meeting id to compare against, so the scan is
        // ignored and nothing is started.
        if (!(activity instanceof MeetScannerActivity)) {
            return;
        }
        MeetScannerActivity scannerActivity = (MeetScannerActivity) activity;
        String meetId = scannerActivity.getMeetId();
        String applyId = null;
        String codeMeetId = null;
        // If parsing throws before the ids are read, they stay null and the code is treated as not
        // belonging to this meeting.
        try {
            MeetQrResultParser.QrResultBean bean = JSON.parseObject(result.getText(), MeetQrResultParser.QrResultBean.class);
            // A type other than 2 or empty content leaves both ids null; content is parsed a
            // second time because it holds a JSON string, not an object.
            if (bean != null && bean.type == 2 && !TextUtils.isEmpty(bean.content)) {
                JSONObject content = JSON.parseObject(bean.content);
                codeMeetId = content.getString("meetingId");
                applyId = content.getString("applyId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TextUtils.equals counts two nulls as equal, so the applyId check is what rejects id-less
        // codes. Example: with meetId "12", a code with meetingId "12" and applyId "7" goes to
        // confirmation, while meetingId "13" goes to the result screen.
        if (!TextUtils.isEmpty(applyId) && TextUtils.equals(codeMeetId, meetId)) {
            ConfirmActiveActivity.startConfirmActivity(activity, meetId, applyId, scannerActivity.getReportName());
        } else {
            // applyId is passed as parsed and may be null here.
            SignUpResultActivity.startSignUpResultActivity(activity, meetId, applyId, false);
        }
        activity.finish();
    }
}
