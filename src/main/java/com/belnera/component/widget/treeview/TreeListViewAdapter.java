/*
 * Base list adapter that shows a tree as a flat ListView. It keeps all nodes in depth-first order
 * in mAllTreeViewNodes and the shown subset in mTreeViewNodes, and the constructor builds both
 * through TreeHelper. A row click toggles a branch's expansion or a leaf's check state, refreshes
 * the list, and then notifies the optional listener. getView leaves row content to the subclass's
 * getConvertView and then indents the row by level. Positions always refer to mTreeViewNodes, so
 * they shift whenever a branch opens or closes.
 */
package com.belnera.component.widget.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnera.component.R;
import com.belnera.component.apputils.DensityUtil;

import java.util.List;

/**
 * TreeListViewAdapter抽象类
 */

public abstract class TreeListViewAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * 存储所有可见的Node
     */
    protected List<TreeViewNode> mTreeViewNodes;
    /**
     * 存储所有的Node
     */
    protected List<TreeViewNode> mAllTreeViewNodes;
    protected LayoutInflater mInflater;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public OnTreeNodeClickListener getOnTreeNodeClickListener() {
        return onTreeNodeClickListener;
    }

    /**
     * Takes over the ListView's item click listener but does not attach itself as its adapter; a
     * later item click listener set on the list would bypass expansion.
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<TreeViewNode> datas, int defaultExpandLevel,
                               boolean isHide)
            throws IllegalArgumentException,
            IllegalAccessException {
        mContext = context;
        /**
         * 对所有的Node进行排序
         */
        mAllTreeViewNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel, isHide);
        /**
         * 过滤出可见的Node
         */
        mTreeViewNodes = TreeHelper.filterVisibleNode(mAllTreeViewNodes);
        mInflater = LayoutInflater.from(context);
        /**
         * 设置节点点击时，可以展开以及关闭；并且将ItemClick事件继续往外公布
         */
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(view, position);
            }
        });
    }

    /**
     * 相应ListView点击的回调
     */
    public void itemClick(View view, int position) {
        // Expansion runs first, so the listener reads the refreshed list; the clicked node keeps
        // its position because only rows after it change.
        expandOrCollapse(position);//展开和闭合操作

        if (onTreeNodeClickListener != null) {//点击接口
            onTreeNodeClickListener.onClick(view, mTreeViewNodes.get(position), position);
        }
    }

    /**
     * 点击树结构， 对其关闭或展开
     *
     * @param position item位置
     */
    public void expandOrCollapse(int position) {
        TreeViewNode n = mTreeViewNodes.get(position);

        if (n != null) {//排除传入参数错误异常
            if (!n.isLeaf()) {
                // Branches toggle open or closed; leaves flip their own checked flag directly,
                // without TreeHelper.setNodeChecked, so ancestors are not re-derived.
                n.setExpand(!n.isExpand());
                // The visible list is rebuilt from all nodes, and that pass also reassigns the
                // arrow icons.
                mTreeViewNodes = TreeHelper.filterVisibleNode(mAllTreeViewNodes);
            } else {
                n.setChecked(!n.isChecked());
            }
            notifyDataSetChanged();//刷新ListView
        }
    }

    @Override
    public int getCount() {
        return mTreeViewNodes.size();
    }

    @Override
    public TreeViewNode getItem(int position) {
        return mTreeViewNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so they change when rows above are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeViewNode treeViewNode = mTreeViewNodes.get(position);

        convertView = getConvertView(treeViewNode, position, convertView, parent);

        int paddingLeft = 0;
        // Level 0 gets no indent; deeper levels get level * 10 + 30 dp, e.g. level 2 gives 50 dp
        // converted to pixels, while the other sides get 3 px.
        if (treeViewNode.getLevel() == 0) {
            paddingLeft = 0;//如果是相同层级
        } else {
            paddingLeft = DensityUtil.dp2px(treeViewNode.getLevel() * 10 + 30);//如果是别的层级，需要重新计算边距
        }
        convertView.setPadding(paddingLeft, 3, 3, 3);
        // Giving the checkbox a click listener makes it clickable, so taps on it are taken by the
        // checkbox and do not reach the row's item click.
        if (!treeViewNode.isHideChecked()) {
            ImageView checkBox = (ImageView) convertView.findViewById(R.id.id_treeNode_check);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return convertView;

    }

    /**
     * 设置treeView的中间部分以及图标；需要自己来实现
     *
     * @param treeViewNode
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public abstract View getConvertView(TreeViewNode treeViewNode, int position, View convertView, ViewGroup parent);

    public interface OnTreeNodeClickListener {
        void onClick(View view, TreeViewNode treeViewNode, int position);

        void onCheckChange(TreeViewNode treeViewNode, int position, List<TreeViewNode> nodes);
    }

    public List<TreeViewNode> getmAllTreeViewNodes() {
        return mAllTreeViewNodes;
    }

    public List<TreeViewNode> getmTreeViewNodes() {
        return mTreeViewNodes;
    }

    /**
     * 更新可选择checkbox状态
     */
    public void updateView(boolean isHide) {
        // Applies to every node, including hidden ones, so rows revealed later match; the redraw
        // then hides or shows each checkbox.
        for (TreeViewNode treeViewNode : mAllTreeViewNodes) {
            treeViewNode.setHideChecked(isHide);
        }

        notifyDataSetChanged();
    }
}
