/*
 * Shows the groups returned for the "nf" value, each as a titled section of sub-headings with tag
 * strings. launcherActivity stores nf as an extra, and initView reads it and builds the title from
 * it. initData requests type 1, and that request's onNext then requests type 2 whatever it
 * returned. Because of this, the type 1 section is always appended to ll before the type 2 one.
 * Each non-empty whgList becomes a section through createView. onError does nothing, so if type 1
 * fails, type 2 is never requested.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.BestGslinfoBean;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class FederationIndustryCommerceFiveGoodMoreActivity extends BaseCommonActivity {

    private ViewHolder mViewHolder;
    private LayoutInflater mLayoutInflater;
    /**
     * This is the raw "nf" extra. getData passes Integer.parseInt(mNf) to the request, so the
     * value must be a decimal integer string or the parse throws NumberFormatException.
     */
    private String mNf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_federation_industry_commerce_five_good_more);
    }

    /**
     * initView reads the string back under the same "nf" key. A null nf gives a title that starts
     * with "null" and makes the parse in getData fail.
     */
    public static void launcherActivity(Context context, String nf) {
        context.startActivity(new Intent(context, FederationIndustryCommerceFiveGoodMoreActivity.class).putExtra("nf", nf));
    }


    @Override
    protected void initView() {
        mLayoutInflater = LayoutInflater.from(mContext);
        mNf = getIntent().getStringExtra("nf");
        mViewHolder = new ViewHolder(this.mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "");
        titleBarViewHolder.setTitleText(mNf + "“五好”县级工商联");
    }

    /**
     * Builds one section: the title, then one row for each key of data, with the key as the
     * sub-heading and its strings laid out as tags. The section joins ll only if data had at least
     * one key. HashMap defines no key order, so the rows can come in any order. Any exception is
     * printed and the whole section is dropped, because ll.addView runs last.
     */
    private void createView(final String title, final HashMap<String, ArrayList<String>> data) {
        try {
            LinearLayout view = (LinearLayout) mLayoutInflater.inflate(R.layout.item_five_good_more, this.mViewHolder.ll, false);
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setText(title);
            LinearLayout ll_list = view.findViewById(R.id.ll_list);
            boolean isAdd = false;
            for (String key : data.keySet()) {
                isAdd = true;
                LinearLayout viewLowerLevel = (LinearLayout) mLayoutInflater.inflate(R.layout.item_five_good_more_lower_level, view, false);
                TextView tv_lower_level_title = viewLowerLevel.findViewById(R.id.tv_lower_level_title);
                tv_lower_level_title.setText(key);
                TagFlowLayout id_flowlayout = viewLowerLevel.findViewById(R.id.id_flowlayout);
                // The adapter is given data.get(key), and getView reads the same list by position,
                // so each tag's text matches the item the adapter holds.
                id_flowlayout.setAdapter(new TagAdapter<String>(data.get(key)) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        // attachToRoot is false, so the tag gets the flow layout's layout params
                        // without being added by inflate; the flow layout adds it itself.
                        TextView tv = (TextView) mLayoutInflater.inflate(R.layout.item_five_good_more_lower_level_tv,
                                id_flowlayout, false);
                        tv.setText(data.get(key).get(position));
                        return tv;
                    }
                });
                ll_list.addView(viewLowerLevel);
            }
            if (isAdd) {
                mViewHolder.ll.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // Starts the chain with type 1; the type 2 request follows from that request's callback.
        getData(1);
    }


    /**
     * Type 1 labels the section with the first heading and any other type uses the second. Only
     * type 2 stops the chain, so getData(1) leads to exactly one more request.
     */
    private void getData(final int type) {
        MyApplication.getHttpManager().executNetworkRequests(
                new OverViewImp(mContext).getWhgInfo(MyApplication
                                .getInstance().getApplicationConfigInfo().getFirmId(), Integer.parseInt(mNf), type,
                        new HttpOnNextListener<BestGslinfoBean>() {
                            @Override
                            public void onNext(BestGslinfoBean result, String method) {
                                // A null result or a missing or empty whgList skips the section,
                                // but the chain below still runs.
                                if (result != null && result.whgList != null && !result.whgList.isEmpty()) {
                                    String dec;
                                    if (type == 1) {
                                        dec = "全国五好";
                                    } else {
                                        dec = "省级五好";
                                    }
                                    createView(dec, result.whgList);

                                }
                                // Chaining here instead of firing both requests at once keeps the
                                // type 1 section above the type 2 one, since each is appended to
                                // ll when its response arrives.
                                if (type != 2) {
                                    getData(2);
                                }
                            }

                            @Override
                            public void onError(String code, Throwable e, String method) {
                            }
                        })
        );
    }


    /**
     * Holds the container ll that createView appends each section to.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll = rootView.findViewById(R.id.ll);
        }

    }

}
