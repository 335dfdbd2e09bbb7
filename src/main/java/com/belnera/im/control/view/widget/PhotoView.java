/*
 * Zoomable image view built on three matrices. baseMatrix fits the drawable centred in the view,
 * suppMatrix holds the user's zoom and pan, and drawMatrix combines the two for the ImageView.
 * Pinch, double tap and drag change only suppMatrix, and applyMatrix then rebuilds drawMatrix. A
 * new drawable resets the zoom, and a new drawable or a size change refits the base. While the
 * image is not zoomed and only one finger is down, the parent may intercept touches, which lets an
 * enclosing pager swipe.
 */
package com.belnera.im.control.view.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放（1~3 倍）、双击放大/还原、放大后拖动。未放大时不拦截滑动，交给外层 ViewPager 翻页。
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly because this class's own setScaleType ignores every call; matrix
        // mode is needed for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the resulting scale, then applies only the ratio still needed. Example:
                // at scale 2.5 with factor 1.4 the target is clamped to 3, so the applied factor
                // is 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                // Scaling about the gesture focus keeps the point between the fingers fixed on
                // screen.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed image returns to the fitted view; otherwise it doubles around the tap
                // point.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() <= 1f) {
                    return false;
                }
                // Scroll distances run opposite to the finger's movement, so negating them makes
                // the image follow the finger.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap counts only after the double-tap window has passed, so a double tap
                // never also clicks.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public float getScale() {
        // Reads only the horizontal scale of the user matrix; both axes stay equal because every
        // scale here is uniform.
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // Recomputed on every event: the parent is blocked from intercepting while the image
            // is zoomed or more than one finger is down.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Consumes every touch so that both detectors see the whole gesture.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call setImageDrawable before this class's fields are
        // assigned, so suppMatrix can still be null here.
        if (suppMatrix == null) {
            return;
        }
        // A new image always starts unzoomed.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    // 图片居中并完整显示
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without a drawable, a laid-out size or a positive intrinsic size, the base matrix stays
        // the identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER scales uniformly to fit inside the view and centres the result. Example: a
            // 2000 by 1000 image in a 1000 by 1000 view is scaled by 0.5 and shifted down by 250.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user matrix after the fit, so zoom and pan work in view
        // coordinates.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
        SDK16.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 始终使用矩阵缩放
    }
}
