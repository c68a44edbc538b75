/*
 * Lazily created singleton that gets the device OAID and passes it to one registered OaidCallback.
 * On API levels above O, fetchOaid picks a route by manufacturer. A few manufacturers go through
 * their own helpers on a ThreadManager task; every other device goes through
 * MdidSdkHelper.InitSdk, with this object as the IIdentifierListener. The vendor route ends in the
 * private oaidCallback, which stores the value in AppSession's deviceInfo before passing it on.
 * The SDK route ends in OnSupport, which passes it on without storing it. Because results arrive
 * asynchronously, setListener must come before them, and after release they are no longer
 * forwarded.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.normemex.voice.common.utils.session.AppSession;
import com.normemex.voice.common.utils.oaid.MeizuOaidHelper;
import com.normemex.voice.common.utils.oaid.OnePlusOaidHelper;
import com.normemex.voice.common.utils.oaid.SamsungOaidHelper;

public class OaidHelper implements IIdentifierListener {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OaidHelper instance;

    /**
     * Holds one listener. Setting it replaces any earlier one, and it is read from background
     * threads when a result arrives.
     */
    private OaidCallback listener;

    public void setListener(OaidCallback listener) {
        this.listener = listener;
    }

    public static OaidHelper getInstance() {
        if (null == instance) {
            synchronized (OaidHelper.class) {
                if (null == instance) {
                    instance = new OaidHelper();
                }
            }
        }
        return instance;
    }

    public void initSdk(Context context) {
        // SDK_INT above O means API 27 and up. On older devices both initSdk and fetchOaid do
        // nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            try {
                JLibrary.InitEntry(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchOaid(Context context) {
        // The starting value is overwritten only by the MdidSdkHelper branch, so the vendor routes
        // log 10000 alongside their own message.
        int errorCode = 10000;//自定义错误信息
        String error = "获取失败OAID";//自定义错误信息
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            try {
                // The first vendor check also requires API above P, that is 29 and up. On API 27
                // or 28 that vendor falls to the final else and uses MdidSdkHelper.
                if ("SAMSUNG".equals(getManufacturer().toUpperCase()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    error = "不支持的设备sansung";//自定义错误信息
                    requestOaidAsync(context);
                } else if ("MEIZU".equals(getManufacturer().toUpperCase())){
                    error = "不支持的设备meizu";//自定义错误信息
                    requestOaidAsync(context);
                }else if("ONEPLUS".equals(getManufacturer().toUpperCase())){

                    requestOaidAsync(context);
                }else {
                    errorCode = initMdidHelper(context);
                }
                // The returned code only chooses the logged message. A code not listed here keeps
                // the earlier message.
                if (errorCode == 1008612) {
                    error = "不支持的设备";//自定义错误信息
                } else if (errorCode == 1008613) {
                    error = "加载配置文件失败";//自定义错误信息
                } else if (errorCode == 1008611) {
                    error = "不支持的厂商";//自定义错误信息
                } else if (errorCode == 1008614) {
                    error = "信息将会延迟返回，获取数据可能在异步线程，取决于设备";//自定义错误信息
                } else if (errorCode == 1008615) {
                    error = "反射调用失败";//自定义错误信息
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = "异常警告";
            }
            LogUtil.debugWithTag("OAID:", "errorCode = " + errorCode + "       error = " + error);
        }
    }

    /**
     * A null context returns with no callback at all. The task checks the manufacturer again on
     * the worker thread before choosing a helper.
     */
    private void requestOaidAsync(Context context) {
        if (context == null) return;
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if ("MEIZU".equals(getManufacturer().toUpperCase()) ) {
                    MeizuOaidHelper.getInstance(context).requestOaid(oaidCallback);
                }else  if ("SAMSUNG".equals(getManufacturer().toUpperCase())){
                    SamsungOaidHelper.getInstance(context).requestOaid(oaidCallback);
                } else if("ONEPLUS".equals(getManufacturer().toUpperCase())){
                    // This branch queues one more task through requestOaidOnePlus, so that
                    // vendor's request runs two hops from the caller's thread.
                    requestOaidOnePlus(context);
                }
            }
        });
    }
    private void requestOaidOnePlus(Context context) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if("ONEPLUS".equals(getManufacturer().toUpperCase())){
                    OnePlusOaidHelper.getInstance(context).requestOaid(oaidCallback);
                }
            }
        });
    }



    private int initMdidHelper(Context context){
        // Passes this object as the listener, so the result comes back through OnSupport rather
        // than through oaidCallback.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int initMdidSdk(Context context) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(context, this);
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();

        if (listener != null) {

            LogUtil.errorWithTag("MiitHelper", "oaid === OnSupport: 2020/12/9" + "------" + oaid);
            listener.onOaidResult(!TextUtils.isEmpty(oaid), oaid);
        }
    }

    private String getManufacturer() {
        LogUtil.debugWithTag("OAID:", Build.MANUFACTURER);

        return Build.MANUFACTURER.toUpperCase();
    }


    /**
     * After this call, vendor results are still stored in AppSession by oaidCallback but are no
     * longer forwarded.
     */
    public void release() {
        LogUtil.errorWithTag("SplashActivity", "-----onDestroy-----" + (listener == null));
        listener = null;
    }

    /**
     * Shared by all vendor helpers. A null oaid is dropped entirely, but an empty string is still
     * stored and forwarded with the vendor's supported flag.
     */
    private final OaidCallback oaidCallback = new OaidCallback() {
        @Override
        public void onOaidResult(boolean supported, String oaid) {
            if (oaid == null) {
                return;
            }
            LogUtil.debugWithTag("OAID:", "oaid = " + oaid);

            AppSession.getInstance().deviceInfo.oaid = oaid;
            if (listener != null) listener.onOaidResult(supported, oaid);
        }
    };


    public interface OaidCallback {
        void onOaidResult(boolean supported, String oaid);
    }
}
