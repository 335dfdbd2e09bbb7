/*
 * Builds a horizontal settings row from XML attributes. The constructor copies the styled
 * attributes into fields, then initView builds the children in a fixed order: title icon, title
 * text, description icon, description text, check icon and click icon, skipping each one whose
 * source value is null. childViewCount is the next insertion index, shared by initView and
 * AddButtonView, so views added later land after the built-in ones. The title and description
 * TextViews override setText to recompute the description's maximum width from the screen width
 * and the title length.
 */
package com.belnera.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.component.R;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.widget.textview.base.CustomTextView;

public class ButtonItem extends LinearLayout {
    private Context context;
    private int childViewCount;
    private String title = "设置";
    private String des;
    /**
     * Ids start at 1000 and go to iv_title, tv_title, iv_des and iv_click in build order; tv_des
     * and iv_check get none.
     */
    private int childViewCountID = 1000;
    private Bitmap title_image;
    private Bitmap des_image;
    private Bitmap check_image;
    private Bitmap click_image;
    public RelativeLayout rl_iv_title;
    public ImageView iv_title;
    public RelativeLayout rl_tv_title;
    public TextView tv_title;
    public RelativeLayout rl_iv_des;
    public ImageView iv_des;
    public TextView tv_des;
    public ImageView iv_check;
    public RelativeLayout rl_iv_click;
    public ImageView iv_click;
    private float buttonitem_title_size = 16;
    private float buttonitem_des_size = 14;
    /**
     * Field initializers run after super() returns, so getResources() is already usable here;
     * colors set in XML override these defaults.
     */
    private int buttonitem_des_color = getResources().getColor(R.color.component_count_time_bg);
    private int buttonitem_title_color = getResources().getColor(R.color.component_black);


    public int AddButtonView(View childview){
        // Returns the index the view was inserted at, then advances childViewCount so the next
        // call lands after it.
        int index = childViewCount++;
        addView(childview,index);
        return index;
    }

    public ButtonItem(Context context) {
        this(context, null);
    }

