/*
 * Static helpers for the pay screens: read a stream into one string, show alert dialogs with a
 * single confirm button, run a chmod command, show a progress dialog, and parse a key=value string
 * into a JSONObject. The helpers share no state, and the stream, chmod and parsing ones print
 * their errors instead of throwing.
 */
package com.normemex.voice.user.ui.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.normemex.voice.user.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class PayUtils {

    /**
     * Lines are joined with no separator, so a body "a\nb" comes back as "ab". The stream is
     * closed in finally either way, and after an IOException the text read so far is returned. The
     * reader uses the platform default charset.
     */
    public static String readStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder result=new StringBuilder();
        try {
            String line;
            while ((line=reader.readLine())!=null){

                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    public static void doNothing(String sign, String orgText) {

    }

    /**
     * Does nothing when ma is null or finishing, so a page that may already be gone can be passed
     * in. A null listener means the button only dismisses the dialog.
     */
    public static void showAlert(Activity ma, String info, String message,
                                 int drawable) {

        if (ma != null && !ma.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ma);
            builder.setIcon(drawable);
            builder.setTitle(info);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.Ensure, null);
            builder.show();
        }
    }

    /**
     * Unlike showAlert, ma must not be null. The listener runs on the button tap, and the dialog
     * uses the transparent background style.
     */
    public static void showAlertWithListener(Activity ma, String info, String message,
                                             int drawable, DialogInterface.OnClickListener listener) {
        if (!ma.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ma, R.style.CustomBgTransparentDialog);
            builder.setIcon(drawable);
            builder.setTitle(info);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.Ensure, listener);
            builder.show();
        }
    }

    /**
     * exec splits this single string on whitespace, so a path with spaces turns into extra
     * arguments. The process is started but not waited for.
     */
    public static void chmodFile(String mode, String path) {
        try {
            String command = "chmod " + mode + " " + path;

            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ProgressDialog showProgressDialog(Context context, CharSequence title,
                                                    CharSequence message, boolean indeterminate, boolean cancelable) {
        ProgressDialog proDialog = new ProgressDialog(context);
        proDialog.setTitle(title);
        proDialog.setMessage(message);
        proDialog.setIndeterminate(indeterminate);
        proDialog.setCancelable(false);
        proDialog.show();
        return proDialog;
    }



    /**
     * split is a regular expression, so a "|" must be passed escaped. Each value is whatever
     * follows the key and its first "=": "a=1&b=x=y" split on "&" gives a:1 and b:x=y. An entry
     * with no "=" throws, which ends the loop and returns the pairs parsed so far. A repeated key
     * keeps its last value.
     */
    public static JSONObject parseParams(String paramStr, String split) {
        JSONObject json = new JSONObject();
        try {
            String[] params = paramStr.split(split);
            for (int i = 0; i < params.length; i++) {
                String[] keyValue = params[i].split("=");
                String value = params[i].substring(keyValue[0].length() + 1, params[i].length());
                json.put(keyValue[0], value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }
}
