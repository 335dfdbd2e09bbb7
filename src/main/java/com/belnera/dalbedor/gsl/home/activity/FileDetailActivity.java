/*
 * Shows one file, identified by md5 and type, either in an external opener or in the embedded
 * CustomWebView. getData first looks for a local copy named md5.type in the web-data directory. If
 * the copy is missing or empty, the bytes are fetched over HTTP on a pool thread, written there by
 * getWebData, and the result is posted back with runOnUiThread. show then branches on the
 * lower-cased type: office and PDF types go to showData and OpenFiles, a fixed list of image,
 * media and text types is loaded into the web view with a sniffed text encoding, and anything else
 * falls to showNoPreview. The progress dialog opened in initView is dismissed when a file is
 * handed off, loaded or reported as not previewable.
 */
package com.belnera.dalbedor.gsl.home.activity;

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

import com.belnera.dalbedor.R;
import com.belnera.component.appmanager.AppDirManager;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.dialog.CustomProgressDailog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.im.model.engine.ThreadPoolUtil;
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

public class FileDetailActivity extends BaseCommonActivity {

    ViewHolder viewHolder;
    /**
     * Also the base name of the local copy (md5.type) and the id query value of the download URL.
     */
    private String md5;//文件id
    /**
     * Lower-cased in initView when non-empty; it selects the icon, the viewer branch and the local
     * file extension.
     */
    private String type;//文件类型
    /**
     * Sent as the sp query parameter of the download URL; replaced whenever the launching intent
     * carries an sp extra.
     */
    private String sp = "5";//下载参数
    private String name;//文件名字
    /**
     * Non-cancelable spinner shown from initView until a result is on screen; each dismissal first
     * checks isShowing, so several end paths can call it.
     */
    CustomProgressDailog proDialog = null;
    /**
     * Kept so show can change the default text encoding after readFile has inspected the file.
     */
    WebSettings webSettings;


    /**
     * @param context 跳转方法
     */
    public static void activityLauncher(Context context, String md5, String type, String name) {
        Intent intent = new Intent(context, FileDetailActivity.class);
        intent.putExtra("md5", md5);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument launcher, but the given sp replaces the default download
     * parameter.
     */
    public static void activityLauncher(Context context, String md5, String type, String name, String sp) {
        Intent intent = new Intent(context, FileDetailActivity.class);
        intent.putExtra("md5", md5);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("sp", sp);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_data);
    }

    @Override
    protected void initView() {
        md5 = getIntent().getStringExtra("md5");
        type = getIntent().getStringExtra("type");
        // Lower-casing lets the switch cases match extensions such as PDF or Docx; a null or empty
        // type is left unchanged.
        if (!TextUtils.isEmpty(type)) {
            type = type.toLowerCase();
        }
        name = getIntent().getStringExtra("name");

        if (getIntent().hasExtra("sp")) {
            sp = getIntent().getStringExtra("sp");
        }
        // Shown before any loading begins and made non-cancelable, so the user cannot dismiss it
        // early; showData, show and showNoPreview dismiss it.
        proDialog = DialogUtils.createProDialog(this, "", "");
        proDialog.setCancelable(false);
        proDialog.setCanceledOnTouchOutside(false);
        proDialog.show();
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(name);

        // An unknown extension gets the same icon as esp through the default case of getType.
        viewHolder.iv_file_type.setImageResource(getType(type));

        viewHolder.tv_file_name.setText(name);

        // Each tap runs showData again, handing the local copy to OpenFiles once more.
        viewHolder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        // Runs in initView, before initData starts loading, so webSettings is set by the time show
        // uses it.
        initWebView();
    }

    @Override
    protected void initData() {
        // Relies on md5, type and sp having been read from the intent in initView.
        getData();
    }


