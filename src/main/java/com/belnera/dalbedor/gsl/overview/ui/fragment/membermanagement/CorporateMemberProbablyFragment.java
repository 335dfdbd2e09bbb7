/*
 * Shows an overview of enterprise members: a header with the total and the counts and percentages
 * of two member groups, plus a map of per-organisation member counts filtered by the selected
 * radio tab. Each time the fragment's visible hint turns true, getHeadData and getMapData both
 * run; after that, a tab change re-runs only getMapData with the new orgType. The fields orgType,
 * jumpTitle and from are shared by the tab listener, the map request and the full-screen button,
 * so the button opens MapActivity for the tab chosen last. Map rows are copied into
 * MapDataTransformBean objects and passed to the base class through loadData.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement;

import android.annotation.SuppressLint;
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
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

/**
 * The type argument sets the item type the base class takes through loadData, which is why
 * getMapData converts each MapDataBean into a MapDataTransformBean.
 */
public class CorporateMemberProbablyFragment extends MemberManagementBaseMapFragment<MapDataTransformBean> {


    /**
     * Created in onCreateView; initView and both network callbacks dereference it, so they rely on
     * onCreateView having run first.
     */
    ViewHolder viewHolder;
    /**
     * Current organisation filter. getMapData reads it when the request is built and the full-map
     * button forwards it, so it must be updated before either of them runs.
     */
    private int orgType = GslConstantInfo.ORG_TYPE_ALL;
    private String jumpTitle = "总会员";
    /**
     * Tab code passed to MapActivity as its last argument: 2 for the all tab, and 3 or 4 for the
     * other two tabs, as set in the switch below.
     */
    int from = 2;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params on the XML root are not applied and
        // the view is not attached here.
        final View view = inflater.inflate(R.layout.fragment_corporate_member_probably, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {

        // The listener reads the fields when it is clicked, not when it is registered, so the
        // full-screen map gets the title, filter and tab code current at that moment.
        viewHolder.iv_map_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MapActivity.activityLauncher(mContext, jumpTitle,
                        orgType,
                        GslConstantInfo.MEMBER_TYPE_ENTERPRISE, from);
            }
        });


        // Hands the embedded map view to the base class before any data is loaded into it.
        initMap(viewHolder.mapView);

        viewHolder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // Each case sets the filter fields and then refetches. orgType must be assigned
                // before getMapData because the request reads it when built; from is read only by
                // the map button, so setting it after the call is harmless. An unmatched id
                // changes nothing.
                switch (checkedId) {
                    case R.id.rb_all:
                        orgType = GslConstantInfo.ORG_TYPE_ALL; //  地图加载数据 0：总会员 1：联合会 2：商会
                        jumpTitle = "总企业会员";
                        getMapData();
                        from = 2;
                        break;
                    case R.id.rb_federation_industry_commerce_member:
                        orgType = GslConstantInfo.ORG_TYPE_GSL;
                        jumpTitle = "工商联企业会员";
                        getMapData();
                        from = 3;
                        break;
                    case R.id.rb_chamber_commerce_member:
                        orgType = GslConstantInfo.ORG_TYPE_SH;
                        jumpTitle = "商会企业会员";
                        getMapData();
                        from = 4;
                        break;


                }
            }
        });


    }

    @Override
    public void initData() {


    }


    /**
     * Both loads run each time the hint becomes true, so returning to this page refetches the
     * header and the map; a false hint does nothing.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getHeadData();
            getMapData();
        }
    }

    /**
     * Header counts always use ORG_TYPE_ALL whatever tab is selected, so changing tabs never
     * refreshes these numbers. Index 0 of ctn feeds the total, index 1 the federation pair and
     * index 2 the chamber pair.
     */
    private void getHeadData() {
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMemberCountResultByOrg(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", GslConstantInfo.MEMBER_TYPE_ENTERPRISE, GslConstantInfo.ORG_TYPE_ALL, new HttpOnNextListener<MemberCountListBean>() {

            @Override
            public void onNext(final MemberCountListBean result, final String method) {
                if (result != null && result.ctn != null && !result.ctn.isEmpty()) {

                    ArrayList<MemberCountBean> ctn = result.ctn;
                    // The size checks let a short list fill only what it has. With two entries,
                    // the total and federation fields update and the chamber fields keep their
                    // previous text.
                    MemberCountBean memberCountBean1 = ctn.size() > 1 ? ctn.get(1) : null;
                    if (memberCountBean1 != null) {
                        viewHolder.tv_federation_industry_commerce_member.setText(NumFormatUtils.getFormatNumGroup(memberCountBean1.getMemberCount()));
                        viewHolder.tv_federation_industry_commerce_member_percentage.setText(memberCountBean1.getMemberCountPercent());
                    }
                    MemberCountBean memberCountBean2 = ctn.size() > 2 ? ctn.get(2) : null;
                    if (memberCountBean2 != null) {
                        viewHolder.tv_chamber_commerce_member.setText(NumFormatUtils.getFormatNumGroup(memberCountBean2.getMemberCount()));
                        viewHolder.tv_chamber_commerce_member_percentage.setText(memberCountBean2.getMemberCountPercent());
                    }
                    // Index 0 needs no size check because the guard above ensures that ctn is not
                    // empty.
                    MemberCountBean memberCountBean3 = ctn.get(0);
                    if (memberCountBean3 != null) {
                        viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(memberCountBean3.getMemberCount()));
                    }

                }

            }

            // Failures are ignored, and the header keeps whatever text it had.
            @Override
            public void onError(final String code, final Throwable e, final String method) {

            }
        }));
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * Requests per-organisation enterprise member counts for the current orgType and converts them
     * for the map.
     */
    private void getMapData() {

        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMapMemberCount(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", GslConstantInfo.MEMBER_TYPE_ENTERPRISE,
                orgType, new HttpOnNextListener<MapDataListBean>() {

                    @Override
                    public void onNext(final MapDataListBean result, final String method) {
                        // A null or empty response returns before loadData, so nothing new is
                        // passed to the map.
                        if (result == null || result.ctn == null || result.ctn.isEmpty()) {
                            return;
                        }

                        // Every row is copied in response order, with no filtering, so
                        // organisations with a zero member count are included as well.
                        ArrayList<MapDataTransformBean> list = new ArrayList<>();
                        for (MapDataBean mapDataBean : result.ctn) {
                            MapDataTransformBean bean = new MapDataTransformBean(mapDataBean.latitude,
                                    mapDataBean.longitude,
                                    mapDataBean.orgId,
                                    mapDataBean.orgName,
                                    mapDataBean.parentOrgId,
                                    mapDataBean.memberCount,
                                    mapDataBean.isDirect);
                            list.add(bean);
                        }
                        loadData(list);


                    }

                    // Errors are dropped without a loadData call.
                    @Override
                    public void onError(final String code, final Throwable e, final String method) {

                    }
                }));
    }


    /**
     * Looks up each view once from the inflated root, so the callbacks do not repeat findViewById;
     * an id missing from the layout leaves its field null.
     */
    public static class ViewHolder {
        public View rootView;
        public TextureMapView mapView;
        public CustomTextView tv_federation_industry_commerce_member;
        public CustomTextView tv_federation_industry_commerce_member_percentage;
        public CustomTextView tv_chamber_commerce_member;
        public CustomTextView tv_chamber_commerce_member_percentage;
        public CustomTextView tv_total_number;
        public RadioGroup rg;
        public RadioButton rb_all;
        public RadioButton rb_federation_industry_commerce_member;
        public RadioButton rb_chamber_commerce_member;
        public ImageView iv_map_full;

        public ViewHolder(final View rootView) {
            this.rootView = rootView;

            this.mapView = (TextureMapView) rootView.findViewById(R.id.mapView);
            this.tv_federation_industry_commerce_member = (CustomTextView) rootView.findViewById(R.id.tv_federation_industry_commerce_member);
            this.tv_federation_industry_commerce_member_percentage = (CustomTextView) rootView.findViewById(R.id.tv_federation_industry_commerce_member_percentage);
            this.tv_chamber_commerce_member = (CustomTextView) rootView.findViewById(R.id.tv_chamber_commerce_member);
            this.tv_chamber_commerce_member_percentage = (CustomTextView) rootView.findViewById(R.id.tv_chamber_commerce_member_percentage);
            this.tv_total_number = (CustomTextView) rootView.findViewById(R.id.tv_total_number);
            this.rg = (RadioGroup) rootView.findViewById(R.id.rg);
            this.rb_all = (RadioButton) rootView.findViewById(R.id.rb_all);
            this.rb_federation_industry_commerce_member = (RadioButton) rootView.findViewById(R.id.rb_federation_industry_commerce_member);
            this.rb_chamber_commerce_member = (RadioButton) rootView.findViewById(R.id.rb_chamber_commerce_member);
            this.iv_map_full = (ImageView) rootView.findViewById(R.id.iv_map_full);
        }
    }
}
