package androidx.fragment.app;

import android.content.Context;

/**
 * The app's dialog base (in the package its callers import; AndroidX has no such class): show and
 * dismiss commit allowing state loss, so they do not crash once the host's state is saved, and
 * show does not add the dialog twice; dismissInternal() closes it the same way.
 */
public class NoLeakDialogFragment extends DialogFragment {
    private boolean mShowPending;

    @Override
    public void show(FragmentManager manager, String tag) {
        // mShowPending covers the gap between the committed add and onAttach, while isAdded() is
        // still false; without it a second show in that gap would add the dialog twice.
        if (mShowPending || isAdded() || manager.isDestroyed()) return;
        mShowPending = true;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attached now, so isAdded() takes over the duplicate check.
        mShowPending = false;
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() != null) dismissAllowingStateLoss();
    }

    /** Closes the dialog without caring whether the host's state is saved (same as dismiss). */
    public void dismissInternal() {
        dismiss();
    }
}
