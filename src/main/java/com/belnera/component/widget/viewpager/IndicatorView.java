/*
 * Builds a row of equal-width tabs from a list of titles and keeps them in step with a ViewPager.
 * Each tab is a frame holding a centred title and a hidden unread badge in its top end corner;
 * clicking a tab moves the pager to it. The listener added in setViewPager stores the page and
 * scroll fraction for the underline drawn in dispatchDraw, recolours titles on selection, and then
 * forwards each callback to the optional PageChangeListener.
 */
package com.belnera.component.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的标签指示器：每个标题一个标签，点击切换页面，当前页标题高亮并在下方画指示线，
 * 标签右上角可显示未读数
 */
public class IndicatorView extends LinearLayout {

    private static final int COLOR_NORMAL = 0xff666666;
    private static final int COLOR_SELECTED = 0xff2f7bef;

    /**
     * Both lists hold one view per tab in title order, so a tab index selects the same tab in
     * either list.
     */
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<TextView> unreadViews = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private PageChangeListener pageChangeListener;
    private int currentIndex;
    /**
     * Fraction of the way from currentIndex to the next page while dragging; it is reset to 0 when
     * a page is selected.
     */
    private float scrollOffset;

    public IndicatorView(Context context) {
        super(context);
        setWillNotDraw(false);
        linePaint.setColor(COLOR_SELECTED);
    }

    public void setTabItemTitles(List<String> titles) {
        // Old tabs and both lists are cleared together so their indexes stay aligned; a null title
        // list leaves an empty row.
        removeAllViews();
        titleViews.clear();
        unreadViews.clear();
        if (titles == null) {
            return;
        }
        int height = dp(40);
        for (int i = 0; i < titles.size(); i++) {
            // A final copy of the loop index, captured by this tab's click listener.
            final int index = i;
            FrameLayout item = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(COLOR_NORMAL);
            title.setText(titles.get(i));
            item.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
            TextView unread = new TextView(getContext());
            unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            unread.setTextColor(Color.WHITE);
            unread.setGravity(Gravity.CENTER);
            unread.setBackgroundColor(Color.RED);
            unread.setVisibility(View.GONE);
            // TOP | END pins the badge to the tab's upper trailing corner, inset by the margins
            // set below.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END);
            lp.topMargin = dp(4);
            lp.rightMargin = dp(8);
            item.addView(unread, lp);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // Clicks made before setViewPager has been called do nothing.
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(item, new LayoutParams(0, height, 1));
            titleViews.add(title);
            unreadViews.add(unread);
        }
        // Applies the highlight to the new titles, using the index last stored (0 until the pager
        // reports a page).
        highLight(currentIndex);
    }

    public void setViewPager(ViewPager viewPager, int pos) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left of the visible offset, so offset 0.5 from page
                // 1 puts the underline halfway between tabs 1 and 2.
                currentIndex = position;
                scrollOffset = positionOffset;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                highLight(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // setCurrentItem fires no selection callback when pos is already the current page, so
        // highLight(pos) sets the state directly.
        viewPager.setCurrentItem(pos);
        highLight(pos);
    }

    private void highLight(int position) {
        currentIndex = position;
        // Snaps the underline onto the selected tab until the next scroll callback moves it again.
        scrollOffset = 0;
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    /**
     * 设置标签的未读数，小于等于0时隐藏
     */
    public void setUnRead(int index, int count) {
        // An out-of-range index is ignored, for example one used before setTabItemTitles.
        if (index < 0 || index >= unreadViews.size()) {
            return;
        }
        TextView unread = unreadViews.get(index);
        if (count > 0) {
            // A count of 5 shows "5", and 150 shows "99+".
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            unread.setVisibility(View.VISIBLE);
        } else {
            unread.setVisibility(View.GONE);
        }
    }

    public void setTitleText(int index, String text) {
        if (index >= 0 && index < titleViews.size()) {
            titleViews.get(index).setText(text);
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = titleViews.size();
        if (count == 0) {
            return;
        }
        // Example: width 400 and 4 tabs give tabWidth 100. currentIndex 1 with offset 0.5 gives
        // left 150, so a 2dp-tall line spans 175 to 225 at the bottom: the middle half of the
        // slot.
        float tabWidth = getWidth() * 1f / count;
        float left = (currentIndex + scrollOffset) * tabWidth;
        canvas.drawRect(left + tabWidth / 4, getHeight() - dp(2), left + tabWidth * 3 / 4, getHeight(), linePaint);
    }

    private int dp(float value) {
        // Converts dp to whole pixels using this view's display metrics.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 页面切换的回调
     */
    public interface PageChangeListener {
        /**
         * Each callback gets the pager's own arguments, after the indicator has updated its own
         * state.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
