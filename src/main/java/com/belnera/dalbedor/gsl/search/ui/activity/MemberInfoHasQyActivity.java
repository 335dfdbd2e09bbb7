/*
 * Shows one member's profile and lets the user move between the organisations that member has
 * joined. laucherActivity packs the ids, member type, name, period and source into extras.
 * initView reads them back, picks the personal or the group/enterprise section along with its
 * label and placeholder icon, and wires the horizontal organisation list and the click handlers.
 * setData fills the visible section from a MemberInfoBean and, on a refresh, rebuilds the
 * organisation list. The credit button searches by member name and opens either a single detail
 * screen or a result list.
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
import com.belnera.dalbedor.gsl.search.net.entity.MemberInfoBean;
import com.belnera.dalbedor.gsl.search.net.entity.OrgInfoVoListBean;
import com.belnera.dalbedor.gsl.search.net.entity.TianYanSearch;
import com.belnera.dalbedor.gsl.search.ui.adapter.HorizontalOrgAdpter;
import com.belnera.dalbedor.gsl.wode.utils.WodeImageLoader;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.imageview.RoundImageView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

/**
 * 会员信息页，可以查看信用信息
 */
public class MemberInfoHasQyActivity extends BaseCommonActivity {
    /**
     * Looked-up views, built once from mRootView in initView; every handler below reaches widgets
     * through it.
     */
    ViewHolder viewHolder;
    HorizontalOrgAdpter orgAdpter;
    /**
     * Backing list for orgAdpter; item clicks index into it, so it has to stay in step with what
     * the adapter shows.
     */
    ArrayList<OrgInfoVoListBean> orgInfoVoList = new ArrayList<>();

    /**
     * Organisation the screen was opened for; only initView assigns it, so item clicks compare
     * against this original value.
     */
    String orgId;
    /**
     * Member currently displayed; an organisation tap replaces it, and the "more" button passes
     * the current value on.
     */
    String memberId;
    int memberType;//1：个人会员；2团体会员；3企业会员
    String memberName;
    int from;
    /**
     * Member type label and placeholder avatar resource chosen in initView, then reused by
     * setData.
     */
    String type;
    int res;
    String period;

    /**
     * Every value here becomes an extra with a matching key that initView reads back; from is
     * stored but not part of this method's visible use beyond the extra.
     */
    public static void laucherActivity(Context mContext, String orgId, String memberId, int memberType, String memberName, String period, int from) {
        mContext.startActivity(new Intent(mContext, MemberInfoHasQyActivity.class)
                .putExtra("orgId", orgId)
                .putExtra("memberId", memberId)
                .putExtra("memberType", memberType)
                .putExtra("memberName", memberName)
                .putExtra("from", from)
                .putExtra("period", period)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberinfo);
    }

