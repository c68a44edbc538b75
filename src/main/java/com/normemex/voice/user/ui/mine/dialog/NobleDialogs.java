/*
 * Builds a centered dialog that explains one noble privilege. A caller creates NobleItemDialog
 * with an activity, hands it the noble level list if needed, then calls bindItem with a level
 * index and a privilege type. The type selects a title and a description from two parallel arrays
 * and one branch of addItemView. That branch inflates a preview layout and fills it with per-level
 * drawables, SVGA animations from assets, a remote avatar frame, or the current user's avatar and
 * nickname, then appends it to the content frame. The SVGA views created along the way are kept in
 * fields so dismiss can stop any that are still animating.
 */
package com.normemex.voice.user.ui.mine.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.widget.BitmapSpan;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.UserNobleInfoEntity;
import com.normemex.voice.user.profile.noble.NobleConfig;

import java.util.List;

/**
 * Holds only the nested dialog builder; it has no state of its own.
 */
public class NobleDialogs {

    /**
     * Builder for the explainer dialog. It is its own click listener, so the single acknowledge
     * button closes the dialog through onClick.
     */
    public static final class NobleItemDialog extends DialogHelper.DialogBuilder<NobleItemDialog> implements View.OnClickListener {
        /**
         * Indexed by the privilege type passed to bindItem and parallel to contentIds. Both arrays
         * hold seventeen entries, so valid types are 0 to 16.
         */
        public static final String[] titles = new String[]{"贵族专属身份标识", "贵族勋章挂件标识", "贵族专属头像框", "贵族进场特效", "前排麦序", "贵族礼物", "经验加速",
                "贵族名片装饰框", "贵族积分", "专属座驾", "贵族消息气泡", "公聊皮肤", "尊贵昵称", "送礼广播", "王者字体变色", "王者防踢防禁言", "王者专属神秘人"};

        private TextView titleView;
        private TextView contentView;
        private FrameLayout contentFrame;
        /**
         * Preview view inflated by the last addItemView call. The type 9 branch returns before
         * this is assigned.
         */
        private View itemView;
        /**
         * The three SVGA views are stored in fields rather than locals so dismiss can stop their
         * animations after the preview has been built.
         */
        private SVGAImageView pendantView;
        private SVGAImageView effectView;
        private SVGAImageView frameView;
        private TextView knowButton;
        /**
         * Supplied through setNobleList. Only the avatar-frame branches (types 2 and 12) read it,
         * looking up the entry at the level index.
         */
        private List<UserNobleInfoEntity.NobleListBean> nobleList;

