/*
 * Screen that shows a sign-in QR code for a meeting. The launcher passes the id, name and type as
 * extras; initView reads them and fills in the title bar and the meeting name. initData then
 * builds the sign-in page URL from the configured base address plus the meeting id, type and firm
 * id, and renders it as a 240dp black-on-white QR bitmap. initData depends on the fields set in
 * initView, so it must run after it.
 */
package com.belnera.meet.ui.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.qrscan.createqr.CreateQrImage;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;

import java.util.LinkedHashMap;

/**
 * 会议签到二维码（免确认会议type=1、无需报名会议type=3）：参会人扫码打开会议签到页（customConfig.meetingSignIn）
 */
public class QRCodeActivity extends BaseCommonActivity {

    private String meetId;
    private String meetName;
    private int type;

    public static void startQRCodeActivity(Activity activity, String meetId, String meetName, int type) {
        Intent intent = new Intent(activity, QRCodeActivity.class);
        intent.putExtra("meetId", meetId);
        intent.putExtra("meetName", meetName);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meet_activity_qrcode);
    }

    @Override
    protected void initView() {
        meetId = getIntent().getStringExtra("meetId");
        meetName = getIntent().getStringExtra("meetName");
        type = getIntent().getIntExtra("type", 1);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("签到二维码");
        ((CustomTextView) mRootView.findViewById(R.id.tv_meet_name)).setText(meetName);
    }

    @Override
    protected void initData() {
        // Insertion order is kept, so whatever walks the map sees meetingId, needConfirm and orgId
        // in that order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("meetingId", meetId);
        // The type goes out as the needConfirm value in text form, so 3 becomes "3".
        map.put("needConfirm", "" + type);
        map.put("orgId", BaseApplication.getInstance().getInnerFirmId() + "");
        String url = WebViewMeetActivity.getH5Url(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetingSignIn, map);
        // The side length is 240dp converted to pixels for the current screen.
        Bitmap bitmap = CreateQrImage.createQRImage(url, DensityUtil.dp2px(240), Color.BLACK, Color.WHITE, 1, null);
        ((ImageView) mRootView.findViewById(R.id.iv_qrcode)).setImageBitmap(bitmap);
    }
}
