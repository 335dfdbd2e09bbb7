/*
 * Shows a firm's member totals and a map of member counts by region, filtered by member type.
 * initView sets up the map through BaseMapFragment, turns off its gestures and zoom controls, and
 * wires the type radio group and the full-map icon. initData then loads the header totals and the
 * map data as two independent requests. Changing the radio selection updates memberType and
 * jumpTitle and reloads only the map. The full-map icon hands the current region list and type to
 * VipMapActivity through a sticky EventBus event.
 */
package com.belnera.dalbedor.sh.overview.ui.fragment.overview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.overview.net.api.OverViewImp;
import com.belnera.dalbedor.sh.overview.net.entity.HomeMemberCountBean;
import com.belnera.dalbedor.sh.overview.net.entity.MapDataBean;
import com.belnera.dalbedor.sh.overview.net.entity.MapMemberDataBean;
import com.belnera.dalbedor.sh.overview.ui.activity.VipMapActivity;
import com.belnera.dalbedor.sh.overview.ui.fragment.BaseMapFragment;
import com.belnera.dalbedor.sh.overview.utils.AreaEvent;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MemberOverviewFragment extends BaseMapFragment<MapMemberDataBean> {



    ViewHolder viewHolder;
    /**
     * The radio listener always changes jumpTitle and memberType together; the title is the one
     * passed to VipMapActivity when the map is expanded.
     */
    private String jumpTitle="全部会员";
    private int orgType=ShConstantInfo.ORG_TYPE_ALL;
    //按会员类型查询(0=全部,1=个人会员,2=团体会员,3=企业会员) 列表
    private int memberType = ShConstantInfo.MEMBER_TYPE_ALL;

    /**
     * Region points from the latest accepted map response. The list is cleared and refilled each
     * time, and this same list object is passed to loadData and put into AreaEvent.
     */
    private ArrayList<MapMemberDataBean> data = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_overview_sh, null);
        viewHolder = new ViewHolder(view);
        return view;
    }


    @Override
    public void initView() {
        // initMap is inherited from BaseMapFragment and receives the layout's TextureMapView.
        initMap(viewHolder.mapView, false);
        viewHolder.iv_map_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EventBus keeps a sticky event for subscribers that register later, so the list
                // and type stay available after the launch that follows.
                EventBus.getDefault().postSticky(new AreaEvent(data,memberType));
                VipMapActivity.activityLauncher(mContext, MyApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId, jumpTitle);
            }
        });

        viewHolder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case keeps memberType and jumpTitle in step and reloads only the map; the
                // header totals always cover every member type.
                switch (checkedId) {
                    //0=全部,1=个人会员,2=团体会员,3=企业会员
                    case R.id.rb_all:
                        memberType = ShConstantInfo.MEMBER_TYPE_ALL;
                        jumpTitle = "全部会员";
                        getMapData();
                        break;
                    case R.id.rb_persion:
                        memberType = ShConstantInfo.MEMBER_TYPE_PERSIOSN;
                        jumpTitle = "个人会员";
                        getMapData();
                        break;
                    case R.id.rb_group:
                        memberType = ShConstantInfo.MEMBER_TYPE_ORGANIZATION;
                        jumpTitle = "团体会员";
                        getMapData();
                        break;
                    case R.id.rb_enterprise:
                        memberType = ShConstantInfo.MEMBER_TYPE_ENTERPRISE;
                        jumpTitle = "企业会员";
                        getMapData();
                        break;
                }
            }
        });

        // mapView here is the member inherited from BaseMapFragment, not viewHolder.mapView.
        // Gestures and zoom controls are switched off so the embedded map cannot be moved or
        // zoomed by touch.
        AMap map = mapView.getMap();
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
    }

    @Override
    public void initData() {
        getData();
    }

    public void getData() {
        getHeadData();
        getMapData();
    }

    private void getHeadData() {
        // Always queries all member types and all org types by firm id, whatever the radio
        // selection.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMemberCountResultByOrg
                (BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()+"",ShConstantInfo.MEMBER_TYPE_ALL,ShConstantInfo.ORG_TYPE_ALL,
                        new HttpOnNextListener<HomeMemberCountBean>() {
            @Override
            public void onNext(HomeMemberCountBean result, String method) {
                if (result != null) {
                    // The total is the sum of the three categories, so each percentage is that
                    // category's share of it. With 50 enterprise, 30 group and 20 personal
                    // members, the total is 100 and the labels read 50, 30 and 20 percent, as
                    // formatted by handlerFloat.
                    int count=result.personalMemberCount
                            +result.enterpriseMemberCount+result.organizationMemberCount;
                    viewHolder.tv_corporate_member.setText(NumFormatUtils.getFormatNumGroup(result.enterpriseMemberCount));
                    viewHolder.tv_group_member.setText(NumFormatUtils.getFormatNumGroup(result.organizationMemberCount));
                    viewHolder.tv_personal_member.setText(NumFormatUtils.getFormatNumGroup(result.personalMemberCount));
                    // A zero total skips the percentages, which would otherwise divide by zero,
                    // and leaves those labels as they were.
                    if (count>0){
                        viewHolder.tv_corporate_member_percentage.setText(NumFormatUtils.handlerFloat(1f*result.enterpriseMemberCount/count*100f)+"%");
                        viewHolder.tv_group_member_percentage.setText(NumFormatUtils.handlerFloat(1f*result.organizationMemberCount/count*100f)+"%");
                        viewHolder.tv_personal_member_percentage.setText(NumFormatUtils.handlerFloat(1f*result.personalMemberCount/count*100f)+"%");
                    }
                    // The total is written as a plain integer, not through getFormatNumGroup like
                    // the category counts.
                    viewHolder.tv_total_number.setText(""+count);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }


        }));
    }

    /**
     * Required by BaseMapFragment; nothing extra is done here once the map has loaded.
     */
    @Override
    public void onMapLoaded() {
    }


    private void getMapData() {
        // The type is captured when the request is sent. A response is applied only if memberType
        // still equals it, so a slow reply for an earlier radio choice cannot replace the map for
        // the current one.
        final int requestType = memberType;
        // Unlike getHeadData, this request is keyed by the firm bean's orgId rather than the firm
        // id.
        BaseApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMapMemberCountResult
                ("" + MyApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId,requestType,
                        new HttpOnNextListener<MapDataBean>() {
            @Override
            public void onNext(MapDataBean ret, String method) {
                if (ret != null && requestType == memberType) {
                    if (ret.ctn!=null){
                        List<MapDataBean.DataListBean> result = ret.ctn;
                        // The list is cleared only once a usable response arrives, so failed or
                        // stale replies leave the previous points in place.
                        data.clear();
                        for (MapDataBean.DataListBean dataListBean:result){
                            // Null entries are skipped. Each region becomes a MapMemberDataBean
                            // holding its coordinates, its region id as a string and its member
                            // count.
                            if (dataListBean!=null){
                                LatLng latLng=new LatLng(dataListBean.latitude,dataListBean.longitude,false);
                                MapMemberDataBean mapMemberDataBean=new MapMemberDataBean(dataListBean.longitude,
                                        dataListBean.regionId+"", dataListBean.memberCount, dataListBean.latitude);
                                data.add(mapMemberDataBean);
                            }
                        }
                        loadData(data);
                    }

                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // Only map failures show a toast; a header failure is silent.
                ToastUtils.showToast("加载失败,请稍后再试");
            }


        }));
    }



    /**
     * Caches the views looked up from the inflated layout; the rb_ fields match the radio ids
     * handled in the checked-change listener.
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
            this.iv_map_full = (ImageView) rootView.findViewById(R.id.iv_map_full);
        }

    }
}
