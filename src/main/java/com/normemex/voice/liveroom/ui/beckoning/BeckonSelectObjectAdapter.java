/*
 * Binds the seat cards shown in the heart-game pick grid. The gender field chooses male or female
 * styling and the seat-number offset, and hatInfo decides which single seat, if any, wears a hat
 * and a level badge. A hat grade below 5 uses a static image, and grade 5 or higher uses an SVGA
 * animation decoded from assets. Seats whose uid is empty are drawn as empty, with a placeholder
 * avatar. selectedPosition highlights one card, and changing it rebinds every row.
 */
package com.normemex.voice.liveroom.ui.beckoning;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;

public class BeckonSelectObjectAdapter extends BaseQuickAdapter<OnlineMicEntity, BaseViewHolder> {
    private static final String TAG = "BeckonSelectObjectAdapter";

    /**
     * These are the values getHatType returns, and it returns 0 when neither case matches.
     */
    private static final int TYPE_MAN = 1;
    private static final int TYPE_WOMAN = 2;

    /**
     * A value of 1 selects male styling with numbers offset by 5, and any other value, including
     * the default 0, selects female styling offset by 1.
     */
    private int gender;

    /**
     * A value of -1 means no card is highlighted. It is compared against each holder's adapter
     * position during binding.
     */
    private int selectedPosition = -1;

    /**
     * While this is null, bindItem draws no hats or badges.
     */
    private GrabHatInfoBodyEntity hatInfo;

    public BeckonSelectObjectAdapter() {
        super(R.layout.dialog_for_heart_recycler_item_object, null);
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineMicEntity item) {
        bindItem(helper, item);
    }

    public void setHatInfo(GrabHatInfoBodyEntity hatInfo) {
        this.hatInfo = hatInfo;
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the highlight on the previously
     * selected card as well as drawing the new one.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Views are resolved from the holder on every bind, and both gender branches then share the
     * selection, name and avatar logic at the end.
     */
    protected void bindItem(BaseViewHolder helper, OnlineMicEntity item) {
        ConstraintLayout flBg = helper.getView(R.id.fl_bg);
        ImageView ivSelectBg = helper.getView(R.id.iv_select_bg);
        ImageView ivHead = helper.getView(R.id.iv_head);

        TextView tvNum = helper.getView(R.id.tv_num);
        TextView tvName = helper.getView(R.id.tv_name);

        SVGAImageView svgaImageview = helper.getView(R.id.svga_hat);
        TextView manLevel = helper.getView(R.id.tv_man_level);
        TextView womanLevel = helper.getView(R.id.tv_woman_level);

        // Holders are recycled, so the hat and both badges are hidden first, and only a matching
        // seat turns them back on. Without this a hat could remain on a reused row.
        svgaImageview.setVisibility(View.INVISIBLE);
        manLevel.setVisibility(View.INVISIBLE);
        womanLevel.setVisibility(View.INVISIBLE);

        // This single position drives both the printed seat number and the highlight check.
        int adapterPosition = helper.getAdapterPosition();

        if (gender == 1) {//男性嘉宾
            tvNum.setTextColor(Color.parseColor("#4E5EE3"));
            tvName.setTextColor(Color.parseColor("#4E5EE3"));
            tvNum.setBackgroundResource(R.mipmap.icon_heart_man);
            ivSelectBg.setImageResource(R.mipmap.icon_heart_man_select_bg);
            flBg.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_heart_man_bg));
            // For example, position 0 shows "5" and position 3 shows "8".
            tvNum.setText(String.valueOf(adapterPosition + 5));

            // The numeric down-max uid is turned into a string so it can be compared with the
            // item's string uid.
            if (hatInfo != null && (String.valueOf(hatInfo.getDownMaxUid()).equals(item.getUid()))) {
                GradientDrawable bgDrawable = HeartHatUtils.createDownHatBackground(hatInfo);
                String level = HeartHatUtils.formatDownHatLevel(hatInfo);

                if (hatInfo.getDownMaxHatGrade() < 5) {
                    int hatMipmap = HeartHatUtils.getDownHatMipmap(hatInfo);
                    // A result of -1 means no image exists for this grade, so the hat view stays
                    // invisible.
                    if (hatMipmap != -1) {
                        LogUtil.errorWithTag(TAG, "设置男帽子-----" + adapterPosition);
                        svgaImageview.setVisibility(View.VISIBLE);
                        svgaImageview.setImageResource(hatMipmap);
                    }
                } else {
                    String svgaName = HeartHatUtils.getDownHatSvgaName(hatInfo);
                    svgaImageview.clearAnimation();
                    svgaImageview.setVisibility(View.VISIBLE);
                    // Decoding runs asynchronously: onComplete installs the drawable and starts
                    // the animation, while onError leaves the view unchanged.
                    SVGAParser parser = SVGAParser.Companion.shareParser();
                    if (!TextUtils.isEmpty(svgaName)) {
                        parser.decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                svgaImageview.setImageDrawable(drawable);
                                svgaImageview.startAnimation();
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                }

                // The badge appears only when both the level text and its background exist, and
                // the opposite-gender badge is then set to GONE.
                if (!TextUtils.isEmpty(level) && null != bgDrawable) {
                    manLevel.setText(level);
                    manLevel.setBackground(bgDrawable);
                    manLevel.setVisibility(View.VISIBLE);
                    womanLevel.setVisibility(View.GONE);
                }
            }
        } else {//女性嘉宾
            tvNum.setTextColor(Color.parseColor("#EF5256"));
            tvName.setTextColor(Color.parseColor("#EF5256"));
            tvNum.setBackgroundResource(R.mipmap.icon_heart_woman);
            ivSelectBg.setImageResource(R.mipmap.icon_heart_woman_select_bg);
            flBg.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_heart_woman_bg));
            // For example, position 0 shows "1" and position 3 shows "4".
            tvNum.setText(String.valueOf(adapterPosition + 1));

