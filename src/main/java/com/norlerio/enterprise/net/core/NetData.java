package com.norlerio.enterprise.net.core;

/**
 * 单个对象的请求（LiveData）
 */
public abstract class NetData<T> extends NetDataBase<ResponseBase<T>, T> {
}
