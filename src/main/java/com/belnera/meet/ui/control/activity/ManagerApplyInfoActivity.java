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
import com.belnera.component.widget.dialog.CustomPopwindow;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.ui.control.fragment.ManagerApplyInfontyFragment;
import com.belnera.meet.ui.control.fragment.ManagerApplyInfotyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理报名信息
 */
public class ManagerApplyInfoActivity extends BaseCommonActivity implements View.OnClickListener {

    ViewHolder viewHolder;
    private String meetId;
    private String branchId;
    private ArrayList<ApplyInfo> data_nty;
    private ArrayList<ApplyInfo> data_ty;

    /**
     * Selected entries for each tab, keyed by applyId. They are kept separately, so switching tabs
     * does not lose the other tab's selection.
     */
    private HashMap<String, ApplyInfo> applyInfos_nty = new HashMap<>();
    private HashMap<String, ApplyInfo> applyInfos_ty = new HashMap<>();
    /**
     * 1 means the not-agreed tab (page 0, applyInfos_nty), 2 means the agreed tab (page 1,
     * applyInfos_ty). Every selection and batch action branches on this value.
     */
    private int type = 1;//1未同意2 通过

    ManagerApplyInfontyFragment managerApplyInfontyFragment;
    ManagerApplyInfotyFragment managerApplyInfotyFragment;
    private Fragment[] fragments;

    private boolean isSelectAllnty = false;
    private boolean isSelectAllty = false;

