/*
 * Runs a QR scanner screen: a full-screen camera preview under a drawn finder frame, plus decoding
 * of an image picked from the album. Camera frames are requested one at a time, decoded on a
 * single background thread, and the outcome is posted to the main looper, where a failure requests
 * the next frame and a success returns the text and ends the screen. The decoding and finished
 * flags gate this loop so only one frame is in flight and none is taken after the first success.
 * The album path shares the executor, decode routine and result handling, and is told apart by its
 * luminance source type.
 */
package com.belnera.component.qrscan.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.qrscan.camera.PreviewFrameShotListener;
import com.belnera.component.qrscan.camera.Size;
import com.belnera.component.qrscan.decode.DecodeListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 二维码扫描：相机预览并逐帧识别，也可从相册选一张图片识别。
 * 识别成功后把内容放在"result"中（启动参数isGetBitmap为true时再放"bitmap"图片数据）作为界面结果返回并关闭界面。
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, PreviewFrameShotListener, DecodeListener {

    /**
     * Intent extra keys under which handleDecode returns the decoded text and the PNG bytes of the
     * barcode image.
     */
    public static final String RESULT = "result";
    public static final String RESULT_BITMAP = "bitmap";
    /**
     * Request code for the album pick, matched again in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 0x51;
    /**
     * Limit in pixels for the longer side of an album image after loadBitmap samples it down.
     */
    private static final int MAX_ALBUM_SIZE = 1024;

    /**
     * Decode results are posted here so the flags and the UI are touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single-thread executor created in onCreate and shut down in onDestroy, so camera and album
     * decodes run one after another.
     */
    private ExecutorService decodeExecutor;
    /**
     * Null whenever the camera is closed or failed to open; every method that uses it checks this
     * first.
     */
    private Camera camera;
    /**
     * Kept from surfaceCreated until surfaceDestroyed so onResume can reopen the camera on a
     * surface that survived onPause.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * True from the moment a frame is handed to the executor until its result is posted back;
     * frames arriving meanwhile are dropped.
     */
    private boolean decoding;
    /**
     * Set once on the first successful decode; after that frames are ignored and no new frame is
     * requested.
     */
    private boolean finished;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout built in code: the preview surface at the bottom and the finder overlay stacked
        // on top, both full size; the fragment listens for the surface so the camera opens only
        // when it is ready.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(inflater.getContext());
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(new FinderView(inflater.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with the fragment rather than its view, so it outlives view recreation.
        decodeExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts a decode that is still running; a result already posted is filtered by the
        // isAdded check in postDecodeResult.
        decodeExecutor.shutdownNow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released while paused; onResume reopens it if the surface still exists,
        // otherwise surfaceCreated does when the surface comes back.
        closeCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopen only when the surface is still alive and the camera is closed; if the surface was
        // destroyed, surfaceCreated will run again instead.
        if (camera == null && surfaceHolder != null) {
            surfaceCreated(surfaceHolder);
        }
    }

    // ---------------- 相机 ----------------

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stored before opening so onResume can retry even when this attempt fails.
        surfaceHolder = holder;
        try {
            // Opens the first back-facing camera; null means the device has none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous picture focus is set only when the device lists it, otherwise the default
            // focus mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Rotates only the on-screen preview for portrait; the frame bytes still arrive in
            // sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // The first frame is requested as soon as preview starts; later ones only after a
            // failed decode.
            requestPreviewFrame();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a denied permission or a busy camera, releases whatever was
            // opened and tells the user.
            closeCamera();
            ToastUtils.showToast("无法打开相机，请检查相机权限");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so onResume does not try to reopen on a dead surface.
        surfaceHolder = null;
        closeCamera();
    }

    private void closeCamera() {
        if (camera != null) {
            try {
                // Callbacks cleared and preview stopped before release; errors from a camera in a
                // bad state are ignored so release still runs.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    private void requestPreviewFrame() {
        // No frame is requested once the camera is closed or the scan has succeeded.
        if (camera == null || finished) {
            return;
        }
        // A one-shot callback delivers a single frame and then unregisters, so each decode attempt
        // needs a new call here.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                // The raw bytes carry no dimensions, so the preview size is read from the camera
                // parameters for each frame.
                Camera.Size previewSize = cam.getParameters().getPreviewSize();
                CaptureFragment.this.onPreviewFrame(data, new Size(previewSize.width, previewSize.height));
            }
        });
    }

    /**
     * 打开或关闭闪光灯
     *
     * @param isOpen true打开
     */
    public void openFlastlight(boolean isOpen) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // TORCH keeps the flash lit continuously; OFF turns it off.
            parameters.setFlashMode(isOpen ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
            ToastUtils.showToast("无法打开闪光灯");
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Size size) {
        // Drops the frame when another decode is in flight or the scan has finished.
        if (decoding || finished) {
            return;
        }
        // Set before the hand-off and cleared only in postDecodeResult on the main thread.
        decoding = true;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Uses the first width * height bytes (the Y plane) as luminance over the whole
                // frame, not just the finder square, with no horizontal flip.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false);
                // The fragment is passed as the result-point callback; foundPossibleResultPoint
                // ignores the points.
                final Result result = decode(source, CaptureFragment.this);
                Bitmap barcode = null;
                // A thumbnail is built only on success, as the optional image for handleDecode.
                if (result != null) {
                    // renderThumbnail gives a downscaled grayscale ARGB array whose row stride is
                    // the thumbnail width.
                    barcode = Bitmap.createBitmap(source.renderThumbnail(), 0, source.getThumbnailWidth(),
                            source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                }
                // Posted whether or not decoding succeeded; a null result means nothing was found.
                postDecodeResult(result, source, barcode);
            }
        });
    }

    private void postDecodeResult(final Result result, final LuminanceSource source, final Bitmap bitmap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before the isAdded check so the flag is reset even when the fragment has
                // been detached.
                decoding = false;
                // A detached fragment ignores the result and touches neither UI nor activity.
                if (!isAdded()) {
                    return;
                }
                if (result != null) {
                    onDecodeSuccess(result, source, bitmap);
                } else {
                    onDecodeFailed(source);
                }
            }
        });
    }

    // ---------------- 识别 ----------------

    private static Result decode(LuminanceSource source, DecodeListener callback) {
        // Restricts decoding to QR codes with UTF-8 text; TRY_HARDER trades speed for accuracy.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Album and static decodes pass null and get no result-point callback.
        if (callback != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);
        }
        try {
            // HybridBinarizer turns luminance into black and white; NotFoundException means no
            // code was found and maps to null.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * 识别一张图片中的二维码，没有识别到返回null
     */
    public static Result decodeBitmap(Bitmap bitmap) {
        // Runs synchronously on the calling thread and reads every pixel into one array, so a 1000
        // by 1000 image needs a million ints.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels), null);
    }

    @Override
    public void onDecodeSuccess(Result result, LuminanceSource source, Bitmap barcode) {
        // Only the first success returns a result, even if two successes are posted.
        if (finished) {
            return;
        }
        // Set before handleDecode so scanning stays stopped even when no activity is attached.
        finished = true;
        handleDecode(result, barcode);
    }

    @Override
    public void onDecodeFailed(LuminanceSource source) {
        // The source type separates the two paths: an album image (RGB) that fails shows a toast
        // and stops, while a camera frame (YUV) that fails requests the next frame.
        if (source instanceof RGBLuminanceSource) {
            ToastUtils.showToast("未识别到二维码");
        } else {
            requestPreviewFrame();
        }
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }

    /**
     * 识别成功：返回结果并关闭界面
     */
    protected void handleDecode(Result result, Bitmap barcode) {
        // Without an activity nothing is returned, but finished is already true, so scanning does
        // not resume.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(RESULT, result.getText());
        // Image bytes are added only when an image exists and the host activity's launch intent
        // sets isGetBitmap; for camera scans it is the grayscale thumbnail, for album picks the
        // loaded image.
        if (barcode != null && activity.getIntent().getBooleanExtra("isGetBitmap", false)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument.
            barcode.compress(Bitmap.CompressFormat.PNG, 100, out);
            data.putExtra(RESULT_BITMAP, out.toByteArray());
        }
        // RESULT_OK then finish hands the intent back to whoever started the activity for a
        // result.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    // ---------------- 相册 ----------------

    /**
     * 从相册选一张图片识别
     */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            // Started from the fragment so the result reaches this fragment's onActivityResult.
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (Exception e) {
            // Reached when no app can handle the pick intent.
            ToastUtils.showToast("无法打开相册");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a URI.
        if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        // Loading runs on the main thread; only decoding moves to the executor.
        final Bitmap bitmap = loadBitmap(uri);
        if (bitmap == null) {
            ToastUtils.showToast("无法读取图片");
            return;
        }
        // Uses the same single thread as camera frames, so album and camera decodes never overlap.
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                // The picked bitmap is passed as the barcode image, so a success can return it in
                // the result.
                postDecodeResult(decode(source, null), source, bitmap);
            }
        });
    }

    /**
     * 读取图片，较大的图片按2的倍数缩小到边长不超过1024
     */
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions without allocating pixels; the stream is
            // consumed, so it is opened again for the second pass.
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            int sample = 1;
            // Doubles until the longer side fits: 4000 by 3000 tries 1 and 2, stops at 4, and
            // decodes to about 1000 by 750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_ALBUM_SIZE) {
                sample *= 2;
            }
            // Fresh options so the second decode is a full one, not bounds-only.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            return bitmap;
        } catch (Exception e) {
            // Any failure, such as a missing file, yields null and the caller shows a toast.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取景框：中间的方框透明，四周半透明遮罩
     */
    private static class FinderView extends View {
        /**
         * Paint and rect are reused on every draw to avoid allocating in onDraw.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect frame = new Rect();

        FinderView(android.content.Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            // Square side is three fifths of the shorter side: on 1080 by 1920 it is 648, with
            // left 216 and top 636.
            int side = Math.min(width, height) * 3 / 5;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            frame.set(left, top, left + side, top + side);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x60000000);
            // Four mask strips, top and bottom at full width and left and right only between the
            // frame's top and bottom, cover everything outside the frame without overlapping.
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, width, height, paint);
            // Outlines the frame with a stroke centred on its edges.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(0xff2f7bef);
            canvas.drawRect(frame, paint);
        }
    }
}
