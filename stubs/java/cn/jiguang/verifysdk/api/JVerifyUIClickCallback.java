// Stand-in for the JiGuang JVerification 2.x JVerifyUIClickCallback: click on a custom view of the
// one-key login page.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
