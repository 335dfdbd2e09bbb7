/*
 * Shows individual-member counts on a map, plus a header with the total, federation and chamber
 * counts. Becoming visible loads both the header and the map points. The radio group changes
 * orgType and reloads only the map, and the full-map icon opens MapActivity with orgType and from
 * as they stand at click time. Map responses are copied into MapDataTransformBean objects and
 * handed to the inherited loadData, after initView has passed the map view to initMap.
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
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed on MapDataTransformBean, the element type given to the inherited loadData.
 */
public   class IndividualMembersProfileFragment  extends MemberManagementBaseMapFragment<MapDataTransformBean> {
    ViewHolder viewHolder;

    private String jumpTitle = "个人会员";
    /**
     * Org filter for the map request and for the full-map launch; it starts at ORG_TYPE_ALL, the
     * same value the rb_all branch sets.
     */
    private int orgType=GslConstantInfo.ORG_TYPE_ALL;
    /**
     * Passed to MapActivity on the full-map click; the values 2, 3 and 4 are set by the all,
     * federation and chamber buttons.
     */
    int from=2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_individual_members_profile,null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        viewHolder.iv_map_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads orgType and from at click time, so the launched map follows the latest
                // radio selection.
                MapActivity.activityLauncher(mContext,"",orgType ,GslConstantInfo.MEMBER_TYPE_PERSIOSN,from);
            }
        });
        // initMap receives the TextureMapView from the holder, so it must run after onCreateView
        // has built viewHolder.
        initMap(viewHolder.mapView);

        viewHolder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch sets orgType before calling getMapData, because the request reads
                // orgType when it is built; setting it later would query the previous filter. from
                // is read only on the full-map click, so its place around getMapData does not
                // change the request.
                switch (checkedId){
                    case R.id.rb_all:
                        orgType=GslConstantInfo.ORG_TYPE_ALL;
                        jumpTitle = "总个人会员";
                        from=2;
                        getMapData();

                        break;
                    case R.id.rb_federation_industry_commerce_member:
                        orgType=GslConstantInfo.ORG_TYPE_GSL;
                        jumpTitle = "工商联会员";

                        getMapData();
                        from=3;

                        break;
                    case R.id.rb_chamber_commerce_member:
                        orgType=GslConstantInfo.ORG_TYPE_SH;
                        jumpTitle = "商会会员";
                        getMapData();
                        from=4;

                        break;
                        // Any other id leaves the filter and the map unchanged.
                        default:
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
        // Header and map reload on each switch to visible; the map uses the currently selected
        // orgType, which is not necessarily all.
        if(isVisibleToUser){
            getHeadData();
            getMapData();
        }
    }

    /**
     * Same header request as the contrast fragment: individual members of the current firm across
     * all org types, regardless of the radio selection.
     */
    private void getHeadData(){

        MyApplication.getHttpManager()
                .executNetworkRequests(new OverViewImp(mContext).getMemberCountResultByOrg(""+BaseInfoApplication
                        .getInstance().getApplicationConfigInfo().getFirmId(), GslConstantInfo.MEMBER_TYPE_PERSIOSN,GslConstantInfo.ORG_TYPE_ALL,new HttpOnNextListener<MemberCountListBean>() {
                    @Override
                    public void onNext(MemberCountListBean result,String method) {
                        if(result==null|| result.ctn==null || result.ctn.isEmpty()){
                            return;
                        }
                        ArrayList<MemberCountBean> ctn = result.ctn;
                        // Entry 1 fills the federation row and entry 2 the chamber row, each only
                        // when the list has that many entries.
                        MemberCountBean memberCountBean1 = ctn.size() > 1 ? ctn.get(1) : null;
                        if(memberCountBean1!=null){
                            viewHolder.tv_federation_industry_commerce_member.setText(NumFormatUtils.getFormatNumGroup(memberCountBean1.getMemberCount()));
                            viewHolder.tv_federation_industry_commerce_member_percentage.setText(""+memberCountBean1.getMemberCountPercent());
                        }

                        MemberCountBean memberCountBean2 = ctn.size() > 2 ? ctn.get(2) : null;
                        if(memberCountBean2!=null){
                            viewHolder.tv_chamber_commerce_member.setText(NumFormatUtils.getFormatNumGroup(memberCountBean2.getMemberCount()));
                            viewHolder.tv_chamber_commerce_member_percentage.setText(""+memberCountBean2.getMemberCountPercent());
                        }

                        // Entry 0 is the total; it is present because an empty list returned
                        // above.
                        MemberCountBean memberCountBean3 = ctn.get(0);
                        if(memberCountBean3!=null){
                            viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(memberCountBean3.getMemberCount()));
                        }

                    }

                    // Errors are ignored, and the header keeps its last values.
                    @Override
                    public void onError(String code, Throwable error,String method) {

                    }
                }));
    }

    /**
     * Nothing runs when the map finishes loading; data arrives through visibility changes and the
     * radio group.
     */
    @Override
    public void onMapLoaded() {

    }

    /**
     * Fetches per-org member counts with coordinates for the current orgType and loads them into
     * the base map.
     */
    private void getMapData(){

        MyApplication.getHttpManager()
                .executNetworkRequests(new OverViewImp(mContext).getMapMemberCount(""+BaseInfoApplication
                        .getInstance().getApplicationConfigInfo().getFirmId(), GslConstantInfo.MEMBER_TYPE_PERSIOSN,orgType,new HttpOnNextListener<MapDataListBean>() {
                    @Override
                    public void onNext(MapDataListBean result,String method) {
                        // A missing or empty response returns before loadData, so the map keeps
                        // what was last loaded.
                        if(result==null|| result.ctn==null || result.ctn.isEmpty()){
                            return;
                        }
                        ArrayList<MapDataTransformBean> list = new ArrayList<>();
                        List<MapDataBean> ctn = result.ctn;
                        for (MapDataBean mapDataBean :ctn){
                            // Copies coordinates, org id and name, parent id, member count and
                            // isDirect one to one; the argument order must match the
                            // MapDataTransformBean constructor.
                            MapDataTransformBean mapData = new MapDataTransformBean(mapDataBean.latitude,mapDataBean.longitude,mapDataBean.orgId,mapDataBean.orgName,mapDataBean.parentOrgId,mapDataBean.memberCount,mapDataBean.isDirect);
                            list.add(mapData);
                        }

                        // Hands the whole converted list to the base class in one call.
                        loadData(list);
                    }

                    // Failures are ignored, and the map keeps its previous data.
                    @Override
                    public void onError(String code, Throwable error,String method) {

                    }
                }));
    }

    /**
     * Holds each view the fragment touches, looked up once from the inflated layout.
     */
    public static   class ViewHolder{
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
        public ViewHolder(View view) {
            this.rootView = view;
            mapView=view.findViewById(R.id.mapView);
            tv_federation_industry_commerce_member=view.findViewById(R.id.tv_federation_industry_commerce_member);
            tv_federation_industry_commerce_member_percentage=view.findViewById(R.id.tv_federation_industry_commerce_member_percentage);
            tv_chamber_commerce_member=view.findViewById(R.id.tv_chamber_commerce_member);
            tv_chamber_commerce_member_percentage=view.findViewById(R.id.tv_chamber_commerce_member_percentage);
            tv_total_number=view.findViewById(R.id.tv_total_number);
            rg=view.findViewById(R.id.rg);
            rb_all=view.findViewById(R.id.rb_all);
            rb_federation_industry_commerce_member=view.findViewById(R.id.rb_federation_industry_commerce_member);
            rb_chamber_commerce_member=view.findViewById(R.id.rb_chamber_commerce_member);

            iv_map_full=view.findViewById(R.id.iv_map_full);
        }
    }


}
