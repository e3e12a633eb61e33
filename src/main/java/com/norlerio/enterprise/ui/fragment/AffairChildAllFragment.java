package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnSelectDateEvent;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.calendarview.Calendar;

/**
 * AffairFragment的一个分类页（0 所有事件，1 活动，2 会议，3 日程），显示所选日期的事务。
 * 服务端没有事务列表接口，所以只显示该日期的空状态。
 */
public class AffairChildAllFragment extends BaseFragment {
    private static final String INTENT_TYPE = "type";
    private static final String[] TYPE_NAMES = {"事件", "活动", "会议", "日程"};

    private StatusLayout v_statusLayout;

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
                if (v_statusLayout != null) showDate(event.getCalendar());
            }
        });
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_affair_child_all);
        v_statusLayout = findViewById(R.id.v_statusLayout);
        Fragment parent = getParentFragment();
        showDate(parent instanceof AffairFragment ? ((AffairFragment) parent).getSelectCalendar() : null);
    }

    private void showDate(Calendar calendar) {
        v_statusLayout.setStatus(StatusLayout.STATUS_NO_DATA);
        String date = calendar == null ? "" : String.format("%d年%d月%d日", calendar.getYear(), calendar.getMonth(), calendar.getDay());
        v_statusLayout.setStatusMessage(date + "暂无" + TYPE_NAMES[getIntent().getIntExtra(INTENT_TYPE, 0)]);
    }
}
