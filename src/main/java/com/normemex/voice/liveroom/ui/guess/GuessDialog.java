/*
 * Bottom dialog in which a room's guess question is entered as an answer and a hint and then
 * submitted. When the view is created it requests the room's guess data, which arrives through
 * LiveBus under GUESS_DATA and fills both fields and hasAnswer. A button click checks both fields
 * and submits, and the GUESS_SUBMIT result closes the dialog. setRoomId must be called before the
 * view is created, because both the load and the submit read roomId.
 */
package com.normemex.voice.liveroom.ui.guess;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.NoLeakDialogFragment;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.GuessDataEntity;
import com.normemex.voice.liveroom.data.remote.RoomRepository2;
import com.normemex.voice.liveroom.event.EventKeys;

public class GuessDialog extends NoLeakDialogFragment implements View.OnClickListener {

    /**
     * Stays 0 if setRoomId is never called.
     */
    private int roomId;

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The dialog is 400 units high, converted by ConvertUtils.dp2px, and spans the full width at the
            // bottom.
            lp.height = ConvertUtils.dp2px(400);
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setWindowAnimations(BaseDialog.AnimStyle.BOTTOM);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_live_room_guess, container);
        return rootView;
    }


    private EditText etAnswer;
    private EditText etHint;
    private ImageView guessButton;
    private RoomRepository2 guessRepo;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guessRepo = new RoomRepository2();
        etAnswer = view.findViewById(R.id.guess_et_answer);
        etHint = view.findViewById(R.id.guess_et_hint);
        guessButton = view.findViewById(R.id.guess_button);
        guessButton.setOnClickListener(this);

        guessRepo.loadGuessData(EventKeys.GUESS_DATA, roomId);

        LiveBus.getInstance().getEvent(EventKeys.GUESS_DATA, GuessDataEntity.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleGuess((GuessDataEntity) o);
            }
            public void handleGuess(GuessDataEntity data) {
                // When both hint and answer are non-empty, the fields are prefilled and the button
                // shows the end image; otherwise the fields are cleared and the start image is
                // shown.
                if (!TextUtils.isEmpty(data.getHint()) && !TextUtils.isEmpty(data.getAnswer())) {
                    hasAnswer = true;

                    etAnswer.setText(data.getAnswer());
                    etHint.setText(data.getHint());
                    guessButton.setImageResource(R.mipmap.dialog_bg_guess_end);
                } else {
                    hasAnswer = false;

                    etAnswer.setText("");
                    etHint.setText("");
                    guessButton.setImageResource(R.mipmap.dialog_bg_guess_start);
                }
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.GUESS_SUBMIT, Integer.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleClose((Integer) o);
            }
            public void handleClose(Integer integer) {
                // On the submit result the keyboard is hidden with KeyboardUtils.hideSoftInput and the dialog dismissed,
                // whatever the integer value is.
                KeyboardUtils.hideSoftInput(getView());
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });
    }

    /**
     * Set only from the loaded guess data; it stays false until that data arrives, so a submit
     * before then sends code 2.
     */
    boolean hasAnswer;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guess_button) {
            // The answer is checked before the hint; an empty field shows a short toast and
            // returns without submitting.
            if (TextUtils.isEmpty(etAnswer.getText().toString())) {
                ToastUtils.showShort("请输入题目");
                return;
            }
            if (TextUtils.isEmpty(etHint.getText().toString())) {
                ToastUtils.showShort("请输入提示");
                return;
            }
            // Sends 0 when the loaded data already had both a hint and an answer, and 2 otherwise;
            // the reply on GUESS_SUBMIT dismisses the dialog.
            guessRepo.submitTrueLoveResult(EventKeys.GUESS_SUBMIT, hasAnswer ? 0 : 2, roomId, etHint.getText().toString(), etAnswer.getText().toString());
        }
    }
}
