/*
 * Ties a builder-made BaseDialog to a dialog fragment. The builder keeps its settings and
 * listeners until create makes the single dialog. show then hands that dialog to a new fragment,
 * which returns it from onCreateDialog. The fragment's dismissed flag, set by onDismiss or by the
 * builder's dismiss, tells a later show whether a new fragment is needed. Dismiss events travel
 * from the fragment's onDismiss to dialog.dispatchDismiss and on to the listeners.
 */
package com.normemex.voice.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.NoLeakDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a BaseDialog as a dialog fragment of its activity, so the dialog follows the activity's
 * lifecycle (hidden while it is stopped, dismissed when it is destroyed). Dialogs are made with
 * BaseDialogBuilder. A fragment restored without its dialog removes itself.
 */
public class BaseDialogFragment extends NoLeakDialogFragment {

    /**
     * Assigned only by BaseDialogBuilder.show before the fragment is added, so it is null in a
     * fragment the system recreated.
     */
    private BaseDialog dialog;
    /**
     * Set once the dialog has closed by any route. BaseDialogBuilder.show then makes a new
     * fragment instead of reusing this one.
     */
    private boolean dismissed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowsDialog(false) comes first, so the fragment never asks onCreateDialog for the
        // missing dialog while it removes itself.
        if (dialog == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Hands the fragment the dialog the builder already configured instead of building a new
        // one.
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // DialogFragment makes itself the dialog's dismiss listener, which replaces the listener
        // BaseDialog installs. The listeners are therefore reached through this call, whether the
        // dialog closed by back, an outside touch or dismiss.
        super.onDismiss(dialogInterface);
        dismissed = true;
        if (dialog != null) {
            dialog.dispatchDismiss();
        }
    }

    /**
     * Builds a BaseDialog from a layout and window settings; setters return the builder (B).
     * show() creates the dialog on first use and shows it through a BaseDialogFragment.
     */
    public static class BaseDialogBuilder<B extends BaseDialogBuilder> {

        protected final Context mContext;
        private final FragmentActivity activity;
        /**
         * Used for later setContentView calls and by findViewById. It must be set before create,
         * show or findViewById are called.
         */
        private View contentView;
        /**
         * Made once by create and reused by every later show. A setting changed afterward reaches
         * the dialog only where its setter forwards it: content, cancelable, touch outside and
         * listeners.
         */
        private BaseDialog dialog;
        /**
         * The fragment from the last show; it is replaced only after it has been dismissed.
         */
        private BaseDialogFragment fragment;
        private int gravity = Gravity.CENTER;
        /**
         * 0 means no window animation style is applied.
         */
        private int animStyle;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean backgroundDimEnabled = true;
        /**
         * Used only while dimming is enabled; 0 means no dim and 1 means fully dark.
         */
        private float backgroundDimAmount = 0.5f;
        /**
         * Hold listeners added before create, which moves them onto the dialog. Listeners added
         * after create go straight to the dialog.
         */
        private final List<BaseDialog.OnShowListener> showListeners = new ArrayList<>();
        private final List<BaseDialog.OnDismissListener> dismissListeners = new ArrayList<>();

        public BaseDialogBuilder(FragmentActivity activity) {
            this.activity = activity;
            this.mContext = activity;
        }

        /**
         * Lets a subclass builder chain its own setters. B must be the subclass itself, or the
         * cast fails where the result is used.
         */
        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setContentView(int layoutId) {
            // Inflating against a throwaway FrameLayout without attaching to it keeps the layout
            // root's width and height, which create then copies onto the window.
            return setContentView(LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            contentView = view;
            if (dialog != null) {
                dialog.setContentView(view);
            }
            return self();
        }

        /**
         * Gravity, animation style and the dim settings are read only by create, so changing them
         * after the dialog exists has no effect.
         */
        public B setGravity(int gravity) {
            this.gravity = gravity;
            return self();
        }

        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return self();
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return self();
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(cancel);
            }
            return self();
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            this.backgroundDimEnabled = enabled;
            return self();
        }

        public B setBackgroundDimAmount(float amount) {
            this.backgroundDimAmount = amount;
            return self();
        }

