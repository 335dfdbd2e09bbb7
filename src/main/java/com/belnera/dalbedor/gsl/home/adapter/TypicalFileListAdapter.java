/*
 * Binds a list of FileBean records to list view rows, each showing the file's name, upload time, a
 * formatted size, a type icon and a divider. setData swaps in the list and triggers a refresh,
 * after which the list view calls getCount and then getView for each visible row. getView reuses
 * recycled rows through the ViewHolder stored in each row's tag, formats the size by threshold and
 * picks the icon through getType.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.FileBean;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TypicalFileListAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy, so later changes to it appear only after
     * notifyDataSetChanged.
     */
    ArrayList<FileBean> data;
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    Context context;

    public TypicalFileListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<FileBean> data) {
        this.data = data;
        // Makes the list view ask again for the count and rows, so the new list is shown.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before setData is called.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the file's autoId.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so child view lookups run once
        // per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ngo_item_meet_file, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FileBean bean = data.get(position);
        viewHolder.tv_filename.setText(bean.name);
        viewHolder.tv_fileuptime.setText(bean.uploadTime);

        DecimalFormat fnum = new DecimalFormat("##0.0");
        // Sizes above 1024000 show in M, sizes above 1000 in K, and the rest as raw bytes. For
        // example, 2048000 gives 1.953125 and prints 2.0M, 1500 gives 1.46484375 and prints 1.5K,
        // and 500 prints 500byte.
        if (bean.size > 1024000) {
            float size = (float) bean.size * 1.0F / 1024.0F / 1024.0F;
            viewHolder.tv_filesize.setText(fnum.format(size) + "M");
        } else if (bean.size > 1000) {
            float size = (float) bean.size * 1.0F / 1024.0F;
            viewHolder.tv_filesize.setText(fnum.format(size) + "K");
        } else {
            viewHolder.tv_filesize.setText(bean.size + "byte");
        }

        viewHolder.iv_file_type.setImageResource(getType(bean.fileType));

        // Both branches are needed because a recycled row may come from the last position with its
        // divider already hidden.
        if (position == data.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Maps a file type string to an icon resource, ignoring case. Null, empty and unknown types
     * all get the esp icon, the same one the esp case returns.
     */
    private int getType(String type) {
        if (type == null) {
            return R.mipmap.ngo_icon_meet_esp;
        }
        // An empty string skips lowercasing and falls through to the default case.
        type = !TextUtils.isEmpty(type) ? type.toLowerCase() : type;
        switch (type) {
            case "doc":
            case "docx":
                return R.mipmap.ngo_icon_meet_doc;
            case "ppt":
            case "pptx":
                return R.mipmap.ngo_icon_meet_ppt;
            case "xls":
            case "xlsx":
            case "csv":
                return R.mipmap.ngo_icon_meet_xls;
            case "pdf":
                return R.mipmap.ngo_icon_meet_pdf;
            case "key":
                return R.mipmap.ngo_icon_meet_key;
            case "pages":
                return R.mipmap.ngo_icon_meet_pages;
            case "numbers":
                return R.mipmap.ngo_icon_meet_numbers;
            case "jpg":
            case "jpeg":
            case "gif":
            case "png":
            case "bmp":
                return R.mipmap.ngo_icon_meet_jpg;
            case "mp4":
            case "rmvb":
            case "mkv":
            case "avi":
                return R.mipmap.ngo_icon_meet_mp4;

            case "mp3":
            case "wav":
            case "wma":
            case "m4a":
                return R.mipmap.ngo_icon_meet_mp3;

            case "rar":
            case "zip":
            case "z":
            case "gz":
            case "7z":
            case "tar":
                return R.mipmap.ngo_icon_meet_rar;
            case "esp":
                return R.mipmap.ngo_icon_meet_esp;
            case "txt":
                return R.mipmap.ngo_icon_meet_txt;
            default:
                return R.mipmap.ngo_icon_meet_esp;
        }
    }

    /**
     * Caches the row's child views, found once by id in the constructor. line stays a plain View
     * because only its visibility is changed.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_file_type;
        public CustomTextView tv_filename;
        public CustomTextView tv_fileuptime;
        public CustomTextView tv_filesize;
        public View line;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_file_type = (ImageView) rootView.findViewById(R.id.iv_file_type);
            this.tv_filename = (CustomTextView) rootView.findViewById(R.id.tv_filename);
            this.tv_fileuptime = (CustomTextView) rootView.findViewById(R.id.tv_fileuptime);
            this.tv_filesize = (CustomTextView) rootView.findViewById(R.id.tv_filesize);
            this.line = rootView.findViewById(R.id.line);
        }

    }
}
