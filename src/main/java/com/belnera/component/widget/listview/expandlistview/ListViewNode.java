/*
 * Holds one node of the tree that the expandable list shows: its identifiers, display text, depth,
 * icon, expand and check flags, and lists of child and parent nodes. Fields are public and also
 * reachable through the accessors, so both forms read and write the same state.
 */
package com.belnera.component.widget.listview.expandlistview;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of a node also writes its child and parent lists, so their elements must be
 * serializable as well.
 */
public class ListViewNode<T> implements Serializable {

    public String id;
    public String pId;
    public boolean isExpand = false;
    public boolean isChecked = false;
    public boolean isHideChecked =true;// 默认隐藏复选框
    public String content;
    /**
     * The adapter multiplies this by 30 to get the row's left padding.
     */
    public int levelIndex;
    public int icon;
    /**
     * Both lists start empty rather than null, so callers can iterate them before any setter runs;
     * the setters replace the list object itself.
     */
    public ArrayList<T> childs = new ArrayList<>();
    public ArrayList<T> parends = new ArrayList<>();




    public void setId(String id) {
        this.id = id;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setHideChecked(boolean hideChecked) {
        isHideChecked = hideChecked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setChilds(ArrayList<T> childs) {
        this.childs = childs;
    }

    public void setParends(ArrayList<T> parends) {
        this.parends = parends;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isHideChecked() {
        return isHideChecked;
    }

    public String getContent() {
        return content;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public int getIcon() {
        return icon;
    }

    public ArrayList<T> getParends() {
        return parends;
    }

    public ArrayList<T> getChilds() {
        return childs;
    }
}
