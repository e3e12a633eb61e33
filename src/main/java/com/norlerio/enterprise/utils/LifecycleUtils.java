package com.norlerio.enterprise.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.norlerio.android.framework.Acceptor;

public class LifecycleUtils {
    /**
     * 文字超过 maxCount 时截断，每次变化回报当前文字；owner 销毁时移除监听
     */
    public static void watchTextView(LifecycleOwner owner, TextView textView, int maxCount, Acceptor<CharSequence> onChanged) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > maxCount) {
                    // 截断会再次触发本回调，由那一次回报
                    s.delete(maxCount, s.length());
                    return;
                }
                onChanged.accept(s);
            }
        };
        textView.addTextChangedListener(watcher);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                textView.removeTextChangedListener(watcher);
            }
        });
    }
}
