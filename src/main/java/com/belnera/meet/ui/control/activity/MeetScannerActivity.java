/*
 * Hosts a QR scanning screen around a MeetCaptureFragment declared in the layout. initView reads
 * the meeting id and report name from the intent and finds the fragment. It then wires title bar
 * buttons for cancelling and for picking a code image from the album, plus a tap-to-toggle
 * flashlight label. The fragment does the scanning; this activity forwards button actions to it
 * and exposes the two intent values through getters.
 */
package com.belnera.meet.ui.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.ui.control.fragment.MeetCaptureFragment;

/***
 * 描述：扫描二维码
 */
public class MeetScannerActivity extends BaseCommonActivity implements View.OnClickListener {

    public static final int REQUEST_CODE_LOCAL = 0x142;

    private CustomTextView tv_light;
    private MeetCaptureFragment captureFragment;
    private String meetId;
    private String reportName;

    /**
     * Tracks the flashlight state; it starts off and flips on each tap of tv_light.
     */
    private boolean isOpen = false;

    /**
     * Starts the scanner for a result under REQUEST_CODE_LOCAL, so the caller's onActivityResult
     * must check that code. isGetBitmap is always passed as false.
     */
    public static void activityLauncher(Activity context, String meetId, String reportName) {
        Intent intent = new Intent(context, MeetScannerActivity.class);
        intent.putExtra("isGetBitmap", false);
        intent.putExtra("meetId", meetId);
        intent.putExtra("reportName", reportName);
        context.startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meet_qr);
    }

    @Override
    protected void initView() {

        meetId = getIntent().getStringExtra("meetId");
        reportName = getIntent().getStringExtra("reportName");
        captureFragment = (MeetCaptureFragment) getSupportFragmentManager().findFragmentById(R.id.captureFragment);
        tv_light = (CustomTextView) findViewById(R.id.tv_light);
        tv_light.setOnClickListener(this);

        //标题栏两个按钮：取消和从相册选取二维码图片
        CustomTextView btn_cancel = CustomButtons.getTitleBarTvBtn(mContext, "取消");

        TextView btn_album = CustomButtons.getTitleBarTvBtn(mContext, "相册");
        btn_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureFragment.openAlbum();
            }
        });

        getTitleBarViewHolder().addBtnToTitleBar(btn_album, false);
        getTitleBarViewHolder().addBtnToTitleBar(btn_cancel, true);
        getTitleBarViewHolder().setTitleText("扫描二维码");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置轻触点亮
        tv_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so the fragment, the selected state and the label all
                // receive the new value.
                isOpen = !isOpen;
                captureFragment.openFlastlight(isOpen);
                v.setSelected(isOpen);
                tv_light.setText(isOpen ? "轻触关闭" : "轻触点亮");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * These getters return null until initView has read the intent.
     */
    public String getMeetId() {
        return meetId;
    }

    public String getReportName() {
        return reportName;
    }

}
