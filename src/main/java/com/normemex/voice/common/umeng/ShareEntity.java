/*
 * Mutable holder for a web page to share, filled through setters. ShareHelper.share uses url as
 * the UMWeb link, title and content as its title and description, and image as the thumbnail when
 * it is not empty.
 */
package com.normemex.voice.common.umeng;

/**
 * 要分享的网页：链接、缩略图、标题、描述
 */
public class ShareEntity {

    private String url;
    private String image;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
