/*
 * Builds a work screen of two icon grids. The first grid's labels open organisation-data screens.
 * The second grid, which initView hides, opens another set of screens after switching shared app
 * state. initData fills two label lists and binds each list to its own BaseAdapter, and each click
 * listener reads the same list at the tapped position, so one label string is the cell text and
 * also the key for its icon and target screen. onStart loads the saved firm info and token into
 * the application config, HttpManager.appType and AppTokenManager, and a tap in the second grid
 * overwrites those same globals, so whichever ran last decides them.
 */
package com.belnera.dalbedor.gsl.work.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.activity.BrillianceActivity;
import com.belnera.dalbedor.gsl.home.activity.EconomicsServeActivity;
import com.belnera.dalbedor.gsl.home.activity.FuPinListActivity;
import com.belnera.dalbedor.gsl.home.activity.OrgBuildActivity;
import com.belnera.dalbedor.gsl.home.activity.PartyInActivity;
import com.belnera.dalbedor.gsl.home.activity.PrivatePartyBuildActivity;
import com.belnera.dalbedor.gsl.home.activity.PublicityInvestigateListActivity;
import com.belnera.dalbedor.gsl.home.activity.TeamworkActivity;
import com.belnera.dalbedor.gsl.home.activity.ThoughtLeadActivity;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.work.ui.activity.DbdhActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.DbrsActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.GslzzActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.NiceGslActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.NiceShActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.OrgMemberActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.ShzzActivity;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.gridview.NoScrollGridView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class WorkFragment extends BaseCommonFragment {
    /**
     * Labels of the second grid, in display order; a grid position indexes straight into this
     * list, so the adapter and the click listener must see the same contents.
     */
    private ArrayList<String> dataList_zs = new ArrayList<>();
    /**
     * Labels of the first grid; each must match a case in setAdapterData and onItemClicks exactly,
     * embedded line break included, or the cell gets no icon of its own and a tap does nothing.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Set only in onCreateView; initView and initData dereference it, so they can only work after
     * onCreateView has run.
     */
    ViewHolder viewHolder;
    GridViewAdapter gridViewAdapter;
    GridViewAdapterZs gridViewAdapter_zs;
    /**
     * Picks between two icon sets in setAdapterData; initView sets it to false, which selects the
     * resources whose names end in 1.
     */
    boolean isWF = false;
    /**
     * Access token taken from the tempLogin reply in getToken; onItemClicksZs hands it to
     * AppTokenManager, and it stays null until a reply with a non-null result arrives.
     */
    private String token;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container passed in is not used and the layout
        // root's layout_ attributes have no parent to apply to.
        View view = inflater.inflate(R.layout.fragment_work, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        // The tapped cell is resolved to its label by position in the backing list, not from the
        // clicked view, which relies on the adapter showing dataList in list order.
        viewHolder.gv_app_icon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicks(dataList.get(position));

            }
        });

        viewHolder.gv_app_zs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicksZs(dataList_zs.get(position));

            }
        });
        // Hides the second grid and its title; its listener stays registered, but a GONE grid
        // receives no taps.
        viewHolder.gv_app_zs.setVisibility(View.GONE);
        viewHolder.tv_app_zs.setVisibility(View.GONE);
        isWF = false;
    }

    @Override
    public void initData() {
        // Clearing first keeps a repeated call from appending every label again, which would
        // double the grid (7 entries would become 14).
        dataList.clear();
        dataList.add("工商联会员");
        dataList.add("代表大会");
        dataList.add("非公经济\n代表人士");
        dataList.add("工商联组织");
        dataList.add("商会组织");
        dataList.add("五好县级\n工商联");
        dataList.add("年度四好\n商会");
        // The adapter keeps no copy of the labels; it reads dataList on every getCount and
        // getView, so later changes to the list show after a refresh.
        gridViewAdapter = new GridViewAdapter();
        viewHolder.gv_app_icon.setAdapter(gridViewAdapter);
        dataList_zs.clear();
        dataList_zs.add("非公党建");
        dataList_zs.add("精准扶贫");
        dataList_zs.add("思想引领");
        dataList_zs.add("信息宣传");
        dataList_zs.add("参政议政");
        dataList_zs.add("经济服务");
        dataList_zs.add("光彩事业");
        dataList_zs.add("机关建设");
        dataList_zs.add("外联合作");
        gridViewAdapter_zs = new GridViewAdapterZs();
        viewHolder.gv_app_zs.setAdapter(gridViewAdapter_zs);
    }

    /**
     * Dispatches on the exact label text. Only OrgMemberActivity receives an extra argument, 1. A
     * label with no case, or a case with no launch, leaves the screen as it is.
     */
    private void onItemClicks(String name) {
        switch (name) {
            case "工商联会员":
                OrgMemberActivity.launcherActivity(mContext, 1);
                break;
            case "代表大会":
                DbdhActivity.launcherActivity(mContext);
                break;
            case "商会会员":
            case "会员填报情况":
                break;
            case "非公经济\n代表人士":
                DbrsActivity.launcherActivity(mContext);
                break;
            case "工商联组织":
                GslzzActivity.launcherActivity(mContext);
                break;
            case "商会组织":
                ShzzActivity.launcherActivity(mContext);
                break;
            case "五好县级\n工商联":
                NiceGslActivity.launcherActivity(mContext);
                break;
            case "年度四好\n商会":
                NiceShActivity.launcherActivity(mContext);
                break;

        }
    }

    /**
     * Sets the text, then picks the icon by label. With isWF false, the first label resolves to
     * R.mipmap.icon_gslmember1, while the last two labels get one icon whatever isWF holds. Cells
     * are recycled, so a label with no case here keeps the icon last drawn in that cell.
     */
    private void setAdapterData(TextView tv, ImageView status, ImageView pic, String name) {
        tv.setText(name);
        switch (name) {
            case "工商联会员":
                pic.setImageResource(isWF ? R.mipmap.icon_gslmember : R.mipmap.icon_gslmember1);
                break;
            case "商会会员":
                pic.setImageResource(isWF ? R.mipmap.icon_shmember : R.mipmap.icon_shmember1);
                break;
            case "代表大会":
                pic.setImageResource(isWF ? R.mipmap.icon_dbdh : R.mipmap.icon_dbdh1);
                break;
            case "非公经济\n代表人士":
                pic.setImageResource(isWF ? R.mipmap.icon_fgrs : R.mipmap.icon_fgrs1);
                break;
            case "工商联组织":
                pic.setImageResource(isWF ? R.mipmap.icon_gslorg : R.mipmap.icon_gslorg1);
                break;
            case "商会组织":
                pic.setImageResource(isWF ? R.mipmap.icon_shorg : R.mipmap.icon_shorg1);
                break;
            case "五好县级\n工商联":
                pic.setImageResource(R.mipmap.icon_whgsl);
                break;
            case "年度四好\n商会":
                pic.setImageResource(R.mipmap.icon_shsh);
                break;


        }
    }

    /**
     * Requests a temporary login for the mobile number held in the application config and stores
     * the reply's access token in the token field. The field is written from the callback, so it
     * only changes once the request completes. Errors are ignored, leaving token at its previous
     * value.
     */
    private void getToken() {
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).tempLogin(BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserInfo().getMobileNo(), "1234", new HttpOnNextListener<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean result, String method) {
                if (result != null) {
                    // Assumes getToken() is non-null whenever result is; otherwise this line
                    // throws inside the callback.
                    token = result.getToken().getAccessToken();
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
            }
        }));
    }

    /**
     * Adapter for the first grid over dataList; an item's id is just its position.
     */
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the grid passes one back: each inflated cell stores its
            // holder as a tag, so the findViewById lookups run once per created cell rather than
            // on every bind.
            GridViewAdapter.ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_work_app_icons, null);
                viewHolder = new GridViewAdapter.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GridViewAdapter.ViewHolder) convertView.getTag();
            }
            // Binds on every call, new or recycled, because a recycled cell still shows the label
            // and icon of the position it held before.
            setAdapterData(viewHolder.tv_name, viewHolder.iv_status, viewHolder.iv_pic, dataList.get(position));
            return convertView;
        }

        /**
         * Caches the three child views of one cell so rebinding avoids repeated lookups.
         */
        class ViewHolder {
            public View rootView;
            public ImageView iv_pic;
            public ImageView iv_status;
            public TextView tv_name;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
                this.iv_status = (ImageView) rootView.findViewById(R.id.iv_status);
                this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Mirrors GridViewAdapter over dataList_zs and inflates the same cell layout, but binds
     * through setAdapterDataZs.
     */
    private class GridViewAdapterZs extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList_zs.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList_zs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewAdapterZs.ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_work_app_icons, null);
                viewHolder = new GridViewAdapterZs.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GridViewAdapterZs.ViewHolder) convertView.getTag();
            }
            // Rebinds each time for the same recycling reason as in the first adapter.
            setAdapterDataZs(viewHolder.tv_name, viewHolder.iv_status, viewHolder.iv_pic, dataList_zs.get(position));
            return convertView;
        }

        class ViewHolder {
            public View rootView;
            public ImageView iv_pic;
            public ImageView iv_status;
            public TextView tv_name;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
                this.iv_status = (ImageView) rootView.findViewById(R.id.iv_status);
                this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Icons here do not depend on isWF; each label maps to one resource, and an unmatched label
     * leaves a recycled cell's previous icon in place.
     */
    private void setAdapterDataZs(TextView tv, ImageView status, ImageView pic, String name) {
        tv.setText(name);
        switch (name) {
            case "非公党建":
                pic.setImageResource(R.mipmap.icon_fgdj);
                break;
            case "精准扶贫":
                pic.setImageResource(R.mipmap.icon_jzfp);
                break;
            case "思想引领":
                pic.setImageResource(R.mipmap.icon_sxyl);
                break;
            case "信息宣传":
                pic.setImageResource(R.mipmap.icon_xxxc);
                break;
            case "参政议政":
                pic.setImageResource(R.mipmap.icon_czyz);
                break;
            case "经济服务":
                pic.setImageResource(R.mipmap.icon_jjfw);
                break;
            case "光彩事业":
                pic.setImageResource(R.mipmap.icon_gcsy);
                break;
            case "机关建设":
                pic.setImageResource(R.mipmap.icon_jgjs);
                break;
            case "外联合作":
                pic.setImageResource(R.mipmap.icon_wlhz);
                break;

        }
    }

    /**
     * Before launching, rewrites application-wide state: the shared FirmBean's org id,
     * HttpManager.appType set to 0, and the access token set to this fragment's token field. With
     * no FirmBean in the config it returns before any of this, so no screen opens. onStart later
     * puts appType 2 and the saved token back.
     */
    private void onItemClicksZs(String name) {
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean == null)
            return;

        // Changes the object returned by getFirmBean and stores that same object back through
        // setFirmBean, so later reads through the config get this org id.
        firmBean.orgId = "1412";
        BaseInfoApplication.getInstance().getApplicationConfigInfo().setFirmBean(firmBean);
        HttpManager.appType = 0;

        // Set before the switch so the launched screen starts with it in place; whatever token
        // holds is passed, null included.
        AppTokenManager.getInstance().setAccessToken(token);
        switch (name) {
            case "非公党建":
                PrivatePartyBuildActivity.startPartyBuildDetailActivity(mContext);
                break;
            case "精准扶贫":
                FuPinListActivity.activityLauncher(mContext);
                break;
            case "思想引领":
                ThoughtLeadActivity.startThoughtLeadActivity(mContext);
                break;
            case "信息宣传":
                PublicityInvestigateListActivity.activityLauncher(mContext);
                break;
            case "参政议政":
                PartyInActivity.startPartyInActivity(mContext);
                break;
            case "经济服务":
                EconomicsServeActivity.activityLauncher(mContext);
                break;
            case "光彩事业":
                BrillianceActivity.startBrillianceActivity(mContext);
                break;
            case "机关建设":
                OrgBuildActivity.startOrgBuildActivity(mContext);
                break;
            case "外联合作":
                TeamworkActivity.activityLauncher(mContext);
                break;

        }
    }

    /**
     * Holds the fragment's grid and title views, looked up once from the inflated layout in
     * onCreateView.
     */
    public static class ViewHolder {
        public View rootView;
        public NoScrollGridView gv_app_icon;
        public CustomTextView tv_app_zs;
        public NoScrollGridView gv_app_zs;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.gv_app_icon = (NoScrollGridView) rootView.findViewById(R.id.gv_app_icon);
            this.tv_app_zs = (CustomTextView) rootView.findViewById(R.id.tv_app_zs);
            this.gv_app_zs = (NoScrollGridView) rootView.findViewById(R.id.gv_app_zs);
        }

    }

    /**
     * Only forwards to the superclass; the fragment adds no visibility handling of its own.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs each time the fragment starts and restores the globals that onItemClicksZs may have
     * changed: the saved firm info, appType 2 and the saved token. With no saved firm info it
     * returns early, and the globals keep whatever was set last.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.myI("111111111111111111111111111111", "显示了111333999999");
        FirmBean firmBean = AppSpUtils.getFirmInfo();
        if (firmBean == null)
            return;

        BaseInfoApplication.getInstance().getApplicationConfigInfo().setFirmBean(firmBean);
        HttpManager.appType = 2;
        // Assumes the saved token object is non-null whenever saved firm info exists.
        AppTokenManager.getInstance().setAccessToken(AppSpUtils.getToken().getAccessToken());
    }
}
