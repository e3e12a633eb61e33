/*
 * Adds nothing to ContextDataListAdapter except the "109" passed to its constructor.
 */
package com.norlerio.enterprise.ui.adapter;

/**
 * 问卷列表(109)
 */
public class QuestionListAdapter extends ContextDataListAdapter {
    public QuestionListAdapter() {
        super("109");
    }
}
