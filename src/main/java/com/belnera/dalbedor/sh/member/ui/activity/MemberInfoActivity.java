/*
 * Shows one member's profile. It chooses a personal or an organization/enterprise layout from the
 * launch intent's memberType, then fills it from the base-info request. When that request reports
 * more than one organization, a horizontal list lets the user switch organizations: tapping an
 * entry swaps memberId and reloads the fields without rebuilding the list. A heart icon runs a
 * credit search by member name and opens either a single-result detail screen or a results list.
 * The "more" row opens MoreInfoActivity with the member id currently selected.
 */
package com.belnera.dalbedor.sh.member.ui.activity;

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
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.member.net.api.MemberImp;
import com.belnera.dalbedor.sh.member.net.entity.MemberInfoBean;
import com.belnera.dalbedor.sh.member.net.entity.OrgInfoVoListBean;
import com.belnera.dalbedor.sh.member.net.entity.TianYanSearch;
import com.belnera.dalbedor.sh.member.ui.adapter.HorizontalOrgAdpter;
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
     * Reassigned when an organization is tapped, so later requests and the "more" screen always
     * use the organization picked last.
     */
    String memberId;
    /**
     * Fixed for the life of the screen; it selects both the visible layout in initView and the set
     * of fields getData fills.
     */
    int memberType;
    String memberName;
    HorizontalOrgAdpter orgAdpter;
    ArrayList<OrgInfoVoListBean> orgInfoVoList = new ArrayList<>();
    /**
     * type is the label text and res the avatar drawable; initView picks both once from
     * memberType.
     */
    String type;
    int res;

    public static void laucherActivity(Context context, String memberId, int memberType, String memberName) {
        context.startActivity(new Intent(context, MemberInfoActivity.class)
                .putExtra("memberId", memberId)
                .putExtra("memberType", memberType)
                .putExtra("memberName", memberName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberinfo);
    }

    @Override
    protected void initView() {
        memberId = getIntent().getStringExtra("memberId");
        // Falls back to 1 when the extra is missing.
        memberType = getIntent().getIntExtra("memberType", 1);
        memberName = getIntent().getStringExtra("memberName");

        viewHolder = new ViewHolder(mRootView);

        // Any memberType that is neither the personal nor the organization constant falls through
        // to the enterprise label and icon.
        if (memberType == ShConstantInfo.MEMBER_TYPE_PERSIOSN) {
            viewHolder.ll_geren.setVisibility(View.VISIBLE);
            viewHolder.ll_tuantiandqiye.setVisibility(View.GONE);
            type="个人会员";
            res = R.mipmap.icon_person;
        } else {
            viewHolder.ll_geren.setVisibility(View.GONE);
            viewHolder.ll_tuantiandqiye.setVisibility(View.VISIBLE);
            if(memberType == ShConstantInfo.MEMBER_TYPE_ORGANIZATION){
                type="团体会员";
                res = R.mipmap.icon_tuanti;
            }else{
                type="企业会员";
                res = R.mipmap.icon_qiye;
            }
        }

        viewHolder.iv_userphoto.setImageResource(res);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置为横向排列
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.horizontal_list.setLayoutManager(layoutManager);
        orgAdpter = new HorizontalOrgAdpter(R.layout.item_org);
        viewHolder.horizontal_list.setAdapter(orgAdpter);
        // The adapter is given the current memberId, presumably so it can mark which organization
        // entry belongs to the profile on screen; the click handler below updates it the same way.
        orgAdpter.setMemberId(memberId);
        // Switching organization refetches with isRefrash false, so the org list and its count
        // stay as they are and only the profile fields are replaced.
        orgAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                memberId = orgInfoVoList.get(position).memberId;
                orgAdpter.setMemberId(memberId);
                getData(false);
            }
        });
        viewHolder.rel_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the memberId that is current now, which may be an organization's member
                // id chosen from the list rather than the launch value.
                MoreInfoActivity.laucherActivity(mContext,memberId,memberType);
            }
        });
        viewHolder.iv_xin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoTianYAnCha();
            }
        });

        viewHolder.tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dial numbers are read back from the text views, so a tap before data
                // arrives, or on an empty field, does nothing.
                String mobile = viewHolder.tv_mobile.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile)) {
                    IntentUtils.call(mContext, mobile, mRootView);
                }
            }
        });
        viewHolder.tv_mobile_tuantiqiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = viewHolder.tv_mobile_tuantiqiye.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile)) {
                    IntentUtils.call(mContext, mobile, mRootView);
                }
            }
        });
        viewHolder.tv_mobile_tuantiqiye_lianxiren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = viewHolder.tv_mobile_tuantiqiye_lianxiren.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile)) {
                    IntentUtils.call(mContext, mobile, mRootView);
                }
            }
        });
        viewHolder.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // The first load is the only call that passes true, so the organization list is built once
        // per screen.
        getData(true);
    }

    /**
     * isRefrash controls whether the organization list is rebuilt from the response; the name,
     * badge and layout fields are rewritten on every call.
     */
    private void getData(boolean isRefrash) {
        MyApplication.getHttpManager().executNetworkRequests(
                new MemberImp(mContext).getBaseMemberInfo(memberId, new HttpOnNextListener<MemberInfoBean>() {
                    @Override
                    public void onNext(MemberInfoBean memberInfoBean, String TAG) {
                        if (memberInfoBean != null) {

                            viewHolder.tv_name.setText(memberInfoBean.name);

                            // Only authState 1 shows the certification badge.
                            viewHolder.tv_status.setVisibility(memberInfoBean.authState == 1 ? View.VISIBLE : View.GONE);

                            if(isRefrash){
                                orgInfoVoList.clear();
                                // The list appears only for two or more organizations. For
                                // example, 3 entries show "已加入3个组织" with three items, while a null
                                // list or a single entry hides both the count and the list.
                                if (memberInfoBean.orgInfoVoList != null && memberInfoBean.orgInfoVoList.size() > 1) {
                                    viewHolder.tv_count.setVisibility(View.VISIBLE);
                                    viewHolder.horizontal_list.setVisibility(View.VISIBLE);
                                    viewHolder.tv_count.setText("已加入" + memberInfoBean.orgInfoVoList.size() + "个组织");
                                    orgInfoVoList.addAll(memberInfoBean.orgInfoVoList);
                                    // The field list is cleared and refilled first so that it
                                    // mirrors the response; the click handler indexes it by
                                    // adapter position.
                                    orgAdpter.setNewData(orgInfoVoList);
                                } else {
                                    viewHolder.tv_count.setVisibility(View.GONE);
                                    viewHolder.horizontal_list.setVisibility(View.GONE);
                                }
                            }


                            // Uses the memberType from the intent rather than anything in the
                            // response, so the fields filled always match the layout made visible
                            // in initView.
                            if (memberType == ShConstantInfo.MEMBER_TYPE_PERSIOSN) {
                                viewHolder.tv_type.setText(type);
                                viewHolder.tv_date.setText(memberInfoBean.joinTime);
                                viewHolder.tv_duty.setText(memberInfoBean.duty);
                                viewHolder.tv_mobile.setText(memberInfoBean.mobileNo);
                                viewHolder.tv_address.setText(memberInfoBean.address);
                            } else {
                                viewHolder.tv_type_tuantiqiye.setText(type);
                                viewHolder.tv_date_tuantiqiye.setText(memberInfoBean.joinTime);
                                viewHolder.tv_renzhiren.setText(memberInfoBean.inOfficePerson);
                                viewHolder.tv_mobile_tuantiqiye.setText(memberInfoBean.inOfficeMobileNo);
                                viewHolder.tv_lianxiren.setText(memberInfoBean.contactPerson);
                                // In the organization/enterprise layout, the contact's number
                                // comes from mobileNo; the in-office person's number has its own
                                // field.
                                viewHolder.tv_mobile_tuantiqiye_lianxiren.setText(memberInfoBean.mobileNo);
                                viewHolder.tv_address_tuantiqiye.setText(memberInfoBean.address);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, Throwable throwable, String TAG) {

                    }
                })
        );
    }


    /**
     * Searches by the memberName from the intent, which is not changed when another organization
     * is selected.
     */
    private void gotoTianYAnCha() {
        if (TextUtils.isEmpty(memberName)) {
            ToastUtils.showToast("会员名称为空");
            return;
        }
        MyApplication.getHttpManager().executNetworkRequests(
                new MemberImp(mContext).searchVip(memberName, new HttpOnNextListener<TianYanSearch>() {
                    @Override
                    public void onNext(TianYanSearch tianYanSearch, String TAG) {
                        if (tianYanSearch != null) {
                            // Only error_code 0 with a non-null result and item list counts as
                            // success; any other reply shows the "no credit info" toast.
                            if (tianYanSearch.getError_code() == 0 && tianYanSearch.getResult() != null && tianYanSearch.getResult().getItems() != null) {
                                ArrayList<TianYanSearch.ResultBean.ItemsBean> items = new ArrayList<>(tianYanSearch.getResult().getItems());
                                // Exactly one hit opens its detail screen directly by id. Any
                                // other count, including zero, opens the list screen with the
                                // copied items.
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
                    public void onError(String code, Throwable throwable, String TAG) {

                    }
                })
        );
    }

    /**
     * Caches the layout's child views once from mRootView. The personal-only and
     * organization/enterprise-only field groups both stay bound even though only one of them is
     * visible.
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
