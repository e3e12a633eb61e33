/*
 * Method annotation kept at run time that carries an endpoint's server act code, so the code can
 * be read by reflection.
 */
package com.norlerio.enterprise.net.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口方法对应的服务器 act 编码
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ACT {
    String value();
}
