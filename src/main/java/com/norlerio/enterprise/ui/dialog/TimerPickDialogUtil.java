/*
 * Opens the pickerview TimePickerDialog in one of three modes through the shared show helper; the
 * chosen time reaches the caller's OnDateSetListener.
 */
package com.norlerio.enterprise.ui.dialog;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.norlerio.enterprise.framework.core.BaseActivity;

/**
 * 弹出日期 / 时间 / 日期加时间选择框，选择结果（毫秒）交给listener
 */
public class TimerPickDialogUtil {

    private static void show(BaseActivity activity, Type type, String title, OnDateSetListener listener) {
        // The fragment tag is the Type name, for example "HOURS_MINS" for the time picker.
        new TimePickerDialog.Builder()
                .setCallBack(listener)
                .setType(type)
                .setTitleStringId(title)
                .build()
                .show(activity.getSupportFragmentManager(), type.name());
    }

    public static void onYearMonthDayPicker(BaseActivity activity, OnDateSetListener listener) {
        show(activity, Type.YEAR_MONTH_DAY, "选择日期", listener);
    }

    public static void onTimePicker(BaseActivity activity, OnDateSetListener listener) {
        show(activity, Type.HOURS_MINS, "选择时间", listener);
    }

    public static void onYearMonthDayTimePicker(BaseActivity activity, OnDateSetListener listener) {
        // Type.ALL picks date and time together.
        show(activity, Type.ALL, "选择日期和时间", listener);
    }
}
