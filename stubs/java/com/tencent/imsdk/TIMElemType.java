// Stand-in for the Tencent IM SDK 4.x TIMElemType: the kind of a message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, GroupTips
}
