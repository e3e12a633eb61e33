// Stand-in for the Tencent IM SDK's TIMElem: the base of one element of a message.
package com.tencent.imsdk;

public abstract class TIMElem {
}
