/*
 * Full-screen clustered map of member items for one organisation, titled from the launching
 * intent. initView registers with EventBus first, so a sticky AreaEvent already posted is
 * delivered to receiveAreaEvent. That event fills data and memberType and is then removed.
 * initData loads the list into the cluster overlay only if it is non-empty. A cluster click posts
 * its items and memberType as a new sticky AreaEvent and opens MapDataDetailActivity.
 */
package com.belnera.dalbedor.sh.overview.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.sh.overview.net.entity.MapMemberDataBean;
import com.belnera.dalbedor.sh.overview.ui.activity.MapDataDetailActivity;
import com.belnera.dalbedor.sh.overview.utils.AreaEvent;
import com.belnera.component.base.activity.TitleBarViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapFragment extends BaseMapFragment<MapMemberDataBean> {
    protected ViewHolder viewHolder;

    /**
     * A map reference taken in initView from the same view that initMap uses for mAMap.
     */
    private AMap aMap;

    private long firmId;
    private String mTitle;

    private List<MapMemberDataBean> clusterItems;

    private ArrayList<MapMemberDataBean> data=new ArrayList<>();
    private int memberType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_map_sh, null);
        viewHolder = new ViewHolder(view);
        viewHolder.mapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void initView() {
        // EventBus throws when an object registers twice, so registration is checked first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initMap(viewHolder.mapView,true);
        Intent intent = getActivity().getIntent();
        // firmId is 0 when the intent has no "orgId" extra.
        firmId = intent.getLongExtra("orgId", 0);
        mTitle = intent.getStringExtra("title");

        TitleBarViewHolder titleBarViewHolder = new TitleBarViewHolder(mRootView);
        titleBarViewHolder.addTitleBarBackBtn(getActivity());
        titleBarViewHolder.setTitleText(mTitle);
        // mutate() gives this view its own drawable state, so setting alpha 0 does not change
        // other views that use the same background resource.
        titleBarViewHolder.getRl_activity_titlebar().getBackground().mutate().setAlpha(0);

        aMap = viewHolder.mapView.getMap();
    }

    @Override
    public void initData() {
        // With no event or an empty list, no overlay is created.
        if(data!=null&&!data.isEmpty()){
            updateMapData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onClick may already have unregistered this fragment, so the check avoids unregistering
        // twice.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void receiveAreaEvent(AreaEvent msg){
        if(msg!=null){
            // The raw cast needs getAreas() to return an ArrayList. Removing the sticky event
            // means a later registration will not get the same areas again.
            data=(ArrayList) msg.getAreas();
            memberType=msg.getMemberType();
            EventBus.getDefault().removeStickyEvent(msg);

        }
    }

    @Override
    public void onMapLoaded() {
    }

    public void updateMapData(){
        loadData(data);
    }

    @Override
    public void onClick(Marker marker, List<MapMemberDataBean> clusterItems) {
        // The clicked items travel as a sticky event, so the detail screen receives them when it
        // registers. memberType is carried along. This fragment stops listening first, or its own
        // handler would take the event and remove it.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().postSticky(new AreaEvent(clusterItems,memberType));
        MapDataDetailActivity.launcherActivity(mContext);
    }

    public static class ViewHolder {
        public View rootView;
        public TextureMapView mapView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            // Looks up the map view in the inflated layout by id.
            this.mapView = (TextureMapView) rootView.findViewById(R.id.mapView);
        }

    }
}
