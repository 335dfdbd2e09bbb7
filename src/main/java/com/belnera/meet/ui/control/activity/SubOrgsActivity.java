/*
 * Lets the user pick organizations from a tree that is expanded one level at a time below a root
 * organization. The caller passes the root id as innerFirmId, and a sticky CheckOrgEvent supplies
 * previously selected ids and the callback. Each fetched child list is cached in hashMap under its
 * parent id, and notifyData flattens that cache depth-first into data, which backs the list
 * adapter. Tapping a node that has sub-organizations fetches its children, or collapses it through
 * delData if they are cached. A header row toggles the root itself, and OK hands select_data to
 * the callback.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belnera.component.BaseApplication;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.SubOrgBean;
import com.belnera.meet.net.meet.bean.SubOrgListBean;
import com.belnera.meet.ui.control.adapter.MeetSubOrgsAdapter;
import com.belnera.meet.ui.util.CheckOrgEvent;
import com.belnera.meet.ui.util.SelectOrgCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 下属公司
 */
public class SubOrgsActivity extends BaseCommonActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    private MeetSubOrgsAdapter adapter;
    ImageView iv_check;
    private SelectOrgCallBack callBack;
    /**
     * Ids of the selected organizations, read by the header check icon, the adapter and the
     * callback.
     */
    public HashSet<String> select_data = new HashSet<>();
    /**
     * Visible rows in display order, always rebuilt from scratch by clearing and then calling
     * notifyData.
     */
    private ArrayList<SubOrgBean> data = new ArrayList<>();
    /**
     * Parent id mapped to its fetched children; a key being present is what marks a node as
     * expanded.
     */
    public HashMap<String, ArrayList<SubOrgBean>> hashMap = new HashMap<>();
    /**
     * firmId mapped to the bean for each loaded child, added in getData and pruned in delImpl.
     */
    public HashMap<String, SubOrgBean> curhashMap = new HashMap<>();
    private String innerFirmId;


    public static void activityLauncher(Context activity, String innerFirmId) {
        activity.startActivity(new Intent(activity, SubOrgsActivity.class).putExtra("innerFirmId", innerFirmId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meet_activity_suborgs);
    }

    @Override
    protected void initView() {

        innerFirmId = getIntent().getStringExtra("innerFirmId");


        viewHolder = new ViewHolder(mRootView);

        viewHolder.tv_ok.setOnClickListener(this);
        viewHolder.tv_reset.setOnClickListener(this);

        viewHolder.ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.meet_item_mainorg, null);
        LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        LinearLayout ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
        iv_check = (ImageView) view.findViewById(R.id.iv_check);

        CustomTextView tv_title = (CustomTextView) view.findViewById(R.id.tv_title);
        tv_title.setText("当前组织");

        // The icon reflects whatever select_data holds at this moment; later changes come only
        // from the tap handler below.
        if (select_data.contains(innerFirmId)) {
            iv_check.setImageResource(R.mipmap.icon_select_all_meet);
        } else {
            iv_check.setImageResource(R.mipmap.all_select);
        }

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_data.contains(innerFirmId)) {
                    select_data.remove(innerFirmId);
                    iv_check.setImageResource(R.mipmap.all_select);
                } else {
                    select_data.add(innerFirmId);

                    iv_check.setImageResource(R.mipmap.icon_select_all_meet);
                }
            }
        });


        // The header occupies list position 0, which is why item clicks subtract one to index
        // data.
        viewHolder.list_members.addHeaderView(view);

        adapter = new MeetSubOrgsAdapter(this);
        viewHolder.list_members.setAdapter(adapter);
        adapter.setData(data);

        viewHolder.list_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 maps to data index 0, the first organization row.
                SubOrgBean item = data.get(position - 1);
                // Rows without sub-organizations ignore taps; for the others, a cached child list
                // means collapse and no cache means fetch.
                if (item.haveSubFirm == 1) {
                    if (hashMap.containsKey(item.firmId)) {
                        delData(item.firmId);
                    } else {
                        getData(item.firmId);
                    }
                }
            }
        });
    }


    @Override
    protected void initData() {
        getData(innerFirmId);
    }

    private void getData(final String orgId) {

        // An empty or null id sends no request.
        if (TextUtils.isEmpty(orgId)) return;
        MeetApiImp api = new MeetApiImp(this);

        BaseApplication.getHttpManager().executNetworkRequests(api.getSubOrg(orgId, true, new HttpOnNextListener<SubOrgListBean>() {
            @Override
            public void onNext(SubOrgListBean subOrgListBean, String method) {

                if (subOrgListBean != null) {
                    List<SubOrgBean> data = subOrgListBean.firmList;
                    // An empty child list returns before any state changes, so the parent is not
                    // cached and a later tap requests it again.
                    if (data == null || data.size() <= 0) return;

                    // notifyData only appends, so the old rows must be cleared before the rebuild.
                    SubOrgsActivity.this.data.clear();

                    for (SubOrgBean item : data) {
                        curhashMap.put(item.firmId, item);
                    }


                    // The cast requires firmList to be an ArrayList at runtime.
                    hashMap.put(orgId, (ArrayList<SubOrgBean>) data);

                    // The rebuild always starts from the root, so new children land directly under
                    // their parent at any depth.
                    notifyData(innerFirmId);

                    adapter.setData(SubOrgsActivity.this.data);
                    adapter.setSelectData(select_data);
                }
            }

            @Override
            public void onError(String code, Throwable throwable, String method) {

            }
        }));

    }

    private void notifyData(String orgId) {
        // Pre-order walk: if root R has children [A, B] and A has cached children [A1], data
        // becomes A, A1, B. Recursion stops at nodes with no cached list.
        ArrayList<SubOrgBean> data = hashMap.get(orgId);
        if (data != null && data.size() > 0) {
            for (SubOrgBean bean : data) {
                this.data.add(bean);

                notifyData(bean.firmId);
            }
        }
    }


    /**
     * Collapses orgId: prunes its cached subtree, then rebuilds the flat rows from the root.
     */
    public void delData(String orgId) {
        data.clear();

        delImpl(orgId);

        notifyData(innerFirmId);

        adapter.setData(data);

    }

    /**
     * Drops the cached lists of deptId and every expanded descendant, so expanding again fetches
     * each level anew. select_data is not touched, so selections on hidden rows survive.
     */
    private void delImpl(String deptId) {
        ArrayList<SubOrgBean> data = hashMap.get(deptId);
        if (data != null && data.size() > 0) {
            hashMap.remove(deptId);

            for (SubOrgBean bean : data) {
                curhashMap.remove(bean.firmId);
                delImpl(bean.firmId);
            }
        }
    }

    private void updateData() {


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            // callBack is assigned only by the CheckOrgEvent handler, so that event must have been
            // received before OK is tapped.
            callBack.onSelectData(select_data);
            finish();
        } else if (id == R.id.tv_reset) {
            // Reset clears all selections, including the root, and resets the header icon to
            // match.
            select_data.clear();
            iv_check.setImageResource(R.mipmap.all_select);
            adapter.setSelectData(select_data);
        }
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_left;
        public CustomTextView tv_title;
        public CustomTextView tv_reset;
        public CustomTextView tv_ok;
        public LinearLayout ll_botm;
        public ListView list_members;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_left = (LinearLayout) rootView.findViewById(R.id.ll_left);
            this.tv_title = (CustomTextView) rootView.findViewById(R.id.tv_title);
            this.tv_reset = (CustomTextView) rootView.findViewById(R.id.tv_reset);
            this.tv_ok = (CustomTextView) rootView.findViewById(R.id.tv_ok);
            this.ll_botm = (LinearLayout) rootView.findViewById(R.id.ll_botm);
            this.list_members = (ListView) rootView.findViewById(R.id.list_members);
        }
    }


    /**
     * Sticky delivery on the main thread; addAll merges the passed ids into any already held, and
     * removing the event keeps it from being delivered again to a later subscriber.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckOrgEvent event) {
        callBack = event.getCallBack();
        select_data.addAll(event.getData());
        EventBus.getDefault().removeStickyEvent(event);
    }

}
