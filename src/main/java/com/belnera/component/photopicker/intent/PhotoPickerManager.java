/*
 * Starts image selection and capture after runtime permission checks, and reads their results
 * back. Each launcher asks PermissionsUtils for storage (album) or camera plus storage (camera)
 * permissions, and starts an activity for result only inside the granted callback; a refusal shows
 * a toast instead. getCameraPhotoPathResult reads the photo path from the static
 * ImageCaptureManager.currentCameraPhotoPath. onSaveInstanceState and onRestoreInstanceState carry
 * that path across activity recreation, so the restore has to run before the result is read. Album
 * results come from the "select_result" extra of the returned intent.
 */
package com.belnera.component.photopicker.intent;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.belnera.component.R;
import com.belnera.component.apputils.PermissionGroups;
import com.belnera.component.apputils.PermissionsUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.imageutils.ImageUtils;
import com.belnera.component.photopicker.ImageCaptureManager;
import com.belnera.component.photopicker.PhotoPickerActivity;

import java.io.File;
import java.util.List;

/**
 * @description: 图片选择器管理类
 */

public class PhotoPickerManager {

    /**
     * Bundle key under which the static capture path is saved and restored.
     */
    private static final String CAPTURED_PHOTO_PATH_KEY = "currentCameraPhotoPath";   //拍照存储路径key


    /**
     * 以选择器的方式选择相片 可以接收选择的列表结果
     */
    public static void pickPhotoByAlbum(final Activity activity) {
        if(null == activity){
            return;
        }
        PermissionsUtils.permissionsCheck(activity, new PermissionsUtils.PermissionListener() {
            @Override
            public void onAllGranted(List<String> grantedPermissions) {
                // Opens the system gallery on external images. The result arrives under request
                // code 11, the same code as a default PhotoPickerConfig, so onActivityResult sees
                // both pickers under one code.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, PhotoPickerConfig.REQUEST_TAKE_PHOTO_CODE);
            }

            @Override
            public void onRefuseNotEmpty(List<String> refusePermissions) {
                ToastUtils.showToast("请求读写储存卡权限被拒绝");
            }
        }, PermissionGroups.STORAGE);
    }

    /**
     * 自定义相册调用 不回调默认结果
     * @param activity
     */
    public static void pickPhotoByCustomAlbm(final Activity activity){
        if(null == activity){
            return;
        }
        // Wraps the activity in a default config, which has request code 11 and no extras.
        PhotoPickerManager.pickPhotoByCustomAlbm(new PhotoPickerConfig(activity));
    }

    /**
     * 触发调用自定义相册 配置封装处理
     * @param config
     */
    public static void pickPhotoByCustomAlbm(final PhotoPickerConfig config){
        if(null == config){
            return;
        }
        final Activity activity = config.getActivity();
        if(null == activity){
            return;
        }
        PermissionsUtils.permissionsCheck(activity, new PermissionsUtils.PermissionListener() {
            @Override
            public void onAllGranted(List<String> grantedPermissions) {
                // Re-reads the activity from the config when permission is granted; it is the same
                // object checked above, because the config has no setter for its activity.
                Activity activity = config.getActivity();
                Intent intent = new Intent(activity, PhotoPickerActivity.class);
                // putExtras(Intent) copies only the extras from the config's carrier Intent onto
                // the launch intent, so every setter value travels under its own key.
                intent.putExtras(config.getBundle());
                activity.startActivityForResult(intent, config.getRequestCode());
            }

            @Override
            public void onRefuseNotEmpty(List<String> refusePermissions) {
                ToastUtils.showToast("请求读写储存卡权限被拒绝");
            }
        }, PermissionGroups.STORAGE);
    }

