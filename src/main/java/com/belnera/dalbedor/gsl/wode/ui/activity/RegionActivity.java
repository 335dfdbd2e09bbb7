/*
 * Location picker screen that starts a location request as soon as its data is initialised and
 * shows the request's state in a single row. initView binds the views through ViewHolder and
 * routes clicks to onClick, and initData then calls doGetLocation. Tapping the row sends back a
 * "regionId" result when areaNameToCode holds text, and otherwise starts a new request. Every
 * request goes through LocationUtils with a fresh callback, and onError marks the row as failed.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.stringutils.StringUtils;
import com.belnera.component.widget.ButtonItem;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.sdk.help.LocationUtils;

public class RegionActivity extends BaseCommonActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    private String address;
    /**
     * Value returned to the caller under the "regionId" extra; it stays "" until a row tap copies
     * addressId into it.
     */
    private String regionId = "";
    private String addressId = "";
    /**
     * Its emptiness alone decides what a row tap does: return a result, or retry location.
     */
    private String areaNameToCode;

    public static void startRegionActivity(Context context) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
    }

    @Override
    protected void initView() {
        // The ViewHolder must exist before the listeners below are attached and before initData
        // writes to tv_region, because both go through its fields.
        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("选择地址");

        viewHolder.ll_region.setOnClickListener(this);
        viewHolder.btn_region.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // Shows a placeholder first, so the row has text while the asynchronous location callback
        // is still pending.
        viewHolder.tv_region.setText("正在定位");
        doGetLocation();
    }

    private void onclick() {

    }

    /**
     * Packs regionId into an Intent, reports RESULT_OK and closes the screen. A caller started for
     * a result reads the "regionId" extra from it.
     */
    private void uploadData() {
        Intent intent = new Intent();

        intent.putExtra("regionId", regionId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Matches on the held views' ids. A click from any other view that uses this listener also
        // triggers a location request.
        if (v.getId() == viewHolder.ll_region.getId()) {
            if (!StringUtils.isEmpty(areaNameToCode)) {
                // addressId is copied only at this point, so the returned regionId is whatever
                // addressId holds at the time of the tap.
                regionId = addressId;
                uploadData();
            } else {
                doGetLocation();
                viewHolder.tv_region.setText("重新定位中");
                // Resets the text to black, undoing the grey that onError applies, so the retry
                // does not look failed.
                viewHolder.tv_region.setTextColor(Color.parseColor("#000000"));
            }
        } else if (v.getId() == viewHolder.btn_region.getId()) {
            onclick();
        } else {
            doGetLocation();
        }

    }

    /**
     * Each call hands LocationUtils a new anonymous callback. Of its three methods, only onError
     * changes the views here.
     */
    private void doGetLocation() {
        LocationUtils.getLocation(mContext, new LocationUtils.OnLocationChanged() {
            @Override
            public void locationStart() {

            }

            @Override
            public void locationChanged(double longitude, double latitude, String province, String city, String area) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                viewHolder.tv_region.setText("定位失败");
                // Swaps the location icon and greys the text. The next row tap turns the text
                // black again.
                viewHolder.iv_dingwei.setImageDrawable(getResources().getDrawable(R.mipmap.icon_loaction_press));
                viewHolder.tv_region.setTextColor(Color.parseColor("#999999"));
            }
        });
    }


    /**
     * Looks up each view once by id from the root passed in. findViewById returns null for any id
     * that is missing from the inflated layout.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public ImageView iv_dingwei;
        public CustomTextView tv_region;
        public LinearLayout ll_region;
        public ButtonItem btn_region;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.iv_dingwei = (ImageView) rootView.findViewById(R.id.iv_dingwei);
            this.tv_region = (CustomTextView) rootView.findViewById(R.id.tv_region);
            this.ll_region = (LinearLayout) rootView.findViewById(R.id.ll_region);
            this.btn_region = (ButtonItem) rootView.findViewById(R.id.btn_region);
        }

    }
}
