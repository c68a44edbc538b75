/*
 * The fragment builds its views in initView, subscribes in dataObserver to its ViewModel's
 * noticeKey and to two bus keys, and refreshes both the lists and the notice count in onResume.
 * loadConversations starts two independent loads through ConversationManagerKit. The normal list
 * fills conversationLayout and toggles the empty view, and the like-me list only sets a count
 * badge. The view fields are cleared in onDestroyView, and each asynchronous callback checks them
 * first because results can arrive after the view is gone.
 */
package com.normemex.voice.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.data.UiEventKeys;
import com.normemex.voice.msg.data.model.UnreadLatestNotice;
import com.normemex.voice.msg.third.txim.uihelper.ConversationStyleHelper;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

/**
 * The "消息" page: the notice entry (unread count, newest notice), the "like me" entry and the IM
 * conversation list. A tap on a conversation opens the chat. The list reloads on every resume,
 * when new messages arrive and when the page is shown again (not on unread-count events: loading
 * the list itself recounts the unread messages).
 */
public class MessageCenterFragment extends AbsLifecycleFragment<MessageCenterViewModel> implements View.OnClickListener {

    /**
     * These view references live only between initView and onDestroyView.
     */
    private ConversationLayout conversationLayout;
    private View emptyView;
    private TextView noticeContent;
    private TextView noticeUnread;
    private TextView likeMeCount;

    @Override
    public int getLayoutResId() {
        return R.layout.msg_fragment_center;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getViewById(R.id.ll_msg_center_notice).setOnClickListener(this);
        getViewById(R.id.ll_msg_center_like_me).setOnClickListener(this);
        noticeContent = getViewById(R.id.tv_msg_center_notice_content);
        noticeUnread = getViewById(R.id.tv_msg_center_notice_unread);
        likeMeCount = getViewById(R.id.tv_msg_center_like_me_count);

        emptyView = getViewById(R.id.ll_no_data);
        ImageView hintImage = getViewById(R.id.iv_hiht_bg);
        TextView hintText = getViewById(R.id.tv_hiht);
        hintImage.setImageResource(R.mipmap.icon_im_no_data);
        hintText.setText(R.string.tips_no_im_msg);

        conversationLayout = getViewById(R.id.conversation_layout);
        ConversationStyleHelper.applyStyle(conversationLayout);
        // A tap turns the tapped ConversationInfo into a chat page through openChat.
        conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                openChat(conversationInfo);
            }
        });
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // noticeKey is unique to this fragment's ViewModel, so only its own count requests arrive
        // here. The observer is bound to the fragment's lifecycle.
        LiveBus.getInstance().getEvent(mViewModel.noticeKey, UnreadLatestNotice.class).observe(this, new Observer<UnreadLatestNotice>() {
            @Override
            public void onChanged(UnreadLatestNotice notice) {
                showNotice(notice);
            }
        });
        // One observer serves both keys and ignores the payload; any event triggers a full reload.
        Observer<Object> reload = new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                loadConversations();
            }
        };
        LiveBus.getInstance().getEvent(UiEventKeys.MESSAGE_COUNT, Object.class).observe(this, reload);
        LiveBus.getInstance().getEvent(LiveBusKeys.MESSAGE_PAGE_VISIBLE, Object.class).observe(this, reload);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
        // The result arrives asynchronously through the noticeKey observer and reaches showNotice.
        // If the request fails, nothing is posted and the old text stays.
        mViewModel.loadNoticeCount();
    }

    private void loadConversations() {
        // Returns when called before initView or after onDestroyView.
        if (conversationLayout == null) {
            return;
        }
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                // An unchecked cast that assumes the kit delivers a List<ConversationInfo>.
                List<ConversationInfo> list = (List<ConversationInfo>) data;
                // Checked again because the callback can run after onDestroyView has cleared the
                // fields.
                if (conversationLayout == null) {
                    return;
                }
                conversationLayout.getConversationList().setConversations(list);
                // The empty hint shows only for an empty list. On error nothing changes and the
                // previous list stays.
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        }, ConversationManagerKit.FLAG_NORMAL);
        // The like-me conversations only set the badge: 3 conversations show "3", and none hides
        // it.
        ConversationManagerKit.getInstance().loadNewConversation(new ConversationManagerKit.UpdateConversion() {
            @Override
            public void updateMessage(List<ConversationInfo> list) {
                if (likeMeCount == null) {
                    return;
                }
                likeMeCount.setText(String.valueOf(list.size()));
                likeMeCount.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }, ConversationManagerKit.FLAG_LIKE_ME);
    }

    private void showNotice(UnreadLatestNotice notice) {
        // A null notice is ignored. noticeUnread stands in for all notice views, since
        // onDestroyView clears them together.
        if (notice == null || noticeUnread == null) {
            return;
        }
        // A null or empty notice text shows as a blank line.
        noticeContent.setText(TextUtils.isEmpty(notice.notice) ? "" : notice.notice);
        // Example: num 5 is formatted with msg_center_unread and shown, while num 0 hides the
        // badge.
        noticeUnread.setText(getString(R.string.msg_center_unread, notice.num));
        noticeUnread.setVisibility(notice.num > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_msg_center_notice) {
            startActivity(new Intent(getActivity(), NoticeListActivity.class));
        } else if (v.getId() == R.id.ll_msg_center_like_me) {
            SubPageActivity.startSubPageActivity(getActivity(), LikeMeListFragment.class, new Bundle());
        }
    }

    private void openChat(ConversationInfo conversationInfo) {
        Bundle bundle = new Bundle();
        ChatInfo chatInfo = new ChatInfo();
        // System conversations open as System chats; all other types open as C2C.
        chatInfo.setType(conversationInfo.getType() == ConversationInfo.TYPE_SYSTEM ? TIMConversationType.System : TIMConversationType.C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        // Stored under the key "chatInfo"; the receiving page must read the same key.
        bundle.putSerializable("chatInfo", chatInfo);
        SubPageActivity.startSubPageActivity(getActivity(), ImChatFragment.class, bundle);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons for this page's light background.
        ImmersionBar.with(this, true).statusBarDarkFont(true).init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so that late loader callbacks see null and return early.
        conversationLayout = null;
        emptyView = null;
        noticeContent = null;
        noticeUnread = null;
        likeMeCount = null;
    }
}
