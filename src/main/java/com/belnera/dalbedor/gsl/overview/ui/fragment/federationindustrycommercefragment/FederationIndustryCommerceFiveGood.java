/*
 * A fragment that shows a row of checkable entries loaded by getYears, two counts loaded by
 * whcount, and a tag flow of names loaded by getWhgInfo. Each time the fragment becomes visible,
 * getYears runs: it rebuilds the top row, picks the first entry as nf if none is chosen yet, and
 * then calls getHeadData and getData. Clicking a top entry changes nf, and switching the bottom
 * radio group changes type; both then reload the counts and the flow. The request methods read the
 * shared fields nf and type. They parse nf as an int, so they can only run once getYears has set
 * it.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.BestGslinfoBean;
import com.belnera.dalbedor.gsl.overview.net.entity.BestOrgDataBean;
import com.belnera.dalbedor.gsl.overview.net.entity.BestOrgDataListBean;
import com.belnera.dalbedor.gsl.overview.ui.activity.FederationIndustryCommerceFiveGoodMoreActivity;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.domain.DataInfo;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Results come back through listener callbacks, and each callback updates the views held in
 * viewHolder.
 */
public class FederationIndustryCommerceFiveGood extends BaseCommonFragment {
    /**
     * Set in onCreateView; every click and network callback reads its views through this holder.
     */
    ViewHolder viewHolder;
    private List<CheckedTextView> mTextViewList = new ArrayList<>();//查询年份的专用CKB列表
    private String[] mVals;
    /**
     * Stays null until the first non-empty getYears reply, then holds the text of the checked top
     * entry. getHeadData and getData call Integer.parseInt on it, so it must be integer text.
     */
    String nf;
    /**
     * Only getData and its header text use this; getHeadData always loads both counts whatever its
     * value.
     */
    int type = 1;//1:全国级五好 2：省级五好

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view's layout parameters from the XML are not applied; the
        // container supplies them when the view is attached.
        View view = inflater.inflate(R.layout.fragment_federation_industry_commerce_five_good, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initData() {
    }


    @Override
    public void initView() {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set here to
        // a 4dp by 8dp arrow; without them the drawable would not show.
        Drawable drawableRight = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow);
        drawableRight.setBounds(0, 0, DensityUtil.dp2px(4), DensityUtil.dp2px(8));
        viewHolder.tv_more.setCompoundDrawables(null, null, drawableRight, null);
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current nf, which is still null if no getYears reply has arrived.
                FederationIndustryCommerceFiveGoodMoreActivity.launcherActivity(mContext, nf);
            }
        });
        // Both cases store the new type and then reload both the counts and the flow, even though
        // only getData uses type.
        viewHolder.rg_bottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_national_five_good:
                        type = 1;
                        getHeadData();
                        getData();
                        break;
                    case R.id.rb_provincial_five_good:
                        type = 2;
                        getHeadData();
                        getData();
                        break;
                }
            }
        });
        // Integer division rounds the height down to a whole multiple of 34dp. For example, with
        // 34dp equal to 68px, a height of 150 gives 150 / 68 = 2, so the height becomes 2 * 68 =
        // 136.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.id_flowlayout.getLayoutParams();
        viewHolder.id_flowlayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the rounding run only on the first layout
                // pass.
                viewHolder.id_flowlayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                layoutParams.height = layoutParams.height / DensityUtil.dp2px(34) * DensityUtil.dp2px(34);
            }
        });
    }

    /**
     * A new adapter replaces the old tags, so each call shows only the given list.
     */
    private void setFlowlayoutData(final ArrayList<String> vals) {
        viewHolder.id_flowlayout.removeAllViews();
        viewHolder.id_flowlayout.setAdapter(new TagAdapter<String>(vals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflating with the parent but attach set to false gives the tag view the
                // parent's layout parameters without adding it twice.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flowlayout_five_good_tv, viewHolder.id_flowlayout, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int position, String s) {
                // Returning false means no tag starts out selected.
                return false;
            }
        });
    }

    /**
     * Adds one checkable entry to rg_top and to mTextViewList. The click handler needs that list
     * because rg_top is a plain LinearLayout and does not enforce single selection.
     */
    private void setTopData(final String date) {
        View view = View.inflate(mContext, R.layout.item_year_radio_btn, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtil.dp2px(20);
        final CheckedTextView textView = (CheckedTextView) view.findViewById(R.id.rb);
        textView.setText(date);
        // nf must not be null here; getYears sets it before the loop that calls this method.
        if (nf.equals(date)) textView.setChecked(true);
        view.setLayoutParams(lp);

        viewHolder.rg_top.addView(view);
        mTextViewList.add(textView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries are matched by their text, so if two entries have the same text, both
                // end up checked.
                for (CheckedTextView ckbView : mTextViewList) {
                    if (ckbView.getText().equals(textView.getText()))
                        ckbView.setChecked(true);
                    else
                        ckbView.setChecked(false);
                }
                nf = textView.getText().toString();
                getHeadData();
                getData();
            }
        });
    }

    /**
     * The years are fetched again on every show. Because nf is kept between fetches, the entry
     * chosen earlier is checked again if it is still in the list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
           getYears();
        }
    }

    /**
     * 获取各年份
     */
    private void getYears() {
        // The reply arrives as a raw string. It is parsed into DataInfo, and its ctn text is then
        // parsed as a JSON array of entries.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getYears(MyApplication.getInstance().getApplicationConfigInfo().getFirmId(), new HttpOnNextListener<String>() {
            @Override
            public void onNext(String o, String method) {
                if (o != null) {
                    DataInfo dataInfo = JSON.parseObject(o, DataInfo.class);
                    if (dataInfo != null) {
                        JSONArray jsonArray = JSONArray.parseArray(dataInfo.getCtn());
                        if (jsonArray != null && !jsonArray.isEmpty()) {
                            viewHolder.ll_contains.setVisibility(View.VISIBLE);
                            viewHolder.ll_empty.setVisibility(View.GONE);
                            // Clearing both the list and the views keeps them matched; otherwise a
                            // refetch would append a second copy of the row.
                            mTextViewList.clear();
                            viewHolder.rg_top.removeAllViews();
                            // The first entry is used only when nothing has been chosen yet.
                            if (TextUtils.isEmpty(nf)) nf = jsonArray.get(0) + "";
                            for (int i = 0; i < jsonArray.size(); i++) {
                                setTopData(jsonArray.get(i) + "");
                            }
                            // The dependent requests start only after nf is known.
                            getHeadData();
                            getData();
                        } else {
                            viewHolder.ll_contains.setVisibility(View.GONE);
                            viewHolder.ll_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.ll_contains.setVisibility(View.GONE);
                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.ll_contains.setVisibility(View.GONE);
                    viewHolder.ll_empty.setVisibility(View.VISIBLE);
                }
            }

            // On error the views keep whatever they showed before.
            @Override
            public void onError(String code, Throwable e, String method) {
            }
        }));
    }

    private void getHeadData(){
        // Sends the firm id and nf but not type; the reply carries one total for each level.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).whcount(MyApplication.getInstance().getApplicationConfigInfo().getFirmId(), Integer.parseInt(nf), new HttpOnNextListener<BestOrgDataListBean>() {
            @Override
            public void onNext(BestOrgDataListBean bestOrgDataListBean, String method) {
                // Both counts start at 0 for each reply, so a level missing from the reply shows 0.
                // In onError the counts keep whatever text they showed before.
                viewHolder.tv_national_five_good.setText("0");
                viewHolder.tv_provincial_five_good.setText("0");
                if (bestOrgDataListBean != null && bestOrgDataListBean.ctn != null && bestOrgDataListBean.ctn.size() > 0) {
                    ArrayList<BestOrgDataBean> ctn = bestOrgDataListBean.ctn;
                    for (BestOrgDataBean bestOrgDataBean : ctn) {
                        // pdjb equal to 1 fills the national count and any other value fills the
                        // provincial count. If several entries share a level, the last one wins.
                        if (bestOrgDataBean.pdjb == 1)//全国
                            viewHolder.tv_national_five_good.setText(NumFormatUtils.getFormatNumGroup(bestOrgDataBean.total) + "");
                        else//省级
                            viewHolder.tv_provincial_five_good.setText(NumFormatUtils.getFormatNumGroup(bestOrgDataBean.total) + "");
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    private void getData(){
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getWhgInfo(MyApplication.getInstance().getApplicationConfigInfo().getFirmId(), Integer.parseInt(nf), type, new HttpOnNextListener<BestGslinfoBean>() {
            @Override
            public void onNext(BestGslinfoBean result, String method) {
                // A null reply, a null map or an empty map all lead to the empty layout in the
                // else branch below.
                if (result != null && result.whgList != null && !result.whgList.isEmpty()) {
                    viewHolder.ll_empty1.setVisibility(View.GONE);
                    viewHolder.ll_list.setVisibility(View.VISIBLE);

                    String type1 = type == 1 ? "全国" : "省级";
                    viewHolder.tv_des_bottom.setText(nf+"年"+type1+"\"五好\"县级工商联名单");
                    final ArrayList<String> vals = new ArrayList();
                    // whgList maps keys to lists of names. Every list is flattened into one list
                    // of tags, in the map's iteration order.
                    Iterator iter = result.whgList.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        ArrayList values = (ArrayList) result.whgList.get(key);
                        if (values != null && values.size() > 0)
                            for (Object object : values)
                                vals.add((String) object);
                    }

                    // This handles a map that has keys but only empty lists, which still counts as
                    // empty.
                    if (vals.size() == 0) {
                        viewHolder.ll_empty1.setVisibility(View.VISIBLE);
                        viewHolder.ll_list.setVisibility(View.GONE);
                    } else
                        setFlowlayoutData(vals);
                } else {
                    viewHolder.ll_empty1.setVisibility(View.VISIBLE);
                    viewHolder.ll_list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // Unlike getHeadData, a failed request here hides the old list and shows the empty
                // layout.
                viewHolder.ll_empty1.setVisibility(View.VISIBLE);
                viewHolder.ll_list.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Looks up each view once by id so that the callbacks can reach them directly.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout rg_top;//年度查询的RG容器
        public RadioGroup rg_bottom;
        public CustomTextView tv_national_five_good;//全国五好的数量
        public CustomTextView tv_provincial_five_good;//省级五好的数量
        public CustomTextView tv_des_bottom;//flow上面的文字
        public TagFlowLayout id_flowlayout;
        public RadioButton rb_national_five_good;
        public RadioButton rb_provincial_five_good;
        public TextView tv_more;
        public LinearLayout ll_empty;//五好总数的空布局
        public LinearLayout ll_empty1;//下面flow的空布局
        /**
         * getYears toggles this against ll_empty, depending on whether any entries came back.
         */
        public LinearLayout ll_contains;
        /**
         * getData toggles this against ll_empty1, depending on whether any names came back.
         */
        public LinearLayout ll_list;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.rg_top = (LinearLayout) rootView.findViewById(R.id.rg_top);
            this.rg_bottom = (RadioGroup) rootView.findViewById(R.id.rg_bottom);
            this.tv_national_five_good = (CustomTextView) rootView.findViewById(R.id.tv_national_five_good);
            this.tv_provincial_five_good = (CustomTextView) rootView.findViewById(R.id.tv_provincial_five_good);
            this.tv_des_bottom = (CustomTextView) rootView.findViewById(R.id.tv_des_bottom);
            this.id_flowlayout = (TagFlowLayout) rootView.findViewById(R.id.id_flowlayout);
            this.rb_national_five_good = (RadioButton) rootView.findViewById(R.id.rb_national_five_good);
            this.rb_provincial_five_good = (RadioButton) rootView.findViewById(R.id.rb_provincial_five_good);
            this.tv_more = (TextView) rootView.findViewById(R.id.tv_more);
            this.ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
            this.ll_empty1 = (LinearLayout) rootView.findViewById(R.id.ll_empty1);
            this.ll_contains = (LinearLayout) rootView.findViewById(R.id.ll_contains);
            this.ll_list = (LinearLayout) rootView.findViewById(R.id.ll_list);
        }

    }
}
