/*
 * Checks how BaseAdapterX merges PagingModel pages into its data and builds a result from a
 * retrofit response. An anonymous adapter with null layout helper and holders is enough, since no
 * views are created.
 */
package com.norlerio.enterprise.framework.core.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlerio.enterprise.net.core.PagingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * The plain Application keeps Robolectric from creating the app's own Application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseAdapterXTest {
    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty adapter
     * and no observers.
     */
    private final BaseAdapterX<String> adapter = new BaseAdapterX<String>() {
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    };

    /**
     * The TypeToken keeps the String element type, which PagingModel.class alone would lose.
     */
    private static PagingModel<String> page(String json) {
        return new Gson().fromJson(json, new TypeToken<PagingModel<String>>() {}.getType());
    }

    @Test
    public void firstPageReplacesLaterPagesAppend() {
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Page 1 gives [a, b], page 2 appends to [a, b, c], and a later page 1 replaces all with
        // [d]; the three calls must raise onChanged three times in total.
        adapter.insertPagingModelWithNotify(page("{\"data\":[\"a\",\"b\"],\"current_page\":1}"));
        adapter.insertPagingModelWithNotify(page("{\"data\":[\"c\"],\"current_page\":2}"));
        assertEquals(List.of("a", "b", "c"), adapter.getData());
        assertEquals(3, adapter.getItemCount());
        adapter.insertPagingModelWithNotify(page("{\"data\":[\"d\"],\"current_page\":1}"));
        assertEquals(List.of("d"), adapter.getData());
        assertEquals(3, changes[0]);
    }

    @Test
    public void resultOfHttpFailureIsNotSuccess() {
        // A body with code 7 gives code 7, while an HTTP 500 error with an empty body gives 500.
        assertEquals(7, adapter.getResult(retrofit2.Response.success("{\"code\":7,\"msg\":\"m\",\"data\":{}}")).getCode());
        assertEquals(500, adapter.getResult(retrofit2.Response.error(500, ResponseBody.create(null, ""))).getCode());
    }
}
