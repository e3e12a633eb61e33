/*
 * Source-only integer constants, numbered 0 to 6, that tell apart input, selection, date, time,
 * image and multiple-input kinds of person data fields.
 */
package com.norlerio.enterprise.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PersonDataType {
    int TYPE_INPUT = 0;
    int TYPE_SELECT = 1;
    int TYPE_SELECT_DATE = 2;
    int TYPE_SELECT_TIME = 3;
    int TYPE_SELECT_ALL = 4;
    int TYPE_IMAGE = 5;
    int TYPE_MULTIPLE_INPUT = 6;

}
