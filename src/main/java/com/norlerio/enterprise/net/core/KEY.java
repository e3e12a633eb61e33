/*
 * Parameter annotation kept at run time that gives an argument's key in the request data and how
 * it is serialized; the default is KeyType.String, the argument's text.
 */
package com.norlerio.enterprise.net.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数在请求 data 中的字段名及序列化方式
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface KEY {
    String value();

    KeyType type() default KeyType.String;
}
