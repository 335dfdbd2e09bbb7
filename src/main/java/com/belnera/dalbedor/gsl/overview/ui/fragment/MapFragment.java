/*
 * Shows a map with one district outline and one animated marker. initView reads the organisation
 * id from the host intent, makes the title bar transparent and calls updateMap. updateMap clears
 * the map, starts an asynchronous district search and adds the marker. onDistrictSearched centres
 * the camera on the district and parses its boundary on a plain background thread. Each closed
 * ring is posted through the handler, so it is added to the map on the handler's thread. The map
 * view follows the fragment's view creation, resume, pause and view destruction.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.overview.net.entity.MapMemberDataBean;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.widget.dialog.CustomProgressDailog;
import com.belnera.component.widget.textview.CustomDefaultTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class MapFragment extends BaseCommonFragment implements DistrictSearch.OnDistrictSearchListener {
    private static final String TAG = "VipMapFragment";
    protected ViewHolder viewHolder;
    private AMap aMap;
    private List<MapMemberDataBean> clusterItems;
    private boolean isLoadAll = true;
    private LatLonPoint centerLatLng;
    /**
     * Organisation id from the intent's "orgId" extra, or 0 when the extra is absent.
     */
    private long firmId;
    /**
     * showBoundary uses this field, not its parameter, as the search keyword.
     */
    private String addrThree = "北京市";
    private CustomProgressDailog proDialog;

    public MapFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_map, null);
        viewHolder = new ViewHolder(view);
        // The fragment's saved state is forwarded to the map view before any map call is made.
        viewHolder.mapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewHolder.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewHolder.mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed before the superclass tears down the view, while viewHolder
        // still refers to it.
        viewHolder.mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void initView() {
        firmId = getActivity().getIntent().getLongExtra("orgId", 0);
        TitleBarViewHolder titleBarViewHolder = new TitleBarViewHolder(mRootView);
        titleBarViewHolder.addTitleBarBackBtn(getActivity());
        // mutate() gives this view its own copy of the drawable, so alpha 0 does not also fade
        // other views that share the same background.
        titleBarViewHolder.getRl_activity_titlebar().getBackground().mutate().setAlpha(0);
        // aMap must be set before updateMap, which clears it and draws on it.
        aMap = viewHolder.mapView.getMap();
        updateMap();
    }

    @Override
    public void initData() {


    }

    /**
     * 更新地图区域
     */
    private void updateMap() {
        // Clearing first removes earlier lines and markers, so repeated calls do not stack them.
        aMap.clear();
        showBoundary("北京市");
        addSpecialMarker(null);
    }

    /**
     * 添加特殊点标记
     */
    private void addSpecialMarker(MapMemberDataBean gisJumpBean) {
        LatLng latLng = new LatLng(39.906901, 116.397972);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(true);

        // Five frames are handed to icons(), and the marker shows them in turn.
        ArrayList<BitmapDescriptor> giflist = new ArrayList<>();
        Bitmap bm0 = BitmapFactory.decodeResource(getResources(), R.mipmap.main_tab_0);
        BitmapDescriptor bd0 = BitmapDescriptorFactory.fromBitmap(bm0);
        giflist.add(bd0);
        Bitmap bm1 = BitmapFactory.decodeResource(getResources(), R.mipmap.main_tab_2_selected);
        BitmapDescriptor bd1 = BitmapDescriptorFactory.fromBitmap(bm1);
        giflist.add(bd1);
        Bitmap bm2 = BitmapFactory.decodeResource(getResources(), R.mipmap.main_tab_1);
        BitmapDescriptor bd2 = BitmapDescriptorFactory.fromBitmap(bm2);
        giflist.add(bd2);
        Bitmap bm3 = BitmapFactory.decodeResource(getResources(), R.mipmap.main_tab_2_selected);
        BitmapDescriptor bd3 = BitmapDescriptorFactory.fromBitmap(bm3);
        giflist.add(bd3);
        Bitmap bm4 = BitmapFactory.decodeResource(getResources(), R.mipmap.main_tab_2);
        BitmapDescriptor bd4 = BitmapDescriptorFactory.fromBitmap(bm4);
        giflist.add(bd4);
        markerOption.icons(giflist);
        markerOption.setFlat(true);
        aMap.addMarker(markerOption);
    }

    private void showBoundary(String addrThree) {
        // The search is asynchronous. Its result arrives in onDistrictSearched because this
        // fragment is registered as the listener.
        DistrictSearch search = new DistrictSearch(getActivity());
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(this.addrThree);// 传入关键字 北京市
        // Requesting the boundary is what makes districtBoundary() on the result items return ring
        // strings.
        query.setShowBoundary(true);
        search.setQuery(query);
        search.setOnDistrictSearchListener(this);
        search.searchDistrictAsyn();
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }
        // Only the first matching district is used.
        final DistrictItem item = districtResult.getDistrict().get(0);

        if (item == null) {
            return;
        }
        centerLatLng = item.getCenter();
        if (centerLatLng != null)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerLatLng.getLatitude(), centerLatLng.getLongitude()), 6));
        // Parsing runs off the main thread. The parsed rings reach the map only through the
        // handler.
        new Thread() {
            @Override
            public void run() {
                final String[] polyStr = item.districtBoundary();
                if (polyStr == null || polyStr.length == 0) {
                    return;
                }
                for (String str : polyStr) {
                    // Points are separated by ';' and each point is 'lng,lat', so the two parts
                    // are swapped when building LatLng.
                    String[] lat = str.split(";");
                    polylineOption = new PolylineOptions();
                    boolean isFirst = true;
                    LatLng firstLatLng = null;
                    for (String latstr : lat) {
                        String[] lats = latstr.split(",");
                        if (isFirst) {
                            isFirst = false;
                            firstLatLng = new LatLng(Double.parseDouble(lats[1]),
                                    Double.parseDouble(lats[0]));
                        }
                        polylineOption.add(new LatLng(Double.parseDouble(lats[1]),
                                Double.parseDouble(lats[0])));
                    }
                    // The first point is appended again to close the ring; for example, points A,
                    // B, C are drawn as A, B, C, A.
                    if (firstLatLng != null) {
                        polylineOption.add(firstLatLng);
                    }
                    polylineOption.width(9f).color(Color.parseColor("#ba6271"));
                    // Each ring goes in its own message, so rings appear one at a time as they are
                    // parsed.
                    Message message = handler.obtainMessage();
                    message.obj = polylineOption;
                    handler.sendMessage(message);
                }
            }

            // Reassigned for every ring before sending, so each message carries a distinct options
            // object.
            private PolylineOptions polylineOption;
        }.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PolylineOptions polylineOption = (PolylineOptions) msg.obj;
            viewHolder.mapView.getMap().addPolyline(polylineOption);
        }
    };

    /**
     * Looks up the layout's views by id once. A field is null where the layout has no view with
     * that id.
     */
    public static class ViewHolder {
        public View rootView;
        public MapView mapView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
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
}
