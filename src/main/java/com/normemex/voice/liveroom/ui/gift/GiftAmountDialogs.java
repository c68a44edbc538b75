/*
 * Builds a bottom dialog where the user types a custom gift amount. The confirm button and the
 * keyboard's done action both parse the input and ignore empty or zero values. Otherwise they
 * report the number to CustomAmountListener, clear the field and dismiss. A TextWatcher normalizes
 * the field while typing by stripping leading zeros and capping the value at 99999, and the show
 * listener raises the keyboard 60 ms after the dialog appears.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.roomcontent.ApplyMicDialogHolder;

public class GiftAmountDialogs {
    public static final class CustomAmountDialog extends DialogHelper.DialogBuilder<ApplyMicDialogHolder.ApplyMicDialog> {

        private CustomAmountListener listener;
        private final EditText amountInput;
        private final TextView confirmButton;

        public CustomAmountDialog(FragmentActivity activity, CustomAmountListener listener) {
            super(activity);
            this.listener = listener;
            setContentView(R.layout.dialog_gift_custom_amount);
            setAnimStyle(0);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);

            // Dim is enabled but its amount is 0, so the area behind the dialog is not darkened.
            setBackgroundDimAmount(0);
            amountInput = findViewById(R.id.et_gift_othernum);
            confirmButton = findViewById(R.id.btn_giftnum_confirm);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = amountInput.getText().toString().trim();
                    // Empty input does nothing and leaves the dialog open; so does 0.
                    if (!TextUtils.isEmpty(value)) {
                        int giftNum = Integer.parseInt(value);
                        if (giftNum == 0) {
                            return;
                        } else {
                            // The keyboard is hidden before the listener runs, and the field is
                            // cleared before dismissal, so the next show starts empty.
                            cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(amountInput);
                            if (CustomAmountDialog.this.listener != null) {
                                CustomAmountDialog.this.listener.onAmountConfirmed(giftNum);
                            }
                            amountInput.setText("");
                            getDialog().dismiss();
                        }
                    }
                }
            });
            amountInput.addTextChangedListener(new TextWatcher() {
                // Holds the numeric text just before each edit, or -1 when it was empty;
                // afterTextChanged compares against it to spot edits that leave the number
                // unchanged.
                private int lastValue = 0;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (TextUtils.isEmpty(s)) {
                        lastValue = -1;
                    } else {
                        lastValue = Integer.parseInt(s.toString());
                    }
                    LogUtil.errorWithTag("sch", "temp=" + lastValue);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Normalizes the text after each edit. It returns at once when the field stays
                // empty or the value is unchanged, and that check also ends the re-entry caused by
                // the setText calls below. Several zeros such as 00 pass the check so the loop can
                // strip them.
                @Override
                public void afterTextChanged(Editable s) {
                    //判断空
                    //判断特殊字段
                    //判断读过长
                    //判断没有变化内容
                    if (TextUtils.isEmpty(s) && lastValue == -1) {
                        return;
                    } else if (!TextUtils.isEmpty(s)) {
                        if (Integer.valueOf(s.toString()) == 0 && s.toString().length() > 1) {
                            // 多个0时继续往下去掉前导0
                        } else if (lastValue == Integer.valueOf(s.toString())) {
                            return;
                        }
                    }
                    // Strips leading zeros but keeps the last character, so 007 becomes 7 and 000
                    // becomes 0.
                    while (s.toString().length() > 1 && s.toString().startsWith("0")) {
                        s.delete(0, 1);
                    }
                    // Six or more digits are replaced by 99999. The toast shows only when the
                    // value before the edit was already 99999: typing a digit onto 99999 gives six
                    // digits and triggers it.
                    if (s.length() > 5) {
                        if (lastValue == 99999) {
                            ToastUtils.showShort("已到最大数量99999个");
                        }
                        amountInput.setText("99999");
                        amountInput.setSelection(5);
                    } else {
                        // Writing the text back and moving the cursor to the end fires the watcher
                        // again, and that second call returns at the unchanged-value check.
                        amountInput.setText(s);
                        amountInput.setSelection(s.length());
                    }
                }
            });
            amountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Empty or zero input returns false and leaves the dialog open; a valid number
                    // is reported, the field is cleared, the dialog is dismissed and true consumes
                    // the action.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 隐藏软键盘
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String value = amountInput.getText().toString().trim();
                        if (TextUtils.isEmpty(value)) {
                            return false;
                        }
                        int giftNum = Integer.parseInt(value);
                        if (giftNum == 0) {
                            return false;
                        }
                        CustomAmountListener listener = CustomAmountDialog.this.listener;
                        listener.onAmountConfirmed(giftNum);

                        //清空输入框
                        amountInput.setText("");
                        getDialog().dismiss();
                        return true;
                    }
                    return false;
                }
            });
            addOnShowListener(new BaseDialog.OnShowListener() {
                @Override
                public void onShow(@NonNull BaseDialog dialog) {
                    amountInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(amountInput);
                        }
                    }, 60);
                }
            });
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * Replaces the listener that both confirm paths read at the moment of each confirm.
         */
        public void setListener(CustomAmountListener listener) {
            this.listener = listener;
        }


        /**
         * Receives the confirmed amount, which is never 0 because both confirm paths return early
         * on 0.
         */
        public interface CustomAmountListener {
            void onAmountConfirmed(int amount);

        }


    }
}
