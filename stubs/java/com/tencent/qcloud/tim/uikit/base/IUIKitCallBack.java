// Stand-in for TUIKit 4.x IUIKitCallBack (TUIKit shipped as a source module, not in the tree):
// result of a TUIKit call.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
