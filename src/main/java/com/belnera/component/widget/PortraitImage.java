/*
 * Draws a centred text label over the image, and uses the shape_mine_head drawable as the
 * background when text is set without an explicit image. setText marks the image as default, and
 * onDraw then swaps in shape_mine_head before drawing the text. The setImageBitmap and
 * setImageDrawable overrides clear the text for a non-null image and keep it for null.
 * setImageResource keeps the text only for shape_mine_head, and the two-argument variant always
 * keeps it.
 */
package com.belnera.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.belnera.component.R;
import com.belnera.component.widget.imageview.RoundImageView;

public class PortraitImage extends RoundImageView {

    private Paint paint;
    private Rect bounds;
    private String text;
    private int textColor;
    private float textSize;
    private boolean isDefaultImage = false;

    public PortraitImage(Context context) {
        super(context);
        initData();
    }

    public PortraitImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public PortraitImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        paint = new Paint();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStrokeWidth(3);
        bounds = new Rect();
    }

    public void setText(String name) {
        text = name;
        isDefaultImage = text != null;
        invalidate();
    }

    public void setTextSize(float size) {
        textSize = size;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            if (textSize <= 0) {
                // An unset size falls back to width / 3.6 and is stored: a view 108 px wide gives
                // 30 px. It is not recomputed if the view is later resized.
                textSize = getMeasuredWidth() / 3.6f;
            }
            // 0 counts as unset, so a colour value of 0 is replaced by white.
            if (textColor == 0) {
                textColor = Color.WHITE;
            }
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            // This goes through the override below. Because resId equals shape_mine_head the text
            // survives, and isDefaultImage becomes false, so the swap happens only on the first
            // draw after setText.
            if (isDefaultImage)
                this.setImageResource(R.drawable.shape_mine_head);
            paint.getTextBounds(text, 0, text.length(), bounds);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centres the text block vertically. With height 100, top -30 and bottom 8, the
            // baseline is (100 - 8 - 30) / 2 + 30 = 61.
            int y = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            // Dividing by 1.88 instead of 2 shifts the text slightly left of true centre: width
            // 100 and text width 40 give x = 50 - 21.28 = 28.72.
            canvas.drawText(text, (getMeasuredWidth() / 2) - (bounds.width() / 1.88f), y, paint);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        isDefaultImage = bm == null;
        if (!isDefaultImage)
            text = null;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        isDefaultImage = (resId == 0);
        if (resId != R.drawable.shape_mine_head)
            text = null;
        super.setImageResource(resId);
    }

    /**
     * Keeps the label over a real image. With isDefaultImage false, onDraw will not replace the
     * image.
     */
    public void setImageResource(int resId, String text) {
        isDefaultImage = false;
        this.text = text;
        super.setImageResource(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        isDefaultImage = (drawable == null);
        if (!isDefaultImage)
            text = null;
        super.setImageDrawable(drawable);
    }

    public String getText() {
        return text;
    }
}
