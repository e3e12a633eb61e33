/*
 * Robolectric tests for ContactListUtil's sorted, indexed list. A minimal adapter of plain strings
 * gets names through setData, which sorts them by pinyin and then hands the distinct initials to
 * an index-keys acceptor. That call arrives later, so each test awaits it before checking. The
 * first test passes the keys on to an IndexedListHelper that drives a strip of letters, a letter
 * bubble and the list. It then touches the strip and checks the bubble's letter, the scroll
 * position and the bubble hiding on release. The second test covers a name that is a prefix of
 * another and an empty name.
 */
package com.norlerio.enterprise.utils;

import static com.norlerio.enterprise.ui.Ui.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The indexed contact list: names sorted by pinyin, their initials on the strip, a touch on the strip scrolls to them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListUtilTest {

    /**
     * The adapter indexes each string by the string itself, and its second function gives "" for
     * every item.
     */
    static class Names extends ContactListUtil.SortedAdapter<String> {
        Names(Lifecycle lifecycle) {
            super(lifecycle, String.class, name -> name, name -> "");
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // Rows are a fixed 100 px, so five rows (500 px) overflow the 250 px list and row 2
            // can be scrolled to the top.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(itemAt(position));
        }
    }

    /**
     * Builds a touch at x = 5 and the given y, with down time 0, and sends it to the strip so the
     * helper maps y to a letter.
     */
    private static void touch(View strip, int action, float y) {
        strip.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, y, 0));
    }

    @Test
    public void namesSortByPinyinAndTheStripOfInitialsScrollsToThem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NorlerioRecyclerView list = new NorlerioRecyclerView(activity);
        LinearLayout strip = new LinearLayout(activity);
        strip.setOrientation(LinearLayout.VERTICAL);
        AppCompatTextView letter = new AppCompatTextView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(list, new LinearLayout.LayoutParams(500, 250));
        root.addView(strip);
        root.addView(letter);
        activity.setContentView(root);
        Names names = new Names(activity.getLifecycle());
        list.getAdapter().addAdapter(names);
        ContactListUtil.IndexedListHelper<String> helper = new ContactListUtil.IndexedListHelper<>(list, strip, letter, names);
        List<String[]> keys = new ArrayList<>();
        // The acceptor records each key array and feeds it to the helper, which needs the keys to
        // fill the strip.
        names.setIndexKeysAcceptor(k -> {
            keys.add(k);
            helper.setData(Arrays.asList(k));
        });
        names.setData(Arrays.asList("张三", "李四", "王五", "安娜", "赵六"));
        // 安娜 gives A, 李四 L, 王五 W, and both 张三 and 赵六 give Z, so the duplicate Z collapses and four
        // keys come back.
        await(() -> keys.size() == 1);
        assertArrayEquals(new String[]{"A", "L", "W", "Z"}, keys.get(0));
        List<String> sorted = new ArrayList<>();
        for (int i = 0; i < names.getItemCount(); i++) sorted.add(names.itemAt(i));
        assertEquals(Arrays.asList("安娜", "李四", "王五", "张三", "赵六"), sorted);

        // Measuring and laying out the window at 1080 by 2160 gives the strip a real height for
        // the touches below.
        Device.visibleTexts(activity);
        // With four letters in the strip, 5/8 of its height falls in the third quarter (0.5 to
        // 0.75), and the test expects W, the third key.
        touch(strip, MotionEvent.ACTION_DOWN, strip.getHeight() * 5 / 8f);
        assertEquals("W", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        // A second layout lets the scroll asked for by the touch take effect before the first
        // visible row is read.
        Device.visibleTexts(activity);
        // W's first name, 王五, is at index 2 of the sorted list.
        assertEquals(2, list.getLayoutManager().findFirstVisibleItemPosition());
        touch(strip, MotionEvent.ACTION_UP, strip.getHeight() * 5 / 8f);
        assertEquals(View.GONE, letter.getVisibility());
    }

    @Test
    public void aNameThatBeginsAnotherSortsFirstAndAnEmptyNameGetsNoKey() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Names names = new Names(activity.getLifecycle());
        List<String[]> keys = new ArrayList<>();
        names.setIndexKeysAcceptor(keys::add);
        names.setData(Arrays.asList("张三", "李四", "", "张", "王五"));
        await(() -> keys.size() == 1);
        assertArrayEquals(new String[]{"L", "W", "Z"}, keys.get(0));
        List<String> sorted = new ArrayList<>();
        for (int i = 0; i < names.getItemCount(); i++) sorted.add(names.itemAt(i));
        assertEquals(Arrays.asList("", "李四", "王五", "张", "张三"), sorted);
    }
}
