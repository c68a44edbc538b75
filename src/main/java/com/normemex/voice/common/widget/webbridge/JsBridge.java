/*
 * Exposes methods to JavaScript in a WebView through the @JavascriptInterface annotation. Page
 * scripts use them to read the user's data, get a signed timestamp, show toasts, and ask the
 * native side to navigate, pay, share or refresh. Most methods do no work of their own and pass
 * their arguments unchanged to the JsCallback given at construction. A few only log or show a
 * toast. WebView invokes these methods on its own background thread, not the UI thread.
 */
package com.normemex.voice.common.widget.webbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.normemex.voice.common.data.model.HtmlUserInfoEntiry;
import com.normemex.voice.common.network.CommonParamsInterceptor;
import com.normemex.voice.common.utils.LogUtil;

public class JsBridge {

    private static final String TAG = "b";
    private final Context context;
    private final JsCallback listener;
    private final HtmlUserInfoEntiry userInfo;


    public JsBridge(Context context, HtmlUserInfoEntiry userInfo, JsCallback listener) {
        this.context = context;
        this.listener = listener;
        this.userInfo = userInfo;
    }

    @JavascriptInterface
    public String getUserData() {
        // A new Gson serialises the whole held user object on each call, so the page sees the
        // object's field values as they are at call time.
        return new Gson().toJson(userInfo);
    }


    @JavascriptInterface
    public String getNcodeAndTime() {
        // The sign is computed from this same timestamp, and both are returned as
        // "sign:timestamp". A timestamp of 12345 gives "<sign>:12345", and the page can split on
        // the last colon to recover the pair.
        long timestamp = System.currentTimeMillis();
        String nCode = CommonParamsInterceptor.generateSign(timestamp);
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(nCode);
        sBuilder.append(":");
        sBuilder.append(timestamp);
        return sBuilder.toString();
    }

    @JavascriptInterface
    public void jsAlertShow(final String msg) {
        ToastUtils.showShort("提示：" + msg);
    }

    @JavascriptInterface
    public void jsAlertShowDialog(final String msg) {
        // Unlike jsAlertShow, this method adds no prefix to the message. Concatenating with ""
        // means a null msg shows as the text "null".
        ToastUtils.showShort("" + msg);
    }

    @JavascriptInterface
    public void getUploadImg(String path) {
        // Passes the path on unchanged; any reading or uploading of the image is left to the
        // JsCallback subclass.
        listener.uploadImage(path);
    }


    @JavascriptInterface
    public void openPage(final String type, final String data) {

        listener.openPage(type, data);
    }

    @JavascriptInterface
    public void doShareavascript(final String data) {
        listener.share(data);
    }


    @JavascriptInterface
    public void resetBackground() {
        listener.resetBackground();
    }

    @JavascriptInterface
    public void closePage() {
        // Logs at error level under TAG before forwarding, as jump2Mv, bindMobile and jump2Main
        // also do.
        LogUtil.errorWithTag(TAG, "closepage");
        listener.closePage();
    }


    @JavascriptInterface
    public void jump2Mv() {
        LogUtil.errorWithTag(TAG, "jump2Mv");
        listener.jump2Mv();

    }

    @JavascriptInterface
    public void bindMobile() {
        LogUtil.errorWithTag(TAG, "bindMobile");
        listener.bindMobile();
    }

    @JavascriptInterface
    public void jump2Main() {
        LogUtil.errorWithTag(TAG, "jump2Main");

       listener. jump2Main();
    }
    @JavascriptInterface
    public void webApp(String msg) {
        listener.webApp(msg);
    }
    @JavascriptInterface
    public void shareMessage(String msg) {
        listener.shareMessage(msg);
    }

    @JavascriptInterface
    public void setNavTitle(String title) {
        listener.setNavTitle(title);
    }

    @JavascriptInterface
    public void playAnchorVideo(String videoId) {
        // Only logs the id; nothing reaches the callback.
        LogUtil.errorWithTag(TAG, "videoId=" + videoId);
    }

    /**
     * Two goPay overloads exist, one taking a gold amount and one with no argument. Each calls the
     * JsCallback method of the same shape.
     */
    @JavascriptInterface
    public void goPay(final int gold) {
        if(listener!=null){
            listener.goPay(gold);
        }
    }

    @JavascriptInterface
    public void playAdVideo() {
        if (listener != null) {
            listener.playAdVideo();
        }
    }

    @JavascriptInterface
    public void saveImage(String imgPath) {
        // Only logs the path; no file is written here.
        LogUtil.error("saveImage = " + imgPath);
    }

    @JavascriptInterface
    public void pushWebview(String url) {
        if (listener != null) {
            // Goes to openWebPage, whose default in JsCallback opens the advertisement screen with
            // this url.
            listener.openWebPage(url);
        }
    }

    @JavascriptInterface
    public void openDialog(String data) {
        if (listener != null) {
            listener.openDialog(data);
        }
    }


    @JavascriptInterface
    public void finishWeb() {
        if (listener != null) {
            listener.finishWeb();
        }
    }

    @JavascriptInterface
    public void refreshMoney(int balance) {
        if (listener != null) {
            listener.refreshMoney(balance);
        }
    }


    @JavascriptInterface
    public void openFaceDetection() {
        if (listener != null) {
            listener.openFaceDetection();
        }
    }

    @JavascriptInterface
    public void showGiftWall(String giftsid) {
        if (listener != null) {
            listener.showGiftWall(giftsid);
        }
    }

    @JavascriptInterface
    public void jumpRoom(int roomId, int isAnchor) {
        if (listener != null) {
            listener.jumpRoom(roomId, isAnchor);
        }
    }

    @JavascriptInterface
    public void UMStatistic(String key) {
        if (listener != null) {
            listener.umStatistic(key);
        }

    }

    @JavascriptInterface
    public void hello(String msg) {
        if (listener != null) {
            // Shows the message as a toast without calling the callback. The listener check only
            // decides whether the toast appears.
            ToastUtils.showShort(msg);
        }
    }

    @JavascriptInterface
    public void headClick(String uid) {
        if (listener != null) {
            listener.headClick(uid);
        }

    }

    @JavascriptInterface
    public void giftTypeClick(String uid) {
        if (listener != null) {
            listener.giftTypeClick(uid);
        }
    }

    @JavascriptInterface
    public void showAlert(String msg) {
        if (listener != null) {
            listener.showAlert(msg);
        }
    }

    /**
     * The argument is parsed as a decimal integer.
     *
     * @param json
     */
    @JavascriptInterface
    public void updateGoldCoinNum(String json) {
        if (listener != null) {
            int num;
            try {
                // Parses the page's string as a decimal int, so "120" becomes 120. A null, empty,
                // fractional or out-of-range value such as "12.5" throws NumberFormatException.
                // That value is logged and the callback is not called.
                num = Integer.valueOf(json).intValue();
            } catch (NumberFormatException e) {
                LogUtil.errorWithTag(TAG, "updateGoldCoinNum invalid value=" + json);
                return;
            }
            listener.updateGoldCoinNum(num);
        }

    }

    @JavascriptInterface
    public void goPay() {
        if (listener != null) {
            listener.goPay();
        }
    }

    @JavascriptInterface
    public void postShare(String data) {
        if (listener != null) {
            listener.postShare(data);
        }
    }
    @JavascriptInterface
    public void showIntegralRule() {
        if (listener != null) {
            listener.showIntegralRule();
        }
    }

}
