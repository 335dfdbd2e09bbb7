package com.belnera.component.widget.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 限制输入行数：超过最大行数时删掉最后输入的内容
 */
public class LimitLinesTextWatcher implements TextWatcher {

    private final TextView textView;
    private final int maxLines;
    private boolean isChanging;

    public LimitLinesTextWatcher(TextView textView, int maxLines) {
        this.textView = textView;
        this.maxLines = maxLines;
        textView.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isChanging || maxLines <= 0) {
            return;
        }
        isChanging = true;
        // 换行符超出时截掉多出的行
        int lines = 1;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\n') {
                lines++;
                if (lines > maxLines) {
                    s.delete(i, s.length());
                    break;
                }
            }
        }
        // 自动折行超出时逐个删掉末尾的字符
        if (textView.getLayout() != null) {
            while (s.length() > 0 && textView.getLayout() != null && textView.getLineCount() > maxLines) {
                s.delete(s.length() - 1, s.length());
            }
        }
        isChanging = false;
    }
}
