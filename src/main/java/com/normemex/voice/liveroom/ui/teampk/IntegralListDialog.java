/*
 * Shows a bottom dialog with two entries, heart points and PK points. Each entry's icon and label
 * share one click handler. A tap opens LiveRoomH5ContainerActivity with a display type, the room
 * id and an H5 page URL, then closes the dialog. Call setRoomId before a tap happens, or the
 * intent carries roomId 0.
 */
package com.normemex.voice.liveroom.ui.teampk;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity;

public class IntegralListDialog extends DialogFragment {

    public static class Builder extends DialogHelper.DialogBuilder<Builder> implements View.OnClickListener {
        private ImageView heartIcon;
        private TextView heartText;
        private ImageView pkIcon;
        private TextView pkText;
        /**
         * Stays 0 until setRoomId is called. It is copied into every launch intent.
         */
        private int roomId;

        public Builder(FragmentActivity activity) {
            super(activity);
            setGravity(Gravity.BOTTOM);
            setContentView(R.layout.dialog_integral);

            heartIcon = (ImageView) findViewById(R.id.iv_integral_heart);
            heartText = (TextView) findViewById(R.id.tv_integral_heart);
            pkIcon = (ImageView) findViewById(R.id.iv_integral_pk);
            pkText = (TextView) findViewById(R.id.tv_integral_pk);

            // Both the icon and the text listen for taps, so the whole entry responds and not only
            // one of its views.
            heartIcon.setOnClickListener(this);
            heartText.setOnClickListener(this);
            pkIcon.setOnClickListener(this);
            pkText.setOnClickListener(this);
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }


        public Builder setRoomId(int roomId) {
            this.roomId = roomId;
            return this;
        }

        @Override
        public void onClick(View view) {

            // The icon and label ids are tested together, so either view leads to the same page.
            if (view.getId() == R.id.iv_integral_heart || view.getId() == R.id.tv_integral_heart) {
                // 跳转心动积分列表
                Intent intent = new Intent(getContext(), LiveRoomH5ContainerActivity.class);
                intent.putExtra("show_type", 1 );
                intent.putExtra("roomId", roomId );
                // The current time in milliseconds is appended as the v parameter so every request
                // URL is distinct. This keeps a cached copy of the page from being reused.
                intent.putExtra("url", " http://h5.liveroom.example/v2/hearts/popup.html?v="+ System.currentTimeMillis() );
                getContext().startActivity(intent);
                // The dialog is closed after startActivity, so it is not still showing when the
                // user comes back from the H5 page.
                getDialog().dismiss();
            }else if(view.getId() == R.id.iv_integral_pk || view.getId() == R.id.tv_integral_pk ){
                // 跳转pk积分
                Intent intent = new Intent(getContext(), LiveRoomH5ContainerActivity.class);
                // The extras match the heart branch, and only the page path in the URL differs.
                intent.putExtra("show_type", 1 );
                intent.putExtra("roomId", roomId );
                intent.putExtra("url", " http://h5.liveroom.example/v2/roompk/popup.html?v="+ System.currentTimeMillis() );
                getContext().startActivity(intent);
                getDialog().dismiss();
            }
        }
    }
}
