/*
 * Loading dialog that shows a rotating image above a message, centered on screen. The view is
 * built and attached before the window is positioned, and each show restarts the spin.
 */
package com.belnera.component.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnera.component.R;

public class CustomProgressDailog extends AlertDialog {

    //动画
    private Animation operatingAnim;
    private ImageView imageView;
    private TextView textView;

    private Context context;

    public CustomProgressDailog(Context context) {
        super(context, R.style.CustomProgress);
        this.context = context;

        initView();

        Window window = getWindow();
        WindowManager.LayoutParams lp;
        lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void initView() {
        View view = View.inflate(context, R.layout.layout_progress, null);
        textView = (TextView) view.findViewById(R.id.tv_content);
        imageView = (ImageView) view.findViewById(R.id.iv_progress);
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
        // Linear interpolation keeps the rotation at a constant speed, so repeats join without
        // visible easing.
        operatingAnim.setInterpolator(new LinearInterpolator());
        setView(view);
    }

    /**
     * Empty titles are ignored, which leaves any earlier title in place.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            // A null or empty message falls back to the loading_tips string; the second check
            // guards against that resource also being empty.
            message = context.getResources().getString(R.string.loading_tips);
        }
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }
    }

    @Override
    public void show() {
        // Clearing first makes the spin start over on each show, even if an earlier animation is
        // still attached.
        imageView.clearAnimation();
        imageView.startAnimation(operatingAnim);
        super.show();
        // Attributes are set after super.show, once the window exists; alpha 1 makes it fully
        // opaque whatever the theme sets.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1;
        getWindow().setAttributes(params);
    }
}
