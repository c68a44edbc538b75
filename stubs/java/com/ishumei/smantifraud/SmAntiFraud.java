// Stand-in for the ShuMei SmAntiFraud SDK (device fingerprint service, can't reach it here): create
// makes a device id for this install (kept in the app's preferences), which getDeviceId returns;
// before create it returns "".
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SmAntiFraud {
    public static class SmOption {
        private String organization;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getOrganization() {
            return organization;
        }
    }

    private static String deviceId = "";

    public static synchronized boolean create(Context context, SmOption option) {
        SharedPreferences prefs = context.getSharedPreferences("smantifraud", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = "SM" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        // The organization is never read and no server is asked, so this always succeeds.
        return true;
    }

    public static synchronized String getDeviceId() {
        return deviceId;
    }
}
