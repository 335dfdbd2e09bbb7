/*
 * Shows a finished greeting-card image and lets the user save it to the gallery or share it to QQ,
 * WeChat, WeChat Moments or Weibo. The caller passes the image path and an isOld flag as intent
 * extras; initView reads isOld to build the title bar and wires the buttons through ViewHolder,
 * and initData reads the path and loads the image. The click handlers read filePath only when
 * tapped, so they see whatever initData stored, and initData in turn needs the viewHolder that
 * initView creates.
 */
package com.belnera.card.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnera.card.R;
import com.belnera.component.appmanager.AppDirManager;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.fileutils.FileUtils;
import com.belnera.component.imageloader.ImageLoadConfig;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.imageutils.ImageUtils;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.im.utils.MD5Util;
import com.belnera.sdk.help.ShareUtils;

import java.io.File;

public class SendCardActivity extends BaseCommonActivity {
    private ViewHolder viewHolder;
    private String filePath;

    /**
     * Only entry point that sets both extras; the keys "filePath" and "isOld" must match the ones
     * read in initView and initData. A null filePath is passed through unchanged and would make
     * new File(filePath) throw in every button handler.
     */
    public static void activityLauncher(Context context,String filePath,boolean isOld){
        context.startActivity(new Intent(context,SendCardActivity.class)
                .putExtra("filePath",filePath)
                .putExtra("isOld",isOld));
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_card);
    }

    @Override
    protected void initView() {
        // A missing extra reads as false, giving the card-making layout. True gives a back button
        // and a details title; false gives a text button on the right that just closes the screen.
        boolean isOld = getIntent().getBooleanExtra("isOld",false);
        if(isOld){
            getTitleBarViewHolder().addTitleBarBackBtn(mContext);
            getTitleBarViewHolder().setTitleText("祝福详情");
        }else {
            CustomTextView btn = CustomButtons.getTitleBarTvBtn(mContext,"完成");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            getTitleBarViewHolder().addBtnToTitleBar(btn,false);
            getTitleBarViewHolder().setTitleText("制作贺卡");
        }



        // Views are looked up once here and reused by the handlers below and by initData's image
        // load.
        viewHolder = new ViewHolder(mRootView);
        viewHolder.tv_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save does nothing when the path does not point to an existing regular file, and
                // shows no message when the copy fails; the toast appears only after a successful
                // copy and gallery registration.
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    // The copy is named by the MD5 of the file contents, so saving the same card
                    // twice targets the same name, e.g. <image dir>/<md5>.jpg, instead of making a
                    // duplicate.
                    String newPath = AppDirManager.getInstance().getImagePath()+ "/" + MD5Util.getMD5(file)+ ".jpg";
                    boolean copy_result = FileUtils.copyFile(mContext,file.getAbsolutePath(), newPath);
                    if (copy_result) {
                        ImageUtils.galleryAddPic(mContext, newPath);
                        ToastUtils.showToast("保存成功");
                    }
                }
            }
        });
        // Each share button builds a fresh ShareInfoBean from the current filePath and differs
        // from the others only in shareType (QQ, WEIXIN, WEIXIN_CIRCLE, SINA).
        viewHolder.tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.ShareInfoBean shareInfoBean = new ShareUtils.ShareInfoBean();
                shareInfoBean.imageFile = new File(filePath);
                shareInfoBean.shareType = ShareUtils.SHARE_TYPE.QQ;

                ShareUtils shareUtils = new ShareUtils(mContext, shareInfoBean);
                shareUtils.shareImage();
            }
        });
        viewHolder.tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.ShareInfoBean shareInfoBean = new ShareUtils.ShareInfoBean();
                shareInfoBean.imageFile = new File(filePath);
                shareInfoBean.shareType = ShareUtils.SHARE_TYPE.WEIXIN;

                ShareUtils shareUtils = new ShareUtils(mContext, shareInfoBean);
                shareUtils.shareImage();
            }
        });
        viewHolder.tv_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.ShareInfoBean shareInfoBean = new ShareUtils.ShareInfoBean();
                shareInfoBean.imageFile = new File(filePath);
                shareInfoBean.shareType = ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE;

                ShareUtils shareUtils = new ShareUtils(mContext, shareInfoBean);
                shareUtils.shareImage();
            }
        });
        viewHolder.tv_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.ShareInfoBean shareInfoBean = new ShareUtils.ShareInfoBean();
                shareInfoBean.imageFile = new File(filePath);
                shareInfoBean.shareType = ShareUtils.SHARE_TYPE.SINA;

                ShareUtils shareUtils = new ShareUtils(mContext, shareInfoBean);
                shareUtils.shareImage();
            }
        });


    }

    @Override
    protected void initData() {
        // Stored in the field because the click handlers read it later; null if the extra was not
        // supplied.
        filePath = getIntent().getStringExtra("filePath");

        // Shown with a circle crop, high load priority and no disk cache, so each visit reads the
        // file from disk rather than from a cached copy.
        ImageLoader.load(mContext,viewHolder.imageView,filePath,new ImageLoadConfig.Builder()
                .setCropType(ImageLoadConfig.CIRCLE_CROP)
                .setDiskCacheStrategy(ImageLoadConfig.DiskCache.NONE)
                .setPrioriy(ImageLoadConfig.LoadPriority.HIGH)
                .build(),null);
    }

    /**
     * Holds the views found under the root once, so later code uses the fields instead of
     * repeating findViewById.
     */
    public static  class ViewHolder {
        public View rootView;
        public ImageView imageView;
        public TextView tv_qq;
        public TextView tv_wx;
        public TextView tv_pyq;
        public TextView tv_wb;
        public TextView tv_baocun;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            this.imageView = (ImageView) rootView.findViewById(R.id.imageView);
            this.tv_qq = (TextView) rootView.findViewById(R.id.tv_qq);
            this.tv_wx = (TextView) rootView.findViewById(R.id.tv_wx);
            this.tv_pyq = (TextView) rootView.findViewById(R.id.tv_pyq);
            this.tv_wb = (TextView) rootView.findViewById(R.id.tv_wb);
            this.tv_baocun = (TextView) rootView.findViewById(R.id.tv_baocun);

        }
    }
}
