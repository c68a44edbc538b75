/*
 * Builds a centred message dialog from dialog_common_message that shows either a read-only message
 * or a text field, plus cancel and confirm buttons. Setters store flags and fill views. setMessage
 * reads the input-mode and highlight flags when called, so those come first. setRootHeight resizes
 * the whole dialog in dp. create rejects an empty message view. A tap can dismiss first and then
 * notify the action listener, the input listener, or both.
 */
package com.normemex.voice.common.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.common.R;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.UiUtils;

public final class MessageDialogs {

    public interface MessageActionListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public interface MessageInputListener {
        void onConfirm(BaseDialog dialog, String content);

        void onCancel(BaseDialog dialog);
    }

    public static final class MessageDialog extends DialogHelper.DialogBuilder<MessageDialog>
            implements View.OnClickListener {

        private final TextView titleView;
        private final TextView messageView;
        private final TextView cancelView;
        private final View lineView;
        private final TextView confirmView;
        private final EditText inputView;
        /**
         * The container resized by setRootHeight; its parent must supply FrameLayout layout
         * params.
         */
        private RelativeLayout rootLayout;
        /**
         * True by default, so any button tap closes the dialog before the listeners run.
         */
        private boolean dismissOnClick = true;

        private boolean highlightEnabled = false;
        private String highlightText;
        private MessageActionListener listener;
        private MessageInputListener inputListener;
        /**
         * Read only inside setMessage to pick which of the message text and the input field is
         * visible.
         */
        private boolean inputMode = false;

        /**
         * Every view is looked up once here, and both buttons route to onClick.
         */
        public MessageDialog(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_common_message);
            setAnimStyle(BaseDialog.AnimStyle.CENTER);

            rootLayout = findViewById(R.id.rl_root);
            titleView = findViewById(R.id.tv_message_title);
            messageView = findViewById(R.id.tv_message_message);
            cancelView = findViewById(R.id.tv_message_cancel);
            lineView = findViewById(R.id.v_message_line);
            confirmView = findViewById(R.id.tv_message_confirm);
            inputView = findViewById(R.id.et_content);

            cancelView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
        }

        public MessageDialog setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public MessageDialog setTitle(CharSequence text) {
            titleView.setText(text);
            return this;
        }

        public MessageDialog setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public MessageDialog setMessage(CharSequence text) {
            // The flag is read now; switching input mode later does not change visibility until
            // setMessage runs again.
            if (inputMode) {
                messageView.setVisibility(View.GONE);
                inputView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                inputView.setVisibility(View.GONE);
            }
            // Highlighting needs the flag plus a non-empty highlight string, and because
            // text.toString() is called, text must be non-null on this path.
            if (highlightEnabled && !TextUtils.isEmpty(highlightText)) {
                messageView.setText(UiUtils.highlightText(getContext(), text.toString(), highlightText, R.color.fanqie_primary_color));
            } else {
                messageView.setText(text);
            }

            return this;
        }

        public MessageDialog setCancelText(@StringRes int id) {
            return setCancelText(getString(id));
        }

        // the height is given in dp
        public MessageDialog setRootHeight(int id) {
            // The cast requires rl_root's parent to give FrameLayout params. The argument is
            // converted from dp to pixels, so 200 on a density-3 screen becomes 600 px.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px((float) id);
            rootLayout.setLayoutParams(layoutParams);
            return this;
        }

        /**
         * Takes effect only through a later setMessage with highlighting enabled.
         */
        public MessageDialog setHighlightText(String textStart) {
            highlightText = textStart;
            return this;
        }

        public MessageDialog setCancelText(CharSequence text) {
            cancelView.setText(text);

            // The divider appears only for non-empty cancel text; null or "" hides it.
            lineView.setVisibility(text != null && !"".equals(text.toString())
                    ? View.VISIBLE : View.GONE);
            return this;
        }

        public MessageDialog setConfirmText(@StringRes int id) {
            return setConfirmText(getString(id));
        }

        public MessageDialog setConfirmText(CharSequence text) {
            confirmView.setText(text);
            return this;
        }

        public MessageDialog setDismissOnClick(boolean enabled) {
            this.dismissOnClick = enabled;
            return this;
        }

        public MessageDialog setHighlightEnabled(boolean highlightEnabled) {
            this.highlightEnabled = highlightEnabled;
            return this;
        }

        public MessageDialog setInputMode(boolean inputMode) {
            this.inputMode = inputMode;
            return this;
        }

        public MessageDialog setListener(MessageActionListener listener) {
            this.listener = listener;
            return this;
        }

        public MessageDialog setInputListener(MessageInputListener inputListener) {
            this.inputListener = inputListener;
            return this;
        }

        @Override
        public BaseDialog create() {
            // Only messageView is checked, so input-mode dialogs also need a message set or create
            // throws.
            if ("".equals(messageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @Override
        public void onClick(View v) {
            // Dismissal precedes the callbacks, so listeners get a dialog that is already closing.
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                if (v.getId() == R.id.tv_message_confirm) {
                    listener.onConfirm(getDialog());
                } else if (v.getId() == R.id.tv_message_cancel) {
                    listener.onCancel(getDialog());
                }
            }
            // Not exclusive with the listener above; with both set, a confirm tap calls both,
            // passing the field's current text here.
            if (inputListener != null) {
                if (v.getId() == R.id.tv_message_confirm) {
                    inputListener.onConfirm(getDialog(), inputView.getText().toString());
                } else if (v.getId() == R.id.tv_message_cancel) {
                    inputListener.onCancel(getDialog());
                }
            }
        }
    }
}
