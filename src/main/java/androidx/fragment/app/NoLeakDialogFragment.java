// Stand-in for the app's NoLeakDialogFragment (an androidx.fragment.app helper that is not part of
// AndroidX and not in the tree): a DialogFragment whose show and dismiss do not crash once the
// host's state is saved (they commit allowing state loss), and that does not add itself twice;
// dismissInternal() closes it the same way.
package androidx.fragment.app;

public class NoLeakDialogFragment extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        if (isAdded() || manager.isDestroyed()) return;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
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
