/*
 * Shows a paged member list for one map area, with a summary header of member counts above it.
 * launcherActivity packs the area bean, a member type and a from code into the intent. initData
 * reads them back, derives orgType from from, builds the RecyclerView adapter with a count header,
 * and starts two independent requests: getListData fetches pages of members and getHeadData fills
 * the title and header counts. Pull-to-refresh resets the page counter and the list, and load-more
 * keeps requesting the next page until a short page arrives. Each row offers a call or SMS popup
 * through more(), which leads to call() and, for several numbers, to callPopu().
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDataTransformBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberLHeadBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberListBean;
import com.belnera.dalbedor.gsl.overview.ui.adapter.MemberListAdapter;
import com.belnera.dalbedor.gsl.search.net.entity.MemberBean;
import com.belnera.dalbedor.gsl.search.net.entity.OrgInfoVoListBean;
import com.belnera.dalbedor.gsl.search.ui.activity.MemberInfoActivity;
import com.belnera.dalbedor.gsl.search.utils.SearchEvent;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity state lives in fields that the click, refresh and network callbacks below all share:
 * the rows in data, the paging counter, the launch parameters and the header text views.
 */
public class MapDataDetailActivity extends BaseCommonActivity {

    /**
     * Created in initData with data as its backing list; the load-more, refresh and response
     * callbacks all drive it.
     */
    MemberListAdapter adapter;
    Fragment[] fragments;
    /**
     * Rows shown by adapter. The adapter is built over this same list, and the callbacks add to it
     * or clear it in place before calling notifyDataSetChanged, so assigning a new list object
     * here would leave the adapter showing the old one. Item clicks also index into this list by
     * position.
     */
    ArrayList<MemberBean> data = new ArrayList<>();
    /**
     * Last page number requested. 0 means nothing has been requested yet. getListData increments
     * it before sending, so the first request asks for page 1, and a failed request decrements it
     * so a retry repeats the same page.
     */
    private int pageNo = 0;
    /**
     * Sent as the page size, and compared with the size of each returned page to decide whether
     * more pages exist.
     */
    private int pageSize = 30;
    /**
     * Used to add the back button and, once getHeadData answers, to set the title text.
     */
    private TitleBarViewHolder mTitleBarViewHolder;

    private ViewHolder mViewHolder;

    /**
     * Launch data. regionId() selects the member list, orgId selects the header counts and is
     * passed on to MemberInfoActivity, and isDirect is sent to the server and also selects the
     * header layout.
     */
    private MapDataTransformBean mMapDataTransformBean;

    /**
     * Member type filter read from the intent, defaulting to 1. It is sent with both requests and
     * decides which header rows and labels appear.
     */
    private int memberType;
    /**
     * Entry code read from the intent, defaulting to 1. getHeadData handles the values 1 to 4.
     * initData maps 3 and 4 to orgType 1 and 2, and every other value to 0.
     */
    int from;
    //组织类别   0--自身   1----工业   2---产业
    int orgType;
    /**
     * Header views, found in fillView and written by getHeadData. ll_two, ll_three and ll_four
     * wrap rows two to four, so a whole row can be hidden at once.
     */
    public CustomTextView tv_one;
    public CustomTextView tv_one_number;
    public CustomTextView tv_two;
    public CustomTextView tv_two_number;
    public CustomTextView tv_three;
    public CustomTextView tv_three_number;
    public CustomTextView tv_four;
    public CustomTextView tv_four_number;
    public LinearLayout ll_three;
    public LinearLayout ll_two;
    public LinearLayout ll_four;

    /**
     * @param context              上下文
     * @param mapDataTransformBean 地图数据
     */
    public static void launcherActivity(Context context, MapDataTransformBean mapDataTransformBean, int memberType,int from) {
        // Each extra goes in under a fixed key, and initData reads it back with the same key
        // string, so the keys must match on both sides. The bean travels as a Serializable.
        Intent intent = new Intent(context, MapDataDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mapDataTransformBean", mapDataTransformBean);
        bundle.putInt("memberType", memberType);
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Only sets the layout; the views are looked up in initView, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_data_detail);
    }

