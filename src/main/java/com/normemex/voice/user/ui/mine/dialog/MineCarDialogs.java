/*
 * Shows one owned car decoration in a dialog that slides up from the bottom, together with the
 * user's diamond and gold balances, and turns taps into navigation or LiveBus events. The
 * constructor inflates the layout and binds every view once. setData then fills them and stores
 * the bean that onClick reads, so taps do nothing until setData has run. Depending on the bean's
 * type, the dialog shows either a price with send/purchase buttons or a single obtain button, and
 * the obtain button's label and target follow the same type test.
 */
package com.normemex.voice.user.ui.mine.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.data.model.MineDressBean;
import com.normemex.voice.user.ui.activity.NobleSpecialPowerActivity;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.mine.fragment.MutualFollowFragment;
import com.normemex.voice.user.widget.BgCornerTextView;

public class MineCarDialogs {

    public static final class CarDialog extends DialogHelper.DialogBuilder<CarDialog> implements View.OnClickListener {
        private ImageView carImage;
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

        private MineDressBean mineDress;
        /**
         * Two %s slots filled with the price and then the day count, e.g. price "100" and day "30"
         * give "100 钻石/ 30 天".
         */
        private final String priceFormat = "%s 钻石/ %s 天";

    /**
     * The content view must be set before findViews, because the lookups search the inflated
     * dialog_mine_car layout.
     */
    public CarDialog(@NonNull final FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_mine_car);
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
        carImage = findViewById(R.id.carImg);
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


        // The preview view is not kept in a field; only its listener is needed.
        findViewById(R.id.preview).setOnClickListener(this);
        sendButton.setOnClickListener(this);
            purchaseButton.setOnClickListener(this);
            obtainState.setOnClickListener(this);

    }

    @Override
        public void onClick(final View v) {
        // A tap before setData, or while the stored bean is still null, is ignored for every
        // button.
        if (mineDress == null)
                return;

        if (v.getId() == R.id.preview) {
            // Only preview is throttled, so a double tap cannot post the preview event twice; the
            // other buttons have no such check.
            if (ClickUtils.isFastClick(v))
                return;
            LiveBus.getInstance().post("EVENT_PREVIEW_MY_CAR", mineDress);
        } else if (v.getId() == R.id.send) {
            // The bean handed on carries only the stock type and id, under "key_dress", to
            // MutualFollowFragment in a sub page, and the dialog is dismissed after the page
            // starts.
            Bundle bundle = new Bundle();
            DressBean bean = new DressBean();
            bean.setStock_type(mineDress.getStock_type());
            bean.setId(mineDress.getId());
            bundle.putSerializable("key_dress", bean);
            SubPageActivity.startSubPageActivity(getContext(), MutualFollowFragment.class, bundle);
            getDialog().dismiss();
        } else if (v.getId() == R.id.purchase) {
            // Purchase only posts the bean on LiveBus and leaves the dialog open; whoever observes
            // "EVENT_PURCHASE_CAR" does the work.
            LiveBus.getInstance().post("EVENT_PURCHASE_CAR", mineDress);
        } else if (v.getId() == R.id.obtainState) {
            // Type 5 with an empty link opens NobleSpecialPowerActivity; in every other case the
            // link plus "?token=" and the user token is opened in AdvertiseActivity with an empty
            // title.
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
            // Both balances are strings parsed with Long.parseLong, so a non-numeric or null value
            // throws NumberFormatException and leaves the rest of setData undone.
            diamondCount.setText(UiUtils.formatCount(Long.parseLong(AppContext.getCurrentUser().getMoney())));
            goldCount.setText(UiUtils.formatCount(Long.parseLong(AppContext.getCurrentUser().getTokencoin())));
            this.mineDress = dress;
            decorateName.setText(dress.getName());
            fullName.setText(dress.getDesc());
            obtainState.setVisibility(View.GONE);
            ImageLoader.getInstance().load(getContext(), dress.getImg_url(), carImage);

            // State 1 hides the date label, states 2 and 3 set its text, and other values leave it
            // unchanged; no branch makes a hidden view visible again.
            if (dress.getState() == 1) {
                dateState.setVisibility(View.GONE);
            } else if (dress.getState() == 2) {
                dateState.setText("已过期");
            } else if (dress.getState() == 3) {
                dateState.setText("永久");
                stateDesc.setVisibility(View.GONE);
            }

            // The description text is set even for state 3, where the view has just been hidden.
            stateDesc.setText(dress.getState_name());
            // Type 3 shows the price and the send/purchase bar and hides the obtain button; every
            // other type does the reverse.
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
            // The label follows the same type-5 test that onClick uses to pick the obtain target.
            if (dress.getType() == 5) {
                obtainState.setText("贵族特权");
            } else {
                obtainState.setText("查看活动");
            }
        }

    }


}
