/*
 * Builds the app's dialogs and popups. It makes two bare AlertDialogs: a transparent-themed one
 * left unshown, and an undimmed full-screen one that is already shown. It also makes two
 * confirm-style dialogs that use a custom layout and report button taps through DialogCallback,
 * plus a PopupWindow placed from an anchor view. Each dialog factory returns null when the given
 * Activity is already destroyed. The two callback dialogs follow one order: create and show,
 * inflate and wire the layout, size the window to 320dp wide, then set the content view and clear
 * the input-method flag.
 */
package com.normemex.voice.msg.constant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.msg.R;

public class DialogUtils {

    /**
     * Returns the dialog without showing it, so the caller must call show(). A tap outside or the
     * back key cancels it.
     */
    public static AlertDialog createTransparentDialog(Activity context) {

        // Activity.isDestroyed() exists only from API 17, so older devices skip the check and
        // always get a dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context.isDestroyed()) {
                return null;
            }
        }
        // Wrapping the Activity in a ContextThemeWrapper makes the dialog use the transparent
        // theme rather than the Activity's own theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.TUIKit_Theme_Transparent));
        builder.setTitle("");
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static AlertDialog createDimmedDialog(Activity context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context.isDestroyed()) {
                return null;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // A dim amount of 0 leaves the screen behind the dialog undimmed. Unlike
        // createTransparentDialog, this dialog is already showing when returned.
        dialog.getWindow().setDimAmount(0F);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The full-screen size and the removed window background are applied after show(), on the
        // window the dialog has already set up, so content the caller adds fills the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(null);
        return dialog;
    }

    public interface DialogCallback {
        void onConfirm(Object result);

        void onCancel();
    }

    /**
     * Shows a non-cancelable dialog with a text field that only its two buttons can close. Confirm
     * passes the typed text as a String to onConfirm, and cancel calls onCancel. Both hide the
     * keyboard, call back if a callback was given, then dismiss. A non-Activity context gets no
     * destroyed check.
     */
    public static final AlertDialog showEditDialog(Context context, String title, String leftBtnTxt, String rightBtnTxt, boolean closePopup, DialogCallback callback) {

        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    return null;
                }
            }
        }
        // The title is also written into the custom layout's own title view, because
        // setContentView later replaces the default alert layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        // show() comes before setContentView so the custom view replaces the content AlertDialog
        // installs while showing.
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
        TextView editTitle = view.findViewById(R.id.dialog_title);
        editTitle.setText(title);
        TextView cancelBtn = view.findViewById(R.id.dialog_cancel_btn);
        cancelBtn.setText(leftBtnTxt);
        TextView sureBtn = view.findViewById(R.id.dialog_sure_btn);
        sureBtn.setText(rightBtnTxt);
        EditText editText = view.findViewById(R.id.dialog_editor);
        view.findViewById(R.id.dialog_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyBoardUtil.hideKeyBoard(editText);
                if (callback != null) {
                    callback.onConfirm(editText.getText().toString());
                }
                dialog.dismiss();
                if (closePopup) {
                    dialog.dismiss();
                }

            }
        });
        view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyBoardUtil.hideKeyBoard(editText);
                if (callback != null) {
                    callback.onCancel();
                }
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // getPxByDp turns 320dp into pixels, so the width follows screen density, while the height
        // wraps the content.
        layoutParams.width = ScreenUtil.getPxByDp(320);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(view);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its default layout has no editable view.
        // Clearing it after setContentView lets the EditText bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }


    /**
     * Follows the same steps as showEditDialog but has no text field, and confirm passes null to
     * onConfirm. A null or empty content hides the content view (GONE), leaving only the title and
     * buttons.
     */
    public static final AlertDialog showEnsureDialog(Context context, String title, String content, String leftBtnTxt, String rightBtnTxt, DialogCallback callback) {

        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return null;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ensure_dialog, null);
        TextView editTitle = view.findViewById(R.id.dialog_title);
        editTitle.setText(title);
        TextView cancelBtn = view.findViewById(R.id.dialog_cancel_btn);
        cancelBtn.setText(leftBtnTxt);
        TextView sureBtn = view.findViewById(R.id.dialog_sure_btn);
        sureBtn.setText(rightBtnTxt);
        if (TextUtils.isEmpty(content)) {
            view.findViewById(R.id.dialog_content).setVisibility(View.GONE);
        } else {
            TextView contentS = view.findViewById(R.id.dialog_content);
            contentS.setText(content);
        }
        view.findViewById(R.id.dialog_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm(null);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtil.getPxByDp(320);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }


    /**
     * The popup wraps its content and is focusable and outside-touchable with a background, so a
     * touch outside or the back key closes it. If y is less than half the screen width from
     * DensityUtils it shows with BOTTOM gravity, otherwise TOP, centred horizontally and offset by
     * x and y.
     */
    public static PopupWindow showPopupWindow(View contentView, View anchorView, int x, int y) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xAEEEEE00));
        // 计算 PopupWindow 的显示位置

        if (y < DensityUtils.converter.getScreenWidth(AppContext.appContext) / 2) {
            popupWindow.showAsDropDown(anchorView, x, y, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            popupWindow.showAsDropDown(anchorView, x, y, Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        }

        return popupWindow;
    }

    /**
     * Computes an [x, y] offset from a point inside the anchor; anchorLocation holds the anchor's
     * width and height, not its position. Example: anchor 400x300 px, x 350, y 200, popup width
     * 120, and 150dp equal to 300 px. 300 - 200 = 100 is under 300, so y becomes -100. 400 - 350 =
     * 50 is under 120, so x becomes 230, giving [230, -100].
     */
    private static int[] calculatePopupPosition(View contentView, View anchorView, float x, float y) {
        int[] position = new int[2];

        // 获取 anchorView 的尺寸
        int[] anchorLocation = new int[]{anchorView.getWidth(), anchorView.getHeight()};

        // 计算 PopupWindow 的尺寸
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The content was measured unconstrained, so getMeasuredWidth is its natural width. 150dp
        // is the room wanted below the point; if less remains, the popup is lifted by that amount.
        int scalDpValue = ScreenUtil.getPxByDp(150);
        int popupWidth = contentView.getMeasuredWidth();

        // 计算 PopupWindow 的显示位置
        int offsetY = (anchorLocation[1] - y) < scalDpValue ? ((int) y + 0 - scalDpValue) : ((int) y + 0); // 下方空间不足时向上偏移

        int offsetX;
        // When less than the popup's width remains right of x, the popup moves left by its full
        // width so that it ends at x.
        if ((anchorLocation[0] - x) < popupWidth) {
            offsetX = (int) x - popupWidth; // 右侧空间不足时向左偏移弹窗宽度
        } else {
            offsetX = (int) x;
        }
        position[0] = offsetX;
        position[1] = offsetY;

        return position;
    }


}
