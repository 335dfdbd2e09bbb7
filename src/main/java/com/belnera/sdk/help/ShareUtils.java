/*
 * Shares web pages, videos, music or images to one social platform through Umeng's ShareAction and
 * relays the outcome to an optional MyShareListener. An instance holds the Activity only through a
 * SoftReference, plus a ShareInfoBean describing the content and target. Each share method first
 * calls checkApp, which builds a new ShareAction with the shared umShareListener and selects the
 * platform from shareType. The method then attaches its media and calls share. onActivityResult is
 * the hook through which the host Activity forwards its results to UMShareAPI.
 */
package com.belnera.sdk.help;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.logger.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;
import java.lang.ref.SoftReference;

public class ShareUtils {
    private static final String TAG = "ShareUtils";
    /**
     * Recreated by each checkApp call, so a share method works on the action configured for the
     * current shareType.
     */
    private ShareAction shareAction;
    protected ShareInfoBean shareInfoBean;
    private MyShareListener listener;
    /**
     * Held softly; every method reads it through get() and returns without sharing once it is
     * null.
     */
    protected SoftReference<Activity> context;

    public ShareUtils(Activity context, ShareInfoBean shareInfoBean) {
        this.context = new SoftReference<>(context);
        this.shareInfoBean = shareInfoBean;
    }

    /**
     * 网页分享，缩略图优先使用图片 url
     */
    public void shareWebContent() {
        Activity activity = context.get();
        if (activity == null || shareInfoBean == null) {
            return;
        }
        // checkApp must run before shareAction is used, since it is what creates the action; it is
        // called even when h5Url is empty, in which case nothing is then shared.
        checkApp(activity);
        UMImage umImage;
        if (!TextUtils.isEmpty(shareInfoBean.h5Url)) {
            UMWeb oxyWeb = new UMWeb(shareInfoBean.h5Url);
            oxyWeb.setTitle(shareInfoBean.title);
            oxyWeb.setDescription(shareInfoBean.content);
            umImage = null;
            // Thumbnail source priority, the same in every share method: imageUrl if non-empty,
            // else imageResId if not -1, else imageFile. For example, a bean with an empty
            // imageUrl, imageResId set to a drawable and a file set uses the drawable.
            if (!TextUtils.isEmpty(shareInfoBean.imageUrl)) {
                umImage = new UMImage(activity, shareInfoBean.imageUrl);
            } else if (shareInfoBean.imageResId != -1) {
                umImage = new UMImage(activity, shareInfoBean.imageResId);
            } else if (shareInfoBean.imageFile != null) {
                umImage = new UMImage(activity, shareInfoBean.imageFile);
            }
            if (umImage != null) {
                umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                umImage.compressFormat = Bitmap.CompressFormat.PNG;
                oxyWeb.setThumb(umImage);
            }
            shareAction.withMedia(oxyWeb);
            shareAction.share();
        }
    }

    /**
     * 视频分享
     */
    public void shareVideo() {
        Activity activity = context.get();
        if (activity == null || shareInfoBean == null) {
            return;
        }
        checkApp(activity);
        UMImage umImage;
        // Nothing is shared unless videoUrl is set; title and description come from the same bean
        // fields as the web share.
        if (!TextUtils.isEmpty(shareInfoBean.videoUrl)) {
            UMVideo oxyVideo = new UMVideo(shareInfoBean.videoUrl);
            oxyVideo.setDescription(shareInfoBean.content);
            oxyVideo.setTitle(shareInfoBean.title);
            umImage = null;
            if (!TextUtils.isEmpty(shareInfoBean.imageUrl)) {
                umImage = new UMImage(activity, shareInfoBean.imageUrl);
            } else if (shareInfoBean.imageResId != -1) {
                umImage = new UMImage(activity, shareInfoBean.imageResId);
            } else if (shareInfoBean.imageFile != null) {
                umImage = new UMImage(activity, shareInfoBean.imageFile);
            }
            if (umImage != null) {
                umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                umImage.compressFormat = Bitmap.CompressFormat.PNG;
                oxyVideo.setThumb(umImage);
            }
            oxyVideo.setThumb(umImage);
            shareAction.withMedia(oxyVideo);
            shareAction.share();
        }
    }

