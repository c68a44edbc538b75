// Stand-in for the Tencent IM SDK 4.x TIMImageElem: an image element (local path).
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    private String path = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
