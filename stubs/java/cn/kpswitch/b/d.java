// Stand-in for JKeyboardPanelSwitch (cn.dreamtobe.kpswitch, served under another package): the
// obfuscated KeyboardUtil, a = showKeyboard(view), b = hideKeyboard(view), via InputMethodManager.
package cn.kpswitch.b;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class d {
    /** showKeyboard */
    public static void a(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, 0);
    }

    /** hideKeyboard */
    public static void b(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
