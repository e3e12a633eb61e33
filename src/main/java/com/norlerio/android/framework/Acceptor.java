/*
 * Callback interface that receives one value of type T from its caller.
 */
package com.norlerio.android.framework;

public interface Acceptor<T> {
    void accept(T value);
}
