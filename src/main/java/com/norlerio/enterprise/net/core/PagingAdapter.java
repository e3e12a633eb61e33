/*
 * Accumulates pages of items into one list and tracks how many pages are loaded, so callers know
 * whether more data exists and which page index to request next. insertPagingData appends a page
 * and advances the page counter while hasMoreData holds. setTotalCount feeds in server totals, and
 * hasMoreData derives and caches a page count from them. reset clears the list and the counter but
 * leaves the totals in place.
 */
package com.norlerio.enterprise.net.core;

import java.util.ArrayList;
import java.util.List;

public class PagingAdapter<T>{

    /**
     * 累计组的空数量标识
     */
    private static final int EMPTY_PAGING_INDEX = 0;
    /**
     * 累计组的空数量标识
     */
    public static final int EMPTY_SIZE = 0;

    /**
     * setDataContainer makes this field the caller's own list, so insertPagingData and reset then
     * change that list.
     */
    private List<T> dataContainer = new ArrayList<>();

    private int pagingSize = 20;
    /**
     * Number of pages already inserted; 0 means none yet.
     */
    private int pagingIndex = EMPTY_PAGING_INDEX;
    private int dataTotalCount = 0;
    /**
     * Can be derived lazily from dataTotalCount by hasMoreData and is then kept.
     */
    private int pageTotalCount = 0;

    /**
     * 设置分页数据的大小
     * @param pagingSize 分页的数量
     */
    public PagingAdapter<T> setPagingSize(int pagingSize){
        this.pagingSize = pagingSize;
        return this;
    }

    public void setDataContainer(List<T> dataContainer) {
        this.dataContainer = dataContainer;
    }

    public List<T> getDataContainer(){
        return this.dataContainer;
    }


    /**
     * 插入分页数据
     * @param pageContainer 分页数据
     */
    public PagingAdapter<T> insertPagingData(ArrayList<T> pageContainer){

        // A null page adds nothing, but the counter below may still advance.
        if (pageContainer != null){
            dataContainer.addAll(pageContainer);
        }

        // Checked with the old index: with pageTotalCount 3 and pagingIndex 2 it advances to 3;
        // the next insert sees 3 > 3 false and stays at 3.
        if (hasMoreData()){
            //插入后，分页递增
            ++pagingIndex;
        }

        return this;
    }

    /**
     * 当前数据中的个数
     * @return 当前数据长度
     */
    public int getSize(){
        return dataContainer.size();
    }

    /**
     * Both totals left at 0 mean unknown, which hasMoreData treats as more data available.
     */
    protected void setTotalCount(int dataTotalCount, int pageTotalCount) {
        this.dataTotalCount = dataTotalCount;
        this.pageTotalCount = pageTotalCount;
    }

    /**
     * 再分页容器中获取数据
     * @param postion 索引
     * @return 获取到的数据
     */
    public T get(int postion){
        // An index at or past the end yields null; a negative index still reaches List.get and
        // throws.
        if (dataContainer.size() > postion) {
            return dataContainer.get(postion);
        }else {
            return null;
        }
    }

    /**
     * 是否还有更多的数据
     */
    public boolean hasMoreData(){

        if (dataTotalCount == 0 && pageTotalCount == 0){
            return true;
        }

        if (pageTotalCount != 0){
            return pageTotalCount > pagingIndex;
        }

        // Ceiling division: 45 items at 20 per page gives 2 + 1 = 3 pages. The result is cached,
        // so a later setPagingSize does not recompute it; a pagingSize of 0 throws
        // ArithmeticException.
        pageTotalCount = (dataTotalCount / pagingSize) + (dataTotalCount % pagingSize == 0 ? 0 : 1);
        return pageTotalCount > pagingIndex;
    }

    public int getPagingSize() {
        return pagingSize;
    }

    public boolean isEmpty() {
        return dataContainer.isEmpty();
    }

    /**
     * 获取下一页的索引
     * @return 下页索引
     */
    public int nextPageIndex() {
        // Empty list gives page 1; with more data it is the next page; at the end it repeats the
        // last page, e.g. pageTotalCount 3 and pagingIndex 3 gives 3.
        if (isEmpty()){
            return EMPTY_PAGING_INDEX+1;
        }else if (hasMoreData()){
            return pagingIndex+1;
        }else {
            return pagingIndex == EMPTY_PAGING_INDEX ? EMPTY_PAGING_INDEX+1 : pagingIndex;
        }
    }

    /**
     * 重置分页数据
     */
    public PagingAdapter<T> reset() {
        // Totals are not cleared, so a cached pageTotalCount stays in force after reset.
        dataContainer.clear();
        pagingIndex = EMPTY_PAGING_INDEX;
        return this;
    }
}
