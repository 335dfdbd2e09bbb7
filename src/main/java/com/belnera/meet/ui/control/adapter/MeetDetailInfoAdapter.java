/*
 * Shows a read-only list of ApplyInfo rows whose badges depend on each bean and on three
 * adapter-wide values. needConfirm and status come from the constructor or from setData(int, int),
 * and branchId comes from setData(list, branchId). Either setData redraws every row, so changing
 * the flags alone re-renders the existing data. getView resolves iv_status and iv_tyorjj through a
 * nested decision on approvalStatus, status, needConfirm and branchId.
 */
package com.belnera.meet.ui.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.bean.ApplyInfo;

import java.util.ArrayList;

public class MeetDetailInfoAdapter extends BaseAdapter {

    private Context        context;
    ArrayList<ApplyInfo>   data;
    int                    needConfirm;
    int                    status;
    String      branchId;

    public MeetDetailInfoAdapter(Context context, int needConfirm, int staus) {
        this.context = context;
        this.needConfirm = needConfirm;
        this.status = staus;
    }

    public void setData(ArrayList<ApplyInfo> data, String branchId) {
        this.data = data;
        this.branchId = branchId;
        notifyDataSetChanged();
    }

    /**
     * Updates only the two flags and keeps the current data and branchId.
     */
    public void setData(int needConfirm, int staus) {
        this.status = staus;
        this.needConfirm = needConfirm;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meetnoconfirmdetail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ApplyInfo bean = data.get(position);
        // Reset first so a recycled row never keeps this badge; only the approvalStatus 1 path can
        // show iv_status again.
        viewHolder.iv_status.setVisibility(View.GONE);
        // approvalStatus 1 always hides iv_tyorjj. iv_status appears only when markStatus is 1 and
        // needConfirm is not 1: markStatus 1 with needConfirm 0 shows it, and with needConfirm 1
        // hides it.
        if (bean.approvalStatus == 1) {
            viewHolder.iv_tyorjj.setVisibility(View.GONE);
            if (bean.markStatus == 1&&needConfirm!=1) {
                viewHolder.iv_status.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_status.setVisibility(View.GONE);
            }
        } else {
            // For other approval states the badge depends on status. Status 1 shows icon_meet_ty
            // for approvalStatus 2 and icon_meet_jj otherwise, unless needConfirm is 1. Status 2
            // may show icon_sign. Any other status hides the badge.
            if (status == 1) {
                if (needConfirm == 1) {
                    viewHolder.iv_tyorjj.setVisibility(View.GONE);
                } else {
                    viewHolder.iv_tyorjj.setVisibility(View.VISIBLE);
                    if (bean.approvalStatus == 2) {
                        viewHolder.iv_tyorjj.setImageResource(R.mipmap.icon_meet_ty);
                    } else {
                        viewHolder.iv_tyorjj.setImageResource(R.mipmap.icon_meet_jj);
                    }
                }
            } else if (status == 2) {
                // Under branchId "register" the sign badge follows the reported flag; any other or
                // empty branchId uses approvalStatus 4 instead. For example, approvalStatus 4 with
                // reported false shows the badge here but not under "register".
                if(!TextUtils.isEmpty(branchId)&&"register".equals(branchId)){
                    if(bean.reported){
                        viewHolder.iv_tyorjj.setVisibility(View.VISIBLE);
                        viewHolder.iv_tyorjj.setImageResource(R.mipmap.icon_sign);
                    }else
                    {
                        viewHolder.iv_tyorjj.setVisibility(View.GONE);
                    }
                }else{
                    if (bean.approvalStatus == 4) {
                        viewHolder.iv_tyorjj.setVisibility(View.VISIBLE);
                        viewHolder.iv_tyorjj.setImageResource(R.mipmap.icon_sign);
                    } else {
                        viewHolder.iv_tyorjj.setVisibility(View.GONE);
                    }
                }
            }
            else{
                viewHolder.iv_tyorjj.setVisibility(View.GONE);
            }
        }
        // A blank company falls back to the name as the title.
        if (TextUtils.isEmpty(bean.company)) {
            viewHolder.tv_free_title.setText(bean.name);
        } else {
            viewHolder.tv_free_title.setText(bean.company);
        }
        // The trailing separator is removed: name "A" and duty "B" give "A · B"; if both are blank
        // the text is "".
        String work="";
        if(!TextUtils.isEmpty(bean.name)) {
            work = bean.name+" · ";
        }
        if(!TextUtils.isEmpty(bean.duty)){
            work = work+bean.duty+" · ";
        }
        viewHolder.tv_dec.setText(work.length()>0?work.substring(0,work.lastIndexOf(" · ")):"");
        return convertView;
    }

    public static class ViewHolder {

        public View              rootView;
        public ImageView                                 iv_tyorjj;
        public ImageView iv_status;
        public CustomTextView                             tv_free_title;
        public CustomTextView                             tv_dec;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_tyorjj = (ImageView) rootView.findViewById(R.id.iv_tyorjj);
            this.iv_status = (ImageView) rootView.findViewById(R.id.iv_status);
            this.tv_free_title = (CustomTextView) rootView.findViewById(R.id.tv_free_title);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
        }
    }

}
