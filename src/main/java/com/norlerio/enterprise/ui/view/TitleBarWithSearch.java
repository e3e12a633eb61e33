/*
 * A title bar with a search field. Tapping the search button and pressing the keyboard's search
 * action both go through search(), which passes the trimmed text to the registered listener.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.norlerio.enterprise.R;

/**
 * 带搜索框的标题栏：点击“搜索”或键盘搜索键时把输入（去掉首尾空格，可为""）交给监听者
 */
public class TitleBarWithSearch extends TitleBar {
    private final EditText et_search;
    private OnSearchClickListener onSearchClickListener;

    public interface OnSearchClickListener {
        void onSearch(String search);
    }

    public TitleBarWithSearch(Context context) {
        this(context, null);
    }

    public TitleBarWithSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching and then added, so the child gets layout params generated by
        // the Toolbar.
        addView(LayoutInflater.from(context).inflate(R.layout.view_title_bar_search, this, false));
        et_search = findViewById(R.id.et_search);
        findViewById(R.id.btn_search).setOnClickListener(v -> search());
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so their default handling still runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search();
            return true;
        });
    }

    private void search() {
        // Nothing happens until a listener is set; input made only of spaces arrives as "".
        if (onSearchClickListener != null) onSearchClickListener.onSearch(et_search.getText().toString().trim());
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        onSearchClickListener = listener;
    }
}
