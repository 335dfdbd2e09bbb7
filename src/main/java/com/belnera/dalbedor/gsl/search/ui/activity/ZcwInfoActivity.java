/*
 * Shows one member's details inside an organization. laucherActivity puts the ids, type, name and
 * period into the Intent, and initView reads them back, binds the views and wires the click
 * handlers. initData then starts the first load: getZcwData requests the record for the current
 * orgId/memberId pair, and setData fills the header. Only that first, refreshing load rebuilds the
 * horizontal list of organizations holding a member of the same name. Tapping one of those entries
 * swaps memberId and reloads the details without rebuilding the list. A separate search by member
 * name opens either a single detail screen or a list of results.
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

public class ZcwInfoActivity extends BaseCommonActivity {
    /**
     * Stays as received for the screen's lifetime: the More button and the "own organization"
     * check always use it, whichever entry is selected.
     */
    String orgId;
    /**
     * memberId is replaced when an organization entry is tapped, so later detail requests, the
     * More screen and the adapter highlight all follow the selected member.
     */
    String memberId, memberName;
    /**
     * res is the placeholder image for the photo; it is assigned only for the personal member type
     * and otherwise keeps the int default 0.
     */
    int memberType, res;
    String type;
    int from;
    String period;
    HorizontalOrgFgrsAdpter orgAdpter;
    /**
     * The adapter and the item-click handler share this list, and the handler indexes it by
     * position, so it must stay in step with the adapter's data.
     */
    ArrayList<OrgInfoListBean> orgInfoVoList = new ArrayList<>();
    ViewHolder viewHolder;

    /**
     * These extra keys must match the ones initView reads; period is only forwarded to the More
     * screen.
     */
    public static void laucherActivity(Context context, String orgId, String memberId, int memberType, String memberName, String period) {
        context.startActivity(new Intent(context, ZcwInfoActivity.class).putExtra("orgId", orgId).putExtra("memberId", memberId).putExtra("memberType", memberType)
                .putExtra("memberName", memberName).putExtra("period", period));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zcwinfo);
    }

    @Override
    protected void initView() {
        orgId = getIntent().getStringExtra("orgId");
        memberId = getIntent().getStringExtra("memberId");
        // An absent extra falls back to 1.
        memberType = getIntent().getIntExtra("memberType", 1);
        memberName = getIntent().getStringExtra("memberName");
        period = getIntent().getStringExtra("period");

        viewHolder = new ViewHolder(mRootView);
        // type and res are set only when memberType equals the personal constant; other types
        // leave both unset.
        if (memberType == GslConstantInfo.MEMBER_TYPE_PERSIOSN) {//个人
            type = "个人会员";
            res = R.mipmap.icon_person;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.horizontal_list.setLayoutManager(layoutManager);
        orgAdpter = new HorizontalOrgFgrsAdpter(R.layout.item_org);
        viewHolder.horizontal_list.setAdapter(orgAdpter);
        // Seeds the highlight with the member the screen opened on, so that member's organization
        // entry is marked on first bind.
        orgAdpter.setMemberId(memberId);
        orgAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //切换到所选组织中的该成员，重新加载信息
                memberId = orgInfoVoList.get(position).memberId;
                // Passes the new id so the adapter re-binds and moves the highlight to the tapped
                // entry.
                orgAdpter.setMemberId(memberId);

                // false keeps the list and count untouched; only the header and detail fields are
                // rewritten. For example, tapping position 2 loads the member from entry 2 while
                // all entries stay in the list.
                getData(false);
                // Compares the tapped entry's orgId with the one this screen opened for; More
                // stays visible only for that organization.
                if (!orgId.equals(orgInfoVoList.get(position).orgId)) {//不是本组织的成员，则隐藏“更多”
                    viewHolder.rel_more.setVisibility(View.GONE);
                } else {
                    viewHolder.rel_more.setVisibility(View.VISIBLE);
                }
            }
        });
        viewHolder.rel_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the fixed orgId, the currently selected memberId, the period and a literal
                // 1.
                MoreInfoHasQyActivity.laucherActivity(mContext, orgId, memberId, period, 1);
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
                // The text shown in the mobile field is dialed after trimming; an empty value
                // starts no call.
                String num = viewHolder.tv_mobile.getText().toString().trim();
                if (!TextUtils.isEmpty(num))
                    IntentUtils.startSystemCall(mContext, num);
            }

        });
    }

    @Override
    protected void initData() {
        // true makes the first response build the organization list.
        getData(true);

    }

    private void getData(boolean isRefresh) {
        getZcwData(isRefresh);
    }

    static class ViewHolder {
        View view;
        ImageView iv_back, iv_xin;
        RoundImageView iv_userphoto;
        CustomTextView tv_name, tv_status, tv_count, tv_org, tv_type, tv_zcwstatus, tv_mobile, tv_address;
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
            tv_org = view.findViewById(R.id.tv_org);
            tv_type = view.findViewById(R.id.tv_type);
            tv_zcwstatus = view.findViewById(R.id.tv_zcwstatus);
            ll_geren = view.findViewById(R.id.ll_geren);
            tv_mobile = view.findViewById(R.id.tv_mobile);
            tv_address = view.findViewById(R.id.tv_address);
            rel_more = view.findViewById(R.id.rel_more);

        }
    }

    /**
     * isRefrash is captured by the listener and passed to setData when the response arrives.
     */
    private void getZcwData(final boolean isRefrash) {
        SearchImp searchImp = new SearchImp(mContext);
        HttpOnNextListener<FgrsInfoBean> httpOnNextListener = new HttpOnNextListener<FgrsInfoBean>() {
            @Override
            public void onNext(FgrsInfoBean result, String method) {
                setData(result, isRefrash);
            }


            @Override
            public void onError(String code, Throwable e, String method) {

            }

        };
        MyApplication.getHttpManager().executNetworkRequests(searchImp.getZcwInfo(orgId, memberId, httpOnNextListener));
    }

    private void setData(FgrsInfoBean result, boolean isRefrash) {
        if (result != null) {
            // res serves as the placeholder image.
            WodeImageLoader.loadInnerPic(mContext, viewHolder.iv_userphoto, result.portrait, res, null);
            viewHolder.tv_name.setText(result.name);
            // The verified badge shows only when authState is exactly 1.
            viewHolder.tv_status.setVisibility(result.authState == 1 ? View.VISIBLE : View.GONE);
            // Only a refreshing load clears and rebuilds the list, so switching members keeps the
            // same entries.
            if (isRefrash) {
                orgInfoVoList.clear();

                // The count and list appear only for more than one entry. With 3 entries the text
                // reports 3 organizations; a null list or one entry hides both.
                if (result.sameNameInOrgList != null && result.sameNameInOrgList.size() > 1) {
                    viewHolder.tv_count.setVisibility(View.VISIBLE);
                    viewHolder.horizontal_list.setVisibility(View.VISIBLE);
                    viewHolder.tv_count.setText("已加入" + result.sameNameInOrgList.size() + "个组织");
                    orgInfoVoList.addAll(result.sameNameInOrgList);
                    // Hands the adapter the same list object that the click handler indexes.
                    orgAdpter.setNewData(orgInfoVoList);
                } else {
                    viewHolder.tv_count.setVisibility(View.GONE);
                    viewHolder.horizontal_list.setVisibility(View.GONE);
                }
            }

            viewHolder.tv_org.setText(result.orgName);
            viewHolder.tv_type.setText(result.personalCategoryName);
            viewHolder.tv_mobile.setText(result.mobileNo);
            viewHolder.tv_address.setText(result.areaName);

            viewHolder.tv_zcwstatus.setText(result.personalStatusName);

        }

    }


    /**
     * 信用天眼
     */
    private void gotoTianYAnCha() {
        // An empty or null name shows a toast and sends no request.
        if (TextUtils.isEmpty(memberName)) {
            ToastUtils.showToast("会员名称为空");
            return;
        }
        SearchImp searchImp = new SearchImp(mContext);
        HttpOnNextListener<TianYanSearch> httpOnNextListener = new HttpOnNextListener<TianYanSearch>() {
            @Override
            public void onNext(TianYanSearch result, String method) {
                if (result != null) {
                    // A result counts as valid only when error_code is 0 and both result and items
                    // are non-null; otherwise a no-information toast appears, and a null result
                    // does nothing.
                    if (result.getError_code() == 0 && result.getResult() != null && result.getResult().getItems() != null) {
                        // Copied into an ArrayList because the list launcher takes that type.
                        ArrayList<TianYanSearch.ResultBean.ItemsBean> items = new ArrayList<>(result.getResult().getItems());
                        // Exactly one item opens its detail screen by id, turned into a string;
                        // zero items or several go to the list screen.
                        if (items.size() == 1) {
                            TianYanVipInfosActivity.Companion.activityLauncher(mContext, items.get(0).getId() + "");
                        } else {
                            TianYanVipListActivity.Companion.activityLauncher(mContext, items);
                        }
                    } else
                        ToastUtils.showToast("暂无信用信息");
                }
            }


            @Override
            public void onError(String code, Throwable e, String method) {

            }

        };
        MyApplication.getHttpManager().executNetworkRequests(searchImp.searchVip(memberName, httpOnNextListener));
    }
}
