// Stands in for TimePickerDialog's (jzxiang) Type: what the dialog asks for.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL,
    YEAR_MONTH_DAY,
    HOURS_MINS
}
