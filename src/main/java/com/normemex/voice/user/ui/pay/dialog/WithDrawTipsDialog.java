/*
 * Shows one tip in a dialog: the title depends on a type code, and the body is text supplied by
 * the caller. newInstance(type, desc) stores both in the arguments Bundle. onCreate copies them
 * into tipType and tipDesc. initViews, called from onViewCreated, picks the title and sets the
 * body. onStart sizes the window to three quarters of the screen width with a transparent
 * background, and the cancel view dismisses the dialog.
 */
package com.normemex.voice.user.ui.pay.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.user.R;

public class WithDrawTipsDialog extends DialogFragment {
    /**
     * These type codes are compared against tipType in initViews. TYPE_GIFT_RATIO is 0, which is
     * also the value tipType holds when no type was stored.
     */
    public static int TYPE_WITHDRAW_AMOUNT = 1;
    public static int TYPE_WITHDRAW_NOTICE = 2;
    public static int TYPE_GIFT_RATIO = 0;
    private static final String KEY_TIP_TYPE = "key_tip_type";
    private static final String KEY_TIP_DESC = "key_tip_desc";
    private static final String KEY_WITH_DRAW_RATIO = "key_with_draw_ratio";

    private TextView titleView;
    private TextView cancelView;
    private TextView contentView;
    private int tipType;
    private String tipDesc;
    private final String withdrawArrivalTips;
    private final String withdrawRuleTips;
    private final String giftRatioFormat;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     * Per-instance data therefore comes from the arguments Bundle, not from constructor
     * parameters.
     */
    public WithDrawTipsDialog() {
        withdrawArrivalTips = "a1.\u63d0\u73b0\u5230\u8d26\u65f6\u95f4\uff1a\u901a\u5e38\u60c5\u51b5\u4e0b\u63d0\u4ea4\u63d0\u73b0\u540e3\u4e2a\u5de5\u4f5c\u65e5\u5185\u5230\u8d26\uff0c\u8bf7\u6ce1\u6ce1\u5b9d\u5b9d\u4eec\u8010\u5fc3\u7b49\u5f85\u54e6\u3002 \n\n2.\u5f53\u65e5\u63d0\u73b0\u91d1\u989d\u7ecf\u5ba1\u6838\u901a\u8fc7\u540e\u4f1a\u57281-3\u4e2a\u5de5\u4f5c\u65e5\u5230\u8d26\uff0c\u8282\u5047\u65e5\u987a\u5ef6\u3002 \n\n3.\u5355\u7b14\u6700\u4f4e\u63d0\u73b0100\u5143\u3002 \n\n4.\u6bcf\u65e5\u6700\u5927\u53ef\u63d0\u73b0\u91d1\u989d\u4e3a10000\u5143\u3002";
        withdrawRuleTips = "b1.\u5355\u7b14\u63d0\u73b0\u91d1\u989d\u9700\u5927\u4e8e\u7b49\u4e8e100\uff0c\u4e14\u63d0\u73b0\u91d1\u989d\u4e3a\u6574\u6570\uff08\u63d0\u73b0\u6bd4\u4f8b\uff1a125000\u5143\u5b9d=100RMB\uff09\u6bcf\u65e5\u6700\u5927\u53ef\u63d0\u73b0\u91d1\u989d10000\u5143\u3002 \n\n2.\u76ee\u524d\u4ec5\u652f\u6301\u8f6c\u51fa\u5230\u652f\u4ed8\u5b9d\u8d26\u6237\u548c\u94f6\u884c\u5361\uff0c\u5355\u7b14\u63d0\u73b0\u9700\u8981\u6536\u53d66%\u7684\u624b\u7eed\u8d39\uff0c\u6700\u4f4e\u6536\u53d60.01\u5143\u3002 \n\n3.\u4e00\u4e2a\u6ce1\u6ce1\u8d26\u53f7\u5bf9\u5e94\u4e00\u4e2a\u5b9e\u540d\u8ba4\u8bc1\uff0c\u793c\u7269\u6536\u76ca\u6309\u7167\u98ce\u63a7\u5ba1\u6838\u901a\u8fc7\u540e\u7684\u5b9e\u540d\u4fe1\u606f\u5408\u5e76\u7edf\u8ba1\u3002 \n\n4.\u6b64\u91d1\u989d\u4e3a\u53ef\u63d0\u73b0\u91d1\u989d\uff08\u7a0e\u524d\uff09 \n\n5.\u5f53\u65e5\u63d0\u73b0\u91d1\u989d\u7ecf\u5ba1\u6838\u901a\u8fc7\u540e\u4f1a\u57281-3\u4e2a\u5de5\u4f5c\u65e5\u5230\u8d26\uff0c\u8282\u5047\u65e5\u987a\u5ef6\u3002";
        giftRatioFormat = "  c1.\u57fa\u7840\u63d0\u6210%s\u3002";
    }

    /**
     * Stores no type or text, so onCreate reads tipType 0 (getInt's default) and tipDesc null. The
     * dialog then shows the gift-ratio title with an empty body.
     */
    public static WithDrawTipsDialog newInstance() {
        Bundle args = new Bundle();
        WithDrawTipsDialog fragment = new WithDrawTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static WithDrawTipsDialog newInstance(int type, String desc) {
        Bundle args = new Bundle();
        args.putInt(KEY_TIP_TYPE, type);
        args.putString(KEY_TIP_DESC, desc);
        WithDrawTipsDialog fragment = new WithDrawTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Read in onCreate so the values are set before initViews runs. The framework keeps
            // the arguments Bundle, so a re-created dialog gets the same type and text.
            tipType = args.getInt(KEY_TIP_TYPE);
            tipDesc = args.getString(KEY_TIP_DESC);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            int screenWidth = DensityUtils.converter.getScreenWidth(getContext());
            // Example: a screen 1080 pixels wide gives (int) (0.75 * 1080) = 810 pixels. The cast
            // truncates any fraction.
            int width = (int) (0.75 * screenWidth);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            // Replaces the default window background, so only the layout's own background is drawn
            // around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_withdraw_tips, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        // Each known type sets its own title and the same tipDesc body. Any other value skips all
        // three branches, and the title and content stay as the layout defines them.
        if (tipType == TYPE_GIFT_RATIO) {
            titleView.setText("礼物提成");
            contentView.setText(tipDesc);
        } else if (tipType == TYPE_WITHDRAW_AMOUNT) {
            titleView.setText("可提现金额（元/税前）");
            contentView.setText(tipDesc);
        } else if (tipType == TYPE_WITHDRAW_NOTICE) {
            titleView.setText("提现说明");
            contentView.setText(tipDesc);
        }
        cancelView.setOnClickListener(v -> {
            onCancelClick(v);
        });
    }

    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
    }
}
