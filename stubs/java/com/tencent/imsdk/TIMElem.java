// Stand-in for the Tencent IM SDK 4.x TIMElem: one element of a message; subclasses say their type.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
