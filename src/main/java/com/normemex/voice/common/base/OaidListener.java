/*
 * Requests the device OAID through the mdid identifier SDK and reports it to an OaidCallback.
 * handleInitResult starts the SDK with this object as its listener; some return codes report
 * failure straight away, while a supported device delivers the id later through OnSupport. The
 * callback is optional, and every report is skipped when it is null.
 */
package com.normemex.voice.common.base;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.normemex.voice.common.utils.LogUtil;

public class OaidListener implements IIdentifierListener {

    private final OaidCallback callback;

    public OaidListener(OaidCallback callback) {
        this.callback = callback;
    }

    public void handleInitResult(Context context){
        long start = System.currentTimeMillis();
        //sdk方式
        int errCode = initMdidHelper(context);
        long time = System.currentTimeMillis() - start;
        // result codes returned by MdidSdkHelper.InitSdk
        switch (errCode) {
            // Codes 1008611, 1008612, 1008613 and 1008615 report failure with an empty OAID at
            // once; 1008614 and any other code send nothing here, so any result has to come
            // through OnSupport.
            case 1008612:
                if (callback != null){
                    callback.onOaidResult(false, "");
                }
                break;
            case 1008613:
                if (callback != null){
                    callback.onOaidResult(false, "");
                }
                break;
            case 1008611:
                if (callback != null){
                    callback.onOaidResult(false, "");
                }
                break;
            case 1008614:
                break;
            case 1008615:
                if (callback != null){
                    callback.onOaidResult(false, "");
                }
                break;
            default:
                break;
        }
        LogUtil.errorWithTag(getClass().getSimpleName(), "return value: " +errCode);
    }

    private int initMdidHelper(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int initMdidSdk(Context context) {
        return new MdidSdk().InitSdk(context, this);
    }

    @Override
    public void OnSupport(boolean b, IdSupplier mIdSupplier) {
        // A null supplier is reported as a failure with an empty OAID, the same shape the
        // init-code branches use.
        if (mIdSupplier == null){
            if (callback != null){
                callback.onOaidResult(false, "");
            }
            return;
        }
        String oaid = mIdSupplier.getOAID();
        LogUtil.errorWithTag("MiitHelper", "OnSupport: 2020/5/22=========" + oaid);
        if (callback != null){
            callback.onOaidResult(true, oaid);
        }
    }

    public interface OaidCallback {
        void onOaidResult(boolean success, String oaid);
    }
}
