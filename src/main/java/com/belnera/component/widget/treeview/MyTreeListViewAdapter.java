/*
 * Renders the tree nodes of TreeListViewAdapter into rows of list_item_treeview and tells a
 * PinnedHeaderListView2 how to show a header for level-0 sections. getConvertView fills a reusable
 * row with the node's left icon, check state and name, and the base getView then adds indentation.
 * getPinnedHeaderState looks at the row at a position and at the next visible row.
 * configurePinnedHeader copies a level-0 node's name into the header view.
 */
package com.belnera.component.widget.treeview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnera.component.R;
import com.belnera.component.widget.listview.pinnerlistview.PinnedHeaderListView2;

import java.util.List;

/**
 * 自己的树形控件adapter
 */

public class MyTreeListViewAdapter extends TreeListViewAdapter implements PinnedHeaderListView2.PinnedHeaderAdapter {

    public MyTreeListViewAdapter(ListView mTree, Context context,
                                 List<TreeViewNode> datas, int defaultExpandLevel,
                                 boolean isHide)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel, isHide);
    }

    @Override
    public View getConvertView(TreeViewNode treeViewNode, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated once and its child views are cached in a ViewHolder kept as the
        // tag; recycled rows read that holder back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_treeview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_name);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.id_treeNode_check);
            // Returning false leaves each touch unconsumed, so the view's normal touch handling
            // still runs.
            viewHolder.checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return false;
                }
            });
            convertView.setTag(viewHolder);
        } else {
            //ViewHolder 减少每次都要去findviewbyid的开销
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // -1 means no icon; INVISIBLE rather than GONE keeps the icon's space so labels stay
        // aligned across rows.
        if (treeViewNode.getLeftIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(treeViewNode.getLeftIcon());
        }
        // GONE removes the checkbox's space entirely; otherwise its selected state mirrors the
        // node's checked flag.
        if (treeViewNode.isHideChecked()) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            setCheckBoxBg(viewHolder.checkBox, treeViewNode.isChecked());
        }

        viewHolder.label.setText(treeViewNode.getName());
        return convertView;
    }


    @Override
    public int getPinnedHeaderState(int position) {
        // A negative position means there is no row to pin, so the header is hidden.
        if (position < 0) {
            return PINNED_HEADER_GONE;
        }
        TreeViewNode item = getItem(position);
        TreeViewNode itemNext = position + 1 < getCount() ? getItem(position + 1) : null;
        boolean isSection = item.getLevel() == 0 ? true : false;
        boolean isNextSection = itemNext != null && itemNext.getLevel() == 0 ? true : false;
        // Pinned when the row itself starts a section or the next row stays in the same section;
        // pushed up when the next row is level 0, e.g. rows A(0), a1(1), B(0) at position 1 give
        // PUSHED_UP.
        if (isSection || !isNextSection) {
            return PINNED_HEADER_VISIBLE;
        } else {
            return PINNED_HEADER_PUSHED_UP;
        }
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TreeViewNode item = getItem(position);
        // Only level-0 rows write into the header; for deeper rows it keeps whatever name it last
        // showed.
        if (item.getLevel() == 0) {
            ((TextView) header.findViewById(R.id.id_treenode_name)).setText(item.getName());
        }
    }

    private final class ViewHolder {
        ImageView icon;
        ImageView checkBox;
        TextView label;
    }

    /**
     * Check state is shown through the view's selected state.
     */
    private void setCheckBoxBg(ImageView cb, boolean isChecked) {
        cb.setSelected(isChecked);
    }
}
