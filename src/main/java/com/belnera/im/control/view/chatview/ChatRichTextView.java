/*
 * Shows a shared rich-text message as one of two cards. setData parses the message's JSON into
 * fields that the click handler reads later. It shows the article card when the share type is "2"
 * and the notice card otherwise. A tap opens a web view activity with those fields, but only for
 * network URLs; a long press opens the popup.
 */
package com.belnera.im.control.view.chatview;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.belnera.component.appmanager.AppClassManager;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.im.R;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.model.entity.MsgBean;

public class ChatRichTextView extends ChatBaseView {
    private ImageView iv_push;
    private LinearLayout dec_ll;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private CustomTextView tv_name, tv_msg, tv_dec, tv_dec_notice, tv_name_notice;


    /**
     * These fields hold the values from the last setData so the click listener can build its
     * intent; all are reset to empty strings when parsing fails.
     */
    private String title = "";
    private String content = "";
    private String pic = "";
    private String source = "";
    private String url = "";
    private String shareType = "";
    private String action = "";

    public ChatRichTextView(Context context, MsgBean msgBean, int position, NewChatAdapter adapter) {
        super(context, msgBean, position, adapter);
    }

    @Override
    public void setData(MsgBean msgBean, int position) {
        this.msgBean = msgBean;
        this.position = position;
        showTime();
        setName();
        updateStatus();
        // With a null message, the fields and the card visibility keep their previous values.
        if (msgBean != null) {
            try {
                String sendMessagejson = msgBean.getSendMessagejson();
                JSONObject messageJson = JSONObject.parseObject(sendMessagejson);
                // The expected JSON holds title, pic, source and a link string. That link string
                // is itself JSON with appid, url and action. For example, an appid of "2" leads to
                // the article card.
                title = messageJson.getString("title");
                pic = messageJson.getString("pic");
                source = messageJson.getString("source");
                String link = messageJson.getString("link");
                // A missing link or appid makes this parse or the equals call below throw. The
                // exception is logged, the fields are cleared and both cards are hidden.
                JSONObject linkJson = JSONObject.parseObject(link);
                shareType = linkJson.getString("appid");
                url = linkJson.getString("url");
                action = linkJson.getString("action");
                content = msgBean.getContentbuffer();
                // Share type "2" fills the article card with the title, the content rendered from
                // HTML, the source and a picture URL built from pic. Any other appid shows only
                // the notice card, with the HTML content and the source.
                if (shareType.equals("2")) {
                    ll1.setVisibility(VISIBLE);
                    ll2.setVisibility(GONE);
                    tv_name.setText(title);
                    tv_msg.setText(Html.fromHtml(content));
                    tv_dec.setText(source);
                    String photpoUrl = ImageLoader.buildImageDownloadUrl(pic, "5");
                    // Uses the im package's image loader, which is separate from the imported
                    // component ImageLoader that built the URL, and passes the rich-text push icon
                    // resource along with the URL.
                    com.belnera.im.Isolationlayer.ImageLoader.loadRichText(context, iv_push, photpoUrl, R.mipmap.icon_richtextpush);
                } else {
                    ll1.setVisibility(GONE);
                    ll2.setVisibility(VISIBLE);
                    tv_name_notice.setText(Html.fromHtml(content));
                    tv_dec_notice.setText(source);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing every field stops a later tap from reusing values parsed for an earlier
                // message, because an empty url fails the network URL check.
                title = content = pic = source = url = shareType = action = "";
                ll1.setVisibility(GONE);
                ll2.setVisibility(GONE);
            }
        }
    }

    @Override
    public void inflateView() {
        inflater.inflate(getDirection() == 0 ? R.layout.richtextleft : R.layout.richtextright, this);
    }

    @Override
    public void findViewById() {
        tv_name = (CustomTextView) findViewById(R.id.tv_name);
        tv_msg = (CustomTextView) findViewById(R.id.tv_msg);
        tv_dec = (CustomTextView) findViewById(R.id.tv_dec);
        iv_push = (ImageView) findViewById(R.id.iv_push);
        dec_ll = (LinearLayout) findViewById(R.id.dec_ll);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        tv_name_notice = (CustomTextView) findViewById(R.id.tv_name_notice);
        tv_dec_notice = (CustomTextView) findViewById(R.id.tv_dec_notice);
    }


    @Override
    public void setClickEvent() {
        dec_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    ToastUtils.showToast("点击了...");
                    // Only http and https URLs go on; an empty, null or other-scheme url ends the
                    // tap after the toast.
                    if (!URLUtil.isNetworkUrl(url)) {
                        return;
                    }
                    Intent intent = new Intent(context, AppClassManager.getInstance().getWebViewJSActivityClass());
                    // Every extra comes from the fields set in setData, so the intent matches the
                    // last bound message.
                    intent.putExtra("h5_url",url)
                            .putExtra("from","返回")
                            .putExtra("source",source)
                            .putExtra("title",title)
                            .putExtra("content",content)
                            .putExtra("picMd5",pic)
                            .putExtra("isCanShare",true)
                            .putExtra("shareType",shareType);
                    intent.putExtra("scale", false);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dec_ll.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 显示弹出框
                showPopupWindow(dec_ll);
                return true;
            }
        });
    }
}
