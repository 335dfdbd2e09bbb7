/*
 * Shows a ranking of organisations as horizontal stacked bars, with each bar split into personal,
 * enterprise and organization member shares. Each time the fragment becomes visible it reads its
 * arguments again and requests the member count ranking for the configured firm and member type.
 * The response replaces every row in ll. setData builds each row and waits for layout before
 * sizing the bars: the first entry gets full width and each later entry is scaled against the
 * first. The member type, read in onCreate, also decides in onCreateView whether ll_type is shown.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.rankinglist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.CountRankBean;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.List;

public class SameLevelFragment extends BaseCommonFragment {
    /**
     * Bundle keys for the rank list selector and the member type passed to newInstance.
     */
    private static final String ARG_RANK_LIST = "param1";
    private static final String ARG_MEMBER_TYPE = "param2";
    /**
     * Defaults to "0", which selects the sub-member list until setUserVisibleHint copies the
     * argument in.
     */
    private String mRankList = "0";
    /**
     * Stays -1 if no arguments were supplied.
     */
    private int memberType = -1;
    /**
     * Holds one row per ranking entry and is cleared before each response is drawn.
     */
    private LinearLayout ll;
    private LinearLayout ll_type;

    /**
     * rankList "1" selects the all-level list; any other value selects the sub-member list. type is
     * sent as the member type in the request, and 0 shows ll_type.
     */
    public static SameLevelFragment newInstance(String rankList,int type) {
        SameLevelFragment fragment = new SameLevelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RANK_LIST, rankList);
        args.putInt(ARG_MEMBER_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            memberType = getArguments().getInt(ARG_MEMBER_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_same_level, null);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        ll_type = (LinearLayout) view.findViewById(R.id.ll_type);
        // memberType is read from the arguments in onCreate, so it is set before the view is built.
        if (memberType==GslConstantInfo.MEMBER_TYPE_ALL){
            ll_type.setVisibility(View.VISIBLE);
        }else {
            ll_type.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Created in initView and used by setData, so it must be set before the first response is
     * handled.
     */
    private LayoutInflater mLayoutInflaterm;

    @Override
    public void initView() {
        mLayoutInflaterm = LayoutInflater.from(mContext);
    }

    /**
     * progress is this bar's width as a fraction of the full bar; progress1, progress2 and
     * progress3 are this row's personal, enterprise and organization shares. percen is shown as-is
     * in tv_number.
     */
    private View setData(final double progress, final double progress1, final double progress2, final double progress3, String name, String percen) {
        // Passing ll as parent with attachToRoot false gives the row LinearLayout params, which
        // makes the cast of re's params valid; the caller adds the row itself.
        View inflate = mLayoutInflaterm.inflate(R.layout.item_same_level, ll,false);
        final RelativeLayout re = (RelativeLayout) inflate.findViewById(R.id.re);
        final View view1 = inflate.findViewById(R.id.view1);
        final View view2 = inflate.findViewById(R.id.view2);
        final View view3 = inflate.findViewById(R.id.view3);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) re.getLayoutParams();
        final RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) view1.getLayoutParams();
        final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
        final RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) view3.getLayoutParams();
        final TextView tv_number = (TextView) inflate.findViewById(R.id.tv_number);
        tv_number.setText(percen);
        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        tv_name.setText(name);
        ViewTreeObserver viewTreeObserver = tv_number.getViewTreeObserver();
        // Widths are applied after the row's first layout pass, not at creation time.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver vto = tv_number.getViewTreeObserver();
                // The listener removes itself, so the widths are set once and not recomputed on
                // later layouts.
                vto.removeGlobalOnLayoutListener(this);
                // For example, if mWidth minus 136dp comes to 600 px and progress is 0.5, the bar
                // is 300 px wide.
                int ideaalWidth = (int) ((mWidth - DensityUtil.dp2px(136)) * progress);
                layoutParams.width = ideaalWidth;
                re.setLayoutParams(layoutParams);
                // The widths are cumulative: view3 covers all three shares, view2 covers personal
                // plus enterprise and view1 covers personal only. With shares 0.2, 0.3 and 0.5 on
                // a 300 px bar, this gives 300, 150 and 60 px.
                layoutParams3.width = (int) (ideaalWidth * (progress1 + progress2+progress3));
                view3.setLayoutParams(layoutParams3);
                layoutParams2.width = (int) (ideaalWidth * (progress2 + progress1));
                view2.setLayoutParams(layoutParams2);
                layoutParams1.width = (int) (ideaalWidth * progress1);
                view1.setLayoutParams(layoutParams1);
            }
        });
        return inflate;

    }

    @Override
    public void initData() {

    }

    /**
     * Data is requested on every switch to visible, so each visit issues a new request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getArguments() != null) {
                // This is the only place mRankList is set from the arguments.
                mRankList = getArguments().getString(ARG_RANK_LIST);
                memberType = getArguments().getInt(ARG_MEMBER_TYPE);
            }
            getData();
        }
    }

    private void getData() {
        // The firm id is turned into a string by concatenation, and memberType is sent as read
        // from the arguments.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMemberCountRank(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() +"", memberType, new HttpOnNextListener<CountRankBean>() {
            @Override
            public void onNext(CountRankBean result, String method) {
                // A null result leaves the rows already shown in place.
                if (result == null) {
                } else {
                    // member count of the first (largest) entry, used to scale the other bars
                    int msum = 0;
                    // Clearing first keeps repeated loads from stacking duplicate rows.
                    ll.removeAllViews();
                    if (mRankList.equals("1")) {
                        List<CountRankBean.AllLevelMemberRankListBean> allLevelMemberRankList = result.getAllLevelMemberRankList();
                        // An empty or missing list leaves ll empty, because it was already
                        // cleared.
                        if (allLevelMemberRankList == null || allLevelMemberRankList.isEmpty()){

                        }else {
                            // Worked example: a first entry totalling 200 gets progress 1.0 and
                            // sets msum to 200. A second entry of 50 (10 personal, 15 enterprise,
                            // 25 organization) gets progress 0.25 and shares 0.2, 0.3 and 0.5. Its
                            // label is the formatted count followed by the server's percentage in
                            // parentheses.
                            for (int i = 0; i < allLevelMemberRankList.size(); i++) {
                                CountRankBean.AllLevelMemberRankListBean allLevelMemberRankListBean = allLevelMemberRankList.get(i);
                                int enterpriseMemberCount = allLevelMemberRankListBean.getEnterpriseMemberCount();
                                int organizationMemberCount = allLevelMemberRankListBean.getOrganizationMemberCount();
                                int personalMemberCount = allLevelMemberRankListBean.getPersonalMemberCount();
                                int memberCount = enterpriseMemberCount + organizationMemberCount + personalMemberCount;
                                String orgName = allLevelMemberRankListBean.getOrgName();
                                if (i == 0) {
                                    msum = memberCount;
                                    ll.addView(setData(1.0, personalMemberCount * 1.0 / memberCount, enterpriseMemberCount * 1.0 / memberCount, organizationMemberCount * 1.0 / memberCount, orgName, NumFormatUtils.getFormatNum(memberCount) + "(" + allLevelMemberRankListBean.getMemberCountPercent() + "%)"));
                                } else {
                                    ll.addView(setData(memberCount * 1.0 / msum, personalMemberCount * 1.0 / memberCount, enterpriseMemberCount * 1.0 / memberCount, organizationMemberCount * 1.0 / memberCount, orgName, NumFormatUtils.getFormatNum(memberCount) + "(" + allLevelMemberRankListBean.getMemberCountPercent() + "%)"));
                                }
                            }
                        }
                    } else {
                        // Same row building as above, applied to the sub-member list instead.
                        List<CountRankBean.SubMemberRankListBean> allLevelMemberRankList = result.getSubMemberRankList();
                        if (allLevelMemberRankList == null || allLevelMemberRankList.isEmpty()){

                        }else {
                            for (int i = 0; i < allLevelMemberRankList.size(); i++) {
                                CountRankBean.SubMemberRankListBean allLevelMemberRankListBean = allLevelMemberRankList.get(i);
                                int enterpriseMemberCount = allLevelMemberRankListBean.getEnterpriseMemberCount();
                                int organizationMemberCount = allLevelMemberRankListBean.getOrganizationMemberCount();
                                int personalMemberCount = allLevelMemberRankListBean.getPersonalMemberCount();
                                int memberCount = enterpriseMemberCount + organizationMemberCount + personalMemberCount;
                                String orgName = allLevelMemberRankListBean.getOrgName();
                                if (i == 0) {
                                    msum = memberCount;
                                    ll.addView(setData(1.0, personalMemberCount * 1.0 / memberCount, enterpriseMemberCount * 1.0 / memberCount, organizationMemberCount * 1.0 / memberCount, orgName, NumFormatUtils.getFormatNum(memberCount) + "(" + allLevelMemberRankListBean.getMemberCountPercent() + "%)"));
                                } else {
                                    ll.addView(setData(memberCount * 1.0 / msum, personalMemberCount * 1.0 / memberCount, enterpriseMemberCount * 1.0 / memberCount, organizationMemberCount * 1.0 / memberCount, orgName, NumFormatUtils.getFormatNum(memberCount) + "(" + allLevelMemberRankListBean.getMemberCountPercent() + "%)"));
                                }
                            }
                        }
                    }
                }
            }

            // Errors are ignored, so any earlier rows stay visible.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }
}
