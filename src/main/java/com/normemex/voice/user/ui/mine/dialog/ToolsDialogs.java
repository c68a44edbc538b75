/*
 * Builds a bottom-anchored dialog for one frame (a DressBean), shown through an SVGA view, with
 * send, purchase and obtain controls. The constructor inflates the layout, caches the views and
 * starts loading the current user's avatar as a circular bitmap kept in avatarBitmap. bind fills
 * the text, price and balance views, loads the frame media and stores the dress that onClick
 * needs, so taps before bind are ignored. Type 3 dresses get a price line and purchase bar in
 * place of the obtain button. The obtain tap branches on the dress type.
 */
package com.normemex.voice.user.ui.mine.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.opensource.svgaplayer.SVGAImageView;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.ui.activity.NobleSpecialPowerActivity;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.mine.fragment.MutualFollowFragment;
import com.normemex.voice.user.widget.BgCornerTextView;

public class ToolsDialogs {

    public final static class ToolsDialog extends DialogHelper.DialogBuilder<ToolsDialog> implements View.OnClickListener {
        private ImageView avatarView;
        private SVGAImageView svgaImage;

        private TextView decorateNameView, fullNameView, descView, priceView;
        private BgCornerTextView obtainButton;
        private TextView diamondCountView, goldCountView, sendButton, purchaseButton;
        private DressBean dress;

        public ToolsDialog(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_tools);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);

