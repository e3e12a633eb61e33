/*
 * A DatePickerDialog that uses 1-based months with callers: month 3 opens the picker at index 2,
 * and a picked index 2 comes back as 3.
 */
package com.norlerio.enterprise.ui.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 年月日选择框，月份为1~12；确定后回传所选日期
 */
public class CustomDatePickerAlertDialog extends DatePickerDialog {

    public interface AntDatePickerDialogClickListener {
        void onClick(int year, int month, int day);
    }

    public CustomDatePickerAlertDialog(Context context, int year, int month, int day, AntDatePickerDialogClickListener listener) {
        super(context, (view, y, m, d) -> listener.onClick(y, m + 1, d), year, month - 1, day);
    }
}
