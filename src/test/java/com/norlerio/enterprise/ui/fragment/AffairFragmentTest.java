/*
 * Hosts AffairFragment in a plain AppCompatActivity and checks its calendar header and empty-day
 * texts, a jump through the date picker and the return to today, plus the add button's login gate.
 * Expected texts are built from Calendar.getInstance, so the first and last checks follow the day
 * the test runs. assertShows drains the main looper and only requires the listed texts to be among
 * those visible. When one is missing, it prints the whole screen list.
 */
package com.norlerio.enterprise.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.ui.activity.AddAffairActivity;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/**
 * The affair calendar page hosted in a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AffairFragmentTest {
    private AppCompatActivity host;

    @Before
    public void open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when each test starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AffairFragment()).commitNow();
    }

    private void assertShows(String... texts) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> screen = Device.visibleTexts(host);
        assertTrue(screen.toString(), screen.containsAll(List.of(texts)));
    }

    @Test
    public void jumpingToADateShowsItsMonthAndItsPagesAndTodayBringsTheCurrentDateBack() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to match the page's month label, e.g. June
        // gives "6月".
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);
        // Prefix shared by the two empty-day messages; "事件" or "活动" is appended where it is used.
        String today = year + "年" + month + "月" + day + "日暂无";
        assertShows("所有事件", "活动", "会议", "日程", String.valueOf(year), month + "月", today + "事件", today + "活动");

        host.findViewById(R.id.rl_select_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens on the shown date, checked here by its day of month.
        assertEquals(day, picker.getDatePicker().getDayOfMonth());
        // Month 5 is June in DatePickerDialog, hence "6月" and "2024年6月1日" in the next check.
        picker.updateDate(2024, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertShows("2024", "6月", "2024年6月1日暂无事件", "2024年6月1日暂无活动");

        // Tapping tv_day brings back the current date and its empty-day text.
        host.findViewById(R.id.tv_day).performClick();
        assertShows(String.valueOf(year), month + "月", today + "事件");
    }

    @Test
    public void addOpensLoginWhenLoggedOutAndTheAffairFormWhenLoggedIn() {
        UserHelper.set("", 0, "", "");
        host.findViewById(R.id.iv_add).performClick();
        // Each intent is consumed when read, so the check after the second tap sees only
        // AddAffairActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        UserHelper.set("UR0001", 0, "", "");
        host.findViewById(R.id.iv_add).performClick();
        assertEquals(AddAffairActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
