/*
 * Base class for the native side of the web bridge: JsBridge calls one of these methods for each
 * page request. Every method here except openPage and openWebPage has an empty body, so a subclass
 * overrides just the requests its screen handles. openPage sorts requests by a type string, and
 * for the login and page types it reaches openLogin, another hook left to subclasses. openWebPage
 * has a default that routes the url to the advertisement screen through ComponentRouter.
 */
package com.normemex.voice.common.widget.webbridge;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsCallback {

    private final Activity activity;
    private final String name;
    private final int type;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final String ROOM_TYPE = "room";
    public static final String PAY_TYPE = "pay";
    public static final String LOGIN_TYPE = "login";
    public static final String PAGE_TYPE = "page";


    public static final int CODE_THIRTY = 30;
    public static final int CODE_THIRTY_ONE = 31;


    public JsCallback(Activity activity, String name, int type) {
        this.activity = activity;
        this.name = name;
        this.type = type;
    }


    public void closePage() {
    }



    /**
     * 支付
     * @param code
     */
    public void goPay(int code) {
    }



    public void jumpRoom(int rid, int is_anchor) {
    }


    public void playAdVideo() {
    }


    public void uploadImage(final String data) {
    }

    public void resetBackground() {
    }

    public void refreshMoney(int type) {

    }

    public void share(String json) {

    }


    /***
     *
     * @param type  room, login, pay or page
     * @param data
     */
    public void openPage(String type, String data) {
        // Drops the request when UiUtils reports it came too soon after the last one, so a page
        // firing openPage twice in quick succession is acted on once.
        if (UiUtils.isFastClick()) {
            return;
        }
        // Each branch checks type for emptiness before equals. A null or empty type, or one not
        // among room, login, pay and page, therefore matches no branch and nothing happens.
        if (!TextUtils.isEmpty(type) && type.equals(ROOM_TYPE)) {
            //房间
            LogUtil.error("open page info = " + data);
            try {
                JSONObject dataObj = new JSONObject(data);
                String rid = dataObj.getString("rid");
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (!TextUtils.isEmpty(type) && type.equals(LOGIN_TYPE)) {
            // A login request with empty data is ignored. The page branch below, by contrast,
            // passes data to openLogin even when it is empty.
            if (!TextUtils.isEmpty(data))
                openLogin(data);
        } else if (!TextUtils.isEmpty(type) && type.equals(PAY_TYPE)) {
            //充值
            UserEntity user = AppContext.currentUser;
        } else if (!TextUtils.isEmpty(type) && type.equals(PAGE_TYPE)) {
            openLogin(data);
        }


    }

    public void openLogin(String data) {

    }

    public void bindMobile() {

    }

    public void jump2Main() {

    }

    public void jump2Mv() {

    }

    /**
     * 打开广告
     *
     * @param url
     */
    public void openWebPage(String url) {
        // Packs the url with a fixed title and a liveroom marker into a Bundle for the router.
        // Subclasses can override this method to open the url some other way.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "泡泡活动");
        bundle.putString("liveroom", "liveroom");
        ComponentRouter.startAdvertisement(bundle);
    }

    /***
     * 头部点击事件
     *
     * @param uid
     */
    public void headClick(String uid) {
    }

    public void setNavTitle(String title){

    }

    public void openFaceDetection() {
    }

    public void giftTypeClick(String uid) {
    }


    public void openDialog(String sid) {
    }

    public void finishWeb() {
    }

    public void openUrl(String data) {
    }

    public void umStatistic(String key) {
    }

    public void showAlert(String msg) {

    }

    public void showGiftWall(String giftSid) {
    }

    public void updateGoldCoinNum(int type) {
    }

    public void goPay() {
    }

    public void postShare(String code) {
    }

    public void webApp(String code) {
    }
    public void shareMessage(String code) {
    }

    public void showIntegralRule() {
    }

}
