/*
 * Shows the private-room layout as a dialog; it registers no listeners and keeps no fields, so its
 * behavior comes from the layout and DialogHelper.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;

public class PrivateRoomDialogs {

    public static class PrivateRoomDialog extends DialogHelper.DialogBuilder<PrivateRoomDialog> {


        public PrivateRoomDialog(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_private_room_util);


        }


    }

}
