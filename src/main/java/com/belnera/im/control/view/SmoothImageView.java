/*
 * Animates a picture growing out of a thumbnail's on-screen rectangle. setOriginalInfo records
 * that rectangle. transformIn arms a flag and requests layout. On the next layout with a nonzero
 * size, the view is scaled and shifted to lie over the thumbnail and then animated back to its own
 * size and place. The flag is cleared after one use, so each call runs the animation at most once.
 */
package com.belnera.im.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 打开大图时的过渡图片：从聊天列表中缩略图的位置和大小放大到全屏（setOriginalInfo 给出缩略图的宽、高和屏幕坐标）。
 */
public class SmoothImageView extends ImageView {
    private static final long DURATION = 300;
    private int originalWidth;
    private int originalHeight;
    private int originalLocationX;
    private int originalLocationY;
    private boolean transformIn;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalLocationX = locationX;
        originalLocationY = locationY;
    }

    /** 布局完成后从缩略图位置放大到全屏 */
    public void transformIn() {
        transformIn = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layouts with a zero width or height leave the flag armed, so the animation waits until
        // the view has a real size.
        if (!transformIn || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        transformIn = false;
        // Without a positive thumbnail size the flag is still used up, but the view does not move.
        if (originalWidth <= 0 || originalHeight <= 0) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The pivot sits at the top-left corner, so scaling and translation both refer to that
        // corner. Example: a 200 by 150 thumbnail over a 1080 by 1920 view starts at scales of
        // about 0.185 and 0.078.
        setPivotX(0);
        setPivotY(0);
        setScaleX(originalWidth / (float) getWidth());
        setScaleY(originalHeight / (float) getHeight());
        setTranslationX(originalLocationX - location[0]);
        setTranslationY(originalLocationY - location[1]);
        animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(DURATION).start();
    }
}
