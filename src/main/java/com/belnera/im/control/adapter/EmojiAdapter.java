/*
 * Fills one page of the emoji grid from a list of maps. Each map holds an EmojiBean under the
 * "image" key. Each cell shows the bean's value as text and an animated GIF loaded from assets by
 * the bean's key.
 */
package com.belnera.im.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnera.im.R;
import com.belnera.im.model.entity.EmojiBean;

import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 表情面板一页的表情：显示表情动图（assets/lotuses/key.gif）和表情文字。每项的 "image" 为 EmojiBean。
 */
public class EmojiAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;

    public EmojiAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are recycled, but the two child views are looked up again on every bind
            // because no holder is kept.
            convertView = LayoutInflater.from(context).inflate(R.layout.emoji_item, parent, false);
        }
        GifImageView emoji_iv = (GifImageView) convertView.findViewById(R.id.emoji_item_iv);
        TextView emoji_tv = (TextView) convertView.findViewById(R.id.emoji_item_tv);
        // If a map's "image" entry is not an EmojiBean, the cast throws ClassCastException; if the
        // entry is missing, bean is null and the next line throws.
        EmojiBean bean = (EmojiBean) list.get(position).get("image");
        emoji_tv.setText(bean.getValue());
        try {
            // A new GifDrawable is decoded from assets on every bind. If the asset cannot be
            // opened, the exception is only logged and the text is still shown.
            emoji_iv.setImageDrawable(new GifDrawable(context.getAssets(), "lotuses/" + bean.getKey() + ".gif"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
