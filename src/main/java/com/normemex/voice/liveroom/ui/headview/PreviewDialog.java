/*
 * Shows a room image in a centred dialog. The builder inflates the layout and makes the close icon
 * dismiss the dialog. setEssenceSelectRoomEntity then loads the entry's image, with rounded
 * corners, into the content view and returns the builder so calls can be chained.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.data.model.EssenceSelectRoomEntity;
import com.normemex.voice.liveroom.ui.roomcontent.ApplyMicDialogHolder;

public class PreviewDialog extends DialogFragment {

    public static final class Builder extends DialogHelper.DialogBuilder<ApplyMicDialogHolder.ApplyMicDialog>{

        /**
         * Target of the rounded image load.
         */
        private final ImageView mIvContent;

        private final ImageView mIvClose;
        public Builder(FragmentActivity activity) {
            super(activity);
            // Centres the dialog in the window, not at the default position set by DialogHelper.
            setGravity(Gravity.CENTER);
            // 设置对话框布局
            setContentView(R.layout.dialog_live_room_bg_preview);

            mIvContent = (ImageView) findViewById(R.id.iv_content);

            mIvClose = (ImageView) findViewById(R.id.iv_close);

            // The close icon only dismisses the dialog and keeps no other state.
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
        }


        /**
         * Builds the image URL from the entry's id and image extension at 290 by 516 as converted
         * by ConvertUtils.dp2px, with a thumbnail query prefix, and rounds corners by 10. The placeholder shows
         * while loading or on failure. Returns this for chaining.
         */
        public Builder setEssenceSelectRoomEntity(EssenceSelectRoomEntity.ListBean entity){

            // The sizes are turned from dp into pixels, so the requested image matches the screen
            // density.
            ImageLoader.getInstance().loadRoundedImage(getContext(),
                    RoomUtils.buildRoomHeadImgUrl(entity.getId(), ConvertUtils.dp2px(290.0F), ConvertUtils.dp2px(516.0F),

                            entity.getImg_extend(), "?imageView2/1/w/")
                   , mIvContent,
                    DensityUtils.Converter.createRoundedTransform(getContext(), 10.0F),
                    R.drawable.dialog_load_room_bg);
            // Returns this builder so the caller can chain further calls.
            return this;
        }

    }


}