    /**
     * Both ids are passed as extras and read back in initView. A missing extra yields null there.
     */
    public static void startManagerSingupInfoActivity(Context context, String meetId, String branchId) {
        Intent intent = new Intent(context, ManagerApplyInfoActivity.class);
        intent.putExtra("meetId", meetId);
        intent.putExtra("branchId", branchId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managerapplyinfo);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        meetId = getIntent().getStringExtra("meetId");
        branchId = getIntent().getStringExtra("branchId");
        viewHolder = new ViewHolder(mRootView);
        managerApplyInfontyFragment = new ManagerApplyInfontyFragment();
        managerApplyInfotyFragment = new ManagerApplyInfotyFragment();

        // One Bundle is shared by both fragments. Both receive the same meetId and branchId.
        Bundle bundle = new Bundle();
        bundle.putString("meetId", meetId);
        bundle.putString("branchId", branchId);
        managerApplyInfontyFragment.setArguments(bundle);
        managerApplyInfotyFragment.setArguments(bundle);
        fragments = new Fragment[]{managerApplyInfontyFragment, managerApplyInfotyFragment};
        // Paging only happens through the tab clicks below. That keeps type and the header in step
        // with the visible page.
        viewHolder.viewPager.setCanScroll(false);
        // With two pages, a limit of 2 keeps both fragments alive, so neither list or its checks
        // is rebuilt when tabs switch.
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
                if (position == 0) {
                    managerApplyInfontyFragment = (ManagerApplyInfontyFragment) fragment;
                } else {
                    managerApplyInfotyFragment = (ManagerApplyInfotyFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewHolder.tv_examine.setOnClickListener(this);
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
     * Called for each checkbox change. Which map is changed depends on the tab that is showing
     * (type), not on the bean. Since entries are keyed by applyId, adding the same applyId twice
     * keeps a single entry.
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

    private void setSelect() {
        if (type == 1) {
            // Shows "取消" only when every loaded row is selected. Because the map is keyed by
            // applyId, this compares the count of distinct selected ids with the list size. An
            // empty or missing list always falls back to "全选".
            if (data_nty != null && applyInfos_nty.size() == data_nty.size() && data_nty.size() != 0 && applyInfos_nty.size() != 0) {
                isSelectAllnty = true;
                viewHolder.iv_selectall.setImageResource(R.mipmap.icon_select_all_meet);
                viewHolder.tv_selectall.setText("取消");
            } else {
                isSelectAllnty = false;
                viewHolder.iv_selectall.setImageResource(R.mipmap.all_select);
                viewHolder.tv_selectall.setText("全选");
            }
        } else {
            if (data_ty != null && applyInfos_ty.size() == data_ty.size() && data_ty.size() != 0 && data_ty.size() != 0) {
                isSelectAllty = true;
                viewHolder.iv_selectall.setImageResource(R.mipmap.icon_select_all_meet);
                viewHolder.tv_selectall.setText("取消");
            } else {
                isSelectAllty = false;
                viewHolder.iv_selectall.setImageResource(R.mipmap.all_select);
                viewHolder.tv_selectall.setText("全选");
            }
        }
    }

    private void batchManager() {
        DialogUtils.createPopwindow(mContext, "将对已选项目进行以下操作", "取消",
                new CustomPopwindow.OnBtnClickListener("确认参会") {

                    @Override
                    public void onClick(CustomPopwindow popwindow, View view) {
                        // Checked again at click time because the popup stays open while the
                        // selection can still change.
                        if (applyInfos_nty.size() == 0) {
                            ToastUtils.showToast("无选中内容");
                            return;
                        }
                        // The list is posted sticky before the next screen starts, so that screen
                        // can read it after it subscribes. Both buttons act on the not-agreed
                        // selection only.
                        EventBus.getDefault().postSticky(transData(applyInfos_nty));
                        AgreeActivity.startAgreeActivity(ManagerApplyInfoActivity.this, meetId);
                    }
                }, new CustomPopwindow.OnBtnClickListener("取消参会") {

                    @Override
                    public void onClick(CustomPopwindow popwindow, View view) {

                        if (applyInfos_nty.size() == 0) {
                            ToastUtils.showToast("无选中内容");
                            return;
                        }
                        EventBus.getDefault().postSticky(transData(applyInfos_nty));
                        RefuseActivity.startRefuseActivity(ManagerApplyInfoActivity.this, meetId);
                    }
                }).showAtBottom(mRootView);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_back) {
            finish();
        } else if (i == R.id.tv_examine) {
            // tv_examine is visible only on the not-agreed tab (see the ll_ty and ll_nty
            // branches), so only that selection is checked here.
            if (applyInfos_nty.size() == 0) {
                ToastUtils.showToast("无选中内容");
                return;
            }
            batchManager();
        } else if (i == R.id.ll_ty) {
            viewHolder.ll_ty_line.setVisibility(View.VISIBLE);
            viewHolder.ll_nty_line.setVisibility(View.GONE);
            viewHolder.tv_nty.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_ty.setTextColor(Color.parseColor("#303030"));
            viewHolder.viewPager.setCurrentItem(1);
            type = 2;
            viewHolder.tv_examine.setVisibility(View.GONE);
            // The button text differs per tab, but both tabs open the same label screen with their
            // own selection.
            viewHolder.tv_add_mark.setText("设置参会人类别");
            setSelect();
        } else if (i == R.id.ll_nty) {
            viewHolder.ll_ty_line.setVisibility(View.GONE);
            viewHolder.ll_nty_line.setVisibility(View.VISIBLE);
            viewHolder.tv_ty.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_nty.setTextColor(Color.parseColor("#303030"));
            viewHolder.viewPager.setCurrentItem(0);
            type = 1;
            viewHolder.tv_examine.setVisibility(View.VISIBLE);
            viewHolder.tv_add_mark.setText("参会人类别");
            setSelect();
        } else if (i == R.id.ll_allselect) {
            // The selection map for the current tab is emptied whether the toggle selects or
            // deselects. The label and flag then follow the loaded list: with no rows, "select
            // all" still leaves the "全选" state.
            if (type == 1) {
                applyInfos_nty.clear();
                if (isSelectAllnty) {
                    isSelectAllnty = false;
                    viewHolder.iv_selectall.setImageResource(R.mipmap.all_select);
                    managerApplyInfontyFragment.setUnSelectAll();
                    viewHolder.tv_selectall.setText("全选");
                } else {
                    managerApplyInfontyFragment.setSelectAll();
                    if (data_nty == null || data_nty.size() == 0) {
                        isSelectAllnty = false;
                        viewHolder.tv_selectall.setText("全选");
                    } else {
                        isSelectAllnty = true;
                        viewHolder.tv_selectall.setText("取消");
                    }
                }
            } else {
                applyInfos_ty.clear();
                if (isSelectAllty) {
                    isSelectAllty = false;
                    viewHolder.iv_selectall.setImageResource(R.mipmap.all_select);
                    managerApplyInfotyFragment.setUnSelectAll();
                    viewHolder.tv_selectall.setText("全选");
                } else {
                    managerApplyInfotyFragment.setSelectAll();
                    if (data_ty == null || data_ty.size() == 0) {
                        isSelectAllty = false;
                        viewHolder.tv_selectall.setText("全选");
                    } else {
                        isSelectAllty = true;
                        viewHolder.tv_selectall.setText("取消");
                    }
                }
            }

        } else if (i == R.id.tv_send_sms) {
            // Copies the selection of the visible tab. An empty selection shows a toast and
            // nothing is sent.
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
            // Sticky, so SendSMSAcivity can pick up the list once it registers.
            EventBus.getDefault().postSticky(data);
            SendSMSAcivity.startSendSMSActivity(ManagerApplyInfoActivity.this, meetId);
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
            // Sticky, so AddMeetLabelActivity can pick up the list once it registers.
            EventBus.getDefault().postSticky(data_mark);
            AddMeetLabelActivity.activityLauncher(ManagerApplyInfoActivity.this, meetId);
        }
    }

    /**
     * Looks up the views of activity_managerapplyinfo once, so the handlers can reach them by
     * field.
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
        public CustomTextView tv_examine;
        public CustomTextView tv_add_mark;
        public CustomTextView tv_send_sms;
        public LinearLayout ll_botm;
        public FragmentViewPager viewPager;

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
            this.tv_examine = (CustomTextView) rootView.findViewById(R.id.tv_examine);
            this.tv_add_mark = (CustomTextView) rootView.findViewById(R.id.tv_add_mark);
            this.tv_send_sms = (CustomTextView) rootView.findViewById(R.id.tv_send_sms);
            this.ll_botm = (LinearLayout) rootView.findViewById(R.id.ll_botm);
            this.viewPager = (FragmentViewPager) rootView.findViewById(R.id.viewPager);
        }

    }

    public void setData_nty(ArrayList<ApplyInfo> data) {
        data_nty = data;
        // Keeps only the previously selected entries whose applyId is still in the new list,
        // swapping in the new ApplyInfo objects. For example, if ids {a, b} were selected and the
        // reloaded list holds b and c, the selection becomes {b}. A null or empty list empties the
        // selection.
        HashMap<String, ApplyInfo> temp_applyInfos_nty = new HashMap<>();
        if (data_nty != null && data_nty.size() > 0) {
            for (int i = 0; i < data_nty.size(); i++) {
                if (applyInfos_nty.containsKey(data_nty.get(i).applyId)) {
                    temp_applyInfos_nty.put(data_nty.get(i).applyId, data_nty.get(i));
                }
            }
        }
        applyInfos_nty.clear();
        applyInfos_nty.putAll(temp_applyInfos_nty);
        setSelect();
    }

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
        applyInfos_ty.clear();
        applyInfos_ty.putAll(temp_applyInfos_ty);
        setSelect();
    }

    /**
     * Flattens a selection map into a list. Order follows HashMap iteration, not the order of rows
     * on screen. An empty map gives an empty list.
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
}
