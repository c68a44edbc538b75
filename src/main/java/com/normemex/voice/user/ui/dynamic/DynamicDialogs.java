/*
 * Builds a centered dialog with two tappable rows, top and bottom, each holding an icon and a
 * text, and reports row taps to a DialogClickListener. Callers configure it through chained
 * setters that each return the builder. Set the listener before the user can tap, because taps
 * with no listener are ignored. hideBottomRow removes the bottom row together with its separator
 * line.
 */
package com.normemex.voice.user.ui.dynamic;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.user.R;

public class DynamicDialogs {


    /**
     * The constructor inflates the layout, so every view field is bound and non-null before any
     * setter can run.
     */
    public static final class DynamicCommonDialog extends DialogHelper.DialogBuilder<DynamicCommonDialog> implements View.OnClickListener {
        private final ImageView topIcon;
        private final TextView topText;
        private final ImageView bottomIcon;
        private final TextView bottomText;
        private final RelativeLayout rlTop;
        private final RelativeLayout rlBottom;
        private final View viewLine;


        /**
         * Stays null until setClickListener is called. onClick checks it before use.
         */
        private DialogClickListener clickListener;

        public DynamicCommonDialog(FragmentActivity activity) {
            super(activity);
            // The content view must be set before the findViewById calls below, since they look
            // views up inside this layout.
            setContentView(R.layout.dynamic_common_dialog);
            setAnimStyle(BaseDialog.AnimStyle.CENTER);
            setGravity(Gravity.CENTER);
            topIcon = findViewById(R.id.iv_top);
            topText = findViewById(R.id.tv_top);
            bottomIcon =  findViewById(R.id.iv_bottom);
            bottomText =  findViewById(R.id.tv_bottom);
            rlTop = findViewById(R.id.rl_top);
            rlBottom =  findViewById(R.id.rl_bottom);
            viewLine =  findViewById(R.id.view_line);
            // Only the two row containers get the click listener, so the icons and texts respond
            // only through their enclosing row.
            rlTop.setOnClickListener(this);
            rlBottom.setOnClickListener(this);
        }


        public DynamicCommonDialog setTopIcon(@DrawableRes int resId) {
            topIcon.setImageResource(resId);
            return this;
        }

        public DynamicCommonDialog setTopTextRes(@StringRes int resId) {
            // Resolves the string resource and goes through setTopText, so both entry points end
            // in the same TextView update.
            return setTopText(getString(resId));
        }

        public DynamicCommonDialog setTopText(CharSequence text) {
            topText.setText(text);
            return this;
        }

        public DynamicCommonDialog setTopTextColor(@ColorRes int value) {
            // The color resource id is resolved to an actual color value through the app resources
            // before it is applied.
            topText.setTextColor(getResources().getColor(value));
            return this;
        }
        public DynamicCommonDialog setBottomIcon(@DrawableRes int resId) {
            bottomIcon.setImageResource(resId);
            return this;
        }

        public DynamicCommonDialog setBottomTextRes(@StringRes int resId) {
            return setBottomText(getString(resId));
        }

        public DynamicCommonDialog setBottomText(CharSequence text) {
            bottomText.setText(text);
            return this;
        }

        public DynamicCommonDialog setBottomTextColor(@ColorRes int value) {
            bottomText.setTextColor(getResources().getColor(value));
            return this;
        }

        /**
         * Hides the separator along with the row so no stray line is left under the top row. GONE
         * also frees the row's space.
         */
        public DynamicCommonDialog hideBottomRow() {
            viewLine.setVisibility(View.GONE);
            rlBottom.setVisibility(View.GONE);
            return this;
        }


        @Override
        public BaseDialog create() {
            return super.create();
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        public void setClickListener(DialogClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
           // With no listener set, taps on either row do nothing.
           if(clickListener==null)return;
           // The view id tells the two rows apart. Any other view is ignored.
           if(v.getId()==R.id.rl_top){
               clickListener.onTopClick();
           }else if(v.getId()==R.id.rl_bottom){
               clickListener.onBottomClick();
           }
        }
    }

    /**
     * One method per row. A caller must implement both even if the bottom row is hidden.
     */
    public interface DialogClickListener{
        void onTopClick();
        void onBottomClick();
    }
}
