/*
 * Binds notice history entries into list rows and forwards taps on a row to a
 * NoticeHistoryListener. For each row, bindNotice first loads that row's views into shared fields
 * and fills in the header. It greys the name when the saved read time for saveTimeIndex is later
 * than the notice time. Then resetViews hides every optional view, and bindNoticeType shows only
 * the views the notice type needs. Each tappable view carries its entity as a tag under
 * R.id.notice_item, so onClick reads the entity from the tapped view and not from the fields. Call
 * setSaveTimeIndex and setClickListener before rows are bound or tapped: until then the index is 0
 * and taps are ignored.
 */
package com.normemex.voice.msg.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.constant.ReadStatusManager;
import com.normemex.voice.msg.data.model.NoticeHistoryEntity;
import com.normemex.voice.msg.ui.notice.NoticeHistoryListener;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NoticeListAdapter extends BaseQuickAdapter implements View.OnClickListener {

    /**
     * Views of the row most recently bound. Each bindNotice call overwrites them, so they only
     * mean something during that call and cannot tell which row a later click came from.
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
    private TextView followText;
    private TextView checkoutText, decorateCheckText;
    private View voiceContainerView;
    private TextView voiceTimeText;
    private View itemRootView;
    private View bottomContainerView;

    /**
     * Receives row taps; while it is null, onClick returns at once.
     */
    private NoticeHistoryListener clickListener;
    /**
     * Passed to ReadStatusManager.getTypeName to choose which saved read time the rows are
     * compared against; it stays 0 until set.
     */
    private int saveTimeIndex;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw-typed, so each item is cast here, and an item that is not a
        // NoticeHistoryEntity throws ClassCastException.
        bindNotice(helper, (NoticeHistoryEntity) item);
    }

    public NoticeListAdapter() {
        // Null data starts the adapter empty, and every row inflates im_notice_list_item.
        super(R.layout.im_notice_list_item, null);
    }

    public void setSaveTimeIndex(int saveTimeIndex) {
        this.saveTimeIndex = saveTimeIndex;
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
        voiceTimeText = helper.getView(R.id.voiceTime);
        voiceContainerView = helper.getView(R.id.voiceContainer);
        checkoutText = helper.getView(R.id.tv_checkout);
        decorateCheckText = helper.getView(R.id.decorateCheck);
        itemRootView = helper.getView(R.id.notice_item_root);

        // getUser must be non-null for every item, because the head image and the nickname both
        // read from it.
        ImageLoader.getInstance().loadHeadImage(mContext, item.getUser().getFrom_headimage(), headImage);
        nameText.setText(item.getUser().getFrom_nickname());
        typeText.setText(getNoticeTipResId(item.getNotice_type()));
        timeText.setText(item.getNotice_addtime());

        // The tags carry the entity so that onClick can find the tapped notice after the view
        // fields have moved on to other rows.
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
        // Opens a web page with the current user's token appended as a query parameter, so a
        // logged-in user is needed at tap time.
        checkoutText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                WebViewActivity.open(v.getContext(), "https://h5.app.example/activity/invitation?token=" + AppContext.getCurrentUser().getToken());
            }
        });
        decorateCheckText.setOnClickListener(this);
        // Notices older than the last saved read time get a grey name
        Map readTimes = ReadStatusManager.getInstance().loadReadTimes();
        // The read-time map must hold a numeric string under the type name for saveTimeIndex; a
        // missing or non-numeric value makes parseLong throw, and the row fails to bind.
        long saveTime = Long.parseLong((String) readTimes.get(ReadStatusManager.getTypeName(saveTimeIndex)));
        // Appending three zeros scales the notice time by 1000 to match saveTime. For example,
        // 1700000000 becomes 1700000000000, and a saveTime of 1700000005000 is later than that, so
        // the row gets the grey name.
        long currTime = Long.parseLong(item.getNotice_curtime() + "000");

        LogUtil.errorWithTag("tester11111", "convert: saveTime--------" + saveTime);
        LogUtil.errorWithTag("tester11111", "convert: currTime--------" + currTime);
        if (saveTime > currTime) {
            nameText.setTextColor(mContext.getResources().getColor(R.color.hall_home_bdbdbd));
        } else {
            nameText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        // Rows are recycled, so every optional view is hidden first; without this, a follow button
        // or voice row from a notice bound earlier would stay on screen.
        resetViews();
        bindNoticeType(item);
    }

    private void resetViews() {
        replyCommentText.setVisibility(View.GONE);
        descText.setVisibility(View.GONE);

        // INVISIBLE rather than GONE, so the media card keeps its space in the layout even when it
        // has nothing to show.
        mediaCard.setVisibility(View.INVISIBLE);
        followText.setVisibility(View.GONE);
        typeDescText.setVisibility(View.GONE);
        videoPlayIcon.setVisibility(View.GONE);
        picImage.setVisibility(View.GONE);

        voiceContainerView.setVisibility(View.GONE);
        checkoutText.setVisibility(View.GONE);
        decorateCheckText.setVisibility(View.GONE);
        // The existing params object is changed in place and set back to 2dp on each bind, because
        // notices with a comment raise it to 11dp.
        LinearLayout.LayoutParams bottom_params = (LinearLayout.LayoutParams) bottomContainerView.getLayoutParams();
        bottom_params.topMargin = DensityUtils.Converter2.dpToPx(mContext, 2.0F);
    }

    private void bindNoticeType(NoticeHistoryEntity item) {
        // Type 1 shows the follow button, 2 the media card, 3 and 4 the media card plus comment
        // and voice, 5 the invite button and 6 the decoration button; any other value leaves only
        // the header.
        switch (item.getNotice_type()) {
            case 1:
                followText.setVisibility(View.VISIBLE);
                followText.setTag(R.id.notice_item, item);
                followText.setOnClickListener(this);
                // An is_follow of 1 or more counts as already following. The selected state and
                // the text switch together between the two forms.
                if (item.getIs_follow() >= 1) {
                    followText.setSelected(true);
                    followText.setText("已回粉");
                } else {
                    followText.setSelected(false);
                    followText.setText("回粉");
                }
                break;
            case 2:
                bindMedia(item);
                break;
            case 3:
            case 4:
                bindMedia(item);
                // Runs after bindMedia, so a non-empty video list shows the play icon here even
                // when bindMedia hid it for a deleted item.
                if (item.getDynamic_video() != null && item.getDynamic_video()
                                                          .size() > 0) {
                    videoPlayIcon.setVisibility(View.VISIBLE);
                }
                // The comment text goes below the header, and the bottom container's top margin
                // grows to 11dp to make room.
                if (!TextUtils.isEmpty(item.getDynamic_commont())) {
                    descText.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams bottom_params = (LinearLayout.LayoutParams) bottomContainerView.getLayoutParams();
                    bottom_params.topMargin = DensityUtils.Converter2.dpToPx(mContext, 11.0F);
                    descText.setText(item.getDynamic_commont());
                }
                List<NoticeHistoryEntity.NoticeMediaVoice> voiceList = item.getDynamic_voice();
                // When CollectionUtils.isEmpty(voiceList) holds, the voice views stay hidden and the media card from
                // bindMedia remains.
                if (CollectionUtils.isEmpty(voiceList)) {
                    break;
                }
                // A voice clip takes the media card's place; INVISIBLE keeps the card's space.
                mediaCard.setVisibility(View.INVISIBLE);
                voiceContainerView.setVisibility(View.VISIBLE);
                // Only the first clip is used, and getDuration must be non-null. The duration is
                // cut at the first dot, so "12.5" shows as "12″". A duration made only of dots
                // splits to an empty array, and voiceTimeText is then not set.
                String[] durationArray = voiceList.get(0)
                                                  .getDuration()
                                                  .split("\\.");
                if (durationArray.length > 0) {
                    String duration = durationArray[0];
                    voiceTimeText.setText(java.lang.String.format(Locale.getDefault(), "%s″", duration));
                }
                // The reply button appears only for type 3 and 4 notices that have a voice clip.
                replyCommentText.setVisibility(View.VISIBLE);
                break;
            case 5:
                checkoutText.setVisibility(View.VISIBLE);
                // Types 5 and 6 replace the sender nickname with getFname.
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
     * Shows the media card and fills it in order of priority: a deleted prompt first, then a cover
     * image, then the post text.
     */
    private void bindMedia(NoticeHistoryEntity item) {
        mediaCard.setVisibility(View.VISIBLE);
        if (item.getDynamic_commont_delete() == 1 || item.getDynamic_delete() == 1) {
            typeDescText.setVisibility(View.VISIBLE);
            picImage.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
            // When both delete flags are 1, the comment-deleted prompt is the one shown.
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
            // Checked after the video, so a photo thumbnail overrides the video cover. With video
            // cover A and photo thumbnail B, B is loaded and the play icon stays visible.
            if (item.getDynamic_photo() != null && item.getDynamic_photo() != null && item.getDynamic_photo()
                                                                                          .size() > 0) {
                resultCoverUrl = item.getDynamic_photo()
                                         .get(0)
                                         .getPhotothumburl();
            }
            // Empty lists, or covers whose URL is empty, fall back to showing getDynamic_content
            // as text.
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
     * Types 3 and 4 share the comment tip, and any value outside 1 to 6 also falls back to it.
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
        if (clickListener == null) return;
        // Dispatches by view id. The entity comes from the tapped view's tag, set when that view's
        // row was bound.
        if (v.getId() == R.id.tv_re_follow) {
            clickListener.onFollowClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.iv_notice_headimg) {
            clickListener.onHeadClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.cv_notice_media_show) {
            clickListener.onMediaClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.notice_item_root) {
            clickListener.onItemClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.tv_replay_comment) {
            clickListener.onReplyClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.voiceContainer) {
            clickListener.onItemClick((NoticeHistoryEntity) v.getTag(R.id.notice_item));
        } else if (v.getId() == R.id.decorateCheck) {
            ToastUtils.showShort("我的装扮");
        }
    }
}
