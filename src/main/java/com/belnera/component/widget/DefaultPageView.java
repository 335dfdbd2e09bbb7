/*
 * Builds a centred vertical placeholder page made of an optional image, description, hint, first
 * button and second button, all assembled once at construction from XML attributes or constructor
 * arguments. initView runs only from the two constructors. It adds a child only for each piece
 * that is non-null at that moment, in the fixed order image, description, hint, first button,
 * second button. Each setter stores its new value and pushes it to the matching child if that
 * child exists. A piece left null at construction never appears later, and its public view field
 * stays null.
 */
package com.belnera.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnera.component.R;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.widget.textview.base.CustomTextView;

public class DefaultPageView extends LinearLayout{

    private String des, hint, button;
    private Bitmap bit_image;
    /**
     * -1 means no resource. Neither constructor sets it, so at build time the image comes only
     * from bit_image.
     */
    private int bit_imageRes = -1;
    public ImageView imageView;
    public TextView tv_des, tv_hint, tv_button,tv_button_two;
    private Context context;
    /**
     * Text sizes are passed to TextView.setTextSize, which reads a bare float as scaled pixels.
     */
    private float des_size = 16, hint_size = 14, btn_size = 14;
    private int top = 32, bottom = 32;
    private String button_two;

    public DefaultPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.DefaultPageView);
        // Loops only over the attributes present in the XML, so absent ones leave their fields
        // null and their views are not built.
        int n = typedArray.getIndexCount();
        for(int i=0;i<n;i++){
            int attr = typedArray.getIndex(i);
            if(attr == R.styleable.DefaultPageView_set_image){
                // set_image must reference a bitmap drawable, because the result is cast to
                // BitmapDrawable.
                BitmapDrawable drawable = (BitmapDrawable) typedArray.getDrawable(attr);
                if (drawable != null){
                    bit_image = drawable.getBitmap();
                }
            }else if(attr == R.styleable.DefaultPageView_set_text_des){
                des = typedArray.getString(attr);
            }else if(attr == R.styleable.DefaultPageView_set_text_hint){
                hint = typedArray.getString(attr);
            }else if(attr == R.styleable.DefaultPageView_set_text_button){
                button = typedArray.getString(attr);
            }else if(attr == R.styleable.DefaultPageView_set_text_button_two){
                button_two = typedArray.getString(attr);
            }
        }
        // The array can be recycled before initView because only the copied field values are used
        // from here on.
        typedArray.recycle();
        initView();
    }

    /**
     * Arguments come in the order hint, des, button, image, which differs from the order the views
     * are stacked. No second button can be given here, so button_two stays null and that view is
     * skipped. The image id must resolve to a BitmapDrawable for the cast.
     */
    public DefaultPageView(Context context, String hint, String des, String button, @DrawableRes int image){
        super(context);
        this.context = context;
        bit_image = ((BitmapDrawable)getResources().getDrawable(image)).getBitmap();
        this.hint = hint;
        this.des = des;
        this.button = button;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // bit_imageRes is still -1 here in both constructors, so in practice this branch depends
        // on bit_image.
        if(bit_image!=null||bit_imageRes!=-1){
            imageView = new ImageView(context);
            imageView.setFocusable(false);
            if(bit_imageRes!=-1)
                imageView.setImageResource(bit_imageRes);
            else
                imageView.setImageBitmap(bit_image);
            addView(imageView);
        }

        if(des != null){
            tv_des = new CustomTextView(context);
            tv_des.setGravity(Gravity.CENTER);
            tv_des.setTextSize(des_size);
            tv_des.setFocusable(false);
            tv_des.setText(des);
            int padding = DensityUtil.dp2px(8);
            tv_des.setPadding(padding, padding, padding, padding);
            int color = getResources().getColor(R.color.component_text_desp_gray);
            tv_des.setTextColor(color);
            // WRAP_CONTENT with centre gravity keeps each child at its own width, centred within
            // the vertical layout.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(tv_des,lp);
        }

        if(hint != null){
            tv_hint = new CustomTextView(context);
            tv_hint.setTextSize(hint_size);
            tv_hint.setFocusable(false);
            tv_hint.setText(hint);
            int padding = DensityUtil.dp2px(8);
            tv_hint.setPadding(padding, padding, padding, padding);
            int color = getResources().getColor(R.color.component_text_desp_gray);
            tv_hint.setTextColor(color);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            // This bottom margin is the gap between the hint and the first button below it.
            int m_bottom = DensityUtil.dp2px(28);
            lp.setMargins(0,0,0,m_bottom);
            addView(tv_hint,lp);
        }

        if(button != null){
            tv_button = new CustomTextView(context);
            tv_button.setTextSize(btn_size);
            // White text is drawn on the selector_btn background. The minimum width and wide side
            // padding give even a short label a button-sized shape.
            tv_button.setBackground(context.getResources().getDrawable(R.drawable.selector_btn));
            tv_button.setText(button);
            tv_button.setGravity(Gravity.CENTER);
            int min_of_width = DensityUtil.dp2px(120);
            tv_button.setMinWidth(min_of_width);
            int paddingTB = DensityUtil.dp2px(8);
            int paddingRightAndLeft = DensityUtil.dp2px(48);
            tv_button.setPadding(paddingRightAndLeft, paddingTB, paddingRightAndLeft, paddingTB);
            int color = Color.WHITE;
            tv_button.setTextColor(color);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(tv_button, lp);
        }

        // The second button has no background drawable and no setter, so its text and style are
        // fixed once it is built from the set_text_button_two attribute.
        if (button_two !=null){
            tv_button_two = new CustomTextView(context);
            tv_button_two.setTextSize(btn_size);
            tv_button_two.setText(button_two);
            tv_button_two.setGravity(Gravity.CENTER);
            int min_of_width = DensityUtil.dp2px(120);
            tv_button_two.setMinWidth(min_of_width);
            int padding = DensityUtil.dp2px(16);
            tv_button_two.setPadding(padding, padding, padding, padding);
            int color = Color.parseColor("#FF00C5DC");
            tv_button_two.setTextColor(color);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(tv_button_two, lp);
        }
    }

    /**
     * Like every setter below, this updates the child only if it was built. On a view created
     * without an image it just stores the value, and nothing reads that value again.
     */
    public void setBit_imageRes(int bit_imageRes) {
        this.bit_imageRes = bit_imageRes;
        if (imageView!=null) imageView.setImageResource(bit_imageRes);
    }

    public void setBit_image(Bitmap bit_image) {
        this.bit_image = bit_image;
        if (imageView!=null) imageView.setImageBitmap(bit_image);
    }

    public void setDes(String des) {
        this.des = des;
        if (tv_des != null) tv_des.setText(des);
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (tv_hint!=null) tv_hint.setText(hint);
    }

    public void setButton(String button) {
        this.button = button;
        if (tv_button != null) tv_button.setText(button);
    }

    /**
     * The new size applies at once to an existing tv_des. If there is none, the value is kept but
     * unused, because initView does not run again.
     */
    public void setDes_size(float des_size) {
        this.des_size = des_size;
        if (tv_des != null) tv_des.setTextSize(des_size);
    }

    public void setHint_size(float hint_size) {
        this.hint_size = hint_size;
        if (tv_hint != null) tv_hint.setTextSize(hint_size);
    }

    public void setBtn_size(float btn_size) {
        this.btn_size = btn_size;
        if (tv_button != null) tv_button.setTextSize(btn_size);
    }
}
