/*
 * Static lookups the IM layer uses for server URLs, the logged-in user, storage directories and
 * the access token, forwarding to app-wide managers. Both directory lookups catch any exception,
 * show a toast and return null, so callers must handle a null path.
 */
package com.belnera.im.Isolationlayer;

import android.os.Environment;
import android.widget.Toast;

import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.model.engine.ChatEngineConfig;

public class IMConfigUtils {



    public static String getCheckResUrl(){
        // The trailing "?" lets callers append query parameters directly.
        return AppUrlManager.getInstance().getFileBaseUrl()+"/dfs/CheckFileExist?";
    }

    public static String getUpLoadResUrl(String eid){
        return ImageLoader.getImageUploadUrl(eid);
    }

    public static String getDownLoadResUrl(String eid){
        return ImageLoader.buildImageDownloadUrl(eid);
    }

    public static String getUserId(){
        return ChatEngineConfig.getInstance().getCurLoginUserId();
    }

    public static String getRootDir(){
        try {
            // getExternalFilesDir(null) can return null when shared storage is unavailable, and
            // the resulting exception is caught below.
            String dirRoot = InitIMManager.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
            return dirRoot;
        }catch (Exception e){
            Toast.makeText(InitIMManager.getInstance().getContext(),"手机存储卡异常，请重启手机",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return null;
    }

    public static String getSdcardDir(){
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }catch (Exception e){
            Toast.makeText(InitIMManager.getInstance().getContext(),"手机存储卡异常，请重启手机",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return null;
    }

    public static String getAccessToken()
    {
        // Never returns null: an empty string stands in for a missing token.
        return AppTokenManager.getInstance().getAccessToken() == null ? "" : AppTokenManager.getInstance().getAccessToken();
    }
}
