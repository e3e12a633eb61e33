// Stands in for TimePickerDialog (jzxiang) on android's DatePickerDialog / TimePickerDialog (ALL: the date, then the time), starting at now; the picked milliseconds go to the OnDateSetListener.
package com.jzxiang.pickerview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private OnDateSetListener callBack;
    private Type type = Type.ALL;
    private String title;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Calendar c = Calendar.getInstance();
        Dialog dialog = type == Type.HOURS_MINS ? timeDialog(context, c)
                : new DatePickerDialog(context, (view, year, month, day) -> {
                    c.set(year, month, day);
                    // With ALL the time is picked in a second dialog that this fragment does not
                    // own, so dismissing the fragment does not close it, unlike the library, which
                    // picks every field on one screen.
                    if (type == Type.ALL) timeDialog(context, c).show();
                    else deliver(c);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        return dialog;
    }

    private Dialog timeDialog(Context context, Calendar c) {
        return new android.app.TimePickerDialog(context, (view, hour, minute) -> {
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            deliver(c);
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
    }

    private void deliver(Calendar c) {
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (callBack != null) callBack.onDateSet(this, c.getTimeInMillis());
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener callBack) {
            dialog.callBack = callBack;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
