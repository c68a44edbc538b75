/*
 * Supplies a dialog builder on top of BaseDialogFragment.BaseDialogBuilder, with short toasts and
 * a shared no-result view for list adapters. A subclass calls setEmptyView once a RecyclerView is
 * wired to a BaseQuickAdapter; the view is inflated from the common layout and handed to the
 * adapter, which shows it when the list has no items.
 */
package com.normemex.voice.common.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.common.R;

public final class DialogHelper {

    /**
     * B is the concrete builder type, so inherited setters such as setContentView return the
     * subclass and calls can be chained.
     */
    public static class DialogBuilder<B extends DialogBuilder>
            extends BaseDialogFragment.BaseDialogBuilder<B> {

        public DialogBuilder(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public B setContentView(View contentView) {
            return super.setContentView(contentView);
        }

        //-------------------------------------Toast----------------------------------

        public void toast(CharSequence message) {
            ToastUtils.showShort(message);
        }

        public void toast(int blankMessage) {
            ToastUtils.showShort(blankMessage);
        }

        /**
         * Uses the common no-result icon and passes 0 as the button text.
         */
        protected void setEmptyView(BaseQuickAdapter adapter, RecyclerView recyclerView, CharSequence emptyText, int emptyBtnText) {
            setEmptyView(adapter, recyclerView, R.mipmap.ic_comm_no_result, emptyText, 0);
        }

        protected void setEmptyView(BaseQuickAdapter adapter, RecyclerView recyclerView, int emptyIcon, CharSequence emptyText, int emptyBtnText) {
            // Inflated against the RecyclerView's parent so its layout params resolve, but not
            // attached, because the adapter adds it itself.
            View emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.common_no_result_layout, (ViewGroup) recyclerView.getParent(), false);
            TextView textView = emptyView.findViewById(R.id.tv_no_title);

            setEmptyViewData(textView, emptyIcon, emptyText);
            adapter.setEmptyView(emptyView);
        }

        private void setEmptyViewData(TextView textView, int emptyIcon, CharSequence emptyText){
            // With null or empty text neither the icon nor the text is set, so the layout's own
            // defaults show.
            if(!TextUtils.isEmpty(emptyText)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), emptyIcon), null, null);
                textView.setText(emptyText);
            }
        }
    }

}
