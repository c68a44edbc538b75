/*
 * Builds a bottom-anchored text input dialog with three send modes (1, 2 and 3) chosen by tabs.
 * applyMode sets each mode's hint, tab styling, length limit (120, 24 or 48) and whether the
 * counter is shown, and the text watcher keeps the counter current in modes 2 and 3. Sending
 * starts from either the IME send action or the send button. Both paths first check the room's
 * chat_type and the user's role, then sendMessage hands the trimmed text to whichever listeners
 * are set. mention() pre-fills an "@name " prefix and records where it ends, so that a delete key
 * at that point removes the whole prefix at once.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper.DialogBuilder;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.MainTabHelper;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.widget.dialog.RuleDialog;

public class ChatInputDialogs {

    /**
     * Receives the trimmed input and the current mode; returning true makes the dialog clear the
     * field and dismiss.
     */
    public interface SendMsgListener {
        boolean onSendMessage(String message, int mode);
    }

    /**
     * Receives whether the text began with the mention prefix, and the text with that prefix
     * removed; returning true clears the field and dismisses.
     */
    public interface OtherContentListener {
        boolean onOtherContent(boolean isMention, String content);
    }

    public static final class ChatInputDialog extends DialogBuilder<ChatInputDialog> implements View.OnClickListener {
        private final EditText inputEdit;
        private final View sendButton;
        private final ConstraintLayout chatContent;
        private final String mentionFormat = "@%s ";
        private SendMsgListener sendMsgListener;
        private ConstraintLayout rootView;
        private View dimView;
        private TextView chatTab;
        private TextView danMuTab;
        private TextView upWallTab;
        private ImageButton ruleButton;
        private TextView countText;
        private Group chatGroup;

        public ChatInputDialog(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.room_input_layout);
            setAnimStyle(0);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            // Dimming is enabled but with zero amount, so the background is not darkened; taps
            // outside the content reach dimView, whose click dismisses the dialog.
            setBackgroundDimAmount(0);
            chatGroup = findViewById(R.id.groupChat);
            rootView = findViewById(R.id.cl_root_view);
            dimView = findViewById(R.id.view_onclick);
            dimView.setOnClickListener(this);
            // The root's branch in onClick is empty, so taps on the root are handled with no
            // effect.
            rootView.setOnClickListener(this);
            chatContent = findViewById(R.id.cl_chat_content);
            sendButton = findViewById(R.id.tv_send_msg);
            inputEdit = findViewById(R.id.et_input_chat_msg);
            chatTab = findViewById(R.id.tv_chat);
            chatTab.setOnClickListener(this);
            danMuTab = findViewById(R.id.tv_danMu);
            danMuTab.setOnClickListener(this);
            upWallTab = findViewById(R.id.tv_up_wall);
            upWallTab.setOnClickListener(this);
            ruleButton = findViewById(R.id.ib_rule);
            ruleButton.setOnClickListener(this);
            countText = findViewById(R.id.tv_num);
            ViewBackgroundUtils.setRoundedBackground(chatContent, getResources().getColor(R.color.white), ConvertUtils.dp2px(18f));
            // This call must come after every tab, the counter and the edit text are looked up,
            // because applyMode styles all of them.
            applyMode(1);
            inputEdit.setOnEditorActionListener((textView, i, keyEvent) -> handleEditorAction(textView, i, keyEvent));
            inputEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts only on key-down of DEL, and only while a mention prefix is being
                    // tracked; otherwise the key is left to normal editing.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (!inMention) return false;
                        //判断选择的区域
                        int selectionEnd = inputEdit.getSelectionEnd();
                        LogUtil.errorWithTag("ChatInputDialog", "getSelectionEnd =" + selectionEnd);
                        // With the cursor right after the prefix, the whole prefix is removed in
                        // one step: for "@Ann " mentionEnd is 5, so the range 0 to 5 is deleted
                        // and tracking stops.
                        if (selectionEnd == mentionEnd) {
                            inputEdit.getText().delete(mentionEnd - mentionPrefix.length(), mentionEnd);
                            LogUtil.errorWithTag("ChatInputDialog", "删除");
                            inMention = false;
                        } else if (selectionEnd < mentionEnd) {
                            inMention = false;
                        }
                    }
                    return false;
                }
            });
            inputEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Mode 1 hides the counter, so nothing is updated; in the other modes the
                    // denominator matches the LengthFilter set by applyMode.
                    if (mode == 1) {

                    } else if (mode == 2) {
                        countText.setText(s.length() + "/24");
                    } else if (mode == 3) {
                        countText.setText(s.length() + "/48");
                    }
                }
            });
            sendButton.setOnClickListener(this);
            addOnShowListener(dialog -> showKeyboard(dialog));
        }

        private boolean handleEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            LogUtil.error("handlerSendMsg --- onEditorAction" + i);

            // A send action is consumed by returning true even when chat is blocked; any other
            // action returns false so the editor handles it.
            if (i == EditorInfo.IME_ACTION_SEND ||
                    (keyEvent != null && keyEvent.getAction() == KeyEvent.KEYCODE_ENTER)) {
                // Chat is blocked when room info exists, chat_type is 2, and the user is neither a
                // manager nor the host; the user gets a toast and nothing is sent.
                if (MicStatusManager.getInstance().getHostStatus().getmRoomInfo() != null
                        && MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getChat_type() == 2 && !MicStatusManager.getInstance().getHostStatus().isManager()
                        && !MicStatusManager.getInstance().getHostStatus().getHostId().equals(AppContext.getCurrentUser().getUid())
                ) {
                    ToastUtils.showShort("主持人关闭了公聊噢");
                    return true;
                }
                sendMessage();
                return true;
            }
            return false;
        }

        private void showKeyboard(BaseDialog dialog) {
            // The keyboard is requested 60 ms after the show callback, posted on the edit text
            // rather than called directly.
            inputEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(inputEdit);
                }
            }, 60);
        }

        public ChatInputDialog setSendMsgListener(SendMsgListener listener) {
            this.sendMsgListener = listener;
            return this;
        }

        /**
         * The span covers the whole hint, so the hint's text size is set independently of the size
         * of typed text.
         */
        public static void setStyledHint(Context context, EditText editText, int sizeInSp, String hint) {
            SpannableString ss = new SpannableString(hint);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(sizeInSp, true); // Size in dp
            ss.setSpan(sizeSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));
        }

        private OtherContentListener otherContentListener;

        public ChatInputDialog setOtherContentListener(OtherContentListener listener) {
            this.otherContentListener = listener;
            return this;
        }

        /**
         * Set only by mention(); stays null until then, which turns off mention detection in
         * sendMessage.
         */
        private String mentionPrefix;
        /**
         * True while the prefix is protected; the key listener clears it once the prefix is
         * deleted or the cursor moves inside it.
         */
        private boolean inMention;
        /**
         * Cursor index just after the prefix, which equals the prefix length because the prefix
         * replaces all text.
         */
        private int mentionEnd;

        /**
         * Replaces any existing text with the prefix and puts the cursor at its end; chatGroup is
         * then hidden, because inMention was just set.
         */
        public ChatInputDialog mention(String name) {
            inMention = true;
            mentionPrefix = String.format(mentionFormat, name);
            inputEdit.setText(mentionPrefix);
            inputEdit.setSelection(mentionPrefix.length());
            mentionEnd = inputEdit.getSelectionEnd();
            LogUtil.errorWithTag("ChatInputDialog", "index =" + mentionEnd);
            if (inMention) {
                chatGroup.setVisibility(View.GONE);
            } else {
                chatGroup.setVisibility(View.VISIBLE);
            }
            return this;
        }

        /**
         * Holds 1, 2 or 3 as set by applyMode; sent to SendMsgListener and read by the text
         * watcher.
         */
        private int mode;

        /**
         * There is no range check: any other value is stored, but no views change.
         */
        public ChatInputDialog setMode(int mode) {
            applyMode(mode);
            return this;
        }

        /**
         * Both listeners may be set, and each reads the field on its own. If SendMsgListener
         * returns true, the field is cleared first, so OtherContentListener then gets an empty
         * string with mention false.
         */
        private void sendMessage() {
            if (sendMsgListener != null) {
                LogUtil.error("---handlerSendMsg----");
                boolean b = sendMsgListener.onSendMessage(inputEdit.getEditableText().toString().trim(), mode);
                if (b) {
                    inputEdit.getEditableText().clear();
                    dismiss();
                }
            }
            if (otherContentListener != null) {
                String text = inputEdit.getEditableText().toString().trim();
                boolean mention;
                // mentionPrefix is null until mention() has been called, and then the text is
                // never treated as a mention. Because the text is trimmed, a prefix
                // with a trailing space only matches when more text follows it.
                if (!TextUtils.isEmpty(text) && mentionPrefix != null && text.startsWith(mentionPrefix)) {
                    // Example: "@Ann hi" starts with "@Ann ", so the listener receives "hi" with
                    // mention true.
                    text = text.substring(mentionPrefix.length());
                    mention = true;
                } else {
                    mention = false;
                }
                LogUtil.errorWithTag("ChatInputDialog", "say to other content:" + text);
                boolean b = otherContentListener.onOtherContent(mention, text);
                if (b) {
                    inputEdit.getEditableText().clear();
                    dismiss();
                }
            }
        }

        @Override
        public void onClick(View view) {
            // The send button goes through the same chat_type and role check as the IME action.
            // Here the host id is compared with TextUtils.equals, which accepts a null id.
            if (view.getId() == R.id.tv_send_msg) {
                LogUtil.error("---handlerSendMsg--onClick--");
                if (MicStatusManager.getInstance().getHostStatus().getmRoomInfo() != null &&
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getChat_type() == 2 && !MicStatusManager.getInstance().getHostStatus().isManager()
                        && !TextUtils.equals(MicStatusManager.getInstance().getHostStatus().getHostId(), AppContext.getCurrentUser().getUid())
                ) {
                    ToastUtils.showShort("主持人关闭了公聊噢");
                    return;
                }
                sendMessage();

            } else if (view.getId() == R.id.tv_chat) {
                // Each tab click applies the mode right away and saves it through setChatMode, so
                // the choice persists.
                applyMode(1);
                MainTabHelper.AppConfigPrefs.getInstance().setChatMode(1);
            } else if (view.getId() == R.id.tv_danMu) {
                // Non-VIP users get the rule dialog on top, but the mode still switches.
                if (!MainTabHelper.AppConfigPrefs.getInstance().isVip()) {
                    new RuleDialog(getActivity()).show();
                }
                applyMode(2);
                MainTabHelper.AppConfigPrefs.getInstance().setChatMode(2);
            } else if (view.getId() == R.id.tv_up_wall) {
                if (!MainTabHelper.AppConfigPrefs.getInstance().isVip()) {
                    new RuleDialog(getActivity()).show();
                }
                applyMode(3);
                MainTabHelper.AppConfigPrefs.getInstance().setChatMode(3);
            } else if (view.getId() == R.id.cl_root_view) {

            } else if (view.getId() == R.id.ib_rule) {
                new RuleDialog(getActivity()).show();
            } else if (view.getId() == R.id.view_onclick) {
                // A tap on the dim area outside the content closes the dialog.
                getDialog().dismiss();
            }
        }

        /**
         * Each branch highlights the chosen tab with bg_shape_chat_pre and gives the other two
         * white 12dp rounded backgrounds and grey text. It also sets the hint, the counter
         * visibility and the length filter for that mode.
         */
        private void applyMode(int mode) {
            this.mode = mode;
            if (mode == 1) {
                setStyledHint(getContext(), inputEdit, 10, "请输入聊天内容");
                countText.setVisibility(View.GONE);
                chatTab.setBackground(getDrawable(R.drawable.bg_shape_chat_pre));
                ViewBackgroundUtils.setRoundedBackground(danMuTab, getResources().getColor(R.color.white), ConvertUtils.dp2px(12f));
                ViewBackgroundUtils.setRoundedBackground(upWallTab, getResources().getColor(R.color.white), ConvertUtils.dp2px(12f));
                chatTab.setTextColor(getResources().getColor(R.color.white));
                danMuTab.setTextColor(getResources().getColor(R.color.room_color_999999));
                upWallTab.setTextColor(getResources().getColor(R.color.room_color_999999));
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});

            } else if (mode == 2) {
                countText.setVisibility(View.VISIBLE);
                // The counter is filled from the current text here because the watcher fires only
                // on later edits; 10 characters shows "10/24".
                countText.setText(inputEdit.getText().length() + "/24");
                setStyledHint(getContext(), inputEdit, 10, "请输入弹幕内容，200钻石每条～");
                danMuTab.setBackground(getDrawable(R.drawable.bg_shape_chat_pre));
                ViewBackgroundUtils.setRoundedBackground(chatTab, getResources().getColor(R.color.white), ConvertUtils.dp2px(12f));
                ViewBackgroundUtils.setRoundedBackground(upWallTab, getResources().getColor(R.color.white), ConvertUtils.dp2px(12f));
                danMuTab.setTextColor(getResources().getColor(R.color.white));
                chatTab.setTextColor(getResources().getColor(R.color.room_color_999999));
                upWallTab.setTextColor(getResources().getColor(R.color.room_color_999999));
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});

            } else if (mode == 3) {
                countText.setText(inputEdit.getText().length() + "/48");
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(48)});
                countText.setVisibility(View.VISIBLE);
                setStyledHint(getContext(), inputEdit, 10, "请输入上墙内容，50K钻石每条～");
                upWallTab.setBackground(getDrawable(R.drawable.bg_shape_chat_pre));
                ViewBackgroundUtils.setRoundedBackground(danMuTab, getResources().getColor(R.color.white), ConvertUtils.dp2px(12f));
                ViewBackgroundUtils.setRoundedBackground(chatTab, getResources().getColor(R.color.white), ConvertUtils.dp2px(12f));
                upWallTab.setTextColor(getResources().getColor(R.color.white));
                danMuTab.setTextColor(getResources().getColor(R.color.room_color_999999));
                chatTab.setTextColor(getResources().getColor(R.color.room_color_999999));
            }
        }
    }
}
