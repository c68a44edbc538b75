/*
 * Styles the chat screen of the Tencent IM UI kit and supplies the pieces of one custom message
 * type. applyStyle sets the colors, fonts, bubbles and avatar look of the message list. It
 * installs CustomMessageDrawer as the custom-message renderer and hides the more, send-file and
 * video-record input actions. CustomMessageData is the JSON payload of the custom message.
 * CustomInputFragment serializes a default instance with Gson and sends it through the chat
 * layout. CustomMessageDrawListener parses such payloads back to show their tip text and to open
 * their link on tap.
 */
package com.normemex.voice.msg.third.txim.uihelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.ui.chatmsg.CustomMessageDrawer;

public class ChatLayoutHelper {

    private static final String TAG = "ChatLayoutHelper";

    /**
     * 设置聊天界面的UI样式
     */
    public static void applyStyle(Context context, ChatLayout mChatLayout) {
        //消息界面样式
        MessageLayout messageLayout = mChatLayout.getMessageLayout();
        //背景
        messageLayout.setBackground(new ColorDrawable(0xffffffff));
        //消息界面头像icon
        messageLayout.setAvatar(R.mipmap.default_fanqie_color);
        //消息界面头像圆角与大小
        int dp = 50;
        // The one value 50 feeds the corner radius and both sides of the avatar size, so changing
        // dp changes all three together.
        messageLayout.setAvatarRadius(dp);
        messageLayout.setAvatarSize(new int[]{dp, dp});

        //消息界面昵称大小
        messageLayout.setNameFontSize(12);
        //消息界面昵称颜色
        messageLayout.setNameFontColor(0xff8b5a2b);
        //消息界面自己的气泡
        messageLayout.setRightBubble(context.getResources().getDrawable(R.drawable.im_chat_right_layout_bg_shape));
        //消息界面对方的气泡
        messageLayout.setLeftBubble(context.getResources().getDrawable(R.drawable.im_chat_left_layout_bg_shape));
        //消息界面聊天内容大小
        messageLayout.setChatContextFontSize(14);
        //消息界面自己聊天内容颜色
        messageLayout.setRightChatContentFontColor(Color.parseColor("#333333"));
        //消息界面对方聊天内容颜色
        messageLayout.setLeftChatContentFontColor(Color.parseColor("#333333"));
        //消息界面时间气泡
        messageLayout.setChatTimeBubble(new ColorDrawable(0xfff8f8f8));
        //消息界面时间大小
        messageLayout.setChatTimeFontSize(11);
        //消息界面时间颜色
        messageLayout.setChatTimeFontColor(0xffbdbdbd);

        //消息界面tip气泡
        messageLayout.setTipsMessageBubble(new ColorDrawable(0xffe4e7eb));
        //消息界面tip大小
        messageLayout.setTipsMessageFontSize(12);
        //消息界面tip颜色
        messageLayout.setTipsMessageFontColor(0xff7e848c);

        //设置自定义消息渲染时的回调，用于设置自定义消息的外观
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDrawer(context));
        //输入框区域
        InputLayout inputLayout = mChatLayout.getInputLayout();
        inputLayout.disableMoreInput(true); //隐藏更多按钮
        inputLayout.disableSendFileAction(true); //隐藏发送文件按钮
        inputLayout.disableVideoRecordAction(true);  //禁用拍摄
    }

    /**
     * 自定义消息绘制, 根据在发送消息时设置的扩展信息来渲染
     */
    public static class CustomMessageDrawListener implements IOnCustomMessageDrawListener {
        public CustomMessageDrawListener() {
        }

        /**
         * Runs for each custom message row: it builds the row's content view from the element's
         * raw bytes and shows those bytes verbatim when they do not parse.
         */
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
            //负责绘制自定义消息内容区域，可使用 自定义的布局文件 来实现
            LogUtil.error("im chat onDraw ------ 1");
            // Elements of any other type return before anything is added to the row.
            if (!(messageInfo.getElement() instanceof TIMCustomElem)) {
                return;
            }
            LogUtil.error("im chat onDraw ------ ");
            TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();
            CustomMessageData data = null;
            try {
                // The bytes are decoded with the platform default charset. Malformed JSON such as
                // "abc" is caught, logged and leaves data null. Fields missing from valid JSON
                // keep the class defaults, because Gson creates the object through its no-argument
                // constructor.
                data = new Gson().fromJson(new String(elem.getData()), CustomMessageData.class);
            } catch (Exception e) {
                LogUtil.errorWithTag(TAG, "invalid json: " + new String(elem.getData()));
            }

            // Empty input makes Gson return null without throwing, and only this check logs that
            // case; both failure paths lead to the fallback text below.
            if (data == null) {
                LogUtil.errorWithTag(TAG, "No Custom Data: " + new String(elem.getData()));
            }

            // The view is inflated from the application context with no parent, then attached to
            // the row before its text is filled in.
            View view = LayoutInflater.from(AppContext.appContext)
                    .inflate(R.layout.test_custom_message_layout1, null, false);
            parent.addMessageContentView(view);

            TextView tv = view.findViewById(R.id.test_custom_message_tv);
            // Built once and shared by the label and the click toast, so an unparsed message shows
            // the same raw payload in both places.
            final String fallbackText = "不支持的自定义消息：" + new String(elem.getData());
            if (data == null) {
                tv.setText(fallbackText);
            } else {
                tv.setText(data.tipText);
            }

            view.setClickable(true);

            // data is reassigned above and so cannot be captured by the anonymous listener; this
            // final copy can.
            final CustomMessageData finalData = data;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalData == null) {
                        LogUtil.errorWithTag(TAG, "Do what?");
                        ToastUtil.toastShortMessage(fallbackText);
                    } else {
                        Uri content_url = Uri.parse(finalData.url);
                        String scheme = content_url.getScheme();
                        // Only web links open. A URL like "tel:123", or one with no scheme at all
                        // (getScheme() returns null), fails both checks, so it is logged and the
                        // tap does nothing.
                        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                            LogUtil.errorWithTag(TAG, "unsupported url: " + finalData.url);
                            return;
                        }
                        // A browsable VIEW intent passes the link to whichever app handles web
                        // URLs. It is started through CommUtils with the application context, not
                        // with an activity.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(content_url);
                        CommUtils.startActivity(AppContext.appContext, intent);
                    }
                }
            });
        }
    }


    /**
     * The JSON shape of the custom message: the field names become the JSON keys, and these
     * defaults are exactly what both send buttons transmit.
     */
    public static class CustomMessageData {
        int version = 1;
        String tipText = "欢迎加入云通信IM大家庭！";
        String url = "https://cloud.tencent.com/document/product/269/3794";
    }

    /**
     * 控制输入界面布局
     */
    public static class CustomInputFragment extends BaseInputFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view is inflated against the container without being attached, because the
            // fragment system attaches the view that onCreateView returns.
            View view = inflater.inflate(R.layout.test_chat_input_custom_fragment, container, false);
            Button btn1 = view.findViewById(R.id.test_send_message_btn1);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("自定义的按钮1");
                    // getChatLayout() can be null while the fragment is not bound to a chat; the
                    // click then only shows the toast and sends nothing.
                    if (getChatLayout() != null) {
                        CustomMessageData data = new CustomMessageData();
                        // Serializes a fresh default payload, so every press sends the same tip
                        // text and URL.
                        MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage(new Gson().toJson(data));
                        getChatLayout().sendMessage(messageInfo, false);
                    }
                }
            });

            // The second button repeats the first: a toast, then the same default payload sent if
            // a chat layout is bound.
            Button btn2 = view.findViewById(R.id.test_send_message_btn2);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("自定义的按钮2");
                    if (getChatLayout() != null) {
                        CustomMessageData data = new CustomMessageData();
                        MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage(new Gson().toJson(data));
                        getChatLayout().sendMessage(messageInfo, false);
                    }
                }
            });
            return view;
        }
    }
}
