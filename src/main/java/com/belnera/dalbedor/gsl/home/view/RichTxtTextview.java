/*
 * Shows an HTML string in a TextView, with tappable links and images loaded in the background.
 * setText parses the HTML with an image getter that returns a placeholder drawable at once and
 * starts a Glide load on a worker thread. When a bitmap arrives, the drawable switches to it and
 * the text is set again so the layout picks up the new size. The view's context must be an
 * RxAppCompatActivity.
 */
package com.belnera.dalbedor.gsl.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.belnera.dalbedor.BuildConfig;
import com.belnera.dalbedor.R;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.stringutils.StringUtils;
import com.belnera.component.threadutils.Optional;
import com.belnera.component.threadutils.RxThread;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 支持显示图片的富文本显示View
 */
public class RichTxtTextview extends AppCompatTextView {

    private Context context;

    public RichTxtTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // LinkMovementMethod makes link spans in the parsed HTML respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setText(String detail) {
        // For null or empty input, the placeholder text "暂无信息" goes back through this same method
        // and is parsed as HTML like any other string.
        if (TextUtils.isEmpty(detail)) {
            setText("暂无信息");
            return;
        }
        try {
            Spanned sp = Html.fromHtml(detail, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String url) {
                    // Level 0 holds the launcher icon at 100x100 until the loaded image is added
                    // as level 1.
                    final LevelListDrawable draw = new LevelListDrawable();
                    Drawable empty = getResources().getDrawable(R.mipmap.ic_launcher);
                    draw.addLevel(0, 0, empty);
                    draw.setBounds(0, 0, 100, 100);
                    // Only in debug builds, a URL containing the relative picture path is prefixed
                    // with the file base URL. If that URL is empty, the temporary base URL is used
                    // instead.
                    if (BuildConfig.DEBUG && url.contains("/dfs/downloadpicture")) {
                        // 如果是测试版本并且图片路径是相对路径，通过提前设置正确的域名拼接图片地址
                        String fileBaseUrl = AppUrlManager.getInstance().getFileBaseUrl();
                        if (TextUtils.isEmpty(fileBaseUrl)) {
                            fileBaseUrl = AppUrlManager.getInstance().getTempFileBaseUrl();
                        }
                        String fileBaseUrlStr = StringUtils.getNotEmptyStr(fileBaseUrl);
                        url = url.replace("/dfs/downloadpicture", fileBaseUrlStr + "/dfs/downloadpicture");
                    }
                    String finalUrl = url;
                    new RxThread<Bitmap>(new RxThread.ThreadCallback<Bitmap>() {
                        @Override
                        public Bitmap onBackground() throws Exception {
                            Bitmap bitmap = null;
                            try {
                                // The two Integer.MIN_VALUE arguments are Glide's original-size
                                // marker, so the bitmap is not scaled. A failed load returns null,
                                // and the placeholder stays.
                                bitmap = Glide.with(context).asBitmap().load(finalUrl).into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return bitmap;
                        }

                        @Override
                        public void onSuccess(Optional<Bitmap> optional) {
                            if (optional.get() != null) {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(optional.get());
                                draw.addLevel(1, 1, bitmapDrawable);
                                draw.setBounds(0, 0, optional.get().getWidth(), optional.get().getHeight());
                                draw.setLevel(1);
                                // Setting the same text again makes the TextView measure the
                                // drawable's new bounds. getText returns a CharSequence, so this
                                // calls the inherited overload and the HTML is not parsed again.
                                CharSequence charSequence = getText();
                                setText(charSequence);
                                invalidate();
                            }
                        }
                    }).composeActivity((RxAppCompatActivity) context).subscribe();
                    return draw;
                }
            }, null);
            setText(sp);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
