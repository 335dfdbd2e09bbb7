/*
 * Builds a greeting card from the template passed in the launch intent, lets the user edit it, and
 * saves and shares it. The template's artwork and text fields go into a custom layout. Tapping a
 * text opens an overlay editor over a blurred snapshot, the logo slot takes a picture from the
 * camera or the album, and a bottom popup records and replays a voice message. Saving renders the
 * card to a bitmap and uploads it, plus the audio if it lasts over a second. Once every upload has
 * succeeded the card is saved with the returned MD5s and the send screen opens. The popup is
 * driven by the shared integer state, which touch handlers, recorder callbacks, the playback timer
 * and the lifecycle methods all read and write.
 */
package com.belnera.card.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.service.netservice.api.BaseInfoApiImp;
import com.czt.mp3recorder.Mp3Recorder;
import com.belnera.card.R;
import com.belnera.card.net.api.CardApiImp;
import com.belnera.card.net.bean.CardModelInfoBean;
import com.belnera.card.ui.views.CircleProgressView;
import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppDirManager;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.apputils.HideSoftKeyBoard;
import com.belnera.component.apputils.PermissionGroups;
import com.belnera.component.apputils.PermissionsUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.encryptutils.MD5Util;
import com.belnera.component.imageloader.ImageLoadConfig;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.imageutils.ImageUtils;
import com.belnera.component.imageutils.blur.FastBlur;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.filework.FileInfoBean;
import com.belnera.component.network.filework.FileUploadAndDownload;
import com.belnera.component.network.filework.OnUploadCallBack;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.photopicker.ImageConfig;
import com.belnera.component.photopicker.SelectModel;
import com.belnera.component.photopicker.intent.PhotoPickerConfig;
import com.belnera.component.photopicker.intent.PhotoPickerManager;
import com.belnera.component.qrscan.createqr.CreateQrImage;
import com.belnera.component.viewutils.ViewUtils;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.dialog.CustomPopwindow;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.utils.ImageCompressUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view holders, the recording fields and the paths below are shared between the save flow, the
 * picture results and the popup, so each handler sees what the others last wrote.
 */
public class CardActivity extends BaseCommonActivity {

    /**
     * Built in initView from the root view; every handler below, including those set up in
     * initData, dereferences it, so initView has to run first.
     */
    private ViewHolder viewHolder;
    /**
     * Template read back from the "data" extra in initData; its modelId, artwork and text
     * configurations feed the card id, the layout and the save request.
     */
    private CardModelInfoBean.ModelsBean data;
    /**
     * Set to a bare timestamp path each time the logo is tapped, then replaced by the compressed
     * thumbnail path once a picture result has been scaled successfully.
     */
    private String imagePath;
    /**
     * Becomes non-null only when the popup's confirm button accepts a recording of more than 1000
     * ms, and resetRcord clears it; save uploads audio only while it is set.
     */
    private String audioPath;
    /**
     * Filled from the upload callbacks by matching the callback's path against the audio path; if
     * no audio was uploaded it keeps its earlier value, null on a first save.
     */
    private String audioMd5;
    /**
     * Filled when the callback's path equals the rendered card image path, and sent to saveCard.
     */
    private String imageMd5;
    /**
     * MD5 of "orgId-userId-modelId-millis", so every opening of the screen yields a fresh id; the
     * same id is embedded in the QR link and sent with saveCard, tying the two together.
     */
    private String cardId;
    /**
     * Starts as the long member link and is overwritten by the shortened link when the service
     * returns a non-empty one; the QR code is drawn from whichever value it holds then.
     */
    private String qrUrl;
    /**
     * Camera output path; filePath_thumb is the scaled copy that is actually shown and uploaded.
     */
    private String filePath;
    private String filePath_thumb;
    private CustomTextView titleBarTvBtn;

    /**
     * The bean travels as a Serializable extra under the key "data", which is the key and form
     * initData reads it back with.
     */
    public static void activityLauncher(Context context, CardModelInfoBean.ModelsBean data) {
        context.startActivity(new Intent(context, CardActivity.class).putExtra("data", data));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; views are looked up later in initView, which depends on
        // this content view being in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
    }

