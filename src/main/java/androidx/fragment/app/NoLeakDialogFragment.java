package androidx.fragment.app;

/**
 * The app's dialog base (in the package its callers import; AndroidX has no such class): show and
 * dismiss commit allowing state loss, so they do not crash once the host's state is saved, and
 * show does not add the dialog twice; dismissInternal() closes it the same way.
 */
public class NoLeakDialogFragment extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        // If the fragment is already added or the manager is destroyed, the add would throw, so
        // the call is ignored instead.
        if (isAdded() || manager.isDestroyed()) return;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // With no manager, the fragment was never added or is already removed, so there is nothing
        // to dismiss.
        if (getFragmentManager() != null) dismissAllowingStateLoss();
    }

    /** Closes the dialog without caring whether the host's state is saved (same as dismiss). */
    public void dismissInternal() {
        dismiss();
    }
}
