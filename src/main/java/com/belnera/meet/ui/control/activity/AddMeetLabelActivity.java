/*
 * Lets the user attach labels to, or remove them from, the attendees of a meeting; the attendees
 * arrive as a sticky EventBus list. The screen has two chip areas: a pool of every label fetched
 * for the meeting, and a row of the labels currently applied. Both are indexed by labelId, with
 * pool chips in allLabels and applied chips in selectedLabels, and a pool chip's selected state
 * mirrors whether its id is in selectedLabels. addLabel and delLabel change the maps and views
 * only after their request succeeds, then post a ManagerMeetEvent.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbedor.baseinfo.database.entity.LabelBean;
import com.dalbedor.baseinfo.database.entity.LabelListBean;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.apputils.HideSoftKeyBoard;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.LineBreakLayout;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.ui.event.ManagerMeetEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddMeetLabelActivity extends BaseCommonActivity {

    /**
     * Built from mRootView in initView; the click and network callbacks all assume it is already
     * set.
     */
    ViewHolder viewHolder;

    /**
     * Keyed by labelId, holding the white chip in the applied row. Its ids decide which pool chips
     * start selected, and its chip texts are what addLabel checks a new name against.
     */
    private HashMap<Long, TextView> selectedLabels = new HashMap<>();//已添加的类别标签
    /**
     * Keyed by labelId, holding the chip in the pool row. Pool clicks read this chip's isSelected
     * to choose between adding and removing, and delLabel gets this chip so it can be deselected.
     */
    private HashMap<Long, TextView> allLabels = new HashMap<>();//全部类别的缓存
    private String meetId;
    /**
     * Set only by the sticky event handler and stays null if no list was posted, in which case
     * addLabel refuses with a toast.
     */
    private ArrayList<ApplyInfo> applyInfoList;

    /**
     * Only the meeting id travels in the intent; the attendee list has to be posted separately as
     * a sticky ArrayList<ApplyInfo>.
     */
    public static void activityLauncher(Context context, String meetId) {
        context.startActivity(new Intent(context, AddMeetLabelActivity.class)
                .putExtra("meetId", meetId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_add_label);
    }

    @Override
    protected void initView() {
        getTitleBarViewHolder().setTitleText("设置参会人类别");
        getTitleBarViewHolder().addTitleBarBackBtn(mContext);
        viewHolder = new ViewHolder(mRootView);

        // Both chip rows wrap onto new lines and align from the start instead of centring.
        viewHolder.lbl_labels.setAutoBreakLine(true);
        viewHolder.lbl_labels.setCenterInParent(false);
        viewHolder.lbl_selected_label.setAutoBreakLine(true);
        viewHolder.lbl_selected_label.setCenterInParent(false);

        viewHolder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A typed label goes in with labelId 0, and addLabel also uses that 0 to know it
                // should clear the input after success.
                addLabel(0, viewHolder.et_label.getText().toString().trim());
            }
        });
        // Hides the keyboard while the content is being dragged; returning false leaves the event
        // to the ScrollView, so scrolling still works.
        viewHolder.sv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    HideSoftKeyBoard.hideSoftKeyboard(mContext);
                }
                return false;
            }
        });
        // Runs after viewHolder exists; labels are echoed only if the sticky attendee list was
        // delivered before this point.
        initLabel();
    }

    //初始化：选中的类别标签
    private void initLabel() {
        // Only a single attendee's existing labels are echoed. With none or several attendees the
        // applied row starts empty, and only labels added on this screen appear in it.
        if (applyInfoList != null && applyInfoList.size() == 1) {//单个参会人设置类别才会回显
            ApplyInfo applyInfo = applyInfoList.get(0);
            ArrayList<LabelBean> label = applyInfo.label;
            if (label == null || label.size() == 0) {
                return;
            }
            for (final LabelBean labelBean : label) {
                // Applied chips carry the same LabelBean tag as pool chips, so a chip can be
                // matched back to its label.
                TextView labelView = createSelectedLabels(labelBean);
                labelView.setTag(labelBean);
                labelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The pool view, when loaded, is deselected. The labelId passed here
                        // is what delLabel uses to find and drop this chip.
                        delLabel(labelBean.labelId, allLabels.get(labelBean.labelId));
                    }
                });
                viewHolder.lbl_selected_label.addView(labelView);
                // Registering the id here is what makes the matching pool chip start selected when
                // initData builds the pool.
                selectedLabels.put(labelBean.labelId, labelView);
            }
        }
    }

    //获取 选中的 参会人集合
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(ArrayList<ApplyInfo> tempApplyInfoList) {
        this.applyInfoList = tempApplyInfoList;
        // Removing the sticky event after taking it means a later subscriber to this type does not
        // receive the same list again.
        EventBus.getDefault().removeStickyEvent(tempApplyInfoList);
    }

    @Override
    protected void initData() {
        meetId = getIntent().getStringExtra("meetId");
        HttpOnNextListener<LabelListBean> httpOnNextListener = new HttpOnNextListener<LabelListBean>() {
            @Override
            public void onNext(LabelListBean labelListBean, String serviceName) {
                // A null response, a null list or an empty list all hide the pool section.
                if (labelListBean != null && labelListBean.label != null && labelListBean.label.size() > 0) {//显示全部类别
                    viewHolder.ll_all_label.setVisibility(View.VISIBLE);
                    // Clears old pool chips from the layout before rebuilding; allLabels entries
                    // with the same ids are overwritten as the new chips are added.
                    viewHolder.lbl_labels.removeAllViews();
                    //初始化所有类别
                    for (final LabelBean labelBean : labelListBean.label) {
                        TextView labelView = createPoolLabels(labelBean);
                        // Starts a pool chip selected if its id is already applied. For example, a
                        // single attendee who already carries label 7 sees pool chip 7
                        // highlighted.
                        labelView.setSelected(selectedLabels.containsKey(labelBean.labelId));
                        addLabelToPool(labelView);
                    }
                } else {
                    viewHolder.ll_all_label.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String code, Throwable throwable, String serviceName) {

            }
        };
        // onError is empty, so a failed load leaves the pool section as the layout defines it.
        executNetworkRequests(new MeetApiImp(mContext).getMeetLabels(meetId, 0, 100000, httpOnNextListener));
    }

    //添加 参会人类别
    private void addLabel(final long labelId, final String labelName) {
        // Input from the add button is trimmed before it reaches here, so a name made only of
        // spaces stops here.
        if (TextUtils.isEmpty(labelName)) {
            ToastUtils.showToast("请输入类别名称");
            return;
        }
        // A duplicate is an exact text match among applied chips only. With "VIP" applied, typing
        // " VIP " trims to "VIP" and stops here with no request; a name found only in the pool
        // passes.
        if (selectedLabels.size() > 0) {
            Collection<TextView> values = selectedLabels.values();
            for (TextView value : values) {
                if (value != null && labelName.equals(value.getText().toString())) {
                    ToastUtils.showToast("添加类别已存在");
                    return;
                }
            }
        }
        // Checked after the name checks, so a blank name reports the name problem first.
        if (applyInfoList == null) {
            ToastUtils.showToast("请选择参会人");
            return;
        }
        // Null entries are skipped, and the request carries the applyId of each remaining
        // attendee.
        ArrayList<String> memberIdList = new ArrayList<>();
        for (ApplyInfo applyInfo : applyInfoList) {
            if (applyInfo != null) {
                memberIdList.add(applyInfo.applyId);
            }
        }
        HttpOnNextListener<LabelBean> httpOnNextListener = new HttpOnNextListener<LabelBean>() {
            @Override
            public void onNext(final LabelBean labelResultBean, String serviceName) {
                //1.类别标签 是否重复，如果不重复 则添加到全部类别
                if (labelResultBean != null && allLabels.containsKey(labelResultBean.labelId)) {
                    allLabels.get(labelResultBean.labelId).setSelected(true);
                } else if (labelResultBean != null) {
                    viewHolder.et_label.setText("");
                    TextView labelView = createPoolLabels(labelResultBean);
                    labelView.setSelected(true);
                    addLabelToPool(labelView);
                }
                //2.是否需要添加到已选类别
                if (labelResultBean != null && !selectedLabels.containsKey(labelResultBean.labelId)) {
                    TextView labelView = createSelectedLabels(labelResultBean);
                    labelView.setTag(labelResultBean);
                    labelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Looks up the pool chip by id at click time; it is null if the pool
                            // has no such label, and delLabel checks for that.
                            delLabel(labelResultBean.labelId, allLabels.get(labelResultBean.labelId));
                        }
                    });
                    viewHolder.lbl_selected_label.addView(labelView);
                    selectedLabels.put(labelResultBean.labelId, labelView);
                }
                // Only typed labels (id 0) clear the input here, even when the returned id was
                // already in the pool; a pool tap leaves the text being typed.
                if (labelId == 0) {
                    viewHolder.et_label.setText("");
                }
                //3.操作成功
                viewHolder.ll_all_label.setVisibility(View.VISIBLE);
                // Posts the same event type that AddRecoderActivity posts, here with empty
                // content.
                EventBus.getDefault().post(new ManagerMeetEvent(ManagerMeetEvent.ADD_RECORD_TYPE, ""));
            }

            @Override
            public void onError(String code, Throwable throwable, String serviceName) {

            }
        };
        executNetworkRequests(new MeetApiImp(mContext).membersAddLabel(
                BaseApplication.getInstance().getInnerFirmId(), meetId, memberIdList, labelId, labelName, httpOnNextListener));
    }

    //所有类别的点击事件
    private void addLabelToPool(final TextView labelView) {
        //点击作用：选中 or 取消选中
        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag set by createPoolLabels gives the label, and its selected state is read
                // from allLabels by id. A selected chip is removed; an unselected one is added
                // with its own id and name.
                LabelBean tempClickLabelBean = (LabelBean) labelView.getTag();
                if (tempClickLabelBean != null) {
                    if (allLabels.get(tempClickLabelBean.labelId).isSelected()) {
                        delLabel(tempClickLabelBean.labelId, allLabels.get(tempClickLabelBean.labelId));
                    } else {
                        addLabel(tempClickLabelBean.labelId, tempClickLabelBean.labelName);
                    }
                }
            }
        });

        // Keys the chip by its tag's labelId, so the chip must already carry its LabelBean, as
        // createPoolLabels ensures.
        allLabels.put(((LabelBean) labelView.getTag()).labelId, labelView);
        viewHolder.lbl_labels.addView(labelView);
    }

    //删除 参会人类别
    private void delLabel(final long labelId, final TextView labelView) {
        // Removes the label from the same set of attendees that addLabel writes to.
        ArrayList<String> memberIdList = new ArrayList<>();
        for (ApplyInfo applyInfo : applyInfoList) {
            if (applyInfo != null) {
                memberIdList.add(applyInfo.applyId);
            }
        }
        HttpOnNextListener httpOnNextListener = new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result, String serviceName) {
                // labelView is the pool chip and may be null. The applied chip is then found by
                // labelId and dropped from both the row and selectedLabels, which keeps the two
                // maps in step.
                if (labelView != null) {
                    labelView.setSelected(false);
                }
                View view = selectedLabels.get(labelId);
                viewHolder.lbl_selected_label.removeView(view);
                selectedLabels.remove(labelId);
                EventBus.getDefault().post(new ManagerMeetEvent(ManagerMeetEvent.ADD_RECORD_TYPE, ""));
            }

            @Override
            public void onError(String code, Throwable throwable, String serviceName) {

            }
        };

        executNetworkRequests(new MeetApiImp(mContext)
                .deleteApplyerLabel(BaseApplication.getInstance().getInnerFirmId(), meetId, memberIdList, labelId, httpOnNextListener));
    }

    @NonNull
    private TextView createPoolLabels(LabelBean labelBean) {
        // Both chip builders share the same sizing: 6dp padding, 5dp right, top and bottom
        // margins, 12sp text and a 40dp minimum width.
        int padding = DensityUtil.dp2px(6);
        int margin = DensityUtil.dp2px(5);
        TextView child = new CustomTextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        child.setLayoutParams(params);
        child.setTextSize(12);
        child.setText(labelBean.labelName);
        // Pool chips use selector resources for text and background, so setSelected alone switches
        // their look between applied and not applied.
        child.setTextColor(getResources().getColorStateList(R.color.selector_label_text));
        child.setMinWidth(DensityUtil.dp2px(40));
        child.setBackgroundResource(R.drawable.selector_label_bg);
        child.setTag(labelBean);
        child.setGravity(Gravity.CENTER);
        child.setPadding(padding, padding, padding, padding);
        return child;
    }

    @NonNull
    private TextView createSelectedLabels(LabelBean labelBean) {
        int padding = DensityUtil.dp2px(6);
        int margin = DensityUtil.dp2px(5);
        TextView child = new CustomTextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        child.setLayoutParams(params);
        // Applied chips use fixed white text on a plain shape background, so their look does not
        // depend on selection.
        child.setTextColor(Color.WHITE);
        child.setTextSize(12);
        child.setGravity(Gravity.CENTER);
        child.setMinWidth(DensityUtil.dp2px(40));
        child.setText(labelBean.labelName);
        child.setBackgroundResource(R.drawable.shape_add_label_bg);
        child.setTag(labelBean);
        child.setPadding(padding, padding, padding, padding);
        return child;
    }

    /**
     * Holds views found by id; lbl_selected_label is bound to R.id.lbl_added_label.
     */
    public class ViewHolder {
        public View rootView;
        public LineBreakLayout lbl_selected_label;
        public EditText et_label;
        public CustomTextView tv_add;
        public LineBreakLayout lbl_labels;
        public ScrollView sv_content;
        public LinearLayout ll_all_label;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.lbl_selected_label = (LineBreakLayout) rootView.findViewById(R.id.lbl_added_label);
            this.et_label = (EditText) rootView.findViewById(R.id.et_label);
            this.tv_add = (CustomTextView) rootView.findViewById(R.id.tv_add);
            this.lbl_labels = (LineBreakLayout) rootView.findViewById(R.id.lbl_labels);
            this.sv_content = (ScrollView) rootView.findViewById(R.id.sv_content);
            this.ll_all_label = (LinearLayout) rootView.findViewById(R.id.ll_all_label);
        }

    }

}
