/*
 * Collects a red-pack count and amount from the user and asks RoomViewModel to send a true-love
 * red pack to the user and room held in a TruthRedPackArg. Text watchers re-parse each field on
 * every edit and show a toast when the value leaves its allowed range; the send button reads
 * whatever values they last stored. The dialog closes whenever the CLOSE_TRUTH_RED_PACK_DIALOG
 * event is posted on LiveBus, and the header image opens the true-love tip dialog. setViewModel
 * and setTruthArg must be called before the user taps send.
 */
package com.normemex.voice.liveroom.ui.redpack;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.TruthRedPackArg;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.RoomViewModel;

public class SendRedPackDialogs {
    public static class SendRedPackDialog extends DialogHelper.DialogBuilder<SendRedPackDialog> {
        private EditText countEdit;
        private EditText moneyEdit;
        /**
         * Defaults used when the user sends without editing either field.
         */
        private int redPackCount = 10;
        private int redPackMoney = 10;
        private RoomViewModel viewModel;
        private TextView sendButton;
        private TruthRedPackArg truthArg;
        private final LifecycleOwner lifecycleOwner;

        public SendRedPackDialog(FragmentActivity context) {
            super(context);
            setContentView(R.layout.dialog_truth_red_envelope);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            bindViews();
            // Observation is bound to the activity's lifecycle owner rather than to the dialog
            // itself.
            lifecycleOwner = LifecycleUtils.getLifecycleOwner(getActivity());
            observeDismiss(lifecycleOwner);
        }

        private void observeDismiss(LifecycleOwner lifecycleOwner) {
            LiveBus.getInstance()
                    .getEvent(EventKeys.CLOSE_TRUTH_RED_PACK_DIALOG, Boolean.class)
                    .observe(lifecycleOwner, new Observer() {
                        @Override
                        public void onChanged(Object o) {
                            // Any posted value closes the dialog; the Boolean itself is ignored.
                            dismissDialog((Boolean) o);
                        }

                        public void dismissDialog(Boolean response) {
                            dismiss();
                        }
                    });
        }

        private void bindViews() {
            countEdit = findViewById(R.id.redCountEt);
            moneyEdit = findViewById(R.id.redMoneyEt);
            sendButton = findViewById(R.id.send);
            ImageView truthRedTop = findViewById(R.id.truthRedTop);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a target argument the tap does nothing; viewModel is not checked, so
                    // setViewModel must be called before this.
                    if (truthArg == null) return;
                    // The amount is entered in thousands, as the toasts' k suffix shows, so an
                    // entry of 15 becomes 15000 in the request.
                    viewModel.sendTruthRedPack(
                            truthArg.getDstuid(),
                            truthArg.getRid(),
                            redPackCount, redPackMoney * 1000);
                }
            });
            countEdit.setOnClickListener(v -> {
                trackCountClick(v);
            });
            moneyEdit.setOnClickListener(v -> {
                trackMoneyClick(v);
            });
            moneyEdit.addTextChangedListener(new EmptyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    checkMoneyInput();
                }
            });
            countEdit.addTextChangedListener(new EmptyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    checkCountInput();
                }
            });
            truthRedTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RedPackTipDialogs.TipDialog tipDialog = new RedPackTipDialogs.TipDialog(getActivity(), true);
                    // Uses the builder's dialog object when it already exists, falling back to the
                    // builder's own show().
                    if (tipDialog.getDialog() != null) {
                        tipDialog.getDialog().show();
                    } else {
                        tipDialog.show();
                    }
                    EventTracker.onEvent("D58");
                }
            });
        }

        private static void trackCountClick(View view) {
            EventTracker.onEvent("D62");
        }

        private static void trackMoneyClick(View view) {
            EventTracker.onEvent("D61");
        }

        public void setViewModel(RoomViewModel viewModel) {
            this.viewModel = viewModel;
        }

        public void setTruthArg(TruthRedPackArg arg) {
            this.truthArg = arg;
        }

        private void checkMoneyInput() {
            String text = moneyEdit.getText().toString();
            // An emptied field stores 0, which also triggers the minimum toast.
            if (TextUtils.isEmpty(text)) {
                redPackMoney = 0;
            } else {
                // Input longer than five characters is ignored and the previous amount kept; at
                // most five digits, or 99999, keeps Integer.parseInt within int range.
                if (text.length() > 5) return;
                redPackMoney = Integer.parseInt(text);
            }
            // Out-of-range values only toast and are still stored. Typing 15 toasts the minimum at
            // "1" and nothing at "15"; typing 250 stores 250 with the maximum toast.
            if (redPackMoney < 10) {
                ToastUtils.showShort("最少发送10k红包哦");
            } else if (redPackMoney > 200) {
                ToastUtils.showShort("最多发送200k红包哦");
            }
        }

        private void checkCountInput() {
            String text = countEdit.getText().toString();
            if (TextUtils.isEmpty(text)) {
                redPackCount = 0;
            } else {
                if (text.length() > 5) return;
                redPackCount = Integer.parseInt(text);
            }
            // Same pattern for the count, limited to 5 through 30: typing "3" stores 3 with the
            // minimum toast, and "31" stores 31 with the maximum toast.
            if (redPackCount < 5) {
                ToastUtils.showShort("最少发送5个红包哦");
            } else if (redPackCount > 30) {
                ToastUtils.showShort("最多发送30个红包哦");
            }
        }
    }

    /**
     * No-op TextWatcher base, so the anonymous watchers above override only afterTextChanged.
     */
    public static class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
