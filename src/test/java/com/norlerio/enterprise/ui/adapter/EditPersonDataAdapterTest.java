/*
 * Drives EditPersonDataAdapter inside a bare BaseActivity host with Robolectric. Rows are built
 * from JSON through Gson, and the tests check both the values reported to the text-change listener
 * and the texts visible on screen. show() builds the list and attaches it. pick() taps a row's
 * value cell and returns the dialog that opens, and confirm() presses that dialog's positive
 * button. Both drain the main looper, so the dialog and the listener callback have happened before
 * the next assertion.
 */
package com.norlerio.enterprise.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.net.obj.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Form rows of the types the stand-in server's forms don't use (AddAffairActivity's test covers 0, 1, 4 and 6).
 */
@RunWith(RobolectricTestRunner.class)
public class EditPersonDataAdapterTest {
    public static class Host extends BaseActivity {
    }

    /**
     * JUnit makes a new test instance per method, so each test gets its own set-up host and an
     * empty change map.
     */
    private final Host host = Robolectric.buildActivity(Host.class).setup().get();
    /**
     * A TreeMap keeps reported changes ordered by row index, so its string form in the assertion
     * is fixed, e.g. "{0=..., 1=...}", whatever order the reports arrive in.
     */
    private final Map<Integer, String> changed = new TreeMap<>();

    private RecyclerView show(String rows, boolean editable) {
        List<Person.PersonMessage> data = new Gson().fromJson(rows, new TypeToken<List<Person.PersonMessage>>() {
        }.getType());
        EditPersonDataAdapter adapter = new EditPersonDataAdapter(host, data).setEditable(editable);
        // Each reported change lands in the map keyed by row position, and a later report for the
        // same row replaces the earlier one.
        adapter.setOnTextChangeListener(changed::put);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        Device.visibleTexts(host);
        return list;
    }

    private static AlertDialog pick(RecyclerView list, int row) {
        // getChildAt indexes attached child views, which match adapter positions only while every
        // row is on screen and none is scrolled off.
        list.getChildAt(row).findViewById(R.id.tv_value).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dateAndTimeRowsShowAndReportThePickedValue() {
        RecyclerView list = show("[{name:'截止日期',type:2},{name:'开始时间',type:3}]", true);
        DatePickerDialog date = (DatePickerDialog) pick(list, 0);
        // DatePickerDialog months are zero-based, so 11 is December and the row reports
        // 2024-12-31.
        date.updateDate(2024, 11, 31);
        confirm(date);
        TimePickerDialog time = (TimePickerDialog) pick(list, 1);
        // Hour 8 and minute 5 come back zero-padded as 08:05.
        time.updateTime(8, 5);
        confirm(time);
        assertEquals("{0=2024-12-31, 1=08:05}", changed.toString());
        assertEquals(List.of("截止日期", "2024-12-31", "开始时间", "08:05"), Device.visibleTexts(host));
    }

    @Test
    public void readOnlyRowsShowWhatIsMissingAndTakeNoInput() {
        // With editing off, the type 1 row whose value is '2' shows the title of the matching
        // option, "会议". The date row has no value, so only its name appears among the visible
        // texts.
        RecyclerView list = show("[{name:'姓名',type:0},{name:'类型',type:1,value:'2',data:[{title:'会议',value:'2'}]},{name:'日期',type:2}]", false);
        TextView name = list.getChildAt(0).findViewById(R.id.et_value);
        // An empty text row that cannot be edited shows the "未填写" hint and is disabled.
        assertEquals("未填写", name.getHint().toString());
        assertFalse(name.isEnabled());
        assertFalse(list.getChildAt(1).findViewById(R.id.tv_value).isEnabled());
        assertEquals(List.of("姓名", "类型", "会议", "日期"), Device.visibleTexts(host));
    }
}
