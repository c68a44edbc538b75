/*
 * Builds a centered report dialog with two report options and a cancel item. Tapping an option
 * passes its type (1 or 2) and the stored url to an optional listener and then closes the dialog.
 * Cancel only closes it.
 */
package com.normemex.voice.liveroom.ui.music;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;

public class MusicReportDialogs {

    /**
     * The builder's type parameter is this class itself, so chained builder calls keep returning
     * ReportDialog.
     */
    public static final class ReportDialog extends DialogHelper.DialogBuilder<ReportDialog> implements View.OnClickListener {
        private TextView reportOption1,
                reportOption2, cancelButton;

        interface ReportListener {
            /**
             * reportType is 1 for the first option view and 2 for the second.
             */
            public void onReport(int reportType, String url);
        }

        private ReportListener listener;

        public void setUrl(String url) {
            // The url reported is the one held at click time, so calling setUrl after construction
            // changes what the listener receives.
            this.url = url;
        }

        private String url;

        public ReportDialog(FragmentActivity context, String url) {
            super(context);
            setContentView(R.layout.dialog_music_report);
            setGravity(Gravity.CENTER);
            this.url = url;
            // initViews has to follow setContentView, because findViewById looks views up in the
            // layout that call installs.
            initViews();
        }

        public void setListener(ReportListener listener) {
            this.listener = listener;
        }

        private void initViews() {
            reportOption1 = findViewById(R.id.tv_report_1);
            reportOption2 = findViewById(R.id.tv_report_2);
            cancelButton = findViewById(R.id.tv_cancel);

            reportOption1.setOnClickListener(this);
            reportOption2.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }


        public void reset() {

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_report_1) {
                // Without a listener, choosing an option still dismisses the dialog but reports
                // nothing.
                if (listener != null) {
                    listener.onReport(1, url);
                }
                getDialog().dismiss();
            } else if (v.getId() == R.id.tv_report_2) {
                if (listener != null) {
                    listener.onReport(2, url);
                }
                getDialog().dismiss();
            } else if (v.getId() == R.id.tv_cancel) {
                getDialog().dismiss();
            }
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }
    }
}
