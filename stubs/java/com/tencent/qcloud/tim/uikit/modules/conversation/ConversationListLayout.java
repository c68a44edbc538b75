// Stand-in for TUIKit 4.x ConversationListLayout: the conversation list (title, last message, time,
// unread count per row) with its text-size and unread-dot settings; a tap on a row goes to the
// OnItemClickListener.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversationListLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    private final List<ConversationInfo> rows = new ArrayList<>();
    private int topTextSize = 16;
    private int bottomTextSize = 12;
    private int dateTextSize = 10;
    private boolean unreadDotDisabled;
    private int avatarRadius;
    private OnItemClickListener itemClickListener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                for (int i = 0; i < 3; i++) {
                    row.addView(new TextView(parent.getContext()));
                }
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, int position) {
                final ConversationInfo info = rows.get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, holder.getAdapterPosition(), info);
                        }
                    }
                });
                LinearLayout row = (LinearLayout) holder.itemView;
                TextView top = (TextView) row.getChildAt(0);
                TextView bottom = (TextView) row.getChildAt(1);
                TextView date = (TextView) row.getChildAt(2);
                // The unread count is shown as a "  (n)" suffix on the title text, and
                // disableItemUnreadDot only drops that suffix; TUIKit draws the count as a
                // separate badge on the row.
                String unread = unreadDotDisabled || info.getUnRead() == 0 ? "" : "  (" + info.getUnRead() + ")";
                top.setText(info.getTitle() + unread);
                top.setTextSize(topTextSize);
                bottom.setText(info.getLastMessage().getExtra());
                bottom.setTextSize(bottomTextSize);
                date.setText(DateTimeUtil.getTimeFormatText(new Date(info.getLastMessage().getMsgTime() * 1000)));
                date.setTextSize(dateTextSize);
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
    }

    public void setConversations(List<ConversationInfo> list) {
        rows.clear();
        rows.addAll(list);
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemTopTextSize(int size) {
        topTextSize = size;
    }

    public void setItemBottomTextSize(int size) {
        bottomTextSize = size;
    }

    public void setItemDateTextSize(int size) {
        dateTextSize = size;
    }

    public void disableItemUnreadDot(boolean disable) {
        unreadDotDisabled = disable;
    }

    /**
     * The radius is only stored, since these rows have no avatar view; TUIKit's list uses it to
     * round each row's avatar.
     */
    public void setItemAvatarRadius(int radius) {
        avatarRadius = radius;
    }
}
