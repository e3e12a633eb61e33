/*
 * One tab of AffairFragment that lists the selected day's affairs of one type and marks the days
 * that have affairs on the parent's calendar. Each load fetches the whole list of the user's
 * affairs and keeps it in affairs. showDate then filters that list by day and by the type argument
 * every time the selected date changes. Date selections and new affairs arrive as bus events
 * registered in the lifecycle onCreate, while the views are built in BaseFragment's onCreate;
 * events that arrive before the views exist are ignored.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddAffairEvent;
import com.norlerio.enterprise.event.OnSelectDateEvent;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Affair;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.AffairInfo;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.calendarview.Calendar;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AffairFragment的一个分类页（0 所有事件，1 活动，2 会议，3 日程），列出所选日期该类的事务，
 * 并在日历上标记有事务的日期；新增事务后重新加载。未登录时只显示空状态。
 */
public class AffairChildAllFragment extends BaseFragment {
    private static final String INTENT_TYPE = "type";
    /**
     * Indexed by the type argument and by the numeric affair type, so both must lie in 0 to 3.
     */
    private static final String[] TYPE_NAMES = {"事件", "活动", "会议", "日程"};

    private StatusLayout v_statusLayout;
    private LinearLayout v_list;
    private Calendar selected;
    /**
     * Starts empty so showDate works before the first response, and stays empty when logged out.
     */
    private List<AffairInfo> affairs = new ArrayList<>();

    private final NetData<ArrayList<AffairInfo>> affairData = new NetData<ArrayList<AffairInfo>>() {
        @Override
        protected Call<ResponseBase<ArrayList<AffairInfo>>> onRequestCreate() {
            return API.create(Affair.class).myAffairList(UserHelper.getUserId());
        }
    };

    public static Fragment newInstance(int type) {
        AffairChildAllFragment fragment = new AffairChildAllFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onSelectDate(OnSelectDateEvent event) {
                // v_statusLayout is set only once the view is built, so it doubles as a view-ready
                // check.
                if (v_statusLayout != null) showDate(event.getCalendar());
            }

            @com.squareup.otto.Subscribe
            public void onAddAffair(OnAddAffairEvent event) {
                if (v_statusLayout != null) load();
            }
        });
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_affair_child_all);
        v_statusLayout = findViewById(R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        Fragment parent = getParentFragment();
        affairData.observe(this, list -> {
            affairs = list;
            Map<String, Calendar> dates = new HashMap<>();
            // Keying by the day's toString keeps one entry per day, however many affairs fall on
            // it.
            for (AffairInfo affair : list) dates.put(day(affair).toString(), day(affair));
            if (parent instanceof AffairFragment) ((AffairFragment) parent).updateCalendarView(dates);
            // Re-renders the last selected day with the fresh list.
            showDate(selected);
        });
        // Without an AffairFragment parent no day is selected, so the no-data state shows.
        showDate(parent instanceof AffairFragment ? ((AffairFragment) parent).getSelectCalendar() : null);
        load();
    }

    private void load() {
        // When logged out, no request is made and the list stays as it was.
        if (UserHelper.hasLogin()) affairData.request();
    }

    /**
     * @return the date of the affair's time "yyyy-MM-dd HH:mm"
     */
    private static Calendar day(AffairInfo affair) {
        // Characters 0–3 give the year, 5–6 the month and 8–9 the day; a shorter or non-numeric
        // time throws.
        String time = affair.getTime();
        return new Calendar(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(5, 7)), Integer.parseInt(time.substring(8, 10)));
    }

    private void showDate(Calendar calendar) {
        selected = calendar;
        int type = getIntent().getIntExtra(INTENT_TYPE, 0);
        v_list.removeAllViews();
        for (AffairInfo affair : affairs) {
            // A null calendar matches nothing. Type 0 keeps every affair; otherwise the affair's
            // type string must equal the argument, so with type 2 only affairs whose type is "2"
            // pass.
            if (!day(affair).equals(calendar) || (type != 0 && !String.valueOf(type).equals(affair.getType()))) continue;
            // On the all tab, the affair type picks the name in front of the time, so type "2"
            // shows 会议 before it.
            View row = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, v_list, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(affair.getTitle());
            ((TextView) row.findViewById(android.R.id.text2)).setText(type == 0 ? TYPE_NAMES[Integer.parseInt(affair.getType())] + "  " + affair.getTime() : affair.getTime());
            v_list.addView(row);
        }
        if (v_list.getChildCount() > 0) {
            v_statusLayout.setStatus(StatusLayout.STATUS_CONTENT);
            return;
        }
        v_statusLayout.setStatus(StatusLayout.STATUS_NO_DATA);
        String date = calendar == null ? "" : String.format("%d年%d月%d日", calendar.getYear(), calendar.getMonth(), calendar.getDay());
        // With no rows, type 2 gives the formatted date followed by 暂无会议; a null calendar drops
        // the date part.
        v_statusLayout.setStatusMessage(date + "暂无" + TYPE_NAMES[type]);
    }
}
