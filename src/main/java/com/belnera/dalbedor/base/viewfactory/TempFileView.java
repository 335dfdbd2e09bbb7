/*
 * Shows a field's attachments as a list. fillData parses the value as a JSON array of
 * AttachmentBean, appends the count to the field name, and adds one item_temp_fileitem1 row per
 * attachment to ll_contains through a ViewHolder. A null value hides ll_all. An empty array hides
 * ll_contains and shows the dpv_empty placeholder. Each row sets only the file name and a divider
 * line, and the divider is hidden on the last row. findViewById resolves views from the inflated
 * layout, so it must run after inflateView, and it calls fillData itself.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.belnera.dalbedor.R;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class TempFileView extends BaseView {
    private CustomTextView tv_txt_dec, dpv_empty;
    private RelativeLayout tv_more;

    private LinearLayout ll_contains, ll_all;

    /**
     * Holds the attachments parsed by the latest fillData call; the tv_more click handler creates
     * an empty list only while this is still null.
     */
    private List<AttachmentBean> attachmentBeans;

    public TempFileView(Context context, FieldsBean bean, Object o) {
        super(context, bean, o);
    }

    @Override
    public void inflateView() {
        inflater.inflate(R.layout.item_temp_file, TempFileView.this);
    }

    @Override
    public void findViewById() {
        tv_txt_dec = findViewById(R.id.tv_txt_dec);
        tv_more = findViewById(R.id.tv_more);
        ll_contains = findViewById(R.id.ll_contains);
        ll_all = findViewById(R.id.ll_all);
        dpv_empty = findViewById(R.id.dpv_empty);

        tv_txt_dec.setText(bean.fieldName);
        tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (attachmentBeans == null) {
                    attachmentBeans = new ArrayList<>();
                }

            }
        });
        fillData(fieldValue);
    }


    @Override
    public void fillData(Object data) {
        try {
            // With a null value nothing is parsed, and the ll_all container is hidden.
            if (data == null) {
                ll_all.setVisibility(View.GONE);
                return;
            }
            // Example: a two-element JSON array gives a list of size two; attachmentName is the
            // only bean field read in this class.
            attachmentBeans = JSONArray.parseArray(String.valueOf(data), AttachmentBean.class);
            if (attachmentBeans == null || attachmentBeans.size() == 0) {
                ll_contains.setVisibility(View.GONE);
                dpv_empty.setVisibility(View.VISIBLE);
                return;
            }

            // Example: fieldName "Files" with three attachments becomes "Files(3)".
            tv_txt_dec.setText(bean.fieldName + "(" + attachmentBeans.size() + ")");
            int size = attachmentBeans.size();
            for (int i = 0; i < size; i++) {
                // With size 3, indices 0 and 1 pass false and index 2 passes true, so only the
                // final row hides its divider.
                if (i == size - 1) {
                    addViews(attachmentBeans.get(i), true);
                } else {
                    addViews(attachmentBeans.get(i), false);
                }
            }
        }catch (Exception e){
            // Parse and inflation failures are logged; rows added before the failure stay in
            // ll_contains.
            e.printStackTrace();
        }
    }
    /**
     * 添加子view，文件类型那个
     */
    private void addViews(AttachmentBean attachmentBean,boolean isLastPoi) {

        // Null elements add no row, although they are included in the count shown in the label.
        if (attachmentBean == null) {
            return;
        }
        // The row is inflated with no parent root and is attached to ll_contains only at the end
        // of this method.
        View view = inflater.inflate(R.layout.item_temp_fileitem1, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_filename.setText(attachmentBean.attachmentName);
        if(isLastPoi){
            viewHolder.line.setVisibility(View.GONE);
        }else{
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        ll_contains.addView(view);
    }

    /**
     * Caches the child views of one item_temp_fileitem1 row so addViews can set them directly; in
     * this class only tv_filename and line are written.
     */
    public static class ViewHolder {

        public ImageView iv_file_type, iv_arrow_right_gray;
        public CustomTextView tv_filename, tv_fileuptime, tv_filesize;
        public View rootView, line;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_file_type = rootView.findViewById(R.id.iv_file_type);
            this.tv_filename = rootView.findViewById(R.id.tv_filename);
            this.tv_fileuptime = rootView.findViewById(R.id.tv_fileuptime);
            this.tv_filesize = rootView.findViewById(R.id.tv_filesize);
            this.line = rootView.findViewById(R.id.line);
            this.iv_arrow_right_gray = rootView.findViewById(R.id.iv_arrow_right_gray);
        }
    }

    /**
     * 根据文件后缀返回图标
     */
    private int getType(String type) {

        if (!TextUtils.isEmpty(type)) {
            type = type.toLowerCase();
        }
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
            default:
                return R.mipmap.icon_meet_esp;
        }
    }
}
