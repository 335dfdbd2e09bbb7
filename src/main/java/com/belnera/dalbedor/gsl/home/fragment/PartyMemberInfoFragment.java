/*
 * Shows party-member totals for an organization (a total plus city and county figures) and a list
 * of per-unit counts, each of which opens a detail list. The organization id starts as the
 * configured FirmBean's orgId, and setType can replace it later. Each call to getData sends one
 * request that replaces the whole screen: the summary view is shown on success, the empty view on
 * a null result or an error, and the total goes to the host PartyBranchActivity through
 * setPartyInfo. setFirmName updates only the name label.
 */
package com.belnera.dalbedor.gsl.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.activity.PartyBranchActivity;
import com.belnera.dalbedor.gsl.home.activity.PartyMemberInfoListActivity;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.PartyMemberInfoBean;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.List;

public class PartyMemberInfoFragment extends BaseCommonFragment {
    FirmBean firmBean;
    ViewHolder viewHolder;
    /**
     * Organization id for the next request; it stays 0 until initData parses orgId or setType sets
     * it.
     */
    private int iaId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ngo_fragment_member_info, null);
        return view;
    }

    @Override
    public void initView() {
        viewHolder = new ViewHolder(mRootView);
    }

    @Override
    public void initData() {
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            // The id comes from orgId and must be numeric. If firmBean is null, iaId stays 0 and
            // getData returns without a request.
            iaId = Integer.valueOf(firmBean.orgId);
            // The label first shows the configured organization's name; setFirmName may replace it
            // later.
            viewHolder.tv_native_name.setText(firmBean.orgName);
        }
        getData(iaId);
    }

    public void setFirmName(String orgName) {
        // A non-empty name is shown as given. The special "全部" value is replaced by the configured
        // organization's name, but keeps the literal text if there is no FirmBean. A null or empty
        // name clears the label.
        if (!TextUtils.isEmpty(orgName)) {
            viewHolder.tv_native_name.setText(orgName);
            if ("全部".equals(orgName)) {
                if (firmBean == null) return;
                viewHolder.tv_native_name.setText(firmBean.orgName);
            }
        } else {
            viewHolder.tv_native_name.setText("");
        }
    }

    private void getData(int iac_id) {
        // The FirmBean check gates every request, including those from setType. The iac_id passed
        // in is sent as it is, with no check.
        if (firmBean == null) {
            return;
        }
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getPartyMemberInfo(iac_id, new HttpOnNextListener<PartyMemberInfoBean>() {
            @Override
            public void onNext(PartyMemberInfoBean result, String method) {
                if (result != null) {
                    viewHolder.sv.setVisibility(View.VISIBLE);
                    viewHolder.dpv_empty.setVisibility(View.GONE);
                    // Concatenating with "" turns each count into text for the label.
                    viewHolder.tv_level.setText("" + result.getCounty());
                    viewHolder.tv_all.setText("" + result.getTotal());
                    viewHolder.tv_native.setText("" + result.getCity());
                    // Assumes the fragment's context is a PartyBranchActivity; any other host
                    // makes this cast throw ClassCastException.
                    PartyBranchActivity activity = (PartyBranchActivity) mContext;
                    activity.setPartyInfo(result.getTotal());
                    final List<PartyMemberInfoBean.LiBean> li = result.getLi();
                    // The adapter is rebuilt on each response around the final li list captured
                    // here, so clicks and rows always match the latest reply. An empty or missing
                    // list hides the ListView but keeps the summary visible.
                    if (null != li && li.size() > 0) {
                        viewHolder.lv.setAdapter(new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return li.size();
                            }

                            @Override
                            public Object getItem(int position) {
                                return li.get(position);
                            }

                            @Override
                            public long getItemId(int position) {
                                return position;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // Standard view recycling: a new row inflates once and stores its
                                // two TextViews in the tag, and reused rows read them back instead
                                // of calling findViewById again.
                                LvViewHolder lvViewHolder = null;
                                if (null == convertView) {
                                    lvViewHolder = new LvViewHolder();
                                    convertView = View.inflate(mContext, R.layout.ngo_item_member_info, null);
                                    lvViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                                    lvViewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                                    convertView.setTag(lvViewHolder);
                                } else {
                                    lvViewHolder = (LvViewHolder) convertView.getTag();
                                }

                                lvViewHolder.tv_name.setText(li.get(position).getIacName());
                                lvViewHolder.tv_count.setText("" + li.get(position).getCount());
                                return convertView;
                            }
                        });
                        viewHolder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Drops clicks that NoDoubleClickUtil reports as repeated, so one
                                // tap does not launch the list twice.
                                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                                    return;
                                }
                                // This is a plain ListView with no position offset, so position
                                // indexes li directly.
                                PartyMemberInfoListActivity.activityLauncher(mContext, li.get(position));
                            }
                        });
                        viewHolder.lv.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.lv.setVisibility(View.GONE);
                    }

                } else {
                    viewHolder.sv.setVisibility(View.GONE);
                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // Failures use the same empty state as a null result; earlier data is hidden, not
                // kept.
                viewHolder.sv.setVisibility(View.GONE);
                viewHolder.dpv_empty.setVisibility(View.VISIBLE);
            }
        }));
    }

    public void setType(long type) {
        // Narrowing cast: a long outside the int range wraps, for example 4294967301 (2^32 + 5)
        // becomes 5.
        this.iaId = (int) type;
        getData(iaId);
    }

    /**
     * Looks up the summary views once from the fragment's root view; initView must run before any
     * other method uses them.
     */
    public static class ViewHolder {
        public View rootView;
        public DefaultPageView dpv_empty;
        public CustomTextView tv_all;
        public CustomTextView tv_native;
        public CustomTextView tv_native_name;
        public CustomTextView tv_level;
        public LinearLayout sv;
        public ListView lv;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.tv_all = (CustomTextView) rootView.findViewById(R.id.tv_all);
            this.tv_native = (CustomTextView) rootView.findViewById(R.id.tv_native);
            this.tv_native_name = (CustomTextView) rootView.findViewById(R.id.tv_native_name);
            this.tv_level = (CustomTextView) rootView.findViewById(R.id.tv_level);
            this.sv = (LinearLayout) rootView.findViewById(R.id.sv);
            this.lv = (ListView) rootView.findViewById(R.id.lv);
        }
    }

    /**
     * Per-row cache stored in each list row's tag by getView.
     */
    public static class LvViewHolder {
        TextView tv_name;
        TextView tv_count;
    }
}
