/*
 * Shows member statistics for the current firm: a header with per-type member counts, percentages
 * and a summed total, plus a map of member counts per organization that can be filtered by member
 * type. setUserVisibleHint starts both network requests each time the fragment becomes visible,
 * and the radio group re-runs only the map request after changing the filter. The filter lives in
 * memberType and jumpTitle, which the map request and the full-screen map launch both read. Views
 * are reached through the ViewHolder built in onCreateView, which the listeners and request
 * callbacks use.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.amap.api.maps.TextureMapView;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDataBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDataListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDataTransformBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberCountBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberCountListBean;
import com.belnera.dalbedor.gsl.overview.ui.activity.MapActivity;
import com.belnera.dalbedor.gsl.overview.ui.fragment.MemberManagementBaseMapFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.stringutils.StringUtils;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class MemberOverviewFragment extends MemberManagementBaseMapFragment<MapDataTransformBean> {
    /**
     * Title passed to MapActivity when the full-screen button is pressed; its starting value is
     * the same one the rb_all case sets, so it matches the default memberType.
     */
    private String jumpTitle = "全部会员";
    /**
     * Current map filter, sent with every getMapData request and with the full-screen launch;
     * starts as "all", the same value the rb_all case restores.
     */
    private int memberType = GslConstantInfo.MEMBER_TYPE_ALL;
    ViewHolder viewHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the layout root's own layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_member_overview, null);
        // Built here because initView and both request callbacks reach every view through
        // viewHolder.
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        initMap(viewHolder.mapView);
        viewHolder.iv_map_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full map with the current filter's title and member type, and every
                // organization type; the trailing 1 is passed through as given.
                MapActivity.activityLauncher(mContext, jumpTitle, GslConstantInfo.ORG_TYPE_ALL, memberType, 1);
            }
        });
        viewHolder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case updates memberType and jumpTitle before calling getMapData, so the new
                // request and any later full-screen launch both use the new filter. Only the map
                // reloads; the header is left as it is. An id not listed here changes nothing.
                switch (checkedId) {
                    case R.id.rb_persion:
                        memberType = GslConstantInfo.MEMBER_TYPE_PERSIOSN;
                        jumpTitle = "个人会员";
                        getMapData();
                        break;
                    case R.id.rb_group:
                        memberType = GslConstantInfo.MEMBER_TYPE_ORGANIZATION;
                        jumpTitle = "团体会员";
                        getMapData();

                        break;
                    case R.id.rb_enterprise:
                        memberType = GslConstantInfo.MEMBER_TYPE_ENTERPRISE;
                        jumpTitle = "企业会员";

                        getMapData();

                        break;
                    case R.id.rb_all:
                        memberType = GslConstantInfo.MEMBER_TYPE_ALL;
                        jumpTitle = "全部会员";

                        getMapData();

                        break;
                }
            }
        });


    }

    @Override
    public void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both requests run again on every switch to visible, so the header and the map are
        // refreshed each time the page is shown, not loaded once.
        if (isVisibleToUser) {
            getHeadData();
            getMapData();
        }
    }

    /**
     * Always asks for every member type and organization type, so the header totals do not follow
     * the radio filter.
     */
    private void getHeadData() {
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMemberCountResultByOrg(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", GslConstantInfo.MEMBER_TYPE_ALL, GslConstantInfo.ORG_TYPE_ALL, new HttpOnNextListener<MemberCountListBean>() {
            @Override
            public void onNext(MemberCountListBean result, String method) {
                // A null or empty result leaves the header text as it was; errors are ignored in
                // onError.
                if (result != null && result.ctn != null && !result.ctn.isEmpty()) {
                    ArrayList<MemberCountBean> arr = result.ctn;
                    for (MemberCountBean bean: result.ctn) {
                        // Each entry fills the labels of its type; any type other than personal or
                        // organization goes to the corporate labels, so if several such entries
                        // arrive the last one processed wins.
                        if (bean.getMemberType() == GslConstantInfo.MEMBER_TYPE_PERSIOSN) {
                            viewHolder.tv_personal_member.setText(StringUtils.formatStringComma(bean.getMemberCount() + ""));
                            viewHolder.tv_personal_member_percentage.setText(bean.getMemberCountPercent());
                        } else if (bean.getMemberType() == GslConstantInfo.MEMBER_TYPE_ORGANIZATION) {
                            viewHolder.tv_group_member.setText(StringUtils.formatStringComma(bean.getMemberCount() + ""));
                            viewHolder.tv_group_member_percentage.setText(bean.getMemberCountPercent());
                        }else {
                            viewHolder.tv_corporate_member.setText(StringUtils.formatStringComma(bean.getMemberCount() + ""));
                            viewHolder.tv_corporate_member_percentage.setText(bean.getMemberCountPercent());
                        }
                    }
                    // The total is the sum of every returned entry's count, not a separate field;
                    // for example counts 1200, 300 and 50 give 1550, which is then passed through
                    // StringUtils.formatStringComma before display.
                    int count = 0;
                    for (MemberCountBean bean :arr){
                        count += bean.getMemberCount();
                    }
                    viewHolder.tv_total_number.setText(StringUtils.formatStringComma(count + ""));
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    @Override
    public void onMapLoaded() {

    }

    private void getMapData() {
        // Sends the current memberType, so the map reflects whichever radio button was last
        // chosen.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMapMemberCount(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", memberType, GslConstantInfo.ORG_TYPE_ALL, new HttpOnNextListener<MapDataListBean>() {
            @Override
            public void onNext(MapDataListBean result, String method) {
                // A null result keeps the points already loaded; an empty list clears them so the
                // map matches the current filter.
                if (result != null && result.ctn != null) {
                    // Copies each server point into the base class's item type, one to one in the
                    // same order, before handing the whole list to loadData.
                    ArrayList<MapDataTransformBean> arr = new ArrayList<>();
                    for (MapDataBean map : result.ctn) {
                        arr.add(new MapDataTransformBean(map.latitude, map.longitude, map.orgId, map.orgName, map.parentOrgId, map.memberCount, map.isDirect));
                    }
                    loadData(arr);
                }

            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Looks up each view by id once; a layout whose view types differ from these casts fails with
     * a ClassCastException when the holder is built.
     */
    public static class ViewHolder {
        public View rootView;
        public TextureMapView mapView;
        public CustomTextView tv_total_number;
        public CustomTextView tv_corporate_member;
        public CustomTextView tv_corporate_member_percentage;
        public CustomTextView tv_group_member_percentage;
        public CustomTextView tv_group_member;
        public CustomTextView tv_personal_member;
        public CustomTextView tv_personal_member_percentage;
        public RadioGroup rg;
        public RadioButton rb_all;
        public RadioButton rb_enterprise;
        public RadioButton rb_group;
        public RadioButton rb_persion;
        public ImageView iv_map_full;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mapView = (TextureMapView) rootView.findViewById(R.id.mapView);
            this.tv_total_number = (CustomTextView) rootView.findViewById(R.id.tv_total_number);
            this.tv_corporate_member = (CustomTextView) rootView.findViewById(R.id.tv_corporate_member);
            this.tv_corporate_member_percentage = (CustomTextView) rootView.findViewById(R.id.tv_corporate_member_percentage);
            this.tv_group_member_percentage = (CustomTextView) rootView.findViewById(R.id.tv_group_member_percentage);
            this.tv_group_member = (CustomTextView) rootView.findViewById(R.id.tv_group_member);
            this.tv_personal_member = (CustomTextView) rootView.findViewById(R.id.tv_personal_member);
            this.tv_personal_member_percentage = (CustomTextView) rootView.findViewById(R.id.tv_personal_member_percentage);
            this.rg = (RadioGroup) rootView.findViewById(R.id.rg);
            this.rb_all = (RadioButton) rootView.findViewById(R.id.rb_all);
            this.rb_enterprise = (RadioButton) rootView.findViewById(R.id.rb_enterprise);
            this.rb_group = (RadioButton) rootView.findViewById(R.id.rb_group);
            this.rb_persion = (RadioButton) rootView.findViewById(R.id.rb_persion);
            iv_map_full = (ImageView) rootView.findViewById(R.id.iv_map_full);
        }
    }

}
