/*
 * Shows a map screen. initView reads the organisation id from the host activity's intent, sets up
 * a see-through title bar and builds the view holder. initData then prepares the map and starts an
 * asynchronous district search that asks for boundary data, and the result comes back through this
 * fragment's OnDistrictSearchListener callback. A Handler field takes PolylineOptions from
 * Message.obj and adds them to the map, so polylines built on another thread are drawn on the
 * handler's thread. initView must run before initData, because initData reads the map view from
 * the holder that initView creates.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.overview.net.entity.MapMemberDataBean;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.widget.dialog.CustomProgressDailog;
import com.belnera.component.widget.textview.CustomDefaultTextView;

import java.util.List;

/**
 * @description 工商联领导地图
 */
public class VipMapFragment extends BaseMapFragment<MapMemberDataBean> implements DistrictSearch.OnDistrictSearchListener {
    private static final String TAG = "VipMapFragment";

    protected ViewHolder viewHolder;
    private List<MapMemberDataBean> clusterItems;
    private CustomProgressDailog proDialog;

    private long firmId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout params on the root of fragment_all_map
        // are not resolved against the container.
        return inflater.inflate(R.layout.fragment_all_map, null);
    }

    @Override
    public void onMapLoaded() {
        updateMapData();
    }

    public void updateMapData() {

    }

    @Override
    public void initView() {
        // A missing "orgId" extra gives 0. getActivity() is dereferenced, so this runs only while
        // the fragment is attached.
        firmId = getActivity().getIntent().getLongExtra("orgId", 0);

        TitleBarViewHolder titleBarViewHolder = new TitleBarViewHolder(mRootView);
        titleBarViewHolder.addTitleBarBackBtn(getActivity());
        // mutate() gives this view its own drawable state, so setting alpha 0 does not also hide
        // other views that share the same background resource.
        titleBarViewHolder.getRl_activity_titlebar().getBackground().mutate().setAlpha(0);
        viewHolder = new ViewHolder(mRootView);
    }

    @Override
    public void initData() {
        initMap(viewHolder.mapView, true);

        LogUtils.myI("11111111111111111", "88888888888888888888");
        // 构造 DistrictSearch 对象
        mAMap.clear();
        DistrictSearch districtSearch = new DistrictSearch(mContext);
        // keywords
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords("朝阳区");
        // 是否显示边界值
        query.setShowBoundary(true);
        districtSearch.setQuery(query);
        districtSearch.setOnDistrictSearchListener(this);
        // The call returns at once, and the result is delivered to onDistrictSearched on the
        // listener registered above.
        districtSearch.searchDistrictAsyn();
        LogUtils.myI("11111111111111111", "999999999999999999999999");
    }

    @Override
    public void onClick(Marker marker, List<MapMemberDataBean> clusterItems) {
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
    }


    /**
     * Each field is null if its id is missing from the inflated layout, because findViewById
     * returns null in that case.
     */
    public static class ViewHolder {
        public View rootView;
        public RelativeLayout rl_activity_titlebar;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public MapView mapView;
        public FrameLayout fl_map;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mapView = (MapView) rootView.findViewById(R.id.mapView);
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.fl_map = (FrameLayout) rootView.findViewById(R.id.fl_map);
        }


    }

    private boolean isLoadAll = true;

    /**
     * With no Looper argument, the Handler binds to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            LogUtils.myI("11111111111111111", "66666666666666666666666");
            // Message.obj must hold a PolylineOptions, or this cast throws ClassCastException.
            PolylineOptions polylineOption = (PolylineOptions) msg.obj;
            mAMap.addPolyline(polylineOption);
            LogUtils.myI("11111111111111111", "77777777777777777777");
        }
    };
}
