/*
 * Profile tab: onCreateView inflates the layout and builds the view holder, then initView
 * registers taps and initData fills the organization name from cached config and requests the
 * account record. A successful account response fills the name, the duty and a marker shown only
 * for one flag value. Taps go through onClick, which opens other screens; the scan button starts a
 * scanner whose result returns through onActivityResult to QrResultParser. The holder created in
 * onCreateView is shared by every later method, so they all assume the view already exists.
 */
package com.belnera.dalbedor.sh.wode.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.wode.net.entity.AccountBean;
import com.belnera.dalbedor.gsl.wode.ui.activity.AfterOrgActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.PreOrgActivity;
import com.belnera.dalbedor.sh.wode.net.api.WoDeImp;
import com.belnera.dalbedor.sh.wode.ui.activity.ChangeOrgActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.FirmInfoActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.QrScannerActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.SetActivity;
import com.belnera.dalbedor.sh.wode.ui.qr.QrResultParser;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.imageview.RoundImageView;
import com.belnera.component.widget.textview.base.CustomTextView;

public class WodeFragment extends BaseCommonFragment implements View.OnClickListener {
    /**
     * Set in onCreateView and read by initView, initData and the network callback.
     */
    ViewHolder viewHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the layout's root are not resolved
        // against any container.
        View rootView = inflater.inflate(R.layout.fragment_wode_sh, null);
        viewHolder=new ViewHolder(rootView);
        return rootView;
    }

    @Override
    public void initView() {
        // Each registered view is dispatched by id in onClick; a view without a matching case
        // there produces no action.
        viewHolder.ll_myinfo.setOnClickListener(this);
        viewHolder.rel_book.setOnClickListener(this);
        viewHolder.rel_pre_book.setOnClickListener(this);
        viewHolder.rel_after_book.setOnClickListener(this);
        viewHolder.iv_sweep_code.setOnClickListener(this);
        viewHolder.tv_changeorg.setOnClickListener(this);
        viewHolder.rel_org_info.setOnClickListener(this);
        viewHolder.rel_set.setOnClickListener(this);
    }

    @Override
    public void initData() {
      // The firm may be absent from config; the org name then keeps whatever the layout provides.
      FirmBean firmBean=  BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();

      if(firmBean!=null){
          viewHolder.tv_orgname.setText(firmBean.orgName);
      }
      // The account request is sent whether or not a firm was found.
      getData();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_changeorg:
                ChangeOrgActivity.startChangeOrgActivity(mContext);
                break;
            case R.id.iv_sweep_code:
                // The scanner is told isGetBitmap false; because the fragment starts it, the
                // result arrives in this fragment's onActivityResult under REQUEST_CODE_LOCAL,
                // provided the host activity passes results on to its fragments.
                startActivityForResult(new Intent(mContext, QrScannerActivity.class).putExtra("isGetBitmap", false), QrScannerActivity.REQUEST_CODE_LOCAL);
                break;
            case R.id.rel_org_info:
                FirmInfoActivity.launcherActivity(mContext);
                break;
            case R.id.rel_pre_book:
                // The firm is re-read at tap time instead of reusing the one from initData; with
                // no firm the tap does nothing, otherwise its parentOrgId goes to PreOrgActivity.
                FirmBean firmBean=  BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
                if(firmBean!=null){
                    PreOrgActivity.launcherActivity(mContext,firmBean.parentOrgId);
                }
                break;
            case R.id.rel_after_book:
                AfterOrgActivity.launcherActivity(mContext);
                break;
            case R.id.rel_set:
                SetActivity.launcherActivity(mContext);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before the intent is touched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // scan result from the QR scanner
        if (requestCode == QrScannerActivity.REQUEST_CODE_LOCAL) {
            // data is read without a null check, so a RESULT_OK reply from the scanner has to
            // include an intent.
            String result = data.getStringExtra("result");
            // Only a non-null result string is parsed, with a new parser for each scan.
            if (result != null) {
                new QrResultParser(mContext).parseData(result);
            }
        }
    }

    /**
     * Looks up each view once from the inflated root with explicit casts; a cast fails with
     * ClassCastException if the layout uses another view class for that id.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_sweep_code;
        public RoundImageView iv_userphoto;
        public CustomTextView tv_name;
        public CustomTextView tv_manager;
        public CustomTextView tv_orgname;
        public CustomTextView tv_duty;
        public LinearLayout ll_myinfo;
        public CustomTextView tv_changeorg;
        public RelativeLayout rel_pre_book;
        public RelativeLayout rel_book;
        public RelativeLayout rel_after_book;
        public RelativeLayout rel_org_info;
        public RelativeLayout rel_set;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_sweep_code = (ImageView) rootView.findViewById(R.id.iv_sweep_code);
            this.iv_userphoto = (RoundImageView) rootView.findViewById(R.id.iv_userphoto);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_manager = (CustomTextView) rootView.findViewById(R.id.tv_manager);
            this.tv_orgname = (CustomTextView) rootView.findViewById(R.id.tv_orgname);
            this.tv_duty = (CustomTextView) rootView.findViewById(R.id.tv_duty);
            this.ll_myinfo = (LinearLayout) rootView.findViewById(R.id.ll_myinfo);
            this.tv_changeorg = (CustomTextView) rootView.findViewById(R.id.tv_changeorg);
            this.rel_pre_book = (RelativeLayout) rootView.findViewById(R.id.rel_pre_book);
            this.rel_book = (RelativeLayout) rootView.findViewById(R.id.rel_book);
            this.rel_after_book = (RelativeLayout) rootView.findViewById(R.id.rel_after_book);
            this.rel_org_info = (RelativeLayout) rootView.findViewById(R.id.rel_org_info);
            this.rel_set = (RelativeLayout) rootView.findViewById(R.id.rel_set);
        }
    }


    private void getData(){
        String accountid= BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId();
        // Appending an empty string turns a null user id into the text null instead of failing
        // here.
        String accoun=accountid+"";
        WoDeImp woDeImp=new WoDeImp(mContext);
        // WoDeImp builds the request from the user id, the int 2 and the cached firm id, and the
        // app-wide HTTP manager runs it.
        MyApplication.getHttpManager().executNetworkRequests(
                woDeImp.getAccountById(accoun,2,BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), new HttpOnNextListener<AccountBean>() {
                    @Override
                    public void onNext(AccountBean result, String method) {

                        // A null result leaves every field as it was.
                        if(result!=null){
                            viewHolder.tv_name.setText(result.name);
                            viewHolder.tv_duty.setText(result.dutyName);
                            // The marker is visible only when ower is exactly 1; any other value,
                            // such as 0 or 2, hides it.
                            if(result.ower==1){
                                viewHolder.tv_manager.setVisibility(View.VISIBLE);
                            }else{
                                viewHolder.tv_manager.setVisibility(View.GONE);
                            }

                        }

                    }

                    @Override
                    public void onError(String message, Throwable throwable, String method) {

                    }
                })
        );
    }
}
