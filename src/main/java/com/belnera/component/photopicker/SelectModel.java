/*
 * Enum of the two picker modes, each bound to a fixed int code that getMode returns as a number.
 */
package com.belnera.component.photopicker;

/**
 * 图片选择模式。toString返回模式的数字（"0"单选，"1"多选），作为选择界面的select_count_mode参数
 */
public enum SelectModel {
    SINGLE(0), MULTI(1);

    private final int mode;

    SelectModel(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return String.valueOf(mode);
    }
}
