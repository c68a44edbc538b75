/*
 * Shows one owned frame decoration in a dialog that slides up from the bottom, with balances, a
 * price or obtain button, and a preview of the decoration drawn around the user's avatar. Building
 * the dialog binds the views and starts an asynchronous Glide load of the current user's head
 * image. That load's result is kept in avatarBitmap, which loadDecorateImage reads later to choose
 * between showing the decoration alone or overlaid on the avatar. setData stores the bean that
 * onClick needs; until it runs, every tap is ignored. The send, purchase and obtain paths match
 * the car dialog, except purchase posts "EVENT_PURCHASE_FRAME" and there is no preview button.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGAImageView;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.data.model.MineDressBean;
import com.normemex.voice.user.ui.activity.NobleSpecialPowerActivity;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.mine.fragment.MutualFollowFragment;
import com.normemex.voice.user.widget.BgCornerTextView;

public class MineDressDialogs {

    public static final class DressDialog extends DialogHelper.DialogBuilder<DressDialog> implements View.OnClickListener {
        private ImageView avatar;
        private SVGAImageView decorateImage;
        private TextView decorateName;
        private TextView fullName;
        private TextView price;
        private BgCornerTextView obtainState;
        private TextView diamondCount;
        private TextView goldCount;
        private TextView sendButton, purchaseButton;
        private View bottomContainer;
        private TextView dateState;
        private TextView stateDesc;

        /**
         * Set only by a successful avatar load; it stays null while the load is pending or after
         * it fails.
         */
        private Bitmap avatarBitmap;
        private MineDressBean mineDress;
        /**
         * Two %s slots for price and day, e.g. "100" and "30" give "100 钻石/ 30 天".
         */
        private final String priceFormat = "%s 钻石/ %s 天";
        /**
         * %d takes an integer day count, e.g. 7 gives "有效期7天"; a non-integer argument would make
         * String.format throw.
         */
        private final String validDaysFormat = "有效期%d天";

        /**
         * The layout is set before findViews, because the lookups and the avatar load need the
         * inflated dialog_mine_dress views.
         */
        public DressDialog(@NonNull final FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_mine_dress);
        setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
        setGravity(Gravity.BOTTOM);

        findViews();
    }

    @Override
        public BaseDialog create() {
            return super.create();
        }

    @Override
    public BaseDialog getDialog() {
        return super.getDialog();
    }

    private void findViews() {
        avatar = findViewById(R.id.avatar);
        decorateImage = findViewById(R.id.decorateImg);
        decorateName = findViewById(R.id.decorateName);
        fullName = findViewById(R.id.fullName);
            price = findViewById(R.id.price);
            obtainState = findViewById(R.id.obtainState);

            diamondCount = findViewById(R.id.diamondCount);
        goldCount = findViewById(R.id.goldCount);
        sendButton = findViewById(R.id.send);
        purchaseButton = findViewById(R.id.purchase);
        bottomContainer = findViewById(R.id.bottomContainer);
        dateState = findViewById(R.id.dateState);
            stateDesc = findViewById(R.id.stateDesc);

        sendButton.setOnClickListener(this);
            purchaseButton.setOnClickListener(this);
            obtainState.setOnClickListener(this);

            // Runs during construction, so the avatar may arrive before or after setData; the
            // Glide callbacks below update the view whenever it lands.
            loadAvatar(AppContext.getCurrentUser().getHeadimage());
    }

    @Override
        public void onClick(final View v) {
        // Taps before setData are ignored, because every branch reads the stored bean.
        if (mineDress == null)
                return;

        // Only the stock type and id are passed under "key_dress" to the follow list page, and the
        // dialog then closes.
        if (v.getId() == R.id.send) {
            Bundle bundle = new Bundle();
            DressBean bean = new DressBean();
            bean.setStock_type(mineDress.getStock_type());
            bean.setId(mineDress.getId());
            bundle.putSerializable("key_dress", bean);
            SubPageActivity.startSubPageActivity(getContext(), MutualFollowFragment.class, bundle);
            getDialog().dismiss();
        } else if (v.getId() == R.id.purchase) {
            LiveBus.getInstance().post("EVENT_PURCHASE_FRAME", mineDress);
        } else if (v.getId() == R.id.obtainState) {
            // Type 5 with no link opens the privilege page; otherwise the link plus "?token=" and
            // the user token opens in AdvertiseActivity.
            if (mineDress.getType() == 5) {
                if (TextUtils.isEmpty(mineDress.getLink())) {
                    NobleSpecialPowerActivity.open(getContext());
                } else {
                    String url = mineDress.getLink() + "?token=" + AppContext.getUserToken();
                    AdvertiseActivity.open(getContext(), url, "");
                }
            } else {
                String url = mineDress.getLink() + "?token=" + AppContext.getUserToken();
                AdvertiseActivity.open(getContext(), url, "");
            }
        }
    }

        public void setData(MineDressBean dress) {
            LogUtil.debugWithTag("dddddddd", dress.toString());
            // A non-numeric or null balance string makes Long.parseLong throw before the bean is
            // stored, so clicks stay disabled.
            diamondCount.setText(UiUtils.formatCount(Long.parseLong(AppContext.getCurrentUser().getMoney())));
            goldCount.setText(UiUtils.formatCount(Long.parseLong(AppContext.getCurrentUser().getTokencoin())));
            this.mineDress = dress;
            decorateName.setText(dress.getName());
            fullName.setText(dress.getDesc());
            // The decoration is rendered into the SVGA view at 104dp, converted to pixels, using
            // the bean's frame ratio.
            SvgaLoader.loadMedia(getContext(), dress.getImg_url(), decorateImage, ConvertUtils.dp2px(104.f), dress.getFrame_ratio());
            obtainState.setVisibility(View.GONE);

            // State 1 hides the date label and states 2 and 3 set its text; nothing here makes a
            // hidden view visible again.
            if (dress.getState() == 1) {
                dateState.setVisibility(View.GONE);
            } else if (dress.getState() == 2) {
                dateState.setText("已过期");
            } else if (dress.getState() == 3) {
                dateState.setText("永久");
                stateDesc.setVisibility(View.GONE);
            }

            stateDesc.setText(dress.getState_name());
            // Type 3 shows the price and the buy/send bar; every other type shows only the obtain
            // button, labelled by the type-5 test below.
            if (dress.getType() == 3) {
                obtainState.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                price.setVisibility(View.VISIBLE);
                price.setText(String.format(priceFormat, dress.getPrice(), dress.getDay()));
            } else {
                obtainState.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.GONE);
                price.setVisibility(View.GONE);
            }
            if (dress.getType() == 5) {
                obtainState.setText("贵族特权");
            } else {
                obtainState.setText("查看活动");
            }
        }

        private void loadAvatar(String url) {
            // Circle-crops the image and requests it at 200 by 200 pixels; the placeholder head
            // shows until the load finishes.
            RequestOptions options = RequestOptions.circleCropTransform().override(200);
            Glide.with(getContext()).asBitmap().load(url)
                    .placeholder(R.mipmap.ic_comm_fanqie_default_head)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            // Kept in the field so a later decoration load can draw the decoration
                            // over it.
                            avatarBitmap = resource;
                            avatar.setImageBitmap(avatarBitmap);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // On failure the avatar view is hidden and avatarBitmap stays null, so
                            // the decoration is later shown without it.
                            avatar.setVisibility(View.GONE);
                        }
                    });
        }

        // Shows the decoration image, combined with the avatar once that has been loaded
        private void loadDecorateImage(String url) {
            // Loads the decoration as a bitmap with no placeholder or transform.
            Glide.with(getContext()).asBitmap().load(url)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            final Bitmap decorateBitmap = resource;

                            // The avatar view is hidden in both branches, because the decoration
                            // view then holds either the decoration alone or the combined image.
                            avatar.setVisibility(View.GONE);
                            if (avatarBitmap == null) {
                                decorateImage.setImageBitmap(decorateBitmap);
                            } else {
                                // Both bitmaps and the target view go to
                                // SvgaLoader.overlayCentered, which draws the combination into
                                // decorateImage.
                                SvgaLoader.overlayCentered(avatarBitmap, decorateBitmap, decorateImage);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // If the decoration fails, the separate avatar view is shown again so
                            // the head image stays visible.
                            avatar.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

}
