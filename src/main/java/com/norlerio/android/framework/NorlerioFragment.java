/*
 * Base fragment that lets subclasses build their view the way an activity does. onCreateView
 * stores the inflater and container, calls the abstract onCreate, and returns whatever
 * setContentView inflated meanwhile, or null if it was not called. setContentView only works from
 * inside that call, because the inflater is unset before the first onCreateView. findViewById
 * searches only that content view, and onBackPressed forwards to the host activity when there is
 * one.
 */
package com.norlerio.android.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class NorlerioFragment extends Fragment {
    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // Reset so that a view from an earlier onCreateView is not returned again when this pass
        // never calls setContentView.
        contentView = null;
        onCreate(inflater, container, savedInstanceState);
        return contentView;
    }

    /**
     * 创建界面，在其中调用setContentView
     */
    protected abstract void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void setContentView(@LayoutRes int layoutId) {
        contentView = inflater.inflate(layoutId, container, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    /**
     * 关闭当前页面
     */
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity != null) activity.onBackPressed();
    }
}
