/*
 * Shows one membership application, loaded by its id, in one of two modes: approval mode (type 0),
 * with refuse, save-as-potential and approve buttons, or read-only detail mode (any other type),
 * with the review status block. initView reads the intent extras and switches between the two
 * layouts. initData fetches the application through MsgImp, and setData fills the header and hands
 * the field list to builderView, which picks a view for each fieldType and recurses into table
 * fields. Each confirmed action goes through handlerData, which sends status 1 (approve), 2
 * (refuse with a remark) or 3 (save as potential) only for admin users. On success it posts an
 * ApplyEvent and closes; on error it reloads the detail.
 */
package com.belnera.dalbedor.gsl.msg.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.database.entity.FirmBean;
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
import com.belnera.dalbedor.gsl.msg.net.api.MsgImp;
import com.belnera.dalbedor.gsl.msg.net.entity.ApplyFieldBean;
import com.belnera.dalbedor.gsl.msg.net.entity.ApplyFieldListBean;
import com.belnera.dalbedor.gsl.msg.utils.ApplyEvent;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 入会申请  (详情)
 */
public class ApplyDetailActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Set in initView; setData and the click handlers read it, so they rely on initView having run
     * first.
     */
    ApplyDetailActivity.ViewHolder viewHolder;

    /**
     * Application id taken from the "atuoId" extra; it is sent both as the detail query and as the
     * target of an approval request.
     */
    private String atuoId;
    /**
     * Read from the "type" extra and defaults to 0 when the extra is missing; 0 shows the approval
     * buttons, and any other value shows the read-only status block and the detail title.
     */
    int type = 0; //0 为审批 1为详情

    /**
     * Starts this screen with the id and mode stored as extras under the same keys initView reads;
     * for example, launcherActivity(ctx, "42", 1) opens application 42 in read-only detail mode.
     */
    public static void launcherActivity(Context context, String id, int type) {
        context.startActivity(new Intent(context, ApplyDetailActivity.class).putExtra("atuoId", id).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applydetail);
    }

    @Override
    protected void initView() {
        // The extra key keeps the "atuoId" spelling, so it must stay identical to the key written
        // in launcherActivity.
        atuoId = getIntent().getStringExtra("atuoId");
        type = getIntent().getIntExtra("type", 0);
        viewHolder = new ApplyDetailActivity.ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "   ");
        titleBarViewHolder.setTitleText("入会申请");
        // Listeners are attached in both modes; in detail mode the buttons cannot be reached only
        // because ll_botm is hidden.
        viewHolder.tv_cwqz.setOnClickListener(this);
        viewHolder.tv_ok.setOnClickListener(this);
        viewHolder.tv_refuse.setOnClickListener(this);
        // Approval mode shows the action bar and hides the review status block and its
        // description; detail mode does the reverse.
        if (type == 0) { //审批
            titleBarViewHolder.setTitleText("入会申请");
            viewHolder.ll_botm.setVisibility(View.VISIBLE);
            viewHolder.ll_status.setVisibility(View.GONE);
            viewHolder.tv_dec.setVisibility(View.GONE);
        } else { //详情
            titleBarViewHolder.setTitleText("申请详情");
            viewHolder.ll_botm.setVisibility(View.GONE);
            viewHolder.ll_status.setVisibility(View.VISIBLE);
            viewHolder.tv_dec.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Requests the application detail by atuoId; the listener receives it already as an
     * ApplyFieldListBean and renders it through setData. It is also called again after a failed
     * approval request, so the screen shows the server's current state.
     */
    private void getData() {
        MyApplication.getHttpManager().executNetworkRequests(new MsgImp(mContext).getApplyInfo(atuoId, new HttpOnNextListener<ApplyFieldListBean>() {
            @Override
            public void onNext(ApplyFieldListBean result, String method) {
                // In approval mode, a result whose status is already 1, 2 or 3 (approved, refused,
                // saved as potential) posts an ApplyEvent on the default EventBus, while a status
                // such as 0 posts nothing. The condition has no braces and covers only the post,
                // so setData runs for every result.
                if (type == 0 && (result.status == 1 || result.status == 2 || result.status == 3))
                EventBus.getDefault().post(new ApplyEvent());
                setData(result);
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Sends a decision for the current application: status 1 approves, 2 refuses and 3 saves as
     * potential, matching the labels in setData. id and remard carry the refusal text and are
     * empty for the other actions; every caller here passes sendmes as true, and all of these
     * values are forwarded unchanged to MsgImp.handlerApply.
     */
    private void handlerData(int status, String id, String remard, boolean sendmes) {
        FirmBean info = MyApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        // Only a firm config whose isAdmin equals 1 may send the request; a null config or any
        // other value only shows the no-permission toast, and nothing is sent.
        if (info != null && info.isAdmin == 1) {
            MyApplication.getHttpManager().executNetworkRequests(new MsgImp(mContext).handlerApply(atuoId, id, remard, sendmes, status, new HttpOnNextListener<String>() {

                @Override
                public void onNext(String result, String method) {
                    // A non-empty response body counts as success: an ApplyEvent is posted and the
                    // screen closes. An empty body only shows the failure toast and leaves the
                    // screen open.
                    if (!TextUtils.isEmpty(result)) {
                        ToastUtils.showToast("操作成功");
                        EventBus.getDefault().post(new ApplyEvent());
                        finish();
                    } else {
                        ToastUtils.showToast("操作失败");
                    }
                }

                @Override
                public void onError(String code, Throwable e, String method) {
                    // On a network or server error the detail is reloaded, so the displayed status
                    // matches what the server now holds; no toast is shown on this path.
                    getData();
                }
            }));
        } else {
            ToastUtils.showToast("您没有操作权限");
        }
    }

    @Override
    public void onClick(View v) {
        // Save-as-potential sends status 3 at once, approve asks for confirmation first, and
        // refuse collects a remark in a dialog.
        switch (v.getId()) {
            case R.id.tv_refuse:
                refuse();
                break;
            case R.id.tv_cwqz:
                handlerData(3, "", "", true);
                break;
            case R.id.tv_ok:
                // A new dialog is built on each tap; it cannot be closed by tapping outside, so
                // only its confirm or cancel button closes it.
                final AlertDialog builder = new AlertDialog.Builder(mContext, R.style.dialogNoBg).create();
                builder.setCanceledOnTouchOutside(false);
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_agree, null);
                TextView tv_content = view.findViewById(R.id.tv_content);
                String str = tv_content.getText().toString();
                SpannableStringBuilder builder1 = new SpannableStringBuilder(str);
                // 前6个字符高亮显示，其余为正文色
                builder1.setSpan(new ForegroundColorSpan(0xfff25d5c), 0, 6, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Both spans assume the dialog text is at least 6 characters long; with a shorter
                // string, setSpan throws an IndexOutOfBoundsException.
                builder1.setSpan(new ForegroundColorSpan(0xff333333), 6, str.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(builder1);
                TextView tv_confirm = view.findViewById(R.id.tv_confirm);
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request, so it closes whether the
                        // call succeeds, fails or is blocked for lack of permission.
                        builder.dismiss();
                        handlerData(1, "", "", true);
                    }
                });
                TextView tv_cancel = view.findViewById(R.id.tv_cancel);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                builder.setView(view);
                builder.show();
                break;
        }
    }

    /**
     * Asks for a refusal remark; confirming sends status 2 with the trimmed text, and an empty
     * remark is sent as it is.
     */
    private void refuse() {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_refuse, null);
        alertDialog.setView(view);
        final EditText et = view.findViewById(R.id.et);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = et.getText().toString().trim();
                // The same trimmed text is passed as both id and remard.
                handlerData(2, id, id, true);
                alertDialog.dismiss();
            }
        });
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Fills the header fields and status badge from the detail, then rebuilds the dynamic field
     * area; a null detail leaves the screen unchanged.
     */
    private void setData(ApplyFieldListBean info) {
        if (info != null) {
            viewHolder.tv_name.setText(info.title);
            viewHolder.tv_sqdate.setText(info.applyTime);
            // Each status code sets the badge text, color and icon: 1 is approved, 3 is saved as
            // potential, 2 is refused, and any other value, for example 0, is shown as under
            // review.
            if (info.status == 1) { //已通过
                viewHolder.tv_shstatus.setText("已通过");
                viewHolder.tv_shstatus.setTextColor(Color.parseColor("#2F72BF"));
                viewHolder.iv_status.setImageResource(R.mipmap.icon_ytg);
            } else if (info.status == 3) {
                viewHolder.tv_shstatus.setText("存为潜在");
                viewHolder.tv_shstatus.setTextColor(Color.parseColor("#69ce13"));
                viewHolder.iv_status.setImageResource(R.mipmap.icon_qz);
            } else if (info.status == 2) {
                viewHolder.tv_shstatus.setText("已拒绝");
                viewHolder.iv_status.setImageResource(R.mipmap.icon_yjj);
                viewHolder.tv_shstatus.setTextColor(Color.parseColor("#f25d5c"));
            } else {
                viewHolder.tv_shstatus.setText("审核中");
                viewHolder.iv_status.setImageResource(R.mipmap.icon_shz);
                viewHolder.tv_shstatus.setTextColor(Color.parseColor("#2f72bf"));
            }
            viewHolder.tv_shdate.setText(info.verifyTime);
            viewHolder.tv_shdw.setText(info.verifyOrgName);
            viewHolder.tv_sqpz.setText(info.comments);

            List<ApplyFieldBean> infos = info.memberApplyField;
            // The container is cleared first because getData can run again after a failed approval
            // request; without this, the fields would be added a second time.
            viewHolder.ll_contains.removeAllViews();
            builderView(infos);
        }
    }

    /**
     * Appends one view per field to ll_contains in list order, chosen by fieldType; a null or
     * empty list adds nothing. Each field gets a new FieldsBean that holds only its name, and the
     * raw value string is passed to the view.
     */
    private void builderView(List<ApplyFieldBean> infos) {
        if (infos != null && infos.size() > 0) {
            for (ApplyFieldBean info : infos) {
                FieldsBean bean = new FieldsBean();
                bean.fieldName = info.name;
                // Every field must carry a non-null fieldType, because equals is called on it
                // directly.
                if (info.fieldType.equals("email")) {
                    View view = new TempEmail(mContext, bean, info.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (info.fieldType.equals("mobile") || info.fieldType.equals("tel")) {
                    View view = new TempTel(mContext, bean, info.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (info.fieldType.equals("subfield")) {
                    View view = new TempTableView(mContext, bean, info.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (info.fieldType.equals("table")) {
                    // A table value is itself a JSON array of fields, which fastjson parses into
                    // ApplyFieldBean items.
                    List<ApplyFieldBean> list = JSONArray.parseArray(info.value, ApplyFieldBean.class);
                    // An empty parsed array adds nothing at all, not even the section header.
                    if (list != null && list.size() > 0) {
                        View view = new TempFenlan(mContext, bean, info.value);
                        // The section header is added only when the table has a name; the nested
                        // fields are shown either way.
                        if (view != null && !TextUtils.isEmpty(bean.fieldName)) {
                            viewHolder.ll_contains.addView(view);
                        }
                        // The recursion renders the nested fields into the same flat container
                        // right after the header, so a table inside a table is expanded in place.
                        // For example, a table named "Contact" that holds an email field and a tel
                        // field adds a header, then a TempEmail and then a TempTel.
                        builderView(list);
                    }
                } else if (info.fieldType.equals("bighead") || info.fieldType.equals("portrait")) {
                    View view = new TempBigHeadView(mContext, bean, info.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (info.fieldType.equals("img")) {
                    View view = new TempAlbumView(mContext, bean, info.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (info.fieldType.equals("rich_text")) {
                    View view = new TempWeb(mContext, bean, info.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (info.fieldType.equals("file")) {
                    View view = new TempFileView(mContext, bean, info.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else if (info.fieldType.equals("caption")) {
                    View view = new TempFenlan(mContext, bean, info.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                } else {
                    View view = new TempTxt(mContext, bean, info.value);
                    if (view != null) {
                        viewHolder.ll_contains.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Looks up each widget once from the root view, so the activity can use plain fields; an id
     * missing from the layout leaves its field null.
     */
    static class ViewHolder {
        View view;
        LinearLayout ll_title_bar_left;
        CustomDefaultTextView tv_title_bar_title;
        LinearLayout ll_title_bar_right;
        RelativeLayout rl_activity_titlebar;
        CustomTextView tv_refuse;
        CustomTextView tv_cwqz;
        CustomTextView tv_ok;
        LinearLayout ll_botm;
        CustomTextView tv_name;
        ImageView iv_status;
        CustomTextView tv1;
        CustomTextView tv_sqdate;
        CustomTextView tv2;
        CustomTextView tv_shstatus;
        CustomTextView tv3;
        CustomTextView tv_shdate;
        CustomTextView tv4;
        CustomTextView tv_shdw;
        CustomTextView tv5;
        CustomTextView tv_sqpz;
        LinearLayout ll_status;
        CustomTextView tv_dec;
        LinearLayout ll_contains;

        ViewHolder(View view) {
            this.view = view;
            this.ll_title_bar_left = view.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = view.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = view.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = view.findViewById(R.id.rl_activity_titlebar);
            this.tv_refuse = view.findViewById(R.id.tv_refuse);
            this.tv_cwqz = view.findViewById(R.id.tv_cwqz);
            this.tv_ok = view.findViewById(R.id.tv_ok);
            this.ll_botm = view.findViewById(R.id.ll_botm);
            this.tv_name = view.findViewById(R.id.tv_name);
            this.iv_status = view.findViewById(R.id.iv_status);
            this.tv1 = view.findViewById(R.id.tv1);
            this.tv_sqdate = view.findViewById(R.id.tv_sqdate);
            this.tv2 = view.findViewById(R.id.tv2);
            this.tv_shstatus = view.findViewById(R.id.tv_shstatus);
            this.tv3 = view.findViewById(R.id.tv3);
            this.tv_shdate = view.findViewById(R.id.tv_shdate);
            this.tv4 = view.findViewById(R.id.tv4);
            this.tv_shdw = view.findViewById(R.id.tv_shdw);
            this.tv5 = view.findViewById(R.id.tv5);
            this.tv_sqpz = view.findViewById(R.id.tv_sqpz);
            this.ll_status = view.findViewById(R.id.ll_status);
            this.tv_dec = view.findViewById(R.id.tv_dec);
            this.ll_contains = view.findViewById(R.id.ll_contains);
        }
    }
}