        /**
         * Description string resources, in the same order as titles, so contentIds[type] always
         * describes titles[type].
         */
        private final int[] contentIds = new int[]{R.string.NOBLE_DIALOG_TV_CONTENT_IDENTITY, R.string.NOBLE_DIALOG_TV_CONTENT_PENDANT, R.string
                .NOBLE_DIALOG_TV_CONTENT_FRAME, R.string.NOBLE_DIALOG_TV_CONTENT_EFFECT, R.string.NOBLE_DIALOG_TV_CONTENT_FIRST_ORDER, R.string
                .NOBLE_DIALOG_TV_CONTENT_GIFT, R.string.NOBLE_DIALOG_TV_CONTENT_EXPERIENCE, R.string.NOBLE_DIALOG_TV_CONTENT_BUSINESS_FRAME, R.string
                .NOBLE_DIALOG_TV_CONTENT_SCORE, R.string.NOBLE_DIALOG_TV_CONTENT_CAR, R.string.NOBLE_DIALOG_TV_CONTENT_BUDDLE, R.string
                .NOBLE_DIALOG_TV_CONTENT_SKIN, R.string.NOBLE_DIALOG_TV_CONTENT_NICENAME, R.string.NOBLE_DIALOG_TV_CONTENT_BROADCAST, R.string
                .NOBLE_DIALOG_TV_CONTENT_WORD_COLOR, R.string.NOBLE_DIALOG_TV_CONTENT_ANTI_KICK, R.string.NOBLE_DIALOG_TV_CONTENT_MYSTERIOUS_MAN};
        /**
         * Eight entries indexed directly by the level index 0 to 7. The business-frame and
         * front-row arrays below follow the same rule.
         */
        private final int[] identityIcons = new int[]{R.mipmap.noble_dialog_iv_identity_1, R.mipmap.noble_dialog_iv_identity_2, R.mipmap
                .noble_dialog_iv_identity_3, R.mipmap.noble_dialog_iv_identity_4, R.mipmap.noble_dialog_iv_identity_5, R.mipmap
                .noble_dialog_iv_identity_6, R.mipmap.noble_dialog_iv_identity_7, R.mipmap.noble_dialog_iv_identity_8};
        /**
         * Five entries covering only the top levels. The skin branch reads it at index - 3, so
         * index 3 selects the first entry and index 7 the last.
         */
        private final int[] skinIcons = new int[]{R.mipmap.noble_dialog_iv_skin_4, R.mipmap.noble_dialog_iv_skin_5, R.mipmap.noble_dialog_iv_skin_6, R
                .mipmap.noble_dialog_iv_skin_7, R.mipmap.noble_dialog_iv_skin_8};
        private final int[] businessFrameIcons = new int[]{R.mipmap.noble_dialog_business_frame_1, R.mipmap.noble_dialog_business_frame_2, R.mipmap
                .noble_dialog_business_frame_3, R.mipmap.noble_dialog_business_frame_4, R.mipmap.noble_dialog_business_frame_5, R.mipmap
                .noble_dialog_business_frame_6, R.mipmap.noble_dialog_business_frame_7, R.mipmap.noble_dialog_business_frame_8};
        /**
         * Six entries. The bubble branch maps indices 0 to 2 onto the first entry and reads index
         * - 2 for higher levels. For example, index 5 gives helloIcons[3].
         */
        private final int[] helloIcons = new int[]{R.mipmap.noble_dialog_iv_hello_3, R.mipmap.noble_dialog_iv_hello_4, R.mipmap
                .noble_dialog_iv_hello_5, R.mipmap.noble_dialog_iv_hello_6, R.mipmap.noble_dialog_iv_hello_7, R.mipmap.noble_dialog_iv_hello_8};
        private final int[] helloBeautifulIcons = new int[]{R.mipmap.noble_dialog_iv_hello_beautiful_3, R.mipmap.noble_dialog_iv_hello_beautiful_4,
                R.mipmap.noble_dialog_iv_hello_beautiful_5, R.mipmap.noble_dialog_iv_hello_beautiful_6, R.mipmap.noble_dialog_iv_hello_beautiful_7,
                R.mipmap.noble_dialog_iv_hello_beautiful_8};
        private final int[] frontRowIcons = new int[]{R.mipmap.noble_dialog_iv_front_row_1, R.mipmap.noble_dialog_iv_front_row_2, R.mipmap
                .noble_dialog_iv_front_row_3, R.mipmap.noble_dialog_iv_front_row_4, R.mipmap.noble_dialog_iv_front_row_5, R.mipmap
                .noble_dialog_iv_front_row_6, R.mipmap.noble_dialog_iv_front_row_7, R.mipmap.noble_dialog_iv_front_row_8};

        /**
         * Sets the layout before initViews, because the lookups there resolve ids inside this
         * content view.
         */
        public NobleItemDialog(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_noble_item_explain);
            setAnimStyle(1);
            setGravity(Gravity.CENTER);
            initViews();
        }

        /**
         * Caches the title, description and content-frame views that bindItem fills in later, and
         * wires the button to this.
         */
        private void initViews() {
            knowButton = (TextView) findViewById(R.id.tv_noble_item_dialog_know);
            titleView = (TextView) findViewById(R.id.tv_noble_item_dialog_title);
            contentView = (TextView) findViewById(R.id.tv_noble_item_dialog_content);
            contentFrame = (FrameLayout) findViewById(R.id.fly_noble_item_dialog_content);
            knowButton.setOnClickListener(this);
        }

        /**
         * Must be called before bindItem for types 2 and 12. Otherwise those previews show a toast
         * and the avatar frame is never loaded.
         */
        public void setNobleList(List<UserNobleInfoEntity.NobleListBean> nobleList) {
            this.nobleList = nobleList;
        }

