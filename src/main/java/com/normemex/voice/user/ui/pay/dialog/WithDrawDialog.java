/*
 * Shows a withdrawal-method picker as a dialog. The dialog_withdraw layout is inflated in
 * onCreateView, and onViewCreated binds its three options. onStart stretches the window to full
 * width. Each option only closes the dialog, and no choice is passed back to the caller.
 */
package com.normemex.voice.user.ui.pay.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.normemex.voice.user.R;

public class WithDrawDialog extends DialogFragment {
    private TextView bankCardView;
    private TextView alipayView;
    private TextView weixinPayView;

    /**
     * Attaches an empty Bundle, so getArguments() is non-null for this fragment.
     */
    public static WithDrawDialog newInstance() {
        Bundle args = new Bundle();
        WithDrawDialog fragment = new WithDrawDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so sizing is skipped
        // then. The dialog's window exists by onStart.
        Dialog dialog = getDialog();
        if (null != dialog) {
            //宽度
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // MATCH_PARENT width with WRAP_CONTENT height spans the screen width and is as tall as
            // the content.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            //高度
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            //设置dialog宽度
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_withdraw, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Runs after inflation. If an id is missing from dialog_withdraw, findViewById returns null
     * and setOnClickListener throws NullPointerException.
     */
    private void initViews(View view) {
        bankCardView = (TextView) view.findViewById(R.id.bankcard); // 银行卡
        alipayView = (TextView) view.findViewById(R.id.alipay); // 支付宝
        weixinPayView = (TextView) view.findViewById(R.id.weixinpay); // 微信
        bankCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses even after the host's state was saved, instead of throwing
                // IllegalStateException. The dismissal may not survive state restoration.
                dismissAllowingStateLoss();
            }
        });
        alipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        weixinPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
