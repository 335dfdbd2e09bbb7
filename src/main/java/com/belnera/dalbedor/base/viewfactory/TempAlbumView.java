/*
 * Field view for an album. fillData parses the value as a JSON array and shows its element count
 * after the field name. An empty array shows the empty-page view; otherwise AlbumAdapter fills the
 * grid. Each grid cell reads fileURL from its array element, turns it into a download URL with
 * ImageLoader and loads it with a placeholder icon.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.wode.utils.WodeImageLoader;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 相册集
 */
public class TempAlbumView extends BaseView {

    private CustomTextView tv_more;
    private CustomTextView tv_dec;
    private GridViewForScrollView grid;
    private DefaultPageView dpv_empty;

    public TempAlbumView(Context context, FieldsBean bean, Object fieldValue) {
        super(context, bean, fieldValue);
    }

    @Override
    public void inflateView() {
        inflater.inflate(R.layout.item_temp_album,this);
    }

    @Override
    public void findViewById() {
        tv_more = (CustomTextView) findViewById(R.id.tv_more);
        tv_dec = (CustomTextView) findViewById(R.id.tv_dec);
        grid = (GridViewForScrollView) findViewById(R.id.grid);
        dpv_empty = (DefaultPageView) findViewById(R.id.dpv_empty);
        tv_dec.setText(bean.fieldName);
        fillData(fieldValue);
    }

    @Override
    public void fillData(final Object data) {
        // A null value skips all of this, leaving the heading as the plain field name and both
        // grid and empty view at their layout defaults.
        if(data == null)return;
        try {
            JSONArray obj = JSONArray.parseArray(String.valueOf(data));
            // "[]" shows "Name(0)" and the empty view. A three-element array shows "Name(3)" and
            // the grid.
            if(obj == null || obj.size() <=0){
                tv_dec.setText(bean.fieldName + "(0)");
                grid.setVisibility(GONE);
                dpv_empty.setVisibility(VISIBLE);
            }else {
                grid.setVisibility(VISIBLE);
                dpv_empty.setVisibility(GONE);
                tv_dec.setText(bean.fieldName + "(" + obj.size() + ")");
                grid.setAdapter(new AlbumAdapter(obj));
            }
            tv_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            // Input that is not a JSON array is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so it uses the outer view's inflater and context.
     */
    class AlbumAdapter extends BaseAdapter{

        int width;
        JSONArray obj;
        public AlbumAdapter(JSONArray obj) {
            this.obj = obj;
        }

        @Override
        public int getCount() {
            // Guards against a null array, although fillData creates the adapter only with a
            // non-empty one.
            if(obj == null) return 0;
            else
                return obj.size();
        }

        @Override
        public Object getItem(int position) {
            return obj.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reuses convertView when one is offered; a new cell is inflated and tagged with its
            // holder only when none is.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.item_temp_album_item,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each element must be a JSON object. A missing fileURL leaves logo empty, and the URL
            // built from that empty string is what gets loaded.
            JSONObject object = obj.getJSONObject(position);
            String logo = "";
            if(object.containsKey("fileURL")){
                logo = object.getString("fileURL");
            }
            String photpoUrl = ImageLoader.buildImageDownloadUrlByFileUrl(logo);
            WodeImageLoader.loadInnerPic(context, viewHolder.iv_logo, photpoUrl, R.mipmap.icon_temp_img_show, null);
            return convertView;
        }
        class ViewHolder{
            public View rootView;
            public ImageView iv_logo;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.iv_logo = (ImageView) rootView.findViewById(R.id.iv_logo);
            }

        }
    }
}
