/*
 * Shows an image message and opens it full screen on tap. setData picks the image source from the
 * message: a URL holding a fixed host, a server download URL for direction 0, or a local file
 * otherwise. Remote sources pass through controlDisplay, which may refresh an expired token first.
 * Every source ends in displayImp, which loads the image only after the storage permission is
 * granted. A tap starts the detail activity with the thumbnail's on-screen bounds and the
 * fragment's image list; a long press opens the popup.
 */
package com.belnera.im.control.view.chatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.apputils.PermissionGroups;
import com.belnera.component.apputils.PermissionsUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.RequestCallback;
import com.belnera.im.Isolationlayer.IMLogUtils;
import com.belnera.im.Isolationlayer.IMUtils;
import com.belnera.im.Isolationlayer.ImageLoader;
import com.belnera.im.R;
import com.belnera.im.control.activity.BIgImgDetailActivity;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.control.view.MaskImage;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.List;

/**
 * description：图片消息view
 */
public class ChatImgView extends ChatBaseView {
    private MaskImage msg_image;

    public ChatImgView(Context context, MsgBean msgBean, int position, NewChatAdapter adapter) {
        super(context, msgBean, position, adapter);
    }

    @Override
    public void inflateView() {
        inflater.inflate(getDirection() == 0 ? R.layout.imageleft : R.layout.imageright, this);
    }

    @Override
    public void findViewById() {
        msg_image = (MaskImage) findViewById(R.id.msg_image);
    }

    @Override
    public void setClickEvent() {
        msg_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when the double-click guard reports a repeated tap, so quick taps
                // start the detail screen only once.
                if (!NoDoubleClickUtil.isNotDoubleClick()) return;
                int[] location = new int[2];
                msg_image.getLocationOnScreen(location);
                Intent intent = new Intent(context, BIgImgDetailActivity.class);
                // "check" carries the message's getCur value; the location, width and height
                // describe where the thumbnail sits on screen at the moment of the tap.
                intent.putExtra("check", msgBean.getCur());
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);

                intent.putExtra("width", msg_image.getWidth());
                intent.putExtra("height", msg_image.getHeight());
                intent.putExtra("imgs", adapter.getmChatFragment().getImgs());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });
        msg_image.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 显示弹出框
                showPopupWindow(msg_image);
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

        // There are three sources. A URL containing the fixed host is used as it is. Direction 0
        // builds a thumbnail download URL. Any other direction reads the local file. Only the
        // first two can wait on a token refresh.
        if (msgBean.getUrlpath().contains("203.0.113.21")) {
            String path = "" + msgBean.getUrlpath();
            // 如果token过期 请求AuthToken
            controlDisplay(path);
        } else {
            if (getDirection() == 0) {
                String share = msgBean.getMessageType();
                // For contentbuffer "abc" and message type "1", the string passed in is
                // "abc&thumb=thumb-weak&sp=1".
                String path = ImageLoader.getImageDownloadUrl(msgBean.getContentbuffer() + "&thumb=thumb-weak" + "&sp=" + share);
                // 如果token过期 请求AuthToken
                controlDisplay(path);
            } else {
                // Local images skip controlDisplay, so they never wait for a token and load even
                // when offline.
                String path = "file:///" + msgBean.getPath();
                displayImp(path);
            }
        }
    }

    /**
     * 如果token过期 请求AuthToken
     */
    private void controlDisplay(String path) {
        // When offline the image is loaded at once without a token check; only an online device
        // with an expired token waits for a refresh.
        if (IMUtils.netISAvailable()) {//首先判断网络状态
            //过期处理
            if (AppTokenManager.getInstance().isTokenExpire()) {//判断token是否过期
                IMLogUtils.myI("token过期 工具类自动判断");
                HttpManager.OnRequestListener listener = BaseApplication.getHttpManager().getOnRequestListener();
                // Captures the message bound now. When the token callback fires, the recycled view
                // may show another message, and the identity check then skips the stale load.
                // Success and error both load the image; a cancel loads nothing.
                final MsgBean requested = msgBean;
                listener.onRequestToken(new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        if (requested == ChatImgView.this.msgBean) displayImp(path);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (requested == ChatImgView.this.msgBean) displayImp(path);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                displayImp(path);
            }
        } else {
            displayImp(path);
        }
    }

    private void displayImp(final String path) {
        try {
            PermissionsUtils.permissionsCheck((Activity) context, new PermissionsUtils.PermissionListener() {
                @Override
                public void onAllGranted(List<String> grantedPermissions) {
                    // The tag records the requested path on the view, and the message's width and
                    // height strings are parsed into the load size.
                    msg_image.setTag(path);
                    ImageLoader.load(context, msg_image, path,
                            Integer.parseInt(msgBean.getWidth()),
                            Integer.parseInt(msgBean.getHeight()));
                }

                @Override
                public void onRefuseNotEmpty(List<String> refusePermissions) {
                    super.onRefuseNotEmpty(refusePermissions);
                    ToastUtils.showToast("读写存储卡权限被拒绝，请到设置中进行权限设置");
                }
            }, PermissionGroups.STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
