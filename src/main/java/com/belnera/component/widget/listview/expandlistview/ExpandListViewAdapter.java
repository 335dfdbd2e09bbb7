/*
 * Shows a tree of ListViewNode items as a flat ListView whose rows are the currently visible
 * nodes. The adapter edits the caller's list directly. Tapping a row inserts that node's children
 * right after it, or removes them along with all expanded descendants, then flips the node's
 * expand flag and refreshes the list. Subclasses supply the row views through initView, and
 * getView binds each node's level indent, check state, text and expand indicator onto them.
 */
package com.belnera.component.widget.listview.expandlistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandListViewAdapter<T extends ListViewNode> extends BaseAdapter {

    private List<T> datas = new ArrayList<T>();
    private Context context;
    private ListView listView;


    /**
     * The list is kept by reference, not copied, so the caller's list is the one that grows and
     * shrinks on every tap.
     */
    public ExpandListViewAdapter(Context context, ListView listView, final List<T> datas) {
        this.context = context;
        this.datas = datas;
        this.listView = listView;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ListViewNode item = getItem(position);
                if (item != null) {
                    // Example: a collapsed node at position 3 with two children puts them at
                    // positions 4 and 5; tapping it again removes them.
                    ArrayList<T> childs = (ArrayList<T>) item.getChilds();
                    if (item.isExpand()) {
                        removeChilds(childs);
                    } else {
                        // children are shown right below their parent
                        datas.addAll(position + 1, childs);
                    }
                    item.setExpand(!item.isExpand());
                    notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Expanded descendants are collapsed first so rows nested deeper than the direct children also
     * leave the list. Resetting their flags means that re-expanding the parent shows its children
     * collapsed, which matches what is in the list.
     */
    private void removeChilds(List<T> childs) {
        for (ListViewNode child : childs) {
            if (child.isExpand()) {
                removeChilds((List<T>) child.getChilds());
                child.setExpand(false);
            }
        }
        datas.removeAll(childs);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ListViewNode getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            initView(viewHodler);
            convertView = viewHodler.rootView;
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        //设置控件
        ListViewNode item = getItem(position);
        // Indent grows with depth: a node at level 2 gets 60 pixels of left padding.
        viewHodler.rootView.setPadding(item.getLevelIndex()*30, 0,0, 0);
        if (viewHodler.iv_checkBox!=null) {
            viewHodler.iv_checkBox.setSelected(item.isChecked());
        }
        if (viewHodler.tv_content !=null){
            // Null or empty content clears the view's text, so a recycled row shows nothing
            // from another item.
            if (!TextUtils.isEmpty(item.getContent())){
                viewHodler.tv_content.setText(item.getContent());
            } else {
                viewHodler.tv_content.setText("");
            }
        }
        if (viewHodler.iv_indicator !=null){
            viewHodler.iv_indicator.setVisibility(item.isExpand()? View.VISIBLE:View.GONE);
        }
        return convertView;
    }

    /**
     * Implementations must set rootView; any of the other three views may stay null, and getView
     * then skips it.
     */
    public abstract void initView(ViewHodler viewHolder);


    public class ViewHodler {
        public View rootView;
        public ImageView iv_indicator;
        public TextView tv_content;
        public ImageView iv_checkBox;
    }
}
