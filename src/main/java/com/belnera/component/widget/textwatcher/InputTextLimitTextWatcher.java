/*
 * Keeps a counter view showing how many characters remain out of a fixed allowance for one edit
 * field, and turns the counter red once the text is longer than that allowance. The constructor
 * registers the watcher and fills in the counter. After that, each edit rewrites the counter in
 * beforeTextChanged and again in afterTextChanged, and the afterTextChanged value is the one left
 * showing.
 */
package com.belnera.component.widget.textwatcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.belnera.component.R;

/**
 * 文件名称 : InputTextLimitTextWatcher
 * 文件描述 : 监听输入框限制输入
 */
public class InputTextLimitTextWatcher implements TextWatcher {

    /**
     * Allowance the counter counts down from; input past it is not cut, so the shown value goes
     * negative, e.g. allowance 10 with 12 characters shows -2 in red.
     */
    private int textSize;
    private EditText editText;
    private TextView numText;

    /**
     * Stores the views, then registers itself on the field and shows the remaining allowance in the
     * counter. With a null field, nothing is registered and the counter is left untouched.
     */
    public InputTextLimitTextWatcher(EditText editText, TextView numText, int textSize) {
        this.editText = editText;
        this.numText = numText;
        this.textSize = textSize;
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(this);
        // Places the cursor after any text the field already holds.
        editText.setSelection(editText.length());
        if (numText != null) {
            numText.setText(String.valueOf(textSize - editText.length()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Uses the text as it was before the edit and skips empty text; afterTextChanged
        // overwrites this value once the edit lands.
        if (numText != null && !TextUtils.isEmpty(s)) {
            numText.setText(String.valueOf(textSize - s.length()));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (numText == null) {
            return;
        }
        int number = editable.length();
        // Strictly greater: a length exactly equal to the allowance keeps the gray color and shows
        // 0.
        if (number > textSize) {// 如果输入的数据大于规定的长度
            numText.setTextColor(numText.getResources().getColor(R.color.component_warning_red));
        } else {
            numText.setTextColor(numText.getResources().getColor(R.color.component_text_time_gray));
        }
        numText.setText(String.valueOf(textSize - number));
    }


}
