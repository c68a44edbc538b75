/*
 * Read-only holder for an activity announcement: an avatar image, a title, content text, highlight
 * words, and a link with its title and how to open it.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.Arrays;

/**
 * There are no setters and no constructor arguments, so the fields can only be filled by
 * reflection-based deserialization. Otherwise every getter returns null or 0.
 */
public class ActivityRunway extends BaseEntity {

    /**
     * content : 播放内容
     * highlight : ["大象","红色","神兽"]
     * link : 跳转后打开的新闻活动连接
     * linkTitle : 点击后打开的活动标题
     * linkType : 0
     * title : 活动标题
     */

    //活动头像
    private String headimage;
    //播放内容
    private String content;
    //信息中需要高亮的词语
    private String[] highlight;
    //跳转后打开的活动连接。
    private String link;
    //点击后打开的活动标题
    private String linkTitle;
    //跳转，打开方式 1 外接打开，2 内部跳转（RN跳转）
    private int linkType;
    //活动标题。
    private String title;

    public String getHeadimage() {
        return headimage;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the array field itself, so any change a caller makes to its elements shows up in
     * this object.
     */
    public String[] getHighlight() {
        return highlight;
    }

    public String getLink() {
        return link;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Covers every field except headimage. linkType is printed inside quotes although it is an
     * int, so linkType 2 prints as linkType='2'.
     */
    @Override
    public String toString() {
        return "ActivityRunway{" +
                "content='" + content + '\'' +
                ", highlight=" + Arrays.toString(highlight) +
                ", link='" + link + '\'' +
                ", linkTitle='" + linkTitle + '\'' +
                ", linkType='" + linkType + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
