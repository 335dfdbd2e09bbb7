/*
 * Limits how much text an EditText holds, counting either characters or the length that
 * StringUtils.formatLength reports (called bytes here). Each constructor attaches a TextWatcher
 * whose onTextChanged checks the new text against the limit. The listener constructor only reports
 * the cut text or the current size. The toast constructors rewrite the field themselves, either
 * restoring the previous text or cutting the new one down. Cutting by byte length goes through
 * getMaxByteText.
 */
package com.belnera.component.stringutils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belnera.component.apputils.ToastUtils;

/**
 * Description：限制输入框文本长度
 */
public class TextLengthUtil {
    //按字节指定长度
    public static final int BYTE_LENGTH = 0;
    //按文本指定长度
    public static final int TEXT_LENGTH = 1;

    private String errorText = "输入的内容已到最大限度";

    /**
     * Leaves the field untouched and reports on every change: outMaxTextSize gets the text cut to
     * the limit, and inMaxTextSize gets the text, its measured size and the limit. onTextSize must
     * be non-null. A textSizeType other than the two constants reports nothing.
     */
    public TextLengthUtil(final EditText et, final int textSizeType, final int textMaxSize, final OnTextSizeOutListener onTextSize) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (textSizeType == BYTE_LENGTH) {
                    int textByteLength = getTextByteLength(charSequence.toString());
                    if (textByteLength > textMaxSize) {
                        onTextSize.outMaxTextSize(getMaxByteText(charSequence.toString(), textMaxSize));
                    } else {
                        onTextSize.inMaxTextSize(charSequence, textByteLength, textMaxSize);
                    }
                } else if (textSizeType == TEXT_LENGTH) {
                    int length = charSequence.length();
                    if (length > textMaxSize) {
                        onTextSize.outMaxTextSize(charSequence.subSequence(0, textMaxSize).toString());
                    } else {
                        onTextSize.inMaxTextSize(charSequence, length, textMaxSize);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Delegates to the five-argument watcher with no regex; a null or empty toastContent only
     * suppresses the toast, and the text is still limited.
     */
    public TextLengthUtil(final EditText et, final int textSizeType, final int textMaxSize, final String toastContent) {
        this.addTextWatcher(et, textSizeType, textMaxSize, null, toastContent);
    }

    public TextLengthUtil(EditText et, int textMaxSize, String toastContent) {
        this(et, BYTE_LENGTH, textMaxSize, toastContent);
    }

    /**
     * On overflow, restores the text from before the edit. The cursor goes to the length of the
     * prefix that fits in bytes, or to textMaxSize when counting characters.
     */
    private void addTextWatcher(EditText et, int textSizeType, int textMaxSize) {
        et.addTextChangedListener(new TextWatcher() {
            String beforeText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Captured before each edit so that an overflowing change can be undone.
                beforeText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (textSizeType == BYTE_LENGTH) {
                    int textByteLength = getTextByteLength(charSequence.toString());
                    if (textByteLength > textMaxSize) {
                        String maxByteText = getMaxByteText(charSequence.toString(), textMaxSize);
                        et.setText(beforeText);
                        et.setSelection(maxByteText.length());
                    }
                } else if (textSizeType == TEXT_LENGTH) {
                    int length = charSequence.length();
                    if (length > textMaxSize) {
                        et.setText(beforeText);
                        et.setSelection(textMaxSize);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    //设置错误弹框内容
    public void setErrorText(String text) {
        this.errorText = text;
    }

    /**
     * 获取文本字节长度
     *
     * @param text
     * @return
     */
    public static int getTextByteLength(String text) {
        return StringUtils.formatLength(text);
    }

    /**
     * 根据字节长度 获取最合适文本内容
     *
     * @param text
     * @param maxLength
     * @return
     */
    private static String getMaxByteText(String text, int maxLength) {
        // Walks prefixes upward from maxLength / 2 characters, one character per loop, until one
        // measures more than maxLength. It then returns the prefix one character shorter. For
        // example, with maxLength 10 and one byte per character, it stops at the 11-character
        // prefix and returns the first 10 characters.
        if (getTextByteLength(text) > maxLength) {
            int subMax = maxLength / 2;
            while (true) {
                int tempMax = subMax + 1;
                int nsubTextLength = getTextByteLength(text.substring(0, subMax));
                if (nsubTextLength > maxLength) {
                    // tempMax - 2 equals subMax - 1, the last prefix length that still fit.
                    return text.substring(0, tempMax - 2);
                }
                subMax = tempMax;
            }
        } else {
            return text;
        }
    }

    /**
     * 文本输入设置大小监听器
     */
    public interface OnTextSizeOutListener {
        //输入内容已经超出最大范围
        void outMaxTextSize(String subText);

        //输入内容未到达最大范围
        void inMaxTextSize(CharSequence content, int textSize, int maxSize);

    }

    private void addTextWatcher(final EditText et, final int textSizeType, final int textMaxSize, final String regex, final String toastContent) {
        et.addTextChangedListener(new TextWatcher() {

            String tempStr = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tempStr = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (textSizeType == BYTE_LENGTH) {
                    int textByteLength = getTextByteLength(charSequence.toString());

                    int tempLength = getTextByteLength(tempStr);
                    // Rejects the edit outright, without a toast, in two cases: the old text was
                    // already at the limit and grew, or it was one below the limit and grew by
                    // more than one. For example, with limit 10, an old length of 9 and a new
                    // length of 11, the old text is restored.
                    if (tempLength == textMaxSize && textByteLength > tempLength || tempLength + 1 == textMaxSize && (textByteLength - tempLength) > 1) {
                        et.setText(tempStr);
                        // start is where the edit began, which is also a valid position in the
                        // restored old text, so the cursor returns to where typing happened.
                        et.setSelection(start);
                    } else if (textByteLength > textMaxSize) {
                        //首先替换文本内容
                        if (!TextUtils.isEmpty(toastContent)) {
                            ToastUtils.showToast(toastContent);
                        }
                        // Any other over-limit change, such as a paste into shorter text, is cut
                        // to the longest prefix that fits.
                        String maxByteText = getMaxByteText(charSequence.toString(), textMaxSize);
                        // setText fires this watcher again; the cut text is within the limit, so
                        // that nested call changes nothing.
                        et.setText(maxByteText);
                        // The cursor goes to the end of the cut text unless the old text was
                        // already at or over the limit.
                        if (tempLength >= textMaxSize) {
                            et.setSelection(start);
                        } else {
                            et.setSelection(et.length());
                        }
                    }

                } else if (textSizeType == TEXT_LENGTH) {
                    // Character counting: text that was exactly at the limit and got longer is
                    // restored. Otherwise, anything longer than the limit keeps only its first
                    // textMaxSize characters, with the optional toast.
                    if (tempStr.length() == textMaxSize && charSequence.length() > tempStr.length()) {
                        et.setText(tempStr);
                        et.setSelection(start);
                    } else {
                        int length = charSequence.length();
                        if (length > textMaxSize) {
                            if (!TextUtils.isEmpty(toastContent)) {
                                ToastUtils.showToast(toastContent);
                            }
                            et.setText(charSequence.subSequence(0, textMaxSize).toString());
                            et.setSelection(start);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

}
