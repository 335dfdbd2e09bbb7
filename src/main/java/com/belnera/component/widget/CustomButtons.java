/*
 * Static factories that build styled title-bar, dialog and popup buttons from dimension and color
 * resources. The back, close and plain variants all delegate to getTitleBarTvBtn, and the back
 * button then adds a left-side arrow through ViewUtils.addDrawable2TvById. Every factory assigns
 * an id from AppUtils.generateViewId before returning the view. None of them attach the view to a
 * parent.
 */
package com.belnera.component.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnera.component.R;
import com.belnera.component.apputils.AppUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.viewutils.ViewUtils;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * desc : 自定义样式btn
 */

public class CustomButtons {

    public static CustomTextView getTitleBarTvBtn(Context context, String textContent) {
        CustomTextView tv = new CustomDefaultTextView(context);
        // Null or empty text becomes an empty string rather than being passed through.
        tv.setText(TextUtils.isEmpty(textContent) ? "" : textContent);
        // The minimum width and the fixed height both equal the title bar height, so a short label
        // still yields at least a square button.
        tv.setMinWidth(context.getResources().getDimensionPixelOffset(R.dimen.component_title_bar_height));
        tv.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.component_title_bar_height));
        int defPadding = context.getResources().getDimensionPixelOffset(R.dimen.component_title_bar_tvbtn_padding);
        int defPaddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.component_title_bar_tvbtn_paddingleft);
        tv.setPadding(defPaddingLeft, 0, defPadding, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // HttpManager.appType is a shared static flag: the value 1 selects black text, and any
        // other value selects dark grey.
        if (HttpManager.appType == 1) {
            tv.setTextColor(Color.parseColor("#000000"));
        } else {
            tv.setTextColor(Color.parseColor("#303030"));
        }
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.component_title_bar_tvbtn_size));
        tv.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.component_title_bar_tvbtn_drawable_padding));
        tv.setId(AppUtils.generateViewId());
        return tv;
    }

    public static CustomTextView getTitleBarBackBtn(Context context) {
        String backStr = "返回";
        return getTitleBarBackBtn(context, backStr);
    }

    public static CustomTextView getTitleBarBackBtn(Context context, String textContent) {
        CustomTextView tv = getTitleBarTvBtn(context, textContent);
        // Code 1 puts the arrow icon in the left compound drawable slot, beside the text.
        ViewUtils.addDrawable2TvById(tv, R.mipmap.icon_left_arrow, 1);
        return tv;
    }

    public static CustomTextView getCloseBtn(Context context) {
        String backStr = "关闭";
        return getTitleBarTvBtn(context, backStr);
    }

    public static CustomTextView getTitleBarNoIconBtn(Context context, String textContent) {
        return getTitleBarTvBtn(context, textContent);
    }


    public static ImageView getTitleBarIvBtn(Context mContext, int resId) {
        ImageView iv = new ImageView(mContext);
        int title_bar_height = mContext.getResources().getDimensionPixelOffset(R.dimen.component_title_bar_height);

        iv.setScaleType(ImageView.ScaleType.CENTER);
        // Plain ViewGroup.LayoutParams size the view as a square of the title bar height, and
        // ScaleType CENTER draws the icon unscaled in the middle.
        iv.setLayoutParams(new ViewGroup.LayoutParams(title_bar_height, title_bar_height));
        iv.setImageResource(resId);
        iv.setId(AppUtils.generateViewId());
        return iv;
    }

    public static CustomTextView getDialogTvBtn(Context mContext, String btnText) {
        CustomTextView tv = new CustomTextView(mContext);
        // Width 0 with weight 1 makes several dialog buttons in a horizontal LinearLayout share
        // its width equally.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        int padding = (int) DensityUtil.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setLines(1);

        // Only the exact text 取消 gets the grey cancel color; empty or null text counts as a normal
        // button and takes the gsl_style color.
        if (TextUtils.isEmpty(btnText) || !btnText.equals("取消")) {//非取消按钮
            tv.setTextColor(mContext.getResources().getColor(R.color.gsl_style));
        } else {//取消按钮
            tv.setTextColor(Color.parseColor("#878b99"));
        }

        // Empty text is skipped, so the view's text stays unset.
        if (!TextUtils.isEmpty(btnText)) {
            tv.setText(btnText);
        }
        tv.setId(AppUtils.generateViewId());

        return tv;
    }


    public static CustomTextView getPopTvItem(Context mContext, String text, int colorId) {
        CustomTextView tv = new CustomTextView(mContext);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) mContext.getResources().getDimension(R.dimen.component_dialog_item_heghit), 1));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.component_dialog_text_title));
        tv.setBackgroundResource(R.drawable.selector_dialog_item_bg_white_gray);
        tv.setLines(1);
        try {
            // A colorId of -1 selects component_dialog_text_title_black; any other value is looked
            // up as a color resource.
            if (colorId != -1) {
                tv.setTextColor(mContext.getResources().getColor(colorId));
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.component_dialog_text_title_black));
            }
            if (!TextUtils.isEmpty(text)) {
                tv.setText(text);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        tv.setId(AppUtils.generateViewId());

        return tv;
    }
}
