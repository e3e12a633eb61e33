/*
 * Shows a single-choice AlertDialog of option titles, with the entry whose value equals
 * currentValue pre-checked, and reports the tapped index to the callback.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.norlerio.enterprise.net.obj.Person;

import java.util.List;

/**
 * 单选对话框：列出选项标题，预选值等于当前值的选项，选中后回传下标并关闭
 */
public class SimpleSingleDialog {
    private final Context context;

    public interface DialogCallBack {
        void selected(int which);
    }

    public SimpleSingleDialog(Context context) {
        this.context = context;
    }

    public void showSimple(String title, List<Person.Option> items, String currentValue, DialogCallBack callBack) {
        // A null list shows an empty dialog instead of failing.
        int size = items == null ? 0 : items.size();
        String[] titles = new String[size];
        int checked = -1;
        for (int i = 0; i < size; i++) {
            titles[i] = items.get(i).getTitle();
            // If several options share the value, the last one stays checked; no match leaves
            // checked at -1, so nothing is pre-selected.
            if (currentValue != null && currentValue.equals(items.get(i).getValue())) checked = i;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(titles, checked, (dialog, which) -> {
                    dialog.dismiss();
                    callBack.selected(which);
                })
                .show();
    }
}