    /**
     * 音乐分享
     */
    public void shareMusic() {
        Activity activity = context.get();
        if (activity == null || shareInfoBean == null) {
            return;
        }
        checkApp(activity);
        UMImage umImage;
        // Music sharing reuses the videoUrl field as the audio URL and sends h5Url as the target
        // link, so only a non-empty videoUrl gates the share.
        if (!TextUtils.isEmpty(shareInfoBean.videoUrl)) {
            UMusic umusic = new UMusic(shareInfoBean.videoUrl);
            umusic.setTitle(shareInfoBean.title);
            umusic.setDescription(shareInfoBean.content);
            umusic.setmTargetUrl(shareInfoBean.h5Url);
            umImage = null;
            if (!TextUtils.isEmpty(shareInfoBean.imageUrl)) {
                umImage = new UMImage(activity, shareInfoBean.imageUrl);
            } else if (shareInfoBean.imageResId != -1) {
                umImage = new UMImage(activity, shareInfoBean.imageResId);
            } else if (shareInfoBean.imageFile != null) {
                umImage = new UMImage(activity, shareInfoBean.imageFile);
            }
            if (umImage != null) {
                umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                umImage.compressFormat = Bitmap.CompressFormat.PNG;
                umusic.setThumb(umImage);
            }
            umusic.setThumb(umImage);
            shareAction.withMedia(umusic);
            shareAction.share();
        }
    }

    /**
     * 图片分享
     */
    public void shareImage() {
        Activity activity = context.get();
        if (activity == null || shareInfoBean == null) {
            return;
        }
        checkApp(activity);
        // Here the image itself is the media, chosen in the same priority order, and its thumbnail
        // is a second UMImage built from the same source.
        UMImage umImage = null;
        if (!TextUtils.isEmpty(shareInfoBean.imageUrl)) {
            umImage = new UMImage(activity, shareInfoBean.imageUrl);
            umImage.setThumb(new UMImage(activity, shareInfoBean.imageUrl));
        } else if (shareInfoBean.imageResId != -1) {
            umImage = new UMImage(activity, shareInfoBean.imageResId);
            umImage.setThumb(new UMImage(activity, shareInfoBean.imageResId));
        } else if (shareInfoBean.imageFile != null) {
            umImage = new UMImage(activity, shareInfoBean.imageFile);
            umImage.setThumb(new UMImage(activity, shareInfoBean.imageFile));
        }
        if (umImage != null) {
            // Turns off the SDK's compressed loading for the shared image itself; nothing is
            // shared when no image source is set.
            umImage.isLoadImgByCompress = false;
            shareAction.withMedia(umImage);
            shareAction.share();
        }
    }


