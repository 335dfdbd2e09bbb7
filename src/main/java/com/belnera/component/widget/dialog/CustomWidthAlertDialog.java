/*
 * Centered alert dialog with an HTML-capable title and message, an optional custom content view
 * and a row of buttons along the bottom, shown at a configurable width in dp. setTitle, setMessage
 * and setTvBtnClickListener fill the inflated layout. show then promotes a lone message to the
 * title, picks the title's gravity and applies the width once the window exists. Buttons close the
 * dialog before running their callback unless auto-dismiss is turned off.
 */
package com.belnera.component.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.component.R;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.widget.CustomButtons;

public class CustomWidthAlertDialog extends AlertDialog {

    private ViewHolder viewHolder;
    /**
     * Dialog width in dp, converted to pixels in show; 300 by default.
     */
    private int width = 300;
    /**
     * When true, tapping a button dismisses the dialog before its callback runs.
     */
    private boolean isAutoDismiss = true;
    private Context context;

    public CustomWidthAlertDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        viewHolder = new ViewHolder(View.inflate(context, R.layout.layout_dialog, null));
        setView(viewHolder.rootView);

        Window window = getWindow();
        WindowManager.LayoutParams lp;
        lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            // Title and message are parsed as HTML, so markup in the text is rendered as
            // formatting instead of being shown.
            viewHolder.tv_title.setText(Html.fromHtml(title.toString()));
            viewHolder.tv_title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_title.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            viewHolder.tv_content.setText(Html.fromHtml(message.toString()));
            viewHolder.tv_content.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_content.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the text message and adds the given view to the content area; calling this again adds
     * another view alongside the first.
     */
    public void setTipsContentView(View contentView) {
        viewHolder.tv_content.setVisibility(View.GONE);
        viewHolder.rl_content.addView(contentView);
    }

    public void setTvBtnClickListener(final OnBtnClickListener[] tvBtnClickListener) {
        // A null or empty array hides the divider above the buttons and adds no buttons.
        viewHolder.divier.setVisibility(tvBtnClickListener == null || tvBtnClickListener.length == 0? View.GONE: View.VISIBLE);
        if (tvBtnClickListener == null){
            return;
        }
        // 1px wide and full height, because these dividers separate buttons laid out side by side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT); // 横向类型下，设置分割线参数
        for (int i = 0; i < tvBtnClickListener.length; i++) {
            if (i > 0) {
                View view = View.inflate(context, R.layout.layout_divider, null);
                view.setLayoutParams(layoutParams);
                viewHolder.ll_btn_content.addView(view);
            }
            final OnBtnClickListener clickListener = tvBtnClickListener[i];
            // Null entries get no button, although a divider has already been added for them when
            // they are not first.
            if (clickListener == null){
                continue;
            }
            final TextView dialogTvBtn = CustomButtons.getDialogTvBtn(context, clickListener.getTvBtnText());
            // 16sp replaces whatever text size the shared button factory set.
            dialogTvBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            dialogTvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismiss runs synchronously, so the callback runs with the dialog already
                    // closed.
                    if (isAutoDismiss && isShowing()){
                        dismiss();
                    }
                    clickListener.onClick(CustomWidthAlertDialog.this, dialogTvBtn);
                }
            });
            // The background is chosen by position: a single button uses the style for both
            // corners, the first uses the left style, the last the right style, and middle ones
            // the plain selector; for example, with three buttons, index 1 gets the plain
            // selector.
            if (tvBtnClickListener.length == 1){
                dialogTvBtn.setBackgroundResource(R.drawable.shape_dialog_btn_right_left);
            }else {
                if (i == 0){
                    dialogTvBtn.setBackgroundResource(R.drawable.shape_dialog_btn_left);
                }else if (i == tvBtnClickListener.length - 1){
                    dialogTvBtn.setBackgroundResource(R.drawable.shape_dialog_btn_right);
                }else {
                    dialogTvBtn.setBackgroundResource(R.drawable.selector_dialog_item_bg_white_gray);
                }
            }
            viewHolder.ll_btn_content.addView(dialogTvBtn);
        }
    }

    /**
     * Takes dp, not pixels, and is applied only at the next show.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void show() {
        try {
            // Without a context, returns without showing anything.
            if (context == null) {
                return;
            }
            String content = viewHolder.tv_content.getText().toString().trim();
            String title = viewHolder.tv_title.getText().toString().trim();
            // A dialog with only a message shows that message as the title instead; for example,
            // setMessage("Saved") with no title becomes a title of "Saved" and an empty, hidden
            // message.
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                viewHolder.tv_content.setText("");
                viewHolder.tv_content.setVisibility(View.GONE);
                viewHolder.tv_title.setText(content);
                viewHolder.tv_title.setVisibility(View.VISIBLE);
            }

            // With no message, the title is centered both ways to fill the space; with a message,
            // it is centered only horizontally above it.
            if (TextUtils.isEmpty(viewHolder.tv_content.getText().toString().trim())) {
                viewHolder.tv_title.setGravity(Gravity.CENTER);
            } else {
                viewHolder.tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            super.show();
            // The width is applied after super.show, once the window exists; for example, the
            // default 300dp becomes 900px at density 3.0.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = (int) DensityUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, width);
            getWindow().setAttributes(params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public CustomWidthAlertDialog.ViewHolder getViewHolder() {
        return viewHolder;
    }

    public boolean isAutoDismiss() {
        return isAutoDismiss;
    }

    public CustomWidthAlertDialog setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
        return this;
    }

    /**
     * Each field is looked up by id in layout_dialog and is null if that id is missing.
     */
    public class ViewHolder {
        public View rootView;
        public TextView tv_title;
        public TextView tv_content;
        public LinearLayout linear_layout;
        public View divier;
        public RelativeLayout rl_content;
        public LinearLayout ll_btn_content;

        public ViewHolder(View view) {
            this.rootView = view;
            this.tv_title = (TextView) view.findViewById(R.id.tv_title);
            this.tv_content = (TextView) view.findViewById(R.id.tv_content);
            this.divier = view.findViewById(R.id.divider);
            this.ll_btn_content = (LinearLayout) view.findViewById(R.id.ll_btn_content);
            this.linear_layout = (LinearLayout) view.findViewById(R.id.linear_layout);
            this.rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        }
    }

    /**
     * A button label plus a callback; onClick receives the dialog and the tapped view.
     */
    public static abstract class OnBtnClickListener {
        private String tvBtnText;
        public OnBtnClickListener(String tvBtnText) {
            this.tvBtnText = tvBtnText;
        }

        public String getTvBtnText() {
            return tvBtnText;
        }

        public abstract void onClick(CustomWidthAlertDialog alertDialog, View view);
    }
    /**
     * Button whose callback does nothing, so with auto-dismiss on it only closes the dialog; the
     * no-argument form uses the default cancel label.
     */
    public static class OnCancelBtnClick extends OnBtnClickListener{

        public OnCancelBtnClick(String text) {
            super(text);
        }
        public OnCancelBtnClick() {
            super("取消");
        }

        @Override
        public void onClick(CustomWidthAlertDialog alertDialog, View view) {

        }
    }
}