    public ButtonItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // getIndexCount and getIndex visit only attributes actually set in XML, so unset ones keep
        // the field defaults.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonItem);
        int indexCount = mTypedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = mTypedArray.getIndex(i);
            if (attr == R.styleable.ButtonItem_title_image) {
                // The cast assumes a bitmap-backed drawable; a null drawable leaves title_image
                // null, and the title icon is then skipped.
                BitmapDrawable drawable = (BitmapDrawable) mTypedArray.getDrawable(attr);
                if (drawable != null) {
                    title_image = drawable.getBitmap();
                }

            } else if (attr == R.styleable.ButtonItem_titleText) {
                // title starts as a non-null string, so the title row is built unless this
                // attribute resolves to null.
                title = mTypedArray.getString(attr);

            } else if (attr == R.styleable.ButtonItem_des_image) {
                BitmapDrawable drawable = (BitmapDrawable) mTypedArray.getDrawable(attr);
                if (drawable != null) {
                    des_image = drawable.getBitmap();
                }
            } else if (attr == R.styleable.ButtonItem_des) {
                des = mTypedArray.getString(attr);
            } else if (attr == R.styleable.ButtonItem_check_image) {
                BitmapDrawable drawable = (BitmapDrawable) mTypedArray.getDrawable(attr);
                if (drawable != null) {
                    check_image = drawable.getBitmap();
                }

            } else if (attr == R.styleable.ButtonItem_click_image) {
                // Only this branch catches failures, so a drawable that is not a BitmapDrawable is
                // logged here, click_image stays null and the click icon is left out.
                try {
                    BitmapDrawable drawable = (BitmapDrawable) mTypedArray.getDrawable(attr);
                    if (drawable != null) {
                        click_image = drawable.getBitmap();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if (attr == R.styleable.ButtonItem_titleTextCreate) {
                // Read as an integer and later passed to setTextSize(float), which treats it as
                // sp; the same value also scales the description width cap.
                buttonitem_title_size = mTypedArray.getInt(attr,0);

            }else if (attr == R.styleable.ButtonItem_des_text_size) {
                buttonitem_des_size = mTypedArray.getInt(attr,0);
            }else if (attr == R.styleable.ButtonItem_des_text_color) {
                buttonitem_des_color =  mTypedArray.getColor(attr,-1);
            }else if (attr == R.styleable.ButtonItem_title_text_color) {
                buttonitem_title_color =  mTypedArray.getColor(attr,-1);
            }
        }
        // initView reads only the fields, so it runs after the loop has filled them all.
        initView();
        mTypedArray.recycle();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        if (title_image != null) {
            iv_title = new ImageView(context);
            iv_title.setId(childViewCountID++);
            iv_title.setFocusable(false);
            iv_title.setImageBitmap(title_image);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtil.dp2px(10);
            rl_iv_title = new RelativeLayout(context);
            rl_iv_title.addView(iv_title,layoutParams);

            // Each built-in child is inserted at childViewCount and bumps it, so the order of
            // these blocks fixes the left-to-right order of the row.
            addView(rl_iv_title,childViewCount++);
        }

        if (title != null) {
            tv_title = new CustomTextView(context){
                @Override
                public void setText(CharSequence text, BufferType type) {
                    super.setText(text, type);
                    // When the title text changes and a description exists, the description's cap
                    // is recomputed as screen width minus dp2px(title size) per title character,
                    // capped at 10 characters, minus dp2px(40), minus dp2px(20) when a click icon
                    // exists. For example, a 4-character title at size 16 subtracts dp2px(16)*4,
                    // and a 15-character title subtracts dp2px(16)*10.
                    if(tv_des != null){
                        WindowManager windowManager = (WindowManager) ButtonItem.this.context.getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics dm = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(dm);
                        int with = dm.widthPixels;
                        int max_tv_des = with - DensityUtil.dp2px(buttonitem_title_size)*(tv_title.getText().length()<=10? tv_title.getText().length():10) - DensityUtil.dp2px(40) - (click_image!=null? DensityUtil.dp2px(20):0);
                        tv_des.setMaxWidth(max_tv_des);
                    }

                }
            };
            tv_title.setId(childViewCountID++);
            tv_title.setTextSize(buttonitem_title_size);
            tv_title.setFocusable(false);
            // tv_des is still null at this point, so this first setText sets no width cap; the cap
            // is first applied when the description is built.
            tv_title.setText(title);
            tv_title.setTextColor(buttonitem_title_color);

            rl_tv_title = new RelativeLayout(context);
            rl_tv_title.addView(tv_title);

            // Width 0 with weight 1 lets the title take all leftover width and pushes the later
            // children to the right edge.
            LayoutParams parm = new LayoutParams(0,
                    LayoutParams.WRAP_CONTENT,1);

            addView(rl_tv_title,childViewCount++,parm);
        }

        if (des_image != null) {
            iv_des = new ImageView(context);
            iv_des.setId(childViewCountID++);
            iv_des.setFocusable(false);
            iv_des.setImageBitmap(des_image);

            rl_iv_des = new RelativeLayout(context);
            rl_iv_des.addView(iv_des);
            addView(rl_iv_des,childViewCount++);
        }

        if (des != null) {
            tv_des = new CustomTextView(context){
                @Override
                public void setText(CharSequence text, BufferType type) {
                    super.setText(text, type);
                    // Applies the same formula as the title's override to this view itself; it
                    // runs only when tv_title exists, so a description without a title gets no
                    // cap.
                    if(tv_title != null){
                        WindowManager windowManager = (WindowManager) ButtonItem.this.context.getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics dm = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(dm);
                        int with = dm.widthPixels;
                        int max_tv_des = with - DensityUtil.dp2px(buttonitem_title_size)*(tv_title.getText().length()<=10? tv_title.getText().length():10) - DensityUtil.dp2px(40) - (click_image!=null? DensityUtil.dp2px(20):0);
                        setMaxWidth(max_tv_des);
                    }
                }
            };
            tv_des.setTextSize(buttonitem_des_size);
            tv_des.setFocusable(false);
            // The title is built before this point, so this setText already applies the width cap.
            tv_des.setText(des);
            int left = DensityUtil.dp2px(8);
            // Left padding only, separating the description from whatever child precedes it.
            tv_des.setPadding(left,0,0,0);
            tv_des.setTextColor(buttonitem_des_color);
            addView(tv_des,childViewCount++);
        }

        if (check_image != null) {
            iv_check = new ImageView(context);
            iv_check.setFocusable(false);
            iv_check.setImageBitmap(check_image);
            // Added directly, without a RelativeLayout wrapper and without an id, unlike the other
            // icons.
            addView(iv_check,childViewCount++);
        }

        if (click_image != null) {
            iv_click = new ImageView(context);
            iv_click.setId(childViewCountID++);
            iv_click.setFocusable(false);
            // This padding is in raw pixels and is not passed through DensityUtil like the
            // description's padding.
            iv_click.setPadding(16,0,0,0);
            iv_click.setImageBitmap(click_image);
            rl_iv_click = new RelativeLayout(context);
            rl_iv_click.addView(iv_click);
            addView(rl_iv_click,childViewCount++);
        }
    }
}
