/*
 * Turns assistant and system chat messages into views, picking one of three layouts from the
 * message's sub type, and attaches the result to the chat row. Sub types 1–5 and 10 get an image
 * card with a jump link, 9 gets a title-and-text bubble, and every other value gets a push card.
 * Clicks on the image-card layout go to jumpTo, which picks a destination from sub type, open type
 * and jump type. Push cards post link or room events on LiveBus instead.
 */
package com.normemex.voice.msg.ui.chatmsg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.EventKeyHolder;
import com.normemex.voice.common.data.model.AssistantMsgEntity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.MyGlideRoundedCornersTransformation;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.msg.R;

public class AssistantMsgDraw {

    /**
     * Joins start and end time with a hyphen, so start "10:00" and end "12:00" show as
     * "10:00-12:00".
     */
    private static final String TIME_RANGE_FORMAT = "%s-%s";
    /**
     * Open-type and jump-type codes compared in jumpTo; value 1 here is the one used as "one".
     */
    private static final int TYPE_ONE_ALT = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_ZERO = 0;
    // 全局变量，保存广告的数据
    private static Bundle extras;

    /**
     * Builds the view for one message and adds it to parent. isSelf only picks the right or left
     * bubble background; it does not change the layout choice. A null message adds nothing.
     */
    static void draw(ICustomMessageViewGroup parent, AssistantMsgEntity msgBean, Context context, boolean isSelf) {
        if (msgBean == null) return;
        int subType = msgBean.getSub_type();
        int openType = msgBean.getOpen_type();
        View view;
        // Sub types 1 to 5 and 10 share the image card. For example, 10 takes this branch, while
        // 6, 7, 8, 0 or a negative value fall through to the push card.
        if ((subType > 0 && subType < 6) || subType == 10) {
            // Jump type chooses between the "my tools" and "tools store" targets inside jumpTo for
            // sub types 3, 4 and 10.
            int advertSubType = msgBean.getJump_type();
            view = LayoutInflater.from(context).inflate(R.layout.item_fanqie_assistant_remind_have_image_and_tv, null);
            ConstraintLayout cly_root = view.findViewById(R.id.cly_root);
            ImageView iv_top_image = view.findViewById(R.id.iv_assistant_remind_top_image);
            TextView tv_mid_content = view.findViewById(R.id.tv_assistant_remind_mid_content);
            TextView tv_jump = view.findViewById(R.id.tv_assistant_remind_jump);
            SVGAImageView svga_head_frame = view.findViewById(R.id.svga_assistant_remind_head_frame);
            // With both clear flags off, the last frame stays on screen after playback stops or
            // the view is detached. The frame starts hidden and is shown only when an upper image
            // exists.
            svga_head_frame.setClearsAfterStop(false);
            svga_head_frame.setClearsAfterDetached(false);
            svga_head_frame.setVisibility(View.GONE);
            // Sub types 3 and 10 show the back image only when an upper image URL is present as
            // well; without it the top image is not loaded.
            if ((subType == 3 || subType == 10) && !TextUtils.isEmpty(msgBean.getUpperimage())) {
                svga_head_frame.setVisibility(View.VISIBLE);
                SvgaLoader.loadMedia(context, msgBean.getUpperimage(), svga_head_frame, ConvertUtils.dp2px(68.0F));
                ImageLoader.getInstance().loadRoundedImage(context, msgBean.getBackimage(), iv_top_image, MyGlideRoundedCornersTransformation.CornerType.ALL, 10);
            }
            // Sub types 4 and 5, and the next block for 1 and 2, load the back image with 10-unit
            // rounded corners only when its URL is non-empty.
            if ((subType == 4 || subType == 5) && !TextUtils.isEmpty(msgBean.getBackimage())) {
                ImageLoader.getInstance().loadRoundedImage(context, msgBean.getBackimage(), iv_top_image, MyGlideRoundedCornersTransformation.CornerType.ALL, 10);
            }
            if ((subType == 1 || subType == 2) && !TextUtils.isEmpty(msgBean.getBackimage())) {
                ImageLoader.getInstance().loadRoundedImage(context, msgBean.getBackimage(), iv_top_image, MyGlideRoundedCornersTransformation.CornerType.ALL, 10);
            }
            tv_mid_content.setText(msgBean.getText_unlink());
            // The link text gets a fixed ">>>" suffix; a null link text shows as "null>>>".
            tv_jump.setText(msgBean.getText_link() + ">>>");
            if (isSelf) {
                cly_root.setBackgroundResource(R.drawable.im_chat_right_layout_bg_shape);
            } else {
                cly_root.setBackgroundResource(R.drawable.im_chat_left_layout_bg_shape);
            }
            // The lambdas capture the values read above, so a click routes through jumpTo with
            // this message's own codes, whether the user taps the whole card or only the link
            // text.
            cly_root.setOnClickListener(v -> onLayoutClick(msgBean, subType, openType, advertSubType, v));
            tv_jump.setOnClickListener(v -> onJumpClick(msgBean, subType, openType, advertSubType, v));
        } else if (subType == 9) {
            view = LayoutInflater.from(context).inflate(R.layout.item_fanqie_assistant_remind_only_tv_left, null);
            ConstraintLayout cly_root = view.findViewById(R.id.cly_root);
            TextView tv_top_title = view.findViewById(R.id.tv_assistant_remind_top_title);
            TextView tv_content = view.findViewById(R.id.tv_assistant_remind_content);
            tv_top_title.setText(msgBean.getTitle());
            tv_content.setText(msgBean.getContent());
            if (isSelf) {
                cly_root.setBackgroundResource(R.drawable.im_chat_right_layout_bg_shape);
            } else {
                cly_root.setBackgroundResource(R.drawable.im_chat_left_layout_bg_shape);
            }
        } else {
            // Push-card layout for sub types 6, 7 and 8. Any other value outside the earlier
            // branches inflates it but sets no text, image or listener.
            view = LayoutInflater.from(context).inflate(R.layout.message_adapter_assistant_center_new, null);
            ImageView iv_top_image = view.findViewById(R.id.iv_assistant_push_top_image);
            TextView tv_title = view.findViewById(R.id.tv_assistant_push_title);
            TextView tv_remarks = view.findViewById(R.id.tv_assistant_push_remarks);
            TextView tv_start_time = view.findViewById(R.id.tv_assistant_push_start_time);
            TextView tv_jump = view.findViewById(R.id.tv_assistant_push_jump);
            View v_row_view = view.findViewById(R.id.v_assistant_push_row_view);
            View cly_parent = view.findViewById(R.id.cly_parent_assistant_push);

            // Sub type 6 is a timed event: it shows the time range row and jump link, and posts
            // the link URL on click even when the URL is empty.
            if (subType == 6) {
                tv_start_time.setVisibility(View.VISIBLE);
                tv_jump.setVisibility(View.VISIBLE);
                v_row_view.setVisibility(View.VISIBLE);
                tv_start_time.setText(String.format(TIME_RANGE_FORMAT, msgBean.getStart_time(), msgBean.getEnd_time()));
                tv_title.setText(msgBean.getTitle());
                tv_remarks.setText(msgBean.getBody());

                if (!TextUtils.isEmpty(msgBean.getImage_url())) {
                    String url = msgBean.getImage_url();
                    // Images on push cards load with the TUIKit application context rather than
                    // the passed context.
                    Context cxt = TUIKit.getAppContext();
                    ImageLoader.getInstance().loadRoundedImage(cxt, url, iv_top_image, MyGlideRoundedCornersTransformation.CornerType.TOP, 12);
                }

                tv_jump.setOnClickListener(v -> {
                    LiveBus.getInstance().post(EventKeyHolder.OPEN_LINK_URL, (Object) msgBean.getLink_url());
                });
                cly_parent.setOnClickListener(v -> {
                    LiveBus.getInstance().post(EventKeyHolder.OPEN_LINK_URL, (Object) msgBean.getLink_url());
                });

            } else if (subType == 7) {
                // Sub type 7 hides the time row and jump link and opens a room by rid when the
                // image or card is tapped.
                tv_start_time.setVisibility(View.GONE);
                tv_jump.setVisibility(View.GONE);
                v_row_view.setVisibility(View.GONE);
                tv_title.setText(msgBean.getTitle());
                tv_remarks.setText(msgBean.getBody());

                if (!TextUtils.isEmpty(msgBean.getPhonehallposter())) {
                    String url = msgBean.getPhonehallposter();
                    Context cxt = TUIKit.getAppContext();
                    ImageLoader.getInstance().loadRoundedImage(cxt, url, iv_top_image, MyGlideRoundedCornersTransformation.CornerType.TOP, 12);
                }
                iv_top_image.setOnClickListener(v -> {
                    LiveBus.getInstance().post(EventKeyHolder.OPEN_ROOM, msgBean.getRid());
                });
                cly_parent.setOnClickListener(v -> {
                    LiveBus.getInstance().post(EventKeyHolder.OPEN_ROOM, msgBean.getRid());
                });
            } else if (subType == 8) {
                // Sub type 8 prefers the poster image and falls back to the image URL, with
                // 18-unit top corners. Clicks post the link only when it is non-empty.
                tv_start_time.setVisibility(View.GONE);
                tv_jump.setVisibility(View.GONE);
                v_row_view.setVisibility(View.GONE);
                tv_title.setText(msgBean.getTitle());
                tv_remarks.setText(msgBean.getBody());

                if (!TextUtils.isEmpty(msgBean.getPhonehallposter())) {
                    String url = msgBean.getPhonehallposter();
                    Context cxt = TUIKit.getAppContext();
                    ImageLoader.getInstance().loadRoundedImage(cxt, url, iv_top_image, MyGlideRoundedCornersTransformation.CornerType.TOP, 18);
                } else {
                    if (!TextUtils.isEmpty(msgBean.getImage_url())) {
                        String url = msgBean.getImage_url();
                        Context cxt = TUIKit.getAppContext();
                        ImageLoader.getInstance().loadRoundedImage(cxt, url, iv_top_image, MyGlideRoundedCornersTransformation.CornerType.TOP, 18);
                    }
                }
                iv_top_image.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(msgBean.getLink_url())) {
                        LiveBus.getInstance().post(EventKeyHolder.OPEN_LINK_URL, (Object) msgBean.getLink_url());
                    }
                });
                cly_parent.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(msgBean.getLink_url())) {
                        LiveBus.getInstance().post(EventKeyHolder.OPEN_LINK_URL, (Object) msgBean.getLink_url());
                    }
                });
            }
        }

        // Every branch assigns view, so the parent always receives exactly one content view per
        // non-null message.
        parent.addMessageContentView(view);
    }

    private static void onLayoutClick(AssistantMsgEntity msgBean, int subType, int openType, int advertSubType, View v) {
        jumpTo(msgBean, subType, openType, advertSubType);
    }

    private static void onJumpClick(AssistantMsgEntity msgBean, int subType, int openType, int advertSubType, View v) {
        jumpTo(msgBean, subType, openType, advertSubType);
    }

    /**
     * Routes an image-card tap. Open type 1 goes to an in-app page chosen by sub type and, for 3,
     * 4 and 10, by jump type. Open type 2 opens the advertisement with extras, and only when the
     * message has a URL link. Any other open type does nothing.
     */
    public static void jumpTo(AssistantMsgEntity msgBean, int subType, int openType, int advertSubType) {
        String url = msgBean.getUrl_link();
        // The shared static Bundle is reset on every call, so a message without a URL link never
        // reuses the previous message's bundle.
        extras = null;
        if (!TextUtils.isEmpty(url)) {
            extras = new Bundle();
            // The user token is appended with "?token=", so a link of "a/b" becomes
            // "a/b?token=<token>".
            extras.putString("url", url + "?token=" + AppContext.getUserToken());
        }
        if (subType == 1) {
            if (openType == TYPE_ONE_ALT) {
                EventTracker.onEvent("D40");
                ComponentRouter.openRemindPage();
            } else if (openType == TYPE_TWO) {
                EventTracker.onEvent("D46");
                if (extras != null) {
                    ComponentRouter.startAdvertisement(extras);
                }
            }
        } else if (subType == 2) {
            // For sub type 2, open type 1 has no target; only open type 2 navigates.
            if (openType == TYPE_ONE_ALT) {
            } else if (openType == TYPE_TWO) {
                EventTracker.onEvent("D46");
                if (extras != null) {
                    ComponentRouter.startAdvertisement(extras);
                }
            }
        } else if (subType == 3) {
            // Sub type 3: jump type 1 opens my tools at index 1 and jump type 2 opens the tools
            // store at index 2. Sub type 4 uses indexes 0 and 1, and sub type 10 uses indexes 2
            // and 3.
            if (openType == TYPE_ONE_ALT) {
                if (advertSubType == TYPE_ONE_ALT) {
                    EventTracker.onEvent("D41");
                    ComponentRouter.openMyToolsFragment(TYPE_ONE_ALT);
                } else if (advertSubType == TYPE_TWO) {
                    EventTracker.onEvent("D43");
                    ComponentRouter.openToolsStoreFragment(TYPE_TWO);
                }
            } else if (openType == TYPE_TWO) {
                EventTracker.onEvent("D46");
                if (extras != null) {
                    ComponentRouter.startAdvertisement(extras);
                }
            }
        } else if (subType == 4) {
            if (openType == TYPE_ONE_ALT) {
                if (advertSubType == TYPE_ONE_ALT) {
                    EventTracker.onEvent("D42");
                    ComponentRouter.openMyToolsFragment(TYPE_ZERO);
                } else if (advertSubType == TYPE_TWO) {
                    EventTracker.onEvent("D44");
                    ComponentRouter.openToolsStoreFragment(TYPE_ONE_ALT);
                }
            } else if (openType == TYPE_TWO) {
                EventTracker.onEvent("D46");
                if (extras != null) {
                    ComponentRouter.startAdvertisement(extras);
                }
            }
        } else if (subType == 5) {
            // Noble id 0 maps to store index 0, and any other id maps to id minus one. For
            // example, id 3 opens index 2, and id 1 also opens index 0.
            int nobleType = msgBean.getNoble_id();
            if (openType == TYPE_ONE_ALT) {
                EventTracker.onEvent("D45");
                if (nobleType == 0) {
                    ComponentRouter.openNobleStoreFragment(0);
                } else
                    ComponentRouter.openNobleStoreFragment(nobleType - TYPE_ONE_ALT);
            } else if (openType == TYPE_TWO) {
                EventTracker.onEvent("D46");
                if (extras != null) {
                    ComponentRouter.startAdvertisement(extras);
                }
            }
        } else if (subType == 10) {
            // Sub type 10 navigates the same way as 3 and 4 but records no tracking event.
            if (openType == TYPE_ONE_ALT) {
                if (advertSubType == TYPE_ONE_ALT) {
                    ComponentRouter.openMyToolsFragment(TYPE_TWO);
                } else if (advertSubType == TYPE_TWO) {
                    ComponentRouter.openToolsStoreFragment(3);
                }
            } else if (openType == TYPE_TWO) {
                if (extras != null) {
                    ComponentRouter.startAdvertisement(extras);
                }
            }
        }
    }
}