    @Override
    protected void initView() {
        getTitleBarViewHolder().setTitleText("制作贺卡");
        getTitleBarViewHolder().addTitleBarBackBtn(mContext);
        // Title-bar text button whose click renders and uploads the card; it is added to the title
        // bar further down.
        titleBarTvBtn = CustomButtons.getTitleBarTvBtn(mContext, "保存");
        titleBarTvBtn.setOnClickListener(new ViewUtils.OnSingleClickListener(600) {
            @Override
            public void onSingleClick(View v) {
                // Tapping a text sets a highlight background on it, so every text child's
                // background is cleared first; otherwise the highlight would be baked into the
                // rendered image.
                for (int i = 0; i < viewHolder.fl_content.getChildCount(); i++) {
                    View child = viewHolder.fl_content.getChildAt(i);
                    if (child instanceof TextView) {
                        child.setBackground(null);
                    }
                }
                // An empty logo slot or an empty name field is hidden so it does not appear as a
                // placeholder in the snapshot.
                if (!hasImage)
                    viewHolder.iv_logo.setVisibility(View.GONE);

                if (viewHolder.tv_name.length() == 0)
                    viewHolder.tv_name.setVisibility(View.GONE);

                // These two views are forced visible here so the QR code and the line beside it
                // are part of the rendered card.
                viewHolder.tv_1.setVisibility(View.VISIBLE);
                viewHolder.iv_qr.setVisibility(View.VISIBLE);

                // Renders the whole card layout to a bitmap and writes it to the temp image
                // directory under the current millis; the returned path is both the upload key and
                // the image handed to the send screen.
                final String path = ImageUtils.saveBitmapToGallery(ImageUtils.getViewBitmap(viewHolder.ll_card), AppDirManager.getInstance().getImageTempPath(), (System.currentTimeMillis() + ""));
                // The map doubles as a pending set: each successful upload removes its path and
                // the save request fires only when the map is empty. With image and audio there
                // are two entries; the first success leaves one, the second empties the map and
                // triggers the save.
                final HashMap<String, String> filePaths = new HashMap<>();
                filePaths.put(path, "IMG");
                // The audio goes only when a recording was accepted and recordTime, kept in
                // milliseconds, exceeds 1000; a 900 ms take is never uploaded even if audioPath is
                // set.
                if (audioPath != null && recordTime > 1000)
                    filePaths.put(audioPath, "AUDIO");
                FileInfoBean fileInfoBean = new FileInfoBean(mContext, filePaths, null, "6", new OnUploadCallBack<String>() {
                    @Override
                    public void onSuccess(String md5, String filePath) {

                        // One callback serves both files, so the reported path decides which MD5
                        // field it fills; both checks run, and a path matching neither only
                        // shrinks the pending set.
                        if (filePath.equals(path))
                            imageMd5 = md5;

                        if (filePath.equals(audioPath))
                            audioMd5 = md5;

                        filePaths.remove(filePath);
                        if (filePaths.isEmpty()) {
                            // The duration is sent in whole seconds by integer division, so 2700
                            // ms becomes 2. The name is trimmed, and cardId is the same value
                            // encoded in the QR link.
                            executNetworkRequests(new CardApiImp(mContext).saveCard(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId, BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId(), cardId, imageMd5, audioMd5, data.modelId, recordTime / 1000, viewHolder.tv_name.getText().toString().trim(), new HttpOnNextListener<String>() {
                                @Override
                                public void onNext(String result, String method) {
                                    // The send screen receives the path of the rendered image
                                    // rather than the uploaded MD5, and this screen then closes.
                                    SendCardActivity.activityLauncher(mContext, path, false);
                                    finish();
                                }

                                @Override
                                public void onError(String errorMessage, Throwable e, String fromUrl) {

                                }
                            }).setCancelDialog(false));
                        }
                    }

                    @Override
                    public void onError(String filePath, String errorMessage) {
                        // A failed file stays in the pending map, so the save request is not sent;
                        // tapping save again renders and uploads everything from scratch.
                        ToastUtils.showToast("上传失败");
                    }

                    @Override
                    public void onCancel(String filePath) {

                    }
                });

                // Starts the uploads; the success callback above runs once per file.
                FileUploadAndDownload.upLoadFile(fileInfoBean);
            }
        });

        getTitleBarViewHolder().addBtnToTitleBar(titleBarTvBtn, false);

        // The holder must exist before any listener below is attached, since they all reach views
        // through it.
        viewHolder = new ViewHolder(mRootView);
        viewHolder.iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned before the menu opens; a successful camera or album result later
                // replaces it with the thumbnail path, while the branch for request code 2222
                // loads whatever it holds.
                imagePath = AppDirManager.getInstance().getImageTempPath() + "/" + System.currentTimeMillis();
                DialogUtils.createPopwindow(mContext, "", "取消",
                        new CustomPopwindow.OnBtnClickListener("拍照") {
                            @Override
                            public void onClick(CustomPopwindow popwindow, View view) {
                                // Raised before leaving for the camera or album and lowered first
                                // thing in onActivityResult.
                                InitIMManager.getInstance().setIstakingPicture(true);
                                // The thumbnail reuses the same time-based file name with a
                                // "thumb" prefix in the same directory, so the camera file and its
                                // scaled copy stay paired.
                                String mPictureFile = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                                filePath = AppDirManager.getInstance().getImageTempPath() + "/" + mPictureFile;
                                filePath_thumb = AppDirManager.getInstance().getImageTempPath() + "/thumb" + mPictureFile;
                                //拍照
                                PhotoPickerManager.pickPhotoByCamera(mContext, filePath, PhotoPickerConfig.REQUEST_CAMERA_CODE);
                            }
                        },
                        new CustomPopwindow.OnBtnClickListener("从手机相册选择") {
                            @Override
                            public void onClick(CustomPopwindow popwindow, View view) {
                                InitIMManager.getInstance().setIstakingPicture(true);
                                // Album picker set to a single choice, no camera tile, and only
                                // JPEG or PNG files, matching what the result handler expects: one
                                // path at index 0.
                                PhotoPickerConfig config = new PhotoPickerConfig(mContext);
                                config.setSelectModel(SelectModel.SINGLE);
                                config.setShowCarema(false);
                                ImageConfig imageConfig = new ImageConfig();
                                imageConfig.mimeType = new String[]{"image/jpeg", "image/png"};
                                config.setImageConfig(imageConfig);
                                config.setRequestCode(PhotoPickerConfig.REQUEST_TAKE_PHOTO_CODE);
                                PhotoPickerManager.pickPhotoByCustomAlbm(config);
                            }
                        })
                .showAtBottom(mRootView);

            }
        });

        viewHolder.ll_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record area under the card opens the voice popup; the label inside that area
                // is rewritten when the popup is dismissed.
                showRecordPop();
            }
        });
    }

    /**
     * Sets the template artwork and adds one text view per configuration from the template; it
     * needs data to be set before it runs.
     */
    private void fillData() {
        viewHolder.fl_content.setImage(data.artwork);
        for (TextViewConfig textViewConfig : data.getTextViewConfig()) {
            viewHolder.fl_content.addTextView(textViewConfig);
        }
    }

    @Override
    protected void initData() {
        // Read first because the card id, the QR link and fillData all depend on the template.
        data = (CardModelInfoBean.ModelsBean) getIntent().getSerializableExtra("data");
        cardId = MD5Util.getMD5(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId + "-" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId() + "-" + data.modelId + "-" + System.currentTimeMillis());
        // The long link is the member entry base plus "/greetingCard?greetCardId=" and the card
        // id; it is logged, then sent off for shortening.
        qrUrl = BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.memberInfoEntry + "/greetingCard?greetCardId=" + cardId;
        LogUtils.myI("url:" + qrUrl);
        updateQr();
        // A tapped template text gets a highlight background and opens the editor with the
        // configuration stored in its tag; save clears those highlights again before rendering.
        viewHolder.fl_content.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundResource(R.drawable.shape_card_bg);
                showPop((TextViewConfig) v.getTag(), (TextView) v);
            }
        });
        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name field opens the editor with a null configuration, which selects the
                // plain single-line bar without the font slider.
                showPop(null, (TextView) v);
            }
        });
        fillData();
    }

    /**
     * Asks the service to shorten qrUrl, then draws a 250 dp QR code in red on white. On success
     * the link is replaced only when the JSON has a non-empty "shortUrl", and malformed JSON keeps
     * the long link. On error the long link is used, so a code is drawn in both cases.
     */
    private void updateQr() {
        executNetworkRequests(new BaseInfoApiImp(mContext).getShortWebsite(qrUrl, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result, String fromUrl) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("shortUrl")) {
                        String shortUrl = jsonObject.getString("shortUrl");
                        if (!TextUtils.isEmpty(shortUrl))
                            qrUrl = shortUrl;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Bitmap qrbBitmap = CreateQrImage.createQRImage(qrUrl, DensityUtil.dp2px(250), 0xffc1272d, 0xffffffff, -1, null);
                // A null bitmap leaves the QR view as it was.
                if (qrbBitmap != null)
                    viewHolder.iv_qr.setImageBitmap(qrbBitmap);
            }

            @Override
            public void onError(String errorMessage, Throwable e, String fromUrl) {
                Bitmap qrbBitmap = CreateQrImage.createQRImage(qrUrl, DensityUtil.dp2px(250), 0xffc1272d, 0xffffffff, -1, null);
                if (qrbBitmap != null)
                    viewHolder.iv_qr.setImageBitmap(qrbBitmap);
            }
        }));

    }

    /**
     * Turns true only after a picture result is loaded into the logo; save hides the logo slot
     * while it is false.
     */
    private boolean hasImage = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every result, before the request code is examined.
        InitIMManager.getInstance().setIstakingPicture(false);
        // The camera branch is checked before the result code, so it runs even when capture was
        // cancelled; only a non-null scaled path marks the logo as set and changes imagePath.
        if (requestCode == PhotoPickerConfig.REQUEST_CAMERA_CODE) {
            //拍照结果回调
            try {
                String thumbPath = new ImageCompressUtil().getimagepathScale(filePath,
                        filePath_thumb, 200);
                if (thumbPath != null) {
                    hasImage = true;
                    imagePath = filePath_thumb;
                    // Loaded with disk and memory caching off, so a file written again under a
                    // reused path is read fresh.
                    ImageLoader.load(mContext, viewHolder.iv_logo, imagePath, new ImageLoadConfig.Builder().setDiskCacheStrategy(ImageLoadConfig.DiskCache.NONE).setSkipMemoryCache(true).build(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == Activity.RESULT_OK) {
            //从手机中选择图片后回调
            if (requestCode == PhotoPickerConfig.REQUEST_TAKE_PHOTO_CODE) {
                // A missing result intent leaves the logo unchanged.
                if (data == null) {
                    return;
                } else { //解析选择图片数据
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    // Only the first selected path is used, scaled into a new thumb file named
                    // from the current time.
                    if (images.size() > 0) {
                        String mPictureFile = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                        filePath_thumb = AppDirManager.getInstance().getImageTempPath() + "/thumb" + mPictureFile;
                        String thumbPath = new ImageCompressUtil().getimagepathScale(images.get(0),
                                filePath_thumb, 200);
                        if (thumbPath != null) {
                            hasImage = true;
                            imagePath = filePath_thumb;
                            ImageLoader.load(mContext, viewHolder.iv_logo, imagePath, new ImageLoadConfig.Builder().setDiskCacheStrategy(ImageLoadConfig.DiskCache.NONE).setSkipMemoryCache(true).build(), null);
                        }
                    }
                }
            } else if (requestCode == 2222) {
                // Marks the logo as set and reloads imagePath as it stands, without scaling it.
                hasImage = true;
                ImageLoader.load(mContext, viewHolder.iv_logo, imagePath, new ImageLoadConfig.Builder().setDiskCacheStrategy(ImageLoadConfig.DiskCache.NONE).setSkipMemoryCache(true).build(), null);
            }
        }
    }

    /**
     * Opens the full-screen text editor for one card text, or for the name field when config is
     * null.
     */
    private void showPop(final TextViewConfig config, final TextView textView) {
        // The blurred backdrop is sized to at least the screen, and the previous editor is removed
        // so the container only ever holds one EditText.
        viewHolder.iv_bg.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        viewHolder.iv_bg.setMinimumHeight(getResources().getDisplayMetrics().heightPixels);
        viewHolder.rl_text_content.removeAllViews();
        // The worker thread only hands the blur back to the UI thread, so it runs after the
        // current click handling returns, when the highlight just set can be captured.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.iv_bg.setImageDrawable(null);
                        viewHolder.iv_bg.setImageDrawable(blur(viewHolder.rl_bg));
                    }
                });
            }
        }).start();

        final EditText editText = new EditText(mContext);
        // For a template text, the editor copies that view's layout parameters from the content
        // layout, is moved to the container origin, loses its padding and takes the same pixel
        // size, so it looks like the text being edited.
        if (config != null) {
            config.isClicked = false;
            viewHolder.fl_content.setTextViewPar(config, editText);
            editText.setX(0);
            editText.setY(0);
            editText.setPadding(0, 0, 0, 0);

            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        } else {
            // The name field instead gets a full-width 44 dp bar at 14 sp, single line, with 15 dp
            // side padding on a translucent black background.
            editText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) dp2px(44)));
            editText.setTextSize(14);
            editText.setSingleLine();
            editText.setPadding((int) dp2px(15), 0, (int) dp2px(15), 0);
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setBackgroundColor(Color.parseColor("#99000000"));
        }
        editText.setTextColor(Color.WHITE);
        editText.setText(textView.getText());

        viewHolder.rl_text_content.addView(editText);

        if (config == null)
            viewHolder.rl_font.setVisibility(View.GONE);
        else {
            viewHolder.rl_font.setVisibility(View.VISIBLE);
            // The text view's tag under card_seekBar_progress must hold an Integer, because it is
            // cast and unboxed to restore the slider.
            viewHolder.seekBar.setProgress((Integer) textView.getTag(R.id.card_seekBar_progress));
            viewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Size in sp is (template size + progress - 1) divided by the app font scale.
                    // With size 16 and progress 3 at scale 1.0 that is 18 sp; at scale 1.2 it is
                    // 15 sp.
                    editText.setTextSize((config.textSize + progress - 1) / BaseApplication.getInstance().getFontScale());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        // Both buttons get new listeners on every opening, so they always act on the current text
        // view and editor; cancel discards the edit and leaves the text view untouched.
        viewHolder.rl_edit_card.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideSoftKeyBoard.hideSoftKeyboard(mContext);
                viewHolder.rl_edit_card.setVisibility(View.GONE);
                viewHolder.sc_bg.setVisibility(View.GONE);
            }
        });

        viewHolder.rl_edit_card.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideSoftKeyBoard.hideSoftKeyboard(mContext);
                viewHolder.sc_bg.setVisibility(View.GONE);
                viewHolder.rl_edit_card.setVisibility(View.GONE);
                // The text is copied for both kinds; size and spacing change only for template
                // texts whose slider position has moved.
                textView.setText(editText.getText().toString());
                if (config == null)
                    return;
                if ((Integer) textView.getTag(R.id.card_seekBar_progress) != viewHolder.seekBar.getProgress()) {
                    textView.setTag(R.id.card_seekBar_progress, viewHolder.seekBar.getProgress());
                    // Extra line spacing is (12 - progress - 1) dp, so progress 3 gives 8 dp, 11
                    // gives 0 and 12 gives -1 dp; the new size is taken in pixels from the editor.
                    textView.setLineSpacing(dp2px(12 - viewHolder.seekBar.getProgress() - 1), 1f);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
                }
            }
        });
        // The keyboard is raised for the editor before the overlay and its backdrop become
        // visible.
        ViewUtils.toggleSoftInputByEditText(editText);
        viewHolder.rl_edit_card.setVisibility(View.VISIBLE);
        viewHolder.sc_bg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open editor without applying it; only with the editor hidden does it
        // leave the screen.
        if (viewHolder.rl_edit_card.getVisibility() == View.VISIBLE) {
            viewHolder.rl_edit_card.setVisibility(View.GONE);
            viewHolder.sc_bg.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Draws the view's drawing cache into a half-size ARGB_4444 bitmap with bitmap filtering,
     * blurs it with radius 12 and wraps it as a drawable. A 1080x1920 view becomes a 540x960
     * bitmap; the canvas shift by the view's left and top, halved, offsets the drawing by the
     * view's position.
     */
    private Drawable blur(View view) {
        float scaleFactor = 2;
        float radius = 12;

        view.buildDrawingCache();
        Bitmap bkg = view.getDrawingCache();
        // A view not yet measured has zero size, and Bitmap.createBitmap throws for a zero width
        // or height.
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(overlay);
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        overlay = FastBlur.doBlurJniArray(overlay, (int) radius, true);
        return new BitmapDrawable(getResources(), overlay);
    }

    /**
     * Fixed once per activity instance, so every take overwrites the same MP3; whether this file
     * exists is how the popup decides if a recording is present.
     */
    private final String tempPath = AppDirManager.getInstance().getVideoTempPath() + "/" + System.currentTimeMillis() + ".mp3";
    private int state = 0;// 0 初始状态，1就绪状态，2播放状态，3录音状态
    /**
     * Recording length in milliseconds from the recorder callbacks; 1000 is the threshold the
     * whole file uses to treat a take as usable.
     */
    private int recordTime;
    /**
     * Passed as the recorder's maximum duration and used as the progress-ring maximum while
     * recording, when progress is set in whole seconds.
     */
    private int MAX_RECORD_TIME = 120;
    /**
     * Created lazily on the first granted recording and reused afterwards, so its callbacks are
     * registered once.
     */
    private Mp3Recorder mRecorder;
    private AnimationDrawable animationDrawable;
    private MediaPlayer mediaPlayer;
    private CountDownTimer countDownTimer;
    /**
     * Replaced each time the popup opens; recorder and timer callbacks always update the most
     * recent popup's views.
     */
    private ViewHolderPop viewHolderPop;

    /**
     * Inflates the record layout into a bottom popup and sets its starting look from the temp
     * file: no file gives state 0 and the idle prompt; an existing file gives state 1, the replay
     * icon, a full ring and recordTime in seconds.
     */
    public void showRecordPop() {
        try {
            final File file = new File(tempPath);
            final CustomPopwindow popwindow = DialogUtils.createPopwindow(mContext, null, null);
            View rootView = View.inflate(mContext, R.layout.layout_record, null);
            popwindow.setContentView(rootView);
            viewHolderPop = new ViewHolderPop(rootView);
            viewHolderPop.ll_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The redo area deletes the take and returns the popup to its idle look.
                    resetRcord(file);
                }
            });
            if (!file.exists()) {
                viewHolderPop.ll_record.setVisibility(View.INVISIBLE);
                viewHolderPop.tv_time.setText("长按录音");
                viewHolderPop.iv_play.setImageResource(R.mipmap.mic);
                state = 0;
            } else {
                viewHolderPop.tv_time.setText(recordTime / 1000 + "s");
                viewHolderPop.ll_record.setVisibility(View.VISIBLE);
                viewHolderPop.iv_play.setImageResource(R.mipmap.replay2);

                viewHolderPop.progressBar.setMaxProgress(MAX_RECORD_TIME);
                viewHolderPop.progressBar.setProgress(MAX_RECORD_TIME);
                state = 1;
            }

            // Press starts recording only from state 0. Release is ignored while paused; otherwise
            // state 3 stops recording, 1 starts playback and 2 stops it. Holding and releasing
            // records, the next tap plays and a tap during playback stops. Returning true keeps
            // the release events coming.
            viewHolderPop.rl_record.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 按下 MotionEvent.ACTION_DOWN
                    // 松开MotionEvent.ACTION_UP
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isDown = true;
                            if (state == 0)
                                record();
                            break;
                        case MotionEvent.ACTION_UP:
                            isDown = false;
                            if (!isPause) {
                                if (state == 3)
                                    stopRecord();
                                else if (state == 1)
                                    play();
                                else if (state == 2)
                                    stop();
                            }
                            break;
                    }
                    return true;
                }
            });
            viewHolderPop.tv_time.setBackground(null);
            viewHolderPop.progressBar.setMaxProgress(MAX_RECORD_TIME);
            // Whatever the starting state, the ring is reset to full here.
            viewHolderPop.progressBar.setProgress(MAX_RECORD_TIME);
            viewHolderPop.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is deleted only when no recording has been accepted, so a take
                    // confirmed earlier survives cancelling the popup.
                    if (audioPath == null && file.exists())
                        file.delete();
                    if (popwindow.isShowing())
                        popwindow.dismiss();
                }
            });
            viewHolderPop.tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popwindow.isShowing()) {
                        popwindow.dismiss();
                    }
                    // Accepting keeps the file only when it exists and lasted over a second;
                    // otherwise the file is removed and audioPath keeps its earlier value.
                    if (recordTime > 1000 && file.exists()) {
                        audioPath = tempPath;
                    } else {
                        if (file.exists())
                            file.delete();
                    }
                }
            });
            popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal stops any recording and playback, then rewrites the record-area
                    // label by the same over-one-second-and-file-exists check.
                    if (mRecorder != null)
                        mRecorder.stop(3);
                    CardActivity.this.stop();
                    if (recordTime > 1000 && file.exists())
                        viewHolder.tv_aaaaaa.setText("重新录制祝福");
                    else
                        viewHolder.tv_aaaaaa.setText("祝福塞进贺卡");
                }
            });
            popwindow.setOutsideTouchable(false);
            popwindow.showAtBottom(mRootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    boolean isDown = false;
    boolean isPause = false;

    /**
     * Re-enables the popup buttons, sets state to 1 and stops the recorder; it sets state 1 even
     * when nothing was recording, which is why onPause calls stop() afterwards to recompute it.
     */
    public void stopRecord() {
        try {
            if (viewHolderPop != null) {
                viewHolderPop.tv_ok.setEnabled(true);
                viewHolderPop.tv_cancel.setEnabled(true);
            }
            state = 1;
            if (mRecorder != null) {
                mRecorder.stop(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only once the microphone permission group is granted. The temp file is recreated empty,
     * and recording starts only if the finger is still down. A release during the permission
     * prompt puts state back to 0 instead.
     */
    public void record() {
        PermissionsUtils.permissionsCheck(mContext, new PermissionsUtils.PermissionListener() {
            @Override
            public void onAllGranted(List<String> grantPermission) {
                try {
                    state = 3;
                    final File file = new File(tempPath);
                    // The parent directory is created if missing, and an old take deleted, so each
                    // recording begins from an empty file.
                    if (!file.getParentFile().exists())
                        file.getParentFile().mkdirs();

                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (animationDrawable == null)
                        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.record);
                    if (mRecorder == null) {
                        mRecorder = new Mp3Recorder();
                        mRecorder.setOutputFile(tempPath).setMaxDuration(MAX_RECORD_TIME).setCallback(new Mp3Recorder.Callback() {
                            @Override
                            public void onStart() {
                                // The start callback checks state and isDown again because the
                                // finger may lift between start() and this callback; in that case
                                // recording stops at once.
                                if (state == 3 && isDown) {
                                    viewHolderPop.tv_time.setBackground(animationDrawable);
                                    if (!animationDrawable.isRunning()) {
                                        animationDrawable.run();
                                        viewHolderPop.tv_time.setText("0s");
                                    }
                                    viewHolderPop.iv_play.setImageResource(R.mipmap.rec);
                                    viewHolderPop.progressBar.setMaxProgress(MAX_RECORD_TIME);
                                    viewHolderPop.progressBar.setProgress(0);
                                    viewHolderPop.tv_ok.setEnabled(false);
                                    viewHolderPop.tv_cancel.setEnabled(false);
                                } else
                                    stopRecord();

                            }

                            @Override
                            public void onPause() {

                            }

                            @Override
                            public void onResume() {

                            }

                            @Override
                            public void onStop(int reason) {
                                if (animationDrawable.isRunning())
                                    animationDrawable.stop();
                                if (recordTime > 1000) {
                                    viewHolderPop.tv_time.setBackground(null);
                                    viewHolderPop.iv_play.setImageResource(R.mipmap.replay2);
                                    viewHolderPop.ll_record.setVisibility(View.VISIBLE);

                                    viewHolderPop.progressBar.setMaxProgress(MAX_RECORD_TIME);
                                    viewHolderPop.progressBar.setProgress(MAX_RECORD_TIME);
                                } else {
                                    resetRcord(file);
                                }
                            }

                            @Override
                            public void onReset() {

                            }

                            @Override
                            public void onRecording(double duration, double volume) {
                                // Duration arrives in milliseconds. At 3450 the label shows "3s",
                                // the ring sits at 3 of 120 and recordTime becomes 3450.
                                if (state == 3) {
                                    int time = (int) (duration / 1000);
                                    viewHolderPop.progressBar.setProgress(time);
                                    viewHolderPop.tv_time.setText(time + "s");
                                    recordTime = (int) duration;
                                }
                            }

                            @Override
                            public void onMaxDurationReached() {

                            }
                        });
                    }
                    if (state == 3 && isDown)
                        mRecorder.start();
                    else
                        state = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefuseNotEmpty(List<String> refusePermission) {

                // On refusal the state written by the grant path is never set; only a toast and a
                // ring reset happen.
                ToastUtils.showToast("录音权限被拒绝");
                viewHolderPop.progressBar.setMaxProgress(MAX_RECORD_TIME);
                viewHolderPop.progressBar.setProgress(MAX_RECORD_TIME);
            }
        }, PermissionGroups.MICROPHONE);

    }

    /**
     * Stops any playback first; the popup, state, recordTime and audioPath are reset only when the
     * file exists, so without a file only playback is stopped.
     */
    private void resetRcord(File file) {
        try {
            stop();
            if (file.exists()) {
                file.delete();
                viewHolderPop.ll_record.setVisibility(View.INVISIBLE);
                viewHolderPop.tv_time.setText("长按录音");
                viewHolderPop.iv_play.setImageResource(R.mipmap.mic);
                viewHolderPop.progressBar.setMaxProgress(MAX_RECORD_TIME);
                viewHolderPop.progressBar.setProgress(MAX_RECORD_TIME);
                state = 0;
                recordTime = 0;
                audioPath = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets state 2 and counts down over recordTime with a 1 ms tick interval while the player is
     * prepared on a background thread. The ring maximum becomes recordTime in milliseconds, unlike
     * the seconds used while recording.
     */
    private void play() {
        try {
            state = 2;

            viewHolderPop.iv_play.setImageResource(R.mipmap.replay);
            viewHolderPop.tv_time.setBackground(animationDrawable);
            if (animationDrawable != null && !animationDrawable.isRunning())
                animationDrawable.run();
            viewHolderPop.progressBar.setMaxProgress(recordTime);
            countDownTimer = new CountDownTimer(recordTime, 1) {
                @Override
                public void onTick(long l) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Remaining time is shown in whole seconds and drawn on the ring in
                            // milliseconds; with recordTime 4200 an early tick near 4199 shows
                            // "4s" and a ring just under full.
                            viewHolderPop.tv_time.setText(l / 1000 + "s");
                            viewHolderPop.progressBar.setProgress((int) l);
                        }
                    });

                }

                @Override
                public void onFinish() {
                    // Either timer expiry or player completion ends playback through stop(), and
                    // the ring is then drawn full.
                    CardActivity.this.stop();
                    viewHolderPop.progressBar.setProgress(viewHolderPop.progressBar.getMaxProgress());
                }
            };
            // Captured so the UI-thread start below can tell whether a later play replaced this
            // timer.
            final CountDownTimer timer = countDownTimer;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The player is prepared off the UI thread and started on it. mediaPlayer is
                    // replaced on every play.
                    final MediaPlayer player = new MediaPlayer();
                    player.reset();
                    try {
                        player.setDataSource(tempPath);
                        if (player.isPlaying()) {
                            player.stop();
                            player.release();
                        }
                        player.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Nothing to play: the play ends as when playback completes.
                        player.release();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Calls the timer's finish directly, ending playback without
                                // waiting for the countdown.
                                countDownTimer.onFinish();
                            }
                        });
                        return;
                    }
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countDownTimer.onFinish();
                                }
                            });
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Start only if this play was not stopped or replaced meanwhile.
                            if (state == 2 && countDownTimer == timer) {
                                // The previous player is released only at the moment it is
                                // replaced.
                                if (mediaPlayer != null)
                                    mediaPlayer.release();
                                mediaPlayer = player;
                                player.start();
                            } else {
                                player.release();
                            }
                        }
                    });
                }
            }).start();
            countDownTimer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns state to 1 when a recording longer than one second exists, else to 0. The idle
     * look depends on the same check.
     */
    private void stop() {

        try {
            // Neither the player nor the animation drawable is released here; the player is
            // released only when it is replaced or in onDestroy.
            state = recordTime > 1000 ? 1 : 0;
            if (animationDrawable != null && animationDrawable.isRunning())
                animationDrawable.stop();
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.stop();
            // The popup views are updated only if a popup has been created; the countdown is
            // cancelled last, and cancelling does not call its finish callback.
            if (viewHolderPop != null) {
                viewHolderPop.tv_time.setBackground(null);
                if (recordTime > 1000) {
                    viewHolderPop.iv_play.setImageResource(R.mipmap.replay2);
                    viewHolderPop.tv_time.setText(recordTime / 1000 + "s");

                    viewHolderPop.progressBar.setMaxProgress(MAX_RECORD_TIME);
                    viewHolderPop.progressBar.setProgress(MAX_RECORD_TIME);
                } else {
                    viewHolderPop.iv_play.setImageResource(R.mipmap.mic);
                    viewHolderPop.tv_time.setText("长按录音");
                    viewHolderPop.progressBar.setMaxProgress(MAX_RECORD_TIME);
                    viewHolderPop.progressBar.setProgress(MAX_RECORD_TIME);
                }

            }
            if (countDownTimer != null)
                countDownTimer.cancel();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // isPause is raised first so touch releases arriving now are ignored. stopRecord then stop
        // leave state at 1 or 0 by recordTime, never 2 or 3.
        isPause = true;
        stopRecord();
        stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the text layout's animations and the last media player; a player still
        // preparing on its thread is released by its own start check.
        viewHolder.fl_content.cleanAnim();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Converts dp to pixels with the display metrics; 44 dp at density 3.0 gives 132 px.
     */
    private float dp2px(float f) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, getResources().getDisplayMetrics());
    }

    /**
     * Views of the record popup layout, looked up once per popup.
     */
    public static class ViewHolderPop {
        public View rootView;
        public CircleProgressView progressBar;
        public CustomTextView tv_cancel, tv_ok, tv_time;
        public LinearLayout ll_record;
        public ImageView iv_play;
        public RelativeLayout rl_record;

        public ViewHolderPop(View rootView) {
            this.rootView = rootView;
            this.tv_cancel = (CustomTextView) rootView.findViewById(R.id.tv_cancel);
            this.tv_ok = (CustomTextView) rootView.findViewById(R.id.tv_ok);
            this.tv_time = (CustomTextView) rootView.findViewById(R.id.tv_time);
            this.ll_record = (LinearLayout) rootView.findViewById(R.id.ll_record);
            this.progressBar = (CircleProgressView) rootView.findViewById(R.id.progressBar);
            this.iv_play = (ImageView) rootView.findViewById(R.id.iv_play);
            this.rl_record = (RelativeLayout) rootView.findViewById(R.id.rl_record);
        }
    }

    /**
     * Views of the main card layout, looked up once in initView and shared by every handler in the
     * activity.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomRelativeLayout fl_content;
        public RelativeLayout rl_edit_card;
        public RelativeLayout rl_text_content, rl_bg;
        public SeekBar seekBar;
        public RelativeLayout rl_font;
        public ImageView iv_logo, iv_qr, iv_bg;
        public TextView tv_name, tv_aaaaaa, tv_1;
        public LinearLayout ll_record, ll_card;
        public ScrollView sc_bg;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.fl_content = (CustomRelativeLayout) rootView.findViewById(R.id.fl_content);
            this.rl_edit_card = (RelativeLayout) rootView.findViewById(R.id.rl_edit_card);
            this.rl_text_content = (RelativeLayout) rootView.findViewById(R.id.rl_text_content);
            this.rl_bg = (RelativeLayout) rootView.findViewById(R.id.rl_bg);
            this.rl_font = (RelativeLayout) rootView.findViewById(R.id.rl_font);
            this.seekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
            this.iv_logo = (ImageView) rootView.findViewById(R.id.iv_logo);
            this.iv_qr = (ImageView) rootView.findViewById(R.id.iv_qr);
            this.iv_bg = (ImageView) rootView.findViewById(R.id.iv_bg);
            this.tv_1 = (TextView) rootView.findViewById(R.id.tv_1);
            this.tv_aaaaaa = (TextView) rootView.findViewById(R.id.tv_aaaaaa);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.ll_record = (LinearLayout) rootView.findViewById(R.id.ll_record);
            this.ll_card = (LinearLayout) rootView.findViewById(R.id.ll_card);
            this.sc_bg = (ScrollView) rootView.findViewById(R.id.sc_bg);
        }
    }
}
