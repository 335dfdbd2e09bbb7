/*
 * Shows one membership application and, in type 0, lets the user decide it. launcherActivity
 * passes the id and type as Intent extras. initView reads them, binds the views and sets the title
 * and bottom-bar visibility. getData, called from initData, needs the atuoId and viewHolder that
 * initView sets; it fetches the field list through MsgImp, and builderView turns each field into a
 * view in ll_contains. The bottom buttons send a status through handlerData. On a non-empty reply
 * the screen posts ApplyEvent on the default EventBus and closes.
 */
package com.belnera.dalbedor.sh.msg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.base.viewfactory.FieldsBean;
import com.belnera.dalbedor.base.viewfactory.TempAlbumView;
import com.belnera.dalbedor.base.viewfactory.TempBigHeadView;
import com.belnera.dalbedor.base.viewfactory.TempEmail;
import com.belnera.dalbedor.base.viewfactory.TempFenlan;
import com.belnera.dalbedor.base.viewfactory.TempFileView;
import com.belnera.dalbedor.base.viewfactory.TempTableView;
import com.belnera.dalbedor.base.viewfactory.TempTel;
import com.belnera.dalbedor.base.viewfactory.TempTxt;
import com.belnera.dalbedor.base.viewfactory.TempWeb;
import com.belnera.dalbedor.sh.msg.net.api.MsgImp;
import com.belnera.dalbedor.sh.msg.net.entity.ApplyFieldBean;
import com.belnera.dalbedor.sh.msg.net.entity.ApplyFieldListBean;
import com.belnera.dalbedor.sh.msg.utils.ApplyEvent;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplyDetailActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Application id read from the Intent extra atuoId; both requests send it as autoId.
     */
    private String atuoId;
    /**
     * Screen mode from the Intent, 0 by default. Only 0 shows the decision bar ll_botm; any other
     * value gives a read-only view.
     */
    int type;
    /**
     * Bound in initView; click setup, the bottom bar and builderView all rely on it.
     */
    ViewHolder viewHolder;

    /**
     * The extra keys atuoId and type must match the ones initView reads, or the screen gets a null
     * id and type 0.
     */
    public static void launcherActivity(Context context, String atuoId, int type) {
        context.startActivity(new Intent(context, ApplyDetailActivity.class)
                .putExtra("atuoId", atuoId)
                .putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must supply every id that ViewHolder looks up.
        setContentView(R.layout.activity_applydetail);

    }

    @Override
    protected void initView() {
        atuoId = getIntent().getStringExtra("atuoId");
        type = getIntent().getIntExtra("type", 0);
        // mRootView comes from the base activity; ViewHolder resolves each id once here.
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "   ");
        // All three buttons share this activity's onClick, which dispatches on the view id.
        viewHolder.tv_cwqz.setOnClickListener(this);
        viewHolder.tv_ok.setOnClickListener(this);
        viewHolder.tv_refuse.setOnClickListener(this);
        // For example, launching with type 1 sets the second title and hides ll_botm, so no
        // decision can be sent.
        if (type == 0) {
            titleBarViewHolder.setTitleText("入会申请");
            viewHolder.ll_botm.setVisibility(View.VISIBLE);
        } else {
            titleBarViewHolder.setTitleText("申请详情");
            viewHolder.ll_botm.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Loads the detail for atuoId. A successful reply goes to setData, which builds the field
     * views.
     */
    private void getData() {
        MyApplication.getHttpManager()
                .executNetworkRequests(new MsgImp(mContext).getApplyInfo(atuoId, new HttpOnNextListener<ApplyFieldListBean>() {
                    @Override
                    public void onNext(ApplyFieldListBean result, String method) {
                        setData(result);
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    /**
     * Sends the decision for atuoId through MsgImp.handlerApply. Only a non-empty reply counts as
     * success: it shows a toast, posts ApplyEvent on the default EventBus for any subscribers, and
     * finishes.
     */
    private void handlerData(int status, String comments, String content, boolean notify) {
        MyApplication.getHttpManager()
                .executNetworkRequests(new MsgImp(mContext).handlerApply(atuoId, comments, content, notify, status, new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String result, String method) {
                        // TextUtils.isEmpty treats both null and "" as failure, so either one
                        // gives the failure toast and leaves the screen open.
                        if (!TextUtils.isEmpty(result)) {
                            ToastUtils.showToast("操作成功");
                            EventBus.getDefault().post(new ApplyEvent());
                            // The screen closes only on success, so after a failure the same
                            // buttons can be pressed again.
                            finish();
                        } else {
                            ToastUtils.showToast("操作失败");
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends status 3, which ApplyBean lists as already a member, at once with no
            // confirmation dialog, unlike the other two buttons.
            case R.id.tv_cwqz:
                handlerData(3, "", "", true);
                break;

            case R.id.tv_ok://同意入会
                handlerOk();
                break;

            case R.id.tv_refuse://拒绝入会
                handlerRefuse();
                break;
        }
    }

    /**
     * Shows a confirm dialog. Only its confirm button sends status 1; cancel sends nothing.
     */
    private void handlerOk() {
        DialogUtils.createAlertDialog(this, "提示", "请确认此用户申请资料已通过线下审批！", new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确认") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        handlerData(1, "", "", true);
                    }
                }).show();
    }

    /**
     * Same dialog pattern as handlerOk, but confirming sends status 2, which ApplyBean lists as
     * not passed.
     */
    private void handlerRefuse() {
        DialogUtils.createAlertDialog(this, "提示", "拒绝入会", new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确认") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        handlerData(2, "", "", true);
                    }
                }).show();
    }

    /**
     * A null bean adds nothing. Otherwise its ctn list goes to builderView, which also skips a
     * null or empty list.
     */
    private void setData(ApplyFieldListBean bean) {
        if (bean != null) {
            List<ApplyFieldBean> fields = bean.ctn;
            builderView(fields);
        }

    }

    /**
     * Appends one view per field to ll_contains in list order and never removes any, so each call
     * adds to what is already shown. fieldType picks the view: mobile and tel share TempTel,
     * bighead and portrait share TempBigHeadView, and caption and table headers use TempFenlan.
     * Any other type falls back to TempTxt. Each view gets a new FieldsBean that carries only the
     * field name, plus the raw value string.
     */
    private void builderView(List<ApplyFieldBean> fields) {
        if (fields != null && fields.size() > 0) {
            for (ApplyFieldBean filedsBean : fields) {
                FieldsBean applyBean = new FieldsBean();
                applyBean.fieldName = filedsBean.name;
                if (filedsBean.fieldType.equals("email")) {
                    View view = new TempEmail(mContext, applyBean, filedsBean.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (filedsBean.fieldType.equals("mobile") || filedsBean.fieldType.equals(("tel"))) {
                    View view = new TempTel(mContext, applyBean, filedsBean.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (filedsBean.fieldType.equals(("subfield"))) {
                    View view = new TempTableView(mContext, applyBean, filedsBean.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (filedsBean.fieldType.equals("table")) {
                    // A table's value is itself a JSON array of fields, for example
                    // [{"name":"B","fieldType":"tel","value":"..."}]. Fastjson parses it into
                    // ApplyFieldBean objects.
                    List<ApplyFieldBean> applyFieldBeans = JSONArray.parseArray(filedsBean.value, ApplyFieldBean.class);
                    // A null or empty array adds nothing for this field, not even its header.
                    if (applyFieldBeans != null && applyFieldBeans.size() > 0) {
                        View view = new TempFenlan(mContext, applyBean, filedsBean.value);
                        // The header appears only when the table has a name; an unnamed table
                        // still shows its child fields.
                        if (view != null && !TextUtils.isEmpty(applyBean.fieldName)) {
                            viewHolder.ll_contains.addView(view);
                        }
                        // Recursion places the nested fields right after the header in the same
                        // ll_contains. For example, table A holding tel field B gives A's
                        // TempFenlan and then B's TempTel. A table nested inside a table recurses
                        // again.
                        builderView(applyFieldBeans);
                    }
                } else if (filedsBean.fieldType.equals("bighead") || filedsBean.fieldType.equals("portrait")) {
                    View view = new TempBigHeadView(mContext, applyBean, filedsBean.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (filedsBean.fieldType.equals("img")) {
                    View view = new TempAlbumView(mContext, applyBean, filedsBean.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (filedsBean.fieldType.equals("rich_text")) {
                    View view = new TempWeb(mContext, applyBean, filedsBean.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (filedsBean.fieldType.equals("file")) {
                    View view = new TempFileView(mContext, applyBean, filedsBean.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (filedsBean.fieldType.equals("caption")) {
                    // Unlike a table header, a caption is added even when its name is empty.
                    View view = new TempFenlan(mContext, applyBean, filedsBean.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else {
                    // Any fieldType not matched above is shown with TempTxt.
                    View view = new TempTxt(mContext, applyBean, filedsBean.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Looks up each view once from the root it is given. The layout set in onCreate must contain
     * these ids, or findViewById returns null for the missing ones.
     */
    public static class ViewHolder {

        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        /**
         * Container that builderView fills with field views.
         */
        public LinearLayout ll_contains;
        public CustomTextView tv_refuse;
        public CustomTextView tv_cwqz;
        public CustomTextView tv_ok;
        /**
         * Bottom bar holding the three decision buttons; shown only when type is 0.
         */
        public LinearLayout ll_botm;

        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_refuse = (CustomTextView) rootView.findViewById(R.id.tv_refuse);
            this.tv_cwqz = (CustomTextView) rootView.findViewById(R.id.tv_cwqz);
            this.tv_ok = (CustomTextView) rootView.findViewById(R.id.tv_ok);
            this.ll_botm = (LinearLayout) rootView.findViewById(R.id.ll_botm);
            this.ll_contains = (LinearLayout) rootView.findViewById(R.id.ll_contains);

        }
    }
}
