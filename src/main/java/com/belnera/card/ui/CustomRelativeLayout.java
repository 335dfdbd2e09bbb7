/*
 * Builds a card canvas sized to the screen: a full-size background image with text boxes placed on
 * top from TextViewConfig entries. The constructor fixes the canvas at screen width minus 55
 * pixels with a 355 to 502 aspect ratio. It derives scaleRate so that config sizes, given in dp
 * for a 355 dp wide card, scale to the real width. Editable text boxes get an animated background
 * and the listener set through setOnTextClickListener, and cleanAnim stops those animations.
 */
package com.belnera.card.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnera.card.R;
import com.belnera.component.BaseApplication;
import com.belnera.component.imageloader.help.GlideApp;
import com.belnera.component.widget.textwatcher.LimitLinesTextWatcher;

import java.util.ArrayList;

/**
 * 根据配置生成控件
 */

public class CustomRelativeLayout extends RelativeLayout {
    private int width, height;
    private float scaleRate;
    private ImageView imageView;
    private OnClickListener onTextClickListener;
    private Context context;
    private ArrayList<AnimationDrawable> anims = new ArrayList<>();

    public CustomRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels - 55;

        // scaleRate is the actual width divided by 355 dp in pixels, and height keeps the 355:502
        // ratio. Example: a 1080 px screen at density 3 gives width 1025, dp2px(355) 1065,
        // scaleRate about 0.962, and height round(1025 * 502 / 355) = 1449.
        scaleRate = width / dp2px(355);
        height = Math.round(width * 502f / 355f);
        setLayoutParams(new LayoutParams(width, height));
        addImageView();
    }

    /**
     * The image view is added before any text view, so text views added later are drawn above the
     * background.
     */
    private void addImageView() {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.addRule(CENTER_HORIZONTAL);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
    }

    public void setImage(Object object) {
        if (object != null) {
            // Loads asynchronously through Glide as a bitmap. A null argument is ignored and
            // leaves the current image in place.
            GlideApp.with(context).asBitmap().load(object).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                }
            });
        }
    }

    public void addTextView(TextViewConfig textViewConfig) {
        TextView textView = new TextView(context);
        setTextViewPar(textViewConfig, textView);
        addView(textView);
        // The config is kept as the view's plain tag, and a second tag keyed by
        // card_seekBar_progress starts at 1.
        textView.setTag(textViewConfig);
        int pro = 1;
        textView.setTag(R.id.card_seekBar_progress, pro);
    }

    public void setTextViewPar(TextViewConfig textViewConfig, TextView textView) {
        if (textViewConfig != null && textView != null) {
            // Width, height, position and text size from the config are all multiplied by
            // scaleRate. The text size is also divided by BaseApplication's getFontScale value.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams((int) (dp2px(textViewConfig.width) * scaleRate), (int) (dp2px(textViewConfig.height) * scaleRate));
            textView.setTextSize(textViewConfig.textSize * scaleRate / BaseApplication.getInstance().getFontScale());
            textView.setTextColor(textViewConfig.parserColor());
            // gravity 1 aligns left, 2 aligns right, and any other value centers the text.
            if (textViewConfig.gravity == 1) {
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else if (textViewConfig.gravity == 2) {
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            } else {
                textView.setGravity(Gravity.CENTER);
            }
            if (textViewConfig.lines > 1) {
                textView.setLineSpacing(0f, 1.3f);
            }
            new LimitLinesTextWatcher(textView, textViewConfig.lines);
            String finalContent;
            // Content may hold line breaks either as the literal escaped text
            // backslash-r-backslash-n or as a real CR LF. Only the first form found is converted
            // to a newline.
            if (textViewConfig.content.contains("\\r\\n")) {
                finalContent = textViewConfig.content.replace("\\r\\n", "\n");
            } else if (textViewConfig.content.contains("\r\n")) {
                finalContent = textViewConfig.content.replace("\r\n", "\n");
            } else {
                finalContent = textViewConfig.content;
            }
            textView.setText(finalContent);
            textView.setLayoutParams(layoutParams);
            textView.setClickable(true);
            textView.setX((int) (dp2px(textViewConfig.marginLeft) * scaleRate));
            textView.setY((int) (dp2px(textViewConfig.marginTop) * scaleRate));
            // onTextClickListener is read at this moment, so setOnTextClickListener must be called
            // before addTextView for editable boxes to respond to taps.
            if (textViewConfig.isClicked) { //可编辑
                AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.card_bg);
                textView.setBackgroundDrawable(animationDrawable);
                textView.setOnClickListener(onTextClickListener);
                animationDrawable.run();
                // Each editable box's animation is kept in anims so that cleanAnim can stop it
                // later.
                anims.add(animationDrawable);
            } else {
                textView.setBackgroundResource(R.drawable.shape_card_bg);
            }
        }
    }

    /**
     * Stops every running animation started for editable boxes; stopped ones stay in the list.
     */
    public void cleanAnim() {
        for (AnimationDrawable anim: anims) {
            if(anim!=null && anim.isRunning()){
            anim.stop();
            }
        }
    }

    public void setOnTextClickListener(OnClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    private float dp2px(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }
}
