/*
 * Builds preconfigured dialogs and popup menus for callers. Each factory creates a progress
 * dialog, an alert dialog or a CustomPopwindow on the given context, fills in its title, message
 * or buttons, and returns it without showing it, so the caller decides when to call show.
 * Alert-style dialogs are made non-cancelable by touches outside their window. The three popup
 * factories differ only in how the button listeners are supplied.
 */
package com.belnera.component.widget.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnera.component.R;

import java.util.ArrayList;

public class DialogUtils {
    public static CustomProgressDailog createProDialog(Context context, String title, String message) {
        CustomProgressDailog progressDialog = new CustomProgressDailog(context);
        progressDialog.setMessage(message);
        progressDialog.setTitle(title);
        return progressDialog;
    }

    /**
     * The varargs listeners are passed on as one array; calling with no listeners passes an empty
     * array, not null.
     */
    public static CustomWidthAlertDialog createAlertDialog(Context context, String title, String message, CustomWidthAlertDialog.OnBtnClickListener... tvBtnClickListener) {
        CustomWidthAlertDialog alertDialog = new CustomWidthAlertDialog(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setTvBtnClickListener(tvBtnClickListener);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }
    /**
     * Uses a custom content view instead of the title and message setters. The message is shown as
     * parsed HTML, and a null or empty message leaves the text view as the layout defines it.
     */
    public static CustomWidthAlertDialog createDialog(Context context, String message){
        // Declared final so the OK button's click listener can dismiss this same instance.
        final CustomWidthAlertDialog alertDialog = new CustomWidthAlertDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_layout, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.msg_tv);
        if(!TextUtils.isEmpty(message)){
            tv_msg.setText(Html.fromHtml(message));
        }
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(view);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    public static CustomPopwindow createPopwindow(Context context, String title, String cancel, CustomPopwindow.OnBtnClickListener... btnClickListeners) {
        CustomPopwindow customPopwindow = new CustomPopwindow(context);
        customPopwindow.setTvBtnClickListener(btnClickListeners);
        customPopwindow.setCancel(cancel);
        customPopwindow.setTitle(title);
        return customPopwindow;
    }

    public static CustomPopwindow createPopwindow(Context context, String title, String cancel, ArrayList<CustomPopwindow.OnBtnClickListener> list) {
        CustomPopwindow customPopwindow = new CustomPopwindow(context);
        // Converts the list to the array form the popup takes; the zero-length seed array makes
        // toArray allocate an array of the list's size.
        CustomPopwindow.OnBtnClickListener[] tvBtnClickListener = list.toArray(new CustomPopwindow.OnBtnClickListener[]{});
        customPopwindow.setTvBtnClickListener(tvBtnClickListener);
        customPopwindow.setCancel(cancel);
        customPopwindow.setTitle(title);
        return customPopwindow;
    }

    /**
     * A single listener serves every item here, with items and colors passed through as parallel
     * arrays.
     */
    public static CustomPopwindow createPopwindow(Context context, String title, String cancel, String[] items, int[] colors, CustomPopwindow.OnBtnClickListener btnClickListeners) {
        CustomPopwindow customPopwindow = new CustomPopwindow(context);
        customPopwindow.setBtnsClickListener(items, colors, btnClickListeners);
        customPopwindow.setCancel(cancel);
        customPopwindow.setTitle(title);
        return customPopwindow;
    }

}
