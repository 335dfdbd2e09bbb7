/*
 * Enables a button-like view only while at least one of several text views holds non-empty text
 * that differs from what it held when the watcher was built. The constructor takes a snapshot of
 * each view's starting text and disables the button. Every edit in any of the views then runs
 * afterTextChanged, which compares all current texts with those snapshots.
 */
package com.belnera.component.widget.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 监听输入内容是否改变 edittext  多个输入框
 */
public class LinkBtnTextWatcher implements TextWatcher {
    private TextView[] editTexts;//输入框
    private TextView btnTextView;//需要改变状态控件
    /**
     * Starting texts in the same order as editTexts, so entry i belongs to view i.
     */
    private ArrayList<String> texts=new ArrayList<>();

    public LinkBtnTextWatcher(TextView textview, TextView... edittexts) {
        editTexts = edittexts;
        btnTextView = textview;

        if(edittexts!=null){
            for (TextView editText : edittexts) {
                texts.add(editText.getText().toString());
                editText.addTextChangedListener(this);
            }
        }
        if (textview != null) {
            textview.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editTexts == null || btnTextView == null) {
            return;
        }
        // Reset to disabled first, so the loop only has to find one changed, non-empty view; e.g.
        // clearing a view that started as "abc" keeps the button disabled unless another view
        // changed.
        btnTextView.setEnabled(false);
        for (int i = 0; i < editTexts.length; i++) {
            String text = editTexts[i].getText().toString();
            if (!(text.length() > 0) || text.equals(texts.get(i))) {
                continue;
            }
            btnTextView.setEnabled(true);
            break;
        }
    }
}
