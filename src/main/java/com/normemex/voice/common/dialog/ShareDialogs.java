/*
 * Bottom share sheet listing four fixed platforms in a single-row grid. Tapping a platform posts
 * its Platform value on LiveBus under the key given to setEventKey and leaves the sheet open. The
 * cancel button closes the sheet. The key is read at tap time, so it must be set before the user
 * taps.
 */
package com.normemex.voice.common.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.R;
import com.normemex.voice.common.adapter.LiveRoomShareAdapter;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.umeng.Platform;
import com.normemex.voice.common.umeng.ShareBean;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogs {

    public static class ShareDialog extends DialogHelper.DialogBuilder<ShareDialog> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

        private final RecyclerView platformList;
        private final TextView cancelView;
        private final TextView titleView;
        private final LiveRoomShareAdapter shareAdapter;
        /**
         * Filled once in the constructor; onItemClick also uses it to map a tapped position to its
         * platform, so its order must match the adapter's data.
         */
        final List<ShareBean> shareItems = new ArrayList<>();
        private String eventKey;

        public ShareDialog(@NonNull FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_live_room_share);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            platformList = findViewById(R.id.rv_platform);
            cancelView = findViewById(R.id.tv_cancel);
            titleView = findViewById(R.id.tv_title);


            // Must run before the layout manager is built, because the span count comes from the
            // list size. With four items the grid has four columns in one row, and
            // GridLayoutManager rejects a span count below one.
            addShareItems();
            shareAdapter = new LiveRoomShareAdapter(getContext());
            platformList.setLayoutManager(new GridLayoutManager(getContext(), shareItems.size()));
            platformList.setAdapter(shareAdapter);
            platformList.setItemAnimator(null);
            shareAdapter.addData(shareItems);
            cancelView.setOnClickListener(this);
            shareAdapter.setOnItemClickListener(this);
        }


        public ShareDialog setTitle(String title) {

            // A null or empty title keeps whatever title the layout already shows.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            return this;

        }

        public ShareDialog setEventKey(String eventKey) {
            this.eventKey = eventKey;
            return this;
        }

        private void addShareItems() {
            shareItems.add(new ShareBean(R.mipmap.live_room_icon_wechat, getString(R.string.share_platform_wechat), Platform.WECHAT, false));
            shareItems.add(new ShareBean(R.mipmap.live_room_icon_circle_of_friends, getString(R.string.share_platform_friend_wechat), Platform.CIRCLE, false));
            shareItems.add(new ShareBean(R.mipmap.live_room_icon_qq, getString(R.string.share_platform_qq), Platform.QQ, false));
            shareItems.add(new ShareBean(R.mipmap.live_room_icon_qzone, getString(R.string.share_platform_qzone), Platform.QZONE, false));
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void onClick(View v) {

            // Prefers dismissing the built dialog and falls back to the builder's dismiss when
            // none exists yet.
            if (getDialog() != null) {
                getDialog().dismiss();
            } else {
                dismiss();
            }
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // The position indexes shareItems directly, which matches because the adapter was
            // given exactly this list; the sheet stays open after posting.
            LiveBus.getInstance().post2(eventKey, shareItems.get(position).getSharePlatform());
        }
    }
}
