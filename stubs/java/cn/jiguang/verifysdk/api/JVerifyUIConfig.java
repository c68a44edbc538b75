// Stand-in for the JiGuang JVerification 2.x JVerifyUIConfig: the look of the one-key login page
// (kept as named values; the stand-in never shows the page) and its custom views.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JVerifyUIConfig {
    private final Map<String, Object> values;
    private final List<View> customViews;

    private JVerifyUIConfig(Builder b) {
        values = new HashMap<>(b.values);
        customViews = new ArrayList<>(b.customViews);
    }

    public Object get(String name) {
        return values.get(name);
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();
        private final List<View> customViews = new ArrayList<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setNavHidden(boolean v) {
            return put("navHidden", v);
        }

        public Builder setStatusBarColorWithNav(boolean v) {
            return put("statusBarColorWithNav", v);
        }

        public Builder setStatusBarHidden(boolean v) {
            return put("statusBarHidden", v);
        }

        public Builder setStatusBarDarkMode(boolean v) {
            return put("statusBarDarkMode", v);
        }

        public Builder setStatusBarTransparent(boolean v) {
            return put("statusBarTransparent", v);
        }

        public Builder setLogoHidden(boolean v) {
            return put("logoHidden", v);
        }

        public Builder setSloganBottomOffsetY(int v) {
            return put("sloganBottomOffsetY", v);
        }

        public Builder setSloganOffsetY(int v) {
            return put("sloganOffsetY", v);
        }

        public Builder setSloganTextColor(int v) {
            return put("sloganTextColor", v);
        }

        public Builder setSloganTextSize(int v) {
            return put("sloganTextSize", v);
        }

        public Builder setSloganHidden(boolean v) {
            return put("sloganHidden", v);
        }

        public Builder setNumberColor(int v) {
            return put("numberColor", v);
        }

        public Builder setNumberSize(Number v) {
            return put("numberSize", v);
        }

        public Builder setNumberTextBold(boolean v) {
            return put("numberTextBold", v);
        }

        public Builder setNumFieldOffsetY(int v) {
            return put("numFieldOffsetY", v);
        }

        public Builder setLogBtnText(String v) {
            return put("logBtnText", v);
        }

        public Builder setLogBtnTextColor(int v) {
            return put("logBtnTextColor", v);
        }

        public Builder setLogBtnImgPath(String v) {
            return put("logBtnImgPath", v);
        }

        public Builder setLogBtnWidth(int v) {
            return put("logBtnWidth", v);
        }

        public Builder setLogBtnHeight(int v) {
            return put("logBtnHeight", v);
        }

        public Builder setLogBtnTextBold(boolean v) {
            return put("logBtnTextBold", v);
        }

        public Builder setLogBtnOffsetY(int v) {
            return put("logBtnOffsetY", v);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("appPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return put("appPrivacyColor", new int[]{baseColor, linkColor});
        }

        public Builder setPrivacyCheckboxHidden(boolean v) {
            return put("privacyCheckboxHidden", v);
        }

        public Builder setPrivacyCheckboxInCenter(boolean v) {
            return put("privacyCheckboxInCenter", v);
        }

        public Builder setPrivacyState(boolean v) {
            return put("privacyState", v);
        }

        public Builder setPrivacyTextCenterGravity(boolean v) {
            return put("privacyTextCenterGravity", v);
        }

        public Builder setPrivacyWithBookTitleMark(boolean v) {
            return put("privacyWithBookTitleMark", v);
        }

        public Builder setPrivacyText(String begin, String and1, String and2, String end) {
            return put("privacyText", new String[]{begin, and1, and2, end});
        }

        public Builder setPrivacyOffsetY(int v) {
            return put("privacyOffsetY", v);
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            return put("hintToast", enable ? toast : null);
        }

        /**
         * finishFlag and callback are ignored in this stub, so clicking a custom view neither
         * calls onClicked nor closes the page. JVerification itself calls the callback and closes
         * the login page when finishFlag is true.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            customViews.add(view);
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
