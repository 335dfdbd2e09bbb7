/*
 * Adapter that binds AccountVoBean rows into item_changemanager. Each row's letter header comes
 * from comparing its pinyin with the row above, so the headers are only right when setData gets a
 * list already sorted by pinyin. creatorId is the one value shared across rows: the row whose
 * accountId equals it shows the manager tag, and setCreatorId swaps it and rebinds every row.
 */
package com.belnera.dalbedor.gsl.wode.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnera.component.widget.imageview.RoundImageView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.wode.net.entity.AccountVoBean;

import java.util.ArrayList;

/**
 * 转让管理员的成员列表（按拼音排好序）。每个首字母的第一行上方显示该字母，当前管理员一行显示“管理员”标记。
 */
public class ChangeManagerAdapter extends BaseAdapter {

    private ArrayList<AccountVoBean> data;
    private LayoutInflater inflater;
    /**
     * Account id of the current manager, compared with each row's accountId.
     */
    private String creatorId;

    public ChangeManagerAdapter(Context context, String creatorId) {
        this.inflater = LayoutInflater.from(context);
        this.creatorId = creatorId;
    }

    public void setData(ArrayList<AccountVoBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 管理员转让成功后换成新的管理员。
     */
    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_changemanager, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AccountVoBean bean = data.get(position);
        String letter = getLetter(bean);
        // A header shows on the first row of each letter run. For pinyin li, liu, wang the rows
        // get L, nothing, W. Unsorted input such as li, wang, liu would show L twice.
        if (position == 0 || !letter.equals(getLetter(data.get(position - 1)))) {
            viewHolder.tv_letter.setVisibility(View.VISIBLE);
            viewHolder.tv_letter.setText(letter);
        } else {
            // GONE rather than INVISIBLE, so rows inside a run have no empty header gap.
            viewHolder.tv_letter.setVisibility(View.GONE);
        }
        viewHolder.tv_username.setText(bean.name);
        viewHolder.tv_userwork.setText(bean.dutyName);
        // A null accountId never matches. Several rows carrying the creator's id would all show
        // the tag.
        viewHolder.tv_manager_type.setVisibility(bean.accountId != null && bean.accountId.equals(creatorId) ? View.VISIBLE : View.GONE);
        // Always the default icon. It is reset on each bind, so a recycled row shows the same
        // image.
        viewHolder.iv_userphoto.setImageResource(R.mipmap.icon_moren);
        return convertView;
    }

    private String getLetter(AccountVoBean bean) {
        // First pinyin character in upper case, or # when pinyin is null or empty: zhang gives Z.
        return TextUtils.isEmpty(bean.pinyin) ? "#" : bean.pinyin.substring(0, 1).toUpperCase();
    }

    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_letter;
        public RoundImageView iv_userphoto;
        public CustomTextView tv_username;
        public CustomTextView tv_userwork;
        public CustomTextView tv_manager_type;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_letter = (CustomTextView) rootView.findViewById(R.id.tv_letter);
            this.iv_userphoto = (RoundImageView) rootView.findViewById(R.id.iv_userphoto);
            this.tv_username = (CustomTextView) rootView.findViewById(R.id.tv_username);
            this.tv_userwork = (CustomTextView) rootView.findViewById(R.id.tv_userwork);
            this.tv_manager_type = (CustomTextView) rootView.findViewById(R.id.tv_manager_type);
        }
    }
}
