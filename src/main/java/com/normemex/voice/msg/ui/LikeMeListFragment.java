/*
 * Lists the conversations that the instant-messaging kit loads for the like-me page. Each load
 * turns the last message of every conversation into a LikeMeEntity row and keeps a parallel list
 * of the matching conversations, so a row position maps straight to its conversation. Loading runs
 * on each resume once the views exist, and again after an ignore. Tapping a row or its chat button
 * opens ImChatFragment in a sub-page activity, while the ignore button hands the conversation back
 * to the kit and reloads.
 */
package com.normemex.voice.msg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.data.model.LikeMeEntity;

import java.util.ArrayList;
import java.util.List;

public class LikeMeListFragment extends AbsLifecycleFragment<MessageCenterViewModel> implements View.OnClickListener {

    private static final String TAG = "LikeMeListFragment";

    private RecyclerView recyclerView;
    private LikeMeAdapter adapter;
    private View emptyView;
    /**
     * Replaced as a whole on each load. It must keep the same length and order as the adapter
     * data, because click positions index it directly.
     */
    private List<ConversationInfo> conversations = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fqbar_left_btn) {
            getActivity().finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.im_like_me_list_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar();
        initEmptyView();
        initRecyclerView();
        // The kit's like-me unread count is reset each time the view is built.
        ConversationManagerKit.getInstance().resetLikeMeUnRead();
    }

    private void initEmptyView() {
        emptyView = getViewById(R.id.ll_no_data);
        ImageView hiht_bg = getViewById(R.id.iv_hiht_bg);
        TextView tv_hiht = getViewById(R.id.tv_hiht);
        hiht_bg.setImageResource(R.mipmap.icon_im_no_data);
        tv_hiht.setText("还没有喜欢你的人哦");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list every time the page returns to the foreground, not
        // only on first display.
        loadConversations();
    }

    private void loadConversations() {
        // Does nothing until initView has created the empty view, the adapter and the list,
        // because the callback writes to all three.
        if (emptyView == null || adapter == null || recyclerView == null) return;
        ConversationManagerKit.getInstance().loadNewConversation(new ConversationManagerKit.UpdateConversion() {
            @Override
            public void updateMessage(List<ConversationInfo> list) {
                LogUtil.debugWithTag("tim_msg", "updateMessage  size = " + list.size());
                // Holds only the conversations that get a row, in row order, so adapter positions
                // index them correctly.
                List<ConversationInfo> shown = new ArrayList<>();
                List<LikeMeEntity> likeMeList = new ArrayList<>();
                for (ConversationInfo a : list) {
                    // Only the first element of each last message decides the row. A conversation
                    // whose first element is none of the four handled kinds gets no row and is
                    // left out of shown.
                    TIMElem timElem = a.getLastMessage().getTIMMessage().getElement(0);
                    LikeMeEntity likeMeEntity = null;
                    // Custom elements carry JSON for the entity. Text, image and sound elements
                    // instead become type 2 rows: text puts its body in signature, and the other
                    // two put a fixed hint there.
                    if (timElem instanceof TIMCustomElem) {
                        TIMCustomElem elem = (TIMCustomElem) timElem;
                        try {
                            // On a successful parse the entity keeps its own type and data, while
                            // the time and name come from the conversation.
                            likeMeEntity = LikeMeEntity.objectFromData(new String(elem.getData()));
                            likeMeEntity.getData().setDuration(a.getLastMessage().getMsgTime() + "");
                            likeMeEntity.getData().setNickName(a.getTitle());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If parsing or the setters throw, for example on malformed JSON or a
                            // payload without data, the row falls back to a type 2 entry that has
                            // only a time and a name.
                            likeMeEntity = new LikeMeEntity();
                            likeMeEntity.setType(2);
                            LikeMeEntity.DataBean dataBean = new LikeMeEntity.DataBean();
                            dataBean.setDuration(a.getLastMessage().getMsgTime() + "");
                            dataBean.setNickName(a.getTitle());
                            likeMeEntity.setData(dataBean);
                        }
                    } else if (timElem instanceof TIMTextElem) {
                        TIMTextElem timTextElem = (TIMTextElem) a.getLastMessage().getTIMMessage().getElement(0);
                        likeMeEntity = new LikeMeEntity();
                        likeMeEntity.setType(2);
                        LikeMeEntity.DataBean dataBean = new LikeMeEntity.DataBean();
                        dataBean.setSignature(timTextElem.getText());
                        // The message time is stored as a decimal string, which the adapter parses
                        // back to a number and multiplies by 1000.
                        dataBean.setDuration(a.getLastMessage().getMsgTime() + "");
                        dataBean.setNickName(a.getTitle());
                        likeMeEntity.setData(dataBean);
                    } else if (timElem instanceof TIMImageElem) {
                        TIMImageElem timImageElem = (TIMImageElem) a.getLastMessage().getTIMMessage().getElement(0);
                        likeMeEntity = new LikeMeEntity();
                        likeMeEntity.setType(2);
                        LikeMeEntity.DataBean dataBean = new LikeMeEntity.DataBean();
                        dataBean.setSignature("收到了一张图片");
                        dataBean.setDuration(a.getLastMessage().getMsgTime() + "");
                        dataBean.setNickName(a.getTitle());
                        likeMeEntity.setData(dataBean);
                    } else if (timElem instanceof TIMSoundElem) {
                        TIMSoundElem timImageElem = (TIMSoundElem) a.getLastMessage().getTIMMessage().getElement(0);
                        likeMeEntity = new LikeMeEntity();
                        likeMeEntity.setType(2);
                        LikeMeEntity.DataBean dataBean = new LikeMeEntity.DataBean();
                        dataBean.setSignature("收到了一张图片");
                        dataBean.setDuration(a.getLastMessage().getMsgTime() + "");
                        dataBean.setNickName(a.getTitle());
                        likeMeEntity.setData(dataBean);
                    }
                    if (null != likeMeEntity) {
                        final LikeMeEntity lastEntity = likeMeEntity;
                        // The sender profile is fetched separately for each row. When it arrives,
                        // the avatar URL is written into the entity already given to the adapter,
                        // and nothing here refreshes that row. Errors are ignored and leave the
                        // avatar unset.
                        a.getLastMessage().getTIMMessage().getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                            @Override
                            public void onError(int code, String desc) {
                            }

                            @Override
                            public void onSuccess(TIMUserProfile timUserProfile) {
                                applyProfile(timUserProfile);
                            }

                            public void applyProfile(TIMUserProfile result) {
                                lastEntity.getData().setHeadimage(result.getFaceUrl());
                            }
                        });
                        likeMeList.add(likeMeEntity);
                        // Added together with the row, so both lists grow in step.
                        shown.add(a);
                    }
                }
                // The empty panel is shown only when no conversation produced a row.
                updateEmptyView(likeMeList.size());
                // conversations is swapped before replaceData, so any click on the new rows
                // indexes the new list.
                conversations = shown;
                adapter.replaceData(likeMeList);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }, 2);
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        TextView topName = getViewById(R.id.tv_fqbar_title);
        topName.setText("喜欢我的");

        View topBack = getViewById(R.id.iv_fqbar_left_btn);
        topBack.setOnClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView = getViewById(R.id.rv_like_me_list);

        adapter = new LikeMeAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is checked against the adapter's data size, which equals the size
                // of conversations after each load.
                if (LikeMeListFragment.this.adapter.getData().size() > position) {
                    ConversationInfo conversationInfo = conversations.get(position);
                    openChat(conversationInfo);
                }
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (LikeMeListFragment.this.adapter.getData().size() > position) {
                    ConversationInfo conversationInfo = conversations.get(position);
                    if (view.getId() == R.id.tv_like_me_chat) {
                        openChat(conversationInfo);
                    } else if (view.getId() == R.id.tv_like_me_ignore) {
                        // After the kit handles the ignored conversation, the list is reloaded so
                        // the rows and conversations are rebuilt together.
                        ConversationManagerKit.getInstance().checkLoadCoversion(conversationInfo);
                        loadConversations();
                    }
                }
            }
        });
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
    }

    private void updateEmptyView(int listSize) {
        // Only a positive count hides the empty panel.
        if (listSize > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initImmersionBar() {
        // Does not call super; it sets its own white status bar with dark font that fits system
        // windows.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }

    private void openChat(ConversationInfo conversationInfo) {
        Bundle bundle = new Bundle();
        ChatInfo chatInfo = new ChatInfo();
        // Conversation type 3 maps to a system chat, and every other type opens a one-to-one chat.
        chatInfo.setType(conversationInfo.getType() == 3 ? TIMConversationType.System : TIMConversationType.C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        bundle.putSerializable("chatInfo", chatInfo);
        // The chat screen receives the ChatInfo under the chatInfo key of the bundle.
        SubPageActivity.startSubPageActivity(getActivity(), ImChatFragment.class, bundle);
    }


}
