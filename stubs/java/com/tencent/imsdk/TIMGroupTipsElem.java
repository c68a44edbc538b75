// Stand-in for the Tencent IM SDK 4.x TIMGroupTipsElem: a group event notice (group id and kind).
// The stand-in has no groups, so nothing produces one.
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
    private String groupId = "";
    private int tipsType;

    public String getGroupId() {
        return groupId;
    }

    public int getTipsType() {
        return tipsType;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