    @Override
    protected void initView() {
        orgId = getIntent().getStringExtra("orgId");
        memberId = getIntent().getStringExtra("memberId");
        // A missing memberType extra falls back to 1, and a missing from extra falls back to 0.
        memberType = getIntent().getIntExtra("memberType", 1);
        memberName = getIntent().getStringExtra("memberName");
        from = getIntent().getIntExtra("from", 0);
        period = getIntent().getStringExtra("period");

        viewHolder = new ViewHolder(mRootView);

        // Personal members get the personal section; every other value, including unknown ones,
        // gets the group/enterprise section. Within that section only the organisation constant
        // counts as a group, and anything else is treated as an enterprise.
        if (memberType == GslConstantInfo.MEMBER_TYPE_PERSIOSN) {
            viewHolder.ll_geren.setVisibility(View.VISIBLE);
            viewHolder.ll_tuantiandqiye.setVisibility(View.GONE);
            type = "个人会员";
            res = R.mipmap.icon_person;
        } else {
            viewHolder.ll_geren.setVisibility(View.GONE);
            viewHolder.ll_tuantiandqiye.setVisibility(View.VISIBLE);
            if (memberType == GslConstantInfo.MEMBER_TYPE_ORGANIZATION) {
                type = "团体会员";
                res = R.mipmap.icon_tuanti;
            } else {
                type = "企业会员";
                res = R.mipmap.icon_qiye;
            }
        }

        // Organisations scroll horizontally, and the adapter is told which orgId to highlight,
        // starting with the launch organisation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.horizontal_list.setLayoutManager(layoutManager);
        orgAdpter = new HorizontalOrgAdpter(R.layout.item_org);
        viewHolder.horizontal_list.setAdapter(orgAdpter);

        orgAdpter.setOrgId(orgId);
        // Tapping an organisation switches memberId and the highlight to that entry and reloads
        // with isRefresh false, so the organisation list itself is left as it is.
        orgAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                memberId = orgInfoVoList.get(position).memberId;
                orgAdpter.setOrgId(orgInfoVoList.get(position).orgId);
                getData(false);

                // The "more" entry stays visible only while the tapped organisation is the one the
                // screen was opened for.
                if(!orgId.equals(orgInfoVoList.get(position).orgId)){
                    viewHolder.rel_more.setVisibility(View.GONE);
                }else{
                    viewHolder.rel_more.setVisibility(View.VISIBLE);
                }
            }
        });

        viewHolder.rel_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the original orgId together with the currently selected memberId.
                MoreInfoHasQyActivity.laucherActivity(mContext, orgId, memberId,period,from);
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

        // Each phone field dials its own trimmed text. An empty or whitespace-only field does
        // nothing.
        viewHolder.tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = viewHolder.tv_mobile.getText().toString().trim();
                if (!TextUtils.isEmpty(num))
                    IntentUtils.startSystemCall(mContext, num);
            }
        });

        viewHolder.tv_mobile_tuantiqiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = viewHolder.tv_mobile_tuantiqiye.getText().toString().trim();
                if (!TextUtils.isEmpty(num))
                    IntentUtils.startSystemCall(mContext, num);
            }
        });

        viewHolder.tv_mobile_tuantiqiye_lianxiren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = viewHolder.tv_mobile_tuantiqiye_lianxiren.getText().toString().trim();
                if (!TextUtils.isEmpty(num))
                    IntentUtils.startSystemCall(mContext, num);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load is a refresh, which lets setData rebuild the organisation list.
        getData(true);
    }

    /**
     * Only the from field is read here; no request is issued and setData is not called from this
     * method.
     */
    private void getData(boolean isRefresh) {
        if (this.from != 1) {
            int from = this.from;
        }
    }

    /**
     * A null result leaves every view unchanged. isRefrash decides whether the organisation list
     * is replaced or kept.
     */
    private void setData(MemberInfoBean result, boolean isRefrash) {
        if (result != null) {
            WodeImageLoader.loadInnerPic(mContext, viewHolder.iv_userphoto, result.portrait, res, null);
            viewHolder.tv_name.setText(result.name);
            // The auth status badge is shown only when authState == 1.
            viewHolder.tv_status.setVisibility(result.authState == 1 ? View.VISIBLE : View.GONE);

            if (isRefrash) {
                // The list is cleared first so a refresh never appends duplicates. It is shown
                // only for more than one organisation: with 3 entries the count reads "已加入3个组织",
                // while null, 0 or 1 entries hide both the count and the list.
                orgInfoVoList.clear();
                if (result.orgInfoVoList != null && result.orgInfoVoList.size() > 1) {
                    viewHolder.tv_count.setVisibility(View.VISIBLE);
                    viewHolder.horizontal_list.setVisibility(View.VISIBLE);
                    viewHolder.tv_count.setText("已加入" + result.orgInfoVoList.size() + "个组织");
                    orgInfoVoList.addAll(result.orgInfoVoList);
                    orgAdpter.setNewData(orgInfoVoList);
                } else {
                    viewHolder.tv_count.setVisibility(View.GONE);
                    viewHolder.horizontal_list.setVisibility(View.GONE);
                }
            }

            // Fields go into the section chosen in initView, so the same memberType test must hold
            // here. The group/enterprise section shows both the office holder's number and the
            // contact's number, the latter taken from mobileNo.
            if (memberType == GslConstantInfo.MEMBER_TYPE_PERSIOSN) {
                viewHolder.tv_type.setText(type);
                viewHolder.tv_date.setText(result.joinTime);
                viewHolder.tv_duty.setText(result.duty);
                viewHolder.tv_mobile.setText(result.mobileNo);
                viewHolder.tv_address.setText(result.address);
            } else {
                viewHolder.tv_type_tuantiqiye.setText(type);
                viewHolder.tv_date_tuantiqiye.setText(result.joinTime);
                viewHolder.tv_renzhiren.setText(result.inOfficePerson);
                viewHolder.tv_mobile_tuantiqiye.setText(result.inOfficeMobileNo);
                viewHolder.tv_lianxiren.setText(result.contactPerson);
                viewHolder.tv_mobile_tuantiqiye_lianxiren.setText(result.mobileNo);
                viewHolder.tv_address_tuantiqiye.setText(result.address);
            }

        }
    }

    /**
     * With an empty member name the user gets a toast and no request is sent.
     */
    private void gotoTianYAnCha() {
        if (TextUtils.isEmpty(memberName)) {
            ToastUtils.showToast("会员名称为空");
            return;
        }

        MyApplication.getHttpManager().executNetworkRequests(new SearchImp(mContext).searchVip(memberName, new HttpOnNextListener<TianYanSearch>() {
            @Override
            public void onNext(TianYanSearch result, String method) {
                if (result != null) {
                    // Results are used only when error_code is 0 and both result and items are
                    // present. Exactly one item opens its detail screen, with the id turned into a
                    // string. Any other count, including zero, opens the list screen with a copy
                    // of the items.
                    if (result.getError_code() == 0 && result.getResult() != null && result.getResult().getItems() != null) {
                        ArrayList<TianYanSearch.ResultBean.ItemsBean> items = new ArrayList<>(result.getResult().getItems());
                        if (items.size() == 1) {
                            TianYanVipInfosActivity.Companion.activityLauncher(mContext, items.get(0).getId() + "");
                        } else {
                            TianYanVipListActivity.Companion.activityLauncher(mContext, items);
                        }
                    } else {
                        // A null response shows nothing, and an error code or missing items shows
                        // the "no credit info" toast.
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
     * Holds every widget of activity_memberinfo. Each cast must match the view type declared in
     * that layout, or the constructor throws ClassCastException.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_back;
        public ImageView iv_xin;
        public RoundImageView iv_userphoto;
        public CustomTextView tv_name;
        public CustomTextView tv_status;
        public CustomTextView tv_count;
        public RecyclerView horizontal_list;
        public CustomTextView tv_type;
        public CustomTextView tv_date;
        public CustomTextView tv_duty;
        public CustomTextView tv_mobile;
        public CustomTextView tv_address;
        public LinearLayout ll_geren;
        public CustomTextView tv_type_tuantiqiye;
        public CustomTextView tv_date_tuantiqiye;
        public CustomTextView tv_renzhiren;
        public CustomTextView tv_mobile_tuantiqiye;
        public CustomTextView tv_lianxiren;
        public CustomTextView tv_mobile_tuantiqiye_lianxiren;
        public CustomTextView tv_address_tuantiqiye;
        public LinearLayout ll_tuantiandqiye;
        public RelativeLayout rel_more;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
            this.iv_xin = (ImageView) rootView.findViewById(R.id.iv_xin);
            this.iv_userphoto = (RoundImageView) rootView.findViewById(R.id.iv_userphoto);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_status = (CustomTextView) rootView.findViewById(R.id.tv_status);
            this.tv_count = (CustomTextView) rootView.findViewById(R.id.tv_count);
            this.horizontal_list = (RecyclerView) rootView.findViewById(R.id.horizontal_list);
            this.tv_type = (CustomTextView) rootView.findViewById(R.id.tv_type);
            this.tv_date = (CustomTextView) rootView.findViewById(R.id.tv_date);
            this.tv_duty = (CustomTextView) rootView.findViewById(R.id.tv_duty);
            this.tv_mobile = (CustomTextView) rootView.findViewById(R.id.tv_mobile);
            this.tv_address = (CustomTextView) rootView.findViewById(R.id.tv_address);
            this.ll_geren = (LinearLayout) rootView.findViewById(R.id.ll_geren);
            this.tv_type_tuantiqiye = (CustomTextView) rootView.findViewById(R.id.tv_type_tuantiqiye);
            this.tv_date_tuantiqiye = (CustomTextView) rootView.findViewById(R.id.tv_date_tuantiqiye);
            this.tv_renzhiren = (CustomTextView) rootView.findViewById(R.id.tv_renzhiren);
            this.tv_mobile_tuantiqiye = (CustomTextView) rootView.findViewById(R.id.tv_mobile_tuantiqiye);
            this.tv_lianxiren = (CustomTextView) rootView.findViewById(R.id.tv_lianxiren);
            this.tv_mobile_tuantiqiye_lianxiren = (CustomTextView) rootView.findViewById(R.id.tv_mobile_tuantiqiye_lianxiren);
            this.tv_address_tuantiqiye = (CustomTextView) rootView.findViewById(R.id.tv_address_tuantiqiye);
            this.ll_tuantiandqiye = (LinearLayout) rootView.findViewById(R.id.ll_tuantiandqiye);
            this.rel_more = (RelativeLayout) rootView.findViewById(R.id.rel_more);
        }
    }
}
