/*
 * Turns a flat list of TreeViewNode into a linked, ordered tree and keeps its display state up to
 * date. getSortedNodes links parents and children by id and pId, lists each root's subtree
 * depth-first and expands nodes down to a given level. filterVisibleNode picks the rows to show,
 * and setNodeChecked pushes a check change down to descendants and then re-derives every ancestor.
 * Icons are reassigned from child count and expansion each time convertData2Nodes or
 * filterVisibleNode runs. Every step changes the node objects in place, so the input list and
 * every returned list share the same nodes.
 */
package com.belnera.component.widget.treeview;

import com.belnera.component.R;

import java.util.ArrayList;
import java.util.List;

public class TreeHelper {

    /**
     * 将用户设置的可见或者不可见的节点筛选出来
     * <p>
     * 将需要展示的Node添加到visibleTreeViewNodes容器中
     *
     * @param allTreeViewNodes 用户设置的可见或者不可见的节点集合
     */
    public static List<TreeViewNode> filterVisibleNode(List<TreeViewNode> allTreeViewNodes) {
        List<TreeViewNode> visibleTreeViewNodes = new ArrayList<TreeViewNode>();

        // Keeps the order of the given list, so children stay after their parent; a node is kept
        // when it is a root or isParentExpand holds.
        for (TreeViewNode treeViewNode : allTreeViewNodes) {
            // 如果为跟节点，或者上层目录为展开状态
            if (treeViewNode.isRoot() || treeViewNode.isParentExpand()) {
                // Icons are refreshed on each pass so the arrows follow the current expansion
                // state.
                setNodeIcon(treeViewNode);
                visibleTreeViewNodes.add(treeViewNode);
            }
        }
        return visibleTreeViewNodes;
    }

    /**
     * 1. 获取显示的节点
     * 2. 对数据进行排序
     * 3, 对节点进行默认展开(可以设置层级展开)
     *
     * @param datas
     * @param defaultExpandLevel 默认展开的层级
     * @return
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static List<TreeViewNode> getSortedNodes(List<TreeViewNode> datas, int defaultExpandLevel, boolean isHide)
            throws IllegalAccessException,
            IllegalArgumentException {
        // Example: with nodes listed as c, a, b, where c and b point at root a, linking gives a
        // the children c then b, and the result is a, c, b.
        List<TreeViewNode> sortedTreeViewNodes = new ArrayList<TreeViewNode>();
        List<TreeViewNode> treeViewNodes = convertData2Nodes(datas, isHide);
        // 拿到根节点
        List<TreeViewNode> rootTreeViewNodes = getRootNodes(treeViewNodes);
        for (TreeViewNode treeViewNode : rootTreeViewNodes) {//遍历根节点
            // 排序以及设置Node间关系
            addNode(sortedTreeViewNodes, treeViewNode, defaultExpandLevel, 1);
        }
        return sortedTreeViewNodes;
    }


    /**
     * 遍历把有关联的数据集合在一起
     *
     * @param treeViewNodes     经过过滤的数据
     * @param treeViewNode      实体
     * @param defaultExpandLeval 默认展开层级
     * @param currentLevel       当前层所在层级
     */
    private static void addNode(List<TreeViewNode> treeViewNodes, TreeViewNode treeViewNode,
                                int defaultExpandLeval, int currentLevel) {

        treeViewNodes.add(treeViewNode);

        // Roots are level 1, so defaultExpandLevel 1 expands only roots and 0 expands none; nodes
        // already expanded are never collapsed here.
        if (defaultExpandLeval >= currentLevel) {
            if (!treeViewNode.isExpand()) {//判断是否展开
                treeViewNode.setExpand(true);
            }
        }

        //遍历到到叶子节点，则直接返回
        if (treeViewNode.isLeaf()) return;

        for (int i = 0; i < treeViewNode.getChildrenTreeViewNodes().size(); i++) {
            addNode(treeViewNodes, treeViewNode.getChildrenTreeViewNodes().get(i),
                    defaultExpandLeval, currentLevel + 1);
        }
    }

    /**
     * 获取所有跟节点
     *
     * @param treeViewNodes
     * @return
     */
    private static List<TreeViewNode> getRootNodes(List<TreeViewNode> treeViewNodes) {
        List<TreeViewNode> rootTreeViewNodes = new ArrayList<TreeViewNode>();
        for (TreeViewNode n : treeViewNodes) {
            if (n.isRoot()) {
                rootTreeViewNodes.add(n);
            }
        }
        return rootTreeViewNodes;
    }

