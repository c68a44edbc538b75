/*
 * Handles the two buttons of a confirm dialog: confirm opens recharge, and cancel opens the
 * transfer screen with the user's token coin balance.
 */
package com.normemex.voice.liveroom.ui.gift;

import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.links.ComponentRouter;

/**
 * 钻石不够时的提示：确定去充值，取消（转钻）把收益转成钻石
 */
public class GoChargeListener implements ConfirmDialogs.ConfirmListener {

    @Override
    public void onConfirm(BaseDialog dialog) {
        ComponentRouter.startRecharge(0L);
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        UserEntity user = AppContext.getCurrentUser();
        long coin = 0;
        try {
            // A missing current user and a null or non-numeric balance all fall back to 0, e.g.
            // "120" passes 120 while "abc" passes 0.
            coin = user == null ? 0 : Long.parseLong(user.getTokencoin());
        } catch (NumberFormatException e) {
            coin = 0;
        }
        ComponentRouter.startTransGold(coin);
    }
}
