/*
 * Shows a GIF sticker message inside the chat list. The parent class supplies the direction, time,
 * name, status and popup helpers. inflateView picks the layout, findViewById caches the GIF view
 * and setClickEvent wires the long press. setData binds one message and can be called again with
 * another message and position when the row is reused.
 */
package com.belnera.im.control.view.chatview;

import android.content.Context;
import android.view.View;

import com.belnera.im.R;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.model.entity.MsgBean;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * description：表情包view
 */

public class ChatGifView extends ChatBaseView {
    private GifImageView emoji;

    public ChatGifView(Context context, MsgBean msgBean, int position, NewChatAdapter adapter) {
        super(context, msgBean, position, adapter);
    }

    @Override
    public void inflateView() {
        // Direction 0 inflates the left-side layout; any other value inflates the right-side one.
        inflater.inflate(getDirection() == 0 ? R.layout.gifleft : R.layout.gifright, this);
    }

    @Override
    public void findViewById() {
        emoji = (GifImageView) findViewById(R.id.emoji);
    }

    @Override
    public void setClickEvent() {
        emoji.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 显示弹出框
                showPopupWindow(emoji);
                // Returning true consumes the long press, so no click is dispatched after it.
                return true;
            }
        });
    }

    @Override
    public void setData(MsgBean msgBean, int position) {
        this.msgBean = msgBean;
        this.position = position;
        showTime();
        setName();
        updateStatus();
        try {
            // The GIF is read from bundled assets, e.g. path "smile" loads "lotuses/smile.gif". If
            // the asset is missing, the IOException is logged and the view's drawable is cleared.
            GifDrawable drawable = new GifDrawable(
                    context.getAssets(), "lotuses/" + msgBean.getPath() + ".gif");
            emoji.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
            emoji.setImageDrawable(null);
        }
    }
}
