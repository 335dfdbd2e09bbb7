/*
 * Offers an in-app update: showNoticeDialog shows a non-cancelable prompt with optional HTML tips,
 * and confirming it either opens an app-market page (when getModel matches) or, once storage
 * permission is granted, downloads the package from liveUpdateUrl into the temp directory and
 * hands it to an install intent. The background download stores its progress in the shared fields
 * length and cur_pro and posts messages to handler, which redraws the progress dialog. When
 * isUnSupport is set, cancelling, a failed download, or a finished download ends the process. The
 * progress dialog and its views are assigned only in showDownloadDialog, so the handler and task
 * rely on that running first.
 */
package com.belnera.component.network.download.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnera.component.R;
import com.belnera.component.appmanager.AppDirManager;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.PermissionGroups;
import com.belnera.component.apputils.PermissionsUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.im.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class UpdateAppManager {
    private final int START = 0;
    private final int END = 1;
    private final int CUR_PRO = 2;
    /**
     * Evaluated once, when the class loads, from the app directory manager; the download is saved
     * under this directory.
     */
    private static final String FILE_PATH = AppDirManager.getInstance().getImageTempPath();
    private static final int INSTALL_TOKEN = 1;
    private int cur_pro;
    private String liveUpdateUrl;
    private int length;
    private String FILE_NAME;
    private ProgressDialog progressDialog;
    TextView tv_pro;
    AlertDialog dialog;
    ProgressBar pro;
    TextView tv_pro_cur;
    private Context context;
    private boolean isUnSupport;

    LayoutInflater inflate;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * dialog updates below run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START:
                    dialog.show();
                    break;
                case END:
                    dialog.dismiss();
                    break;
                case CUR_PRO:
                    // length comes from getContentLength, which is -1 when the server sends no
                    // length. Example: cur_pro 524288 of length 1048576 gives 50% and
                    // "524288/1048576". The float cast keeps the division from rounding down to 0.
                    if (length > 0) {
                        pro.setMax(length);
                        pro.setProgress(cur_pro);
                        int currProgress = (int) (((float) cur_pro / length) * 100);
                        tv_pro.setText(currProgress + "%");
                        tv_pro_cur.setText(cur_pro + "/" + length);
                    } else {
                        // With no known total, the bar spins and only the byte count is shown.
                        pro.setIndeterminate(true);
                        tv_pro_cur.setText(String.valueOf(cur_pro));
                    }
                    break;
            }
        }
    };
    String tips;

    /**
     * @param tips          更新提示
     */
    public UpdateAppManager(Context context, boolean isUnSupport, String liveUpdateUrl, String yybUpdateUrl, String name, String tips) {
        this.context = context;
        this.isUnSupport = isUnSupport;
        this.liveUpdateUrl = liveUpdateUrl;
        this.yybUpdateUrl = yybUpdateUrl;
        this.tips = tips;
        // name is appended directly to FILE_PATH, with no separator inserted.
        FILE_NAME = FILE_PATH + name;
        inflate = LayoutInflater.from(context);
    }
    private String yybUpdateUrl;

    /**
     * 显示软件更新对话框
     */
    public void showNoticeDialog(Activity activity) {
// 构造对话框
        View view = inflate.inflate(R.layout.update_layout, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
        TextView tv_dec = (TextView) view.findViewById(R.id.tv_dec);
        if (!TextUtils.isEmpty(tips)) {
            tv_dec.setText(Html.fromHtml(tips));
        }
        // The extra browser link is hidden when no alternative URL was given or when the model
        // check matches.
        if (TextUtils.isEmpty(yybUpdateUrl) || getModel().contains("huawei")) {
            tv_more.setVisibility(View.GONE);
        } else {
            tv_more.setVisibility(View.VISIBLE);
        }

        // This local dialog shadows the field dialog; the field holds the progress dialog that
        // handler drives.
        final AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(false).
                setView(view).create();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // In unsupported mode, declining the update ends the app.
                if (isUnSupport) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (UpdateAppManager.getModel().contains("huawei")) {
                    String market_url;
                    String market_dec;
                    // The running process name selects which market page and fallback message to
                    // use.
                    if (CommonUtil.getProcessName(activity).equals("com.belnera.lian")) {
                        //大包
                        market_url = "market://details?id=com.belnera.lian";
                        market_dec = "请到华为应用市场,搜索 联子工商联版 ,查看更新";
                    } else {
                        market_url = "market://details?id=com.belnera.coc";
                        market_dec = "请到华为应用市场,搜索 联子 ,查看更新";
                    }

                    {
                        Uri uri = null;
                        try {
                            uri = Uri.parse(market_url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Restricting the intent to one market package makes startActivity
                            // throw if that app is missing; the catch then shows a toast asking
                            // the user to search the market by hand.
                            intent.setPackage("com.huawei.appmarket");//要用华为应用市场
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showToast(market_dec);
                            e.printStackTrace();
                        }
                    }
                } else {
                    showDownloadDialog(activity);
                }
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startSystemBrowser(activity, yybUpdateUrl);
            }
        });
        dialog.show();
    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog(final Activity activity) {
        // Only onAllGranted is handled, so the download starts only after every storage permission
        // is granted.
        PermissionsUtils.permissionsCheck(activity, new PermissionsUtils.PermissionListener() {
            @Override
            public void onAllGranted(List<String> grantedPermissions) {
                View view = inflate.inflate(R.layout.update_progress_layout
                        , null);
                pro = (ProgressBar) view.findViewById(R.id.pro);
                tv_pro = (TextView) view.findViewById(R.id.tv_pro);
                tv_pro_cur = (TextView) view.findViewById(R.id.tv_pro_cur);

                // These fields must be set before the task starts, because onPreExecute
                // immediately posts START, which shows this dialog.
                dialog = new AlertDialog.Builder(context).setCancelable(false).
                        setView(view).create();

                new downloadAsyncTask().execute();

            }
        }, PermissionGroups.STORAGE);

    }

    private class downloadAsyncTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            handler.sendEmptyMessage(START);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(liveUpdateUrl);
                connection = (HttpURLConnection) url.openConnection();
                is = connection.getInputStream();
                // getContentLength returns an int; -1 when unknown, which the loop below treats as
                // "read until end of stream".
                long fileLength = connection.getContentLength();
                length = (int) fileLength;
                File file_path = new File(FILE_PATH);
                // mkdir creates only the last directory level, not missing parents.
                if (!file_path.exists()) file_path.mkdir();//若文件夹不存在，创建目录文件夹
                File file = new File(FILE_NAME);
                if (file.exists() && file.length() > 0) {// 如果文件存在
                    file.delete();// 删除文件
                }
                fos = new FileOutputStream(new File(FILE_NAME));
                // 1 MiB buffer; one CUR_PRO message is posted per read, not per byte.
                byte[] buf = new byte[1024 * 1024];
                int readLength;
                long curLength = 0;
                while ((readLength = is.read(buf)) != -1) {
                    fos.write(buf, 0, readLength);
                    curLength += readLength;
                    // handler reads cur_pro when the message arrives, so it shows whatever value
                    // is current then.
                    cur_pro = (int) curLength;
                    handler.sendEmptyMessage(CUR_PRO);
                    // an unknown content length (-1) must not stop the download early
                    if (fileLength > 0 && curLength >= fileLength) break;
                }
                fos.flush();
                // The finally block closes the streams and connection before this value reaches
                // onPostExecute.
                return INSTALL_TOKEN;

            } catch (Exception e) {
                // Any failure returns null, so no install is attempted; in unsupported mode the
                // process is ended instead.
                if (isUnSupport) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;


        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }


        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread after doInBackground; END dismisses the progress dialog.
            handler.sendEmptyMessage(END);
            try {
                if (result != null && result == INSTALL_TOKEN) {
                    File appFile = new File(FILE_NAME);
                    // The constructor's context is cast to Activity here; any other context
                    // throws, and the catch below swallows it.
                    IntentUtils.installAppIntent((Activity) context, appFile);
                }

                // In unsupported mode the process ends right after the installer is launched.
                if (isUnSupport) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Joins manufacturer and model with "_", strips all whitespace and lowercases; for example
     * "Acme" and "X 10 Pro" become "acme_x10pro". Callers test this string with contains.
     */
    public static String getModel() {
        String model = android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;
        if (null != model) {
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model.toLowerCase();
    }
}
