/*
 * Builds a bottom-anchored dialog for one car (a DressBean) with four tappable controls: preview,
 * send, purchase and obtain. The constructor inflates the layout and caches the views. bind fills
 * them from the dress and from the current user's diamond and gold balances, and stores the dress
 * that onClick needs, so taps before bind do nothing. Type 3 dresses get a price line and a bottom
 * purchase bar in place of the obtain button. Preview and purchase are posted as LiveBus events
 * carrying the dress, send opens MutualFollowFragment with the dress, and obtain branches on the
 * dress type.
 */
package com.normemex.voice.user.ui.mine.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.ui.activity.NobleSpecialPowerActivity;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.mine.fragment.MutualFollowFragment;
import com.normemex.voice.user.widget.BgCornerTextView;

public class CarDialogs {

    public final static class CarDialog extends DialogHelper.DialogBuilder<CarDialog> implements View.OnClickListener {
        private ImageView carImage;

        private TextView decorateNameView, fullNameView, descView, priceView;
        private BgCornerTextView obtainButton;
        private TextView diamondCountView, goldCountView, sendButton, purchaseButton;
        private DressBean dress;

        public CarDialog(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_car);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);

            initViews();
        }


        /**
         * Also caches bottomContainer, a field declared further down. Preview, send, purchase and
         * obtain all share this class's onClick.
         */
        private void initViews() {
            carImage = findViewById(R.id.carImg);
            decorateNameView = findViewById(R.id.decorateName);
            fullNameView = findViewById(R.id.fullName);
            descView = findViewById(R.id.valueDesc);
            priceView = findViewById(R.id.price);
            obtainButton = findViewById(R.id.obtainState);
            diamondCountView = findViewById(R.id.diamondCount);
            goldCountView = findViewById(R.id.goldCount);
            sendButton = findViewById(R.id.send);
            purchaseButton = findViewById(R.id.purchase);
            findViewById(R.id.preview).setOnClickListener(this);
            bottomContainer = findViewById(R.id.bottomContainer);

            sendButton.setOnClickListener(this);
            purchaseButton.setOnClickListener(this);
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
            if (dress == null) {
                return;
            }

            // Rapid repeat taps on preview are dropped via ClickUtils.isFastClick before the dress
            // is posted on EVENT_PREVIEW_CAR.
            if (v.getId() == R.id.preview) {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }

                LiveBus.getInstance().post2("EVENT_PREVIEW_CAR", dress);
            } else if (v.getId() == R.id.send) {
                // The dress travels as a Serializable under "key_dress" to MutualFollowFragment,
                // opened in a SubPageActivity, and then this dialog is dismissed.
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_dress", dress);
                SubPageActivity.startSubPageActivity(getContext(), MutualFollowFragment.class, bundle);
                getDialog().dismiss();
            } else if (v.getId() == R.id.purchase) {
                // Purchase is tracked under the same event name as the obtain button, and the
                // dialog stays open.
                LiveBus.getInstance().post2("EVENT_PURCHASE_CAR", dress);
                EventTracker.track("I22", "car_obtain", dress.getName());
            } else if (v.getId() == R.id.obtainState) {
                EventTracker.track("I22", "car_obtain", dress.getName());
                // Returning here skips the dismiss at the end, so an expired car leaves the dialog
                // open with only the toast.
                if (dress.isExpired()) {
                    ToastUtils.showShort("已过期");
                    return;
                }
                // How the car is obtained depends on its type
                switch (dress.getType()) {
                    // Types 1 and 3 open nothing, but they still reach the dismiss below; bind
                    // hides this button for type 3 anyway.
                    case 1:
                        break;
                    // Type 2 and the default branch open the link with "?token=" and the user
                    // token appended; an empty or null link opens nothing.
                    case 2:
                        if (!TextUtils.isEmpty(dress.getLink())) {
                            AdvertiseActivity.open(getContext(), dress.getLink() + "?token=" + AppContext.getUserToken(), "");
                        }
                        break;
                    case 3:
                        break;
                    case 4:
                        // Type 4 calls ComponentRouter.showFirstCharge and sets the shared
                        // AppContext.isSpeaking flag.
                        ComponentRouter.showFirstCharge();
                        AppContext.isSpeaking = true;
                        break;
                    // Type 5 prefers the dress link and falls back to NobleSpecialPowerActivity
                    // when the link is empty or null.
                    case 5: {
                        if (!TextUtils.isEmpty(dress.getLink())) {
                            String advertiseUrl = dress.getLink() + "?token=" + AppContext.getUserToken();
                            AdvertiseActivity.open(getContext(), advertiseUrl, "");
                        } else {
                            NobleSpecialPowerActivity.open(getContext());
                        }
                    }
                    break;
                    default: {
                        String url = dress.getLink();
                        if (!TextUtils.isEmpty(url)) {
                            AdvertiseActivity.open(getContext(), url + "?token=" + AppContext.getUserToken(), "");
                        }
                    }
                    break;
                }
                // Every non-expired obtain tap closes the dialog, whatever the type.
                getDialog().dismiss();
            }

        }

        /**
         * For example, price "30" and 7 days give "30 钻石/ 7 天" (diamonds / days). getDay must
         * return an integer type for %d, or String.format throws.
         */
        private final String priceFormat = "%s 钻石/ %d 天";

        private View bottomContainer;

        /**
         * dress must not be null, since toString is called on it first.
         */
        public void bind(DressBean dress) {
            LogUtil.debugWithTag("dddddddd", dress.toString());
            // Long.parseLong requires the user's money and tokencoin strings to be plain integers.
            // A null or non-numeric value throws NumberFormatException before the dress is stored.
            diamondCountView.setText(UiUtils.formatCount(Long.parseLong(AppContext.getCurrentUser().getMoney())));
            goldCountView.setText(UiUtils.formatCount(Long.parseLong(AppContext.getCurrentUser().getTokencoin())));

            this.dress = dress;

            decorateNameView.setText(dress.getName());
            fullNameView.setText(dress.getDesc());
            descView.setText(dress.getExplain());
            obtainButton.setText(dress.getObtainState());
            // The bottom bar is hidden first and shown again below only for type 3.
            bottomContainer.setVisibility(View.GONE);

            ImageLoader.getInstance().load(getContext(), dress.getImg_url(), carImage);

            EventTracker.track("I9", "car_click", dress.getId());

            if (dress.getState() == 1) {
                obtainButton.setFillColor(R.color.color_d2d2d2);
                obtainButton.setEnabled(false);
            } else {
                obtainButton.setFillColor(R.color.fanqie_primary_color);
                obtainButton.setEnabled(true);
            }

            // Type 3 swaps the obtain button for the price line and bottom bar. The purchase
            // button reads "Renew" for state 1 and "Buy" for any other state.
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

            // The explain text shows only when the price string is exactly "0". A null price, or a
            // value such as "0.0", hides it.
            if (TextUtils.equals("0", dress.getPrice())) {
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
            }

        }

    }
}
