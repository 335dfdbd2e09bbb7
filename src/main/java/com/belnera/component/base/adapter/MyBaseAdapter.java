/*
 * Holds the Context for BaseAdapter subclasses and uses each row's position as its id, so ids run
 * from 0 to count minus one.
 */
package com.belnera.component.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类：保存 context，子类提供数据与条目View
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected Context context;

    public MyBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
