package com.normemex.voice.common.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Dialog fragment of the hall's reward and sign-in dialogs; their Builder is a BaseDialogBuilder.
 */
public class MyDialogFragment extends BaseDialogFragment {

    /**
     * B is the builder's own type, handed on to BaseDialogBuilder as its type parameter.
     */
    public static class Builder<B extends Builder> extends BaseDialogFragment.BaseDialogBuilder<B> {

        public Builder(FragmentActivity activity) {
            super(activity);
        }
    }
}
