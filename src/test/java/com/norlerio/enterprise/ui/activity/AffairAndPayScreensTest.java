/*
 * Covers adding affairs, the calendar page's affair tabs and marked dates, the pay order list and
 * the empty screen under Robolectric, with a TestServer rule around each test and UR0001 set
 * before each. Affairs are added through the form as a user would, choosing the type in a list
 * dialog and the time through date then time pickers, and each add waits for the form to finish,
 * so later checks can read the screens or the affairs array in the server's store.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.net.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddAffairEvent;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.net.TestServer;
import com.norlerio.enterprise.ui.fragment.AffairFragment;
import com.norlerio.enterprise.ui.view.calendarview.Calendar;
import com.norlerio.enterprise.ui.view.calendarview.CalendarView;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adding an affair, the calendar's affair lists, the pay order list and the empty screen, against the stand-in server as UR0001.
 */
@RunWith(RobolectricTestRunner.class)
public class AffairAndPayScreensTest {
    @Rule
    public final TestServer.Running server = new TestServer.Running();

    /**
     * The empty-screen test later clears this id to see the login redirect.
     */
    @Before
    public void setUp() {
        UserHelper.set("UR0001", 0, "", "");
    }

    /**
     * Idling after the positive click runs the picker's callback, so a dialog it opens is the
     * latest one when the next step looks.
     */
    private static void confirm(android.app.AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Focuses the field before setting its text, as typing into that row would.
     */
    private static void type(View row, String text) {
        EditText et = row.findViewById(R.id.et_value);
        et.requestFocus();
        et.setText(text);
    }

    /** Fills the affair form as the user does: title, the type's option, 2024-06-day at hour:30, a remark. */
    private static void fill(AddAffairActivity a, String title, int type, int day, int hour) throws Exception {
        RecyclerView rows = a.findViewById(R.id.rv_person_data);
        await(() -> rows.getChildCount() == 4);
        type(rows.getChildAt(0), title);
        rows.getChildAt(1).findViewById(R.id.tv_value).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so the adapter builds one for that index, used as
        // both position and id; index 1 is saved as type "2" in the check further down.
        options.performItemClick(options.getAdapter().getView(type, null, options), type, type);
        rows.getChildAt(2).findViewById(R.id.tv_value).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 5 is the sixth month; the minute is always 30.
        date.updateDate(2024, 5, day);
        confirm(date);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 30);
        confirm(time);
        type(rows.getChildAt(3), "带电脑");
    }

    /**
     * A fresh form per call; waiting on isFinishing means the submit has come back before the next
     * add or check.
     */
    private static void add(String title, int type, int day, int hour) throws Exception {
        AddAffairActivity a = Robolectric.buildActivity(AddAffairActivity.class).setup().get();
        fill(a, title, type, day, hour);
        a.findViewById(R.id.btn_submit).performClick();
        await(a::isFinishing);
    }

    /** The calendar page, keeping the dates that its pages mark. */
    public static class MarkingAffairFragment extends AffairFragment {
        /**
         * Empty until the first updateCalendarView call; afterwards holds the map of the last
         * call, keyed by marked date.
         */
        Map<String, Calendar> marked = Map.of();

        @Override
        protected void updateCalendarView(Map<String, Calendar> maps) {
            marked = maps;
            super.updateCalendarView(maps);
        }
    }

    /** What the calendar page's tab of that type shows. */
    private static List<String> tab(AffairFragment page, int type) {
        // Each tab is a child fragment with an int type argument; only one whose view exists is
        // read, and none found gives an empty list so awaits retry.
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type && f.getView() != null) return Device.visibleTexts(f.getView());
        }
        return List.of();
    }

    @Test
    public void theCalendarListsThePickedDatesAffairsUnderTheirTypeMarksTheirDatesAndHearsNewOnes() throws Exception {
        add("例会", 1, 1, 9);
        add("路演", 0, 1, 14);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MarkingAffairFragment page = new MarkingAffairFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        CalendarView calendar = host.findViewById(R.id.calendarView);
        // CalendarView takes a one-based month, so 6 here is the month that the picker's 5 chose.
        calendar.scrollToCalendar(2024, 6, 1);
        // Tab 0 lists every type; tab 1 lists only the affair saved from option 0.
        await(() -> tab(page, 0).containsAll(List.of("例会", "会议  2024-06-01 09:30", "路演", "活动  2024-06-01 14:30")));
        await(() -> List.of("路演", "2024-06-01 14:30").equals(tab(page, 1)));
        // Marked keys are year, month and day joined with no separators, one per day with affairs.
        assertEquals(Set.of("20240601"), page.marked.keySet());

        calendar.scrollToCalendar(2024, 6, 2);
        await(() -> tab(page, 0).contains("2024年6月2日暂无事件"));
        // Added while the page is open; the page shows it and adds its day to the marks without
        // being rebuilt.
        add("晚宴", 2, 2, 19);
        await(() -> tab(page, 0).containsAll(List.of("晚宴", "日程  2024-06-02 19:30")));
        assertEquals(Set.of("20240601", "20240602"), page.marked.keySet());
    }

    @Test
    public void anAffairWithEmptyRowsIsRefusedAndAFilledOneReachesTheServer() throws Exception {
        AddAffairActivity a = Robolectric.buildActivity(AddAffairActivity.class).setup().get();
        List<OnAddAffairEvent> posted = new ArrayList<>();
        // An Otto subscriber on the form records each OnAddAffairEvent it posts.
        EventBus.register(a, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void on(OnAddAffairEvent event) {
                posted.add(event);
            }
        });
        RecyclerView rows = a.findViewById(R.id.rv_person_data);
        await(() -> rows.getChildCount() == 4);
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入事件名称", ShadowToast.getTextOfLatestToast());
        // shownToastCount covers every toast in this test so far: four, with the missing-title one
        // shown last.
        assertEquals(4, ShadowToast.shownToastCount());

        fill(a, "例会", 1, 1, 9);
        assertTrue(Device.visibleTexts(a).containsAll(List.of("会议", "2024-06-01 09:30")));

        a.findViewById(R.id.btn_submit).performClick();
        await(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(posted.get(0).isSuccess());
        JsonObject saved = server.store().root.getAsJsonArray("affairs").get(0).getAsJsonObject();
        // Each pair is a stored field and its expected value; option 1 is stored as type "2" and
        // the member id comes from the login.
        for (String[] f : new String[][]{{"title", "例会"}, {"type", "2"}, {"time", "2024-06-01 09:30"}, {"remark", "带电脑"}, {"member_id", "UR0001"}}) {
            assertEquals(f[1], saved.get(f[0]).getAsString());
        }
    }

    @Test
    public void payOrdersGetATabPerTypeAndShowTheMembersOrder() throws Exception {
        Activity a = Robolectric.buildActivity(MyPayListActivity.class).setup().get();
        // The list shows a tab per payment state and the member's order with its price.
        await(() -> Device.visibleTexts(a).containsAll(List.of("待支付", "已支付", "技术经理人培训报名费", "¥50.00")));
    }

    @Test
    public void emptyScreenShowsItsTitleAndNeedsALogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyActivity.startThis(host, "敬请期待");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertTrue(Device.visibleTexts(Device.start(intent)).contains("敬请期待"));
        // An empty member id counts as logged out, so the same call asks for the login screen
        // instead.
        UserHelper.set("", 0, "", "");
        EmptyActivity.startThis(host, "敬请期待");
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
