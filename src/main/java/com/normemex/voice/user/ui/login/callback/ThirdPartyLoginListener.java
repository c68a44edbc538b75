/*
 * Third-party sign-in callbacks: each platform method passes token and profile strings, and
 * onCancel names the abandoned platform.
 */
package com.normemex.voice.user.ui.login.callback;

public interface ThirdPartyLoginListener {

    void wxLoginCallBack(String unionId,String accessToken,String openId,String nickName,String imgUrl,String gender);

    void qqCallBack(String unionid,String access_token,String nickname,String openid,String country,String figureurl,String figureurl_qq_2);

    void onCancel(String platform);
}
