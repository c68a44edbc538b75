/*
 * Holds one entry of a share panel: icon resource, label, target Platform and selected state, all
 * set by the constructor. The link, thumbnail, title and text fields have getters but are never
 * assigned in this class, so they start as null.
 */
package com.normemex.voice.common.umeng;

/**
 * 分享面板的一项（图标、名字、平台），也是H5页面发来的分享内容（链接、缩略图、标题、正文）
 */
public class ShareBean {

    private int shareIcon;
    private String shareName;
    private Platform sharePlatform;
    /**
     * Selected state of the panel entry; it is fixed at construction because there is no setter.
     */
    private boolean selection;
    private String shareUrl;
    private String thumbUrl;
    private String shareTitle;
    private String shareContent;

    public ShareBean(int shareIcon, String shareName, Platform sharePlatform, boolean selection) {
        this.shareIcon = shareIcon;
        this.shareName = shareName;
        this.sharePlatform = sharePlatform;
        this.selection = selection;
    }

    public int getShareIcon() {
        return shareIcon;
    }

    public String getShareName() {
        return shareName;
    }

    public Platform getSharePlatform() {
        return sharePlatform;
    }

    public boolean isSelection() {
        return selection;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }
}
