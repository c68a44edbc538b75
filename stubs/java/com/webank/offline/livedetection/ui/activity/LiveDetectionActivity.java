// Stand-in for the WeBank offline live-detection SDK LiveDetectionActivity (camera + licensed
// native face SDK, can't run here): the device check is not authorised, so it says so, finishes
// with RESULT_CANCELED and posts no result.
package com.webank.offline.livedetection.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class LiveDetectionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "人脸检测未授权", Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