    /**
     * 传入的是实体，但是没有设置关系，在此将关系设置到实体中
     * 1. 设置子节点
     * 2. 设置父节点
     *
     * @param datas
     * @return
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    private static List<TreeViewNode> convertData2Nodes(List<TreeViewNode> datas, boolean isHide)
            throws IllegalAccessException,
            IllegalArgumentException {
        // Compares each pair once (j after i) in both directions, so a parent may appear before or
        // after its child; the cost grows with the square of the list size, and with repeated ids
        // a node is added to each matching parent while the last setParent wins.
        for (int i = 0; i < datas.size(); i++) {
            TreeViewNode n = datas.get(i);
            for (int j = i + 1; j < datas.size(); j++) {
                TreeViewNode m = datas.get(j);//后面的节点
                if (n.getId().equals(m.getpId())) {//则是他的子节点
                    n.getChildrenTreeViewNodes().add(m);
                    m.setParent(n);
                } else if (n.getpId().equals(m.getId())) {//是它的父节点
                    n.setParent(m);
                    m.getChildrenTreeViewNodes().add(n);
                }
            }
        }

        //遍历每一个节点，根据选中状态设置父节点展开，设置图标
        for (TreeViewNode n : datas) {
            setNodeIcon(n);
        }

        // Returns the same list it was given, now with links and icons set.
        return datas;
    }


    /**
     * 根据树节点的展开状态设置图标
     * 已选中的叶子节点会先展开其父节点；有孩子结点的按展开或闭合设置箭头，否则不设图标
     *
     * @param treeViewNode
     */
    private static void setNodeIcon(TreeViewNode treeViewNode) {

        // A checked leaf opens its ancestors first, so its parent's arrow is chosen with the new
        // expanded state.
        if (treeViewNode.isLeaf() && treeViewNode.isChecked()) {
            setExpand(treeViewNode);
        }

        // Open arrows for an expanded node with children, closed arrows for a collapsed one; a
        // node without children gets left icon 0.
        if (treeViewNode.getChildrenTreeViewNodes().size() > 0 && treeViewNode.isExpand()) {
            treeViewNode.setLeftIcon(R.mipmap.arrow_left_open);
            treeViewNode.setRightIcon(R.mipmap.arrow_top_gray);
        } else if (treeViewNode.getChildrenTreeViewNodes().size() > 0 && !treeViewNode.isExpand()) {
            treeViewNode.setLeftIcon(R.mipmap.arrow_left_close);
            treeViewNode.setRightIcon(R.mipmap.arrow_down_gray);
        } else {
            treeViewNode.setLeftIcon(0);
        }
    }

    /**
     * 根据 node 向上展开父节点，并标记父节点有选中的子节点
     *
     * @param treeViewNode
     */
    private static void setExpand(TreeViewNode treeViewNode) {
        TreeViewNode parentNode = treeViewNode.getParent();
        // Stops at the first ancestor already expanded, so ancestors above it are neither expanded
        // nor marked childChecked by this call.
        if (parentNode != null && !parentNode.isExpand()) {
            parentNode.setExpand(true);
            parentNode.setChildChecked(true);
            setExpand(parentNode);
        }

    }

    /**
     * 设置树节点是否选择状态
     *
     * @param treeViewNode 树节点
     * @param isChecked    true：选择，false：取消选择
     */
    public static void setNodeChecked(TreeViewNode treeViewNode, boolean isChecked) {
        // Order: the node itself, then its whole subtree, then its ancestors re-derived from the
        // bottom up.
        treeViewNode.setChecked(isChecked);
        setChildrenNodeChecked(treeViewNode, isChecked);
        setParentNodeChecked(treeViewNode);
    }

    /**
     * 向上遍历所有父节点设置选择状态
     *
     * @param treeViewNode
     */
    private static void setParentNodeChecked(TreeViewNode treeViewNode) {
        // Roots end the climb.
        if (!treeViewNode.isRoot()) {
            TreeViewNode parentTreeViewNode = treeViewNode.getParent();

            // A parent counts as checked only when every child is; unchecking one of three
            // children unchecks the parent, and that in turn unchecks each ancestor above it.
            boolean isAllChecked = true;
            for (TreeViewNode n : parentTreeViewNode.getChildrenTreeViewNodes()) {
                if (!n.isChecked()) {
                    isAllChecked = false;
                    break;
                }
            }

            if (isAllChecked) {
                parentTreeViewNode.setChecked(true);
            } else {
                parentTreeViewNode.setChecked(false);
            }

            setParentNodeChecked(parentTreeViewNode);
        }
    }

    /**
     * 向下遍历所有子节点设置选择状态
     *
     * @param treeViewNode
     * @param isChecked
     */
    private static void setChildrenNodeChecked(TreeViewNode treeViewNode, boolean isChecked) {
        treeViewNode.setChecked(isChecked);

        if (!treeViewNode.isLeaf()) {
            for (TreeViewNode n : treeViewNode.getChildrenTreeViewNodes()) {
                setChildrenNodeChecked(n, isChecked);
            }
        }
    }

}