    private void initWebView() {
        //是否显示进度
        viewHolder.webView.setShowProDialog(false);
        viewHolder.webView.setProgressBar(viewHolder.progressBar);

        // 设置一些web属性
        webSettings = viewHolder.webView.getSettings();
        // Cached resources are served when present and fetched only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadsImagesAutomatically(true); // 图片自动加载
        webSettings.setLoadWithOverviewMode(true);// 自适应屏幕

        webSettings.setJavaScriptEnabled(true);// 设置可以运行JS脚本
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
        webSettings.setDomStorageEnabled(true);
        // Only a starting value; show replaces it with the result of readFile before each load.
        webSettings.setDefaultTextEncodingName("utf-8");
        // When the optional scale extra is true, the shared text zoom from CustomWebView is
        // applied; when it is absent or false, the default zoom stays.
        if (getIntent().hasExtra("scale")) {
            boolean scale = getIntent().getBooleanExtra("scale", false);
            if (scale) {
                viewHolder.webView.getSettings().setTextZoom(CustomWebView.getTextZoom());
            }
        }


        viewHolder.webView.setLoadListener(new CustomWebView.WebViewLoadListener() {
            @Override
            public void onPageFinished(String view) {
                super.onPageFinished(view);
                if (viewHolder.webView != null) {
                    String title = viewHolder.webView.getTitle();
                    if (!TextUtils.isEmpty(title) && !title.startsWith("http") && !title.startsWith("apps") && !title.startsWith("member.example")) {

                    }
                }

            }

            @Override
            public void onReceivedTitle(String title) {
                if (!TextUtils.isEmpty(title) && !title.startsWith("http") && !title.startsWith("apps") && !title.startsWith("member.example")) {

                }
            }
        });
        // A download started from the page is handed to the system as a VIEW intent on its URL; if
        // that throws, for example when no app can take it, the no-preview panel is shown.
        viewHolder.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);

                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNoPreview();
                }
            }
        });
    }


    /**
     * Opens the local md5.type copy through OpenFiles for its type family, then hides the
     * description and shows the open button; for other types, or when opening throws, the
     * description replaces the button. The dialog is dismissed on both paths.
     */
    private void showData() {
        try {
            // Same path that getData checks and getWebData writes; all three must build it the
            // same way.
            File file = new File(AppDirManager.getInstance().getWebDataPath(), md5 + "." + type);
            switch (type) {
                case "doc":
                case "docx":
                    OpenFiles.openWordFile(FileDetailActivity.this, file.getAbsolutePath());
                    viewHolder.tv_file_dec.setVisibility(View.GONE);
                    viewHolder.tv_open.setVisibility(View.VISIBLE);
                    break;
                case "ppt":
                case "pptx":
                    OpenFiles.openPPTFile(FileDetailActivity.this, file.getAbsolutePath());
                    viewHolder.tv_file_dec.setVisibility(View.GONE);
                    viewHolder.tv_open.setVisibility(View.VISIBLE);
                    break;
                case "xls":
                case "xlsx":
                case "csv":
                    OpenFiles.openExcelFile(FileDetailActivity.this, file.getAbsolutePath());
                    viewHolder.tv_file_dec.setVisibility(View.GONE);
                    viewHolder.tv_open.setVisibility(View.VISIBLE);
                    break;
                case "pdf":
                    OpenFiles.openPdfFile(FileDetailActivity.this, file.getAbsolutePath());
                    viewHolder.tv_file_dec.setVisibility(View.GONE);
                    viewHolder.tv_open.setVisibility(View.VISIBLE);
                    break;

                // Types OpenFiles is not called for show the description instead of the open
                // button.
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
     * Maps a lower-cased extension to an icon resource; for example "jpeg" gives icon_meet_jpg,
     * while "exe" falls to the default icon_meet_esp, the same icon as "esp".
     */
    private int getType(String type) {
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

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the page pauses its own work while the activity is hidden.
        viewHolder.webView.onPause();
    }

    @Override
    public void onResume() {
        viewHolder.webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (viewHolder.webView != null) {
            try {
                // Removing every child of the decor view detaches the web view from the window
                // before destroy is called on it.
                View v = getWindow().getDecorView();
                if (v != null) {
                    ViewGroup view = (ViewGroup) v;
                    view.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.webView.destroy();
            // Set to null so the null checks in the page-finished listener and here skip an
            // already destroyed view.
            viewHolder.webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on to the CustomWebView.
        viewHolder.webView.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * web view holder
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;

        public ProgressBar progressBar;
        // web view
        public CustomWebView webView;
        /**
         * For files not loaded in the page, show and showNoPreview hide ll_web_data and reveal
         * ll_other, which holds the icon, name, description and open button.
         */
        public LinearLayout ll_web_data;
        public ImageView iv_file_type;
        public CustomTextView tv_file_name;
        public CustomTextView tv_file_dec;
        public CustomTextView tv_open;
        public LinearLayout ll_other;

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
    private void  getData(){
        File file = new File(AppDirManager.getInstance().getWebDataPath(), md5 + "." + type);
        //本地已有文件则直接打开
        if (file.exists() && file.length() != 0L) {
            final String path = "file:///" + file.getAbsolutePath();
            show(path);
        } else {
            // 网络下载
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // Built from the file base URL with md5 as id and sp appended, e.g.
                    // id=abc&sp=5 for md5 "abc" and the default sp.
                    String path =  AppUrlManager.getInstance().getFileBaseUrl() + "/dfs/downloadpicture?id="+md5+"&sp="+sp;
                    byte[] data = getImageFromNetByUrl(path);
                    getWebData(data);
                }
            }, false);
        }
    }

    /** The panel for a file that is not shown in the page: its description, no open button. */
    private void showNoPreview() {
        viewHolder.ll_web_data.setVisibility(View.GONE);
        viewHolder.ll_other.setVisibility(View.VISIBLE);
        viewHolder.tv_file_dec.setVisibility(View.VISIBLE);
        viewHolder.tv_open.setVisibility(View.GONE);
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    /**
     * Runs on the download thread: writes the bytes to md5.type, then posts show to the UI thread;
     * any exception, from opening or writing the file, posts showNoPreview instead.
     */
    public void getWebData(byte[] webData) {//获取到服务器数据,写文件到本地

        try {
            File file = new File(AppDirManager.getInstance().getWebDataPath(), md5 + "." + type);

            FileOutputStream fop = new FileOutputStream(file);
            try {
                fop.write(webData);
                fop.flush();
                fop.close();
            } catch (Exception e) {
                fop.close();
                file.delete();
                throw e;
            }
            final String path = "file:///" + file.getAbsolutePath();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show(path);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNoPreview();
                }
            });
        }
    }

    /**
     *
     * @param path 文件的下载地址
     * @return byte[]
     */


    public byte[] getImageFromNetByUrl(String path) {
        // Blocking GET that returns the whole response body, or null when anything throws; it must
        // run off the UI thread. Only the connect timeout is set here.
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");// 设置请求的方法为"GET"
            conn.setConnectTimeout(5 * 1000);// 设置超时时间为5秒
            // HttpURLConnection throws from getInputStream on an error status, so error bodies are
            // never returned as file data.
            InputStream inStream = conn.getInputStream();
            try {
                byte[] btImg = readInputStream(inStream);// 得到文件的二进制数据

                return btImg;
            } finally {
                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * @param inStream 读取数据的输入流
     * @return 读取到的全部数据
     */


    public byte[] readInputStream(InputStream inStream) throws Exception {
        // Copies the stream in 1024-byte chunks until read returns -1, holding the whole body in
        // memory, and closes the stream before returning.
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
     * Chooses the view by type. Office and PDF types switch to the file panel and go through
     * showData. The listed image, media and text types are loaded into the web view at the file
     * URL. All others show the no-preview panel. An exception in any branch also ends in
     * showNoPreview; for example, a null type makes the switch throw.
     */
    private void show(String path) {
        try {
            switch (type) {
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
                case "log":
                case "js":
                case "h":
                case "py":
                case "html":
                case "md":
                case "xml":
                case "m":
                case "plist":
                case "pch":
                case "strings":
                case "xib":
                case "storyboard":
                case "rb":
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
                    // readFile runs for every type in this list, binaries included, and the
                    // encoding is set before loadUrl so that text is decoded with it.
                    String encode = readFile(path);
                    webSettings.setDefaultTextEncodingName(encode);
                    viewHolder.webView.loadUrl(path);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.dismiss();
                    }
                    break;
                default:
                    showNoPreview();
                    break;
            }
        } catch (Exception e) {
            showNoPreview();
        }
    }

    /**
     * 判断file的编码格式
     *
     * @param filePath :file
     * @return 文件编码格式
     */
    public String readFile(String filePath) {
        // Picks a text encoding from a byte-order mark, or from whether the content decodes as
        // UTF-8; it returns the "utf-8" default when the file cannot be opened or read.
        String code = "utf-8";
        try {
            //判断文件的编码格式
            File file = new File(filePath.replace("file:///", ""));
            FileInputStream is = new FileInputStream(file);
            // The first two bytes form one number: EF BB gives 0xefbb, FF FE gives 0xfffe. An
            // empty file reads -1 twice, giving (-1 << 8) + -1 = -257, which falls to the default.
            int p = (is.read() << 8) + is.read();
            switch (p) {
                case 0xefbb:
                    // EF BB counts as the UTF-8 mark only when BF follows; otherwise code keeps
                    // the lower-case default.
                    if (is.read() == 0xbf)
                        code = "UTF-8";
                    break;
                case 0xfffe:
                    // FF FE, the little-endian UTF-16 byte-order mark, maps to the charset name
                    // "Unicode".
                    code = "Unicode";
                    break;
                case 0xfeff:
                    // FE FF is the big-endian UTF-16 byte-order mark.
                    code = "UTF-16BE";
                    break;
                default:
                    // Without a byte-order mark, text that decodes as UTF-8 keeps "utf-8" and any
                    // other is read as GBK.
                    byte[] bytes = new byte[(int) file.length()];
                    // A second stream reads the whole file from the start, because is has already
                    // consumed the first two bytes.
                    DataInputStream all = new DataInputStream(new FileInputStream(file));
                    all.readFully(bytes);
                    all.close();
                    try {
                        Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(bytes));
                    } catch (CharacterCodingException e) {
                        code = "GBK";
                    }
            }
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }
}
