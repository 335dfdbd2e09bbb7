/*
 * Shows the details of one organization membership, fetched from the network with the orgId and
 * firmId from the launching intent, and lets the user switch between the member's organizations.
 * initData reads the extras and calls getData(true), whose response fills the detail texts and, on
 * that first load, the horizontal organization list. Tapping an item in that list replaces orgId
 * and firmId and calls getData(false), which refreshes only the details. The iv_xin icon runs a
 * credit search by the intent's organization name, and each phone field starts a system call with
 * its shown number.
 */
package com.belnera.dalbedor.gsl.work.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.search.net.api.SearchImp;
import com.belnera.dalbedor.gsl.search.net.entity.TianYanSearch;
import com.belnera.dalbedor.gsl.search.ui.activity.TianYanVipInfosActivity;
import com.belnera.dalbedor.gsl.search.ui.activity.TianYanVipListActivity;
import com.belnera.dalbedor.gsl.work.net.api.WorkImp;
import com.belnera.dalbedor.gsl.work.net.bean.ShBaseInfoBean;
import com.belnera.dalbedor.gsl.work.net.bean.SsOrgInfoBean;
import com.belnera.dalbedor.gsl.work.ui.adapter.HorizontalSsOrgAdpter;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class ShInfoActivity extends BaseCommonActivity {

    ViewHolder viewHolder;

    /**
     * orgInfoVoList backs the adapter and is indexed by click position, so it has to stay in step
     * with the adapter's data.
     */
    HorizontalSsOrgAdpter orgAdpter;
    ArrayList<SsOrgInfoBean> orgInfoVoList = new ArrayList<>();
    /**
     * orgId and firmId identify the record that getData requests, and they change on each list
     * tap. orgName is set only from the intent.
     */
    private String orgName, orgId,firmId;

    /**
     * The three extras are read back by key in initData, so these key strings must match there.
     */
    public static void launcherActivity(Context context, String orgName, String orgId,String firmId) {
        Intent intent = new Intent(context, ShInfoActivity.class);
        intent.putExtra("orgName",orgName);
        intent.putExtra("orgId",orgId);
        intent.putExtra("firmId",firmId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shinfo);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Lays the organization items out in a single horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.horizontal_list.setLayoutManager(layoutManager);
        orgAdpter = new HorizontalSsOrgAdpter(R.layout.item_org);
        viewHolder.horizontal_list.setAdapter(orgAdpter);

        // The adapter is given orgId again in initData, once the intent extras have been read.
        orgAdpter.setOrgId(orgId);
        orgAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the ids of the item at the tapped position and marks it in the adapter. It
                // then reloads with isRefrash false, so the list and count stay as they are.
                firmId = orgInfoVoList.get(position).firmId;
                orgId = orgInfoVoList.get(position).orgId;
                orgAdpter.setOrgId(orgId);
                getData(false);
            }
        });
        viewHolder.iv_xin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoTianYAnCha();
            }
        });

        viewHolder.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewHolder.tv_mobile_hz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shown number is trimmed before dialing; an empty field starts no call.
                String phoneNum = viewHolder.tv_mobile_hz.getText().toString().trim();
                if(!TextUtils.isEmpty(phoneNum)){
                    IntentUtils.startSystemCall(mContext,phoneNum);
                }
            }
        });
        viewHolder.tv_mobile_msz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = viewHolder.tv_mobile_msz.getText().toString().trim();
                if(!TextUtils.isEmpty(phoneNum)){
                    IntentUtils.startSystemCall(mContext,phoneNum);
                }
            }
        });
    }

    @Override
    protected void initData() {
        orgName = getIntent().getStringExtra("orgName");
        orgId = getIntent().getStringExtra("orgId");
        firmId = getIntent().getStringExtra("firmId");
        // Tells the adapter which organization is current, now that orgId holds the intent value.
        orgAdpter.setOrgId(orgId);

        viewHolder.tv_name.setText(orgName);

        // Only this first load passes true and builds the organization list.
        getData(true);
    }

    /**
     * With isRefrash true the method rebuilds orgInfoVoList from the response. With false it
     * leaves the list alone and only rewrites the detail fields. A null response changes nothing
     * on screen.
     */
    private void getData(final boolean isRefrash) {
        MyApplication.getHttpManager().executNetworkRequests(new WorkImp(mContext).getShBaseInfo(orgId, firmId, new HttpOnNextListener<ShBaseInfoBean>() {
            @Override
            public void onNext(ShBaseInfoBean bean, String method) {
                if(bean != null){
                    if(isRefrash){
                        orgInfoVoList.clear();
                        // The switcher and count appear only for two or more organizations.
                        // Example: an allOrgName of size 3 shows a count of 3 and three items. A
                        // size of 1, or null, hides both and leaves orgInfoVoList empty.
                        if(bean.allOrgName != null && bean.allOrgName.size()>1){
                            viewHolder.tv_count.setVisibility(View.VISIBLE);
                            viewHolder.horizontal_list.setVisibility(View.VISIBLE);
                            viewHolder.tv_count.setText("已加入" + bean.allOrgName.size() + "个组织");

                            orgInfoVoList.addAll(bean.allOrgName);
                            orgAdpter.setNewData(orgInfoVoList);
                        }else {
                            viewHolder.tv_count.setVisibility(View.GONE);
                            viewHolder.horizontal_list.setVisibility(View.GONE);
                        }
                    }

                    // haveRegistry chooses between the registered and unregistered status labels.
                    viewHolder.tv_status.setText(bean.haveRegistry?"已登记":"未登记");
                    viewHolder.tv_type_tuantiqiye.setText(bean.firmType);
                    viewHolder.tv_szgsl.setText(bean.orgName);
                    viewHolder.tv_hzxm.setText(bean.presidentName);
                    viewHolder.tv_mobile_hz.setText(bean.presidentMobileNo);
                    viewHolder.tv_hzqy.setText(bean.presidentCompany);
                    viewHolder.tv_mszxm.setText(bean.secretaryName);
                    viewHolder.tv_mobile_msz.setText(bean.secretaryMobileNo);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * @Description 前往天眼查查询
     */
    private void gotoTianYAnCha() {
        // Needs a non-empty orgName from the intent. Switching organizations in the list does not
        // change it, so the search always uses the launching name.
        if(TextUtils.isEmpty(orgName)){
            ToastUtils.showToast("会员名称为空");
            return;
        }

        MyApplication.getHttpManager().executNetworkRequests(new SearchImp(mContext).searchVip(orgName, new HttpOnNextListener<TianYanSearch>() {
            @Override
            public void onNext(TianYanSearch result, String method) {
                if (null != result) {
                    // Continues only with error code 0 and a non-null item list; otherwise it
                    // shows the no-credit-info toast. Exactly one item opens its detail screen by
                    // id. Any other count, including zero, opens the list screen with a copy of
                    // the items.
                    if (result.getError_code() == 0 && result.getResult() != null && result.getResult().getItems() != null) {
                        ArrayList<TianYanSearch.ResultBean.ItemsBean> itemsBeans = new ArrayList<>(result.getResult().getItems());
                        if (itemsBeans.size() == 1) {
                            TianYanVipInfosActivity.Companion.activityLauncher(mContext, itemsBeans.get(0).getId() + "");
                        } else {
                            TianYanVipListActivity.Companion.activityLauncher(mContext, itemsBeans);
                        }
                    } else {
                        ToastUtils.showToast("暂无信用信息");
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Looks up each view of activity_shinfo once from the root view, so initView and getData reach
     * the views through fields.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_back;
        public ImageView iv_xin;
        public CustomTextView tv_name;
        public CustomTextView tv_status;
        public CustomTextView tv_count;
        public RecyclerView horizontal_list;
        public CustomTextView tv_type_tuantiqiye;
        public CustomTextView tv_szgsl;
        public CustomTextView tv_hzxm;
        public CustomTextView tv_mobile_hz;
        public CustomTextView tv_hzqy;
        public CustomTextView tv_mszxm;
        public CustomTextView tv_mobile_msz;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
            this.iv_xin = (ImageView) rootView.findViewById(R.id.iv_xin);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_status = (CustomTextView) rootView.findViewById(R.id.tv_status);
            this.tv_count = (CustomTextView) rootView.findViewById(R.id.tv_count);
            this.horizontal_list = (RecyclerView) rootView.findViewById(R.id.horizontal_list);
            this.tv_type_tuantiqiye = (CustomTextView) rootView.findViewById(R.id.tv_type_tuantiqiye);
            this.tv_szgsl = (CustomTextView) rootView.findViewById(R.id.tv_szgsl);
            this.tv_hzxm = (CustomTextView) rootView.findViewById(R.id.tv_hzxm);
            this.tv_mobile_hz = (CustomTextView) rootView.findViewById(R.id.tv_mobile_hz);
            this.tv_hzqy = (CustomTextView) rootView.findViewById(R.id.tv_hzqy);
            this.tv_mszxm = (CustomTextView) rootView.findViewById(R.id.tv_mszxm);
            this.tv_mobile_msz = (CustomTextView) rootView.findViewById(R.id.tv_mobile_msz);
        }
    }
}
