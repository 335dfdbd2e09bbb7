/*
 * Subclasses still supply the count, the page matching and the page creation; only the position
 * lookup is fixed here.
 */
package com.belnera.im.control.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * 图片浏览分页适配器的基类：数据变化时（notifyDataSetChanged）所有页面都重新生成。
 */
public abstract class MyPagerAdapter extends PagerAdapter {

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
