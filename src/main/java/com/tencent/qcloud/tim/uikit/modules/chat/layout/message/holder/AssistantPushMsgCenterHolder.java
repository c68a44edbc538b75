/*
 * Renders a push card in the chat list from a custom message whose JSON payload has type 9. The
 * nested "data" string is parsed into an AssistantMsgEntity, and its sub_type selects one of three
 * layouts. Sub_type 6 shows an activity card with a time range and a jump button that open
 * link_url. Sub_type 7 shows a poster that enters a room by rid. Sub_type 8 shows a poster or
 * image that opens link_url only when it is non-empty. Taps are not handled here; they are posted
 * as LiveBus events. Above the card, updateMsgTime shows the message time using the base holder's
 * properties and mAdapter.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.EventKeyHolder;
import com.normemex.voice.common.data.model.AssistantMsgEntity;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.MyGlideRoundedCornersTransformation;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantPushMsgCenterHolder extends MessageBaseHolder {

    /**
     * Joins start and end times with a hyphen; for example, "10:00" and "12:00" become
     * "10:00-12:00".
     */
    private final String timeFormat="%s-%s";
    private final ImageView ivTopImage;
    private final TextView chatTimeTexts;
    private final TextView tvTitle;
    private final TextView tvBody;
    private final TextView actTime; //活动时间
    private final TextView tvJump;
    private final View viewRowLine;
    private final ConstraintLayout clyParent;

    /**
     * Views are looked up once and reused on every rebind, which is why each sub_type branch
     * resets visibility and click listeners instead of relying on layout defaults.
     */
    public AssistantPushMsgCenterHolder(View itemView) {
        super(itemView);
        ivTopImage = itemView.findViewById(R.id.iv_assistant_push_top_image);
        chatTimeTexts = itemView.findViewById(R.id.chat_time_tvs);
        tvTitle = itemView.findViewById(R.id.tv_assistant_push_title);
        tvBody = itemView.findViewById(R.id.tv_assistant_push_remarks);
        actTime = itemView.findViewById(R.id.tv_assistant_push_start_time);
        tvJump = itemView.findViewById(R.id.tv_assistant_push_jump);
        viewRowLine = itemView.findViewById(R.id.v_assistant_push_row_view);
        clyParent = itemView.findViewById(R.id.cly_parent_assistant_push);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        //处理消息时间样式
        if (msg.getMsgType() == 128) {
            // Only message type 128 reaches this point, and the cast assumes its element is a
            // TIMCustomElem; the payload bytes are decoded with the platform default charset.
            TIMCustomElem elem = (TIMCustomElem) msg.getElement();
            String data = new String(elem.getData());
            try {
                // getInt and getString throw JSONException when "type" or "data" is missing, which
                // sends control to the catch below without changing any views.
                JSONObject object = new JSONObject(data);
                int type = object.getInt("type");
                if (type == 9) {
                    String msgStr = object.getString("data");
                    AssistantMsgEntity msgEntity = JsonUtils.fromJson2(msgStr, AssistantMsgEntity.class);

                    int sub_type = msgEntity.getSub_type();


                    // Runs before the sub_type branches, so the time label is updated for every
                    // type-9 payload, including a sub_type other than 6, 7 or 8.
                    updateMsgTime(msg, position);
                    if (sub_type == 6) { //活动
                        actTime.setVisibility(View.VISIBLE);
                        tvJump.setVisibility(View.VISIBLE);
                        viewRowLine.setVisibility(View.VISIBLE);

                        // The start and end values are inserted as the entity returns them; no
                        // date formatting is applied here.
                        actTime.setText(String.format(timeFormat,msgEntity.getStart_time(),msgEntity.getEnd_time()));
                        tvTitle.setText(msgEntity.getTitle());
                        tvBody.setText(msgEntity.getBody());
                        if(!TextUtils.isEmpty(msgEntity.getImage_url())){
                            // The image is loaded with rounded top corners of radius 12 and is
                            // skipped entirely when image_url is empty.
                            ImageLoader.getInstance().load(TUIKit.getAppContext(), msgEntity.getImage_url(), ivTopImage, MyGlideRoundedCornersTransformation.CornerType.TOP, 12);
                        }
                        ivTopImage.setOnClickListener(null);
                        ivTopImage.setClickable(false);
                        // The jump button and the whole card post the same KEY_OPEN_LINK event
                        // carrying link_url, using the msgEntity captured at this bind.
                        tvJump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LiveBus.getInstance().post2(EventKeyHolder.KEY_OPEN_LINK,(Object) msgEntity.getLink_url());
                            }
                        });
                        clyParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LiveBus.getInstance().post2(EventKeyHolder.KEY_OPEN_LINK,(Object) msgEntity.getLink_url());

                            }
                        });

                    } else if (sub_type == 7) { //开播
                        actTime.setVisibility(View.GONE);
                        tvJump.setVisibility(View.GONE);
                        viewRowLine.setVisibility(View.GONE);
                        tvTitle.setText(msgEntity.getTitle());
                        tvBody.setText(msgEntity.getBody());
                        if(!TextUtils.isEmpty(msgEntity.getPhonehallposter())){
                            ImageLoader.getInstance().load(TUIKit.getAppContext(), msgEntity.getPhonehallposter(), ivTopImage, MyGlideRoundedCornersTransformation.CornerType.TOP, 12);
                        }

                        // Listeners are set on ivTopImage only for sub_types 7 and 8. Sub_type 6
                        // clears it so image taps fall through to the card.
                        ivTopImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The image and the card both post KEY_ENTER_ROOM with the
                                // entity's rid, so either tap has the same effect.
                                LiveBus.getInstance().post2(EventKeyHolder.KEY_ENTER_ROOM, msgEntity.getRid());
                            }
                        });
                        clyParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LiveBus.getInstance().post2(EventKeyHolder.KEY_ENTER_ROOM, msgEntity.getRid());
                            }
                        });
                    } else if (sub_type == 8) {
                        actTime.setVisibility(View.GONE);
                        tvJump.setVisibility(View.GONE);
                        viewRowLine.setVisibility(View.GONE);
                        tvTitle.setText(msgEntity.getTitle());
                        tvBody.setText(msgEntity.getBody());

                        if(!TextUtils.isEmpty(msgEntity.getPhonehallposter())){
                            // Sub_type 8 prefers phonehallposter and falls back to image_url, and
                            // it uses a corner radius of 18 instead of the 12 used by the other
                            // sub_types.
                            ImageLoader.getInstance().load(TUIKit.getAppContext(), msgEntity.getPhonehallposter(), ivTopImage, MyGlideRoundedCornersTransformation.CornerType.TOP, 18);
                        }else  if(!TextUtils.isEmpty(msgEntity.getImage_url())){
                            ImageLoader.getInstance().load(TUIKit.getAppContext(), msgEntity.getImage_url(), ivTopImage, MyGlideRoundedCornersTransformation.CornerType.TOP, 18);
                        }

                        ivTopImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty link_url makes the tap do nothing, whereas sub_type 6
                                // posts its link without checking it.
                                if(!TextUtils.isEmpty(msgEntity.getLink_url())){
                                    LiveBus.getInstance().post2(EventKeyHolder.KEY_OPEN_LINK,(Object) msgEntity.getLink_url());
                                }
                            }
                        });
                        clyParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(!TextUtils.isEmpty(msgEntity.getLink_url())){
                                    LiveBus.getInstance().post2(EventKeyHolder.KEY_OPEN_LINK,(Object) msgEntity.getLink_url());
                                }
                            }
                        });

                    }

                }
            } catch (JSONException e) {
                // JSON failures are only printed, so the card shows nothing new for a malformed
                // payload.
                e.printStackTrace();
            }
        }
    }


    /**
     * 显示消息体以上的时间
     */
    private void updateMsgTime(MessageInfo msg, int position) {
        // Each style override applies only when it is set; a null bubble, or a colour or size of
        // 0, leaves the layout's own styling.
        if (properties.getChatTimeBubble() != null) {
            chatTimeTexts.setBackground(properties.getChatTimeBubble());
        }
        if (properties.getChatTimeFontColor() != 0) {
            chatTimeTexts.setTextColor(properties.getChatTimeFontColor());
        }
        if (properties.getChatTimeFontSize() != 0) {
            chatTimeTexts.setTextSize(properties.getChatTimeFontSize());
        }
        // Positions 0 and 1 always show the time. From position 2 on, the label is shown only when
        // this message is at least five minutes newer than the item before it.
        if (position > 1) {
            MessageInfo messageInfo = mAdapter.getItem(position - 1);
            if (messageInfo != null) {
                // The 5 * 60 threshold and the * 1000 conversion to Date milliseconds treat
                // msgTime as seconds; for example, a previous time of 1000 and a current time of
                // 1300 give 300, so the label is shown, while 1299 hides it.
                if (msg.getMsgTime() - messageInfo.getMsgTime() >= 5 * 60) {
                    chatTimeTexts.setVisibility(View.VISIBLE);
                    chatTimeTexts.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000)));
                } else {
                    chatTimeTexts.setVisibility(View.GONE);
                }
            }
        } else {
            chatTimeTexts.setVisibility(View.VISIBLE);
            chatTimeTexts.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000)));
        }
    }
}
