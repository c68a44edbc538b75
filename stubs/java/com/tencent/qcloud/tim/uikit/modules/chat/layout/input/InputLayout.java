// Stand-in for TUIKit 4.x InputLayout (with the app fork's black-list, bind-phone and truth-word
// hooks): the chat's text box with a "真心话" and a send button. Sending asks the black-list
// listener first while the user has blacked the partner (status 1 or 3), and the bind-phone
// listener while the current user has no phone; otherwise the MessageHandler gets a text message.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.normemex.voice.common.base.AppContext;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

/**
 * Text box with a truth-word button and a send button. Both buttons go through canSend, which
 * returns false after calling the black-list listener (status 1 or 3) or the bind-phone listener
 * (logged-in user with no phone). Unlike TUIKit's InputLayout, this stub has no voice, emoji or
 * more-input panel.
 */
public class InputLayout extends LinearLayout {
    public static final int AUDIO_RECORD = 2;

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    public interface IBlackOnClickListener {
        void onClick();
    }

    public interface ISendMessageOnClickListener {
        void onClick();
    }

    public interface ChatTruthWordClickListener {
        void sendTruth();
    }

    private final EditText input;
    private final Button truthButton;
    private final Button sendButton;
    private MessageHandler messageHandler;
    private IBlackOnClickListener blackListener;
    private ISendMessageOnClickListener bindPhoneListener;
    private ChatTruthWordClickListener truthListener;
    private int blackStatus;
    private boolean moreInputDisabled;
    private boolean sendFileDisabled;
    private boolean videoRecordDisabled;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setHint("说点什么...");
        addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        truthButton = new Button(context);
        truthButton.setText("真心话");
        addView(truthButton);
        sendButton = new Button(context);
        sendButton.setText("发送");
        addView(sendButton);
        truthButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (truthListener != null && canSend()) {
                    truthListener.sendTruth();
                }
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text) || !canSend()) {
                    return;
                }
                sendTextMessage(text);
                input.setText("");
            }
        });
    }

    private boolean canSend() {
        if (blackStatus == 1 || blackStatus == 3) {
            if (blackListener != null) {
                blackListener.onClick();
            }
            return false;
        }
        if (AppContext.getCurrentUser() != null && TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())) {
            if (bindPhoneListener != null) {
                bindPhoneListener.onClick();
            }
            return false;
        }
        return true;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    public MessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setListener(IBlackOnClickListener listener) {
        this.blackListener = listener;
    }

    public void setListener(ISendMessageOnClickListener listener) {
        this.bindPhoneListener = listener;
    }

    public void setChatTruthWordClickListener(ChatTruthWordClickListener listener) {
        this.truthListener = listener;
    }

    /** The partner's black status: 1 or 3 = blacked by the current user. */
    public void setBlackStatus(int status) {
        this.blackStatus = status;
    }

    public void sendTextMessage(String text) {
        if (messageHandler != null && !TextUtils.isEmpty(text)) {
            messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
        }
    }

    /** Puts text into the input box. */
    public void setInputText(String text) {
        input.setText(text);
        input.setSelection(input.getText().length());
    }

    public EditText getInputText() {
        return input;
    }

    /** Whether the permission for the action is granted; asks for it when not. */
    public boolean checkPermission(int type) {
        String permission = type == AUDIO_RECORD ? Manifest.permission.RECORD_AUDIO : Manifest.permission.CAMERA;
        if (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (getContext() instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{permission}, type);
        }
        return false;
    }

    /**
     * This stub only stores the flag, and nothing here reads it; TUIKit also hides the more-input
     * button when it is set.
     */
    public void disableMoreInput(boolean disable) {
        moreInputDisabled = disable;
    }

    /**
     * This stub only stores the flag, since it has no more-input panel; TUIKit reads it when
     * building that panel's actions.
     */
    public void disableSendFileAction(boolean disable) {
        sendFileDisabled = disable;
    }

    public void disableVideoRecordAction(boolean disable) {
        videoRecordDisabled = disable;
    }
}