        /**
         * Index is the zero-based noble level and type is the privilege position in titles. The
         * type has to be in range for both arrays, because it indexes titles and contentIds before
         * addItemView runs.
         */
        public void bindItem(int index, int type) {
            titleView.setText(titles[type]);
            contentView.setText(getResources().getString(contentIds[type]));
            addItemView(index, type);
        }

        /**
         * Each branch inflates a fresh preview and adds it to contentFrame at the end. Nothing is
         * removed first, so binding twice leaves both previews in the frame.
         */
        private void addItemView(int index, int type) {
            if (type == 0) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_identity, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.noble_dialog_iv_identity_id);
                imageView.setBackgroundResource(identityIcons[index]);
            } else if (type == 1) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_pendant, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_noble_item_dialog_content);
                pendantView = (SVGAImageView) itemView.findViewById(R.id.noble_dialog_iv_pendant);
                imageView.setBackgroundResource(businessFrameIcons[index]);
                // The first four levels use a static pendant drawable. From index 4 on, an SVGA
                // asset is played instead, read at index - 4: index 4 plays PENDANT_FILES[0].
                if (index < 4) {
                    pendantView.setBackgroundResource(NobleConfig.PENDANT_ICONS[index]);
                } else {
                    int finalIndex = index - 4;
                    loadSvg(pendantView, NobleConfig.PENDANT_FILES[finalIndex]);
                }
            } else if (type == 2) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_frame, null);
                ImageView imageHead = (ImageView) itemView.findViewById(R.id.noble_dialog_iv_head_image);
                frameView = (SVGAImageView) itemView.findViewById(R.id.svga_head_image_frame);
                TextView textView = (TextView) itemView.findViewById(R.id.tv_my_name);
                // The avatar loads from the current user's head-image URL while the frame
                // animation for the selected level plays over it.
                ImageLoader.getInstance().loadImage(getActivity(),
                        AppContext.getCurrentUser().getHeadimage(),
                        imageHead);
                if (nobleList != null) {
                    // The frame is loaded at 55dp, converted to pixels for the current screen
                    // density.
                    SvgaLoader.loadMedia(getActivity(), nobleList.get(index).getAvatar_frame(), frameView, ConvertUtils.dp2px(55.0F));
                } else {
                    ToastUtils.showShort("数据异常，请稍后重试！");
                }
                textView.setText(AppContext.getCurrentUser().getNickname());
            } else if (type == 3) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_effect, null);
                effectView = (SVGAImageView) itemView.findViewById(R.id.noble_dialog_svga_identity_id);
                loadEnterRoomSvg(index);
            } else if (type == 4) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_front_row, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.noble_dialog_iv_front_row_item);
                imageView.setBackgroundResource(frontRowIcons[index]);
            } else if (type == 5) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_gift, null);
            } else if (type == 6) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_normal, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_noble_item_dialog_content);
                imageView.setBackgroundResource(R.mipmap.noble_dialog_bg_expre_fast);
            } else if (type == 7) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_normal, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_noble_item_dialog_content);
                imageView.setBackgroundResource(businessFrameIcons[index]);
            } else if (type == 8) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_normal, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_noble_item_dialog_content);
                imageView.setBackgroundResource(R.mipmap.noble_dialog_bg_score);
            } else if (type == 9) {
                // no preview view for this item
                return;
            } else if (type == 10) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_buddle, null);
                ImageView imageHello = (ImageView) itemView.findViewById(R.id.noble_dialog_iv_hello);
                ImageView imageHelloBeatiful = (ImageView) itemView.findViewById(R.id.noble_dialog_iv_hello_beautiful);
                // Levels below index 3 all share the first bubble pair. At index 3 the offset
                // becomes 1, so level index 3 shows the second pair and index 7 the sixth.
                if (index < 3) {
                    imageHello.setBackgroundResource(helloIcons[0]);
                    imageHelloBeatiful.setBackgroundResource(helloBeautifulIcons[0]);
                } else {
                    int finalIndex = index - 2;
                    imageHello.setBackgroundResource(helloIcons[finalIndex]);
                    imageHelloBeatiful.setBackgroundResource(helloBeautifulIcons[finalIndex]);
                }
            } else if (type == 11) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_skin, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.noble_dialog_iv_skin);
                // For indices 0 to 2 no skin is set, so the layout's default image stays.
                if (index > 2) {
                    imageView.setBackgroundResource(skinIcons[index - 3]);
                }
            } else if (type == 12) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_nickname, null);
                ImageView imageHead = (ImageView) itemView.findViewById(R.id.noble_dialog_iv_head_image);
                frameView = (SVGAImageView) itemView.findViewById(R.id.svga_head_image_frame);
                TextView textView = (TextView) itemView.findViewById(R.id.tv_my_name);
                ImageLoader.getInstance().loadImage(getActivity(),
                        AppContext.getCurrentUser().getHeadimage(),
                        imageHead);
                if (nobleList != null) {
                    SvgaLoader.loadMedia(getActivity(), nobleList.get(index).getAvatar_frame(), frameView, ConvertUtils.dp2px(55.0F));
                } else {
                    ToastUtils.showShort("数据异常，请稍后重试！");
                }
                textView.setText(AppContext.getCurrentUser().getNickname());
                // Indices 0 to 5 share one nickname color and index 6 has its own. Index 7 gets a
                // gradient instead of a flat color. Higher indices keep the layout's default text
                // color.
                if (index < 6) {
                    textView.setTextColor(getResources().getColor(R.color.color_noble_ff899f));
                } else if (index == 6) {
                    textView.setTextColor(getResources().getColor(R.color.color_noble_ffe116));
                } else if (index == 7) {
                    // The gradient width is estimated as text size times character count. For
                    // example, 14px text and a 10-character nickname spread the gradient over
                    // 140px, and CLAMP holds the end color past that point.
                    LinearGradient linearGradient = new LinearGradient(0, 0, textView.getPaint().getTextSize() * textView.getText().length(), 0,
                            getResources().getColor(R.color.noble_score_explain_start), getResources().getColor(R.color.noble_score_explain_end),
                            Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(linearGradient);
                    // Setting a shader on the paint does not redraw the view by itself, so
                    // invalidate forces the gradient to appear.
                    textView.invalidate();
                }
            } else if (type == 13) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_broadcast, null);
                ImageView imageBroadCast = (ImageView) itemView.findViewById(R.id.noble_dialog_iv_brocast);
                // Only the two highest indices get a broadcast image. Lower levels show whatever
                // the layout defines.
                if (index == 6) {
                    imageBroadCast.setBackgroundResource(R.mipmap.noble_dialog_iv_brocast_sec_king);
                } else if (index == 7) {
                    imageBroadCast.setBackgroundResource(R.mipmap.noble_dialog_iv_brocast_king);
                }
            } else if (type == 14) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_normal, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_noble_item_dialog_content);
                imageView.setBackgroundResource(R.mipmap.noble_dialog_bg_word_color);
            } else if (type == 15) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_normal, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_noble_item_dialog_content);
                imageView.setBackgroundResource(R.mipmap.noble_dialog_bg_anti_kick);
            } else if (type == 16) {
                itemView = View.inflate(getActivity(), R.layout.noble_dialog_item_normal, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_noble_item_dialog_content);
                imageView.setBackgroundResource(R.mipmap.noble_dialog_bg_mystert_man);
            }
            contentFrame.addView(itemView);
        }

        /**
         * Plays an SVGA file from the app's assets on the given view. A loop count of 0 makes the
         * SVGA view repeat without end. If decoding fails, only a log line is written and the view
         * stays as it was.
         */
        private void loadSvg(final SVGAImageView imageView, String url) {
            imageView.setLoops(0);
            imageView.setActivated(true);
            SVGAParser parser = SVGAParser.Companion.shareParser();
            parser.init(getActivity());
            parser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    LogUtil.error("error_svg");
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    LogUtil.error("suc_svg");
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }
            });
        }

        /**
         * Same as loadSvg, except that the given text is drawn in white at 20px into the animation
         * layer named by key before playback starts.
         */
        private void loadSvgWithText(final SVGAImageView imageView, String url, final String text, final String key) {
            imageView.setLoops(0);
            imageView.setActivated(true);
            SVGAParser parser = SVGAParser.Companion.shareParser();
            parser.init(getActivity());
            parser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    LogUtil.error("error_svg");
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    final SVGADynamicEntity textEntity = new SVGADynamicEntity();
                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(20);
                    textEntity.setDynamicText(text, textPaint, key);
                    SVGADrawable drawable = new SVGADrawable(videoItem, textEntity);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }
            });
        }

        /**
         * Builds the room-entry effect for level index + 1. It decodes the level's asset, draws a
         * styled entry line into a text layer, and only starts playback once the user's avatar has
         * loaded and been placed in the image layer.
         */
        private void loadEnterRoomSvg(final int index) {
            SVGAParser parser = SVGAParser.Companion.shareParser();
            parser.decodeFromAssets(NobleConfig.APPROACH_FILES[index], new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(final SVGAVideoEntity videoItem) {
                    final SVGADynamicEntity textEntity = new SVGADynamicEntity();
                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(22);
                    // The message is formatted with the user's nickname and the noble label for
                    // the one-based level, so index 0 is labelled as level 1.
                    String enterRoomString = getActivity().getString(R.string.room_live_enter_room_tip, AppContext.getCurrentUser().getNickname(),
                            NobleUtils.getNobleLabel(index + 1, 0));
                    SpannableStringBuilder style = new SpannableStringBuilder(enterRoomString);
                    int resId = NobleUtils.getLevelIconId(getActivity(),
                            AppContext.getCurrentUser().getWealth_level(), 0);
                    Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(),
                            resId);
                    // Scales the wealth-level icon to 30px tall. A 60px icon gets a factor of 0.5
                    // and a 20px icon a factor of 1.5.
                    Bitmap resizeBitmap = SvgaLoader.scaleBitmap(bitmap, 30.0F / bitmap.getHeight());
                    // The icon span covers characters 0 to 6. This offset and the nickname offset
                    // of 8 below are fixed, so they line up only when the formatted string keeps
                    // that layout.
                    style.setSpan(new BitmapSpan(getActivity(), resizeBitmap), 0, 7,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Only levels 6 and above, meaning index 5 or more, color the nickname. The
                    // color range runs from offset 8 across the nickname's length.
                    if (index + 1 >= 6) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(NobleUtils
                                .getNobleNameColor(index + 1)));
                        int start = 8;
                        int end = start + AppContext.getCurrentUser().getNickname().length();
                        style.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // The layout is built with width 0 and handed to the SVGA text layer, which
                    // then carries the span styling, unlike a plain string.
                    StaticLayout staticLayout = new StaticLayout(style, 0, style.length(), textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                    // Levels 6 and up write into the layer named Bitmap1 and lower levels into
                    // Bitmap2, so the chosen asset has to contain the matching layer.
                    String keyString = index + 1 >= 6 ? "Bitmap1" : "Bitmap2";
                    textEntity.setDynamicText(staticLayout, keyString);
                    // header image
                    String headerUrl = AppContext.getCurrentUser().getHeadimage();
                    // The avatar is circle-cropped before it goes into the animation. Only
                    // onResourceReady is handled, so if the image fails to load, no drawable is
                    // set and the effect never plays.
                    Glide.with(getActivity()).asBitmap().load(headerUrl).apply(RequestOptions.circleCropTransform()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // key of the avatar layer in the SVGA file
                            String markString = "4acb2115e02284d5f34086948a5ef7eb";
                            textEntity.setDynamicImage(bitmap, markString);
                            SVGADrawable drawable = new SVGADrawable(videoItem, textEntity);
                            effectView.setImageDrawable(drawable);
                            effectView.startAnimation();
                        }
                    });
                }

                @Override
                public void onError() {
                    LogUtil.error("onError");
                }
            });
        }

        /**
         * Closes the built dialog when one exists. Otherwise it falls back to this builder's
         * dismiss.
         */
        @Override
        public void onClick(View v) {
            if (getDialog() != null) {
                getDialog().dismiss();
            } else {
                dismiss();
            }
        }

        @Override
        public BaseDialog create() {
            return super.create();
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * After the dialog closes, each stored SVGA view that is still animating is stopped with
         * true. Views never created stay null and are skipped.
         */
        @Override
        public void dismiss() {
            super.dismiss();
            if (pendantView != null && pendantView.isAnimating()) {
                pendantView.stopAnimation(true);
            }
            if (effectView != null && effectView.isAnimating()) {
                effectView.stopAnimation(true);
            }
            if (frameView != null && frameView.isAnimating()) {
                frameView.stopAnimation(true);
            }
        }
    }
}