    @Override
    protected void initView() {
        // ViewHolder binds the RecyclerView and the SwipeRefreshLayout from the root view.
        // initData uses both, so mViewHolder must exist before initData runs.
        mViewHolder = new ViewHolder(mRootView);
        mTitleBarViewHolder = getTitleBarViewHolder();
        // Adds a back button with an empty title; the real title arrives with the header response.
        mTitleBarViewHolder.addTitleBarBackBtn(mContext, "");

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Callers are expected to start the activity through launcherActivity, which supplies the
        // bean. Both requests below read fields of it.
        mMapDataTransformBean = (MapDataTransformBean) intent.getSerializableExtra("mapDataTransformBean");
        memberType = intent.getIntExtra("memberType", 1);
        from = intent.getIntExtra("from", 1);
        // Example: from 3 gives orgType 1, from 4 gives orgType 2, and from 1, 2 or any other
        // value gives 0. orgType is sent with both requests.
        if(from==3){
            orgType = 1;
        }else if(from==4){
            orgType = 2;
        }else{
            //自身组织
            orgType = 0;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewHolder.rv.setLayoutManager(layoutManager);
        adapter = new MemberListAdapter(R.layout.item_seach, data);
        // The header from fillView is attached before getHeadData is called. The header response
        // writes into the text views that fillView assigns.
        adapter.addHeaderView(fillView());
        mViewHolder.rv.setAdapter(adapter);
        // The clicked child view is cast to ImageView and passed to more(), where it anchors the
        // popup; the cast assumes the row's clickable child is an ImageView.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                more((MemberBean) adapter.getData().get(position), (ImageView) view);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The member's contact list is posted as a sticky event, which EventBus keeps for
                // subscribers that register later, so MemberInfoActivity can still receive it
                // after it starts. orgId comes from the launch bean, and the other arguments come
                // from the tapped row in data.
                EventBus.getDefault().postSticky(new SearchEvent(data.get(position).orgInfoVoList));
                MemberInfoActivity.laucherActivity(mContext,mMapDataTransformBean.orgId,data.get(position).memberId,data.get(position).memberType,data.get(position).name);
            }
        });

        // Load-more is bound to the RecyclerView and calls the same getListData, which moves
        // pageNo forward by one.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getListData();
            }
        }, mViewHolder.rv);
        // First page request; pageNo goes from 0 to 1.
        getListData();

        mViewHolder.srf.setColorSchemeColors(0xFF2F72BF);
        mViewHolder.srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than after the response. The list is then
                // emptied and pageNo reset to 0 before getListData, so a refresh requests page 1
                // again.
                mViewHolder.srf.setRefreshing(false);
                data.clear();
                adapter.notifyDataSetChanged();
                pageNo = 0;
                getListData();
            }
        });
        // Header counts and title load in parallel with the list and do not depend on it.
        getHeadData();
    }

    /**
     * Inflates the summary header with a null parent and stores its views in the public fields.
     * getHeadData relies on these fields being set before its response arrives.
     */
    private View fillView() {
        View one = LayoutInflater.from(mContext).inflate(R.layout.item_map_data_detail_top,null);
        tv_one = one.findViewById(R.id.tv_one);
        tv_one_number = one.findViewById(R.id.tv_one_number);
        tv_two = one.findViewById(R.id.tv_two);
        tv_two_number = one.findViewById(R.id.tv_two_number);
        tv_three = one.findViewById(R.id.tv_three);
        tv_three_number = one.findViewById(R.id.tv_three_number);
        tv_four = one.findViewById(R.id.tv_four);
        tv_four_number = one.findViewById(R.id.tv_four_number);
        ll_three = one.findViewById(R.id.ll_three);
        ll_two = one.findViewById(R.id.ll_two);
        ll_four = one.findViewById(R.id.ll_four);
        return one;
    }
    /**
     * 上拉下拉
     *
     */
    private void getListData() {
        // Incremented before sending, so the request carries the next page; onError undoes the
        // step.
        pageNo++;
        // The list is keyed by regionId(), while the header request uses orgId; both send
        // isDirect, memberType and orgType.
        MyApplication
                .getHttpManager()
                .executNetworkRequests(new OverViewImp(mContext).getMemberListByRegionId(mMapDataTransformBean.regionId(), mMapDataTransformBean.isDirect,memberType,pageNo,pageSize,orgType, new HttpOnNextListener<MemberListBean>() {
                    @Override
                    public void onNext(MemberListBean listBean, String method) {

                        // Each server item becomes a MemberBean whose orgInfoVoList holds one
                        // OrgInfoVoListBean carrying only the mobile number. Rows built here
                        // therefore reach call() with exactly one entry and skip the picker sheet.
                        List<MemberListBean.ListBean> list1 = listBean.getList();
                        if (list1 != null && !list1.isEmpty()) {
                            for (MemberListBean.ListBean bean : list1) {
                                MemberBean member = new MemberBean();
                                member.memberId = bean.getMemberId();
                                member.name = bean.getName();
                                member.memberType = bean.getMemberType();
                                ArrayList<OrgInfoVoListBean> infos = new ArrayList<>();
                                OrgInfoVoListBean infoVoBean = new OrgInfoVoListBean();
                                infoVoBean.mobileNo=bean.getMobileNo();
                                infos.add(infoVoBean);
                                member.orgInfoVoList=infos;
                                // New rows are appended after those from earlier pages; in this
                                // class only the refresh handler clears data.
                                data.add(member);
                            }
                            adapter.notifyDataSetChanged();
                            // A short page ends paging. With pageSize 30, a page of 12 items calls
                            // loadMoreEnd, while exactly 30 keeps load-more armed. A null or empty
                            // page also calls loadMoreEnd.
                            if (list1.size() < pageSize) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(String errMsg, Throwable e, String method) {
                        // Restores pageNo so that the failed page is requested again when
                        // load-more retries, and marks the load-more footer as failed.
                        pageNo--;
                        adapter.loadMoreFail();
                    }
                })
                );
    }

    /**
     * Fetches the header counts for orgId and rebuilds the title and the header rows. The layout
     * chosen depends on from, then on isDirect, then on memberType. A from value outside 1 to 4
     * changes only the title.
     */
    private void getHeadData() {
        MyApplication
                .getHttpManager()
                .executNetworkRequests(new OverViewImp(mContext).getMemberListHead(mMapDataTransformBean.orgId, mMapDataTransformBean.isDirect, memberType,orgType, new HttpOnNextListener<MemberLHeadBean>() {
                    @Override
                    public void onNext(MemberLHeadBean listBean, String method) {
                        // A null body leaves the title and header as inflated.
                        if(listBean!=null){
                            // Uses the name from the server as the title, and a fixed fallback
                            // title when the name is null or empty.
                            if(!TextUtils.isEmpty(listBean.getName())){
                                mTitleBarViewHolder.setTitleText(listBean.getName());
                            }else{
                                mTitleBarViewHolder.setTitleText("会员列表");
                            }
                            //from 1—自身   2---下一级    3---工业下一级  4----商会下一级
                            if(from == 1){
                                //自身组织
                                if(mMapDataTransformBean.isDirect==0){
                                    //自身组织，isDirect为0
                                    String type = "";
                                    // For each of the three known member types, only row one is
                                    // shown, holding that type's count. For any other memberType,
                                    // rows two to four appear with the personal, enterprise and
                                    // organization counts, and row one shows the three counts
                                    // combined. Example, if the getters return int: counts 5, 3
                                    // and 2 add up before the string append, and row one reads 10.
                                    if(memberType==GslConstantInfo.MEMBER_TYPE_PERSIOSN){
                                        type = "个人";
                                        ll_four.setVisibility(View.GONE);
                                        ll_three.setVisibility(View.GONE);
                                        ll_two.setVisibility(View.GONE);
                                        tv_one_number.setText(listBean.getPersonalMemberCount()+"");

                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ORGANIZATION){
                                        ll_four.setVisibility(View.GONE);
                                        ll_three.setVisibility(View.GONE);
                                        ll_two.setVisibility(View.GONE);
                                        type = "团体";
                                        tv_one_number.setText(listBean.getOrganizationMemberCount()+"");
                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ENTERPRISE){
                                        ll_four.setVisibility(View.GONE);
                                        ll_three.setVisibility(View.GONE);
                                        ll_two.setVisibility(View.GONE);
                                        type = "企业";
                                        tv_one_number.setText(listBean.getEnterpriseMemberCount()+"");
                                    }else{
                                        ll_four.setVisibility(View.VISIBLE);
                                        ll_three.setVisibility(View.VISIBLE);
                                        ll_two.setVisibility(View.VISIBLE);
                                        tv_one_number.setText(listBean.getPersonalMemberCount()+ listBean.getEnterpriseMemberCount()+ listBean.getOrganizationMemberCount()+"");
                                    }

                                    // type stays empty for an unknown memberType, so the label
                                    // then carries no type word. Rows two to four are filled even
                                    // while they are hidden.
                                    tv_one.setText("下级" +type +"会员总数");
                                    tv_two_number.setText(listBean.getPersonalMemberCount()+"");
                                    tv_three_number.setText(listBean.getEnterpriseMemberCount()+"");
                                    tv_four_number.setText(listBean.getOrganizationMemberCount()+"");


                                }else{
                                    //自身组织，isDirect为1
                                    String text = "";
                                    // In this branch row three is hidden. Row two shows
                                    // getIacDirectMemberCount, row four shows getFirmMemberCount,
                                    // and row one shows both combined; with int getters, 7 and 4
                                    // give 11. An unknown memberType leaves text empty in all
                                    // three labels.
                                    if(memberType==GslConstantInfo.MEMBER_TYPE_PERSIOSN){
                                        text = "个人";
                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ORGANIZATION){
                                        text = "团体";

                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ENTERPRISE){
                                        text = "企业";
                                    }
                                    ll_three.setVisibility(View.GONE);
                                    tv_one.setText("工商联直属"+text +"会员及所属商会"+text +"会员");
                                    tv_one_number.setText(listBean.getIacDirectMemberCount() + listBean.getFirmMemberCount()+"");
                                    tv_two.setText("工商联直属"+text +"会员");
                                    tv_two_number.setText(listBean.getIacDirectMemberCount()+"");
                                    tv_four.setText("所属商会"+text +"会员");
                                    tv_four_number.setText(listBean.getFirmMemberCount()+"");
                                }
                            }else if(from == 2){
                                //下一级，也是自身组织
                                if(mMapDataTransformBean.isDirect==0){
                                    //自身组织，isDirect为0
                                    String type = "";
                                    // from 2 with isDirect 0 repeats the from 1 rules for rows,
                                    // counts and labels.
                                    if(memberType==GslConstantInfo.MEMBER_TYPE_PERSIOSN){
                                        type = "个人";
                                        ll_four.setVisibility(View.GONE);
                                        ll_three.setVisibility(View.GONE);
                                        ll_two.setVisibility(View.GONE);
                                        tv_one_number.setText(listBean.getPersonalMemberCount()+"");

                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ORGANIZATION){
                                        ll_four.setVisibility(View.GONE);
                                        ll_three.setVisibility(View.GONE);
                                        ll_two.setVisibility(View.GONE);
                                        type = "团体";
                                        tv_one_number.setText(listBean.getOrganizationMemberCount()+"");
                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ENTERPRISE){
                                        ll_four.setVisibility(View.GONE);
                                        ll_three.setVisibility(View.GONE);
                                        ll_two.setVisibility(View.GONE);
                                        type = "企业";
                                        tv_one_number.setText(listBean.getEnterpriseMemberCount()+"");
                                    }else{
                                        ll_four.setVisibility(View.VISIBLE);
                                        ll_three.setVisibility(View.VISIBLE);
                                        ll_two.setVisibility(View.VISIBLE);
                                        tv_one_number.setText(listBean.getPersonalMemberCount()+ listBean.getEnterpriseMemberCount()+ listBean.getOrganizationMemberCount()+"");
                                    }

                                    tv_one.setText("下级" +type +"会员总数");
                                    tv_two_number.setText(listBean.getPersonalMemberCount()+"");
                                    tv_three_number.setText(listBean.getEnterpriseMemberCount()+"");
                                    tv_four_number.setText(listBean.getOrganizationMemberCount()+"");


                                }else{
                                    //自身组织，isDirect为1
                                    String text = "";
                                    // Same layout as the from 1 branch with isDirect not 0.
                                    if(memberType==GslConstantInfo.MEMBER_TYPE_PERSIOSN){
                                        text = "个人";
                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ORGANIZATION){
                                        text = "团体";

                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ENTERPRISE){
                                        text = "企业";
                                    }
                                    ll_three.setVisibility(View.GONE);
                                    tv_one.setText("工商联直属"+text +"会员及所属商会"+text +"会员");
                                    tv_one_number.setText(listBean.getIacDirectMemberCount() + listBean.getFirmMemberCount()+"");
                                    tv_two.setText("工商联直属"+text +"会员");
                                    tv_two_number.setText(listBean.getIacDirectMemberCount()+"");
                                    tv_four.setText("所属商会"+text +"会员");
                                    tv_four_number.setText(listBean.getFirmMemberCount()+"");
                                }
                            }else if(from == 3){
                                //工业下一级
                                if(mMapDataTransformBean.isDirect==0){
                                    // from 3 with isDirect 0 follows the same row and count rules
                                    // as from 1; only the prefix of the row one label differs.
                                    String type = "";
                                    if(memberType==GslConstantInfo.MEMBER_TYPE_PERSIOSN){
                                        type = "个人";
                                        ll_four.setVisibility(View.GONE);
                                        ll_three.setVisibility(View.GONE);
                                        ll_two.setVisibility(View.GONE);
                                        tv_one_number.setText(listBean.getPersonalMemberCount()+"");

                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ORGANIZATION){
                                        ll_four.setVisibility(View.GONE);
                                        ll_three.setVisibility(View.GONE);
                                        ll_two.setVisibility(View.GONE);
                                        type = "团体";
                                        tv_one_number.setText(listBean.getOrganizationMemberCount()+"");
                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ENTERPRISE){
                                        ll_four.setVisibility(View.GONE);
                                        ll_three.setVisibility(View.GONE);
                                        ll_two.setVisibility(View.GONE);
                                        type = "企业";
                                        tv_one_number.setText(listBean.getEnterpriseMemberCount()+"");
                                    }else{
                                        ll_four.setVisibility(View.VISIBLE);
                                        ll_three.setVisibility(View.VISIBLE);
                                        ll_two.setVisibility(View.VISIBLE);
                                        tv_one_number.setText(listBean.getPersonalMemberCount()+ listBean.getEnterpriseMemberCount()+ listBean.getOrganizationMemberCount()+"");
                                    }

                                    tv_one.setText("工商联直属" +type +"会员总数");
                                    tv_two_number.setText(listBean.getPersonalMemberCount()+"");
                                    tv_three_number.setText(listBean.getEnterpriseMemberCount()+"");
                                    tv_four_number.setText(listBean.getOrganizationMemberCount()+"");
                                }else{
                                    String text = "";
                                    // For from 3 with isDirect not 0, rows two to four are hidden,
                                    // and row one shows only getIacDirectMemberCount under a label
                                    // that includes lower levels.
                                    if(memberType==GslConstantInfo.MEMBER_TYPE_PERSIOSN){
                                        text = "个人";
                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ORGANIZATION){
                                        text = "团体";

                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ENTERPRISE){
                                        text = "企业";
                                    }
                                    ll_three.setVisibility(View.GONE);
                                    ll_two.setVisibility(View.GONE);
                                    ll_four.setVisibility(View.GONE);
                                    tv_one.setText("工商联直属"+text +"会员(含下级)");
                                    tv_one_number.setText(listBean.getIacDirectMemberCount()+"");
                                }

                            }else if(from == 4){
                                //商会下一级
                                if(mMapDataTransformBean.isDirect==0){
                                    //isDirect为0
                                    String type = "";
                                    // from 4 with isDirect 0 uses the same rows and counts again,
                                    // with its own prefix for the row one label.
                                    if(memberType==GslConstantInfo.MEMBER_TYPE_PERSIOSN){
                                        type = "个人";
                                        ll_four.setVisibility(View.GONE);
                                        ll_three.setVisibility(View.GONE);
                                        ll_two.setVisibility(View.GONE);
                                        tv_one_number.setText(listBean.getPersonalMemberCount()+"");

                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ORGANIZATION){
                                        ll_four.setVisibility(View.GONE);
                                        ll_three.setVisibility(View.GONE);
                                        ll_two.setVisibility(View.GONE);
                                        type = "团体";
                                        tv_one_number.setText(listBean.getOrganizationMemberCount()+"");
                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ENTERPRISE){
                                        ll_four.setVisibility(View.GONE);
                                        ll_three.setVisibility(View.GONE);
                                        ll_two.setVisibility(View.GONE);
                                        type = "企业";
                                        tv_one_number.setText(listBean.getEnterpriseMemberCount()+"");
                                    }else{
                                        ll_four.setVisibility(View.VISIBLE);
                                        ll_three.setVisibility(View.VISIBLE);
                                        ll_two.setVisibility(View.VISIBLE);
                                        tv_one_number.setText(listBean.getPersonalMemberCount()+ listBean.getEnterpriseMemberCount()+ listBean.getOrganizationMemberCount()+"");
                                    }


                                    tv_one.setText("商会" +type +"会员总数");
                                    tv_two_number.setText(listBean.getPersonalMemberCount()+"");
                                    tv_three_number.setText(listBean.getEnterpriseMemberCount()+"");
                                    tv_four_number.setText(listBean.getOrganizationMemberCount()+"");


                                }else{
                                    //isDirect为1
                                    String text = "";
                                    // For from 4 with isDirect not 0, only row one remains,
                                    // showing getFirmMemberCount.
                                    if(memberType==GslConstantInfo.MEMBER_TYPE_PERSIOSN){
                                        text = "个人";
                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ORGANIZATION){
                                        text = "团体";

                                    }else if(memberType==GslConstantInfo.MEMBER_TYPE_ENTERPRISE){
                                        text = "企业";
                                    }
                                    ll_three.setVisibility(View.GONE);
                                    ll_two.setVisibility(View.GONE);
                                    ll_four.setVisibility(View.GONE);
                                    tv_one.setText("工商联所属商会"+text +"会员(含下级)");
                                    tv_one_number.setText(listBean.getFirmMemberCount()+"");

                                }
                            }


                        }

                    }
                    // Errors are ignored: the title keeps the empty text set in initView, and the
                    // header keeps its inflated content.
                    @Override
                    public void onError(String errMsg, Throwable e, String method) {

                    }
                })
        );
    }



    /**
     * Holds the picker sheet created in callPopu so that its cancel button can dismiss it. more()
     * uses its own local popup and does not touch this field.
     */
    PopupWindow popupWindow;

    /**
     * Opens a small popup under the tapped icon with two actions. Each action passes the row's
     * bean to call() with a type code, 2 to dial and 1 for SMS, and then closes this popup.
     */
    public void more(MemberBean bean, ImageView view) {
        View inflate = View.inflate(mContext, R.layout.layout_pop_call, null);
        LinearLayout ll_mobile = (LinearLayout) inflate.findViewById(R.id.ll_mobile);
        LinearLayout ll_sms = (LinearLayout) inflate.findViewById(R.id.ll_sms);
        // A local window, separate from the popupWindow field; the two listeners capture this
        // local one.
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, together with outside-touchable, lets a touch outside the popup
        // dismiss it; focusable lets the popup take key input.
        popupWindow.setBackgroundDrawable(new AnimationDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        ll_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(bean, 2);
                popupWindow.dismiss();
            }
        });
        ll_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(bean, 1);
                popupWindow.dismiss();
            }
        });

        // Anchored below the icon and shifted 50dp to the left; the dp value is converted to
        // pixels for the screen density.
        popupWindow.showAsDropDown(view, -DensityUtil.dp2px(50), 0);

    }


    /**
     * Type 1 sends an SMS, and any other value dials. With one entry, the action runs at once on
     * that entry's mobileNo. With several entries, the picker sheet opens with the same type. A
     * null or empty list only shows a toast, and nothing is dialed or sent.
     */
    private void call(MemberBean bean, int type) {
        ArrayList<OrgInfoVoListBean> orgInfoVoList = bean.orgInfoVoList;
        if (orgInfoVoList != null && orgInfoVoList.size() > 0) {
            if (orgInfoVoList.size() == 1) {
                if (type == 1) {
                    IntentUtils.sendSms(mContext, orgInfoVoList.get(0).mobileNo);
                } else {
                    IntentUtils.startSystemCall(mContext, orgInfoVoList.get(0).mobileNo);
                }
            } else {
                callPopu(orgInfoVoList, bean.memberType, type);
            }
        } else {
            ToastUtils.showToast("");
        }
    }

    /**
     * Builds a bottom sheet listing every entry of info. Tapping an entry sends an SMS or dials,
     * depending on type. The item handler does not close the sheet; tv_cancel does, through the
     * popupWindow field.
     */
    private void callPopu(final ArrayList<OrgInfoVoListBean> info, final int memberType, int type) {
        // The first child of the content frame serves as the parent view for showAtLocation.
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        final View popView = View.inflate(this, R.layout.item_call, null);
        CustomTextView tv_cancel = (CustomTextView) popView.findViewById(R.id.tv_cancel);
        ListView list = (ListView) popView.findViewById(R.id.list);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        list.setAdapter(new CallAdapter(info, memberType));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 1) {
                    IntentUtils.sendSms(mContext, info.get(position).mobileNo);
                } else {
                    IntentUtils.startSystemCall(mContext, info.get(position).mobileNo);
                }
            }
        });

        //      获取屏幕的大小
        int width = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        // Full screen width and a fixed height of 417dp, converted to pixels.
        final PopupWindow
                popWindow = new PopupWindow(popView, width, DensityUtil.dp2px(417));
        // 取消按钮关闭的是这个窗口
        popupWindow = popWindow;
        // Slides in with the up/down animation style. It is focusable, and touches outside it do
        // not close it.
        popWindow.setAnimationStyle(R.style.PopupAnimationUpDown);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // 产生背景变暗效果
        popWindow.setBackgroundDrawable(dw);
        // Shown at the bottom centre of the window.
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * ListView adapter for the picker sheet. memberType is fixed for each instance, so every row
     * takes the same label branch in getView.
     */
    class CallAdapter extends BaseAdapter {

        ArrayList<OrgInfoVoListBean> info;
        int memberType;

        public CallAdapter(ArrayList<OrgInfoVoListBean> info, int memberType) {
            this.info = info;
            this.memberType = memberType;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of failing.
            return info == null ? 0 : info.size();
        }

        @Override
        public Object getItem(int position) {
            return info.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView. The holder is stored as the view's tag on first inflation and
            // read back afterwards, so the view lookups run once per inflated row.
            InnerViewHolder innerViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_callitem, null);
                innerViewHolder = new InnerViewHolder(convertView);
                convertView.setTag(innerViewHolder);
            } else {
                innerViewHolder = (InnerViewHolder) convertView.getTag();
            }
            OrgInfoVoListBean infoVoListBean = info.get(position);
            // For personal members, only the organization name is set and tv_name keeps its
            // inflated text. For other types, the contact name and the label name fill the two
            // text views.
            if (memberType == GslConstantInfo.MEMBER_TYPE_PERSIOSN) {
                innerViewHolder.tv_org.setText(infoVoListBean.orgName);
            } else {
                innerViewHolder.tv_name.setText(infoVoListBean.contactName);
                innerViewHolder.tv_org.setText(infoVoListBean.labelName);
            }

            innerViewHolder.tv_mobile.setText(infoVoListBean.mobileNo);

            return convertView;
        }

        /**
         * Caches the views of one row; they are looked up once, when the row is inflated.
         */
        public class InnerViewHolder {
            public View rootView;
            public CustomTextView tv_mobile;
            public CustomTextView tv_name;
            public CustomTextView tv_org;
            public View line;

            public InnerViewHolder(View rootView) {
                this.rootView = rootView;
                this.tv_mobile = (CustomTextView) rootView.findViewById(R.id.tv_mobile);
                this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
                this.tv_org = (CustomTextView) rootView.findViewById(R.id.tv_org);
                this.line = rootView.findViewById(R.id.line);
            }

        }
    }


    /**
     * Binds the title bar views, plus rv and srf, from the activity root. This activity reads only
     * rv and srf; the title is set through mTitleBarViewHolder.
     */
    static class ViewHolder {
        LinearLayout ll_title_bar_left;
        CustomDefaultTextView tv_title_bar_title;
        LinearLayout ll_title_bar_right;
        RelativeLayout rl_activity_titlebar;
        View view;
        RecyclerView rv;
        SwipeRefreshLayout srf;

        ViewHolder(View view) {
            this.view = view;
            this.ll_title_bar_left = view.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = view.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = view.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = view.findViewById(R.id.rl_activity_titlebar);
            this.rv = view.findViewById(R.id.rv);
            this.srf = view.findViewById(R.id.srf);
        }
    }

}
