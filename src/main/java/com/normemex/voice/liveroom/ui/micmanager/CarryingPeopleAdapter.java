/*
 * Binds each UserEntity row of a list: the avatar, a nickname styled by noble rank, and two badge
 * lines built from a string template whose bracketed tags are covered by image spans. convert
 * hands each row to convertUser, which sets noble or plain visibility, applies the stealth
 * override and then calls bindBadge on both badge views. bindBadge trims the template with
 * removeTags. For each tag still present, it passes that tag's character range to a set*Span
 * helper, which decodes a bitmap and attaches it as a BitmapImageSpan.
 */
package com.normemex.voice.liveroom.ui.micmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.widget.BitmapImageSpan;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.RoomUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class CarryingPeopleAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {
    private static final String TAG = "CarryingPeopleAdapter";
    private final Context context;

    public CarryingPeopleAdapter(Context context) {
        // Starts with a null data list; rows arrive later through setNewData and addData, which
        // the carrying-people dialog calls.
        super(R.layout.dialog_recycler_item_carrying_user, null);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserEntity item) {
        convertUser(helper, item);
    }


    protected void convertUser(final BaseViewHolder helper, final UserEntity item) {
        CircleImageView iv_head = helper.getView(R.id.iv_head);
        ImageView iv_ranking = helper.getView(R.id.iv_ranking);
        TextView tv_badage = helper.getView(R.id.tv_badage);
        // Registers the up-mic view as a child click target, so its taps reach the adapter's
        // OnItemChildClickListener rather than the item click listener.
        helper.addOnClickListener(R.id.tv_up_mic);
        TextView tv_badage_noble = helper.getView(R.id.tv_badage_noble);
        ImageView iv_noble = helper.getView(R.id.iv_noble);
        iv_ranking.setVisibility(View.GONE);
        TextView tv_nike_name = helper.getView(R.id.tv_nike_name);
        // Noble users show the noble badge line and hide the plain one; the colour and gradient of
        // the nickname are reset for every row before the stealth check.
        if (item.getNoble_id() > 0) {
            iv_noble.setVisibility(View.VISIBLE);
            // A stealthed noble gets the mystery icon as the background, while a visible noble
            // gets its rank icon as the image bitmap; these are separate layers of the ImageView.
            if (RoomUtils.isEnabledFlag(item.getStealth())) {
                iv_noble.setBackgroundResource(R.mipmap.noble_icon_mystery);
            } else {
                iv_noble.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), NobleUtils.getNobleIconId(context, item.getNoble_id())));
            }
            tv_badage_noble.setVisibility(View.VISIBLE);
            tv_badage.setVisibility(View.GONE);
        } else {
            iv_noble.setVisibility(View.GONE);
            tv_badage_noble.setVisibility(View.GONE);
            tv_badage.setVisibility(View.VISIBLE);
            NobleUtils.clearGradient(tv_nike_name);
            tv_nike_name.setTextColor(Color.parseColor("#ff333333"));
        }

        // Needed because row views are reused: a row last bound to noble id 6, 7 or 8 would
        // otherwise keep that colour or gradient for the next user.
        NobleUtils.clearGradient(tv_nike_name);
        tv_nike_name.setTextColor(Color.parseColor("#ff333333"));

        // Stealth overrides the rest: a fixed avatar and nickname replace the user's own and both
        // badge views are hidden, though bindBadge below still fills their text.
        if (RoomUtils.isEnabledFlag(item.getStealth())) {
            iv_noble.setBackgroundResource(R.mipmap.noble_icon_mystery);
            iv_head.setImageResource(R.mipmap.icon_head_image_shenmiren);
            tv_nike_name.setText("神秘人");
            tv_badage.setVisibility(View.GONE);
            tv_badage_noble.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadImage(context, item.getHeadimage(), iv_head, 150);
            tv_nike_name.setText(item.getNickname());
            // Noble ids 6 and 7 get fixed colours and 8 a gradient; other noble ids keep the
            // default nickname colour set above.
            if (item.getNoble_id() == 6) {
                tv_nike_name.setTextColor(context.getResources().getColor(R.color.color_noble_ff899f));
            } else if (item.getNoble_id() == 7) {
                tv_nike_name.setTextColor(context.getResources().getColor(R.color.color_noble_ffe116));
            } else if (item.getNoble_id() == 8) {
                NobleUtils.applyGoldGradient(tv_nike_name);

            }
        }
        // Both badge views get the same spans; for a visible user only one of them is shown,
        // chosen by noble_id above.
        bindBadge(tv_badage, item);
        bindBadge(tv_badage_noble, item);
    }

    public void bindBadge(TextView tv_badage, UserEntity item) {
        String originStr = context.getString(R.string.room_live_user_badage);

        // Example: the template "[level] [guard] [love] [manager]" becomes "[level] " after
        // removeTags, so only the level span is set.
        originStr = removeTags(originStr, item);
        SpannableStringBuilder builder = new SpannableStringBuilder(originStr);

        if (originStr.contains(levelTag)) {
            LogUtil.errorWithTag(TAG, "mLevelTag");
            // The level span always covers indices 0 to levelTag.length(), so it sits on the tag
            // only when [level] begins the string.
            setLevelSpan(builder, item.getIs_anchor(), item.getWealth_level(), 0, levelTag.length(), item.getIs_new_user());
        }
        if (originStr.contains(guardTag)) {
            // indexOf finds only the first occurrence, so a repeated tag gets one span.
            int start = originStr.indexOf(guardTag);
            int end = start + guardTag.length();
            setGuardSpan(builder, item.getGuardLevel(), 1, start, end);
        }
        if (originStr.contains(loveTag)) {
            int start = originStr.indexOf(loveTag);
            int end = start + loveTag.length();
            setTrueLoveSpan(builder, item.getTruelove_level(), start, end);
        }
        if (originStr.contains(managerTag)) {
            int start = originStr.indexOf(managerTag);
            int end = start + managerTag.length();

            setManagerSpan(builder, start, end);
        }

        tv_badage.setText(builder);
    }


    /**
     * Placeholders in the badge template; each stays in the text and is covered visually by an
     * image span over its exact characters.
     */
    private final String levelTag = "[level]", guardTag = "[guard]", loveTag = "[love]", managerTag = "[manager]";

    /**
     * Love and guard are dropped only together with one following space, so such a tag with no
     * space after it stays in; manager is removed wherever it occurs.
     */
    public String removeTags(String origin, UserEntity item) {

        return origin.replace(loveTag + " ", "")
                .replace(guardTag + " ", "")
                .replace(managerTag, "");
    }

    /**
     * Looks up the love icon by the level's string form and draws the fixed label onto it before
     * wrapping it as the span.
     */
    private void setTrueLoveSpan(SpannableStringBuilder builder, int trueLoveLevel, int trueLoveTagstart, int trueLoveTagend) {
        String trueLoveStr = "\u771F\u7231";
        //绘制图片和文字
        Bitmap textBitmap = UiUtils.drawTextOnBitmap(context, NobleUtils.getLoveIconId(context, trueLoveLevel + ""), trueLoveStr);
        //设置图片span
        BitmapImageSpan span3 = new BitmapImageSpan(context, textBitmap);
        builder.setSpan(span3, trueLoveTagstart, trueLoveTagend, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }


    private void setManagerSpan(SpannableStringBuilder builder, int managerTagstart, int managerTagend) {
        Bitmap textBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_common_manager);
        //设置图片span
        BitmapImageSpan span3 = new BitmapImageSpan(context, textBitmap);
        builder.setSpan(span3, managerTagstart, managerTagend, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    private void setGuardSpan(SpannableStringBuilder builder, int guardTagLevel, int isGuard, int guardTagstart, int guardTagend) {
        // One fixed guard icon is used whatever level or guard flag is passed in.
        Bitmap textBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.guard_level_sm1_1);

        BitmapImageSpan span3 = new BitmapImageSpan(context, textBitmap);

        builder.setSpan(span3, guardTagstart, guardTagend, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    /**
     * A positive level goes through getLevelIconId with isAnchor; otherwise isNewUser == 1 shows
     * the new-user icon and any other value asks getLevelIconId too. E.g. level 0, isNewUser 0
     * gives getLevelIconId(context, 0, isAnchor).
     */
    public void setLevelSpan(SpannableStringBuilder builder, int isAnchor, int level, int levelTagstart, int levelTagend, int isNewUser) {
        Bitmap textBitmap;
        if (level > 0) {
            textBitmap = BitmapFactory.decodeResource(context.getResources(), NobleUtils.getLevelIconId(context, level, isAnchor));
        } else {
            if (isNewUser == 1) {
                textBitmap = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_live_room_new_user);
            } else {
                textBitmap = BitmapFactory.decodeResource(context.getResources(), NobleUtils.getLevelIconId(context, level, isAnchor));
            }
        }

        BitmapImageSpan span1 = new BitmapImageSpan(context, textBitmap);
        LogUtil.errorWithTag(TAG, "mLevelTag" + levelTagstart + " ---- " + levelTagend);
        builder.setSpan(span1, levelTagstart, levelTagend, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }


}
