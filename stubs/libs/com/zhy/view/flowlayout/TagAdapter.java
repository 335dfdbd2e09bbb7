// Stand-in for hongyang's FlowLayout TagAdapter (not on Maven Central): the tag list, the view of
// each tag, and which tags start out selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        this.mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the tag at this position starts out selected. */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
