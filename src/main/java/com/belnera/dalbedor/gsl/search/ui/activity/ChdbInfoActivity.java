/*
 * Shows one member's profile from the represent data. laucherActivity packs orgId, memberId,
 * memberType, memberName and period into the Intent, and initView reads them back and wires the
 * click handlers. initData then fetches the profile through SearchImp.getChdbInfo, and setData
 * fills the views. When the response lists more than one organisation, a horizontal list shows
 * them. Tapping an entry swaps memberId and reloads without rebuilding that list. A separate icon
 * searches by memberName and opens either a detail screen or a result list.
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

public class ChdbInfoActivity extends BaseCommonActivity {

    /**
     * Fallback image resource for the portrait. It is set only for the personal member type; for
     * any other type it stays 0.
     */
    int res;
    String orgId;
    String memberId;
    String type;
    int memberType;
    String memberName;
    String period;
    ViewHolder viewHolder;
    int from;
    /**
     * Backing list handed to orgAdpter by setNewData. The item click handler indexes it by adapter
     * position, so its order must match what the adapter shows.
     */
    ArrayList<OrgInfoListBean> orgInfoVoList = new ArrayList<>();
    HorizontalOrgFgrsAdpter orgAdpter;

    /**
     * The int argument is stored under "memberType", not "type". period is only carried through to
     * MoreInfoHasQyActivity.
     */
    public static void laucherActivity(Context context, String orgId, String memberId, int type, String memberName, String period){
        context.startActivity(new Intent(context, ChdbInfoActivity.class).putExtra("orgId", orgId)
         .putExtra("memberId", memberId).putExtra("memberType",type).putExtra("memberName", memberName).putExtra("period", period));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chdbinfo);
    }

    @Override
    protected void initView() {
        // These extras must be read before initData runs, because the request there sends orgId
        // and memberId. memberType falls back to 1 when the extra is absent.
        orgId = getIntent().getStringExtra("orgId");
        memberId = getIntent().getStringExtra("memberId");
        memberType = getIntent().getIntExtra("memberType", 1);
        memberName = getIntent().getStringExtra("memberName");
        period = getIntent().getStringExtra("period");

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
        // The adapter gets the current memberId here, and again on every tap, so it always holds
        // the member whose data is loaded.
        orgAdpter.setMemberId(memberId);
        orgAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Loads the tapped organisation's member with isRefresh false, so setData keeps
                // the existing list. orgId itself is never changed, so the request pairs the
                // original orgId with the new memberId. rel_more stays visible only when the
                // tapped entry's orgId equals the launching orgId.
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
                // Passes the currently selected memberId, so after a list tap it opens the
                // switched member. The last argument is 2 here, while DbrsInfoActivity passes 3.
                MoreInfoHasQyActivity.laucherActivity(mContext, orgId, memberId, period, 2);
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
                // Dials only when the shown number is non-empty after trimming, so a blank field
                // does nothing.
                String num = viewHolder.tv_mobile.getText().toString().trim();
                if (!TextUtils.isEmpty(num)){
                    IntentUtils.startSystemCall(mContext, num);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // true makes setData rebuild the organisation list from this first response.
        getData(true);
    }

    private void getData(boolean isRefresh){
        getChdbData(isRefresh);
    }

    private void getChdbData(boolean isRefrash){
        // onError is empty, so a failed request leaves every view as it was, with no message
        // shown.
        MyApplication.getHttpManager().executNetworkRequests(new SearchImp(mContext).getChdbInfo(orgId,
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
        // A null result leaves the screen unchanged.
        if (result == null){
            return;
        }
        // res is the fallback image when the portrait cannot be shown.
        WodeImageLoader.loadInnerPic(mContext, viewHolder.iv_userphoto, result.portrait, res, null);
        viewHolder.tv_name.setText(result.name);
        if (isRefrash){
            orgInfoVoList.clear();
            // The list appears only for two or more entries. For example, 3 entries show "已加入3个组织"
            // and fill the list, while 1 entry or a null list hides both views. The clear above
            // still empties orgInfoVoList in either case.
            if (result.sameNameInOrgList != null && result.sameNameInOrgList.size() > 1){
                viewHolder.tv_count.setVisibility(View.VISIBLE);
                viewHolder.horizontal_list.setVisibility(View.VISIBLE);
                viewHolder.tv_count.setText("已加入" + result.sameNameInOrgList.size() + "个组织");
                orgInfoVoList.addAll(result.sameNameInOrgList);
                // Passes orgInfoVoList itself rather than a copy, so the adapter and the click
                // handler share one list.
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
        viewHolder.tv_company.setText(result.recommendedCompany);
    }

    private void gotoTianYAnCha() {
        // The search needs memberName; an empty or null name gives a toast and sends no request.
        if (TextUtils.isEmpty(memberName)){
            ToastUtils.showToast("会员名称为空");
            return;
        }
        MyApplication.getHttpManager().executNetworkRequests(new SearchImp(mContext).searchVip(memberName, new HttpOnNextListener<TianYanSearch>() {
            @Override
            public void onNext(TianYanSearch result, String method) {

                if (result != null){
                    // Success needs error_code 0 and a non-null items list. Exactly one item opens
                    // the detail screen with its id turned into a string. Any other count,
                    // including 0, opens the list screen. A null result does nothing, and a
                    // non-zero error code shows "暂无信用信息".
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
     * Holds view references looked up once from mRootView, so the activity's methods need not call
     * findViewById again.
     */
    static class ViewHolder {
        View view;
        ImageView iv_back,iv_xin;
        RoundImageView iv_userphoto;
        CustomTextView tv_name,tv_status,tv_count,tv_type,tv_org,tv_mobile,tv_address,tv_company;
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
            horizontal_list = view.findViewById(R.id.horizontal_list);
            tv_type = view.findViewById(R.id.tv_type);
            tv_org = view.findViewById(R.id.tv_org);
            ll_geren = view.findViewById(R.id.ll_geren);
            tv_company = view.findViewById(R.id.tv_company);
            tv_mobile = view.findViewById(R.id.tv_mobile);
            tv_address = view.findViewById(R.id.tv_address);
            rel_more = view.findViewById(R.id.rel_more);
        }
    }
}
