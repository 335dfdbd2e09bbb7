/*
 * Hosts the QR capture fragment declared in the layout and adds title-bar buttons for cancelling,
 * opening the album and toggling the flashlight. The screen is started for a result with
 * REQUEST_CODE_LOCAL. This class sets no result itself; album and flashlight actions are passed
 * straight to the fragment.
 */
package com.belnera.dalbedor.sh.wode.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.qrscan.view.CaptureFragment;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 扫描二维码
 */
public class QrScannerActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Request code the caller checks in onActivityResult to recognise results from this screen.
     */
    public static final int REQUEST_CODE_LOCAL = 0x000142;

    private CaptureFragment captureFragment;


    private CustomTextView tv_light;
    /**
     * Flashlight state as last requested; it starts off and is flipped on each tap of the light
     * button.
     */
    private boolean isOpen = false;

    public static void activityLauncher(Activity context) {

        Intent intent = new Intent(context, QrScannerActivity.class);
        intent.putExtra("isGetBitmap", false);
        context.startActivityForResult(intent, REQUEST_CODE_LOCAL);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
    }

    @Override
    protected void initView() {

        // Found by id in the content view, so it needs the layout set in onCreate; the listeners
        // below call it directly.
        captureFragment = (CaptureFragment)
                getSupportFragmentManager().findFragmentById(R.id.captureFragment);

        tv_light = (CustomTextView) findViewById(R.id.tv_light);
        tv_light.setOnClickListener(this);

        CustomTextView titleBarTvBtnLeft = CustomButtons.getTitleBarTvBtn(mContext, "取消");
        final TextView titleBarAlbumBtn = CustomButtons.getTitleBarTvBtn(mContext, "相册");

        titleBarAlbumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album selection is handled entirely by the fragment.
                captureFragment.openAlbum();
            }
        });

        getTitleBarViewHolder().addBtnToTitleBar(titleBarAlbumBtn, false);
        getTitleBarViewHolder().addBtnToTitleBar(titleBarTvBtnLeft, true);
        getTitleBarViewHolder().setTitleText("扫描二维码");

        titleBarTvBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Replaces the listener set above, so taps on the light button run this toggle. After each
        // tap, the fragment's flashlight, the view's selected state and its text all follow
        // isOpen.
        tv_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = !isOpen;
                captureFragment.openFlastlight(isOpen);
                v.setSelected(isOpen);
                tv_light.setText(isOpen ? "轻触关闭" : "轻触点亮");
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {

    }


}
