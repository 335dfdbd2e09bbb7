/*
 * Models one node of a tree list: its id, pId and name, display icons, and expand and check flags,
 * plus links to a parent and a mutable child list. Depth, root and leaf status are derived from
 * those links rather than stored. Collapsing a node collapses its whole subtree, while expanding
 * touches only the node itself. Callers build the links with setParent and the returned child
 * list; id and pId are not read here.
 */
package com.belnera.component.widget.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点：id/pId确定父子关系，记录层级、展开、选中状态和左右图标
 */
public class TreeViewNode {

    private String id;
    private String pId;
    private String name;
    private int leftIcon;
    private int rightIcon;
    private boolean isExpand = false;
    private boolean isChecked = false;
    private boolean isChildChecked = false;
    private boolean isHideChecked = true;
    private TreeViewNode parent;
    /**
     * Returned as-is by getChildrenTreeViewNodes, so callers attach children by adding to this
     * list in place.
     */
    private List<TreeViewNode> childrenTreeViewNodes = new ArrayList<TreeViewNode>();

    public TreeViewNode(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    /**
     * 根节点为第0层
     */
    public int getLevel() {
        // Walks up the parent chain; a node whose parent's parent is a root returns 2. The parent
        // links must end at a root for this to return.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public int getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(int leftIcon) {
        this.leftIcon = leftIcon;
    }

    public int getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(int rightIcon) {
        this.rightIcon = rightIcon;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时同时收起所有子节点
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (TreeViewNode node : childrenTreeViewNodes) {
                // Recurses so every descendant is collapsed as well; a later expand reopens only
                // this node, and its children stay collapsed.
                node.setExpand(false);
            }
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChildChecked() {
        return isChildChecked;
    }

    public void setChildChecked(boolean childChecked) {
        isChildChecked = childChecked;
    }

    public boolean isHideChecked() {
        return isHideChecked;
    }

    public void setHideChecked(boolean hideChecked) {
        isHideChecked = hideChecked;
    }

    public TreeViewNode getParent() {
        return parent;
    }

    public void setParent(TreeViewNode parent) {
        this.parent = parent;
    }

    public List<TreeViewNode> getChildrenTreeViewNodes() {
        return childrenTreeViewNodes;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpand() {
        // A root returns false because it has no parent to be expanded.
        return parent != null && parent.isExpand();
    }

    public boolean isLeaf() {
        // Based only on the child list, so a node read before its children are attached counts as
        // a leaf.
        return childrenTreeViewNodes.size() == 0;
    }
}