            initViews();
        }


        /**
         * The avatar load at the end reads the current user, so AppContext.getCurrentUser() must
         * be non-null when the dialog is built. The image arrives later through Glide's callback.
         */
        private void initViews() {
            avatarView = findViewById(R.id.avatar);
            svgaImage = findViewById(R.id.decorateImg);
            decorateNameView = findViewById(R.id.decorateName);
            fullNameView = findViewById(R.id.fullName);
            descView = findViewById(R.id.valueDesc);
            priceView = findViewById(R.id.price);
            obtainButton = findViewById(R.id.obtainState);
            diamondCountView = findViewById(R.id.diamondCount);
            goldCountView = findViewById(R.id.goldCount);
            sendButton = findViewById(R.id.send);
            purchaseButton = findViewById(R.id.purchase);
            bottomContainer = findViewById(R.id.bottomContainer);

            sendButton.setOnClickListener(this);
            purchaseButton.setOnClickListener(this);
            obtainButton.setOnClickListener(this);

            loadAvatar(AppContext.getCurrentUser().getHeadimage());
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
            if (dress == null) {
                return;
            }

            // Send passes the dress as a Serializable under "key_dress" to MutualFollowFragment in
            // a SubPageActivity, then closes the dialog.
            if (v.getId() == R.id.send) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_dress", dress);
                SubPageActivity.startSubPageActivity(getContext(), MutualFollowFragment.class, bundle);
                getDialog().dismiss();
            } else if (v.getId() == R.id.purchase) {
                // Purchase only posts the dress on EVENT_PURCHASE_FRAME. Unlike the car dialog, it
                // is not tracked.
                LiveBus.getInstance().post2("EVENT_PURCHASE_FRAME", dress);
            } else if (v.getId() == R.id.obtainState) {
                EventTracker.track("M", "frame_obtain", dress.getName());
                // Type 5 skips the expiry check, so an expired type 5 frame still opens its link
                // or NobleSpecialPowerActivity. Expired frames of any other type only show the
                // toast.
                if (dress.isExpired() && dress.getType() != 5) {
                    ToastUtils.showShort("已过期");
                    return;
                }

                // How the frame is obtained depends on its type
                switch (dress.getType()) {
                    case 2:
                        if (!TextUtils.isEmpty(dress.getLink())) {
                            // Types 2 and default open the link with the user token appended, e.g.
                            // "L" and "T" give "L?token=T"; an empty or null link opens nothing.
                            String advertiseUrl = dress.getLink() + "?token=" + AppContext.getUserToken();
                            AdvertiseActivity.open(getContext(), advertiseUrl, "");
                        }
                        break;
                    case 4:
                        // Type 4 calls showFirstCharge without setting AppContext.isSpeaking,
                        // unlike the badge and car dialogs.
                        ComponentRouter.showFirstCharge();
                        break;
                    case 5:
                        if (!TextUtils.isEmpty(dress.getLink())) {
                            String advertiseUrl = dress.getLink() + "?token=" + AppContext.getUserToken();
                            AdvertiseActivity.open(getContext(), advertiseUrl, "");
                        } else {
                            NobleSpecialPowerActivity.open(getContext());
                        }
                        break;
                    case 1:
                        // Type 1 only shows a toast saying the frame is given to new users only.
                        ToastUtils.showShort("仅对新人发放");
                        break;
                    case 6:
                        // Type 6 opens the task screen through ComponentRouter.
                        ComponentRouter.openTaskActivity();
                        break;
                    default:
                        if (!TextUtils.isEmpty(dress.getLink())) {
                            AdvertiseActivity.open(getContext(), dress.getLink() + "?token=" + AppContext.getUserToken(), "");
                        }
                        break;
                }
            }

        }

        /**
         * Formats price and days, e.g. "30" and 7 give "30 钻石/ 7 天". getDay must return an integer
         * type for %d.
         */
        private final String priceFormat = "%s 钻石/ %d 天";

        private View bottomContainer;

        public void bind(DressBean dress) {
            LogUtil.debugWithTag("dddddddd", dress.toString());
            // Both balance strings must parse as longs, or NumberFormatException is thrown before
            // the dress is stored.
            diamondCountView.setText(UiUtils.formatCount(Long.parseLong(AppContext.getCurrentUser().getMoney())));
            goldCountView.setText(UiUtils.formatCount(Long.parseLong(AppContext.getCurrentUser().getTokencoin())));

            this.dress = dress;

            decorateNameView.setText(dress.getName());
            fullNameView.setText(dress.getDesc());
            descView.setText(dress.getExplain());
            obtainButton.setText(dress.getObtainState());
            bottomContainer.setVisibility(View.GONE);

            EventTracker.track("I7", "frame_click", dress.getId());

            // The frame media goes into the SVGA view with a 99 dp size converted to pixels and
            // the dress's frame ratio.
            SvgaLoader.loadMedia(getContext(), dress.getImg_url(), svgaImage, ConvertUtils.dp2px(99.0F), dress.getFrame_ratio());

            if (dress.getState() == 1) {
                obtainButton.setFillColor(R.color.color_d2d2d2);
                obtainButton.setEnabled(false);
            } else {
                obtainButton.setFillColor(R.color.fanqie_primary_color);
                obtainButton.setEnabled(true);
            }

            // Type 3 hides the obtain button and shows the price line and bottom bar, with the
            // purchase button reading "Renew" for state 1 and "Buy" otherwise. Any other type
            // restores the obtain button and hides both.
            if (dress.getType() == 3) {
                obtainButton.setVisibility(View.GONE);

                priceView.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);

                priceView.setText(String.format(priceFormat, dress.getPrice(), dress.getDay()));

                if (dress.getState() == 1) {
                    purchaseButton.setText("续费");
                } else {
                    purchaseButton.setText("购买");
                }

            } else {
                obtainButton.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
            }

            // The explain text shows only when the price string is exactly "0"; null or any other
            // value hides it.
            if (TextUtils.equals("0", dress.getPrice())) {
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
            }
        }

        /**
         * Holds the circular avatar once loaded. It stays null before the load completes and if
         * the load fails.
         */
        private Bitmap avatarBitmap;

        /**
         * Requests the avatar as a bitmap cropped to a circle at 200 by 200 pixels, with the
         * default head image as a placeholder while loading.
         */
        private void loadAvatar(String avatarUrl) {
            com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.circleCropTransform()
                    .override(200);

            Glide.with(getContext())
                    .asBitmap()
                    .load(avatarUrl)
                    .placeholder(R.mipmap.ic_comm_fanqie_default_head)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // Keeps the bitmap in avatarBitmap as well as showing it, so other
                            // code can reuse it after this callback.
                            avatarBitmap = resource;
                            avatarView.setImageBitmap(avatarBitmap);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);

                            // On failure the avatar view is hidden rather than left showing the
                            // placeholder.
                            avatarView.setVisibility(View.GONE);
                        }
                    });

        }

        private void loadFrame(String frameUrl) {
            Glide.with(getContext())
                    .asBitmap()
                    .load(frameUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            avatarView.setVisibility(View.GONE);
                            if (avatarBitmap == null) {
                                svgaImage.setImageBitmap(resource);
                            } else {
                                SvgaLoader.overlayCentered(avatarBitmap, resource, svgaImage);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            avatarView.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }
}
