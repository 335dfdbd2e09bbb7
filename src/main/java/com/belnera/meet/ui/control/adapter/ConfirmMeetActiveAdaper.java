/*
 * Shows branches in a ListView, one row per ApplyBranchBean with its name and one of three status
 * labels. setData replaces the list and redraws it. getView reuses row views through a ViewHolder
 * stored as the view tag. Tapping the second or third label swaps which of the two is visible and
 * passes the branch id to the hosting ConfirmActiveActivity through select or unSelect, so the
 * adapter must be built with that activity as its Context.
 */
package com.belnera.meet.ui.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.bean.ApplyBranchBean;
import com.belnera.meet.ui.control.activity.ConfirmActiveActivity;

import java.util.ArrayList;

public class ConfirmMeetActiveAdaper extends BaseAdapter {

    /**
     * Rows to show. This stays null until setData is called, and in that case getCount reports 0
     * rows.
     */
    ArrayList<ApplyBranchBean> data;
    LayoutInflater inflater;
    Context context;

    public void setData(ArrayList<ApplyBranchBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public ConfirmMeetActiveAdaper(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // This throws if data is null or the position is out of range; the list only asks for
        // positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public static class ViewHolder {
        public View rootView;

        public CustomTextView meet_name;
        public CustomTextView meet_status1;
        public CustomTextView meet_status2;

        public CustomTextView meet_status3;

        /**
         * Looks up the name and the three status labels once, so a recycled row skips
         * findViewById.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            meet_name = (CustomTextView) rootView.findViewById(R.id.meet_name);
            meet_status1 = (CustomTextView) rootView.findViewById(R.id.meet_status1);
            meet_status2 = (CustomTextView) rootView.findViewById(R.id.meet_status2);
            meet_status3 = (CustomTextView) rootView.findViewById(R.id.meet_status3);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so one is inflated and tagged with
        // its holder. Otherwise the holder is read back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_confirm_meet, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.meet_name.setText(data.get(position).branchName);
        // Visibility is set in both branches because a recycled row keeps the label state of the
        // row it last showed. A signed-in row shows only the first label; any other row shows only
        // the third.
        if (data.get(position).signIn) {
            viewHolder.meet_status1.setVisibility(View.VISIBLE);
            viewHolder.meet_status2.setVisibility(View.GONE);
            viewHolder.meet_status3.setVisibility(View.GONE);
        } else {
            viewHolder.meet_status1.setVisibility(View.GONE);
            viewHolder.meet_status2.setVisibility(View.GONE);
            viewHolder.meet_status3.setVisibility(View.VISIBLE);
        }
        // The listeners are replaced on every bind, so a recycled row reports the branch at its
        // current position rather than the one it first showed.
        final ViewHolder finalViewHolder = viewHolder;
        // Tapping the second label hides it, shows the third, and passes the branch id to
        // unSelect. The change is not written into data, so the next bind of this row sets the
        // labels again from signIn.
        viewHolder.meet_status2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalViewHolder.meet_status1.setVisibility(View.GONE);
                finalViewHolder.meet_status2.setVisibility(View.GONE);
                finalViewHolder.meet_status3.setVisibility(View.VISIBLE);
                ((ConfirmActiveActivity) context).unSelect(data.get(position).branchId);
            }
        });
        // Tapping the third label does the reverse: it shows the second label and passes the
        // branch id to select.
        viewHolder.meet_status3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalViewHolder.meet_status1.setVisibility(View.GONE);
                finalViewHolder.meet_status2.setVisibility(View.VISIBLE);
                finalViewHolder.meet_status3.setVisibility(View.GONE);
                ((ConfirmActiveActivity) context).select(data.get(position).branchId);
            }
        });

        return convertView;
    }
}
