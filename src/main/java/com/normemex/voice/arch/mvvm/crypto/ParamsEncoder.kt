/*
 * Turns a parameter string into an encoded string by handing it to the Encrypt singleton's
 * makeKey.
 */
package com.normemex.voice.arch.mvvm.crypto

import android.content.Context
import com.lib.player.Encrypt

/**
 * 参数加密工具
 */
object ParamsEncoder {

    fun encode(context: Context, values: String): String {
        return Encrypt.getInstance().makeKey(context, values, "", 0)
    }

}
