/*
 * Shows a centered dialog offering two choices, photo or video. Each tap records the tracking
 * event "G6" and posts the choice on LiveBus under EventKeys.SELECT_MEDIA_TYPE, with 1 for photo
 * and 2 for video, for whatever subscribes to that key. The two option views are the only ones
 * with a click listener.
 */
package com.normemex.voice.user.ui.dynamic.media;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;

public class MediaSelectDialogs {



    public static final class SelectMediaDialog extends DialogHelper.DialogBuilder<SelectMediaDialog> implements View.OnClickListener {


        public SelectMediaDialog(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.select_which_media_dialog);
            findViewById(R.id.tv_select_photo).setOnClickListener(this);
            findViewById(R.id.tv_select_video).setOnClickListener(this);
            setAnimStyle(BaseDialog.AnimStyle.CENTER);
            setGravity(Gravity.CENTER);
        }

        @Override
        public void onClick(View v) {
            // Logged before the id check, so it is recorded for either option.
            EventTracker.trackEvent("G6");
            if(v.getId()==R.id.tv_select_photo){
                LiveBus.getInstance().post(EventKeys.SELECT_MEDIA_TYPE,1);
            }else if(v.getId()==R.id.tv_select_video){
                LiveBus.getInstance().post(EventKeys.SELECT_MEDIA_TYPE,2);
            }
        }
    }
}
