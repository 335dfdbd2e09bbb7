/*
 * Font size preview screen, built on a shared base activity. A SeekBar picks a scale level, and
 * three sample texts are resized live from their base pixel sizes. initView captures those base
 * sizes, and initData loads the stored level, applies it, then attaches the listeners. On "完成" a
 * changed level is saved to SpUtils and BaseApplication, and a "recreate" string is posted on
 * EventBus. "取消" just closes without saving.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.wode.utils.WodeImageLoader;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.utils.SpUtils;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.PortraitImage;
import com.belnera.component.widget.textview.base.CustomTextView;

import org.greenrobot.eventbus.EventBus;

public class ScaleFontActivity extends com.belnera.component.conmon.ScaleFontActivity {
    //标题左侧按钮
    private TextView barBackBtn;
    //保存按钮
    private CustomTextView submitBtn;
    private SeekBar seekBar;
    /**
     * Upper bound of the SeekBar, so progress runs from 0 to 5.
     */
    private int maxAmount = 5;
    /**
     * Factor between level and SeekBar progress. With 1, level 3 is progress 3.
     */
    private float default_unit = 1;

    /**
     * Level in effect when the screen opened; compared with newFontScaleLevel to decide whether
     * saving is needed.
     */
    private int oldFontScaleLevel;
    /**
     * Pending level chosen on the SeekBar, and the level the preview is drawn with.
     */
    private int newFontScaleLevel;
    private TextView tv_1;
    private PortraitImage iv_1;
    private PortraitImage iv_2;
    private TextView tv_2;
    private PortraitImage iv_3;
    private TextView tv_3;
    private float tv_1TextSize;
    private float tv_2TextSize;
    private float tv_3TextSize;

    public static void startScaleFontActivity(Context context) {
        context.startActivity(new Intent(context, ScaleFontActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_font);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        barBackBtn = CustomButtons.getTitleBarTvBtn(mContext, "取消");
        titleBarViewHolder.addBtnToTitleBar(barBackBtn, true);
        submitBtn = CustomButtons.getTitleBarTvBtn(mContext, "完成");
        tv_1 = (TextView) findViewById(R.id.tv_1);
        iv_1 = (PortraitImage) findViewById(R.id.iv_1);
        iv_2 = (PortraitImage) findViewById(R.id.iv_2);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        iv_3 = (PortraitImage) findViewById(R.id.iv_3);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        titleBarViewHolder.addBtnToTitleBar(submitBtn, false);
        titleBarViewHolder.setTitleText("设置字体大小");
        //机构logo
        String photpoUrl = ImageLoader.buildImageDownloadUrl(BaseApplication.getInstance().getPortrait(), "4");
        WodeImageLoader.load(mContext, iv_1, photpoUrl);

        iv_1.setText(BaseApplication.getInstance().getPortrait());
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setMax(maxAmount);


        // Resolves ic_launcher by name in this app's package. getIdentifier returns 0 when no such
        // mipmap exists.
        int ic_launcher = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());
        iv_2.setImageResource(ic_launcher);
        iv_3.setImageResource(ic_launcher);
        // Base sizes in pixels are captured once, before any scaling. onConfigChanged then always
        // scales from the original size instead of compounding: at 42px, scale 1.2 gives 50.4px,
        // and going back to 1.0 gives 42px again.
        tv_1TextSize = tv_1.getTextSize();
        tv_2TextSize = tv_2.getTextSize();
        tv_3TextSize = tv_3.getTextSize();


    }

    @Override
    protected void initData() {

        // The field starts at 0, so the first call loads the stored level, defaulting to 1. A
        // stored level of 0 looks unloaded, so it is read again on every call.
        if (oldFontScaleLevel == 0) {
            oldFontScaleLevel = newFontScaleLevel = SpUtils.getSPIntData(SpUtils.FONT_SCALE_LEVEL, 1);
        }

        onConfigChanged();

        // Set before the change listener is attached below, so this initial progress fires no
        // callback.
        seekBar.setProgress((int) ((oldFontScaleLevel) * default_unit));
        barBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleFontActivity.this.finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If this activity is registered with EventBus, it is removed first, so the
                // "recreate" post below is not delivered to this closing screen.
                if (EventBus.getDefault().isRegistered(ScaleFontActivity.this)) {
                    EventBus.getDefault().unregister(ScaleFontActivity.this);
                }

                // An unchanged level skips saving and the recreate post; the screen simply closes.
                if (oldFontScaleLevel != newFontScaleLevel) {
                    SpUtils.saveSPIntData(SpUtils.FONT_SCALE_LEVEL, newFontScaleLevel);
                    BaseApplication.getInstance().setFontScaleLevel(newFontScaleLevel);
                    BaseApplication.getInstance().setFontScale(getFontScaleByLevel(newFontScaleLevel));
                    EventBus.getDefault().post("recreate");
                }
                ScaleFontActivity.this.finish();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snaps progress to a whole level. With default_unit 1, progress 4 gives level 4
                // and setProgress(4). Setting a SeekBar to its current value does not call this
                // listener again.
                newFontScaleLevel = Math.round(seekBar.getProgress() / default_unit);
                seekBar.setProgress((int) (newFontScaleLevel * default_unit));
                // Only user drags redraw the preview; changes made in code do not.
                if (fromUser) {
                    onConfigChanged();
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public Resources getResources() {
        // Logs the current configuration's fontScale on every call and returns the resources
        // unchanged.
        Resources resources = super.getResources();
        LogUtils.myI(resources.getConfiguration().fontScale + "+++++++++++++++++");
        return resources;
    }

    /**
     * Chooses between two scaling paths based on BaseApplication.isFontScale(). Sizes are set in
     * COMPLEX_UNIT_PX because the base sizes came from getTextSize, which reports pixels, so
     * density is not applied twice.
     */
    private void onConfigChanged() {
        if (BaseApplication.getInstance().isFontScale()) {
            //重新工计算fontScale
            float fontScale = getFontScaleByLevel(newFontScaleLevel);

            tv_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_1TextSize * fontScale);
            tv_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_2TextSize * fontScale);
            tv_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_3TextSize * fontScale);

        } else {
            tv_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontScaleSize(tv_1TextSize, newFontScaleLevel, null));
            tv_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontScaleSize(tv_2TextSize, newFontScaleLevel, null));
            tv_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontScaleSize(tv_3TextSize, newFontScaleLevel, null));
        }

    }
}
