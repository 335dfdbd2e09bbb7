/*
 * A centered loading dialog that can't be dismissed by touching outside it. It shows a spinning
 * icon and a text line from a layout in the component resources. The constructor calls initView to
 * build the content and set it as the dialog view before it changes the window gravity. show
 * restarts the rotation each time. setMessage writes to the layout's text view and falls back to a
 * loading string, and setTitle ignores empty titles.
 */
package com.belnera.im.control.view;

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

import com.belnera.im.R;

/**
 * <pre>
 *     desc : IM自定义的加载框
 * </pre>
 */
public class IMCustomProgressDailog extends AlertDialog {

    private Context context;
    private TextView textView;
    private ImageView imageView;
    private Animation operatingAnim;

    public IMCustomProgressDailog(Context context_) {
        super(context_, R.style.CustomProgress);//这里主要就是R.style.CustomProgress样式
        context = context_;
        initView();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;//居中位置
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);//设置点击外部不让dismiss
    }

    private void initView() {
        View view = View.inflate(context, com.belnera.component.R.layout.layout_progress, null);
        textView = (TextView) view.findViewById(com.belnera.component.R.id.tv_content);
        imageView = (ImageView) view.findViewById(com.belnera.component.R.id.iv_progress);
        operatingAnim = AnimationUtils.loadAnimation(context, com.belnera.component.R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator makes the rotation run at a constant speed, with no easing at the
        // start or end of each cycle.
        operatingAnim.setInterpolator(lin);
        setView(view);

    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty titles are ignored, so any earlier title stays.
        if (!TextUtils.isEmpty(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            // Empty input falls back to the loading_tips string. The next check skips the update
            // only if that string is empty too.
            message = context.getResources().getString(com.belnera.component.R.string.loading_tips);
        }
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }
    }

    @Override
    public void show() {
        // Clearing first makes the spin restart from the beginning on every show.
        imageView.clearAnimation();
        imageView.startAnimation(operatingAnim);
        super.show();

        // Once the dialog is shown, its window opacity is set to full.
        WindowManager.LayoutParams ll = this.getWindow().getAttributes();
        ll.alpha = 1.0f;
        this.getWindow().setAttributes(ll);

    }

}
