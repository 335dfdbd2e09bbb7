/*
 * Shows one member's profile from the nonPublic data. It follows the same flow as
 * ChdbInfoActivity: laucherActivity puts the extras, initView reads them and wires the handlers,
 * and initData fetches the profile through SearchImp.getFgrsInfo for setData to fill in. It
 * differs in a few ways: it takes no period, it shows tv_status only when authState is 1, it has
 * no company field, and the more-info button passes "" and 3. Tapping an entry in the organisation
 * list swaps memberId and reloads while keeping that list. The credit icon searches by memberName.
 */
package com.belnera.dalbedor.gsl.search.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.search.net.api.SearchImp;
import com.belnera.dalbedor.gsl.search.net.entity.FgrsInfoBean;
import com.belnera.dalbedor.gsl.search.net.entity.OrgInfoListBean;
import com.belnera.dalbedor.gsl.search.net.entity.TianYanSearch;
import com.belnera.dalbedor.gsl.search.ui.adapter.HorizontalOrgFgrsAdpter;
import com.belnera.dalbedor.gsl.wode.utils.WodeImageLoader;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.imageview.RoundImageView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class DbrsInfoActivity extends BaseCommonActivity {

    /**
     * Fallback image resource for the portrait. It is set only for the personal member type and
     * otherwise stays 0.
     */
    int res;
    String orgId;
    String memberId;
    String type;
    int memberType;
    String memberName;
    ViewHolder viewHolder;
    int from;
    /**
     * Shared by index with orgAdpter through setNewData, so its order must match the adapter's
     * positions.
     */
    ArrayList<OrgInfoListBean> orgInfoVoList = new ArrayList<>();
    HorizontalOrgFgrsAdpter orgAdpter;

    /**
     * The int argument travels under the key "memberType". No period extra is sent, unlike
     * ChdbInfoActivity.
     */
    public static void laucherActivity(Context context, String orgId, String memberId, int type, String memberName){
        context.startActivity(new Intent(context, DbrsInfoActivity.class).putExtra("orgId", orgId)
         .putExtra("memberId", memberId).putExtra("memberType",type).putExtra("memberName", memberName));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbrsinfo);
    }

    @Override
    protected void initView() {
        // Read here because initData's request depends on orgId and memberId. memberType defaults
        // to 1 if the extra is missing.
        orgId = getIntent().getStringExtra("orgId");
        memberId = getIntent().getStringExtra("memberId");
        memberType = getIntent().getIntExtra("memberType", 1);
        memberName = getIntent().getStringExtra("memberName");

        viewHolder = new ViewHolder(mRootView);
        if (memberType == GslConstantInfo.MEMBER_TYPE_PERSIOSN){
            type = "个人会员";
            res = R.mipmap.icon_person;
        }
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        // 设置滚动方向：横向滚动
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.horizontal_list.setLayoutManager(mManager);
        orgAdpter = new HorizontalOrgFgrsAdpter(R.layout.item_org);
        viewHolder.horizontal_list.setAdapter(orgAdpter);
        // The adapter is given the current memberId here, and again on each tap below.
        orgAdpter.setMemberId(memberId);
        orgAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switches to the tapped member and reloads with isRefresh false, so the
                // organisation list is not rebuilt. orgId is left unchanged, so the request sends
                // the original orgId with the new memberId. rel_more is shown only when the tapped
                // entry belongs to the launching orgId.
                memberId = orgInfoVoList.get(position).memberId;
                orgAdpter.setMemberId(memberId);
                getData(false);
                if (!orgId.equals(orgInfoVoList.get(position).orgId)){
                    viewHolder.rel_more.setVisibility(View.GONE);
                }else {
                    viewHolder.rel_more.setVisibility(View.VISIBLE);
                }
            }
        });
        viewHolder.rel_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens more info for the current memberId, with an empty period and 3 as the last
                // argument.
                MoreInfoHasQyActivity.laucherActivity(mContext, orgId, memberId, "", 3);
            }
        });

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
        viewHolder.tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a call only when the trimmed number is non-empty.
                String num = viewHolder.tv_mobile.getText().toString().trim();
                if (!TextUtils.isEmpty(num)){
                    IntentUtils.startSystemCall(mContext, num);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The initial load uses true so that setData fills the organisation list.
        getData(true);
    }

    private void getData(boolean isRefresh){
        getFgrsData(isRefresh);
    }
    private void getFgrsData(boolean isRefrash){
        // onError does nothing, so on failure the views keep their previous content and no message
        // is shown.
        MyApplication.getHttpManager().executNetworkRequests(new SearchImp(mContext).getFgrsInfo(orgId,
                memberId,
                new HttpOnNextListener<FgrsInfoBean>() {
                    @Override
                    public void onNext(FgrsInfoBean result, String method) {
                        setData(result, isRefrash);
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    private void setData(FgrsInfoBean result, boolean isRefrash){
        // A null response is ignored and the screen stays unchanged.
        if (result == null){
            return;
        }
        WodeImageLoader.loadInnerPic(mContext, viewHolder.iv_userphoto, result.portrait, res, null);
        viewHolder.tv_name.setText(result.name);
        // The status view is shown only when authState equals 1; every other value hides it.
        viewHolder.tv_status.setVisibility(result.authState==1?View.VISIBLE:View.GONE);
        if (isRefrash){
            orgInfoVoList.clear();
            // The list is shown only for more than one entry. For example, 2 entries show
            // "已加入2个组织", while a single entry or a null list hides it. orgInfoVoList is still
            // cleared first.
            if (result.sameNameInOrgList != null && result.sameNameInOrgList.size() > 1){
                viewHolder.tv_count.setVisibility(View.VISIBLE);
                viewHolder.horizontal_list.setVisibility(View.VISIBLE);
                viewHolder.tv_count.setText("已加入" + result.sameNameInOrgList.size() + "个组织");
                orgInfoVoList.addAll(result.sameNameInOrgList);
                // The adapter receives orgInfoVoList itself, the same object the click handler
                // indexes.
                orgAdpter.setNewData(orgInfoVoList);
            }else{
                viewHolder.tv_count.setVisibility(View.GONE);
                viewHolder.horizontal_list.setVisibility(View.GONE);
            }
        }

        viewHolder.tv_org.setText(result.orgName);
        viewHolder.tv_type.setText(result.personalCategoryName);
        viewHolder.tv_mobile.setText(result.mobileNo);
        viewHolder.tv_address.setText(result.areaName);
    }

    private void gotoTianYAnCha() {
        // Without memberName no search is sent, and a toast reports the empty name.
        if (TextUtils.isEmpty(memberName)){
            ToastUtils.showToast("会员名称为空");
            return;
        }
        MyApplication.getHttpManager().executNetworkRequests(new SearchImp(mContext).searchVip(memberName, new HttpOnNextListener<TianYanSearch>() {
            @Override
            public void onNext(TianYanSearch result, String method) {

                if (result != null){
                    // A response with error_code 0 and non-null items opens the detail screen when
                    // there is exactly one item, using its id as a string. Any other size, 0
                    // included, opens the list screen. Otherwise a toast says no credit info
                    // exists, and a null result does nothing.
                    if (result.getError_code() == 0 && result.getResult() != null && result.getResult().getItems() != null){
                        ArrayList<TianYanSearch.ResultBean.ItemsBean> items = new ArrayList<>(result.getResult().getItems());
                        if (items.size() == 1){
                            TianYanVipInfosActivity.Companion.activityLauncher(mContext,  items.get(0).getId() + "");
                        }else {
                            TianYanVipListActivity.Companion.activityLauncher(mContext, items);
                        }
                    }else {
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
     * Caches this screen's views, taken once from mRootView.
     */
    static class ViewHolder {
        View view;
        ImageView iv_back,iv_xin;
        RoundImageView iv_userphoto;
        CustomTextView tv_name,tv_status,tv_count,tv_org,tv_type,tv_mobile,tv_address;
        RecyclerView horizontal_list;
        LinearLayout ll_geren;
        RelativeLayout rel_more;

        ViewHolder(View view) {
            this.view = view;
            iv_back = view.findViewById(R.id.iv_back);
            iv_xin = view.findViewById(R.id.iv_xin);
            iv_userphoto = view.findViewById(R.id.iv_userphoto);
            tv_name = view.findViewById(R.id.tv_name);
            tv_status = view.findViewById(R.id.tv_status);
            tv_count = view.findViewById(R.id.tv_count);
            horizontal_list =view.findViewById(R.id.horizontal_list);
            tv_org = view.findViewById(R.id.tv_org);
            tv_type = view.findViewById(R.id.tv_type);
            ll_geren = view.findViewById(R.id.ll_geren);
            tv_mobile = view.findViewById(R.id.tv_mobile);
            tv_address = view.findViewById(R.id.tv_address);
            rel_more =view.findViewById(R.id.rel_more);
        }
    }
}
