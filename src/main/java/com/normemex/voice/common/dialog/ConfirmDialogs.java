/*
 * Builds a centred confirm dialog from one layout that shows either a read-only message or a text
 * field, plus cancel and confirm buttons. The setters on ConfirmDialog fill the views and store
 * flags. setMessage reads the input-mode and highlight flags at the moment it is called, so those
 * flags must be set first. create refuses to build while the message view is empty. A button tap
 * may dismiss the dialog, then reports to the plain listener, the input listener, or both.
 */
package com.normemex.voice.common.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.R;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.UiUtils;

public final class ConfirmDialogs {

    /**
     * Callback for button taps when the typed text is not needed; each method receives the dialog
     * from getDialog.
     */
    public interface ConfirmListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    /**
     * Callback whose confirm also receives the text field's content, read as a String at tap time.
     */
    public interface ConfirmInputListener {
        void onConfirm(BaseDialog dialog, String content);

        void onCancel(BaseDialog dialog);
    }

    public static final class ConfirmDialog extends DialogHelper.DialogBuilder<ConfirmDialog>
            implements View.OnClickListener {

        private final TextView titleView;
        private final TextView messageView;
        private final TextView cancelView;
        private final View lineView;
        private final TextView confirmView;
        private final EditText inputView;
        /**
         * True by default, so any button tap dismisses the dialog before the listeners run.
         */
        private boolean dismissOnClick = true;

        private boolean highlightEnabled = false;
        private String highlightText;
        private ConfirmListener listener;
        private ConfirmInputListener inputListener;
        /**
         * Chooses which of messageView and inputView setMessage makes visible; it has no effect
         * until setMessage runs.
         */
        private boolean inputMode = false;

        /**
         * Looks up each view once from dialog_message and routes both buttons to onClick; the two
         * button ids must exist, since listeners are set on them here.
         */
        public ConfirmDialog(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_message);
            setAnimStyle(BaseDialog.AnimStyle.CENTER);

            titleView = findViewById(R.id.tv_message_title);
            messageView = findViewById(R.id.tv_message_message);
            cancelView = findViewById(R.id.tv_message_cancel);
            lineView = findViewById(R.id.v_message_line);
            confirmView = findViewById(R.id.tv_message_confirm);
            inputView = findViewById(R.id.et_content);

            cancelView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
        }

        public ConfirmDialog setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public ConfirmDialog setTitle(CharSequence text) {
            titleView.setText(text);
            return this;
        }

        public ConfirmDialog setShowTitle(boolean show) {
            titleView.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        public ConfirmDialog setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public ConfirmDialog setMessage(CharSequence text) {
            // Visibility depends on the flag's value now; calling setInputMode afterwards does not
            // swap the views until setMessage runs again.
            if (inputMode) {
                messageView.setVisibility(View.GONE);
                inputView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                inputView.setVisibility(View.GONE);
            }
            // Highlighting needs both the flag and a non-empty highlight string. On this path text
            // is converted with toString, so it must be non-null, and the match is coloured with
            // fanqie_primary_color.
            if (highlightEnabled && !TextUtils.isEmpty(highlightText)) {
                messageView.setText(UiUtils.highlightText(getContext(), text.toString(), highlightText, R.color.fanqie_primary_color));
            } else {
                messageView.setText(text);
            }

            return this;
        }

        public ConfirmDialog setCancelText(@StringRes int id) {
            return setCancelText(getString(id));
        }

        /**
         * Stores the substring to colour; only a later setMessage with highlighting on applies it.
         */
        public ConfirmDialog setHighlightText(String textStart) {
            highlightText = textStart;
            return this;
        }

        public ConfirmDialog setCancelText(CharSequence text) {
            cancelView.setText(text);

            // The divider is shown only for non-empty cancel text, so null or "" hides it.
            lineView.setVisibility(text != null && !"".equals(text.toString())
                    ? View.VISIBLE : View.GONE);
            return this;
        }

        public ConfirmDialog setConfirmText(@StringRes int id) {
            return setConfirmText(getString(id));
        }

        public ConfirmDialog setConfirmText(CharSequence text) {
            confirmView.setText(text);
            return this;
        }

        public ConfirmDialog setDismissOnClick(boolean enabled) {
            this.dismissOnClick = enabled;
            return this;
        }

        public ConfirmDialog setHighlightEnabled(boolean highlightEnabled) {
            this.highlightEnabled = highlightEnabled;
            return this;
        }

        public ConfirmDialog setInputMode(boolean inputMode) {
            this.inputMode = inputMode;
            return this;
        }

        public ConfirmDialog setListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialog setInputListener(ConfirmInputListener inputListener) {
            this.inputListener = inputListener;
            return this;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public BaseDialog create() {
            // Only messageView is checked, so an input-mode dialog also needs setMessage called.
            // For example, setInputMode(true) with no message throws here.
            if ("".equals(messageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @Override
        public void onClick(View v) {
            // Dismissal comes before the callbacks, so listeners receive a dialog that is already
            // dismissing.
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
            // Independent of the listener above: if both are set, one confirm tap calls both, the
            // input listener getting the field's current text.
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
