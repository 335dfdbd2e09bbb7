/*
 * Offers calling or texting a member's numbers. more() opens a small dropdown next to a row view.
 * Its two choices reach call(), which acts on the member's orgInfoVoList. With one entry it dials
 * or texts that number directly through IntentUtils. With several it opens a bottom popup that
 * lists them through CallAdapter, and with none it shows a toast. callPopu() anchors the popup to
 * the activity's root view, so the context passed in must be a BaseCommonActivity whenever a
 * member has more than one number.
 */
package com.belnera.dalbedor.sh.member.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.work.ui.SupportPopupWindow;
import com.belnera.dalbedor.sh.member.net.entity.MemberBean;
import com.belnera.dalbedor.sh.member.net.entity.OrgInfoVoListBean;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class ShCallUtils {

    public static void more(MemberBean bean, View iv, Context mContext) {
        View inflate = View.inflate(mContext, R.layout.layout_pop_call, null);
        LinearLayout ll_mobile = (LinearLayout) inflate.findViewById(R.id.ll_mobile);
        LinearLayout ll_sms = (LinearLayout) inflate.findViewById(R.id.ll_sms);
        // Fixed at 110 by 90 dp, converted to pixels for the popup size.
        final PopupWindow popupWindow = new SupportPopupWindow(inflate, DensityUtil.dp2px(110), DensityUtil.dp2px(90));
        //初始化内容，设置背景和宽高
        popupWindow.setBackgroundDrawable(new AnimationDrawable());
        //点击外部关闭，设置可以获取焦点 必然后点失败
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ll_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both choices dismiss the dropdown after starting the action.
                call(bean, 1, mContext);
                popupWindow.dismiss();
            }
        });
        ll_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(bean, 2, mContext);
                popupWindow.dismiss();
            }
        });
        //通过获取条目上的图片的位置来计算pop的尺寸的位置在哪里
        popupWindow.showAsDropDown(iv, 100, 0);
    }

    /**
     * handlerType==1 电话  handlerType==2  短信
     */
    private static void call(MemberBean bean, int handlerType, Context mContext) {
        ArrayList<OrgInfoVoListBean> orgInfoVoList = bean.orgInfoVoList;
        // A null or empty list shows the no-number toast. One entry acts directly, and two or more
        // open the picker.
        if (orgInfoVoList != null && orgInfoVoList.size() > 0) {
            if (orgInfoVoList.size() == 1) {
                // Any handlerType other than 2 places a call.
                if (handlerType == 2) {
                    IntentUtils.sendSms(mContext, orgInfoVoList.get(0).mobileNo);
                } else
                    IntentUtils.startSystemCall(mContext, orgInfoVoList.get(0).mobileNo);
            } else {
                callPopu(orgInfoVoList, handlerType, mContext);
            }

        } else {
            ToastUtils.showToast("无电话号码");
        }
    }

    private static void callPopu(ArrayList<OrgInfoVoListBean> mobileNos, int handlerType, Context mContext) {
        View popView = View.inflate(mContext, R.layout.item_call, null);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
        // Spans the full screen width and is 417 dp tall.
        final PopupWindow popWindow = new PopupWindow(popView, width, DensityUtil.dp2px(417));
        popWindow.setAnimationStyle(R.style.PopupAnimationUpDown);
        popWindow.setFocusable(true);
        // Touches outside do not close the picker, so it closes only through cancel or a chosen
        // number.
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // A semi-transparent black background fills the popup area behind its content.
        popWindow.setBackgroundDrawable(dw);
        CustomTextView tv_cancel = (CustomTextView) popView.findViewById(R.id.tv_cancel);
        ListView list = (ListView) popView.findViewById(R.id.list);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // The adapter shows the same list, so a clicked position maps straight to
        // mobileNos.get(position).
        list.setAdapter(new CallAdapter(mobileNos, mContext));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picker closes before the dial or SMS intent is started.
                popWindow.dismiss();
                if (handlerType == 2) {
                    IntentUtils.sendSms(mContext, mobileNos.get(position).mobileNo);
                } else {
                    IntentUtils.startSystemCall(mContext, mobileNos.get(position).mobileNo);
                }

            }
        });
        // The cast requires mContext to be a BaseCommonActivity. The popup sits at the bottom
        // centre of its root view.
        popWindow.showAtLocation(((BaseCommonActivity) mContext).mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }

    /**
     * Lists one row per entry, showing that entry's mobileNo, and reuses row views.
     */
    static class CallAdapter extends BaseAdapter {
        ArrayList<OrgInfoVoListBean> mobileNos;
        Context mContext;
        int memberType;

        public CallAdapter(ArrayList<OrgInfoVoListBean> mobileNos, Context mContext) {
            this.mobileNos = mobileNos;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows instead of failing.
            return mobileNos == null ? 0 : mobileNos.size();
        }

        @Override
        public Object getItem(int position) {
            return mobileNos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InnerViewHolder innerViewHolder;
            // A new row is inflated only when there is no view to reuse, and its holder is kept in
            // the tag for later reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_work_callitem, null);
                innerViewHolder = new InnerViewHolder(convertView);
                convertView.setTag(innerViewHolder);
            } else {
                innerViewHolder = (InnerViewHolder) convertView.getTag();
            }
            String mobileNo = mobileNos.get(position).mobileNo;
            innerViewHolder.tv_mobile.setText(mobileNo);
            return convertView;
        }

        public class InnerViewHolder {
            public View rootView;
            public CustomTextView tv_mobile;
            public View line;

            public InnerViewHolder(View rootView) {
                this.rootView = rootView;
                this.tv_mobile = (CustomTextView) rootView.findViewById(R.id.tv_mobile);
                this.line = rootView.findViewById(R.id.line);
            }

        }
    }
}
