// Stand-in for the TUIKit fork's OfflineMessageBean: the fields of an offline push's extra JSON.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class OfflineMessageBean {
    public int msgtype;
    public int sub_type;
    public String rid;
    public String url;
    public String title;
    public String text;
}