            // The female branch mirrors the male one but reads the up-max uid, grade and helpers
            // instead of the down-max ones.
            if (hatInfo != null && (String.valueOf(hatInfo.getUpMaxUid()).equals(item.getUid()))) {
                GradientDrawable bgDrawable = HeartHatUtils.createUpHatBackground(hatInfo);
                String level = HeartHatUtils.formatUpHatLevel(hatInfo);

                if (hatInfo.getUpMaxHatGrade() < 5) {
                    int hatMipmap = HeartHatUtils.getUpHatMipmap(hatInfo);
                    if (hatMipmap != -1) {
                        LogUtil.errorWithTag(TAG, "设置女帽子-----" + adapterPosition);
                        svgaImageview.setVisibility(View.VISIBLE);
                        svgaImageview.setImageResource(hatMipmap);
                    }
                } else {
                    String svgaName = HeartHatUtils.getUpHatSvgaName(hatInfo);
                    svgaImageview.clearAnimation();
                    svgaImageview.setVisibility(View.VISIBLE);
                    SVGAParser parser = SVGAParser.Companion.shareParser();
                    if (!TextUtils.isEmpty(svgaName)) {
                        parser.decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                svgaImageview.setImageDrawable(drawable);
                                svgaImageview.startAnimation();
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                }

                if (!TextUtils.isEmpty(level) && null != bgDrawable) {
                    womanLevel.setText(level);
                    womanLevel.setBackground(bgDrawable);
                    womanLevel.setVisibility(View.VISIBLE);
                    manLevel.setVisibility(View.GONE);
                }
            }
        }

        //选择状态
        if (adapterPosition == selectedPosition) {
            // Only the card whose adapter position equals selectedPosition shows the selection
            // background.
            ivSelectBg.setVisibility(View.VISIBLE);
        } else {
            ivSelectBg.setVisibility(View.GONE);
        }
        // A nickname that is null or empty falls back to the "not seated" placeholder.
        tvName.setText(TextUtils.isEmpty(item.getNickname()) ? "未上座" : item.getNickname());
        // An empty uid marks an empty seat, which hides the number and draws the gender's
        // placeholder avatar instead of loading a head image.
        if (!TextUtils.isEmpty(item.getUid())) {
            tvNum.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(mContext, item.getHeadimage(), ivHead);
        } else {
            tvNum.setVisibility(View.INVISIBLE);
            if (gender == 1) {
                ivHead.setImageResource(R.mipmap.icon_heart_man_unselect_bg);
            } else {
                ivHead.setImageResource(R.mipmap.icon_heart_woman_unselect_bg);
            }
        }
    }

    //上麦用户是否获得过帽子
    public int getHatType(OnlineMicEntity activeBean) {
        // hatInfo is dereferenced without a null check, so setHatInfo must have been called first.
        // TYPE_MAN is returned when the up-max mic number is 1 to 4 and its uid matches the given
        // seat.
        if (hatInfo.getUpMaxMicNum() > 0 && hatInfo.getUpMaxMicNum() <= 4 && (String.valueOf(hatInfo.getUpMaxUid()).equals(activeBean.getUid()))) {
            return TYPE_MAN;
        }

        // TYPE_WOMAN is returned when the down-max mic number is above 4 and its uid matches. The
        // check that it is greater than 0 adds nothing once it is greater than 4.
        if (hatInfo.getDownMaxMicNum() > 0 && hatInfo.getDownMaxMicNum() > 4 && (String.valueOf(hatInfo.getDownMaxUid()).equals(activeBean.getUid()))) {
            return TYPE_WOMAN;
        }
        return 0;
    }
}
