/*
 * Reply envelope whose data is one PagingModel page, as read by NetPagingData.
 */
package com.norlerio.enterprise.net.core;

public class ResponsePaging<T> extends ResponseBase<PagingModel<T>> {
}
