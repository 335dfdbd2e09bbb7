/*
 * Serves prebuilt page views to a ViewPager. Each page is added to the container when the pager
 * shows it and removed when the pager drops it, and the view itself serves as the page's key
 * object.
 */
package com.belnera.im.control.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板分页：每页一个表情 GridView。
 */
public class EmojiPageAdapter extends PagerAdapter {
    private List<View> pages;

    public EmojiPageAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent, so destroyItem must remove the page before it can be
        // added here again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
