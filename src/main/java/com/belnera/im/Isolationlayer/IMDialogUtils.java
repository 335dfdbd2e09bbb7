/*
 * Dialog helpers for chat screens built on DialogUtils.createAlertDialog, where a confirm button
 * runs the given action. showSendProgress only creates and configures the progress dialog, so the
 * caller must show and dismiss it. Saving an image asks for confirmation, fetches the file through
 * LoadUtil and passes it to CommonUtil for the gallery.
 */
package com.belnera.im.Isolationlayer;

import android.content.Context;
import android.view.View;

import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.im.control.base.messagecallback.DialogBtnClickCallBack;
import com.belnera.im.control.view.IMCustomProgressDailog;
import com.belnera.im.model.engine.LoadUtil;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.utils.CommonUtil;

import java.io.File;

public class IMDialogUtils {

    public static void showSendNullMsgTip(Context context, String showTip){
        // A single-button notice with an empty title, where the button only closes it.
        CustomWidthAlertDialog alertDialog = DialogUtils.createAlertDialog(context, "", showTip, new CustomWidthAlertDialog.OnCancelBtnClick("确定"));
        alertDialog.show();
    }

    public static IMCustomProgressDailog showSendProgress(Context context,String showTip)
    {
        IMCustomProgressDailog progress = new IMCustomProgressDailog(context);
        progress.setMessage(showTip);
        return progress;
    }

    public static void saveBItmapToGallery(final Context context,final MsgBean bean){
        CustomWidthAlertDialog alertDialog = DialogUtils.createAlertDialog(context, "",
                "保存图片到相册", new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定")
        {
            @Override
            public void onClick(CustomWidthAlertDialog dialog, View view)
            {

                // The sender and receiver branches build the URL by the same rule: the stored path
                // when it contains the fixed address, otherwise a download URL made from
                // contentbuffer.
                String url = "";
                if(bean.getIssender().equals("0")){
                    if(bean.getUrlpath().contains("203.0.113.21")){
                        url = "" + bean.getUrlpath();
                    }else {
                        // sp is 1 for message type "1" and 2 for any other type, so contentbuffer
                        // "abc" with type "3" gives "abc&sp=2".
                        url = ImageLoader.getImageDownloadUrl(bean.getContentbuffer()+"&sp=" + (bean.getMessageType().equals("1")?"1":"2"));
                    }
                }else {
                    if (bean.getUrlpath().contains("203.0.113.21"))
                    {
                        url = "" + bean.getUrlpath();
                    } else
                    {
                        url = ImageLoader.getImageDownloadUrl(bean.getContentbuffer()+"&sp=" + (bean.getMessageType().equals("1")?"1":"2"));
                    }
                }

                // On success the callback's result is used as a local file path.
                LoadUtil.loadFile(true, bean.getContentbuffer(), url, "IMG", new LoadUtil.CallBack<String>(){

                    @Override
                    public void processError(String error) {
                        IMToastUtils.showIMToast("保存图片失败");

                    }

                    @Override
                    public void processData(String result) {
                        File file = new File(result);
                        // File.length is 0 both for a missing file and for an empty one, so either
                        // case reports failure instead of saving to the gallery.
                        if (file == null || file.length() == 0 )
                        {
                            IMToastUtils.showIMToast("保存图片失败");
                        } else

                        {
                            CommonUtil.saveImageToGallery(context, file);}

                    }});
            }
        });
        alertDialog.show();
    }

    public static void showRePublishDialog(Context context,DialogBtnClickCallBack mDialogBtnCallBack){
        CustomWidthAlertDialog alertDialog = DialogUtils.createAlertDialog(context, "",
                "重发该消息？", new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定")
                {
                    @Override
                    public void onClick(CustomWidthAlertDialog dialog, View view)
                    {
                        mDialogBtnCallBack.onBtnClick();
                    }
                });
        // Only the two buttons close this dialog, because a touch outside it is ignored.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
