/*
 * Shows one organisation's profile. The launcher puts a name, an id, nf and a from flag into the
 * intent, and initData reads them back to choose the request. When from is 1, getGslBaseInfo is
 * called with the id alone; any other value, including a missing extra that defaults to 0, calls
 * getGslBaseInfo1 with the id and nf. Both callbacks fill the same fields, and errors are ignored,
 * so fields keep their layout text. The header icon searches by orgName and opens either a detail
 * screen or a list screen.
 */
package com.belnera.dalbedor.gsl.work.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.search.net.api.SearchImp;
import com.belnera.dalbedor.gsl.search.net.entity.TianYanSearch;
import com.belnera.dalbedor.gsl.search.ui.activity.TianYanVipInfosActivity;
import com.belnera.dalbedor.gsl.search.ui.activity.TianYanVipListActivity;
import com.belnera.dalbedor.gsl.work.net.api.WorkImp;
import com.belnera.dalbedor.gsl.work.net.bean.GslBaseInfoBean;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class GslInfoActivity extends BaseCommonActivity {
    ViewHolder viewHolder;
    private String orgName;
    private String orgId;
    /**
     * Read from intent extras in initData; from selects which profile request runs.
     */
    public String nf;
    public int from;

    public static void launcherActivity(Context context, String orgName, String orgId,String nf,int from) {
        context.startActivity(new Intent(context, GslInfoActivity.class).putExtra("orgName", orgName).putExtra("orgId", orgId).putExtra("from",from).putExtra("nf",nf));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gslinfo);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        viewHolder.iv_xin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTianYAnCha();
            }
        });
        viewHolder.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewHolder.tv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever the phone field shows after trimming; an empty field makes the
                // tap do nothing.
                String num = viewHolder.tv_tel.getText().toString().trim();
                if (!TextUtils.isEmpty(num))
                    IntentUtils.startSystemCall(mContext, num);
            }
        });
    }

    @Override
    protected void initData() {
        orgName = getIntent().getStringExtra("orgName");
        orgId = getIntent().getStringExtra("orgId");
        nf = getIntent().getStringExtra("nf");
        from = getIntent().getIntExtra("from",0);
        // The name comes from the caller, so it is shown even if the profile request fails.
        viewHolder.tv_name.setText(orgName);
        if (from == 1)
            getData();
        else {
            getData1();
        }
    }

    private void getData() {
        MyApplication.getHttpManager().executNetworkRequests(
                new WorkImp(mContext).getGslBaseInfo(orgId, new HttpOnNextListener<GslBaseInfoBean>() {
                    @Override
                    public void onNext(GslBaseInfoBean result, String method) {
                        // A null body leaves every field untouched; otherwise each text view gets
                        // the matching server field as is, with no formatting.
                        if (result == null) return;
                        viewHolder.tv_level.setText(result.orgLevel);
                        viewHolder.tv_year.setText(result.lrnf);
                        viewHolder.tv_num.setText(result.orgCode);
                        viewHolder.tv_tel.setText(result.lxdh);
                        viewHolder.tv_fax.setText(result.cz);
                        viewHolder.tv_bzrs.setText(result.bzrs);
                        viewHolder.tv_syrs.setText(result.bwrs);
                        viewHolder.tv_zjf.setText(result.jfzs);
                        viewHolder.tv_czbk.setText(result.czbk);
                        viewHolder.tv_hfsr.setText(result.hfsr);
                        viewHolder.tv_other.setText(result.qtjf);

                    }

                    // Failures are swallowed: no toast is shown, and the screen keeps whatever
                    // text it had.
                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    private void getData1() {
        MyApplication.getHttpManager().executNetworkRequests(
                new WorkImp(mContext).getGslBaseInfo1(orgId, nf,new HttpOnNextListener<GslBaseInfoBean>() {
                    @Override
                    public void onNext(GslBaseInfoBean result, String method) {
                        if (result == null) return;
                        viewHolder.tv_level.setText(result.orgLevel);
                        viewHolder.tv_year.setText(result.lrnf);
                        viewHolder.tv_num.setText(result.orgCode);
                        viewHolder.tv_tel.setText(result.lxdh);
                        viewHolder.tv_fax.setText(result.cz);
                        viewHolder.tv_bzrs.setText(result.bzrs);
                        viewHolder.tv_syrs.setText(result.bwrs);
                        viewHolder.tv_zjf.setText(result.jfzs);
                        viewHolder.tv_czbk.setText(result.czbk);
                        viewHolder.tv_hfsr.setText(result.hfsr);
                        viewHolder.tv_other.setText(result.qtjf);

                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    /**
     * 跳转天眼查
     */
    private void gotoTianYAnCha() {
        // A search with an empty name is refused up front with a toast, and no request is made.
        if (TextUtils.isEmpty(orgName)){
            ToastUtils.showToast("会员名称为空");
            return;
        }
        MyApplication.getHttpManager().executNetworkRequests(
                new SearchImp(mContext).searchVip(orgName, new HttpOnNextListener<TianYanSearch>() {
                    @Override
                    public void onNext(TianYanSearch result, String method) {
                        if (result != null) {
                                // Only a zero error code with a non-null item list counts as
                                // success. Any other response shows the no-info toast, and a null
                                // result does nothing at all.
                                if (result.getError_code() == 0 && result.getResult() != null && result.getResult().getItems() != null) {
                                    ArrayList<TianYanSearch.ResultBean.ItemsBean> list = new ArrayList<>(result.getResult().getItems());
                                    // Exactly one match opens its detail screen directly by id;
                                    // zero or several matches open the list screen with a copy of
                                    // the items.
                                    if (list.size() == 1) {
                                        TianYanVipInfosActivity.Companion.activityLauncher(mContext, list.get(0).getId() + "");
                                    } else {
                                        TianYanVipListActivity.Companion.activityLauncher(mContext, list);
                                    }
                                } else {
                                    ToastUtils.showToast("暂无信用信息");
                                }
                        }
                    }

                    // Network errors are ignored, with no message to the user.
                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    /**
     * Public holder that looks up every displayed widget once from the root view.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_back;
        public ImageView iv_xin;
        public CustomTextView tv_name;
        public CustomTextView tv_level;
        public CustomTextView tv_year;
        public CustomTextView tv_num;
        public CustomTextView tv_tel;
        public CustomTextView tv_fax;
        public CustomTextView tv_bzrs;
        public CustomTextView tv_syrs;
        public CustomTextView tv_zjf;
        public CustomTextView tv_czbk;
        public CustomTextView tv_hfsr;
        public CustomTextView tv_other;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            iv_back = rootView.findViewById(R.id.iv_back);
            iv_xin = rootView.findViewById(R.id.iv_xin);
            tv_name = rootView.findViewById(R.id.tv_name);
            tv_level = rootView.findViewById(R.id.tv_level);
            tv_year = rootView.findViewById(R.id.tv_year);
            tv_num = rootView.findViewById(R.id.tv_num);
            tv_tel = rootView.findViewById(R.id.tv_tel);
            tv_fax = rootView.findViewById(R.id.tv_fax);
            tv_bzrs = rootView.findViewById(R.id.tv_bzrs);
            tv_syrs = rootView.findViewById(R.id.tv_syrs);
            tv_zjf = rootView.findViewById(R.id.tv_zjf);
            tv_czbk = rootView.findViewById(R.id.tv_czbk);
            tv_hfsr = rootView.findViewById(R.id.tv_hfsr);
            tv_other = rootView.findViewById(R.id.tv_other);
        }
    }
}
