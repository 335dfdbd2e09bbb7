/*
 * Adds a drop-down list of associations under an activity's title bar and makes the title text
 * open and close it. The constructor takes the title bar views from the activity, inflates the
 * popup list and wires three click handlers. getNetData fills the shared dataList from the
 * network, and MyAdapter draws it; the isSelect flag on each bean marks the checked row. Call
 * setSelectIacId before the list loads so the response can preselect a row, and setOnNgoItemClick
 * to learn which bean the user picked.
 */
package com.belnera.dalbedor.gsl.home.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.DredgeAssociationListBean;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.viewutils.ViewUtils;
import com.belnera.component.widget.dialog.CustomPopwindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectTitleNgoUtil {
    private RelativeLayout rl_activity_titlebar;
    private TextView tv_title_bar_title;
    /**
     * Shared by the adapter, both click handlers and the network callback. Once getNetData has
     * run, index 0 is the "全部" entry, which the item click handler treats specially.
     */
    public List<NgoDataListBean> dataList = new ArrayList<>();
    public CustomPopwindow customPopwindow;
    private final ListView lv_list;
    private final MyAdapter adapter;
    private boolean isQuickClick;
    /**
     * Association id to preselect. It starts as the firm id from the app config, and
     * setSelectIacId replaces it.
     */
    private long iacId;
    /**
     * Title bar text read at construction, shown again when the first row is picked.
     */
    private String title;
    /**
     * Paired with iacId: a row is preselected only when both its associationId and its level
     * match.
     */
    private int level = 0;
    private BaseCommonActivity mContext;
    private OnNgoItemClick onNgoItemClick;

    public SelectTitleNgoUtil(BaseCommonActivity mContext) {
        this.mContext = mContext;
        TitleBarViewHolder titleBarViewHolder = mContext.getTitleBarViewHolder();
        rl_activity_titlebar = titleBarViewHolder.getRl_activity_titlebar();
        customPopwindow = new CustomPopwindow(mContext, "");
        View popRootView = View.inflate(mContext, R.layout.ngo_layout_ngos_list_pop, null);
        lv_list = (ListView) popRootView.findViewById(R.id.lv_list);
        customPopwindow.setContentView(popRootView);
        tv_title_bar_title = titleBarViewHolder.getTv_title_bar_title();
        ViewUtils.addDrawable2TvById(tv_title_bar_title, R.mipmap.ngo_icon_arrow_botm, 3);
        title = tv_title_bar_title.getText().toString();
        // Long.valueOf throws NumberFormatException unless the configured firm id is a decimal
        // number, so the config must hold one before this class is built.
        iacId = Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());

        tv_title_bar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isQuickClick) {
                    isQuickClick = true;
                    // Tapping the title closes an open popup or else opens it, starting a fetch
                    // first when the list is empty. The popup appears at once and fills in when
                    // the response arrives, because getNetData returns before the request
                    // finishes.
                    if (customPopwindow != null) {
                        if (customPopwindow.isShowing()) {
                            customPopwindow.dismiss();
                        } else {
                            if (dataList.size() == 0) {
                                getNetData();
                            }
                            showAsBottom();
                        }
                    }
                    isQuickClick = false;
                }
            }
        });
        adapter = new MyAdapter();
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataList.size() > position) {
                    NgoDataListBean ngoDataListBean = dataList.get(position);
                    // Every flag is cleared before the clicked one is set, so exactly one row
                    // shows the check mark.
                    Iterator<NgoDataListBean> iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        NgoDataListBean bean = iterator.next();
                        bean.isSelect = false;
                    }
                    ngoDataListBean.isSelect = true;
                    adapter.notifyDataSetChanged();
                    // Row 0 is the "全部" entry, so picking it restores the title read at
                    // construction instead of showing an association name.
                    if (position == 0) {
                        tv_title_bar_title.setText(title);
                    } else {
                        tv_title_bar_title.setText(ngoDataListBean.associationName);
                    }
                    // The listener runs before the popup closes and receives the same bean whose
                    // isSelect was just set.
                    if (onNgoItemClick != null) {
                        onNgoItemClick.onNgoItemClick(ngoDataListBean);
                    }
                    if (customPopwindow != null && customPopwindow.isShowing()) {
                        customPopwindow.dismiss();
                    }
                }
            }
        });
        // Tapping the popup's root layout, outside any list row, dismisses the popup.
        popRootView.findViewById(R.id.ll_pop_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customPopwindow != null && customPopwindow.isShowing()) {
                    customPopwindow.dismiss();
                }
            }
        });
    }

    /**
     * Replaces the list contents with the caller's beans without touching the title or resetting
     * isSelect, so the caller's flags decide which row is checked. datas must not be null, since
     * addAll reads it.
     */
    public void setDataList(List<NgoDataListBean> datas) {
        dataList.clear();
        dataList.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * Anchors the popup below the whole title bar layout, not just the title text, with no offset.
     */
    public void showAsBottom() {
        customPopwindow.showAsDropDown(rl_activity_titlebar, 0, 0, Gravity.BOTTOM);
    }

    /**
     * Requests the association list for the firm id, read fresh from the app config. The result is
     * applied later, in onNext.
     */
    public void getNetData() {
        final long firmId = Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getAssociationList(firmId, new HttpOnNextListener<DredgeAssociationListBean>() {

            @Override
            public void onNext(DredgeAssociationListBean result, String method) {
                // Rebuilds the list from scratch: a leading "全部" entry built from the firm id,
                // then the fetched associations. If the response is null or empty, the list holds
                // only that entry and no row is selected.
                dataList.clear();
                dataList.add(new NgoDataListBean(firmId, "全部", 0));
                if (result != null && result.associationList != null && result.associationList.size() > 0) {
                    dataList.addAll(result.associationList);
                    Iterator<NgoDataListBean> iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        NgoDataListBean bean = iterator.next();
                        // Marks the first bean, including the leading entry, whose associationId
                        // equals iacId and whose level equals level. For example, after
                        // setSelectIacId(42, 1) a row with associationId 42 and level 1 is checked
                        // and its name becomes the title; with level 0 the title is left as it is.
                        if (bean.associationId == iacId && bean.level == level) {
                            bean.isSelect = true;
                            if (level != 0) {
                                tv_title_bar_title.setText(bean.associationName);
                            }
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Moves the list to the checked row so it is in view when the popup opens.
                if (!dataList.isEmpty()) {
                    for (int i = 0; i < dataList.size(); i++) {
                        NgoDataListBean bean = dataList.get(i);
                        if (bean.isSelect) {
                            lv_list.setSelection(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    // level=0为全部，其它为其它
    public void setSelectIacId(long iacId, int level) {
        // Only stored here. It takes effect on the next getNetData response, so a list that is
        // already loaded keeps its current check mark and title.
        this.iacId = iacId;
        this.level = level;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SelectTitleNgoUtil setOnNgoItemClick(OnNgoItemClick onNgoItemClick) {
        this.onNgoItemClick = onNgoItemClick;
        return this;
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * Colors and padding are resolved once per adapter from the activity's resources.
         */
        private int unSelectColor = mContext.getResources().getColor(R.color.text_desp_gray);
        private int selectColor = mContext.getResources().getColor(R.color.ngo_btn_bg_blue);
        private int drawablePadding = DensityUtil.dp2px(4);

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
            TextView textView;
            // A new row is a single-line TextView that ends in an ellipsis, padded 14dp left and
            // right and 7dp top and bottom. A recycled row is reused as it is.
            if (convertView == null) {
                textView = new TextView(mContext);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                int paddings = DensityUtil.dp2px(14);
                textView.setPadding(paddings, paddings / 2, paddings, paddings / 2);
                textView.setBackgroundColor(Color.WHITE);
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }
            NgoDataListBean ngoDataListBean = dataList.get(position);
            if (ngoDataListBean != null) {
                textView.setText(ngoDataListBean.associationName);
                // Both branches set the text color and all compound drawables, so a recycled row
                // never keeps the check mark of the row it showed before.
                if (ngoDataListBean.isSelect) {
                    textView.setTextColor(selectColor);
                    // The selected row gets a check icon on the right. The last row uses a
                    // different bottom drawable from all other rows.
                    if (position == getCount() - 1) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ngo_icon_dui_gou, R.drawable.ngo_item_nocolor_line_drawable_max);
                    } else {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ngo_icon_dui_gou, R.drawable.ngo_item_bule_line_drawable_max);
                    }
                } else {
                    textView.setTextColor(unSelectColor);
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ngo_transparent_point);
                }
                textView.setCompoundDrawablePadding(drawablePadding);
            }
            return convertView;
        }
    }

    public interface OnNgoItemClick {
        void onNgoItemClick(NgoDataListBean ngoDataListBean);
    }
}
