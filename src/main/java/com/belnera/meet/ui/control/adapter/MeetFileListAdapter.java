/*
 * Shows a list of MeetFileBean entries; each row holds the file name, upload time, a readable size
 * and an icon picked from the file type. getView formats the size in three bands with one decimal
 * place and maps the type through getType. getType lowercases the type and falls back to
 * icon_meet_esp for blank or unknown types. setData swaps the list and redraws; a null list yields
 * no rows.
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
import com.belnera.meet.net.meet.bean.MeetFileBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MeetFileListAdapter extends BaseAdapter {

    Context                context;
    ArrayList<MeetFileBean>  data;

    public MeetFileListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<MeetFileBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data==null?0:data.size();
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
        // Inflates a row only when no recycled view is offered; otherwise the holder comes back
        // from the view tag.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meet_file, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MeetFileBean bean = data.get(position);
        viewHolder.tv_filename.setText(bean.fileName);
        viewHolder.tv_fileuptime.setText(bean.uploadTime);
        // The pattern "##0.0" prints one decimal place and at least one integer digit, so 0.98
        // becomes "1.0".
        DecimalFormat fnum = new DecimalFormat("##0.0");
        // Above 1,024,000 the size is divided by 1024 twice, so 2,097,152 gives "2.0M". Above 1000
        // it is divided once, so 1,536 gives "1.5K" and 1,000,000 gives "976.6K". At 1000 or less
        // the raw value is printed, as in "512byte".
        if(bean.fileSize>1024*1000){
            float size = bean.fileSize*1.0f/1024/1024;
            viewHolder.tv_filesize.setText(fnum.format(size)+"M");
        }else if(bean.fileSize>1000){
            float size = bean.fileSize*1.0f/1024;
            viewHolder.tv_filesize.setText(fnum.format(size)+"K");
        }else{
            viewHolder.tv_filesize.setText(bean.fileSize+"byte");
        }
        viewHolder.iv_file_type.setImageResource(getType(bean.fileType));
        return convertView;
    }


    /**
     * Maps an extension to an icon resource. The match ignores case, so "PDF" and "pdf" agree, and
     * several extensions share one icon, such as "csv" with "xlsx".
     */
    private int getType(String type) {
        // a missing type would make the string switch throw
        if(TextUtils.isEmpty(type)){
            return R.mipmap.icon_meet_esp;
        }
        type = type.toLowerCase();
        switch (type) {
            case "doc":
            case "docx":
                return R.mipmap.icon_meet_doc;
            case "ppt":
            case "pptx":
                return R.mipmap.icon_meet_ppt;
            case "xls":
            case "xlsx":
            case "csv":
                return R.mipmap.icon_meet_xls;
            case "pdf":
                return R.mipmap.icon_meet_pdf;
            case "key":
                return R.mipmap.icon_meet_key;
            case "pages":
                return R.mipmap.icon_meet_pages;
            case "numbers":
                return R.mipmap.icon_meet_numbers;
            case "jpg":
            case "jpeg":
            case "gif":
            case "png":
            case "bmp":
                return R.mipmap.icon_meet_jpg;
            case "mp4":
            case "rmvb":
            case "mkv":
            case "avi":
                return R.mipmap.icon_meet_mp4;
            case "mp3":
            case "wav":
            case "wma":
            case "m4a":
                return R.mipmap.icon_meet_mp3;
            case "rar":
            case "zip":
            case "z":
            case "gz":
            case "7z":
            case "tar":
                return R.mipmap.icon_meet_rar;
            case "esp":
                return R.mipmap.icon_meet_esp;
            case "txt":
                return R.mipmap.icon_meet_txt;
            // Unknown extensions get the same icon as "esp" and blank types.
            default:
                return R.mipmap.icon_meet_esp;
        }
    }

    /**
     * Holds the four child views, found once when a row is inflated and read back from the view
     * tag afterwards.
     */
    public static class ViewHolder {

        public View     rootView;
        public ImageView  iv_file_type;
        public CustomTextView   tv_filename;
        public CustomTextView   tv_fileuptime;
        public CustomTextView   tv_filesize;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_file_type = (ImageView) rootView.findViewById(R.id.iv_file_type);
            this.tv_filename = (CustomTextView) rootView.findViewById(R.id.tv_filename);
            this.tv_fileuptime = (CustomTextView) rootView.findViewById(R.id.tv_fileuptime);
            this.tv_filesize = (CustomTextView) rootView.findViewById(R.id.tv_filesize);
        }
    }

}
