/*
 * MutableLiveData whose setValue checks the calling thread. On the main thread it sets the value
 * at once; on any other thread it defers through postValue, so observers see the value later.
 */
package com.norlerio.enterprise.framework.core;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * 可在任意线程 setValue 的 LiveData：主线程外的值转为 postValue
 */
public class OpenLiveData<T> extends MutableLiveData<T> {

    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            postValue(value);
        }
    }
}