    /**
     * 调用自定义相机拍照 使用默认的请求码
     * @param activity
     */
    public static void pickPhotoByCustomCamera(final Activity activity){
        // Delegates with REQUEST_CAMERA_CODE (15); the null activity check happens in the
        // two-argument overload.
        pickPhotoByCustomCamera(activity, PhotoPickerConfig.REQUEST_CAMERA_CODE);
    }
    /**
     * 调用系统相机照相 指定存储的文件路径
     */
    public static void pickPhotoByCamera(final Activity activity,final String filePath,final int requestCode){
        if(null == activity){
            return;
        }
        PermissionsUtils.permissionsCheck(activity, new PermissionsUtils.PermissionListener() {
            @Override
            public void onAllGranted(List<String> grantedPermissions) {
                // Any failure, including a null or missing filePath, is logged and reported as
                // "no camera".
                try {
                    Intent intent = new Intent();
                    // 指定开启系统相机的Action
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // 根据文件地址创建文件
                    File file = new File(filePath);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        activity.startActivityForResult(intent, requestCode);
                    } else {
                        // Below API 24, the camera app is given a plain file URI to write the
                        // photo into.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        activity.startActivityForResult(intent, requestCode);
                    }
                }catch (Throwable e){
                    ToastUtils.showToast(R.string.msg_no_camera);
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefuseNotEmpty(List<String> refusePermissions) {
                super.onRefuseNotEmpty(refusePermissions);
                ToastUtils.showToast("请求的部分权限被拒绝");
            }
        }, PermissionGroups.CAMERA, PermissionGroups.STORAGE);
    }

    /**
     * 调用自定义相机照相 指定存储的文件路径
     * @param activity
     */
    public static void pickPhotoByCustomCamera(final Activity activity, final String imagePath, final int requestCode){
        if(null == activity){
            return;
        }
        PermissionsUtils.permissionsCheck(activity, new PermissionsUtils.PermissionListener() {
            @Override
            public void onAllGranted(List<String> grantedPermissions) {
                try {
                    ImageCaptureManager captureManager = new ImageCaptureManager(activity);
                    // ImageCaptureManager builds the capture intent for imagePath. A failure while
                    // building it, or an ActivityNotFoundException from the launch, is shown as
                    // the no-camera toast.
                    Intent intent = captureManager.dispatchTakePictureIntent(imagePath);
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    ToastUtils.showToast(R.string.msg_no_camera);
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefuseNotEmpty(List<String> refusePermissions) {
                super.onRefuseNotEmpty(refusePermissions);
                ToastUtils.showToast("请求的部分权限被拒绝");
            }
        }, PermissionGroups.CAMERA, PermissionGroups.STORAGE);
    }

    /**
     * 调用自定义相机照相 使用默认的存储路径
     * @param activity
     */
    public static void pickPhotoByCustomCamera(final Activity activity,final int requestCode){
        if(null == activity){
            return;
        }
        PermissionsUtils.permissionsCheck(activity, new PermissionsUtils.PermissionListener() {
            @Override
            public void onAllGranted(List<String> grantedPermissions) {
                try {
                    ImageCaptureManager captureManager = new ImageCaptureManager(activity);
                    // Same flow as the path overload, but no path is passed, so where the image
                    // goes is left to ImageCaptureManager.
                    Intent intent = captureManager.dispatchTakePictureIntent();
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    ToastUtils.showToast(R.string.msg_no_camera);
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefuseNotEmpty(List<String> refusePermissions) {
                super.onRefuseNotEmpty(refusePermissions);
                ToastUtils.showToast("请求的部分权限被拒绝");
            }
        }, PermissionGroups.CAMERA, PermissionGroups.STORAGE);
    }

    /**
     * 判断是否自定义的拍照结果返回图片路径
     * @param resultCode 结果码
     * @return
     */
    public static String getCameraPhotoPathResult(Context context,int resultCode) {
        String photoPath = null;
        // Returns null unless the result is RESULT_OK and the static path is non-empty and names
        // an existing file. For example, a cancelled capture (RESULT_CANCELED) gives null, and so
        // does a recreated process whose path was never restored.
        if (resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(ImageCaptureManager.currentCameraPhotoPath) && new File(ImageCaptureManager.currentCameraPhotoPath).exists()) {
                photoPath = ImageCaptureManager.currentCameraPhotoPath;
                // 把图片添加到相册里
                ImageUtils.galleryAddPic(context, ImageCaptureManager.currentCameraPhotoPath);
            }
        }
        return photoPath;
    }

    /**
     * 获取相册的图片结果值
     * @param resultCode
     * @param data
     */
    public static List<String> getAlbmPhotoPathResult(int resultCode,Intent data){
        // Returns null rather than an empty list when the result is not OK, when data is null, or
        // when the "select_result" extra is absent, so callers must null-check.
        List<String> result = null;
        if (resultCode == Activity.RESULT_OK) {
            if ((data != null && data.hasExtra("select_result"))) {
                result = data.getStringArrayListExtra("select_result");
            }
        }
        return result;
    }

    /**
     * Call from the activity's onSaveInstanceState. Nothing is written when the path is null, and
     * in that case a later restore leaves the static field as it is.
     */
    public static void onSaveInstanceState(Bundle outState) {
        if(outState != null){
            // 存储相机图片路径
            if (null != ImageCaptureManager.currentCameraPhotoPath) {
                outState.putString(CAPTURED_PHOTO_PATH_KEY, ImageCaptureManager.currentCameraPhotoPath);
            }
        }
    }

    /**
     * Call before getCameraPhotoPathResult when the activity is recreated, because a new process
     * does not keep the static path.
     */
    public static void onRestoreInstanceState(Bundle savedInstanceState){
        if(savedInstanceState != null){
            // 拍照后结果回调后存入的图片地址
            if (savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY)) {
                ImageCaptureManager.currentCameraPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
            }
        }
    }

}
