/*
 * Fragment base that creates its state object in onCreate. The null check keeps any state already
 * set instead of replacing it.
 */
package com.norlerio.enterprise.framework.core;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 持有一个状态对象的Fragment，状态在Fragment创建时生成，视图重建时保留
 */
public abstract class StatefulFragment<S> extends BaseFragment {
    protected S state;

    protected abstract S onCreateState();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (state == null) state = onCreateState();
    }
}
