/*
 * Renders file rows with name, upload time, a readable size and an icon chosen from the file
 * extension, and hides the divider under the last row. setData replaces the list reference and
 * triggers a redraw.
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

public class LeadFileListAdapter extends BaseAdapter {
    ArrayList<FileBean> data;
    Context context;

    public LeadFileListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<FileBean> data1) {
        data = data1;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so nothing is bound before setData.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.ngo_item_meet_file, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FileBean fileBean = data.get(position);
        viewHolder.tv_filename.setText(fileBean.name);
        viewHolder.tv_fileuptime.setText(fileBean.uploadTime);
        // Sizes over 1,024,000 bytes are shown in M, dividing by 1024 twice; sizes over 1000 in K,
        // dividing by 1024; anything smaller as raw bytes. Examples: 2,097,152 gives "2.0M",
        // exactly 1,024,000 gives "1000.0K", 1500 gives "1.5K" and 500 gives "500byte".
        DecimalFormat fnum = new DecimalFormat("##0.0");
        if (fileBean.size > 1024000) {
            float files = fileBean.size * 1.0f / 1024 / 1024;
            viewHolder.tv_filesize.setText(fnum.format(files) + "M");
        } else if (fileBean.size > 1000) {
            float files = fileBean.size * 1.0f / 1024;
            viewHolder.tv_filesize.setText(fnum.format(files) + "K");
        } else {
            viewHolder.tv_filesize.setText(fileBean.size + "byte");
        }
        viewHolder.iv_file_type.setImageResource(getType(fileBean.fileType));
        // Visibility is set in both branches because a recycled row may come from the last
        // position and still have its divider hidden.
        if (position == data.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Maps an extension to an icon. A null or empty extension and any unlisted one get the same
     * default icon, and the extension is lowercased first so "PDF" and "pdf" match alike.
     */
    private int getType(String typeStr) {
        if (TextUtils.isEmpty(typeStr)) {
            return R.mipmap.ngo_icon_meet_esp;
        }
        typeStr = typeStr.toLowerCase();
        switch (typeStr) {
            case "jpg":
            case "jpeg":
            case "gif":
            case "png":
            case "bmp":
                return R.mipmap.ngo_icon_meet_jpg;
            case "pdf":
                return R.mipmap.ngo_icon_meet_pdf;
            case "txt":
                return R.mipmap.ngo_icon_meet_txt;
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
            case "rmvb":
            case "mkv":
            case "mp4":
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
            case "key":
                return R.mipmap.ngo_icon_meet_key;
            case "pages":
                return R.mipmap.ngo_icon_meet_pages;
            case "numbers":
                return R.mipmap.ngo_icon_meet_numbers;
            default:
                return R.mipmap.ngo_icon_meet_esp;
        }
    }

    /**
     * Holds the row views, found once per inflated row.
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
