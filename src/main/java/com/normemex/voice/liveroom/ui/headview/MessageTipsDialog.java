/*
 * Centered confirm dialog with a message or an edit field, a confirm button and a cancel button.
 * setEdit, setHighlight and setHighlighText only store flags; setMessage reads them when it runs,
 * so they must be set before it. create() refuses to build while the message text is empty, even
 * in edit mode. On a button click the dialog dismisses first when auto-dismiss is on, then both
 * listeners are notified if set.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.liveroom.R;

/**
 * 基础的弹窗，它有这些东西
 * <p>
 * 1.标题
 * 2.内容
 * 3.确定
 * 4.取消（可选）
 */
public final class MessageTipsDialog {

    public static final class Builder
            extends DialogHelper.DialogBuilder<Builder>
            implements View.OnClickListener {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;
        private final EditText mEtContent;

        /**
         * Defaults to true, so any button click closes the dialog before the listeners run.
         */
        private boolean mAutoDismiss;
        private boolean mHighlight;
        private String mHighlightText;
        private boolean mIsEdit;

        private OnListener mListener;
        private OnEditListener mEdListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            mAutoDismiss = true;
            mHighlight = false;
            mIsEdit = false;
            setContentView(R.layout.dialog_message_tips);
            setAnimStyle(BaseDialog.AnimStyle.ANIM_CENTER);
            mTitleView = findViewById(R.id.tv_message_title);
            mMessageView = findViewById(R.id.tv_message_message);
            mCancelView = findViewById(R.id.tv_message_cancel);
            mLineView = findViewById(R.id.v_message_line);
            mConfirmView = findViewById(R.id.tv_message_confirm);
            mEtContent = findViewById(R.id.et_content);
            // 设置点击事件
            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
        }

        public Builder setTitle(int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setMessage(int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            // The mode is fixed at this call. A later setEdit does not swap the views until
            // setMessage runs again.
            if (mIsEdit) {
                mMessageView.setVisibility(View.GONE);
                mEtContent.setVisibility(View.VISIBLE);
            } else {
                mMessageView.setVisibility(View.VISIBLE);
                mEtContent.setVisibility(View.GONE);
            }

            // Highlighting needs both the flag and a non-empty highlight text. Otherwise the
            // message is shown plain.
            if (mHighlight && !TextUtils.isEmpty(mHighlightText)) {
                mMessageView.setText(UiUtils.highlightText(getContext(), text.toString(), mHighlightText, R.color.fanqie_primary_color));
            } else {
                mMessageView.setText(text);
            }
            return this;
        }

        public Builder setCancel(int id) {
            return setCancel(getString(id));
        }

        public Builder setHighlighText(String highlighText) {
            mHighlightText = highlighText;
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            // Only the divider is hidden for null or empty text. The cancel view keeps its
            // visibility and its click listener.
            mLineView.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setConfirm(int id) {
            return setConfirm(getString(id));
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        /**
         * 设置点击按钮后是否自动关闭对话框
         */
        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setHighlight(boolean highlight) {
            mHighlight = highlight;
            return this;
        }

        public Builder setEdit(boolean edit) {
            mIsEdit = edit;
            return this;
        }

        /**
         * 设置监听
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 设置监听
         */
        public Builder setEdListener(OnEditListener listener) {
            mEdListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            // 不能设置内容为空
            if ("".equals(mMessageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @Override
        public void onClick(View v) {

            if (mAutoDismiss) {
                // dismiss() runs before the callbacks, so listeners get a dialog that is already
                // closing.
                dismiss();
            }

            // The two listeners are independent, and both fire on the same click when both are
            // set.
            if (mListener != null) {

                // Only the confirm and cancel views have this listener, so any other id is
                // ignored.
                if (v.getId() == R.id.tv_message_confirm) {
                    mListener.onConfirm(getDialog());
                } else if (v.getId() == R.id.tv_message_cancel) {
                    mListener.onCancel(getDialog());
                }
            }

            if (mEdListener != null) {

                if (v.getId() == R.id.tv_message_confirm) {
                    // The edit field's text is passed as a String, whether or not the field was
                    // visible.
                    mEdListener.onConfirm(getDialog(), mEtContent.getText().toString());
                } else if (v.getId() == R.id.tv_message_cancel) {
                    mEdListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * Like OnListener, but confirm also gets the text typed into the edit field.
     */
    public interface OnEditListener {

        void onConfirm(BaseDialog dialog, String content);

        void onCancel(BaseDialog dialog);
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
