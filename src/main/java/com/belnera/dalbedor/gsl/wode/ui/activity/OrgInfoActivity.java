/*
 * Shows the details of one organization, picked by orgId, and uses the launch code in from to
 * choose which requests run. launcherActivity puts both values into the Intent. initView reads
 * them back, binds the views through ViewHolder and sets up the tap on the phone number. initData
 * then sets the title and starts the network requests, and their onNext callbacks fill the views.
 * Codes 0 and 2 load the member counts and the organization's own detail and show the ll
 * container; any other code hides ll and loads the getOrgInfoDetailParent detail instead. Failed
 * requests are ignored, so the views keep their layout defaults.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.dalbedor.gsl.wode.net.api.WodeImp;
import com.belnera.dalbedor.gsl.wode.net.entity.GslInfoBean;
import com.belnera.dalbedor.gsl.wode.net.entity.LeadBean;
import com.belnera.dalbedor.gsl.wode.net.entity.OrgMemberCountBean;
import com.belnera.dalbedor.gsl.wode.utils.WodeImageLoader;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

public class OrgInfoActivity extends BaseCommonActivity {

    /**
     * Created in initView. Every request callback below writes into it, so the requests must only
     * start after initView has run.
     */
    ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;
    String orgId;
    /**
     * Read from the "from" extra with a default of 0, so an Intent that lacks it behaves exactly
     * like code 0.
     */
    int from;//0工商联概况 1上级工商联 2下级工商联

    /**
     * The extra keys "from" and "orgId" must stay identical to the ones initView reads, or the
     * screen falls back to code 0 and a null orgId.
     */
    public static void launcherActivity(Context context, int from, String orgId) {
        context.startActivity(new Intent(context, OrgInfoActivity.class).putExtra("from", from).putExtra("orgId", orgId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orginfo);
    }

    @Override
    protected void initView() {
        // Both values are read before any request is made, because initData passes orgId to every
        // request and branches on from.
        from = getIntent().getIntExtra("from", 0);
        orgId = getIntent().getStringExtra("orgId");
        viewHolder = new ViewHolder(mRootView);
        titleBarViewHolder = getTitleBarViewHolder();
        // Adds the back button with a label made only of spaces, so the title text set in initData
        // is the only visible text.
        titleBarViewHolder.addTitleBarBackBtn(mContext, "   ");
        viewHolder.tv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is taken from whatever tv_tel shows at tap time, so it stays empty
                // until a detail response has filled it.
                String phone = viewHolder.tv_tel.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    // tv_name's current text is passed to the call dialog along with the number;
                    // an empty or blank number does nothing.
                    IntentUtils.startSystemCallWithDialog(mContext, viewHolder.tv_name.getText().toString().trim(), phone);
                }
            }
        });
        // ll is shown only for the same codes that call getHeadData, so the count fields it holds
        // are never visible on the code-1 path.
        if (from == 0 || from == 2) {
            viewHolder.ll.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {
        // Codes 0 and 2 run the same two requests and differ only in the title text; the title is
        // set right after both requests start.
        if (from == 0) {
            getHeadData();
            getData();
            titleBarViewHolder.setTitleText("工商联概况");
        } else if (from == 2) {
            getHeadData();
            getData();
            titleBarViewHolder.setTitleText("下级工商联");
        } else {
            titleBarViewHolder.setTitleText("上级工商联");
            getPreData();
        }

    }

    private void getHeadData() {
        // Requests the member counts for orgId through WodeImp.memberNum and hands the request to
        // the shared HTTP manager.
        MyApplication.getHttpManager().executNetworkRequests(new WodeImp(mContext).memberNum(orgId, new HttpOnNextListener<OrgMemberCountBean>() {
            @Override
            public void onNext(OrgMemberCountBean bean, String method) {
                if (bean != null) {
                    // qyMemberNum, ttMemberNum and grMemberNum go in that order into tv_num1,
                    // tv_num2 and tv_num3, each formatted by NumFormatUtils.getFormatNumGroup. A
                    // null bean leaves all three unchanged.
                    viewHolder.tv_num1.setText(NumFormatUtils.getFormatNumGroup(bean.qyMemberNum));
                    viewHolder.tv_num2.setText(NumFormatUtils.getFormatNumGroup(bean.ttMemberNum));
                    viewHolder.tv_num3.setText(NumFormatUtils.getFormatNumGroup(bean.grMemberNum));
                }

            }

            // Errors are swallowed, so the count fields keep their layout text.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    private void getData() {
        // Requests the detail record for orgId itself. The response drives the picture, the
        // contact texts, the ll_zz row and the leader list.
        MyApplication.getHttpManager().executNetworkRequests(new WodeImp(mContext).getOrgInfoDetailByOrgId(orgId, new HttpOnNextListener<GslInfoBean>() {
            @Override
            public void onNext(GslInfoBean bean, String method) {
                if (bean != null) {

                    // orgImg is loaded into pic through WodeImageLoader.loadInnerPic, which is
                    // also handed the drawable R.mipmap.icon_gslzz.
                    WodeImageLoader.loadInnerPic(mContext, viewHolder.pic, bean.orgImg, R.mipmap.icon_gslzz, null);
                    viewHolder.tv_name.setText(bean.orgName);
                    // lxdh goes into tv_tel, which is the value the dial handler from initView
                    // reads.
                    viewHolder.tv_tel.setText(bean.lxdh);
                    viewHolder.tv_fax.setText(bean.cz);
                    viewHolder.tv_email.setText(bean.dzyx);
                    viewHolder.tv_other.setText(bean.txdz);

                    // ll_zz is hidden only when sfsldz is exactly "0"; any other value shows it.
                    if (bean.sfsldz.equals("0")) {
                        viewHolder.ll_zz.setVisibility(View.GONE);
                    } else {
                        viewHolder.ll_zz.setVisibility(View.VISIBLE);
                    }

                    // tv_more and ll_manager are shown only for a non-empty list. A null list and
                    // an empty list both hide them.
                    if (bean.ticLeaderVoList != null && bean.ticLeaderVoList.size() > 0) {
                        viewHolder.tv_more.setVisibility(View.VISIBLE);
                        viewHolder.ll_manager.setVisibility(View.VISIBLE);
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        // Old rows are cleared first, so a second response replaces the leader
                        // rows instead of adding a second copy after them.
                        viewHolder.ll_manager.removeAllViews();
                        for (int i = 0; i < bean.ticLeaderVoList.size(); i++) {
                            View root = inflater.inflate(R.layout.item_lead, null);
                            CustomTextView tv_name = root.findViewById(R.id.tv_lead_name);
                            CustomTextView tv_duty = root.findViewById(R.id.tv_lead_duty);

                            View line = root.findViewById(R.id.line);
                            // Each item_lead row shows the leader's name and sfbmName.
                            LeadBean temp = bean.ticLeaderVoList.get(i);
                            tv_name.setText(temp.name);
                            tv_duty.setText(temp.sfbmName);

                            // The divider is hidden on the last row only. For example, with 3
                            // leaders, rows 0 and 1 keep their line and row 2 hides it.
                            if (i == (bean.ticLeaderVoList.size() - 1)) {
                                line.setVisibility(View.GONE);
                            } else {
                                line.setVisibility(View.VISIBLE);
                            }

                            viewHolder.ll_manager.addView(root);
                        }
                    } else {
                        viewHolder.tv_more.setVisibility(View.GONE);
                        viewHolder.ll_manager.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    private void getPreData() {
        // Requests getOrgInfoDetailParent with orgId and binds the result exactly as getData does.
        // Member counts are not loaded on this path.
        MyApplication.getHttpManager().executNetworkRequests(new WodeImp(mContext).getOrgInfoDetailParent(orgId, new HttpOnNextListener<GslInfoBean>() {
            @Override
            public void onNext(GslInfoBean bean, String method) {
                if (bean != null) {
                    WodeImageLoader.loadInnerPic(mContext, viewHolder.pic, bean.orgImg, R.mipmap.icon_gslzz, null);

                    viewHolder.tv_name.setText(bean.orgName);
                    viewHolder.tv_tel.setText(bean.lxdh);
                    viewHolder.tv_fax.setText(bean.cz);
                    viewHolder.tv_email.setText(bean.dzyx);
                    viewHolder.tv_other.setText(bean.txdz);

                    // Same rule as in getData: only the value "0" hides ll_zz.
                    if (bean.sfsldz.equals("0")) {
                        viewHolder.ll_zz.setVisibility(View.GONE);
                    } else {
                        viewHolder.ll_zz.setVisibility(View.VISIBLE);
                    }

                    // The leader rows are rebuilt here the same way as in getData, so any change
                    // to the row layout has to be made in both places.
                    if (bean.ticLeaderVoList != null && bean.ticLeaderVoList.size() > 0) {
                        viewHolder.tv_more.setVisibility(View.VISIBLE);
                        viewHolder.ll_manager.setVisibility(View.VISIBLE);
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        viewHolder.ll_manager.removeAllViews();
                        for (int i = 0; i < bean.ticLeaderVoList.size(); i++) {
                            View root = inflater.inflate(R.layout.item_lead, null);
                            CustomTextView tv_name = root.findViewById(R.id.tv_lead_name);
                            CustomTextView tv_duty = root.findViewById(R.id.tv_lead_duty);
                            View line = root.findViewById(R.id.line);
                            LeadBean temp = bean.ticLeaderVoList.get(i);
                            tv_name.setText(temp.name);
                            tv_duty.setText(temp.sfbmName);

                            if (i == (bean.ticLeaderVoList.size() - 1)) {
                                line.setVisibility(View.GONE);
                            } else {
                                line.setVisibility(View.VISIBLE);
                            }

                            viewHolder.ll_manager.addView(root);
                        }
                    } else {
                        viewHolder.tv_more.setVisibility(View.GONE);
                        viewHolder.ll_manager.setVisibility(View.GONE);
                    }
                }
            }

            // Errors are swallowed, so the screen keeps its layout defaults.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }


    /**
     * Looks up every view once from the activity root, so the callbacks can set text without
     * calling findViewById again.
     */
    static class ViewHolder {
        View view;

        LinearLayout ll_title_bar_left;
        CustomDefaultTextView tv_title_bar_title;
        LinearLayout ll_title_bar_right;
        RelativeLayout rl_activity_titlebar;

        ImageView pic;

        TextView tv_name;
        TextView tv_type;
        LinearLayout ll_zz;
        TextView tv_num1;
        TextView tv_num2;
        TextView tv_num3;

        LinearLayout ll;
        CustomTextView tv1, tv_tel, tv2, tv_fax, tv3, tv_email, tv4, tv_other;
        TextView tv_more;
        LinearLayout ll_manager;


        ViewHolder(View view) {
            this.view = view;
            ll_title_bar_left = (LinearLayout) view.findViewById(R.id.ll_title_bar_left);
            tv_title_bar_title = (CustomDefaultTextView) view.findViewById(R.id.tv_title_bar_title);
            ll_title_bar_right = (LinearLayout) view.findViewById(R.id.ll_title_bar_right);
            rl_activity_titlebar = (RelativeLayout) view.findViewById(R.id.rl_activity_titlebar);
            pic = (ImageView) view.findViewById(R.id.pic);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            ll_zz = (LinearLayout) view.findViewById(R.id.ll_zz);
            tv_num1 = (TextView) view.findViewById(R.id.tv_num1);
            tv_num2 = (TextView) view.findViewById(R.id.tv_num2);
            tv_num3 = (TextView) view.findViewById(R.id.tv_num3);

            ll = (LinearLayout) view.findViewById(R.id.ll);
            tv1 = (CustomTextView) view.findViewById(R.id.tv1);
            tv_tel = (CustomTextView) view.findViewById(R.id.tv_tel);
            tv2 = (CustomTextView) view.findViewById(R.id.tv2);
            tv_fax = (CustomTextView) view.findViewById(R.id.tv_fax);
            tv3 = (CustomTextView) view.findViewById(R.id.tv3);
            tv_email = (CustomTextView) view.findViewById(R.id.tv_email);
            tv4 = (CustomTextView) view.findViewById(R.id.tv4);
            tv_other = (CustomTextView) view.findViewById(R.id.tv_other);

            tv_more = view.findViewById(R.id.tv_more);
            ll_manager = view.findViewById(R.id.ll_manager);


        }
    }

}
