package com.normemex.voice.user.ui.login.callback;

/**
 * Callbacks for third-party login; each result arrives as positional strings whose meaning is set
 * by the caller.
 */
public interface ThirdPartyLoginListener {

    void wxLoginCallBack(String str0,String str1,String str2,String str3,String str4,String str5);

    void qqCallBack(String str0,String str1,String str2,String str3,String str4,String str5,String str6);

    void onCancel(String platform);
}
