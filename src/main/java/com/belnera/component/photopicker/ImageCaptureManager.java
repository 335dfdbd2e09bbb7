package com.belnera.component.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.belnera.component.fileutils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调用系统相机拍照：创建保存照片的文件，生成拍照Intent，照片路径记在currentCameraPhotoPath
 */
public class ImageCaptureManager {

    /**
     * 最近一次拍照保存的路径（界面重建时由PhotoPickerManager保存和恢复）
     */
    public static String currentCameraPhotoPath;

    private final Activity mActivity;

    public ImageCaptureManager(Activity activity) {
        this.mActivity = activity;
    }

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = new File(mActivity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("无法创建图片目录");
        }
        return new File(storageDir, "JPEG_" + timeStamp + ".jpg");
    }

    /**
     * 拍照保存到默认目录
     */
    public Intent dispatchTakePictureIntent() throws IOException {
        return buildIntent(createImageFile());
    }

    /**
     * 拍照保存到指定路径
     */
    public Intent dispatchTakePictureIntent(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("无法创建图片目录");
        }
        return buildIntent(file);
    }

    private Intent buildIntent(File photoFile) throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) == null) {
            throw new IOException("没有可用的相机");
        }
        currentCameraPhotoPath = photoFile.getAbsolutePath();
        Uri uri = FileUtils.getUriForFile(mActivity, photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return takePictureIntent;
    }
}