    /**
     * 创建分享动作并设置平台，需要客户端的平台先检查是否安装了App
     */
    public void checkApp(Activity activity) {
        shareAction = new ShareAction(activity);
        shareAction.setCallback(umShareListener);

        // QQ, WEIXIN and WEIXIN_CIRCLE check that the app is installed and show a toast when it is
        // not, returning before a platform is set; WEIXIN_CIRCLE tests for the WEIXIN app. QZONE,
        // SINA and SMS set the platform without a check.
        switch (shareInfoBean.shareType) {
            case QQ:
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    ToastUtils.showToast("\u4f60\u5c1a\u672a\u5b89\u88c5QQ,\u8bf7\u5148\u5b89\u88c5\u540e\u518d\u4f7f\u7528");
                    return;
                } else {
                    shareAction.setPlatform(SHARE_MEDIA.QQ);
                }
                break;
            case QZONE:
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
            case WEIXIN:
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showToast("\u4f60\u5c1a\u672a\u5b89\u88c5\u5fae\u4fe1,\u8bf7\u5148\u5b89\u88c5\u540e\u518d\u4f7f\u7528");
                    return;
                } else {
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                }
                break;
            case WEIXIN_CIRCLE:
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showToast("\u4f60\u5c1a\u672a\u5b89\u88c5\u5fae\u4fe1,\u8bf7\u5148\u5b89\u88c5\u540e\u518d\u4f7f\u7528");
                    return;
                } else {
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case SINA:
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                break;
            case SMS:
                shareAction.setPlatform(SHARE_MEDIA.SMS);
                break;
        }
    }

    /**
     * One listener instance per ShareUtils. It reads the listener field at callback time, so
     * setListener may be called after construction and before the share result arrives.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.myI(platform.getsharestyle(true) + "\u5206\u4eab\u6210\u529f");
            // compareTo against SMS is an enum-order comparison, nonzero for every platform but
            // SMS, so SMS results get no success toast.
            if (platform.compareTo(SHARE_MEDIA.SMS) != 0) {
                ToastUtils.showToast("\u5206\u4eab\u6210\u529f");
            }
            if (listener != null) {
                listener.onResult(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failures always toast and log; the throwable message goes to Logcat only when t is
            // non-null, and the listener still receives t as given.
            LogUtils.myI(platform.getsharestyle(true) + "\u5206\u4eab\u5931\u8d25");
            ToastUtils.showToast("\u5206\u4eab\u5931\u8d25");
            if (t != null) {
                Log.d(TAG, "throw:" + t.getMessage());
            }
            if (listener != null) {
                listener.onError(platform, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.myI(platform.getsharestyle(true) + "\u5206\u4eab\u53d6\u6d88");
            if (listener != null) {
                listener.onCancel(platform);
            }
        }
    };

    /**
     * Forwards the host Activity's result to UMShareAPI; it is ignored once the soft reference has
     * been cleared.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = context.get();
        if (activity != null) {
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Optional caller hook, invoked after the built-in logging and toasts in umShareListener.
     */
    public interface MyShareListener {
        void onResult(SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);

        void onError(SHARE_MEDIA platform, Throwable t);
    }

    public MyShareListener getListener() {
        return listener;
    }

    public void setListener(MyShareListener listener) {
        this.listener = listener;
    }

    public ShareInfoBean getShareInfoBean() {
        return shareInfoBean;
    }

    public void setShareInfoBean(ShareInfoBean shareInfoBean) {
        this.shareInfoBean = shareInfoBean;
    }

    /**
     * Selects the platform in checkApp; the switch there has no case for INNERMEMBER.
     */
    public enum SHARE_TYPE {
        QQ, WEIXIN, WEIXIN_CIRCLE, QZONE, SINA, SMS,
        INNERMEMBER
    }

    /**
     * Describes one share: shareType picks the target, the URL fields gate each share method, and
     * imageUrl, imageResId or imageFile supply the picture.
     */
    public static class ShareInfoBean {
        /**
         * 分享类型
         */
        public SHARE_TYPE shareType;
        /**
         * 视频的URL
         */
        public String videoUrl;

        public String h5Url;
        public String title;
        public String content;
        public String imageUrl;
        /**
         * -1 marks that no drawable resource is set; the share methods test against it before
         * using the resource.
         */
        public int imageResId = -1;
        public File imageFile;

        /**
         * The two four-argument constructors differ only in argument order. This one fills
         * videoUrl for video or music sharing, and the one below fills h5Url.
         */
        public ShareInfoBean(SHARE_TYPE shareType, String title, String content, String videoUrl) {
            this.shareType = shareType;
            this.title = title;
            this.content = content;
            this.videoUrl = videoUrl;
        }

        /**
         * 网页分享链接
         */
        public ShareInfoBean(String title, String content, String h5Url, SHARE_TYPE shareType) {
            this.shareType = shareType;
            this.title = title;
            this.content = content;
            this.h5Url = h5Url;
        }

        /**
         * Leaves every field unset and imageResId at -1; the fields are public and are set
         * directly.
         */
        public ShareInfoBean() {

        }
    }
}
