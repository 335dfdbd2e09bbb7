/*
 * Compound search box inflated from search_layout, with an input, a clear icon and a search
 * button. Each text change shows or hides the clear icon and reports the raw text. The keyboard
 * search action and the button both go through search, which reports trimmed text. The clear icon
 * empties the input and then reports the deletion. All reports go to one optional listener, and
 * nothing is reported while none is set.
 */
package com.belnera.im.control.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnera.im.R;

/**
 * 搜索框：输入框、清除按钮、搜索按钮。输入变化、搜索、清除都交给 SearchViewListener。
 */
public class SearchView extends LinearLayout {
    private EditText etInput;
    private ImageView ivDelete;
    /**
     * Holds one listener at a time; setting a new one replaces the old.
     */
    private SearchViewListener mListener;

    public interface SearchViewListener {
        /** 输入内容变化 */
        void onRefreshAutoComplete(String text);

        /** 开始搜索 */
        void onSearch(String text);

        /** 清除输入 */
        void onDelete();
    }

    public SearchView(Context context) {
        // Passing null attrs keeps all setup in the two-argument constructor.
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        etInput = (EditText) findViewById(R.id.search_et_input);
        ivDelete = (ImageView) findViewById(R.id.search_iv_delete);
        TextView btnSearch = (TextView) findViewById(R.id.search_btn);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text, so emptying the input hides it
                // again through this same callback.
                ivDelete.setVisibility(s.length() == 0 ? GONE : VISIBLE);
                if (mListener != null) {
                    // Reports the text untrimmed, unlike search, so leading and trailing spaces
                    // reach this callback.
                    mListener.onRefreshAutoComplete(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged first, so the listener gets
                // onRefreshAutoComplete with an empty string before onDelete.
                etInput.setText("");
                if (mListener != null) {
                    mListener.onDelete();
                }
            }
        });
        btnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        if (mListener != null) {
            // Trims before reporting, so input made only of spaces is reported as an empty string.
            mListener.onSearch(etInput.getText().toString().trim());
        }
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    /**
     * Returns the EditText itself, so text set through it still triggers the watcher and the
     * listener above.
     */
    public EditText getEtInput() {
        return etInput;
    }
}
