/*
 * Builds the user's own page from two sources. initData fills the org name from the cached
 * FirmBean and shows or hides the rel_pre_book and rel_after_book rows by its orgLevel, then
 * fetches the current user's account record to fill the name, duty and manager badge. Every
 * tappable view registered in initView goes to one onClick that switches on the view id and starts
 * the matching activity, taking user and firm ids from BaseInfoApplication's config. Network
 * errors are dropped, so on failure the text fields keep whatever the layout shows.
 */
package com.belnera.dalbedor.gsl.wode.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.wode.net.api.WodeImp;
import com.belnera.dalbedor.gsl.wode.net.entity.AccountBean;
import com.belnera.dalbedor.gsl.wode.ui.activity.AfterOrgActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.ChangeOrgActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.OrgInfoActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.OrgMembersActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.SetActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.UserDetailInfoActivity;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.imageview.RoundImageView;
import com.belnera.component.widget.textview.base.CustomTextView;

public class WodeFragment extends BaseCommonFragment implements View.OnClickListener{

    ViewHolder viewHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wode,null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        viewHolder.ll_myinfo.setOnClickListener(this);
        viewHolder.rel_book.setOnClickListener(this);
        viewHolder.rel_pre_book.setOnClickListener(this);
        viewHolder.rel_after_book.setOnClickListener(this);
        viewHolder.iv_set.setOnClickListener(this);
        viewHolder.tv_changeorg.setOnClickListener(this);
        viewHolder.rel_info.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // When no FirmBean is cached, the org name and row visibility keep their layout defaults,
        // but the account fetch below still runs.
        FirmBean firmBean =BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if(firmBean != null){
            viewHolder.tv_orgname.setText(firmBean.orgName);

            // Each row is hidden by one level code and shown for every other code: "XZJB-01" hides
            // only rel_pre_book, "XZJB-04" hides only rel_after_book, and any other level shows
            // both.
            if(firmBean.orgLevel.equals("XZJB-01")){
                viewHolder.rel_pre_book.setVisibility(View.GONE);
            }else{
                viewHolder.rel_pre_book.setVisibility(View.VISIBLE);
            }

            if(firmBean.orgLevel.equals("XZJB-04")){
                viewHolder.rel_after_book.setVisibility(View.GONE);
            }else{
                viewHolder.rel_after_book.setVisibility(View.VISIBLE);
            }
        }
        getData();
    }

    @Override
    public void onClick(View v) {
        // The cases cover the ids given this listener in initView; a click from any other view
        // falls through and does nothing.
        switch (v.getId()){
            case R.id.iv_set:
                SetActivity.launcherActivity(mContext);
                break;
            case R.id.ll_myinfo:
                // Opens the detail screen with the logged-in firm and user ids, the same pair
                // getData uses to load the header.
                UserDetailInfoActivity.startMyInfoActivity(mContext,"我的信息", BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(),BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId());
                break;
            case R.id.tv_changeorg:
                ChangeOrgActivity.startChangeOrgActivity(mContext);
                break;
            case R.id.rel_book:
                // Passes "0" as the first id together with the current firm id and a fixed title.
                OrgMembersActivity.startOrgMembersActivity(mContext,"0",
                        BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(),
                        "  内部通讯录");
                break;
            case R.id.rel_pre_book:
                //上级通讯录
                //parentOrgId 0顶层
                FirmBean firmBean =BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
                if(firmBean != null){
                    // No OrgInfoActivity is opened when parentOrgId is "0"; a toast is shown
                    // instead.
                    if(firmBean.parentOrgId.equals("0")){
                        ToastUtils.showToast("您没有上级通讯录");
                    }else {
                        // Mode 1 is passed with this org's own id, while rel_info passes mode 0
                        // with the same id, so the mode alone tells OrgInfoActivity what to show.
                        OrgInfoActivity.launcherActivity(mContext,1, firmBean.orgId);
                    }
                }
                break;
            case R.id.rel_after_book:
                //后备共享库
                AfterOrgActivity.launcherActivity(mContext);
                break;
            case R.id.rel_info:
                //当前机构信息
                FirmBean firmBean1 =BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
                // With no cached FirmBean this tap does nothing.
                if(firmBean1 != null){
                    OrgInfoActivity.launcherActivity(mContext,0,firmBean1.orgId);
                }
                break;
        }
    }

    private void getData() {

        // Requests the account by user id (converted to a string), the fixed value 1 and the firm
        // id; only a non-null result updates the views.
        MyApplication.getHttpManager().executNetworkRequests(new WodeImp(mContext).getAccountById(""+BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId(),1, BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), new HttpOnNextListener<AccountBean>() {
            @Override
            public void onNext(AccountBean result, String method) {
                if(result != null){
                    viewHolder.tv_name.setText(result.name);

                    // TextUtils.isEmpty treats null and "" alike, so either one hides tv_duty
                    // instead of showing a blank line.
                    if(TextUtils.isEmpty(result.dutyName)){
                        viewHolder.tv_duty.setVisibility(View.GONE);
                    }else{
                        viewHolder.tv_duty.setVisibility(View.VISIBLE);
                        viewHolder.tv_duty.setText(result.dutyName);
                    }

                    // Only ower == 1 shows the manager badge; 0 or any other value hides it.
                    if(result.ower == 1){
                        viewHolder.tv_manager.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.tv_manager.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onError(String str, Throwable e, String method) {

            }
        }));
    }

    /**
     * Holds views found once by id in fragment_wode, so initView, initData and the callbacks use
     * the same instances.
     */
    static class ViewHolder{
        View view;
        LinearLayout ll_myinfo;
        RoundImageView iv_userphoto;
        LinearLayout iv_set;
        CustomTextView tv_name;
        CustomTextView tv_manager;
        CustomTextView tv_changeorg;
        RelativeLayout rel_book;
        CustomTextView tv_orgname;
        CustomTextView tv_duty;
        RelativeLayout rel_info;
        RelativeLayout rel_pre_book;
        RelativeLayout rel_after_book;

        ViewHolder(View view){
            this.view = view;
            iv_set = view.findViewById(R.id.iv_set);
            iv_userphoto = view.findViewById(R.id.iv_userphoto);
            tv_name = view.findViewById(R.id.tv_name);
            tv_manager = view.findViewById(R.id.tv_manager);
            tv_orgname = view.findViewById(R.id.tv_orgname);
            tv_duty = view.findViewById(R.id.tv_duty);
            ll_myinfo = view.findViewById(R.id.ll_myinfo);
            tv_changeorg = view.findViewById(R.id.tv_changeorg);
            rel_book = view.findViewById(R.id.rel_book);
            rel_info = view.findViewById(R.id.rel_info);
            rel_pre_book = view.findViewById(R.id.rel_pre_book);
            rel_after_book = view.findViewById(R.id.rel_after_book);
        }
    }
}
