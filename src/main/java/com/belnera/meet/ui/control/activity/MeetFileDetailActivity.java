/*
 * Displays one meeting file whose id arrives as the "md5" extra and whose extension arrives as
 * "type". `initData` calls `getData`, which reuses a non-empty cached copy named id.type in the
 * web-data directory. Otherwise `getData` downloads the file on a pool thread with
 * `HttpURLConnection`, writes it to that cache path, and then calls `show` on the UI thread.
 * `show` chooses by the lowercased extension: media and text kinds load into the `WebView` using
 * an encoding guessed by `readFile`, office and PDF kinds go to `OpenFiles` through `showData`,
 * and anything else shows the "cannot open" panel. The progress dialog opened in `initView` is
 * dismissed by the paths that end loading, and the `WebView` follows the activity's pause, resume
 * and destroy.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belnera.component.appmanager.AppDirManager;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.dialog.CustomProgressDailog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.im.model.engine.ThreadPoolUtil;
import com.belnera.meet.R;
import com.belnera.meet.ui.control.view.CustomWebView;
import com.belnera.meet.ui.util.OpenFiles;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

public class MeetFileDetailActivity extends BaseCommonActivity {

    /**
     * Leaves out the "sp" extra, so the field keeps its default value in the download URL;
     * `fileId` is stored under "md5" and becomes both the cache file name and the download id.
     */
    public static void activityLauncher(Context context, String fileId, String isFile, String name) {
        Intent intent = new Intent(context, MeetFileDetailActivity.class);
        intent.putExtra("md5", fileId);
        intent.putExtra("type", isFile);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Adds the "sp" extra, which `initView` then uses in place of the field's default value.
     */
    public static void activityLauncher(Context context, String fileId, String isFile, String name, String sp) {
        Intent intent = new Intent(context, MeetFileDetailActivity.class);
        intent.putExtra("md5", fileId);
        intent.putExtra("type", isFile);
        intent.putExtra("name", name);
        intent.putExtra("sp", sp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_data);
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public ProgressBar progressBar;
        public CustomWebView webView;
        public LinearLayout ll_web_data;
        public ImageView iv_file_type;
        public CustomTextView tv_file_name;
        public LinearLayout ll_other;
        public CustomTextView tv_file_dec;
        public CustomTextView tv_open;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            this.webView = (CustomWebView) rootView.findViewById(R.id.webView);
            this.ll_web_data = (LinearLayout) rootView.findViewById(R.id.ll_web_data);
            this.iv_file_type = (ImageView) rootView.findViewById(R.id.iv_file_type);
            this.tv_file_name = (CustomTextView) rootView.findViewById(R.id.tv_file_name);
            this.tv_file_dec = (CustomTextView) rootView.findViewById(R.id.tv_file_dec);
            this.tv_open = (CustomTextView) rootView.findViewById(R.id.tv_open);
            this.ll_other = (LinearLayout) rootView.findViewById(R.id.ll_other);
        }
    }

    /**
     * Shown without any way to cancel it in `initView`; the null and `isShowing` checks let
     * several paths try to dismiss it without failing.
     */
    CustomProgressDailog proDialog = null;

    ViewHolder viewHolder;

    /**
     * Kept so that `show` can replace the default text encoding for each file before it calls
     * `loadUrl`.
     */
    WebSettings webSettings;

    private String md5;

    /**
     * The lowercased extension: it selects the icon, the cache file suffix and the display path;
     * for example "PDF" becomes "pdf", which gives file id.pdf, the PDF icon and
     * `OpenFiles.openPdfFile`.
     */
    private String type;

    private String name;

    /**
     * Sent as the sp query parameter of the download URL; it is replaced only when the launch
     * intent carries "sp".
     */
    private String sp = "5";

    @Override
    protected void initView() {
        md5 = getIntent().getStringExtra("md5");
        type = getIntent().getStringExtra("type");

        // The `switch` statements match lowercase literals only, so "DOCX" has to become "docx"; a
        // null or empty type is left unchanged.
        if (!TextUtils.isEmpty(type)) {
            type = type.toLowerCase();
        }
        name = getIntent().getStringExtra("name");

        if (getIntent().hasExtra("sp")) {
            sp = getIntent().getStringExtra("sp");
        }

        // Created and shown before any loading starts; it cannot be cancelled by a tap, so it
        // stays until a loading path dismisses it.
        proDialog = DialogUtils.createProDialog(this, "", "");
        proDialog.setCancelable(false);
        proDialog.setCanceledOnTouchOutside(false);
        proDialog.show();

        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(name);
        viewHolder.iv_file_type.setImageResource(getType(type));
        viewHolder.tv_file_name.setText(name);
        // Lets the user open an office or PDF file again through `showData` once the cached copy
        // exists.
        viewHolder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        // Runs after `viewHolder` is assigned, because the setup works on `viewHolder.webView` and
        // fills `webSettings` for later use by `show`.
        initWebView();
    }

    @Override
    protected void initData() {
        // `show` needs `viewHolder` and `webSettings`, so this relies on `initView` having run
        // before it.
        getData();
    }

    /**
     * 配置WebView
     */
    private void initWebView() {

        viewHolder.webView.setShowProDialog(false);
        viewHolder.webView.setProgressBar(viewHolder.progressBar);

        webSettings = viewHolder.webView.getSettings();

        // Uses cached resources whenever they exist, even if they are stale, and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Together with overview mode this lays content out at full width and then zooms it to fit
        // the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        // Only a starting value: `show` replaces it with `readFile`'s result for each file it
        // loads into the view.
        webSettings.setDefaultTextEncodingName("utf-8");

        // Text zoom changes only when the launching intent carries "scale" set to true; neither
        // launcher in this class adds that extra.
        if (getIntent().hasExtra("scale")) {
            boolean scale = getIntent().getBooleanExtra("scale", false);
            if (scale) {
                viewHolder.webView.getSettings().setTextZoom(CustomWebView.getTextZoom());
            }
        }

        viewHolder.webView.setLoadListener(new CustomWebView.WebViewLoadListener() {

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                // `onDestroy` sets the field to null, so a callback that arrives late stops here
                // instead of using a destroyed view.
                if (viewHolder.webView == null) {
                    return;
                }
                String realTitle = viewHolder.webView.getTitle();
                if (TextUtils.isEmpty(realTitle)) {
                    return;
                }

                if (realTitle.startsWith("http")) {
                    return;
                }

                if (realTitle.startsWith("apps")) {
                    return;
                }

                if (realTitle.startsWith("member.app.example")) {
                    return;
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                if (TextUtils.isEmpty(title)) {
                    return;
                }

                if (title.startsWith("http")) {
                    return;
                }

                if (title.startsWith("apps")) {
                    return;
                }

                if (title.startsWith("member.app.example")) {
                    return;
                }
            }
        });

        // 供有些手机html5文件点击下载的监听

        viewHolder.webView.setDownloadListener(new DownloadListener() {

            // Passes the download URL to any app that handles `ACTION_VIEW`. If starting that
            // activity throws, for example because no app can handle the URL, the screen switches
            // to the "cannot open" panel. The dialog is dismissed in both cases.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.ll_web_data.setVisibility(View.GONE);
                    viewHolder.ll_other.setVisibility(View.VISIBLE);
                    viewHolder.tv_file_dec.setVisibility(View.VISIBLE);
                    viewHolder.tv_open.setVisibility(View.GONE);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Opens an office or PDF file from its cache path through `OpenFiles` and then shows the
     * reopen link. Any other type, or an exception, shows the description text instead. For
     * example "xlsx" calls `openExcelFile` with the path ending in id.xlsx. Both outcomes dismiss
     * the dialog.
     */
    private void showData() {
        try {
            File targetFile = new File(AppDirManager.getInstance().getWebDataPath(), md5 + "." + type);
            // A null `type` makes this `switch` throw `NullPointerException`, which the catch
            // below turns into the description state.
            switch (type) {

                case "doc":
                case "docx":
                    OpenFiles.openWordFile(this, targetFile.getAbsolutePath());
                    viewHolder.tv_file_dec.setVisibility(View.GONE);
                    viewHolder.tv_open.setVisibility(View.VISIBLE);
                    break;
                case "pdf":
                    OpenFiles.openPdfFile(this, targetFile.getAbsolutePath());
                    viewHolder.tv_file_dec.setVisibility(View.GONE);
                    viewHolder.tv_open.setVisibility(View.VISIBLE);
                    break;
                case "ppt":
                case "pptx":
                    OpenFiles.openPPTFile(this, targetFile.getAbsolutePath());
                    viewHolder.tv_file_dec.setVisibility(View.GONE);
                    viewHolder.tv_open.setVisibility(View.VISIBLE);
                    break;
                case "xls":
                case "xlsx":
                case "csv":
                    OpenFiles.openExcelFile(this, targetFile.getAbsolutePath());
                    viewHolder.tv_file_dec.setVisibility(View.GONE);
                    viewHolder.tv_open.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewHolder.tv_file_dec.setVisibility(View.VISIBLE);
                    viewHolder.tv_open.setVisibility(View.GONE);
                    break;
            }
            if (proDialog != null && proDialog.isShowing()) {
                proDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.tv_file_dec.setVisibility(View.VISIBLE);
            viewHolder.tv_open.setVisibility(View.GONE);
            if (proDialog != null && proDialog.isShowing()) {
                proDialog.dismiss();
            }
        }
    }

    /**
     * Maps an extension to its icon, with the esp icon as the fallback. For example "jpeg" gives
     * `icon_meet_jpg`, and an unlisted "docm" keeps `icon_meet_esp`. `type` must be non-null,
     * since a `switch` on a null `String` throws `NullPointerException`.
     */
    private int getType(String type) {
        int typeNo = R.mipmap.icon_meet_esp;
        switch (type) {

            case "doc":
            case "docx":
                typeNo = R.mipmap.icon_meet_doc;
                break;
            case "ppt":
            case "pptx":
                typeNo = R.mipmap.icon_meet_ppt;
                break;
            case "xls":
            case "xlsx":
            case "csv":
                typeNo = R.mipmap.icon_meet_xls;
                break;
            case "pdf":
                typeNo = R.mipmap.icon_meet_pdf;
                break;
            case "key":
                typeNo = R.mipmap.icon_meet_key;
                break;
            case "pages":
                typeNo = R.mipmap.icon_meet_pages;
                break;
            case "numbers":
                typeNo = R.mipmap.icon_meet_numbers;
                break;
            case "jpg":
            case "jpeg":
            case "gif":
            case "png":
            case "bmp":
                typeNo = R.mipmap.icon_meet_jpg;
                break;
            case "mp4":
            case "rmvb":
            case "mkv":
            case "avi":
                typeNo = R.mipmap.icon_meet_mp4;
                break;
            case "mp3":
            case "wav":
            case "wma":
            case "m4a":
                typeNo = R.mipmap.icon_meet_mp3;
                break;

            case "rar":
            case "zip":
            case "z":
            case "gz":
            case "7z":
            case "tar":
                typeNo = R.mipmap.icon_meet_rar;
                break;
            case "esp":
                typeNo = R.mipmap.icon_meet_esp;
                break;
            case "txt":
                typeNo = R.mipmap.icon_meet_txt;
                break;
        }
        return typeNo;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the `WebView` together with the activity; `onResume` resumes it before calling
        // `super`.
        viewHolder.webView.onPause();
    }

    @Override
    public void onResume() {
        viewHolder.webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removing every child of the decor view detaches the `WebView` from the window before
        // `destroy`. A failure there is only logged, so `destroy` and the null assignment still
        // run.
        if (viewHolder.webView != null) {

            try {
                final View decorView = getWindow().getDecorView();
                if (decorView != null) {
                    final ViewGroup view = (ViewGroup) decorView;
                    view.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.webView.destroy();
            viewHolder.webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to `CustomWebView`, which gets its `onActivityResult` from this call.
        viewHolder.webView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the calling thread. A cached file that exists and is non-empty is shown at once. A
     * missing or zero-length file is downloaded from the file base URL plus
     * "/dfs/downloadpicture?id=" + md5 + "&sp=" + sp, for example with sp as "5" when no extra was
     * given.
     */
    private void getData() {
        File targetFile = new File(AppDirManager.getInstance().getWebDataPath(), md5 + "." + type);
        if (targetFile.exists() && targetFile.length() != 0) {
            //File存在
            final String path = "file:///" + targetFile.getAbsolutePath();
            show(path);
        } else {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    String url = AppUrlManager.getInstance().getFileBaseUrl() + "/dfs/downloadpicture?id=" + md5 + "&sp=" + sp;
                    getWebData(getImageFromNetByUrl(url));

                }
            }, false);
        }
    }

    /**
     * Called on the worker thread with the downloaded bytes. A null array means failure and
     * switches the UI thread to the "cannot open" panel. Otherwise the bytes overwrite the cache
     * file, and `show` runs on the UI thread.
     */
    public void getWebData(byte[] img) {
        if (img == null) {
            // 下载失败：显示无法打开，关闭进度框
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewHolder.ll_web_data.setVisibility(View.GONE);
                    viewHolder.ll_other.setVisibility(View.VISIBLE);
                    viewHolder.tv_file_dec.setVisibility(View.VISIBLE);
                    viewHolder.tv_open.setVisibility(View.GONE);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.dismiss();
                    }
                }
            });
            return;
        }
        File targetFile = null;
        try {
            targetFile = new File(AppDirManager.getInstance().getWebDataPath(), md5 + "." + type);
            // The stream is closed before the path is handed to `show`, so the file on disk is
            // complete when it is read.
            try (FileOutputStream fops = new FileOutputStream(targetFile)) {
                fops.write(img);
                fops.flush();
            }
            final String path = "file:///" + targetFile.getAbsolutePath();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show(path);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (targetFile != null) {
                // Deleting the partial file keeps `getData` from treating it as a valid cached
                // copy on the next visit.
                targetFile.delete();
            }
            // 写入失败：显示无法打开，关闭进度框
            getWebData(null);
        }
    }

    /**
     * A GET with 5-second connect and read timeouts that returns the whole body as a byte array.
     * Any exception returns null, including the `IOException` that `getInputStream` throws for
     * HTTP error statuses. The connection is always disconnected in `finally`.
     */
    public byte[] getImageFromNetByUrl(String strUrl) {
        HttpURLConnection conn = null;
        try {

            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5 * 1000); // 设置超时时间
            conn.setReadTimeout(5 * 1000);
            try (InputStream inStream = conn.getInputStream()) {// 通过输入流获取图片数据
                byte[] btImg = readInputStream(inStream);// 得到图片的二进制数据
                return btImg;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * Copies the stream in 1024-byte chunks until `read` returns -1. An empty body gives a
     * zero-length array, whose cached file `getData` treats as missing and downloads again.
     */
    public byte[] readInputStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Sorts the type into three groups. Media, image and text types load into the `WebView`.
     * Office and PDF types hide the web area, show the other panel and call `showData`. Any other
     * type shows the "cannot open" panel. An exception, including one from a null `type`, also
     * ends in that panel.
     */
    private void show(String path) {
        try {
            switch (type) {
                case "jpg":
                case "jpeg":
                case "gif":
                case "png":
                case "bmp":
                case "mp4":
                case "rmvb":
                case "mkv":
                case "avi":
                case "mp3":
                case "wav":
                case "wma":
                case "m4a":
                case "py":
                case "log":
                case "rb":
                case "js":
                case "html":
                case "xml":
                case "m":
                case "plist":
                case "pch":
                case "h":
                case "strings":
                case "xib":
                case "md":
                case "storyboard":
                case "xcent":
                case "dat":
                case "dep":
                case "d":
                case "txt":
                case "config":
                case "htm":
                case "bat":
                case "properties":
                case "url":
                    // The encoding must be set before `loadUrl`, so that the view decodes the
                    // file's bytes with it. `readFile` runs for every type in this group, media
                    // included.
                    webSettings.setDefaultTextEncodingName(readFile(path));
                    viewHolder.webView.loadUrl(path);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.dismiss();
                    }
                    break;

                case "doc":
                case "docx":
                case "ppt":
                case "pptx":
                case "xls":
                case "xlsx":
                case "csv":
                case "pdf":
                    viewHolder.ll_web_data.setVisibility(View.GONE);
                    viewHolder.ll_other.setVisibility(View.VISIBLE);
                    showData();
                    break;
                default:
                    viewHolder.ll_web_data.setVisibility(View.GONE);
                    viewHolder.ll_other.setVisibility(View.VISIBLE);
                    viewHolder.tv_file_dec.setVisibility(View.VISIBLE);
                    viewHolder.tv_open.setVisibility(View.GONE);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.dismiss();
                    }
                    break;

            }

        } catch (Exception e) {
            viewHolder.ll_web_data.setVisibility(View.GONE);
            viewHolder.ll_other.setVisibility(View.VISIBLE);
            viewHolder.tv_file_dec.setVisibility(View.VISIBLE);
            viewHolder.tv_open.setVisibility(View.GONE);
            if (proDialog != null && proDialog.isShowing()) {
                proDialog.dismiss();
            }
        }
    }

    /**
     * Guesses the file's encoding from its leading bytes and returns a charset name, starting from
     * "utf-8". It returns that default when the file cannot be opened or read.
     */
    public String readFile(String path) {
        String code = "utf-8";
        try {
            File file = new File(path.replace("file:///", ""));
            InputStream input = new FileInputStream(file);
            // Forms a big-endian 16-bit value from the first two bytes, for example EF BB gives
            // 0xefbb. A file shorter than two bytes yields -1 from `read`, so an empty file gives
            // (-1 << 8) + (-1) = -257 and takes the default branch.
            int pre = (input.read() << 8) + input.read();
            switch (pre) {
                case 0xefbb:
                    // UTF-8 BOM needs its third byte 0xbf
                    if (input.read() == 0xbf) {
                        code = "UTF-8";
                    }
                    // If the third byte is not 0xbf, `code` keeps its starting value "utf-8".
                    break;
                case 0xfffe:
                    code = "Unicode";
                    break;
                case 0xfeff:
                    code = "UTF-16BE";
                    break;
                default:
                    // Without a byte-order mark, text that decodes as UTF-8 keeps "utf-8" and any
                    // other is read as GBK.
                    byte[] bytes = new byte[(int) file.length()];
                    DataInputStream all = new DataInputStream(new FileInputStream(file));
                    all.readFully(bytes);
                    all.close();
                    try {
                        // A decoder from `newDecoder` reports malformed input by throwing
                        // `CharacterCodingException` instead of replacing it, which is what lets
                        // the catch below detect text that is not valid UTF-8.
                        Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(bytes));
                    } catch (CharacterCodingException e) {
                        code = "GBK";
                    }
            }
            input.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }
}
