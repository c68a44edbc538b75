/*
 * Builds a bottom-anchored dialog that shows one badge (a DressBean) and routes a tap on its
 * single action button to whatever grants the badge. The constructor inflates the layout and
 * caches the views. bind must then fill them and store the dress, because onClick ignores every
 * tap while no dress is set. bind also sets the button's colour and enabled state from the dress
 * state and loads the badge image with Glide. onClick branches on the dress type to open a web
 * page, call a charge screen or show a toast.
 */
package com.normemex.voice.user.ui.mine.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.widget.BgCornerTextView;

public class BadgeDialogs {

    public final static class BadgeDialog extends DialogHelper.DialogBuilder<BadgeDialog> implements View.OnClickListener {
        private ImageView badgeImage;

        private TextView decorateNameView, fullNameView, descView;
        private BgCornerTextView obtainButton;
        private DressBean dress;

        public BadgeDialog(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_badge_show);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);

            initViews();
        }


        /**
         * Only the action button gets a listener, so it is the only view that reaches onClick.
         */
        private void initViews() {
            badgeImage = findViewById(R.id.badgeImg);
            decorateNameView = findViewById(R.id.decorateName);
            fullNameView = findViewById(R.id.fullName);
            descView = findViewById(R.id.valueDesc);
            obtainButton = findViewById(R.id.obtainState);
            obtainButton.setOnClickListener(this);
        }

        @Override
        public BaseDialog create() {
            return super.create();
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void onClick(View v) {
            // Taps that arrive before bind has stored a dress are dropped.
            if (dress == null) {
                return;
            }

            if (v.getId() == R.id.obtainState) {
                // The tap is tracked before the expiry check, so taps on expired badges are still
                // counted.
                EventTracker.track("M", "badge_obtain", dress.getName());
                // An expired badge only shows an "Expired" toast and opens nothing.
                if (dress.isExpired()) {
                    ToastUtils.showShort("已过期");
                    return;
                }

                // How the badge is obtained depends on its type
                switch (dress.getType()) {
                    // Type 5 and the default branch behave the same: a non-empty link is opened
                    // with the user token appended, e.g. link "L" and token "T" give "L?token=T";
                    // an empty or null link opens nothing.
                    case 5:
                        String link = dress.getLink();
                        if (!TextUtils.isEmpty(link)) {
                            AdvertiseActivity.open(getContext(), link + "?token=" + AppContext.getUserToken(), "");
                        }
                        break;
                    case 1:
                        // Opens the fixed gift-wall page with the user's token and uid as query
                        // parameters, titled "My gift wall".
                        AdvertiseActivity.open(getContext(), "https://h5.chatroom.example/mobileapp/giftWall?token=" + AppContext.getUserToken() + "&uid=" + AppContext.currentUser.getUid(), "我的礼物墙");
                        break;
                    case 2:
                        // Types 2 and 4 call ComponentRouter.showFirstCharge and showOneCharge
                        // respectively, and both set the shared AppContext.isSpeaking flag.
                        ComponentRouter.showFirstCharge();
                        AppContext.isSpeaking = true;
                        break;
                    case 4:
                        ComponentRouter.showOneCharge();
                        AppContext.isSpeaking = true;
                        break;
                    case 3:
                        // Type 3 only tells the user the conditions for obtaining it are not yet
                        // met.
                        ToastUtils.showShort("您暂未到达获取条件");
                        break;
                    default:
                        link = dress.getLink();
                        if (!TextUtils.isEmpty(link)) {
                            AdvertiseActivity.open(getContext(), link + "?token=" + AppContext.getUserToken(), "");
                        }
                        break;
                }

            }

        }

        /**
         * dress must not be null, since toString is called on it before anything else.
         */
        public void bind(DressBean dress) {
            LogUtil.debugWithTag("dddddddd", dress.toString());
            this.dress = dress;

            decorateNameView.setText(dress.getName());
            fullNameView.setText(dress.getDesc());
            descView.setText(dress.getExplain());
            obtainButton.setText(dress.getObtainState());

            EventTracker.track("I7", "badge_click", dress.getId());

            // The placeholder shows until Glide finishes loading the badge URL, which is then
            // scaled to fit.
            Glide.with(getContext())
                    .load(dress.getImg_url())
                    .placeholder(R.mipmap.default_fanqie)
                    .fitCenter()
                    .into(badgeImage);

            descView.setVisibility(View.VISIBLE);

            // State 1 greys and disables the button so taps on it no longer reach onClick; any
            // other state uses the primary colour and enables it.
            if (dress.getState() == 1) {
                obtainButton.setFillColor(R.color.color_d2d2d2);
                obtainButton.setEnabled(false);
            } else {
                obtainButton.setFillColor(R.color.fanqie_primary_color);
                obtainButton.setEnabled(true);
            }
        }

    }

}
