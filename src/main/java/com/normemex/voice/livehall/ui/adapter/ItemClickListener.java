package com.normemex.voice.livehall.ui.adapter;

import android.view.View;

import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.livehall.data.model.RoomOnLineEntity;

/**
 * A click on an online user's row: opens that user's page.
 */
public class ItemClickListener implements View.OnClickListener {

    private final RoomOnLineEntity user;

    public ItemClickListener(RoomOnLineEntity user) {
        this.user = user;
    }

    /**
     * Each click opens the user page for the uid the entity holds at that moment.
     */
    @Override
    public void onClick(View v) {
        ComponentRouter.openUserDynamic(user.getUid());
    }
}
