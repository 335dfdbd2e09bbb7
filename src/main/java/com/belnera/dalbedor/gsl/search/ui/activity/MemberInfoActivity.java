/*
 * Shows one member's profile and the organizations that member belongs to. initView reads the
 * member id, type and name from the launching Intent and picks one of two detail layouts by type.
 * initData calls getOrg, which loads the member's organization list, selects its first entry and
 * asks getData for that entry's details. Tapping another organization in the horizontal list
 * repeats the same selection. The memberId and orgId fields hold the current selection, which the
 * "more" button passes on. A separate search by member name opens either a single detail screen or
 * a result list.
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
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.imageview.RoundImageView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class MemberInfoActivity extends BaseCommonActivity {

    ViewHolder viewHolder;
    /**
     * Starts as the Intent's "memberId" and is overwritten by the memberId of whichever
     * organization entry is selected. getOrg sends whatever value this holds when it runs, so it
     * must already be read from the Intent.
     */
    String memberId;
    /**
     * Defaults to 1 when the Intent has no "memberType". Any value other than the two member-type
     * constants checked in initView gets the second layout.
     */
    int memberType;
    /**
     * Set only when an organization entry is selected, in getOrg or in the list click handler. It
     * is read by the rel_more click, which passes it to MoreInfoActivity.
     */
    String orgId;
    /**
     * Stays at 0 unless the launcher supplied a "from" extra.
     */
    int from;
    String memberName;
    HorizontalOrgAdpter orgAdpter;
    /**
     * Backs the horizontal adapter through setNewData, so a click position indexes straight into
     * this list. getOrg only appends to it.
     */
    ArrayList<OrgInfoVoListBean> orgInfoVoList = new ArrayList<>();
    /**
     * Label and icon chosen once in initView from memberType. getData reuses the label each time
     * it fills the type field.
     */
    String type;
    int res;

    /**
     * Starts the screen without a "from" extra, so the from field keeps its default of 0.
     */
    public static void laucherActivity(Context context, String orgId, String memberId, int memberType, String memberName) {
        context.startActivity(new Intent(context, MemberInfoActivity.class)
                .putExtra("orgId", orgId)
                .putExtra("memberId", memberId)
                .putExtra("memberType", memberType)
                .putExtra("memberName", memberName)
        );
    }

    /**
     * Same as the shorter launcher, but also puts "from", which initView's hasExtra check then
     * copies into the field.
     */
    public static void laucherActivity(Context context, String orgId, String memberId, int memberType, String
            memberName, int from) {
        context.startActivity(new Intent(context, MemberInfoActivity.class)
                .putExtra("orgId", orgId)
                .putExtra("memberId", memberId)
                .putExtra("memberType", memberType)
                .putExtra("memberName", memberName)
                .putExtra("from", from)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberinfo);

    }

    @Override
    protected void initView() {
        memberId = getIntent().getStringExtra("memberId");
        // A missing extra yields 1, which initView then compares against the member-type
        // constants.
        memberType = getIntent().getIntExtra("memberType", 1);
        memberName = getIntent().getStringExtra("memberName");
        if (getIntent().hasExtra("from"))
            from = getIntent().getIntExtra("from", 0);
        viewHolder = new ViewHolder(mRootView);
        // Person and organization members share the ll_geren layout. Every other value shows
        // ll_tuantiandqiye with the enterprise label and icon. getData repeats this same test to
        // decide which set of fields to fill.
        if (memberType == GslConstantInfo.MEMBER_TYPE_PERSIOSN || memberType == GslConstantInfo.MEMBER_TYPE_ORGANIZATION) {
            viewHolder.ll_geren.setVisibility(View.VISIBLE);
            viewHolder.ll_tuantiandqiye.setVisibility(View.GONE);
            if (memberType == GslConstantInfo.MEMBER_TYPE_ORGANIZATION) {
                type = "团体会员";
                res = R.mipmap.icon_tuanti;
            } else {
                type = "个人会员";
                res = R.mipmap.icon_person;
            }
        } else {
            viewHolder.ll_geren.setVisibility(View.GONE);
            viewHolder.ll_tuantiandqiye.setVisibility(View.VISIBLE);
            type = "企业会员";
            res = R.mipmap.icon_qiye;

        }
        viewHolder.iv_userphoto.setImageResource(res);
        // A horizontal LinearLayoutManager lays the organization entries out side by side in a
        // single scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.horizontal_list.setLayoutManager(layoutManager);
        //设置适配器
        orgAdpter = new HorizontalOrgAdpter(R.layout.item_org);
        viewHolder.horizontal_list.setAdapter(orgAdpter);
        // Switches the screen to the tapped organization: it updates memberId, marks the entry in
        // the adapter, reloads details, stores orgId and toggles rel_more. getData receives the
        // orgId as an argument, so assigning the field afterwards does not change the request.
        orgAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                memberId = orgInfoVoList.get(position).memberId;
                orgAdpter.setOrgId(orgInfoVoList.get(position).orgId);
                getData(memberId, orgInfoVoList.get(position).orgId);
                orgId = orgInfoVoList.get(position).orgId;
                // rel_more is shown only when the selected orgId equals the firm id from the
                // application config. This is the same test getOrg applies to its first entry.
                if (!MyApplication.getInstance().getApplicationConfigInfo().getFirmId().equals(orgInfoVoList
                        .get(position).orgId)) {
                    viewHolder.rel_more.setVisibility(View.GONE);
                } else {
                    viewHolder.rel_more.setVisibility(View.VISIBLE);
                }
            }
        });
        viewHolder.rel_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection, so after a tap this opens the tapped organization
                // rather than the first one.
                MoreInfoActivity.laucherActivity(mContext, orgId, memberId, memberType);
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
                // The number is taken from the displayed text, so it is whatever getData last
                // wrote. An empty or whitespace-only text skips the call.
                String num = viewHolder.tv_mobile.getText().toString().trim();
                if (!TextUtils.isEmpty(num)) {
                    IntentUtils.startSystemCall(mContext, num);
                }
            }
        });

        viewHolder.tv_mobile_tuantiqiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = viewHolder.tv_mobile_tuantiqiye.getText().toString().trim();
                if (!TextUtils.isEmpty(num)) {
                    IntentUtils.startSystemCall(mContext, num);
                }
            }
        });

        viewHolder.tv_mobile_tuantiqiye_lianxiren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = viewHolder.tv_mobile_tuantiqiye_lianxiren.getText().toString().trim();
                if (!TextUtils.isEmpty(num)) {
                    IntentUtils.startSystemCall(mContext, num);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Only the organization list is requested here. The member details arrive later, through
        // getData called from getOrg's callback.
        getOrg();
    }


    /**
     * Requests the member's base info for one organization and id pair, then writes it into the
     * layout chosen by memberType. For a non-person, non-organization member, result.mobileNo goes
     * to the contact person's phone and inOfficeMobileNo to the office holder's phone. For the
     * other two types, mobileNo goes to tv_mobile. A null result leaves every field unchanged.
     */
    private void getData(String id, final String orgId) {
        MyApplication.getHttpManager().executNetworkRequests(new SearchImp(mContext).getBaseMemberInfo(orgId, id, new HttpOnNextListener<MemberInfoBean>() {
            @Override
            public void onNext(MemberInfoBean result, String method) {
                if (result != null) {
                    viewHolder.tv_name.setText(result.name);
                    // INVISIBLE rather than GONE keeps the badge's space in the layout when
                    // authState is not 1.
                    viewHolder.tv_status.setVisibility(result.authState == 1 ? View.VISIBLE : View.INVISIBLE);
                    if (memberType == GslConstantInfo.MEMBER_TYPE_PERSIOSN || memberType == GslConstantInfo.MEMBER_TYPE_ORGANIZATION) {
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

            // Errors are ignored, so the fields keep whatever a previous call displayed.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Fetches the organizations tied to memberId and picks the one to display. With more than one
     * entry, the count and list are shown: for example, three entries produce the count text with
     * 3 and a three-item row, with the first entry selected.
     */
    private void getOrg() {
        MyApplication.getHttpManager().executNetworkRequests(new SearchImp(mContext).getOrgNextTree(memberId, new HttpOnNextListener<MemberInfoBean>() {
            @Override
            public void onNext(MemberInfoBean result, String method) {
                if (result != null) {
                    if (result.ctn != null && result.ctn.size() > 1) {
                        viewHolder.tv_count.setVisibility(View.VISIBLE);
                        viewHolder.horizontal_list.setVisibility(View.VISIBLE);
                        viewHolder.tv_count.setText("已加入" + result.ctn.size() + "个组织");
                        // The adapter is given the same list object that click positions later
                        // index into.
                        orgInfoVoList.addAll(result.ctn);
                        orgAdpter.setNewData(orgInfoVoList);
                        // The first entry becomes the default selection, and its memberId replaces
                        // the one from the Intent.
                        getData(orgInfoVoList.get(0).memberId, orgInfoVoList.get(0).orgId);
                        memberId = orgInfoVoList.get(0).memberId;
                        orgId = orgInfoVoList.get(0).orgId;
                        orgAdpter.setOrgId(orgInfoVoList.get(0).orgId);
                        if (!MyApplication.getInstance().getApplicationConfigInfo().getFirmId().equals(orgInfoVoList
                                .get(0).orgId)) {
                            viewHolder.rel_more.setVisibility(View.GONE);
                        } else {
                            viewHolder.rel_more.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Exactly one entry is selected and loaded the same way, but without the
                        // list. With a null or empty ctn, getData is never called, so the detail
                        // fields stay unfilled. In every case on this branch the count and list
                        // are hidden.
                        if (result.ctn != null && result.ctn.size() == 1) {
                            getData(result.ctn.get(0).memberId, result.ctn.get(0).orgId);
                            memberId = result.ctn.get(0).memberId;
                            orgId = result.ctn.get(0).orgId;
                            orgAdpter.setOrgId(result.ctn.get(0).orgId);
                            if (!MyApplication.getInstance().getApplicationConfigInfo().getFirmId().equals(result.ctn
                                    .get(0).orgId)) {
                                viewHolder.rel_more.setVisibility(View.GONE);
                            } else {
                                viewHolder.rel_more.setVisibility(View.VISIBLE);
                            }
                        }
                        viewHolder.tv_count.setVisibility(View.GONE);
                        viewHolder.horizontal_list.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }


    /**
     * Searches by the name from the Intent and stops with a toast when that name is null or empty,
     * so no request is sent.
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
                    // A result is shown only when error_code is 0 and both the result and its
                    // items are non-null. Any other non-null response shows the no-info toast, and
                    // a null response does nothing.
                    if (result.getError_code() == 0 && result.getResult() != null && result.getResult()
                            .getItems() != null) {
                        ArrayList<TianYanSearch.ResultBean.ItemsBean> items = new ArrayList<>(result.getResult()
                                .getItems());
                        // Exactly one item opens the detail screen, with its id converted to a
                        // string. Zero or several items open the list screen with the copied
                        // items.
                        if (items.size() == 1) {
                            TianYanVipInfosActivity.Companion.activityLauncher(mContext, items.get(0).getId() + "");
                        } else {
                            TianYanVipListActivity.Companion.activityLauncher(mContext, items);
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
     * Caches the screen's views once, looked up from the root view. The tv_* fields without a
     * suffix belong to ll_geren, while the *_tuantiqiye, renzhiren and lianxiren fields belong to
     * ll_tuantiandqiye.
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

        /**
         * Each lookup is cast to a fixed widget type, so a layout whose id refers to a different
         * view class throws ClassCastException here.
         */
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
            this.tv_mobile_tuantiqiye_lianxiren = (CustomTextView) rootView.findViewById(R.id
                    .tv_mobile_tuantiqiye_lianxiren);
            this.tv_address_tuantiqiye = (CustomTextView) rootView.findViewById(R.id.tv_address_tuantiqiye);
            this.ll_tuantiandqiye = (LinearLayout) rootView.findViewById(R.id.ll_tuantiandqiye);
            rel_more = (RelativeLayout) rootView.findViewById(R.id.rel_more);
        }
    }


}
