// Stand-in for TUIKit 4.x MessageListAdapter: the chat rows (position 0 is an empty header, message
// i sits at position i + 1). Text, voice and image rows are drawn here; custom rows by the
// layout's IOnCustomMessageDrawListener.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMSoundElem;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps header position 0 and message i at position i + 1, as TUIKit does. Every message row uses
 * one holder here, whereas TUIKit has a separate holder for each message type.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageBaseHolder> {
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_MESSAGE = 0;

    private final MessageLayout layout;
    private final List<MessageInfo> data = new ArrayList<>();

    public MessageListAdapter(MessageLayout layout) {
        this.layout = layout;
    }

    public MessageLayout getLayout() {
        return layout;
    }

    public MessageInfo getItem(int position) {
        return position < 1 || position > data.size() ? null : data.get(position - 1);
    }

    void setMessages(List<MessageInfo> messages) {
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    void add(MessageInfo info) {
        data.add(info);
        notifyItemInserted(data.size());
    }

    void update(MessageInfo info) {
        int i = data.indexOf(info);
        if (i >= 0) {
            notifyItemChanged(i + 1);
        }
    }

    void remove(MessageInfo info) {
        int i = data.indexOf(info);
        if (i >= 0) {
            data.remove(i);
            notifyItemRemoved(i + 1);
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_MESSAGE;
    }

    @Override
    public MessageBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageBaseHolder holder;
        if (viewType == TYPE_HEADER) {
            View header = new View(parent.getContext());
            // The header row has zero height and shows nothing; TUIKit's header row shows a
            // loading indicator for earlier messages.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            holder = new MessageBaseHolder(header) {
                @Override
                public void layoutViews(MessageInfo msg, int position) {
                }
            };
        } else {
            holder = new DefaultHolder(new LinearLayout(parent.getContext()));
        }
        holder.mAdapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageBaseHolder holder, int position) {
        if (position > 0) {
            holder.layoutViews(getItem(position), position);
        }
    }

    /** Rows for text, voice, image and custom messages. */
    static class DefaultHolder extends MessageContentHolder implements ICustomMessageViewGroup {
        DefaultHolder(View itemView) {
            super(itemView);
        }

        @Override
        public int getVariableLayout() {
            return 0;
        }

        @Override
        public void initVariableViews() {
        }

        @Override
        public void addMessageContentView(View view) {
            msgContentFrame.addView(view);
        }

        @Override
        public void layoutVariableViews(final MessageInfo msg, int position) {
            msgContentFrame.removeAllViews();
            MessageLayout layout = mAdapter.getLayout();
            if (msg.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM) {
                if (layout.getOnCustomMessageDrawListener() != null) {
                    layout.getOnCustomMessageDrawListener().onDraw(this, msg);
                }
                return;
            }
            TextView text = new TextView(itemView.getContext());
            int pad = ScreenUtil.getPxByDp(10);
            text.setPadding(pad, pad, pad, pad);
            if (properties.getChatContextFontSize() != 0) {
                text.setTextSize(properties.getChatContextFontSize());
            }
            int color = msg.isSelf() ? properties.getRightChatContentFontColor() : properties.getLeftChatContentFontColor();
            if (color != 0) {
                text.setTextColor(color);
            }
            if (!msg.isSelf()) {
                int nobleBubble = new NobleChatBubbleHelper().getChatBubbleLeftBg(properties.getChatUserNobleId());
                if (nobleBubble != -1) {
                    msgContentFrame.setBackgroundResource(nobleBubble);
                    if (properties.getNobleChatMessageColor() != 0) {
                        text.setTextColor(properties.getNobleChatMessageColor());
                    }
                }
            }
            if (msg.getMsgType() == MessageInfo.MSG_TYPE_AUDIO) {
                TIMSoundElem sound = (TIMSoundElem) msg.getElement();
                text.setText(sound.getDuration() + "″");
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AudioPlayer.getInstance().isPlaying()) {
                            AudioPlayer.getInstance().stopPlay();
                        } else {
                            AudioPlayer.getInstance().startPlay(msg.getDataPath(), null);
                        }
                    }
                });
            } else {
                // Image and any other non-audio, non-custom message show their extra value as
                // plain text in this stub, whereas TUIKit's image rows draw the picture.
                text.setText(msg.getExtra());
            }
            msgContentFrame.addView(text);
        }
    }
}
