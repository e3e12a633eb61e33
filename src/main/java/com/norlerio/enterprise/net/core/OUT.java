/*
 * Produces log text on demand, so the text is built only when out() is called.
 */
package com.norlerio.enterprise.net.core;

/**
 * 延迟生成的日志内容
 */
public interface OUT {
    String out();
}
