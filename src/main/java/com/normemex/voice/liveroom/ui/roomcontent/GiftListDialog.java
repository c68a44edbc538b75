/*
 * Builds a bottom-sliding dialog that lists gift chat messages and reacts when one is tapped. A
 * caller stores the list with setMessages and then calls refresh, which hands it to the adapter;
 * nothing is shown before refresh. Tapping a message with id 8 fills a reused profile dialog with
 * its receiver and sender. A message with id 131 posts a cross-process LiveBus event about its
 * sender instead. Both close the gift list.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.chat.ChatClickDialogs;
import com.normemex.voice.liveroom.ui.chat.RoomChatRecyclerAdapter;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.GiftListAdapter;

import java.util.List;

public class GiftListDialog extends DialogFragment {

    public  static final class Builder extends DialogHelper.DialogBuilder<Builder> {

        private RecyclerView recyclerView;
        private GiftListAdapter adapter;
        List<ChatMsgEntity> messages;
        /**
         * Created on the first id-8 tap and reused afterwards, so later taps only refill and
         * re-show it.
         */
        private ChatClickDialogs.DoubleClickDialog profileDialog;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_gift_list);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            // 80 is the value of Gravity.BOTTOM, matching the bottom animation style.
            setGravity(80);
            initViews();
        }

        private void initViews() {
            recyclerView = (RecyclerView) findViewById(R.id.rv_list);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setStackFromEnd(true);
            // Reverse layout puts adapter position 0 at the bottom, with later items above it.
            layoutManager.setReverseLayout(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this.getContext())
                    .color(getResources().getColor(R.color.room_color_F1F1F1)).build());
            adapter = new GiftListAdapter();
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Builder.this is needed because the listener's own adapter parameter hides
                    // the field.
                    ChatMsgEntity data = Builder.this.adapter.getItem(position);

                    // Ids other than 8 and 131 do nothing and leave the dialog open.
                    switch (data.msghead.getMsgid()) {
                        case 8:
                            GiftMsgBodyEntity body = (GiftMsgBodyEntity) data.msgbody;
                            // Both branches set the parties before showing; the first show goes
                            // through the builder, while later ones re-show the dialog it already
                            // built.
                            if (profileDialog == null) {
                                profileDialog = new ChatClickDialogs.DoubleClickDialog(getActivity());
                                notifyGiftParties(body);
                                profileDialog.show();
                            } else {
                                notifyGiftParties(body);
                                profileDialog.getDialog().show();
                            }
                                // 隐藏礼物列表对话框
                            getDialog().dismiss();
                            break;

                        case 131:
                            GiftMsgMoreBodyEntity gmb = (GiftMsgMoreBodyEntity) data.msgbody;

                            // A stealth value of 1 posts only a flag, so the sender's uid is not
                            // sent for hidden users.
                            if (gmb.getSender().getStealth() == 1) {
                                // 隐身人
                                LiveBus.getInstance().postAcrossProcess(EventKeys.uiEventKey54, true);
                            } else {
                                LiveBus.getInstance()
                                        .postAcrossProcess(EventKeys.uiEventKey53, gmb.getSender().getUid());
                            }
                            getDialog().dismiss();
                            break;

                    }
                }
            });
        }

        private void notifyGiftParties(GiftMsgBodyEntity body) {
            // Both calls take the receiver first and the sender second.
            profileDialog.setTopValues(body.getGetter().getUid(), body.getSender().getUid());
            profileDialog.setTexts(formatNickname(body.getGetter().getNickname()),
                    formatNickname(body.getSender().getNickname()));
        }

        /**
         * Without a current user the nickname is returned as is; otherwise it passes through
         * nameIfValid together with the current user's own nickname.
         */
        private String formatNickname(String nickname) {
            return AppContext.currentUser != null
                    ? RoomChatRecyclerAdapter.nameIfValid(nickname, AppContext.currentUser.getNickname())
                    : nickname;
        }


        /**
         * Only stores the reference; refresh must be called to display it.
         */
        public Builder setMessages(List<ChatMsgEntity> messages) {
            this.messages = messages;
            return this;
        }

        public Builder refresh() {
            adapter.setNewData(messages);
            return this;
        }

    }


}
