/*
 * Checks how NetPagingData moves through the pages. onRequestCreate records each "page/pageSize"
 * in asked and returns a Call whose enqueue answers synchronously from a five-row list, with
 * page_count fixed at 3. Every refresh and loadMore therefore finishes before it returns, and the
 * test needs no looper or waiting.
 */
package com.norlerio.enterprise.net.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

/**
 * Pages of a 5-row list served 2 at a time (page_count 3) by a Call that answers at once.
 */
@RunWith(RobolectricTestRunner.class)
public class NetPagingDataTest {

    private final List<String> asked = new ArrayList<>();

    private final NetPagingData<String> data = new NetPagingData<String>() {
        @Override
        protected Call<ResponsePaging<String>> onRequestCreate(int page, int pageSize) {
            asked.add(page + "/" + pageSize);
            // Page p takes rows 2p-2 up to min(5, 2p): page 1 gives a,b, page 2 gives c,d and page
            // 3 gives only e.
            List<String> rows = Arrays.asList("a", "b", "c", "d", "e").subList(2 * page - 2, Math.min(5, 2 * page));
            // Unquoted keys are accepted by Gson's fromJson; total_count and page_count stay 5 and
            // 3 whatever page is asked.
            String json = "{code:0,data:{current_page:" + page + ",total_count:5,page_count:3,data:" + new Gson().toJson(rows) + "}}";
            ResponsePaging<String> body = new Gson().fromJson(json, new TypeToken<ResponsePaging<String>>() {}.getType());
            return new Call<ResponsePaging<String>>() {
                @Override
                public void enqueue(Callback<ResponsePaging<String>> callback) {
                    callback.onResponse(this, Response.success(body));
                }

                @Override
                public Request request() {
                    return null;
                }
            };
        }
    };

    @Test
    public void refreshLoadsPageOneAndLoadMoreFollowsUntilTheLastPage() {
        data.setPagingSize(2);
        data.refresh();
        assertEquals(Arrays.asList("a", "b"), data.getAllData());
        // loadMore returns true while pages remain (1 to 2, then 2 to 3). At page 3 of page_count
        // 3 it returns false without asking, since asked holds no fourth call.
        assertTrue(data.loadMore());
        assertTrue(data.loadMore());
        assertEquals(3, data.getValue().getCurrentPage());
        assertFalse(data.loadMore());
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), data.getAllData());

        // refresh discards the rows gathered so far and asks for page 1 again, which adds the
        // final "1/2" to asked.
        data.refresh();
        assertEquals(Arrays.asList("a", "b"), data.getAllData());
        assertEquals(Arrays.asList("1/2", "2/2", "3/2", "1/2"), asked);
    }
}
