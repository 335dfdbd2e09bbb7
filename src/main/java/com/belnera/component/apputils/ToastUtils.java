/*
 * Shows centered toasts built from an optional image resource and text, posting the display work
 * to the main looper so callers may be on any thread. One Toast is created on first display and
 * shared by both show methods. showToast reuses a single lazily built layout and overwrites its
 * image and text views on each call, while showToast1 builds a fresh layout every time. An image
 * or string resource id of -1 means none.
 */
package com.belnera.component.apputils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnera.component.BaseApplication;
import com.belnera.component.R;
import com.belnera.component.widget.textview.base.CustomTextView;

public class ToastUtils {
    /**
     * imageView and textView belong to the one layout used by showToast. imageView's parent is
     * that layout, and a null imageView means the layout has not been built yet.
     */
    private static ImageView imageView;
    private static TextView textView;
    private static Toast toast;
    private static Handler handler;
    private final static int minWidthDip = 80;
    /**
     * Width cap in dp for the text, converted to pixels through DensityUtil before use.
     */
    private final static int maxWidthDip = 255;

    /**
     * Both resource ids are -1, so the given text is shown as is, even when empty, with no
     * picture.
     */
    public static void showToast(String toastStr) {
        showToast(-1, -1, toastStr, Toast.LENGTH_SHORT);
    }

    public static void showToast(@StringRes int toastResStr) {
        showToast(-1, toastResStr, null, Toast.LENGTH_SHORT);
    }

    public static void showToast(int picRes, String toastStr) {
        showToast(picRes, -1, toastStr, Toast.LENGTH_SHORT);
    }

    /**
     * Synchronized, so only one caller builds the shared layout and Handler. The display work is
     * queued on the main thread and runs after this returns.
     */
    public static synchronized void showToast(final int picRes, final int toastResStr, final String toastStr, int duration) {
        try {
            if (imageView == null) {
                Context context = BaseApplication.getInstance();
                handler = new Handler(Looper.getMainLooper());
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setBackgroundResource(R.drawable.shape_toast_bg);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // The 16 dp padding and the 255 dp text cap go through COMPLEX_UNIT_DIP and are
                // truncated to whole pixels.
                int paddingSize = (int) DensityUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 16f);
                int maxwidth = (int) DensityUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, maxWidthDip);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                linearLayout.addView(imageView);
                textView = new CustomTextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setMaxWidth(maxwidth);
                linearLayout.addView(textView);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared first so that a picture from an earlier call does not stay when
                    // picRes is -1.
                    imageView.setImageDrawable(null);
                    // The toast is made only once, so the duration passed on that first call
                    // applies to every later toast from either method.
                    if (toast == null) {
                        toast = new Toast(BaseApplication.getInstance());
                        toast.setDuration(duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                    // showToast1 may have put its own layout on the shared toast.
                    toast.setView((LinearLayout) imageView.getParent());
                    if (picRes != -1) {
                        imageView.setImageResource(picRes);
                    }
                    // 无文字时使用字符串资源
                    if (TextUtils.isEmpty(toastStr) && toastResStr != -1) {
                        textView.setText(toastResStr);
                    } else {
                        textView.setText(toastStr);
                    }
                    toast.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new layout per call and adds only the views needed: an image with a 5 dp bottom
     * margin when picRes is not -1, and a text view from the string, else from the resource id,
     * else none. It is not synchronized.
     */
    public static void showToast1(final int picRes, final int toastResStr, final String toastStr, int duration) {
        try {
            // Created here only if neither method has set the shared handler yet.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            final Context context = BaseApplication.getInstance();
            final LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setBackgroundResource(R.drawable.shape_toast_bg);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            int paddingSize = ((int) DensityUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 16f));
            int maxwidth = ((int) DensityUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, maxWidthDip));
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            if (picRes != -1) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(picRes);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int bottomMargin = (int) DensityUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5);
                layoutParams.setMargins(0, 0, 0, bottomMargin);
                imageView.setLayoutParams(layoutParams);
                linearLayout.addView(imageView);
            }

            if (!TextUtils.isEmpty(toastStr)) {
                TextView textView = new CustomTextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setMaxWidth(maxwidth);
                textView.setText(toastStr);
                linearLayout.addView(textView);
            } else if (toastResStr != -1) {
                TextView textView = new CustomTextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setMaxWidth(maxwidth);
                textView.setText(toastResStr);
                linearLayout.addView(textView);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (toast == null) {
                        toast = new Toast(context);
                        toast.setDuration(duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                    // Setting the view each time makes the shared toast show this call's layout.
                    // showToast puts its own layout back on its next call.
                    toast.setView(linearLayout);
                    toast.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
