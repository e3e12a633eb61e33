/*
 * Reply envelope whose data is left as an untyped Object.
 */
package com.norlerio.enterprise.net.core;

public class ResponseSimple extends ResponseBase<Object> {
}
