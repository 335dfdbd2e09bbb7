/*
 * Shows a meeting's sign-up entries on two pages, nty (index 0) and ty (index 1), and lets the
 * user select entries and act on the selection. A FragmentViewPager holds one fragment per page,
 * and tapping a tab header switches page, sets type to 1 or 2 and refreshes the shared "全选"/"取消"
 * button. Callers report each checked or unchecked entry through setSelectData and hand over each
 * page's full list through setData_nty or setData_ty. Each page keeps its own selection map keyed
 * by applyId. Send-SMS and add-label post the current page's selection as a sticky EventBus event
 * and then start the next activity.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.ui.control.fragment.ManagerSignupInfontyFragment;
import com.belnera.meet.ui.control.fragment.ManagerSignupInfotyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理报名信息
 */
public class ManagerSignupInfoActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Built in initView from mRootView, so it is null until initView runs; setSelect and onClick
     * dereference it.
     */
    ViewHolder viewHolder;
    private Fragment[] fragments;
    private String meetId;
    private String branchId;
    private String branchName;
    ManagerSignupInfontyFragment managerSignupInfontyFragment;
    ManagerSignupInfotyFragment managerSignupInfotyFragment;
    /**
     * The last full lists passed to setData_nty and setData_ty, or null before any call; setSelect
     * compares the selection count against their size.
     */
    private ArrayList<ApplyInfo> data_nty;
    private ArrayList<ApplyInfo> data_ty;
    /**
     * Selected entries per page keyed by applyId, so selecting the same applyId twice keeps one
     * entry, with the later object replacing the earlier.
     */
    private HashMap<String, ApplyInfo> applyInfos_nty = new HashMap<>();
    private HashMap<String, ApplyInfo> applyInfos_ty = new HashMap<>();

    /**
     * 1 means the nty page (pager index 0) and any other value means the ty page; it picks which
     * map, list and flag the selection code touches.
     */
    private int type = 1;//默认为不通过
    /**
     * Whether each page is currently all selected; onClick reads it to decide whether the
     * select-all button clears or selects.
     */
    private boolean isSelectAllnty = false;
    private boolean isSelectAllty = false;

    /**
     * Puts meetId, branchId and branchName into the intent under the same keys initView reads
     * back.
     */
    public static void startManagerSingupInfoActivity(Context context, String meetId, String branchId, String branchName) {
        Intent intent = new Intent(context, ManagerSignupInfoActivity.class);
        intent.putExtra("meetId", meetId);
        intent.putExtra("branchId", branchId);
        intent.putExtra("branchName", branchName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managersignupinfo);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        // Any extra missing from the launching intent comes back as null and is passed on to both
        // fragments unchanged.
        meetId = getIntent().getStringExtra("meetId");
        branchId = getIntent().getStringExtra("branchId");
        branchName = getIntent().getStringExtra("branchName");
        viewHolder = new ViewHolder(mRootView);
        managerSignupInfontyFragment = new ManagerSignupInfontyFragment();
        managerSignupInfotyFragment = new ManagerSignupInfotyFragment();
        // One Bundle instance is given to both fragments as their arguments.
        Bundle bundle = new Bundle();
        bundle.putString("meetId", meetId);
        bundle.putString("branchId", branchId);
        bundle.putString("branchName", branchName);
        managerSignupInfontyFragment.setArguments(bundle);
        managerSignupInfotyFragment.setArguments(bundle);
        fragments = new Fragment[]{managerSignupInfontyFragment, managerSignupInfotyFragment};
        viewHolder.viewPager.setCanScroll(false);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // drop the other page's list or checked state.
        viewHolder.viewPager.setOffscreenPageLimit(2);
        viewHolder.viewPager.setCurrentItem(0);
        // The adapter records the instances the pager actually shows, restored ones included, so
        // the fields point at the same fragments the pager shows.
        viewHolder.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                // Any position other than 0 is cast to the ty fragment; this relies on getCount
                // returning 2.
                if (position == 0) {
                    managerSignupInfontyFragment = (ManagerSignupInfontyFragment) fragment;
                } else {
                    managerSignupInfotyFragment = (ManagerSignupInfotyFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // Every listener goes to onClick, which branches on the view id.
        viewHolder.ll_nty.setOnClickListener(this);
        viewHolder.ll_ty.setOnClickListener(this);
        viewHolder.tv_back.setOnClickListener(this);
        viewHolder.ll_allselect.setOnClickListener(this);
        viewHolder.tv_send_sms.setOnClickListener(this);
        viewHolder.tv_add_mark.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Adds the entry to the current page's map when isAdd is true and removes it by applyId
     * otherwise, then re-derives the select-all state. The page is chosen by type, not by the
     * bean, so a call made after a tab switch lands in the newly shown page's map.
     */
    public void setSelectData(ApplyInfo bean, boolean isAdd) {
        if (isAdd) {
            if (type == 1) {
                applyInfos_nty.put(bean.applyId, bean);
            } else {
                applyInfos_ty.put(bean.applyId, bean);
            }
        } else {
            if (type == 1) {
                applyInfos_nty.remove(bean.applyId);
            } else {
                applyInfos_ty.remove(bean.applyId);
            }
        }
        setSelect();
    }

    /**
     * Sets the flag, icon and label for the page chosen by type, so it must run after type changes
     * or either map changes. Example: data_nty holds 3 entries and applyInfos_nty holds those 3,
     * so the flag becomes true and the label reads "取消"; with 2 of 3 selected, or with an empty or
     * null list, it becomes false and reads "全选".
     */
    private void setSelect() {
        if (type == 1) {
            if (data_nty != null) {
                // The non-zero checks stop an empty list with an empty selection (0 == 0) from
                // counting as all selected.
                if ((applyInfos_nty.size() == data_nty.size()) && data_nty.size() != 0 && applyInfos_nty.size() != 0) {
                    isSelectAllnty = true;
                    viewHolder.iv_selectall.setImageResource(R.mipmap.icon_select_all_meet);
                    viewHolder.tv_selectall.setText("取消");
                } else {
                    isSelectAllnty = false;
                    viewHolder.iv_selectall.setImageResource(R.mipmap.all_select);
                    viewHolder.tv_selectall.setText("全选");
                }
            } else {
                isSelectAllnty = false;
                viewHolder.iv_selectall.setImageResource(R.mipmap.all_select);
                viewHolder.tv_selectall.setText("全选");
            }
        } else {
            if (data_ty != null) {
                if ((applyInfos_ty.size() == data_ty.size()) && data_ty.size() != 0 && data_ty.size() != 0) {
                    isSelectAllty = true;
                    viewHolder.iv_selectall.setImageResource(R.mipmap.icon_select_all_meet);
                    viewHolder.tv_selectall.setText("取消");
                } else {
                    isSelectAllty = false;
                    viewHolder.iv_selectall.setImageResource(R.mipmap.all_select);
                    viewHolder.tv_selectall.setText("全选");
                }
            } else {
                isSelectAllty = false;
                viewHolder.iv_selectall.setImageResource(R.mipmap.all_select);
                viewHolder.tv_selectall.setText("全选");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the six ids registered in initView are handled; any other id does nothing.
        int i = v.getId();
        if (i == R.id.tv_back) {
            finish();
        } else if (i == R.id.ll_ty) {
            viewHolder.ll_ty_line.setVisibility(View.VISIBLE);
            viewHolder.ll_nty_line.setVisibility(View.GONE);
            viewHolder.tv_nty.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_ty.setTextColor(Color.parseColor("#303030"));
            viewHolder.viewPager.setCurrentItem(1);
            // type is updated after the page changes so that setSelect redraws the shared button
            // from the ty page's own state.
            type = 2;
            setSelect();
        } else if (i == R.id.ll_nty) {
            viewHolder.ll_ty_line.setVisibility(View.GONE);
            viewHolder.ll_nty_line.setVisibility(View.VISIBLE);
            viewHolder.tv_ty.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_nty.setTextColor(Color.parseColor("#303030"));
            viewHolder.viewPager.setCurrentItem(0);
            type = 1;
            setSelect();
        } else if (i == R.id.ll_allselect) {
            if (type == 1) {//未通过页面的全选
                // Emptying the map before either branch means that after this click the map holds
                // only entries added later through setSelectData.
                applyInfos_nty.clear();
                if (isSelectAllnty) {
                    isSelectAllnty = false;
                    viewHolder.iv_selectall.setImageResource(R.mipmap.all_select);
                    managerSignupInfontyFragment.setUnSelectAll();
                    viewHolder.tv_selectall.setText("全选");
                } else {
                    // The fragment is told to select all even when the list is null or empty; the
                    // flag below only becomes true when data_nty has at least one entry.
                    managerSignupInfontyFragment.setSelectAll();
                    if (data_nty != null && data_nty.size() != 0) {
                        isSelectAllnty = true;
                        viewHolder.tv_selectall.setText("取消");
                    } else {
                        isSelectAllnty = false;
                        viewHolder.tv_selectall.setText("全选");
                    }
                }
            } else {
                applyInfos_ty.clear();
                if (isSelectAllty) {
                    isSelectAllty = false;
                    viewHolder.iv_selectall.setImageResource(R.mipmap.all_select);
                    managerSignupInfotyFragment.setUnSelectAll();
                    viewHolder.tv_selectall.setText("全选");
                } else {
                    managerSignupInfotyFragment.setSelectAll();
                    if (data_ty != null && data_ty.size() != 0) {
                        isSelectAllty = true;
                        viewHolder.tv_selectall.setText("取消");
                    } else {
                        isSelectAllty = false;
                        viewHolder.tv_selectall.setText("全选");
                    }
                }
            }
        } else if (i == R.id.tv_send_sms) {
            // Copies the current page's selected values into a fresh list; an empty selection
            // shows a toast and returns without posting or starting anything.
            ArrayList<ApplyInfo> data = new ArrayList<>();
            if (type == 1) {
                data.addAll(transData(applyInfos_nty));
            } else {
                data.addAll(transData(applyInfos_ty));
            }
            if (data.size() == 0) {
                ToastUtils.showToast("无选中内容");
                return;
            }
            // Posting sticky keeps the list in EventBus after the post, so the activity started
            // next can still receive it when it registers.
            EventBus.getDefault().postSticky(data);
            SendSMSAcivity.startSendSMSActivity(this, meetId);
        } else if (i == R.id.tv_add_mark) {
            ArrayList<ApplyInfo> data_mark = new ArrayList<>();
            if (type == 1) {
                data_mark.addAll(transData(applyInfos_nty));
            } else {
                data_mark.addAll(transData(applyInfos_ty));
            }
            if (data_mark.size() == 0) {
                ToastUtils.showToast("无选中内容");
                return;
            }
            EventBus.getDefault().postSticky(data_mark);
            AddMeetLabelActivity.activityLauncher(this, meetId);
        }
    }

    /**
     * Stores the new list for the nty page and keeps only selections whose applyId still appears
     * in it. Example: selected {A, B} and a new list [B, C] leave {B}, holding the object from the
     * new list, and setSelect then compares 1 with 2 and shows "全选".
     */
    public void setData_nty(ArrayList<ApplyInfo> data) {
        data_nty = data;
        HashMap<String, ApplyInfo> temp_applyInfos_nty = new HashMap<>();
        // A null or empty list leaves the temporary map empty, so every nty selection is dropped.
        if (data_nty != null && data_nty.size() > 0) {
            for (int i = 0; i < data_nty.size(); i++) {
                if (applyInfos_nty.containsKey(data_nty.get(i).applyId)) {
                    temp_applyInfos_nty.put(data_nty.get(i).applyId, data_nty.get(i));
                }
            }
        }
        // The map is cleared and refilled rather than replaced, so the field keeps its same
        // HashMap instance.
        applyInfos_nty.clear();
        applyInfos_nty.putAll(temp_applyInfos_nty);
        // setSelect follows type, so a call made while the ty page is shown updates applyInfos_nty
        // without redrawing the button for it.
        setSelect();
    }

    /**
     * Selected ids found in the new list get the new object. Selected ids not found are removed
     * from the map.
     */
    public void setData_ty(ArrayList<ApplyInfo> data) {
        data_ty = data;
        HashMap<String, ApplyInfo> temp_applyInfos_ty = new HashMap<>();
        if (data_ty != null && data_ty.size() > 0) {
            for (int i = 0; i < data_ty.size(); i++) {
                if (applyInfos_ty.containsKey(data_ty.get(i).applyId)) {
                    temp_applyInfos_ty.put(data_ty.get(i).applyId, data_ty.get(i));
                }
            }
        }
        // A null or empty list clears the whole ty selection, the same way setData_nty does for
        // nty.
        applyInfos_ty.clear();
        applyInfos_ty.putAll(temp_applyInfos_ty);
        setSelect();
    }

    /**
     * Returns the map's values in HashMap iteration order, which need not match the order of the
     * page's list.
     */
    private ArrayList<ApplyInfo> transData(HashMap<String, ApplyInfo> map) {
        ArrayList<ApplyInfo> data = new ArrayList<>();
        Iterator<Map.Entry<String, ApplyInfo>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ApplyInfo> entry = iter.next();
            ApplyInfo val = entry.getValue();
            data.add(val);
        }
        return data;
    }

    /**
     * Looks up each view of activity_managersignupinfo once by id; ll_botm and rootView are looked
     * up but not used in this class.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_back;
        public CustomTextView tv_nty;
        public LinearLayout ll_nty_line;
        public LinearLayout ll_nty;
        public CustomTextView tv_ty;
        public LinearLayout ll_ty_line;
        public LinearLayout ll_ty;
        public ImageView iv_selectall;
        public CustomTextView tv_selectall;
        public LinearLayout ll_allselect;
        public CustomTextView tv_add_mark;
        public CustomTextView tv_send_sms;
        public LinearLayout ll_botm;
        public FragmentViewPager viewPager;

        /**
         * The casts throw ClassCastException if a layout view has another type, and a field stays
         * null if its id is not in the inflated layout.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_back = (CustomTextView) rootView.findViewById(R.id.tv_back);
            this.tv_nty = (CustomTextView) rootView.findViewById(R.id.tv_nty);
            this.ll_nty_line = (LinearLayout) rootView.findViewById(R.id.ll_nty_line);
            this.ll_nty = (LinearLayout) rootView.findViewById(R.id.ll_nty);
            this.tv_ty = (CustomTextView) rootView.findViewById(R.id.tv_ty);
            this.ll_ty_line = (LinearLayout) rootView.findViewById(R.id.ll_ty_line);
            this.ll_ty = (LinearLayout) rootView.findViewById(R.id.ll_ty);
            this.iv_selectall = (ImageView) rootView.findViewById(R.id.iv_selectall);
            this.tv_selectall = (CustomTextView) rootView.findViewById(R.id.tv_selectall);
            this.ll_allselect = (LinearLayout) rootView.findViewById(R.id.ll_allselect);
            this.tv_add_mark = (CustomTextView) rootView.findViewById(R.id.tv_add_mark);
            this.tv_send_sms = (CustomTextView) rootView.findViewById(R.id.tv_send_sms);
            this.ll_botm = (LinearLayout) rootView.findViewById(R.id.ll_botm);
            this.viewPager = (FragmentViewPager) rootView.findViewById(R.id.viewPager);
        }
    }
}
