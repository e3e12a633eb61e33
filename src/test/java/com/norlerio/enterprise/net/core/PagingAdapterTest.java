/*
 * Checks how PagingAdapter tracks the next page to request, whether more data remains, indexed
 * reads and reset as pages arrive, with the end set either by an item total or by a page total
 * from the server.
 */
package com.norlerio.enterprise.net.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PagingAdapterTest {

    private static ArrayList<Integer> page(Integer... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void pagesCountFromTheTotalUntilTheLastPage() {
        PagingAdapter<Integer> paging = new PagingAdapter<Integer>().setPagingSize(2);
        assertEquals(1, paging.nextPageIndex());
        // Page total 0, so the item total of 5 decides the end: at size 2 that is pages of 2, 2
        // and 1.
        paging.setTotalCount(5, 0);
        paging.insertPagingData(page(1, 2));
        assertEquals(2, paging.nextPageIndex());
        paging.insertPagingData(page(3, 4)).insertPagingData(page(5));
        assertFalse(paging.hasMoreData());
        assertEquals(3, paging.nextPageIndex());
        assertEquals(Integer.valueOf(5), paging.get(4));
        // Index 5 is past the five items and reads as null.
        assertEquals(null, paging.get(5));

        paging.reset();
        assertTrue(paging.isEmpty());
        assertEquals(1, paging.nextPageIndex());
    }

    @Test
    public void pageTotalFromTheServerWinsOverTheItemCount() {
        PagingAdapter<Integer> paging = new PagingAdapter<Integer>().setPagingSize(2);
        // One server page means a single insert ends the data.
        paging.setTotalCount(100, 1);
        paging.insertPagingData(page(1, 2));
        assertFalse(paging.hasMoreData());
        assertEquals(1, paging.nextPageIndex());
    }
}
