/*
 * Rejects edits that make a field's weighted length exceed maxLength or fail an optional regular
 * expression, and reports errors and the resulting length to a listener. onTextChanged captures
 * the full new text, and afterTextChanged measures it with getStringLength. On a rejection,
 * afterTextChanged removes the character before the cursor and writes the text back. The chained
 * setters are meant to configure the watcher before typing begins, since the constructor only
 * registers it.
 */
package com.belnera.component.widget.textwatcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belnera.component.stringutils.StringUtils;

/**
 * 输入文本限制
 * 可以根据设置的最大长度 和中文长度 限制输入
 */
public class LimitTextWatcher implements TextWatcher {

    /**
     * Codes passed to onTextError; the length check runs first, so text that is both too long and
     * off-pattern reports ERROR_LENGTH only.
     */
    public static final int ERROR_LENGTH=1;
    public static final int ERROR_REGULAR=2;
    private EditText editText;
    private int maxLength;
    private String tempInput;
    private String regular=null;
    /**
     * Weight given to each character StringUtils.isChineseChar accepts; every other character
     * weighs 1.
     */
    private int charLength=2;//中文字符的字节长度  默认值为2
    private TextLengthListener textLengthListener;

    public LimitTextWatcher(EditText editText, int maxLength) {
        this.maxLength = maxLength;
        this.editText = editText;
        if (editText != null) {
            editText.addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole text after the change, which afterTextChanged measures and matches instead of
        // reading the Editable.
        this.tempInput =s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        int errorCode=0;
        int textLength = getStringLength(tempInput,charLength);
        if(textLength > maxLength){
            errorCode=ERROR_LENGTH;
        }else if(!TextUtils.isEmpty(regular)){
            if(!tempInput.matches(regular)){//正则验证
                errorCode=ERROR_REGULAR;
            }
        }
        if(errorCode!=0){
            if(textLengthListener!=null){
                textLengthListener.onTextError(errorCode);
            }
            // One before the cursor is the character just typed when inserting at the cursor, e.g.
            // cursor at 5 removes index 4 up to the selection end; with the cursor at 0 nothing is
            // removed, though the error was already reported.
            int selectionStart = editText.getSelectionStart() - 1;
            if (selectionStart >= 0) {
                int selectionEnd = editText.getSelectionEnd();
                s.delete(selectionStart, selectionEnd);
                // setText runs this watcher again on the shortened text before the cursor is
                // restored below.
                editText.setText(s);
                // Clamps the cursor so it never points past the shortened text.
                editText.setSelection(selectionStart > editText.length() ? editText.length() : selectionStart);
            }
        }
        if(textLengthListener!=null){
            // Reports the length measured from the field's current text, after any removal, rather
            // than from tempInput.
            textLengthListener.afterTextChanged(getStringLength(editText.getText().toString(),charLength),maxLength);
        }
    }

    /**
     * 计算输入内容的长度
     * @param text
     * @param charLength
     * @return
     */
    public static int getStringLength(String text, int charLength){
        // The text must not be null. Characters are weighed one at a time, e.g. two accepted
        // characters and one other with weight 2 give 2 + 2 + 1 = 5.
        int len = 0;
        for (int i = 0; i < text.length(); i++){
            String s = String.valueOf(text.charAt(i));
            if (StringUtils.isChineseChar(s)){
                len = len + charLength;
            } else {
                len++;
            }
        }
        return len;
    }
    public LimitTextWatcher setEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public LimitTextWatcher setRegular(String regular) {
        this.regular = regular;
        return this;
    }

    public LimitTextWatcher setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public LimitTextWatcher setTextLengthListener(TextLengthListener textLengthListener) {
        this.textLengthListener = textLengthListener;
        return this;
    }

    public LimitTextWatcher setCharLength(int charLength) {
        this.charLength = charLength;
        return this;
    }

    public int getCharLength() {
        return charLength;
    }

    public interface TextLengthListener{
        void afterTextChanged(int textLength, int maxLength);
        void onTextError(int errorCode);//输入内容验证失败时回调
    }
}
