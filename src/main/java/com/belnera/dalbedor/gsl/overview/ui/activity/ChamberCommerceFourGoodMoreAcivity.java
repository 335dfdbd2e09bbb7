/*
 * Lists the "four good" chambers of commerce for one year, passed as the string nf. The list is
 * shown as up to four level sections: national, provincial, city and county. getData requests the
 * data for that year and reads the lists under the keys gjsh, sjsh, shjsh and xjsh, always in that
 * order. Each entry is split at commas and the first part is grouped under the second. createView
 * turns each non-empty grouping into a card with one titled tag flow per group and appends it to
 * the container. initView must run before initData, because getData parses nf and createView uses
 * the inflater and holder set there.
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

public class ChamberCommerceFourGoodMoreAcivity extends BaseCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chamber_commerce_four_good_more);
    }

    /**
     * nf has to be an integer string. getData passes it to Integer.parseInt outside any try, so a
     * missing or non-numeric value throws when the data load starts.
     */
    public static void launcherActivity(Context context, String nf) {
        context.startActivity(new Intent(context, ChamberCommerceFourGoodMoreAcivity.class).putExtra("nf", nf));
    }

    String nf;

    @Override
    protected void initView() {
        nf = getIntent().getStringExtra("nf");
        mLayoutInflater = LayoutInflater.from(mContext);
        mViewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "");
        // The year string is put in front of the fixed title text.
        titleBarViewHolder.setTitleText(nf + "年度“四好”商会");
    }

    /**
     * ll is the vertical container that each section card is appended to.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll;
        public LinearLayout rg_top;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll = (LinearLayout) rootView.findViewById(R.id.ll);
            this.rg_top = (LinearLayout) rootView.findViewById(R.id.rg_top);
        }
    }

    private ViewHolder mViewHolder;
    private LayoutInflater mLayoutInflater;

    /**
     * Builds one section card. The title goes at the top, and each map key adds a sub-block titled
     * with the key plus a TagFlowLayout showing that key's names as tags. HashMap iteration order
     * is unspecified, so groups do not appear in the order their entries arrived. Any exception is
     * printed, and that section is skipped entirely.
     */
    private void createView(String title, HashMap<String, ArrayList<String>> data) {
        try {
            LinearLayout view = (LinearLayout) mLayoutInflater.inflate(R.layout.item_five_good_more, mViewHolder.ll, false);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(title);
            LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);

            for (String key : data.keySet()) {
                LinearLayout viewLowerLevel = (LinearLayout) mLayoutInflater.inflate(R.layout.item_five_good_more_lower_level, view, false);
                TextView tv_lower_level_title = (TextView) viewLowerLevel.findViewById(R.id.tv_lower_level_title);
                tv_lower_level_title.setText(key);
                TagFlowLayout id_flowlayout = (TagFlowLayout) viewLowerLevel.findViewById(R.id.id_flowlayout);
                // The adapter gets the key's list, and getView reads the same list by position to
                // fill each inflated tag TextView.
                id_flowlayout.setAdapter(new TagAdapter<String>(data.get(key)) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        TextView tv = (TextView) mLayoutInflater.inflate(R.layout.item_five_good_more_lower_level_tv, id_flowlayout, false);
                        tv.setText(data.get(key).get(position));
                        return tv;
                    }
                });
                ll_list.addView(viewLowerLevel);
            }
            // The card is attached only after every group is built, so a failure partway through
            // adds nothing partial to ll.
            mViewHolder.ll.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // The year is parsed from nf here, and the firm id comes from the MyApplication config.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getFirmWhgInfo(MyApplication.getInstance().getApplicationConfigInfo().getFirmId(), Integer.parseInt(nf), 1, new HttpOnNextListener<BestGslinfoBean>() {
            @Override
            public void onNext(BestGslinfoBean result, String method) {
                try {
                    // A null or empty whgList shows no sections. A missing or empty list under one
                    // key skips only that section.
                    if (result != null && result.whgList != null && !result.whgList.isEmpty()) {
                        // Every entry must look like "name,group". For example, "Alpha,East" and
                        // "Beta,East" give East -> [Alpha, Beta]. Parts after the second comma are
                        // ignored. An entry with no comma makes str[1] throw, which the outer
                        // catch handles. That stops this and all later sections, but cards already
                        // added stay on screen.
                        ArrayList<String> gjdatas = result.whgList.get("gjsh");
                        if (gjdatas != null && gjdatas.size() > 0) {
                            HashMap<String, ArrayList<String>> data = new HashMap<>();
                            String[] str;
                            for (int i = 0; i < gjdatas.size(); i++) {
                                str = gjdatas.get(i).split(",");
                                if (data.containsKey(str[1])) {
                                    ArrayList<String> list = data.get(str[1]);
                                    list.add(str[0]);
                                } else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(str[0]);
                                    data.put(str[1], list);
                                }

                            }
                            // Sections are added in a fixed order: national, then provincial, city
                            // and county below.
                            createView("全国四好商会", data);
                        }

                        // Same grouping rule as above, for the provincial list.
                        ArrayList<String> sjdatas = result.whgList.get("sjsh");
                        if (sjdatas != null && sjdatas.size() > 0) {
                            HashMap<String, ArrayList<String>> data = new HashMap<>();
                            String[] str;
                            for (int i = 0; i < sjdatas.size(); i++) {
                                str = sjdatas.get(i).split(",");
                                if (data.containsKey(str[1])) {
                                    ArrayList<String> list = data.get(str[1]);
                                    list.add(str[0]);
                                } else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(str[0]);
                                    data.put(str[1], list);
                                }

                            }
                            createView("省级四好商会", data);
                        }


                        // Same grouping rule, for the city list.
                        ArrayList<String> shjdatas = result.whgList.get("shjsh");
                        if (shjdatas != null && shjdatas.size() > 0) {
                            HashMap<String, ArrayList<String>> data = new HashMap<>();
                            String[] str;
                            for (int i = 0; i < shjdatas.size(); i++) {
                                str = shjdatas.get(i).split(",");
                                if (data.containsKey(str[1])) {
                                    ArrayList<String> list = data.get(str[1]);
                                    list.add(str[0]);
                                } else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(str[0]);
                                    data.put(str[1], list);
                                }

                            }
                            createView("市级四好商会", data);
                        }

                        // Same grouping rule, for the county list.
                        ArrayList<String> xjdatas = result.whgList.get("xjsh");
                        if (xjdatas != null && xjdatas.size() > 0) {
                            HashMap<String, ArrayList<String>> data = new HashMap<>();
                            String[] str;
                            for (int i = 0; i < xjdatas.size(); i++) {
                                str = xjdatas.get(i).split(",");
                                if (data.containsKey(str[1])) {
                                    ArrayList<String> list = data.get(str[1]);
                                    list.add(str[0]);
                                } else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(str[0]);
                                    data.put(str[1], list);
                                }

                            }
                            createView("县级四好商会", data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request shows no sections and no message.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

}
