/*
 * Lets the user call or text a member's phone number from a small anchored menu. more builds a
 * dropdown with two rows, and each row dismisses the menu and hands off to call with type 1 to
 * dial or type 2 to send SMS. call acts at once when the member has exactly one number and shows a
 * toast when the list is null or empty. Otherwise it opens callPopu, a bottom sheet whose
 * ListView, fed by CallAdapter, lists every number and runs the same dial or SMS action on the
 * tapped one. The handler type travels through captured parameters, so the class keeps no state
 * between calls.
 */
package com.belnera.dalbedor.gsl.work.utils;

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
import com.belnera.dalbedor.gsl.work.net.bean.MemberBean;
import com.belnera.dalbedor.gsl.work.ui.SupportPopupWindow;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class CallUtils {

    /**
     *   弹出打电话 / 发短信选择菜单
     */
    public static void more(final MemberBean bean, View iv, final Context mContext) {
        final View inflate = View.inflate(mContext, R.layout.layout_pop_call, null);
        LinearLayout ll_mobile = (LinearLayout) inflate.findViewById(R.id.ll_mobile);
        LinearLayout ll_sms = (LinearLayout) inflate.findViewById(R.id.ll_sms);

        // The 110 by 90 dp menu size is converted to pixels by DensityUtil.
        final PopupWindow popupWindow = new SupportPopupWindow(inflate,
                DensityUtil.dp2px(110), DensityUtil.dp2px(90));

        // A background drawable, together with outside-touchable and focusable, lets a tap outside
        // the menu or the back key close it.
        popupWindow.setBackgroundDrawable(new AnimationDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        ll_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action starts before the menu is dismissed; bean and context are the final
                // parameters captured from more.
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
        // The menu drops below iv, shifted 100 pixels to the right; this offset is raw pixels, not
        // dp.
        popupWindow.showAsDropDown(iv, 100, 0);
    }

    /**
     *   拨打电话（handlerType 为 2 时发短信）
     */
    private static void call(MemberBean bean, int handlerType, Context mContext) {
        // The result depends on list size: null or empty shows a toast, one number acts
        // immediately, and two or more open the chooser, e.g. a list of two numbers goes to
        // callPopu.
        ArrayList<String> mobileNos = bean.mobileList;
        if(mobileNos!=null&&mobileNos.size()>0){
            if(mobileNos.size()==1){
                // Any handlerType other than 2 dials, so only 2 selects SMS.
                if (handlerType == 2) {
                    IntentUtils.sendSms(mContext, mobileNos.get(0));
                } else {
                    IntentUtils.startSystemCall(mContext, mobileNos.get(0));
                }
            }else{
                callPopu(mobileNos, handlerType, mContext);
            }
        }else{
            ToastUtils.showToast("\u65e0\u7535\u8bdd\u53f7\u7801");
        }
    }

    /**
     *  拨打电话 弹窗
     *
     */
    private static void callPopu(final ArrayList<String> mobileNos, final int handlerType, final Context mContext) {
        View popView = View.inflate(mContext, R.layout.item_call, null);
        // The sheet spans the full screen width and has a fixed 417 dp height, whatever the number
        // of entries.
        final PopupWindow popWindow = new PopupWindow(popView, mContext.getResources().getDisplayMetrics().widthPixels, DensityUtil.dp2px(417));
        popWindow.setAnimationStyle(R.style.PopupAnimationUpDown);
        popWindow.setFocusable(true);
        // With outside touches off, the sheet closes only through the cancel text, an item tap or
        // the back key that focusable allows.
        popWindow.setOutsideTouchable(false);
        // The background is black with alpha 0x30, about 19 percent opacity.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        CustomTextView tv_cancel = (CustomTextView) popView.findViewById(R.id.tv_cancel);
        ListView list = (ListView) popView.findViewById(R.id.list);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        list.setAdapter(new CallAdapter(mobileNos, mContext));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same list that CallAdapter displays, because the
                // adapter maps each position directly to a list index.
                popWindow.dismiss();
                if (handlerType == 2) {
                    IntentUtils.sendSms(mContext, mobileNos.get(position));
                } else {
                    IntentUtils.startSystemCall(mContext, mobileNos.get(position));
                }
            }
        });
        // mContext must be a BaseCommonActivity, since it is cast here; its mRootView is the
        // parent for showing the sheet at bottom center.
        popWindow.showAtLocation(((BaseCommonActivity)mContext).mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Adapter with one row per phone number; each item id is simply its position.
     */
    static class CallAdapter extends BaseAdapter {
        ArrayList<String> mobileNos;
        Context mContext;
        public CallAdapter(ArrayList<String> mobileNos, Context mContext){
            this.mobileNos=mobileNos;
            this.mContext=mContext;
        }
        @Override
        public int getCount() {
            // A null list yields zero rows, so getItem and getView are never asked for a position.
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
            // Holder pattern: a newly inflated row stores its holder in the view tag, and recycled
            // rows read it back, so findViewById runs once per row view.
            InnerViewHolder innerViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_work_callitem, null);
                innerViewHolder = new InnerViewHolder(convertView);
                convertView.setTag(innerViewHolder);
            } else {
                innerViewHolder = (InnerViewHolder) convertView.getTag();
            }
            String mobileNo = mobileNos.get(position);
            innerViewHolder.tv_mobile.setText(mobileNo);
            return convertView;
        }

        public class InnerViewHolder {
            public View rootView;
            public CustomTextView tv_mobile;
            public View line;
            public InnerViewHolder(View rootView){
                this.rootView=rootView;
                this.tv_mobile = (CustomTextView) rootView.findViewById(R.id.tv_mobile);
                this.line = rootView.findViewById(R.id.line);
            }
        }
    }
}
