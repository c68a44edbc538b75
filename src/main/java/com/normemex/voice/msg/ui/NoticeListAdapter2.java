/*
 * Binds notice history entries into im_notice_list_item2 rows and forwards taps to a
 * NoticeHistoryListener. bindNotice loads each row's views into shared fields and fills in the
 * header. It greys the name when the saved read time for timeIndex is later than the notice, and
 * it appends the type tip to the time text. resetViews then hides every optional view, and
 * bindNoticeType shows the ones the type needs: types 2 to 4 get a detail button that reports a
 * media click. Entities travel as tags under R.id.notice_item, so onClick never depends on the
 * fields. Call setTimeIndex and setClickListener before binding or tapping.
 */
package com.normemex.voice.msg.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.constant.ReadStatusManager;
import com.normemex.voice.msg.data.model.NoticeHistoryEntity;
import com.normemex.voice.msg.ui.notice.NoticeHistoryListener;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NoticeListAdapter2 extends BaseQuickAdapter implements View.OnClickListener {

    /**
     * Each bindNotice call overwrites these with the views of the row being bound, so they are
     * valid only inside that call.
     */
    private ImageView headImage;
    private TextView nameText;
    private TextView typeText;
    private TextView descText;
    private TextView timeText;
    private TextView replyCommentText;
    private ImageView picImage;
    private ImageView videoPlayIcon;
    private TextView typeDescText;
    private CardView mediaCard;
    /**
     * detailText is the extra button this layout uses; it is tagged with its entity and routed
     * through onClick.
     */
    private TextView followText, detailText;
    private TextView checkoutText, decorateCheckText;
    private View voiceContainerView;
    private TextView voiceTimeText;
    private View itemRootView;
    private View bottomContainerView;

    /**
     * Null until setClickListener is called, and every tap is dropped while it stays null.
     */
    private NoticeHistoryListener clickListener;
    /**
     * Chooses, through ReadStatusManager.getTypeName, which saved read time the rows are compared
     * with; it is 0 until setTimeIndex is called.
     */
    private int timeIndex;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Raw-typed adapter: any item that is not a NoticeHistoryEntity fails this cast.
        bindNotice(helper, (NoticeHistoryEntity) item);
    }

    public NoticeListAdapter2() {
        // Starts with no data; every row inflates im_notice_list_item2.
        super(R.layout.im_notice_list_item2, null);
    }

    public void setTimeIndex(int index) {
        this.timeIndex = index;
    }

    protected void bindNotice(BaseViewHolder helper, NoticeHistoryEntity item) {
        bottomContainerView = helper.getView(R.id.bottomContainer);
        headImage = helper.getView(R.id.iv_notice_headimg);
        nameText = helper.getView(R.id.tv_notice_name);
        typeText = helper.getView(R.id.tv_notice_type);
        descText = helper.getView(R.id.tv_notice_desc);
        timeText = helper.getView(R.id.tv_notice_time);
        replyCommentText = helper.getView(R.id.tv_replay_comment);
        picImage = helper.getView(R.id.iv_notice_pic);
        videoPlayIcon = helper.getView(R.id.iv_notice_video_play_icon);
        typeDescText = helper.getView(R.id.tv_notice_type_text_desc);
        mediaCard = helper.getView(R.id.cv_notice_media_show);
        followText = helper.getView(R.id.tv_re_follow);
        detailText = helper.getView(R.id.tv_re_detail);
        voiceTimeText = helper.getView(R.id.voiceTime);
        voiceContainerView = helper.getView(R.id.voiceContainer);
        checkoutText = helper.getView(R.id.tv_checkout);
        decorateCheckText = helper.getView(R.id.decorateCheck);
        itemRootView = helper.getView(R.id.notice_item_root);

        // Every item needs a non-null getUser for the head image and nickname.
        ImageLoader.getInstance().loadHeadImage(mContext, item.getUser().getFrom_headimage(), headImage);
        nameText.setText(item.getUser().getFrom_nickname());
        // Notices older than the last saved read time get a grey name
        Map readTimes = ReadStatusManager.getInstance().loadReadTimes();
        // parseLong throws unless the read-time map holds a numeric string for this type name, so
        // a missing entry stops the row from binding.
        long saveTime = Long.parseLong((String) readTimes.get(ReadStatusManager.getTypeName(timeIndex)));
        // The added "000" multiplies the notice time by 1000 to put it on saveTime's scale. For
        // example, 1600 becomes 1600000, which counts as read when saveTime is 1600001 or more.
        long currTime = Long.parseLong(item.getNotice_curtime() + "000");

        LogUtil.errorWithTag("tester11111", "convert: saveTime--------" + saveTime);
        LogUtil.errorWithTag("tester11111", "convert: currTime--------" + currTime);
        if (saveTime > currTime) {
            nameText.setTextColor(mContext.getResources().getColor(R.color.hall_home_bdbdbd));
        } else {
            nameText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        // The time and the type tip share one TextView, separated by a space. An addtime of
        // "10:30" on a type 1 notice gives "10:30 " followed by the follow tip string.
        timeText.setText(item.getNotice_addtime() + " " + mContext.getString(getNoticeTipResId(item.getNotice_type())));

        // The tags let onClick recover the entity of the tapped row, because the fields only point
        // at the last row bound.
        itemRootView.setTag(R.id.notice_item, item);
        headImage.setTag(R.id.notice_item, item);
        mediaCard.setTag(R.id.notice_item, item);
        replyCommentText.setTag(R.id.notice_item, item);
        voiceContainerView.setTag(R.id.notice_item, item);

        headImage.setOnClickListener(this);
        mediaCard.setOnClickListener(this);
        replyCommentText.setOnClickListener(this);
        itemRootView.setOnClickListener(this);
        voiceContainerView.setOnClickListener(this);
        // Opens a web page carrying the current user's token, so a logged-in user is needed when
        // the button is tapped.
        checkoutText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                WebViewActivity.open(v.getContext(), "https://h5.app.example/activity/invitation?token=" + AppContext.getCurrentUser().getToken());
            }
        });
        decorateCheckText.setOnClickListener(this);

        // Recycled rows may carry views that a previous notice showed, so everything optional is
        // hidden before the type-specific views are shown.
        resetViews();
        bindNoticeType(item);
    }

    private void resetViews() {
        replyCommentText.setVisibility(View.GONE);
        descText.setVisibility(View.GONE);

        // GONE collapses the media card, so its space goes to the other views in the row.
        mediaCard.setVisibility(View.GONE);
        followText.setVisibility(View.GONE);
        typeDescText.setVisibility(View.GONE);
        videoPlayIcon.setVisibility(View.GONE);
        picImage.setVisibility(View.GONE);

        voiceContainerView.setVisibility(View.GONE);
        checkoutText.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);
        decorateCheckText.setVisibility(View.GONE);
    }

    private void bindNoticeType(NoticeHistoryEntity item) {
        // Type 1 shows the follow button, 2 to 4 the detail button, 5 the invite button and 6 the
        // decoration button; other values show nothing beyond the header.
        switch (item.getNotice_type()) {
            case 1:
                followText.setVisibility(View.VISIBLE);
                followText.setTag(R.id.notice_item, item);
                followText.setOnClickListener(this);
                // An is_follow of 1 or more shows the followed form with a grey rounded
                // background; otherwise the primary color is used. Both use a 19dp corner radius.
                if (item.getIs_follow() >= 1) {
                    followText.setSelected(true);
                    followText.setText("已关注");
                    ViewBackgroundUtils.setRoundRectBackground((View) followText, mContext.getResources().getColor(R.color.hall_home_bdbdbd), ConvertUtils.dp2px(19.0F));
                } else {
                    followText.setSelected(false);
                    followText.setText("回关");
                    ViewBackgroundUtils.setRoundRectBackground((View) followText, mContext.getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(19.0F));
                }
                break;
            case 2:
                // Type 2 shows only the detail button, which onClick reports as a media click.
                detailText.setVisibility(View.VISIBLE);
                detailText.setTag(R.id.notice_item, item);
                detailText.setOnClickListener(this);
                break;
            case 3:
            case 4:
                detailText.setVisibility(View.VISIBLE);
                detailText.setTag(R.id.notice_item, item);
                detailText.setOnClickListener(this);
                // A play icon shows for a non-empty video list, even though the media card itself
                // stays hidden.
                if (item.getDynamic_video() != null && item.getDynamic_video()
                                                          .size() > 0) {
                    videoPlayIcon.setVisibility(View.VISIBLE);
                }
                List<NoticeHistoryEntity.NoticeMediaVoice> voiceList = item.getDynamic_voice();
                // When CollectionUtils.isEmpty(voiceList) holds, the voice row is skipped and only the detail button
                // remains.
                if (CollectionUtils.isEmpty(voiceList)) {
                    break;
                }
                // A voice clip shows the voice row in place of the media card.
                mediaCard.setVisibility(View.GONE);
                voiceContainerView.setVisibility(View.VISIBLE);
                // Only the first clip is read, and getDuration must be non-null. "8.75" splits to
                // "8" and "75" and is shown as "8″"; an all-dots duration gives an empty array and
                // leaves voiceTimeText untouched.
                String[] durationArray = voiceList.get(0)
                                                  .getDuration()
                                                  .split("\\.");
                if (durationArray.length > 0) {
                    String duration = durationArray[0];
                    voiceTimeText.setText(java.lang.String.format(Locale.getDefault(), "%s″", duration));
                }
                // The reply button is shown only when a voice clip exists.
                replyCommentText.setVisibility(View.VISIBLE);
                break;
            case 5:
                checkoutText.setVisibility(View.VISIBLE);
                // Types 5 and 6 show getFname in place of the sender nickname.
                nameText.setText(item.getFname());
                break;
            case 6:
                decorateCheckText.setVisibility(View.VISIBLE);
                nameText.setText(item.getFname());
                break;
            default:
                break;
        }
    }

    /**
     * Shows the media card, then fills it with a deleted prompt, a cover image or the post text,
     * in that order of priority.
     */
    private void bindMedia(NoticeHistoryEntity item) {
        mediaCard.setVisibility(View.VISIBLE);
        if (item.getDynamic_commont_delete() == 1 || item.getDynamic_delete() == 1) {
            typeDescText.setVisibility(View.VISIBLE);
            picImage.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
            // If both delete flags are 1, the comment-deleted prompt wins.
            String prompt = item.getDynamic_commont_delete() == 1 ? "当前评论已删除" : "当前动态已删除";
            typeDescText.setText(prompt);
        } else if (item.getDynamic_video() != null || item.getDynamic_photo() != null) {
            String resultCoverUrl = "";
            if (item.getDynamic_video() != null && item.getDynamic_video()
                                                      .size() > 0) {
                videoPlayIcon.setVisibility(View.VISIBLE);
                resultCoverUrl = item.getDynamic_video()
                                         .get(0)
                                         .getImageurl();
            }
            // Runs after the video check, so when both lists have entries the photo thumbnail
            // replaces the video cover while the play icon stays visible.
            if (item.getDynamic_photo() != null && item.getDynamic_photo() != null && item.getDynamic_photo()
                                                                                          .size() > 0) {
                resultCoverUrl = item.getDynamic_photo()
                                         .get(0)
                                         .getPhotothumburl();
            }
            // An empty cover URL, or empty lists, falls back to getDynamic_content as text.
            if (!TextUtils.isEmpty(resultCoverUrl)) {
                picImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance()
                           .loadImage(mContext, resultCoverUrl, picImage);
            } else {
                picImage.setVisibility(View.GONE);
                typeDescText.setVisibility(View.VISIBLE);
                typeDescText.setText(item.getDynamic_content());
            }
        } else {
            typeDescText.setVisibility(View.VISIBLE);
            typeDescText.setText(item.getDynamic_content());
        }
    }

    /**
     * 3 and 4 map to the comment tip, and every value outside 1 to 6 falls back to the comment tip
     * too.
     */
    private int getNoticeTipResId(int type) {
        int resId = R.string.notice_type_comment_tips;
        if (type == 1) {
            resId = R.string.notice_type_follow_tips;
        } else if (type == 2) {
            resId = R.string.notice_type_like_tips;
        } else if (type == 3) {
            resId = R.string.notice_type_comment_tips;
        } else if (type == 4) {
            resId = R.string.notice_type_comment_tips;
        } else if (type == 5) {
            resId = R.string.notice_type_invite_tips;
        } else if (type == 6) {
            resId = R.string.notice_type_send_decorate_tips;
        }
        return resId;
    }

    public void setClickListener(NoticeHistoryListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The early return also blocks the decoration toast below when no listener is set.
        if (clickListener == null) return;
        if (v.getId() == R.id.tv_re_follow) {
            clickListener.onFollowClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.tv_re_detail) {
            clickListener.onMediaClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.iv_notice_headimg) {
            clickListener.onHeadClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.cv_notice_media_show) {
            clickListener.onMediaClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.notice_item_root) {
            clickListener.onItemClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.tv_replay_comment) {
            clickListener.onReplyClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.voiceContainer) {
            // A tap on the voice row counts as an item click, like a tap on the row root.
            clickListener.onItemClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.decorateCheck) {
            // Shows a short toast only; the listener is not called for this button.
            ToastUtils.showShort("我的装扮");
        }
    }
}
