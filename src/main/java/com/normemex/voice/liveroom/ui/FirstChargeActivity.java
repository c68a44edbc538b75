/*
 * Shows a first-charge offer with a close button and a charge button. Charging opens the pay page
 * through ComponentRouter, logs the "E27" tracking event and closes the screen. However the screen
 * closes, onDestroy posts true on uiEventKey144 and resets AppContext.isSpeaking to false.
 */
package com.normemex.voice.liveroom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;

public class FirstChargeActivity extends AbsLifecycleActivity<RoomViewModel> {


    public static void open(Context context) {
        context.startActivity(new Intent(context, FirstChargeActivity.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_first_charge;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        View rootView = findViewById(R.id.rootView);
        View charge = findViewById(R.id.charge);
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ComponentRouter.openPayPage();
                EventTracker.onEvent("E27");
                // Finishing right after opening the pay page removes this offer from the back
                // stack, so pressing back on the pay page does not bring it up again.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveBus.getInstance().post3(EventKeys.uiEventKey144, true);
        AppContext.isSpeaking = false;
    }
}
