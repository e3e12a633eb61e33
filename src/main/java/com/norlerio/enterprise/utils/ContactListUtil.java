/*
 * Supports a contact list with an alphabetical side index. SortedAdapter keeps its items in a
 * SortedList ordered by the pinyin of their names. After each setData, it builds a map in a
 * background thread from each first-letter key to the first position with that key, then publishes
 * it on the main thread. IndexedListHelper draws one text view per key in a vertical LinearLayout.
 * Touching the index selects the key under the finger, shows it in a display view and scrolls the
 * list to that key's position from the adapter's map. Scrolling the list highlights the key of the
 * first visible item. The index letters must be spelled exactly as the pinyin initials the adapter
 * produces.
 */
package com.norlerio.enterprise.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.norlerio.android.framework.Acceptor;
import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactListUtil<T> {

    /**
     * The constructor only hooks the scroll listener; setData or setDataDefault must run before
     * highlighting works, because show() and the touch handler both rely on selectedView, which
     * setData sets.
     */
    public static class IndexedListHelper<T> {

        private final NorlerioRecyclerView v_content;
        private final LinearLayout v_indexedList;
        private final AppCompatTextView v_indexedList_display;
        private AppCompatTextView selectedView = null;
        private final SortedAdapter<T> listAdapter;
        /**
         * The keys in display order; a key's position here equals the child index of its view in
         * v_indexedList.
         */
        private List<String> data = new ArrayList<>();

        public IndexedListHelper(NorlerioRecyclerView v_content, LinearLayout v_indexedList, AppCompatTextView v_indexedList_display, SortedAdapter<T> listAdapter) {
            this.v_content = v_content;
            this.v_indexedList = v_indexedList;
            this.v_indexedList_display = v_indexedList_display;
            this.listAdapter = listAdapter;
            v_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // -1 marks that no scroll has been seen yet, so the first callback always shows a
                // key.
                private int shownIndex = -1;
                private String shownKey = null;

                private void show() {
                    if (StringUtils.isEmpty(shownKey))
                        return;
                    // A key missing from the index gives indexOf -1, getChildAt then returns null,
                    // and only a log line is written.
                    int indexOf = data.indexOf(shownKey);
                    AppCompatTextView textView = (AppCompatTextView) v_indexedList.getChildAt(indexOf);
                    if (selectedView != textView) {
                        if (textView == null) {
                            Log.e("textViewNull", shownKey + " : " + indexOf);
                        } else {
                            IndexedListHelper.this.selectedView.setSelected(false);
                            textView.setSelected(true);
                            IndexedListHelper.this.selectedView = textView;
                            IndexedListHelper.this.v_indexedList_display.setText(IndexedListHelper.this.selectedView.getText().toString());
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        int firstVisibleItemIndex = v_content.getLayoutManager().findFirstVisibleItemPosition();
                        if (shownIndex < 0) { // 初次启动
                            shownIndex = firstVisibleItemIndex;
                            shownKey = listAdapter.getKeyByIndex(firstVisibleItemIndex);
                            show();
                        } else { // 非初次启动
                            // Only a change of the first visible position triggers a key lookup,
                            // and only a change of key moves the highlight, so scrolling within
                            // one letter's group does nothing.
                            if (shownIndex != firstVisibleItemIndex) { // 位置出现了更新
                                shownIndex = firstVisibleItemIndex;
                                String keyByIndex = listAdapter.getKeyByIndex(firstVisibleItemIndex);
                                if (!shownKey.equals(keyByIndex)) {
                                    shownKey = keyByIndex;
                                    show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here, such as one from the layout manager or key lookup,
                        // is only printed and scrolling goes on.
                        e.printStackTrace();
                    }
                }
            });
        }

        public void setDataDefault() {
            List<String> defaultKey = new ArrayList<>();
            // Builds the 26 keys "A" to "Z".
            for (int i = 0; i < 26; i++) {
                defaultKey.add((char) ('A' + i) + "");
            }
            setData(defaultKey);
        }

        public void setData(List<String> data) {
            this.data.clear();
            this.data.addAll(data);
            // An empty list removes all index views and returns before the selection and a new
            // touch listener are set, so any earlier listener stays attached.
            v_indexedList.removeAllViews();
            if (data.size() == 0)
                return;
            Context context = v_indexedList.getContext();
            final int wordsCount = data.size();
            for (int i = 0; i < wordsCount; i++) {
                String word = data.get(i);
                AppCompatTextView textView = (AppCompatTextView) LayoutInflater.from(context).inflate(R.layout.item_my_contact_list_item_indexed, null, false);
                // Each index entry is a 16dp square.
                textView.setLayoutParams(new ViewGroup.LayoutParams(AppUtil.dip2px(16.0F), AppUtil.dip2px(16.0F)));
                textView.setText(word);
                v_indexedList.addView(textView);
            }
            // The first key starts out selected.
            selectedView = (AppCompatTextView) v_indexedList.getChildAt(0);
            selectedView.setSelected(true);
            v_indexedList.setOnTouchListener(new View.OnTouchListener() {

                // 高度只测量一次，并记录下来
                private int totalHeight = -1;
                // Both sizes are taken on the first touch and kept, so a later change in the index
                // view's height is not picked up. Example: 26 keys in 520 px give itemHeight 20.
                private float itemHeight = -1;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (totalHeight < 0) {
                        totalHeight = v_indexedList.getHeight();
                        itemHeight = (float) totalHeight / wordsCount;
                    }
                    // With itemHeight 20, a touch at y 130 gives index 6 ("G" in the default
                    // keys); the cast truncates, and the clamps below pull positions above or
                    // below the view back to the first or last key.
                    int index = (int) (event.getY() / itemHeight);
                    if (index < 0) {
                        index = 0;
                    } else if (index > wordsCount - 1) {
                        index = wordsCount - 1;
                    }
                    AppCompatTextView textView = (AppCompatTextView) v_indexedList.getChildAt(index);

                    if (selectedView != textView) {
                        selectedView.setSelected(false);
                        textView.setSelected(true);
                        selectedView = textView;
                        v_indexedList_display.setText(selectedView.getText().toString());
                        // A key with no entry in the map (no name starts with it, or the index is
                        // not built yet) gives -1, so the key is highlighted but the list does not
                        // move.
                        int targetPositionIndex = listAdapter.getIndexByKey(selectedView.getText().toString());
                        if (targetPositionIndex >= 0) {
                            v_content.getLayoutManager().scrollToPositionWithOffset(targetPositionIndex, 0);
                        }
                    }

                    // The large letter display shows while the finger is down or moving and hides
                    // on up, cancel or outside.
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        v_indexedList_display.setVisibility(View.VISIBLE);
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_OUTSIDE
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v_indexedList_display.setVisibility(View.GONE);
                    } else {
                        Log.d("onTouch", event.toString());
                    }
                    // Consuming every event keeps the MOVE and UP events of the gesture coming to
                    // this listener.
                    return true;
                }
            });

        }
    }


    /**
     * Subclasses supply view creation and binding as a DelegateAdapter.Adapter; this base keeps
     * the sorted items, the letter index and its background build.
     */
    public static abstract class SortedAdapter<T> extends DelegateAdapter.Adapter {

        private final Getter<T> tNameGetter;
        private final Getter<T> tPhoneGetter;
        private LinkedHashMap<String, Integer> indexMap = new LinkedHashMap<>();
        /**
         * Volatile because the index build reads it on its own thread while the lifecycle observer
         * sets it on the main thread.
         */
        private volatile boolean isRecycled = false;
        private boolean isNeedPinYinSort = true;
        /**
         * Results of the background index build are posted through this main-thread handler.
         */
        private Handler ui = new Handler(Looper.getMainLooper());
        private IndexCreator indexCreator;
        private Acceptor<String[]> indexKeysAcceptor;

        public SortedAdapter(Lifecycle lifecycle, Class<T> tClass, Getter<T> tNameGetter, Getter<T> tPhoneGetter) {
            super();
            this.tNameGetter = tNameGetter;
            this.tPhoneGetter = tPhoneGetter;
            // The SortedListAdapterCallback forwards the list's inserts, removals and moves to
            // this adapter's notify methods.
            data = new SortedList<>(tClass, new SortedListAdapterCallback<T>(this) {

                @Override
                public int compare(T o1, T o2) {
                    // With pinyin sorting off, every pair compares equal.
                    if (!isNeedPinYinSort) return 0;
                    Log.d("sort", tNameGetter.get(o1));
                    try {
                        // Names are turned into pinyin without separators and compared char by
                        // char, and the first differing char decides. When one pinyin is a prefix
                        // of the other, the shorter sorts first, e.g. "ZHANG" before "ZHANGSAN".
                        // An exception yields 0.
                        char[] namePinYin1 = Pinyin.toPinyin(tNameGetter.get(o1), "").toCharArray();
                        char[] namePinYin2 = Pinyin.toPinyin(tNameGetter.get(o2), "").toCharArray();
                        for (int i = 0; i < namePinYin1.length && i < namePinYin2.length; i++) {
                            if (namePinYin1[i] != namePinYin2[i]) {
                                return (namePinYin1[i] - namePinYin2[i]);
                            } else {
                                if (namePinYin1.length == namePinYin2.length) { // 长度相同，一个一个判断
                                    if (i < namePinYin1.length - 1) { // 下标还没有到头，继续判断
                                        continue;
                                    } else { // 下表到头了所有的都相等，可以返回0了
                                        return 0;
                                    }
                                } else { // 长度不相同，如果到头了，认为小吧
                                    if (i < namePinYin1.length - 1 && i < namePinYin2.length - 1)
                                        continue;
                                    return namePinYin1.length - namePinYin2.length;
                                }
                            }
                        }
                        // An empty pinyin sorts before any other.
                        return namePinYin1.length - namePinYin2.length;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                }

                @Override
                public boolean areContentsTheSame(T oldItem, T newItem) {
                    // Identity is used for both checks, so only the same instance counts as the
                    // same item, and equal but distinct objects are treated as different.
                    return oldItem == newItem;
                }

                @Override
                public boolean areItemsTheSame(T item1, T item2) {
                    return item1 == item2;
                }
            });

            // On destroy the observer removes itself and sets isRecycled, which stops any running
            // index build from recording more keys.
            lifecycle.addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroyed() {
                    lifecycle.removeObserver(this);
                    isRecycled = true;
                }
            });
        }

        private SortedList<T> data;

        /**
         * One IndexCreator is made per setData call; the next setData sets isStop on the previous
         * one so its late result cannot replace a newer index.
         */
        private class IndexCreator {

            private volatile boolean isStop = false;
            private Callback callback;

            private IndexCreator createdIndex() {
                // The names are read here, on the caller's thread; the build fills its own map,
                // which replaces indexMap on the main thread unless a newer build has begun.
                List<String> names = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    names.add(tNameGetter.get(data.get(i)));
                }
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        LinkedHashMap<String, Integer> indexMap = new LinkedHashMap<>();
                        // 由于不知道SortedList采用的是哪种排序方式，出于安全，还是全都遍历一般，然后找出最小的
                        for (int i = 0; i < names.size(); i++) {
                            String name = names.get(i);
                            // 中断后不再记录索引; an empty name has no key
                            if (!isRecycled && !isStop && !StringUtils.isEmpty(name)) {
                                // The key is the first letter of the pinyin of the name's first
                                // character.
                                String key = "" + Pinyin.toPinyin(name.charAt(0)).charAt(0);
                                // Only the first occurrence is kept, and since positions are
                                // scanned in ascending order, each key maps to its smallest
                                // position.
                                if (!indexMap.containsKey(key)) {
                                    indexMap.put(key, i);
                                }
                            }
                        }
                        // The keys are delivered on the main thread, and are posted even when
                        // recycle cut the recording short; a stopped build delivers nothing.
                        ui.post(() -> {
                            if (isStop) return;
                            SortedAdapter.this.indexMap = indexMap;
                            // The acceptor gets the keys in the map's insertion order, which is
                            // the order in which each letter first appears in the list.
                            if (indexKeysAcceptor != null) indexKeysAcceptor.accept(getIndexKeys());
                        });
                    }
                }.start();
                return this;
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public T itemAt(int position) {
            return data.get(position);
        }

        /**
         * Returns -1 for a key with no entry, including before the first index build has been
         * published.
         */
        public int getIndexByKey(String key) {
            if (indexMap.containsKey(key)) {
                return indexMap.get(key);
            }
            return -1;
        }

        public String[] getIndexKeys() {
            return indexMap.keySet().toArray(new String[]{});
        }

        /**
         * 取该位置数据名称拼音的首字母
         *
         * @param index 数据中的位置index
         * @return 索引的key
         */
        public String getKeyByIndex(int index) {
            // Returns an empty string on any exception, such as an out-of-range index or an empty
            // name, where charAt(0) throws.
            try {
                return "" + Pinyin.toPinyin(tNameGetter.get(data.get(index)).charAt(0)).charAt(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * @param needPinYinSort true表示使用汉字转拼音的方式进行排序
         */
        public void setNeedPinYinSort(boolean needPinYinSort) {
            // Only affects comparisons made afterwards; items already in the list keep their
            // order.
            isNeedPinYinSort = needPinYinSort;
        }

        public boolean isNeedPinYinSort() {
            return isNeedPinYinSort;
        }

        private SortedList<T> getData() {
            return data;
        }

        public void setData(List<T> personData) {
            // replaceAll sorts the new items through compare, so the index built below uses
            // positions from the sorted order.
            getData().replaceAll(personData);
            notifyDataSetChanged();
            // 停止上一次的索引创建
            if (this.indexCreator != null) {
                // Stops the previous build from publishing, so only the newest build's map reaches
                // indexMap.
                this.indexCreator.isStop = true;
            }
            this.indexCreator = new IndexCreator().createdIndex();
        }

        public void setIndexKeysAcceptor(Acceptor<String[]> acceptor) {
            indexKeysAcceptor = acceptor;
        }

    }

    private interface Callback {

        void onCall(String key, int index);

    }

    public interface Getter<T> {

        /**
         * Used to read the name that drives both sorting and the index keys.
         */
        String get(T value);

    }


}
