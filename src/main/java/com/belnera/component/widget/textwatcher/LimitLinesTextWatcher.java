/*
 * Caps a text view at maxLines lines by trimming only the text just typed or pasted. onTextChanged
 * records the inserted range. afterTextChanged first cuts the insertion at the newline that would
 * pass the cap, then removes characters from its end while the laid-out line count is still too
 * high. The constructor registers the watcher on the view itself.
 */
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
    private int changeStart;
    private int changeEnd;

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
        changeStart = start;
        // The range covers only the new characters; for example, pasting "ab" at offset 5 gives 5
        // to 7.
        changeEnd = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // isChanging keeps the deletes below, which fire this watcher again, from re-running the
        // trim. A cap of zero or less turns the limit off.
        if (isChanging || maxLines <= 0) {
            return;
        }
        isChanging = true;
        // Clamped to the current length so that charAt and delete stay in bounds.
        int insertStart = Math.min(changeStart, s.length());
        int insertEnd = Math.min(changeEnd, s.length());
        // 换行符超出时截掉新输入中多出的行
        int lines = 1;
        // Counts the lines made by newlines outside the insertion first; for example, old text
        // "a\nb" gives 2 before any new character is examined.
        for (int i = 0; i < s.length(); i++) {
            if ((i < insertStart || i >= insertEnd) && s.charAt(i) == '\n') {
                lines++;
            }
        }
        for (int i = insertStart; i < insertEnd; i++) {
            if (s.charAt(i) == '\n') {
                lines++;
                // Example: maxLines 3, old text with 2 lines, insertion "x\ny\nz". The first new
                // newline makes 3 and the second makes 4, so everything from that newline to the
                // insertion end is deleted, leaving "x\ny".
                if (lines > maxLines) {
                    s.delete(i, insertEnd);
                    insertEnd = i;
                    break;
                }
            }
        }
        // 自动折行超出时逐个删掉新输入内容末尾的字符
        if (textView.getLayout() != null) {
            // The loop stops once the insertion is used up, so old text is never deleted, even if
            // it alone passes the cap.
            while (insertEnd > insertStart && textView.getLayout() != null && textView.getLineCount() > maxLines) {
                s.delete(insertEnd - 1, insertEnd);
                insertEnd--;
            }
        }
        isChanging = false;
    }
}