        public B addOnShowListener(BaseDialog.OnShowListener listener) {
            if (dialog != null) {
                dialog.addOnShowListener(listener);
            } else {
                showListeners.add(listener);
            }
            return self();
        }

        public B addOnDismissListener(BaseDialog.OnDismissListener listener) {
            if (dialog != null) {
                dialog.addOnDismissListener(listener);
            } else {
                dismissListeners.add(listener);
            }
            return self();
        }

        /**
         * Makes the dialog once: the content view, and a window laid out like the content's root
         * (its width and height), placed by the gravity, with the animation and dim settings.
         */
        public BaseDialog create() {
            // A second call returns the same dialog and does not apply the settings again.
            if (dialog != null) {
                return dialog;
            }
            if (contentView == null) {
                throw new IllegalArgumentException("Dialog content view is not set");
            }
            dialog = new BaseDialog(mContext);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            for (BaseDialog.OnShowListener listener : showListeners) {
                dialog.addOnShowListener(listener);
            }
            for (BaseDialog.OnDismissListener listener : dismissListeners) {
                dialog.addOnDismissListener(listener);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // A view passed in directly may have no layout params; the window then keeps its
                // default size.
                ViewGroup.LayoutParams content = contentView.getLayoutParams();
                if (content != null) {
                    // For example, a root with match_parent width and wrap_content height gives a
                    // full-width window that is as tall as its content.
                    params.width = content.width;
                    params.height = content.height;
                }
                params.gravity = gravity;
                params.windowAnimations = animStyle;
                // Clearing the flag turns dimming off even when the window already has it set.
                if (backgroundDimEnabled) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    params.dimAmount = backgroundDimAmount;
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                window.setAttributes(params);
            }
            return dialog;
        }

        /**
         * Creates the dialog if needed and shows it through a new BaseDialogFragment, unless the
         * last one has not been dismissed yet. The dialog appears once the fragment has started.
         */
        public BaseDialog show() {
            BaseDialog shown = create();
            // A fragment that has not been dismissed means the dialog is shown or about to be, so
            // a repeated show only returns the dialog. A dismissed fragment is not reused; a fresh
            // one gets the same dialog.
            if (fragment == null || fragment.dismissed) {
                fragment = new BaseDialogFragment();
                // Set before show, so the fragment's onCreate finds a dialog and does not remove
                // itself.
                fragment.dialog = shown;
                // DialogFragment applies its own cancelable value to the dialog when it sets it
                // up, so the builder's value is passed to the fragment as well.
                fragment.setCancelable(cancelable);
                // All these fragments share one tag, and NoLeakDialogFragment commits the add
                // allowing state loss.
                fragment.show(activity.getSupportFragmentManager(), BaseDialogFragment.class.getName());
            }
            return shown;
        }

        /** Dismisses the dialog, also when its fragment has not shown it yet. */
        public void dismiss() {
            // Marks the fragment before removing it, so a show right after this call makes a new
            // fragment instead of reusing one that is being removed.
            if (fragment != null && !fragment.dismissed && fragment.getFragmentManager() != null) {
                fragment.dismissed = true;
                fragment.dismissAllowingStateLoss();
            }
            if (dialog != null) {
                // Also closes the dialog window directly; on a dialog that is not showing, this
                // does nothing.
                dialog.dismiss();
            }
        }

        public boolean isShowing() {
            // False before create and after dismissal, and also until the fragment has started and
            // shown the dialog.
            return dialog != null && dialog.isShowing();
        }

        /** The dialog, or null before create/show. */
        public BaseDialog getDialog() {
            return dialog;
        }

        /**
         * Searches the content view itself, so it works before create, but it needs a content view
         * to have been set.
         */
        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }

        public Context getContext() {
            return mContext;
        }

        public FragmentActivity getActivity() {
            return activity;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(int id) {
            return mContext.getString(id);
        }

        public int getColor(int id) {
            return ContextCompat.getColor(mContext, id);
        }

        public Drawable getDrawable(int id) {
            return ContextCompat.getDrawable(mContext, id);
        }
    }
}
