package com.normemex.voice.common.base;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;

import com.normemex.voice.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialog: a borderless dialog (transparent window, no title) built by a
 * BaseDialogFragment.BaseDialogBuilder. Any number of show and dismiss listeners can be added.
 */
public class BaseDialog extends AppCompatDialog {

    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
        // This takes the dialog's single show listener slot to fan out to the list. Use
        // addOnShowListener, since setOnShowListener would replace this.
        super.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Iterates a copy so a listener can add listeners while it is being called.
                for (OnShowListener listener : new ArrayList<>(showListeners)) {
                    listener.onShow(BaseDialog.this);
                }
            }
        });
        // A DialogFragment that shows this dialog sets its own dismiss listener over this one.
        // That is why BaseDialogFragment.onDismiss calls dispatchDismiss.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dispatchDismiss();
            }
        });
    }

    public void addOnShowListener(OnShowListener listener) {
        showListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    /** Tells the dismiss listeners; also called by the fragment that shows this dialog. */
    void dispatchDismiss() {
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(this);
        }
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /** Window animations (style resources) for setAnimStyle; the ANIM_ names are the same styles. */
    public interface AnimStyle {
        int BOTTOM = R.style.BaseDialogAnimBottom;
        int CENTER = R.style.BaseDialogAnimCenter;
        int TOP = R.style.BaseDialogAnimTop;
        int ANIM_BOTTOM = BOTTOM;
        int ANIM_CENTER = CENTER;
        int ANIM_TOP = TOP;
    }
}
