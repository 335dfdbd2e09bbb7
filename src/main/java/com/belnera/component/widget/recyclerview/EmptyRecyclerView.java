/*
 * Switches between this list and a separate empty view based on the adapter's item count. An
 * observer is registered on each adapter passed to setAdapter and removed from the one it
 * replaces. The observer reruns checkIfEmpty on change, insert and remove notifications.
 * setAdapter and setEmptyView also run the check directly, so calling them in either order shows
 * the right view.
 */
package com.belnera.component.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可设置空数据视图的RecyclerView：适配器没有数据时显示空视图
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Only these three notifications are observed; range-changed and moved notifications leave the
     * item count as it was, so they need no check.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing until both an empty view and an adapter exist. After that, exactly one of the
     * two views is VISIBLE and the other GONE: zero items shows the empty view and hides this
     * list.
     */
    private void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is unregistered first, so it stops calling into this view once it has
        // been replaced.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
