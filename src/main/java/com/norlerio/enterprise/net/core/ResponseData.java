/*
 * Empty class used as a reply's data type where no data fields are read.
 */
package com.norlerio.enterprise.net.core;

public class ResponseData {
}
