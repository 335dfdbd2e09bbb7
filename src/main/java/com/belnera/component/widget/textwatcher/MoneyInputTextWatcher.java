/*
 * Restricts an edit field to amounts that match StringUtils.MONEY_FILTER and are no larger than
 * maxMoney. It remembers the last accepted text in mMoney and writes it back whenever a new text
 * is rejected. All checking happens in onTextChanged, which then forwards the raw change to the
 * optional listener.
 */
package com.belnera.component.widget.textwatcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belnera.component.stringutils.StringUtils;

public class MoneyInputTextWatcher implements TextWatcher {

    private long maxMoney;

    private final EditText et;
    /**
     * Last accepted text; empty when the field is empty, and it may end in a dot while a decimal
     * part is being typed.
     */
    private String mMoney = "";
    private OnMoneyInputListener onMoneyInputListener;

    public MoneyInputTextWatcher(EditText et, long maxMoney ,OnMoneyInputListener onMoneyInputListener) {
        this.maxMoney = maxMoney;
        this.et = et;
        this.onMoneyInputListener = onMoneyInputListener;
        et.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = s.toString();
        if (!TextUtils.isEmpty(temp)) {
            // Both conditions must hold: with maxMoney 100, text the pattern accepts, such as 150,
            // still fails the bound and falls through.
            if (temp.matches(StringUtils.MONEY_FILTER) && (Double.parseDouble(temp) <= maxMoney)) {// 匹配 1.00 或 100.00
                mMoney = temp;
            } else if (!temp.startsWith(".") && temp.endsWith(".")) {// 判断最后一个是否是.
                CharSequence sequence = temp.subSequence(0, temp.length() - 1);// 删除最后一个点
                temp = sequence.toString();// 不带.
                if (temp.contains(".")) {// 判断 不带. 的字符串是否已经输入.
                    if (mMoney.matches(StringUtils.MONEY_FILTER) && (Double.parseDouble(mMoney) <= maxMoney)) {
                        // setText runs this method again with mMoney, which then takes the first
                        // branch, so the listener is called for both runs.
                        et.setText(mMoney);// 重置
                        et.setSelection(mMoney.length());
                    } else {
                        et.setText("");// 清空
                    }
                } else {
                    mMoney = temp + ".";
                }
            } else if (mMoney.matches(StringUtils.MONEY_FILTER) && (Double.parseDouble(mMoney) <= maxMoney)) {
                et.setText(mMoney);// 重置
                et.setSelection(mMoney.length());
            } else {
                et.setText("");// 清空
            }
        } else {
            // Clearing the field forgets the last accepted amount, so a later rejection clears
            // rather than restores.
            mMoney = "";
        }

        if (onMoneyInputListener != null){
            onMoneyInputListener.onTextChanged(s, start, before, count);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OnMoneyInputListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
