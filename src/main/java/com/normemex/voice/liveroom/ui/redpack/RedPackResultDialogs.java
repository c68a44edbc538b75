/*
 * Builds the bottom-sliding dialog that reports the outcome of grabbing a red pack, for both
 * true-love and welfare kinds. The constructor inflates the layout and binds its views. A caller
 * then picks the look with applyType, fills the sender line with showSender and writes the amount
 * with showObtained or showResult. applyType and setAdvanceTitle both set the title background, so
 * whichever runs last decides the title image.
 */
package com.normemex.voice.liveroom.ui.redpack;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RedPackBean;

public class RedPackResultDialogs {
    /**
     * 红包结果弹窗
     * (福利,真爱红包抢红包的结果都是它)
     */
    public static class ResultDialog extends DialogHelper.DialogBuilder<ResultDialog> {
        /**
         * Any value other than TYPE_TRUTH gets the welfare look in applyType.
         */
        public final static int TYPE_TRUTH = 0;
        public final static int TYPE_WELFARE = 1;
        private ImageView truthBgView;
        private View sendContainerView;
        private TextView sendCountView;
        private ImageView srcAvatarView;
        private TextView obtainResultView;
        private TextView titleView;

        public ResultDialog(FragmentActivity context) {
            super(context);
            setContentView(R.layout.dialog_truth_red_pack_result);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            // Views must be bound after setContentView, since findViewById looks them up in the
            // inflated layout.
            bindViews();
        }

        /**
         * 应用类型
         */
        public void applyType(int type) {
            // The true-love branch shows the sender row and blanks the title text so only its
            // background image shows; the welfare branch hides the sender row and leaves the title
            // text as it was.
            if (type == TYPE_TRUTH) {
                sendContainerView.setVisibility(View.VISIBLE);
                truthBgView.setBackgroundResource(R.mipmap.bg_truth_red_open);
                titleView.setBackgroundResource(R.mipmap.ic_truth_red_open);
                titleView.setText("");
            } else {
                truthBgView.setBackgroundResource(R.mipmap.bg_welfare_open);
                sendContainerView.setVisibility(View.GONE);
                titleView.setBackgroundResource(R.mipmap.bg_welfare_open_top);
            }
        }

        private void bindViews() {
            truthBgView = findViewById(R.id.truthBg);
            sendContainerView = findViewById(R.id.resultSendContainer);
            sendCountView = findViewById(R.id.resultSendCount);
            srcAvatarView = findViewById(R.id.resultSrcAvatar);
            obtainResultView = findViewById(R.id.obtainResult);
            titleView = findViewById(R.id.title);
        }

        /**
         * 展示发包人信息
         */
        public void showSender(RedPackBean.DataBean redPack) {
            ImageLoader.getInstance().loadImage(getContext(), redPack.getSrc_headimage(), srcAvatarView);
            String text = String.format("%s发出,共%d人可抢", redPack.getSrc_nickname(), redPack.getUserCount());
            SpannableString spanString = new SpannableString(text);
            // Only the nickname at the start of the text is coloured: for nickname "Ann" and 8
            // users the text is "Ann发出,共8人可抢" and the span covers characters 0 to 3.
            // INCLUSIVE_EXCLUSIVE means text inserted at the start would take the colour and text
            // added at its end would not.
            spanString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#FFEA5E")),
                    0, redPack.getSrc_nickname().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sendCountView.setText(spanString);
        }

        public void showObtained(int value) {
            // Zero or any negative amount counts as a miss and shows the sold-out message instead
            // of a number.
            if (value > 0) {
                obtainResultView.setText(String.format("恭喜您抢到%d钻石", value));
            } else {
                obtainResultView.setText("红包已抢完，擦肩而过呢");
            }
        }

        /**
         * 设置标题背景
         */
        public void setAdvanceTitle(boolean touchLimit) {
            // true picks the advanced title image and false restores the default true-love title,
            // so calling this after applyType for a welfare result replaces the welfare title
            // image.
            if (touchLimit) {
                titleView.setBackgroundResource(R.mipmap.ic_advance_red_title);
            } else {
                titleView.setBackgroundResource(R.mipmap.ic_truth_red_open);
            }
        }

        /**
         * Writes the same amount text as showObtained, plus the grabber count in the title text,
         * e.g. redPackCount 8 gives "共8人可抢".
         */
        public void showResult(int value, int redPackCount) {
            if (value > 0) {
                obtainResultView.setText(String.format("恭喜您抢到%d钻石", value));
            } else {
                obtainResultView.setText("红包已抢完，擦肩而过呢");
            }
            titleView.setText(String.format("共%d人可抢", redPackCount));
        }
    }
}
