/*
 * Shows a month calendar above four tabbed child lists and keeps the selected date in the year,
 * month and day fields. Each calendar selection updates the header texts and those fields, then
 * posts an OnSelectDateEvent on the EventBus. The date-picker dialog opens on the stored date and
 * moves the calendar; tapping the day text returns the calendar to today. The add icon opens the
 * add screen for a logged-in user and the login screen otherwise. updateCalendarView and
 * getSelectCalendar let other code mark dates on the calendar and read its selection.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnSelectDateEvent;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.ui.activity.AddAffairActivity;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.view.CustomDatePickerAlertDialog;
import com.norlerio.enterprise.ui.view.calendarview.Calendar;
import com.norlerio.enterprise.ui.view.calendarview.CalendarView;
import com.norlerio.enterprise.ui.view.calendarview.FragmentAdapter;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AffairFragment extends BaseFragment implements View.OnClickListener {

    private TextView yearTv;
    private TextView monthTv;
    private TextView dayTv;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CalendarView calendarView;
    /**
     * Last selected date; the date-picker dialog opens on these values.
     */
    private int year;
    private int month;
    private int day;

    private RelativeLayout selectDateRL;
    private CustomDatePickerAlertDialog customDatePickerAlertDialog;

    public AffairFragment() {
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_affair);
        initView();
    }

    private void initView() {
        yearTv = findViewById(R.id.tv_year);
        monthTv = findViewById(R.id.tv_month);
        dayTv = findViewById(R.id.tv_day);
        calendarView = findViewById(R.id.calendarView);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        selectDateRL = findViewById(R.id.rl_select_date);

        dayTv.setOnClickListener(this);
        selectDateRL.setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);

        tabLayout = findViewById(R.id.tabLayout);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        // The four titles pair by position with the four child fragments below (indexes 0 to 3),
        // so both lists must keep the same length and order.
        fragmentAdapter.reset(new String[]{"所有事件", "活动", "会议", "日程"});
        List<Fragment> list = new ArrayList<>();
        list.add(AffairChildAllFragment.newInstance(0));
        list.add(AffairChildAllFragment.newInstance(1));
        list.add(AffairChildAllFragment.newInstance(2));
        list.add(AffairChildAllFragment.newInstance(3));
        fragmentAdapter.reset(list);
        viewPager.setAdapter(fragmentAdapter);
        // TabLayout builds its tabs from the adapter's page titles, so this must run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                yearTv.setText(String.valueOf(calendar.getYear()));
                // Month is shown as a number plus 月, e.g. calendar month 3 gives "3月".
                monthTv.setText(String.format("%d月", calendar.getMonth()));

                year = calendar.getYear();
                month = calendar.getMonth();
                day = calendar.getDay();

                // Broadcasts the selection as an OnSelectDateEvent on the EventBus.
                EventBus.post(new OnSelectDateEvent(calendar));
            }
        });
        // Seeds the header and the date fields with the calendar's current date, so the picker has
        // a date before any selection arrives.
        yearTv.setText(String.valueOf(calendarView.getCurYear()));
        monthTv.setText(String.format("%d月", calendarView.getCurMonth()));
        year = calendarView.getCurYear();
        month = calendarView.getCurMonth();
        day = calendarView.getCurDay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_date:
                customDatePickerAlertDialog = new CustomDatePickerAlertDialog(getActivity(), year, month, day, new CustomDatePickerAlertDialog.AntDatePickerDialogClickListener() {
                    @Override
                    public void onClick(int year, int month, int day) {
                        // Only scrolls the calendar; the stored date fields change only when the
                        // calendar reports a selection to the listener above.
                        calendarView.scrollToCalendar(year, month, day);
                    }
                });
                customDatePickerAlertDialog.show();
                break;

            case R.id.tv_day:
                // 返回今天
                calendarView.scrollToCurrent();
                break;

            case R.id.iv_add:
                // Adding an affair needs a login; without one the login screen opens instead.
                if (UserHelper.hasLogin()) {
                    AddAffairActivity.startThis(getActivity());
                } else {
                    LoginActivity.startThis(getActivity());
                }
                break;
        }
    }

    protected void updateCalendarView(Map<String, Calendar> maps) {
        if (calendarView != null) {
            // Clearing first makes the new map replace all existing marks instead of merging with
            // them; the null check covers calls before initView has run.
            calendarView.clearSchemeDate();
            calendarView.setSchemeDate(maps);
        }
    }

    /**
     * Requires initView to have run, because calendarView is not checked for null here.
     */
    protected Calendar getSelectCalendar() {
        return calendarView.getSelectedCalendar();
    }

}
