package com.normemex.voice.user.event;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

/**
 * Subclasses override onEdited, which runs after each change to the text, or the TextWatcher
 * callback they need.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.e("devtester", "beforeTextChanged: ");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("devtester", "onTextChanged: ");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The tag reads onTextChanged, so log lines from this call cannot be told apart from the
        // previous one by tag.
        Log.e("devtester", "onTextChanged: ");
        onEdited(s);
    }

    public void onEdited(Editable s) {
    }
}
