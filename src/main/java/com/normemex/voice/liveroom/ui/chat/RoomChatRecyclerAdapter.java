/*
 * Renders the live-room chat list as a RecyclerView adapter: incoming ChatMsgEntity objects reach
 * the messages list through addMessage or addMessages, where a pending list, trimming and a pinned
 * zero-wealth enter message decide the order. Binding switches on the message id, formats a
 * resource string that carries bracketed placeholders, strips the placeholders the user does not
 * qualify for, then covers the rest with image spans and colors ranges found by offset arithmetic.
 * Those offsets depend on the exact lengths of the formatted strings, so any template change must
 * be matched in the arithmetic. Click, long-click and span handlers turn taps into LiveBus events,
 * linked through the static skipNextClick flag.
 */
package com.normemex.voice.liveroom.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.EnterRoomMedalEntity;
import com.normemex.voice.common.data.model.GameInfoEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.FileUtils2;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.BitmapImageSpan;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.UserInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.ActivityRunway;
import com.normemex.voice.liveroom.data.model.chat.AwardMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.EnterMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GamePrizeMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBoxBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.HeadLineMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MsgHeadEntiry;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SystemMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.TopicMsgBodyEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.headview.LiveRoomHelper;
import com.normemex.voice.liveroom.widget.span.GradientFontSpan;
import com.normemex.voice.liveroom.widget.span.OutlineSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * All rows use one layout and one ViewHolder type, and getItemViewType is not overridden, so
 * RecyclerView passes the default view type to every creation. Every row's look comes from
 * addMessageHolder, which must fully reset a recycled holder because the same TextViews are reused
 * for unrelated message kinds.
 */
public class RoomChatRecyclerAdapter extends RecyclerView.Adapter<RoomChatRecyclerAdapter.ViewHolder> {
    //长按后跳过紧接着的一次点击
    public static boolean skipNextClick;
    private static final String logTag = "RoomChatAdapter";
    /**
     * The bracketed tags below are placeholders inside formatted resource strings. stripUserTags
     * deletes the ones the user lacks, then applyNameTagSpans or applyNameTagSpansAlt finds the
     * survivors with indexOf and lays an image span exactly over each tag's characters, so the tag
     * length is what sizes each span.
     */
    private final String levelTag = "[level]";
    private final String guardTag = "[guard]";
    private final String loveTag = "[love]";
    private final String managerTag = "[manager]";
    private final String emojTag = "[emoj]";
    private final String welcomeTag = "[welcome]";
    private final String badgeTag = "[badge]";
    private final String identityTag = "[identity]";
    private final String bfNameTag = "[bfName]";
    private final String nobleTag = "[noble]";
    private final String carTag = "[car]";
    private final String newerTag = "[newer]";
    /**
     * Backing list for getItemCount and binding; positions handed to bindHolder index straight
     * into it, so every structural change here has to be followed by a notify call before
     * RecyclerView binds again.
     */
    private final List<ChatMsgEntity> messages;
    /**
     * Scratch list used only inside trimMessages to copy the surviving tail before messages is
     * cleared.
     */
    private final List<ChatMsgEntity> tempMessages;
    private final Context context;
    /**
     * Directory in the app cache where badge and car images are looked up as "<id>.png";
     * setCachedIconSpan and setCachedBadgeSpan read from it and request a download when a file is
     * absent.
     */
    String badgeDir;
    /**
     * Created lazily on the first gift click whose sender and getter differ, then reused and
     * refilled by updateGiftDialog for every later click.
     */
    private ChatClickDialogs.DoubleClickDialog giftDialog;
    /**
     * Staging list filled by addPendingMessage and drained by flushPending; it is not final, and
     * addPendingMessage re-creates it if it is ever null.
     */
    private List<ChatMsgEntity> pendingMessages;
    //是否锁定最后一条消息
    private boolean lastMsgPinned = false;
    /**
     * These three numbers are overwritten each time a message with id 1000 is bound. The first two
     * start from string resources; the third is only assigned when the public notice splits into
     * four parts, otherwise it keeps whatever an earlier bind stored.
     */
    private String officeQqFirst;
    private String officeQqSecond;
    private String officeQqThird;


    /**
     * When true, flushPending and addMessages keep a trailing enter message with wealth level 0 at
     * the bottom by inserting new messages before it instead of after it.
     */
    public void setLastMsgPinned(boolean lastMsgPinned) {
        this.lastMsgPinned = lastMsgPinned;
    }

    /**
     * The context is kept for resources and is later cast to Activity (openLiveRoom, LinkSpan) and
     * to FragmentActivity (the gift dialog), so it must be a FragmentActivity for all paths to
     * work.
     */
    public RoomChatRecyclerAdapter(Context context) {
        super();
        messages = new ArrayList<>();
        tempMessages = new ArrayList<>();
        pendingMessages = new ArrayList<>();
        this.context = context;
        badgeDir = context.getCacheDir().getAbsolutePath() + "/badgeResource/";
    }

    /**
     * Returns the name only when both arguments are non-empty; for example ("Amy", "") and ("",
     * "42") both give "". withSelfNickname reuses this with the current user's nickname in the
     * second slot.
     */
    public static String nameIfValid(String name, String uid) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uid)) {
            return "";
        }
        return name;
    }

    /**
     * A stealth value of 1 always yields the fixed mystery label, whatever name and uid hold; any
     * other value falls through to nameIfValid.
     */
    public static String displayName(String name, String uid, int stealth) {
        if (stealth == 1) {
            return "神秘人";
        }

        return nameIfValid(name, uid);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the view type is not
        // used, so every row gets the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ViewHolder holder, int position) {
        // No bounds check here: the position must come from RecyclerView after a notify that
        // matches the current size of messages.
        ChatMsgEntity chatMsgEntity = messages.get(position);
        addMessageHolder(holder, chatMsgEntity);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Moves staged messages into the displayed list. Example with lastMsgPinned true, messages [A,
     * E] where E is an enter message with wealth 0, and pending [P1, P2]: E is removed, P1 and P2
     * appended, E re-added, giving [A, P1, P2, E]. Without the pin the result is [A, E, P1, P2].
     */
    public void flushPending() {
        if (messages == null) return;
        if (pendingMessages == null) return;
        // With nothing staged the method returns before trimming, so trimMessages only runs when
        // new messages are about to be added.
        if (pendingMessages.size() <= 0) {
            return;
        }

        // Trimming first keeps the list near its cap before appending; with 101 messages only the
        // 11 from index 90 remain, then the pending ones follow.
        trimMessages();
        // isEnterMsg must be checked before isNoWealthEnter, because isNoWealthEnter casts the
        // body to EnterMsgBodyEntity and throws ClassCastException for any other body type.
        if (lastMsgPinned && messages.size() > 0 && isEnterMsg(messages.get(messages.size() - 1))) {
            if (isNoWealthEnter(messages.get(messages.size() - 1))) {
                ChatMsgEntity chatMsgEntity = messages.remove(messages.size() - 1);
                messages.addAll(pendingMessages);
                messages.add(chatMsgEntity);
            } else {
                messages.addAll(pendingMessages);
            }
        } else {
            messages.addAll(pendingMessages);
        }

        // A full refresh is used because items may have been inserted before the pinned last item;
        // pending is cleared only after the messages list already holds its entries.
        notifyDataSetChanged();
        pendingMessages.clear();
    }

    public void clearMessages() {
        // Each list is emptied before a single full refresh, so the RecyclerView shows nothing
        // afterwards.
        if (!CollectionUtils.isEmpty(messages)) {
            messages.clear();
        }
        if (!CollectionUtils.isEmpty(tempMessages)) {
            tempMessages.clear();
        }
        if (!CollectionUtils.isEmpty(pendingMessages)) {
            pendingMessages.clear();
        }

        notifyDataSetChanged();
    }

    //打开qq聊天窗口
    public void openQqChat(Activity activity, String qq) {
        // An empty or null number returns without any feedback.
        if (TextUtils.isEmpty(qq)) {
            return;
        }
        // Numbers starting with "800" use the crm chat type and all others wpa; for example
        // "800123" builds chat_type=crm and "123456" builds chat_type=wpa.
        String tyType = "wpa";
        if (qq.startsWith("800")) {
            tyType = "crm";
        }
        try {
            // startActivity throws when no installed app handles the mqqwpa scheme; the catch
            // turns that into a short toast instead of a crash.
            String url = "mqqwpa://im/chat?chat_type=" + tyType + "&uin=" + qq + "&version=1";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("请确认qq是否安装");
        }
    }


    public boolean isGameResult(String content) {
        // True when the text contains any of the three labels that getGameResultText produces; a
        // null content throws NullPointerException.
        return content.contains("猜拳结果") || content.contains("骰子结果") || content.contains("摇号结果");
    }

    /**
     * Styles the content line of a speak message after its "name:" prefix has been cut.
     * prepareNameTag returns 0 here, so textStart is 1 and the noble span covers only index 0.
     * With highlight on and dstnickname "Bob", the target range is [1,5) and the spoken text
     * starts at 5.
     */
    private void applySpeakSpans(ViewHolder holder, String msgContent, SpeakMsgBodyEntity msg, SpannableStringBuilder spannable, boolean highlight) {
        int textStart = 0;
        // prepareNameTag never searches for tags; it only sets the row background and returns 0,
        // so the next line makes textStart 1.
        textStart = prepareNameTag(1, msgContent, msg.sender, spannable, msg.getSender().getLove_level(), msg.getSender().getTrue_love_brage(), holder);
        textStart = textStart + 1;
        try {
            setNobleSpan(spannable, textStart - 1, textStart, msg.sender.getNoble_id(), msg.sender.getStealth());
            // A white base color is laid over everything from textStart to the end; the later
            // spans narrow the color of the name target and the spoken text.
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), textStart, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(msg.getSender().getIs_truelove()) && TextUtils.equals("1", msg.getSender().getIs_truelove()) && msg.getSender().getStealth() != 1) {
                LogUtil.info("RoomChatRecyclerAdapter", "setChatContentSpan: 2020/7/6是真爱");
            }
            // Noble id 8 without stealth gets the two-color gradient over the spoken text instead
            // of the level color.
            if (msg.getSender().getNoble_id() == 8 && msg.getSender().getStealth() == 0) {
                if (highlight) {
                    LogUtil.info("isSay2B", "isSay2B = " + msg.dstnickname);
                    // The target range is the target nickname plus one extra character, and the
                    // spoken text starts right after it; for textStart 1 and dstnickname "Bob",
                    // targetStart is 5.
                    int targetStart = textStart + msg.dstnickname.length() + 1;
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fanqie_primary_color)), textStart, targetStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new GradientFontSpan(Color.parseColor("#FFFB00"), Color.parseColor("#00FCFF")), targetStart, targetStart + msg.getContent().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannable.setSpan(new GradientFontSpan(Color.parseColor("#FFFB00"), Color.parseColor("#00FCFF")), textStart, textStart + msg.getContent().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else if (highlight) {
                LogUtil.info("isSay2B", "isSay2B = " + msg.dstnickname);
                int targetStart = textStart + msg.dstnickname.length() + 1;
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fanqie_primary_color)), textStart, targetStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new ForegroundColorSpan(getLevelColor(msg.getSender().getWealth_level())), targetStart, targetStart + msg.getContent().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannable.setSpan(new ForegroundColorSpan(getLevelColor(msg.getSender().getWealth_level())), textStart, textStart + msg.getContent().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // For an attached emoji the image span starts content length plus 5 after textStart
            // and is 6 characters long; with textStart 1 and content "hi", it covers [8,14), so
            // the formatted text must be at least that long.
            if (msg.emoj != null) {
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), textStart, textStart + msg.getContent().length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                Bitmap bitmap = null;
                // Only ids 12 and 2 resolve a result image here; any other id leaves bitmap null
                // and the span is built with that null bitmap.
                if (msg.emoj.getId() == 12) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), LiveRoomHelper.getDiceResult(context, msg.emoj.getResult()));
                }
                if (msg.emoj.getId() == 2) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), LiveRoomHelper.getCaiquanResult(context, msg.emoj.getResult()));
                }
                int order = 1;
                BitmapImageSpan span = new BitmapImageSpan(context, bitmap, order);

                spannable.setSpan(span, textStart + msg.getContent().length() + 1 + 4, textStart + msg.getContent().length() + 1 + 4 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The target-name color is applied once more after the emoji handling, so that range
            // keeps the primary color even where the white emoji span overlaps it.
            if (highlight) {
                LogUtil.info("isSay2B", "isSay2B  = " + msg.dstnickname);
                int targetStart = textStart + msg.dstnickname.length() + 1;
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fanqie_primary_color)), textStart, targetStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        } catch (Exception e) {
            // The exception is rethrown unchanged, so a bad offset still reaches onBindViewHolder.
            throw e;
        }
    }

    /**
     * Resolves the white color resource; the level argument does not change the result.
     */
    public int getLevelColor(int level) {
        return context.getResources().getColor(R.color.white);
    }

    /**
     * Styles the title line of a speak message. applyNameTagSpansAlt returns the end of the last
     * tag it handled, without the +1 that applyNameTagSpans adds, so the name is counted after it:
     * last tag ending at 7 and name "Amy" give textStart 7 + 3 + 1 = 11.
     */
    private void applyEmojSpans(ViewHolder holder, String msgContent, SpeakMsgBodyEntity msg, SpannableStringBuilder spannable, boolean highlight) {

        String strName = nicknameOrSecret(msg.getSender().getNickname(), msg.getSender().getStealth());
        // Unlike prepareNameTag this variant lays image spans over every surviving tag but leaves
        // the row background alone.
        int nameTagEndIndex = applyNameTagSpansAlt(1, msgContent, msg.sender, spannable, msg.getSender().getLove_level(), msg.getSender().getTrue_love_brage(), holder);
        int textStart = nameTagEndIndex + strName.length() + 1;
        try {
            if (!TextUtils.isEmpty(msg.getSender().getIs_truelove()) && TextUtils.equals("1", msg.getSender().getIs_truelove()) && msg.getSender().getStealth() != 1) {
                LogUtil.info("RoomChatRecyclerAdapter", "setChatContentSpan: 2020/7/6是真爱");
            }
            // Both calls from addMessageHolder come from the branch where emoj is null, so on
            // those paths only the tag icons above are applied.
            if (msg.emoj != null) {
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), textStart, textStart + msg.getContent().length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                Bitmap bitmap = null;
                if (msg.emoj.getId() == 12) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), LiveRoomHelper.getDiceResult(context, msg.emoj.getResult()));
                }
                if (msg.emoj.getId() == 2) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), LiveRoomHelper.getCaiquanResult(context, msg.emoj.getResult()));
                }
                int order = 1;
                BitmapImageSpan span = new BitmapImageSpan(context, bitmap, order);

                spannable.setSpan(span, textStart + msg.getContent().length() + 1 + 4, textStart + msg.getContent().length() + 1 + 4 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Styles a game-result emoji message. applyNameTagSpans returns one past the last tag, the
     * name follows, and endIndex is one past the name. With tags ending at 7 (returned 8) and name
     * "Amy", endIndex is 12, the noble span covers [8,12), white covers [12,17) and the image
     * lands at [17,24).
     */
    private void applyLoveSpans(ViewHolder holder, String msgContent, SpeakMsgBodyEntity msg, SpannableStringBuilder spannable, boolean highlight) {
        int textStartIndex = applyNameTagSpans(1, msgContent, msg.sender, spannable, msg.getSender().getLove_level(), msg.getSender().getTrue_love_brage(), holder);

        String strName = nicknameOrSecret(msg.getSender().getNickname(), msg.getSender().getStealth());
        int endIndex = textStartIndex + strName.length() + 1;
        try {
            // The noble style covers the sender's display name, which is the stealth label when
            // the sender is hidden.
            setNobleSpan(spannable, textStartIndex, endIndex, msg.sender.getNoble_id(), msg.sender.getStealth());
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), endIndex, endIndex + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //主持有真爱等级且有字牌时改颜色（游戏结果除外）
            if (MicStatusManager.getInstance().getHostStatus().getTrueLoveLevel() > 0 && !TextUtils.isEmpty(MicStatusManager.getInstance().getHostStatus().getTrue_love_brage()) && !isGameResult(msgContent)) {
                // The condition reads the room host's status from MicStatusManager, not the
                // sender's, so whether this text turns the true-love color depends on the host at
                // bind time.
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_true_love_text)), endIndex, endIndex + msg.getContent().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), endIndex, endIndex + msg.getContent().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (msg.getSender().getNoble_id() == 8 && msg.getSender().getStealth() == 0) {
                // The gradient range runs 4 characters past the content, 3 more than the color
                // spans above, so it also reaches the text that follows the content.
                spannable.setSpan(new GradientFontSpan(Color.parseColor("#FFFB00"), Color.parseColor("#00FCFF")), endIndex, endIndex + msg.getContent().length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (msg.emoj != null) {
                Bitmap bitmap = null;
                if (msg.emoj.getId() == 12) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), LiveRoomHelper.getDiceResult(context, msg.emoj.getResult()));
                }
                if (msg.emoj.getId() == 2) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), LiveRoomHelper.getCaiquanResult(context, msg.emoj.getResult()));
                }
                // Only this method maps id 31, using getBallResult; applySpeakSpans and
                // applyEmojSpans have no case for it.
                if (msg.emoj.getId() == 31) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), LiveRoomHelper.getBallResult(context, msg.emoj.getResult()));
                }
                int order = 1;
                BitmapImageSpan span = new BitmapImageSpan(context, bitmap, order);

                spannable.setSpan(span, endIndex + 1 + 4, endIndex + 1 + 5 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // The indexes are logged before rethrowing so the failing offsets can be matched to
            // the message text that produced them.
            LogUtil.error("content = " + msgContent + "msg =" + msgContent + "srcStartIndex = " + textStartIndex + "srcEndIndex = " + endIndex);
            LogUtil.error("err  = " + e.toString());
            throw e;
        }
    }

    private String withSelfNickname(String nickname) {
        // With a logged-in user the nickname is returned unless it or the current user's nickname
        // is empty, in which case the result is ""; with no current user the nickname passes
        // through unchanged, null included.
        return AppContext.currentUser != null ? nameIfValid(nickname, AppContext.currentUser.getNickname()) : nickname;
    }

    private String nicknameOrSecret(String nickname, int stealth) {
        // Same fixed label as displayName for stealth 1, but the fallback checks the current
        // user's nickname rather than a uid.
        if (stealth == 1) {
            return "神秘人";
        }
        return withSelfNickname(nickname);
    }

    /**
     * Removes "tag + space" for each feature the user lacks, leaving only placeholders that should
     * become icons. The love flag comes from the user's params when they split into at least 12
     * pipe fields, otherwise from the host's stat list; entry 6 equal to "0" removes the love tag.
     */
    public String stripUserTags(String content, UserEntity user) {
        String params = user.getParams();
        List<String> statList = splitByPipe(params);
        if (statList.size() == 0) {
            // splitByPipe returns an empty list for params with fewer than 12 fields, which is
            // what triggers this fallback to the host's list.
            statList = MicStatusManager.getInstance().getHostStatus().getStatList();
        }

        //处理是否是真爱
        if (statList != null && !statList.isEmpty()) {
            // Own params that pass splitByPipe always have at least 12 entries, so index 6 exists
            // for them; a missing or empty list removes the love tag through the else branch.
            if (TextUtils.equals(statList.get(6), "0")) {
                //真爱等级为0
                content = content.replace(loveTag + " ", "");
            }
        } else {
            content = content.replace(loveTag + " ", "");
        }

        if (user.getIs_new_user() == 0) {
            content = content.replace(newerTag + " ", "");
        }

        if (user.getNoble_id() == 0) {
            content = content.replace(nobleTag + " ", "");
        }

        //移除官方图标
        String identity = user.getIdentity();
        LogUtil.info("RoomChatRecyclerAdapter", "removeTagForContent:identity=== 2020/8/5" + identity);
        if (!TextUtils.isEmpty(identity)) {
            // Identity "1" or "2" removes the identity icon, as does an empty identity, so the
            // icon stays only for other non-empty values.
            if (TextUtils.equals(identity, "1") || TextUtils.equals(identity, "2")) {
                content = content.replace(identityTag + " ", "");
            }
        } else {
            content = content.replace(identityTag + " ", "");
        }

        //移除情郎圈图标
        String handsome_num = user.getHandsome_num();
        LogUtil.info("RoomChatRecyclerAdapter", "removeTagForContent:handsome_num=== 2020/8/5" + handsome_num);
        if (TextUtils.isEmpty(handsome_num)) {
            content = content.replace(bfNameTag + " ", "");
        }
        //badge
        if (CollectionUtils.isEmpty(user.getUser_brage())) {
            // The templates hold three consecutive badge tags. No badges removes all three. One
            // badge removes the first "[badge] [badge] " match, and String.replace cannot match
            // again in the remaining "[badge] ", so one tag is left. Two badges rewrite three tags
            // to two. Three or more leave all three.
            content = content.replace(badgeTag + " " + badgeTag + " " + badgeTag + " ", "");
        } else {
            int size = user.getUser_brage().size();
            if (size == 0) {
                content = content.replace(badgeTag + " " + badgeTag + " " + badgeTag + " ", "");
            } else if (size == 1) {
                content = content.replace(badgeTag + " " + badgeTag + " ", "");
            } else if (size == 2) {
                content = content.replace(badgeTag + " " + badgeTag + " " + badgeTag + " ", badgeTag + " " + badgeTag + " ");
            }

        }

        //guard
        if (user.getGuardLevel() == 0) {
            // The guard tag is removed twice: first with its trailing space, then bare, which also
            // catches a tag at the very end of the string with no space after it.
            content = content.replace(guardTag + " ", "");

        }

        if (user.getGuardLevel() == 0) {
            content = content.replace(guardTag, "");

        }
        //level
        if (user.getWealth_level() == 0) {
            // The level tag is removed without a trailing space, so the space that followed it
            // stays in the text.
            content = content.replace(levelTag, "");
        }

        //管理员图标
        if (user.getIs_host() == 0) {
            // The manager icon is kept only when is_host is non-zero.
            content = content.replace(managerTag + " ", "");
        }
        return content;
    }

    /**
     * Removes the same placeholders unconditionally so the speak content line carries no icons;
     * the car, emoji and welcome tags are not touched, and the level tag again leaves its
     * following space.
     */
    public String stripAllTags(String content, UserEntity user) {
        content = content.replace(loveTag + " ", "");
        content = content.replace(newerTag + " ", "");
        content = content.replace(nobleTag + " ", "");
        content = content.replace(identityTag + " ", "");
        //移除情郎圈图标
        content = content.replace(bfNameTag + " ", "");
        content = content.replace(badgeTag + " " + badgeTag + " " + badgeTag + " ", "");
        content = content.replace(guardTag + " ", "");
        content = content.replace(managerTag + " ", "");
        content = content.replace(levelTag, "");
        return content;
    }


    //对消息中的各种tag 做处理，返回最后处理的tag结束位置+1
    public int applyNameTagSpans(int from, String msgContent, UserEntity user, SpannableStringBuilder spannable, int fansGroupLevel, String trueLoveBage, ViewHolder holder) {
        // Lays an image span over each tag found in msgContent and reports where the name starts.
        // Every handled tag overwrites tagEndIndex, so the result follows the last tag in this
        // processing order, not in text order. Example: "[level] Amy ..." with only a level tag
        // gives end 7, and 8 is returned, past the tag and its space. from 1 also sets the row
        // background; from 2 reads the love level from the user's params.
        LogUtil.debug("setSrcNameTag", msgContent);
        int nobleIndex = 0;
        int nobleEndIndex = 0;

        int officeIndex = 0;
        int officeIndexEndIndex = 0;

        int bfNameIndex = 0;
        int bfNameEndIndex = 0;

        int newuserIndex = 0;
        int newuserEnd = 0;

        int levelIndex = 0;
        int levelIndexEnd = 0;

        int badgeIndex = 0;
        int badgeEndIndex = 0;

        int guardIndex = 0;
        int guardIndexEnd = 0;

        int adminIndex = 0;
        int adminIndexEnd = 0;

        int loveIndex = 0;
        int loveIndexEnd = 0;

        //最后处理的tag的结束位置
        int tagEndIndex = 0;
        List<String> statList = null;
        int stealth = 0;
        stealth = user.getStealth();
        // Only speak messages pass from 1; every other caller in this class passes 2, so the
        // background is only changed for speak rows.
        if (from == 1) {
            setContentBackground(holder, user.getNoble_id(), stealth);
        }
        if (from == 2) {
            // Params with fewer than 12 pipe fields give an empty list, and then the love tag
            // further down gets no icon from this path.
            statList = splitByPipe(user.getParams());
        }

        //noble
        if (msgContent.contains(nobleTag)) {
            nobleIndex = msgContent.indexOf(nobleTag);
            nobleEndIndex = nobleIndex + nobleTag.length();
            tagEndIndex = nobleEndIndex;
            //add bitmapspan
            setLevelIconSpan(spannable, nobleIndex, nobleEndIndex, user.getNoble_id(), user.getStealth());
        }

        //officeTag
        if (msgContent.contains(identityTag)) {
            officeIndex = msgContent.indexOf(identityTag);
            officeIndexEndIndex = officeIndex + identityTag.length();
            tagEndIndex = officeIndexEndIndex;
            // add bitmapspan
            setOfficialIconSpan(spannable, officeIndex, officeIndexEndIndex);
        }

        //bfNameTag
        if (msgContent.contains(bfNameTag)) {
            bfNameIndex = msgContent.indexOf(bfNameTag);
            bfNameEndIndex = bfNameIndex + bfNameTag.length();
            tagEndIndex = bfNameEndIndex;
            // add bitmapspan
            setBfMedalSpan(spannable, bfNameIndex, bfNameEndIndex);
        }

        //newerTag
        if (msgContent.contains(newerTag)) {
            newuserIndex = msgContent.indexOf(newerTag);
            newuserEnd = newuserIndex + newerTag.length();
            tagEndIndex = newuserEnd;
            // add bitmapspan
            setNewUserSpan(spannable, newuserIndex, newuserEnd);
        }

        //level
        if (msgContent.contains(levelTag)) {
            levelIndex = msgContent.indexOf(levelTag);
            levelIndexEnd = levelIndex + levelTag.length();
            tagEndIndex = levelIndexEnd;
            String identity = user.getIdentity();
            int isHost = 0;
            //是不是主播
            if (!TextUtils.isEmpty(identity)) {
                // The credit level icon is used only when identity is "2" and is_anchor is 1;
                // every other user shows the wealth level icon.
                if (identity.equalsIgnoreCase("2") && user.getIs_anchor() == 1) {
                    isHost = 1;
                }
            } else {
                isHost = 0;
            }

            int level = isHost == 0 ? user.getWealth_level() : user.getCredit_level();
            setRemoteIconSpan(spannable, isHost, level, levelIndex, levelIndexEnd, user.getIs_new_user());
        }

        //badgeTag
        if (msgContent.contains(badgeTag)) {
            List<EnterRoomMedalEntity> user_brage = user.getUser_brage();
            if (!CollectionUtils.isEmpty(user_brage)) {
                // The search for badge i starts i tag lengths past the first match, so with tags
                // at 10, 18 and 26 the loop finds 10, then searches from 17 and finds 18, then
                // from 24 and finds 26. Each badge id pairs with one tag in order.
                int tempIndex = msgContent.indexOf(badgeTag);
                for (int i = 0; i < user_brage.size(); i++) {
                    String medalId = user_brage.get(i).getId();
                    badgeIndex = msgContent.indexOf(badgeTag, tempIndex + badgeTag.length() * i);
                    badgeEndIndex = badgeIndex + badgeTag.length();
                    tagEndIndex = badgeEndIndex;
                    setCachedIconSpan(spannable, badgeIndex, badgeEndIndex, medalId);
                }
            }
        }

        //guardTag
        if (msgContent.contains(guardTag)) {
            guardIndex = msgContent.indexOf(guardTag);
            guardIndexEnd = guardIndex + guardTag.length();
            tagEndIndex = guardIndexEnd;
            setGuardIconSpan(spannable, user.getGuardLevel(), guardIndex, guardIndexEnd);
        }

        //loveTag
        if (msgContent.contains(loveTag)) {
            loveIndex = msgContent.indexOf(loveTag);
            loveIndexEnd = loveIndex + loveTag.length();
            tagEndIndex = loveIndexEnd;
            // With from 2 the love level is entry 5 of the sender's params; with from 1 the caller
            // passes the level directly, so exactly one of these blocks can run.
            if (from == 2 && statList != null && !statList.isEmpty()) {
                String love = statList.get(5);
                setLoveIconSpan(spannable, "" + love, loveIndex, loveIndexEnd, trueLoveBage);
            }
            if (from == 1) {
                setLoveIconSpan(spannable, "" + fansGroupLevel, loveIndex, loveIndexEnd, trueLoveBage);
            }
        }

        //adminTag
        if (msgContent.contains(managerTag)) {
            adminIndex = msgContent.indexOf(managerTag);
            adminIndexEnd = adminIndex + managerTag.length();
            tagEndIndex = adminIndexEnd;
            setManagerIconSpan(spannable, adminIndex, adminIndexEnd);
        }

        //carTag
        if (msgContent.contains(carTag)) {
            LogUtil.debug("setSrcNameTag", "replace carTag");
            int startIndex = msgContent.indexOf(carTag);
            int endIndex = startIndex + carTag.length();
            // The car tag does not update tagEndIndex, so a car icon never moves the position that
            // callers treat as the start of the name.
            setCachedBadgeSpan(spannable, startIndex, endIndex, user.getCar_id());
        }

        // The +1 skips the space after the last tag, which is why callers can add the name length
        // directly to this value.
        return tagEndIndex + 1;
    }

    /**
     * 只在 from == 1 时设置内容背景，始终返回 0
     */
    public int prepareNameTag(int from, String msgContent, UserEntity user, SpannableStringBuilder spannable, int fansGroupLevel, String trueLoveBage, ViewHolder holder) {
        LogUtil.debug("setSrcNameTag", msgContent);
        int stealth = 0;
        // No tags are searched here, so any placeholder left in msgContent keeps its literal text;
        // the speak content line has all placeholders removed by stripAllTags before this is
        // called.
        if (from == 1) {
            stealth = user.getStealth();
            setContentBackground(holder, user.getNoble_id(), stealth);
        }
        return 0;
    }

    //返回最后处理的tag结束位置
    public int applyNameTagSpansAlt(int from, String msgContent, UserEntity user, SpannableStringBuilder spannable, int fansGroupLevel, String trueLoveBage, ViewHolder holder) {
        // Same tag handling as applyNameTagSpans except that no background is set and the end of
        // the last tag is returned without +1; tagStartIndex is tracked only for the log line at
        // the end. Callers add the name length plus one themselves.
        LogUtil.debug("setSrcNameTag2", msgContent);
        int nobleIndex = 0;
        int nobleEndIndex = 0;

        int officeIndex = 0;
        int officeIndexEndIndex = 0;

        int bfNameIndex = 0;
        int bfNameEndIndex = 0;

        int newuserIndex = 0;
        int newuserEnd = 0;

        int levelIndex = 0;
        int levelIndexEnd = 0;

        int badgeIndex = 0;
        int badgeEndIndex = 0;

        int guardIndex = 0;
        int guardIndexEnd = 0;

        int adminIndex = 0;
        int adminIndexEnd = 0;

        int loveIndex = 0;
        int loveIndexEnd = 0;

        //最后处理的tag的起止位置
        int tagStartIndex = 0;
        int tagEndIndex = 0;
        List<String> statList = null;

        if (from == 2) {
            statList = splitByPipe(user.getParams());
        }

        //noble
        if (msgContent.contains(nobleTag)) {
            nobleIndex = msgContent.indexOf(nobleTag);
            nobleEndIndex = nobleIndex + nobleTag.length();
            tagStartIndex = nobleIndex;
            tagEndIndex = nobleEndIndex;
            //add bitmapspan
            setLevelIconSpan(spannable, nobleIndex, nobleEndIndex, user.getNoble_id(), user.getStealth());
        }

        //officeTag
        if (msgContent.contains(identityTag)) {
            officeIndex = msgContent.indexOf(identityTag);
            officeIndexEndIndex = officeIndex + identityTag.length();
            tagStartIndex = officeIndex;
            tagEndIndex = officeIndexEndIndex;
            // add bitmapspan
            setOfficialIconSpan(spannable, officeIndex, officeIndexEndIndex);
        }

        //bfNameTag
        if (msgContent.contains(bfNameTag)) {
            bfNameIndex = msgContent.indexOf(bfNameTag);
            bfNameEndIndex = bfNameIndex + bfNameTag.length();
            tagStartIndex = bfNameIndex;
            tagEndIndex = bfNameEndIndex;
            // add bitmapspan
            setBfMedalSpan(spannable, bfNameIndex, bfNameEndIndex);
        }

        //newerTag
        if (msgContent.contains(newerTag)) {
            newuserIndex = msgContent.indexOf(newerTag);
            newuserEnd = newuserIndex + newerTag.length();
            tagStartIndex = newuserIndex;
            tagEndIndex = newuserEnd;
            // add bitmapspan
            setNewUserSpan(spannable, newuserIndex, newuserEnd);
        }

        //level
        if (msgContent.contains(levelTag)) {
            levelIndex = msgContent.indexOf(levelTag);
            levelIndexEnd = levelIndex + levelTag.length();
            tagStartIndex = levelIndex;
            tagEndIndex = levelIndexEnd;
            String identity = user.getIdentity();
            int isHost = 0;
            //是不是主播
            if (!TextUtils.isEmpty(identity)) {
                if (identity.equalsIgnoreCase("2") && user.getIs_anchor() == 1) {
                    isHost = 1;
                }
            } else {
                isHost = 0;
            }

            int level = isHost == 0 ? user.getWealth_level() : user.getCredit_level();
            setRemoteIconSpan(spannable, isHost, level, levelIndex, levelIndexEnd, user.getIs_new_user());
        }

        //badgeTag
        if (msgContent.contains(badgeTag)) {
            List<EnterRoomMedalEntity> user_brage = user.getUser_brage();
            if (!CollectionUtils.isEmpty(user_brage)) {
                int tempIndex = msgContent.indexOf(badgeTag);
                for (int i = 0; i < user_brage.size(); i++) {
                    String medalId = user_brage.get(i).getId();
                    badgeIndex = msgContent.indexOf(badgeTag, tempIndex + badgeTag.length() * i);
                    badgeEndIndex = badgeIndex + badgeTag.length();
                    tagStartIndex = badgeIndex;
                    tagEndIndex = badgeEndIndex;
                    setCachedIconSpan(spannable, badgeIndex, badgeEndIndex, medalId);
                }
            }

        }

        //guardTag
        if (msgContent.contains(guardTag)) {
            guardIndex = msgContent.indexOf(guardTag);
            guardIndexEnd = guardIndex + guardTag.length();
            tagStartIndex = guardIndex;
            tagEndIndex = guardIndexEnd;
            setGuardIconSpan(spannable, user.getGuardLevel(), guardIndex, guardIndexEnd);
        }

        //loveTag
        if (msgContent.contains(loveTag)) {
            loveIndex = msgContent.indexOf(loveTag);
            loveIndexEnd = loveIndex + loveTag.length();
            tagStartIndex = loveIndex;
            tagEndIndex = loveIndexEnd;
            if (from == 2 && statList != null && !statList.isEmpty()) {
                String love = statList.get(5);
                setLoveIconSpan(spannable, "" + love, loveIndex, loveIndexEnd, trueLoveBage);
            }
            if (from == 1) {
                setLoveIconSpan(spannable, "" + fansGroupLevel, loveIndex, loveIndexEnd, trueLoveBage);
            }
        }

        //adminTag
        if (msgContent.contains(managerTag)) {
            adminIndex = msgContent.indexOf(managerTag);
            adminIndexEnd = adminIndex + managerTag.length();
            tagStartIndex = adminIndex;
            tagEndIndex = adminIndexEnd;
            // add bitmapspan
            setManagerIconSpan(spannable, adminIndex, adminIndexEnd);
        }

        //carTag
        if (msgContent.contains(carTag)) {
            LogUtil.debug("setSrcNameTag", "replace carTag");
            int startIndex = msgContent.indexOf(carTag);
            int endIndex = startIndex + carTag.length();
            setCachedBadgeSpan(spannable, startIndex, endIndex, user.getCar_id());
        }
        LogUtil.debug("setSrcNameTag2", "startindex = " + tagStartIndex + "  endIndex = " + tagEndIndex);

        return tagEndIndex;
    }

    private void setLoveIconSpan(SpannableStringBuilder spannable, String loveId, int loveIndex, int loveIndexEnd, String
            loveName) {
        // An empty badge name falls back to a fixed label, which is drawn onto the love icon
        // chosen by level through NobleUtils before the bitmap becomes the span.
        loveName = TextUtils.isEmpty(loveName) ? "真爱" : loveName;
        Bitmap drawTextOnBitmap = UiUtils.drawTextOnBitmap(context, NobleUtils.getLoveIconId(context, loveId), loveName);
        spannable.setSpan(new BitmapImageSpan(context, drawTextOnBitmap), loveIndex, loveIndexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Each of these fixed-resource helpers decodes a bundled bitmap on every call and spans it
     * over exactly the tag's character range.
     */
    private void setOfficialIconSpan(SpannableStringBuilder spannable, int officeIndex, int officeIndexEndIndex) {
        Bitmap levelbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_official);
        spannable.setSpan(new BitmapImageSpan(context, levelbitmap), officeIndex, officeIndexEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void setBfMedalSpan(SpannableStringBuilder spannable, int bfNameIndex, int bfNameEndIndex) {
        Bitmap levelbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.room_icon_bf_medal);
        spannable.setSpan(new BitmapImageSpan(context, levelbitmap), bfNameIndex, bfNameEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void setManagerIconSpan(SpannableStringBuilder spannable, int adminIndex, int adminIndexEnd) {
        Bitmap drawTextOnBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_common_manager);
        spannable.setSpan(new BitmapImageSpan(context, drawTextOnBitmap), adminIndex, adminIndexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void setLevelIconSpan(SpannableStringBuilder spannable, int nobleIndex, int nobleEndIndex, int
            nobleId, int style) {

        // The resource id comes from NobleUtils with the noble id and the stealth flag, which the
        // callers pass in as style.
        Bitmap levelbitmap = BitmapFactory.decodeResource(context.getResources(), NobleUtils.getNobleIconIdOrMystery(context, nobleId, style));
        spannable.setSpan(new BitmapImageSpan(context, levelbitmap), nobleIndex, nobleEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void setGuardIconSpan(SpannableStringBuilder spannable, int guardLevel, int guardIndex, int
            guardIndexEnd) {
        // The same guard bitmap is used for every guardLevel value.
        Bitmap levelbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.guard_level_sm1_1);
        spannable.setSpan(new BitmapImageSpan(context, levelbitmap), guardIndex, guardIndexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void setContentBackground(ViewHolder holder, int nobleId, int style) {
        // Noble ids above 3 without stealth get a noble-specific background; for example noble 4
        // with stealth 0 does, while noble 3 or any stealth 1 user gets the default shape. Both
        // branches set a background because recycled rows must lose the previous row's one.
        if (nobleId > 3 && style == 0) {
            holder.contentView.setBackgroundResource(NobleUtils.getNobleRoomBgId(holder.itemView.getContext(), nobleId));
        } else {
            holder.contentView.setBackgroundResource(R.drawable.room_chat_item_bg_shape);
        }
    }


    private void setTitleBackground(ViewHolder holder, int nobleId, int style) {
        // Same rule as setContentBackground, applied to the title view.
        if (nobleId > 3 && style == 0) {
            holder.titleView.setBackgroundResource(NobleUtils.getNobleRoomBgId(holder.itemView.getContext(), nobleId));
        } else {
            holder.titleView.setBackgroundResource(R.drawable.room_chat_item_bg_shape);
        }
    }

    private void setGroupNameSpans(SpannableStringBuilder span, int nameColonIndex, int userNameEnd,
                                   int nobleId, int stealth, String userName, String
                                           groupName, String groupType) {
        // colorIndex is the first "的" anywhere in the span text, which the enter templates insert
        // between relation name and title; it is the separator only when nothing before it
        // contains that character.
        int colorIndex = span.toString().indexOf("的");
        int textColorId = context.getResources().getColor(R.color.room_live_new_chat_user_name);
        // Four relation types each have their own color; any other type keeps the default
        // user-name color.
        if (TextUtils.equals(groupType, "闺蜜")) {
            textColorId = context.getResources().getColor(R.color.color_gm);
        } else if (TextUtils.equals(groupType, "CP")) {
            textColorId = context.getResources().getColor(R.color.color_cp);
        } else if (TextUtils.equals(groupType, "死党")) {
            textColorId = context.getResources().getColor(R.color.color_sd);
        } else if (TextUtils.equals(groupType, "基友")) {
            textColorId = context.getResources().getColor(R.color.color_jy);
        }
        span.setSpan(new ForegroundColorSpan(textColorId), nameColonIndex, colorIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //name
        span.setSpan(new ForegroundColorSpan(textColorId), colorIndex + 1, colorIndex + userName.length() + groupType.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void setNobleSpan(SpannableStringBuilder span, int nameColonIndex, int userNameEnd, int nobleId, int stealth) {
        // Ids 6 and 7 get a plain name color, id 8 gets an outline span, and ids above 8 fall
        // through the switch with no span; any id of 5 or less, or any stealth user, gets the
        // default name color.
        if (nobleId > 5 && stealth == 0) {
            switch (nobleId) {
                case 6:
                case 7:
                    int colorId = NobleUtils.getNobleNameColor(nobleId);
                    int textColorId = context.getResources().getColor(colorId);
                    span.setSpan(new ForegroundColorSpan(textColorId), nameColonIndex, userNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case 8:
                    span.setSpan(new OutlineSpan(Color.parseColor("#FF9A2F"), Color.parseColor("#FFD773"), false), nameColonIndex, userNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
            }
        } else {
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_new_chat_user_name)), nameColonIndex, userNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private void setCachedIconSpan(SpannableStringBuilder span, int startIndex, int endIndex, String url) {
        // Looks for "<id>.png" in badgeDir. A missing file requests a download and sets no span,
        // so the tag text stays until a later bind. An undecodable file requests a download and
        // still sets a span with a null bitmap. A decoded file is spanned only when startIndex is
        // above 0, so a badge at index 0 is not drawn.
        File file = new File(badgeDir, url + ".png");
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                downloadIcon(url);
                span.setSpan(new BitmapImageSpan(context, bitmap), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                BitmapImageSpan bitmapImageSpan = new BitmapImageSpan(context, bitmap);
                if (startIndex > 0) {
                    span.setSpan(bitmapImageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            downloadIcon(url);
        }
    }

    private void setCachedBadgeSpan(SpannableStringBuilder span, int startIndex, int endIndex, int carId) {
        // Same lookup as setCachedIconSpan, keyed by car id, with ComponentRouter.reloadCar
        // requested instead of a badge download.
        File file = new File(badgeDir, carId + ".png");
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                ComponentRouter.reloadCar(carId, true);
                span.setSpan(new BitmapImageSpan(context, bitmap), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                BitmapImageSpan bitmapImageSpan = new BitmapImageSpan(context, bitmap);
                if (startIndex > 0) {
                    span.setSpan(bitmapImageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            ComponentRouter.reloadCar(carId, true);
        }
    }

    public void setRemoteIconSpan(SpannableStringBuilder span, int isHost, int level, int levelIndex, int
            levelIndexEnd, int
                                          showWealth) {
        // The level icon is picked by level and host flag; the showWealth argument does not affect
        // which bitmap is used.
        Bitmap remoteLevelBitmap = BitmapFactory.decodeResource(context.getResources(), NobleUtils.getLevelIconId(context, level, isHost));

        span.setSpan(new BitmapImageSpan(context, remoteLevelBitmap), levelIndex, levelIndexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    public void setNewUserSpan(SpannableStringBuilder span, int levelIndex, int levelIndexEnd) {
        Bitmap levelbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_live_room_new_user);
        span.setSpan(new BitmapImageSpan(context, levelbitmap), levelIndex, levelIndexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void openLiveRoom() {
        // Starts the gift list download through RoomUtils, casting the context to Activity; the
        // gift cases call it when a gift image file is missing or, in one case, undecodable.
        RoomUtils.startGiftListDownload((Activity) context);
    }

    private void downloadIcon(String icon) {
        ComponentRouter.reloadBadge(icon);
    }

    /**
     * Consecutive enter messages from zero-wealth users replace each other in the last row instead
     * of stacking; for example [A, E1] plus E2 becomes [A, E2] with only that row refreshed. That
     * replacing path does not trim the list. Anything else is staged and flushed at once.
     */
    public void addMessage(final ChatMsgEntity message) {
        //如果最后一条也是无财富等级的进房信息, 直接覆盖显示
        if (isEnterMsg(message) && isNoWealthEnter(message) && messages.size() > 0 && isEnterMsg(messages.get(messages.size() - 1)) && isNoWealthEnter(messages.get(messages.size() - 1))) {
            messages.remove(messages.size() - 1);
            messages.add(message);
            notifyItemChanged(messages.size() - 1);
        } else {
            addPendingMessage(message);
            flushPending();
        }
    }

    public void addPendingMessage(ChatMsgEntity message) {
        if (pendingMessages == null) {
            pendingMessages = new ArrayList<>();
        }
        //这几类消息不进列表，转发出去
        if (message.msghead.getMsgid() == 8 || message.msghead.getMsgid() == 131 || message.msghead.getMsgid() == 11) {
            LiveBus.getInstance().post2(EventKeys.uiEventKey155, message);
        } else {
            pendingMessages.add(message);
        }
    }

    public List<ChatMsgEntity> getMessages() {
        // The live list is returned, not a copy; a caller that changes it must notify the adapter.
        return messages;


    }

    /**
     * Same pinned-last-message ordering as flushPending, but nothing is trimmed, staged or
     * filtered, and the parameter shadows the field, hence this.messages.
     */
    public void addMessages(final List<ChatMsgEntity> messages) {
        if (lastMsgPinned && this.messages.size() > 0 && isEnterMsg(this.messages.get(this.messages.size() - 1))) {
            if (isNoWealthEnter(this.messages.get(this.messages.size() - 1))) {
                //removes the last message temporary if pinned
                //in order to append new message at the end of the list
                ChatMsgEntity mate = this.messages.remove(this.messages.size() - 1);
                this.messages.addAll(messages);
                this.messages.add(mate);
            } else {
                this.messages.addAll(messages);
            }
        } else {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    private boolean isEnterMsg(ChatMsgEntity message) {
        // Enter messages are recognised only by msgid 1001; addMessageHolder treats the same id as
        // carrying an EnterMsgBodyEntity body.
        return message.getMsghead().getMsgid() == 1001;
    }

    private boolean isNoWealthEnter(ChatMsgEntity message) {
        // The body is cast without a check, so this may only be called after isEnterMsg returns
        // true.
        EnterMsgBodyEntity enter = (EnterMsgBodyEntity) message.getMsgbody();
        return enter.getUserinfo().getUser().getWealth_level() == 0;
    }

    public void trimMessages() {
        // Above 100 entries, only those from index 90 onward are kept; 105 messages become the 15
        // at indexes 90 to 104. The tail is copied to tempMessages first because messages is
        // cleared before it is refilled.
        if (messages.size() > 100) {
            tempMessages.clear();
            for (int i = 90; i < messages.size(); i++) {
                tempMessages.add(messages.get(i));
            }
            messages.clear();
            messages.addAll(tempMessages);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置聊天文本内容
     *
     * @param holder
     * @param message
     */
    private void addMessageHolder(final ViewHolder holder, ChatMsgEntity message) {
        // A recycled holder still carries the previous row's title visibility, background and
        // gradient, so they are reset before the switch. userName is what both listeners later
        // receive as uid; any case that leaves it empty makes them return without acting.
        String userName = "";
        TextView contentView = holder.contentView;
        TextView titleView = holder.titleView;
        titleView.setVisibility(View.GONE);
        contentView.setBackgroundResource(R.drawable.room_chat_item_bg_shape);
        NobleUtils.clearGradient(contentView);
        LogUtil.info("fillContentByData", "---fillContentByData-- id  = " + message.msghead.getMsgid());
        switch (message.msghead.getMsgid()) {
            case -33:
            case 3: {
                SpeakMsgBodyEntity speakMsg = (SpeakMsgBodyEntity) message.msgbody;
                int stealth = speakMsg.getSender().getStealth();
                userName = nicknameOrSecret(speakMsg.sender.getNickname(), stealth);
                contentView.setTextColor(context.getResources().getColor(R.color.room_live_new_chat_user_name));
                // The title is shown with the plain name here and then hidden again when an emoji
                // is attached.
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(userName);
                titleView.setTextColor(context.getResources().getColor(R.color.room_live_new_chat_user_name));
                int gapPos;
                if (speakMsg.emoj != null) {
                    titleView.setVisibility(View.GONE);
                    // Only emoji type 1 is rendered; it uses the game-result label for the emoji
                    // id in the formatted string.
                    if (speakMsg.emoj.getType() == 1) {
                        String srcStr;
                        if (stealth == 1) {
                            srcStr = context.getString(R.string.room_live_stealth_chat_user_say_emoj, userName, getGameResultText(speakMsg.emoj.getId()));
                        } else {
                            srcStr = context.getString(R.string.room_live_chat_user_say_emoj, userName, getGameResultText(speakMsg.emoj.getId()));
                        }
                        String rawSrc = stripUserTags(srcStr, speakMsg.sender);
                        SpannableStringBuilder spannable = new SpannableStringBuilder(rawSrc);
                        // Game results go through applyLoveSpans with highlight true, which sets
                        // the name tags, the noble name style and the result image in one
                        // spannable.
                        applyLoveSpans(holder, rawSrc, speakMsg, spannable, true);
                        contentView.setText(spannable);
                    }
                } else {
                    LogUtil.info("isSay2B", " isSay2B = " + speakMsg.dstuid);
                    if (speakMsg.dstuid <= 0) {   //对大家说
                        String sourceStr;
                        String sourceStr2;
                        if (stealth == 1) {
                            sourceStr = context.getString(R.string.room_live_stealth_chat_user_say, userName, speakMsg.content);
                            sourceStr2 = "";
                        } else {
                            sourceStr = context.getString(R.string.room_live_chat_user_say, userName, speakMsg.content);
                            sourceStr2 = context.getString(R.string.room_live_chat_user_say_new, userName);
                        }
                        // The content line loses every placeholder while the title line keeps the
                        // ones the sender qualifies for, so icons only appear on the title.
                        sourceStr = stripAllTags(sourceStr, speakMsg.sender);
                        String sourceStr2New = stripUserTags(sourceStr2, speakMsg.sender);
                        //去掉“名称:”前缀
                        gapPos = sourceStr.indexOf(":") + 1;
                        // String.replace removes every occurrence of the prefix, not only the
                        // leading one; for "Amy:hi" the colon is at 3, gapPos is 4 and the content
                        // becomes "hi".
                        String content = sourceStr.replace(sourceStr.substring(0, gapPos), "");
                        SpannableStringBuilder span = new SpannableStringBuilder(content);
                        SpannableStringBuilder span2 = new SpannableStringBuilder(sourceStr2New);
                        applySpeakSpans(holder, content, speakMsg, span, false);
                        // Two spannables are built: the content line for contentView and the name
                        // line with tag icons for titleView.
                        applyEmojSpans(holder, sourceStr2New, speakMsg, span2, false);
                        contentView.setText(span);
                        Log.e("RRRRRR", "Str == " + span2.toString());
                        titleView.setText(span2);

                    } else {
                        //@某人的聊天内容
                        String sourceStr;
                        String sourceStr2;
                        if (stealth == 1) {
                            sourceStr = context.getString(R.string.room_live_stealth_chat_user_say2b, userName, speakMsg.dstnickname, speakMsg.content);
                            sourceStr2 = "";
                        } else {
                            sourceStr = context.getString(R.string.room_live_chat_user_say2b_2, userName, speakMsg.dstnickname, speakMsg.content);
                            sourceStr2 = context.getString(R.string.room_live_chat_user_say_new, userName);
                        }


                        sourceStr = stripAllTags(sourceStr, speakMsg.sender);
                        String sourceStr2New = stripUserTags(sourceStr2, speakMsg.sender);
                        // Here the cut stops one character before the "@", so that character and
                        // the "@" stay at the front of the content that applySpeakSpans
                        // highlights.
                        gapPos = sourceStr.indexOf("@") - 1;
                        String content = sourceStr.replace(sourceStr.substring(0, gapPos), "");
                        SpannableStringBuilder span = new SpannableStringBuilder(content);
                        SpannableStringBuilder span2 = new SpannableStringBuilder(sourceStr2New);
                        applySpeakSpans(holder, content, speakMsg, span, true);
                        applyEmojSpans(holder, sourceStr2New, speakMsg, span2, true);
                        contentView.setText(span);
                        Log.e("RRRRRR", "Str == " + span2.toString());
                        titleView.setText(span2);
                    }

                }
                break;
            }
            case 8:
            case 11: {
                // 房间礼物消息
                contentView.setTextColor(context.getResources().getColor(R.color.white));
                GiftMsgBodyEntity message1 = ((GiftMsgBodyEntity) message.msgbody);
                userName = nicknameOrSecret(message1.getSender().getNickname(), message1.getSender().getStealth());
                int giftCount = message1.getGift().getGiftcount();
                String content1 = context.getString(R.string.room_live_gift_type, userName, message1.getGetter().getNickname(), message1.getGift().getGiftname(), giftCount + "");
                //剔除字段
                content1 = stripUserTags(content1, message1.getSender());
                SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(content1);
                // fansGroupLevel 0 is passed because from 2 reads the love level from the sender's
                // params instead.
                int startIndex1 = applyNameTagSpans(2, content1, message1.getSender(), spannableStringBuilder1, 0, message1.getSender().getTrue_love_brage(), holder);

                // Two white characters start one place after the name; they sit between the sender
                // and getter names.
                spannableStringBuilder1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), startIndex1 + userName.length() + 1, startIndex1 + userName.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                //userName
                setNobleSpan(spannableStringBuilder1, startIndex1, startIndex1 + userName.length(), message1.getSender().getNoble_id(), message1.getSender().getStealth());
                spannableStringBuilder1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_new_chat_user_name)), startIndex1 +
                        +userName.length() + 4, startIndex1 + userName.length() + +4 + message1.getGetter().getNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // The picture index counts past name, the 3 characters after it, the getter name,
                // the gift name and 2 more; with start 1, sender "Amy", getter "Bob" and gift
                // "Rose" it is 1+3+1+2+3+4+1+1 = 16, so the span covers [16,17).
                final int startIndex = startIndex1 + userName.length() + 1 + 2 + message1.getGetter().getNickname().length() + message1.getGift().getGiftname().length() + 1 + 1;
                final int endIndex = startIndex + 1;

                File downloadDir = FileUtils2.getDownloadDir(context);
                File file = new File(downloadDir, "/mgift" + message1.getGift().getGid());
                if (file.exists()) {
                    Bitmap bitmapbg = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // When the cached file cannot be decoded, a download is started and the span
                    // is still set, with a null bitmap.
                    if (bitmapbg == null) {
                        openLiveRoom();
                    }
                    spannableStringBuilder1.setSpan(new BitmapImageSpan(context, bitmapbg, 1), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    openLiveRoom();
                }

                contentView.setText(spannableStringBuilder1);
                break;
            }
            case 131: {
                contentView.setTextColor(context.getResources().getColor(R.color.white));
                GiftMsgMoreBodyEntity giftMsg = (GiftMsgMoreBodyEntity) message.msgbody;
                userName = nicknameOrSecret(giftMsg.getSender().getNickname(), giftMsg.getSender().getStealth());

                int sendCount = giftMsg.getGift().getOneUserGetGiftCount();

                String str, str2;
                // With is_all the getter part of the template is empty, so the gift picture index
                // is computed from a fixed 10 characters after the name; otherwise it is computed
                // from the getter names.
                if (giftMsg.isIs_all()) {
                    str = context.getString(R.string.room_live_gift_type_all, userName, "", giftMsg.getGift().getGiftname(), sendCount + "");
                    str2 = "";
                } else {
                    String getterNickname = giftMsg.getGetter().getAllNickName();
                    str = context.getString(R.string.room_live_gift_type_more, userName, getterNickname, giftMsg.getGift().getGiftname(), sendCount + "");
                    str2 = getterNickname;
                }

                String content = stripUserTags(str, giftMsg.getSender());

                SpannableStringBuilder span = new SpannableStringBuilder(content);
                int startIndex = applyNameTagSpans(2, content, giftMsg.getSender(), span, 0, giftMsg.getSender().getTrue_love_brage(), holder);
                int textStart = startIndex + userName.length();
                int startIndex1;
                if (giftMsg.isIs_all()) {
                    setNobleSpan(span, startIndex, textStart, giftMsg.getSender().getNoble_id(), giftMsg.getSender().getStealth());
                    startIndex1 = textStart + 10 + giftMsg.getGift().getGiftname().length() + 1;
                } else {
                    setNobleSpan(span, startIndex, textStart, giftMsg.getSender().getNoble_id(), giftMsg.getSender().getStealth());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_new_chat_user_name));
                    // The getter names are colored from 6 to 7 plus their length after the end of
                    // the sender name; for textStart 12 and getters "A,B", that is [18,22).
                    span.setSpan(foregroundColorSpan, textStart + 6, textStart + 7 + str2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    startIndex1 = textStart + 6 + str2.length() + giftMsg.getGift().getGiftname().length() + 1;
                }

                final int endIndex1 = startIndex1 + 1;
                File downloadDir1 = FileUtils2.getDownloadDir(context);
                File file1 = new File(downloadDir1, "/mgift" + giftMsg.getGift().getGid());
                if (file1.exists()) {
                    // Unlike the single gift case, the decoded bitmap is used without a null
                    // check.
                    Bitmap bitmapbg = BitmapFactory.decodeFile(file1.getAbsolutePath());
                    span.setSpan(new BitmapImageSpan(context, bitmapbg, 1), startIndex1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    openLiveRoom();
                }
                contentView.setText(span);

                break;
            }
            case 146: {
                GiftMsgBoxBodyEntity giftMsgBoxBodyEntity = ((GiftMsgBoxBodyEntity) message.msgbody);
                // The text is assembled here rather than from a resource, so the offsets below
                // count the fixed literal pieces: 4 characters between the two names, then runs of
                // 3, 2 and 4 characters, then the gift content to the end.
                String originalStr = giftMsgBoxBodyEntity.getSrc_nick() + " 送给 " + giftMsgBoxBodyEntity.getDst_nick() + " " + "一个盲盒，获得了" +
                        giftMsgBoxBodyEntity.getGift_content();
                SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(originalStr);
                // Example with src "Ann" and dst "Bo": system color [0,3), white [3,7), system
                // [7,9), white [9,12), topic [12,14), white [14,18), and topic from 18 to the end.
                spannableStringBuilder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_system)), 0, giftMsgBoxBodyEntity.getSrc_nick().length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), giftMsgBoxBodyEntity.getSrc_nick().length(), giftMsgBoxBodyEntity.getSrc_nick().length() + 4
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_system)), giftMsgBoxBodyEntity.getSrc_nick().length() + 4, giftMsgBoxBodyEntity.getSrc_nick().length() + 4 + giftMsgBoxBodyEntity.getDst_nick().length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), giftMsgBoxBodyEntity.getSrc_nick().length() + 4 + giftMsgBoxBodyEntity.getDst_nick().length(), giftMsgBoxBodyEntity.getSrc_nick().length() + 4 + giftMsgBoxBodyEntity.getDst_nick().length() + 3
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), giftMsgBoxBodyEntity.getSrc_nick().length() + 4 + giftMsgBoxBodyEntity.getDst_nick().length() + 3, giftMsgBoxBodyEntity.getSrc_nick().length() + 4 + giftMsgBoxBodyEntity.getDst_nick().length() + 3 + 2
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), giftMsgBoxBodyEntity.getSrc_nick().length() + 4 + giftMsgBoxBodyEntity.getDst_nick().length() + 3 + 2, giftMsgBoxBodyEntity.getSrc_nick().length() + 4 + giftMsgBoxBodyEntity.getDst_nick().length() + 3 + 2 + 4
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), giftMsgBoxBodyEntity.getSrc_nick().length() + 4 + giftMsgBoxBodyEntity.getDst_nick().length() + 3 + 2 + 4, originalStr.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentView.setText(spannableStringBuilder2);
                break;
            }
            case 1001: {
                //用户进入消息提示
                String title1 = "";
                String nickname1 = "";
                String relationName1 = "";
                LogUtil.info("MESSAGE_ENTER_ROOM_NOTIFY", "---MESSAGE_ENTER_ROOM_NOTIFY--" + contentView.toString());
                EnterMsgBodyEntity enterMsg = (EnterMsgBodyEntity) message.msgbody;
                // When the enter message is about the logged-in user, the stored current user is
                // refreshed with anchor flag, identity, badges and handsome number from it; this
                // compares uids with equals, so the current user's uid must not be null.
                if (AppContext.currentUser != null && AppContext.currentUser.getUid().equals(enterMsg.getUserinfo().getUser().getUid())) {
                    AppContext.currentUser.setIs_anchor(enterMsg.getUserinfo().getUser().getIs_anchor());
                    AppContext.currentUser.setIdentity(enterMsg.getUserinfo().getUser().getIdentity());
                    AppContext.currentUser.setUser_brage(enterMsg.getUserinfo().getUser().getUser_brage());
                    AppContext.currentUser.setHandsome_num(enterMsg.getUserinfo().getUser().getHandsome_num());
                }
                int stealth1 = enterMsg.getUserinfo().getUser().getStealth();
                String content2 = "";
                // A stealth user gets the fixed mystery label as nickname and no relation name or
                // title, so the relation coloring below is skipped.
                if (stealth1 == 1) {
                    content2 = context.getString(R.string.room_live_stealth_enter_room, "神秘大咖", "进入房间");
                    nickname1 = "神秘大咖";
                } else {
                    nickname1 = enterMsg.getUserinfo().getUser().getNickname();
                    relationName1 = enterMsg.getR_nickname();
                    title1 = enterMsg.getR_type_str();
                    String source = "进入房间";
                    // Newbies whose welcome has not been handled get the newer template; the
                    // welcome icon code below relies on that template ending with the welcome tag.
                    if (isNewbie(enterMsg.getUserinfo().getUser()) && enterMsg.noWelcomeFlag) {
                        if (enterMsg.getUserinfo().getUser().getNoble_id() > 0) {
                            if (enterMsg.getUserinfo().getUser().getCar_id() != 0) {
                                // The car placeholder inserted here becomes the car picture
                                // through applyNameTagSpans, without moving where the name is
                                // taken to start.
                                source = "乘座着 " + carTag + " 进入房间";
                            } else {
                                source = NobleUtils.getNobleLabel(enterMsg.getUserinfo().getUser().getNoble_id(), stealth1);
                            }
                            content2 = context.getString(R.string.room_live_enter_room_newer, nickname1, source);
                        } else {
                            if (enterMsg.getUserinfo().getUser().getCar_id() != 0) {
                                source = "乘座着 " + carTag + " 进入房间";
                            } else {
                                source = "进入房间";
                            }
                            content2 = context.getString(R.string.room_live_enter_room_newer, nickname1, source);
                        }


                    } else {
                        if (enterMsg.getUserinfo().getUser().getNoble_id() > 0) {
                            if (enterMsg.getUserinfo().getUser().getCar_id() != 0) {
                                source = "乘座着 " + carTag + " 进入房间";
                            } else {
                                source = NobleUtils.getNobleLabel(enterMsg.getUserinfo().getUser().getNoble_id(), stealth1);
                            }
                            // A relation name switches to the template that starts with "relation
                            // 的 title", which setGroupNameSpans later colors.
                            if (!TextUtils.isEmpty(relationName1)) {
                                content2 = context.getString(R.string.room_live_enter_room2, relationName1 + " 的 " + title1, nickname1, source);
                            } else {
                                content2 = context.getString(R.string.room_live_enter_room, nickname1, source);
                            }
                        } else {
                            if (enterMsg.getUserinfo().getUser().getCar_id() != 0) {
                                source = "乘座着 " + carTag + " 进入房间";
                            }
                            if (!TextUtils.isEmpty(relationName1)) {
                                content2 = context.getString(R.string.room_live_enter_room2, relationName1 + " 的 " + title1, nickname1, source);
                            } else {
                                content2 = context.getString(R.string.room_live_enter_room, nickname1, source);
                            }
                        }


                    }

                    // An empty nickname is reported to the crash reporter as a handled exception
                    // and the method returns before any text or listeners are set for this holder.
                    if (TextUtils.isEmpty(nickname1)) {
                        CrashReport.postCatchedException(new NullPointerException(" nickname is empty, enter msg = " + content2 + "  uid=" + enterMsg.getUserinfo().getUser().getUid()));
                        return;
                    }
                }

                //拿到user  处理标签
                content2 = stripUserTags(content2, enterMsg.getUserinfo().getUser());
                LogUtil.info("RoomChatRecyclerAdapter", "fillContentByData: 2020/7/6" + content2);
                SpannableStringBuilder spannable = new SpannableStringBuilder(content2);
                // The returned index is where the nickname starts, so endIndex2 marks where it
                // ends.
                final int startIndex2 = applyNameTagSpans(2, content2, enterMsg.getUserinfo().getUser(), spannable, 0, enterMsg.getUserinfo().getUser().getTrue_love_brage(), holder);
                final int endIndex2 = startIndex2 + nickname1.length();
                //点击事件
                String uid = enterMsg.getUserinfo().getUser().getUid();
                if (isNewbie(enterMsg.getUserinfo().getUser()) && enterMsg.noWelcomeFlag && stealth1 == 0) {
                    // The name click span stops short of the welcome tag and the 2 characters
                    // before it, and the icon and welcome click cover exactly the tag's last 9
                    // characters; for length 40 the name span is [0,29) and the icon [31,40).
                    spannable.setSpan(new UserNameSpan(uid, stealth1), 0, spannable.length() - welcomeTag.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    setWelcomeIconSpan(spannable, spannable.length() - welcomeTag.length(), spannable.length());
                    spannable.setSpan(new WelcomeClickSpan(uid, enterMsg), spannable.length() - welcomeTag.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannable.setSpan(new UserNameSpan(uid, stealth1), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                String groupName = nickname1;
                String groupNickname = relationName1;
                String groupTagName = title1;
                //有关系名称时按关系着色
                if (!TextUtils.isEmpty(groupNickname)) {
                    // With a relation name the colors come from the relation type; without one the
                    // noble rule colors the nickname range.
                    setGroupNameSpans(spannable, startIndex2, endIndex2, enterMsg.getUserinfo().getUser().getNoble_id(), stealth1, groupName, groupNickname, groupTagName);
                } else {
                    setNobleSpan(spannable, startIndex2, endIndex2, enterMsg.getUserinfo().getUser().getNoble_id(), stealth1);
                }

                contentView.setTextColor(context.getResources().getColor(R.color.white));
                contentView.setText(spannable);
                // LinkMovementMethod is what makes the ClickableSpans above receive taps; without
                // it the spans only draw.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());

                break;
            }
            case 34: {
                SystemMsgBodyEntity systemMsg = (SystemMsgBodyEntity) message.msgbody;
                contentView.setTextColor(context.getResources().getColor(R.color.room_live_chat_system));
                String okContent = systemMsg.getContent();
                // The plain text is set first because the link span below takes its end from
                // contentView.length(), which is the length of that text.
                contentView.setText(okContent);
                contentView.setBackgroundResource(R.drawable.room_chat_item_bg_shape);
                userName = String.valueOf(systemMsg.getRid());
                if (!TextUtils.isEmpty(userName)) {
                    SpannableStringBuilder spanable = new SpannableStringBuilder(okContent);
                    // Type -1 makes LinkSpan ignore the tap itself, while the span still applies
                    // the system color; navigation for these rows happens in MessageClickListener.
                    spanable.setSpan(new LinkSpan(-1, null), 0, contentView.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    contentView.setText(spanable);
                }
                //活动跑道
                if (systemMsg.getRunwayNew() != null) {
                    String content23 = systemMsg.getRunwayNew().getContent();
                    SpannableStringBuilder spanableNew = new SpannableStringBuilder(content23);
                    //点击事件
                    spanableNew.setSpan(new LinkSpan(-1, null), 0, spanableNew.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    contentView.setText(spanableNew);
                    // A runway replaces the system text, and the fixed label keeps userName
                    // non-empty so the row listener stays active.
                    userName = "活动跑道提醒";
                }
                break;
            }
            case 1000: {
                //官方QQ，可由房间公告覆盖
                SystemMsgBodyEntity officeMsg = (SystemMsgBodyEntity) message.msgbody;
                String officeContent = officeMsg.getContent();
                contentView.setTextColor(context.getResources().getColor(R.color.room_live_chat_system));
                SpannableStringBuilder officeSpan = new SpannableStringBuilder(officeMsg.getContent());
                LogUtil.debug("qq_office", officeContent);
                // Both numbers start from string resources and are then overridden from the room's
                // public notice.
                officeQqFirst = contentView.getContext().getString(R.string.office_qq_first);
                officeQqSecond = contentView.getContext().getString(R.string.office_qq_secondary);
                // The notice is split on whitespace and part 0 is skipped; "Group 111 222" sets
                // the first number to 111 and the second to 222. splitPubNotice re-reads and
                // re-splits the notice on each call.
                if (splitPubNotice() != null && splitPubNotice().length > 0) {
                    if (splitPubNotice().length == 2) {
                        officeQqFirst = splitPubNotice()[1];
                    } else if (splitPubNotice().length == 3) {
                        officeQqFirst = splitPubNotice()[1];
                        officeQqSecond = splitPubNotice()[2];
                    } else if (splitPubNotice().length == 4) {
                        officeQqFirst = splitPubNotice()[1];
                        officeQqSecond = splitPubNotice()[2];
                        officeQqThird = splitPubNotice()[3];
                    }
                }
                // Each number is linked only at its first occurrence in the text, with its
                // LinkSpan type 0, 1 or 2 and the number as link.
                if (!TextUtils.isEmpty(officeQqFirst) && officeContent.contains(officeQqFirst)) {
                    officeSpan.setSpan(new LinkSpan(0, officeQqFirst), officeContent.indexOf(officeQqFirst), officeContent.indexOf(officeQqFirst) + officeQqFirst.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(officeQqSecond) && officeContent.contains(officeQqSecond)) {
                    officeSpan.setSpan(new LinkSpan(1, officeQqSecond), officeContent.indexOf(officeQqSecond), officeContent.indexOf(officeQqSecond) + officeQqSecond.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(officeQqThird) && officeContent.contains(officeQqThird)) {
                    officeSpan.setSpan(new LinkSpan(2, officeQqThird), officeContent.indexOf(officeQqThird), officeContent.indexOf(officeQqThird) + officeQqThird.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                contentView.setText(officeSpan);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setText(officeSpan);
                break;
            }
            //房间公告
            case 44: {
                TopicMsgBodyEntity topicMsg = (TopicMsgBodyEntity) message.msgbody;
                contentView.setTextColor(context.getResources().getColor(R.color.room_live_chat_topic));
                contentView.setText("房间公告：" + topicMsg.getContent());
                break;
            }
            case 9: {
                AwardMsgBodyEntity awardMsg = (AwardMsgBodyEntity) message.msgbody;
                // The time is cleared on the message entity itself, so every offset below starts
                // from a 0-length time: timeStartIndex is 5.
                awardMsg.getGift().setTime("");
                contentView.setTextColor(context.getResources().getColor(R.color.white));
                int timeStartIndex = awardMsg.getGift().getTime().length() + 5;
                //封面主播
                int coverAnchorStartIndex = timeStartIndex;
                int coverAnchorEndIndex = 0;
                if (awardMsg.getAnchor().getNickname() != null) {
                    // A null anchor nickname leaves coverAnchorEndIndex 0; otherwise, for "Ann",
                    // the anchor range is [5,8) and the sender range starts at 12.
                    coverAnchorEndIndex = coverAnchorStartIndex + awardMsg.getAnchor().getNickname().length();
                }

                //赠送礼物
                int sendGiftStartIndex = coverAnchorEndIndex + 4;
                int sendGiftEndIndex = sendGiftStartIndex + awardMsg.getGetter().getNickname().length();
                String prizeMsgStr = context.getString(R.string.room_live_chat_win_prize_text, awardMsg.getGift().getTime(), awardMsg.getAnchor().getNickname(), awardMsg.getGetter().getNickname(), awardMsg.getGift().getGiftname(), awardMsg.getGift().getWin_multiple() + "", awardMsg.getGift().getWin_number() + "", awardMsg.getGift().getWin_total_price() + "");
                SpannableStringBuilder span3 = new SpannableStringBuilder(prizeMsgStr);
                // The icon replaces the single character at [1,2), which is 4 before
                // timeStartIndex.
                span3.setSpan(new BitmapImageSpan(context, R.mipmap.ic_live_room_chat_xixun), timeStartIndex - 4, timeStartIndex - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                span3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_new_chat_user_name)), timeStartIndex, coverAnchorEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                span3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_new_chat_user_name)), sendGiftStartIndex - 1, sendGiftEndIndex - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The prize color covers the total price and stops 2 characters before the end; a
                // price of 520 in a 40-character string gives [35,38).
                span3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_prize_color)), prizeMsgStr.length() - 2 - ("" + awardMsg.getGift().getWin_total_price()).length(), prizeMsgStr.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                final int startIndex3 = sendGiftEndIndex + 1;
                // With getter end 15 and gift "Rose", the gift picture covers [16,20), replacing
                // the gift name characters.
                final int endIndex3 = sendGiftEndIndex + awardMsg.getGift().getGiftname().length() + 1;
                File downloadDir2 = FileUtils2.getDownloadDir(context);
                File file2 = new File(downloadDir2, "/mgift" + awardMsg.getGift().getGid());
                if (file2.exists()) {
                    Bitmap bitmapbg = BitmapFactory.decodeFile(file2.getAbsolutePath());
                    span3.setSpan(new BitmapImageSpan(context, bitmapbg, 1), startIndex3, endIndex3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    openLiveRoom();
                }
                contentView.setText(span3);
                break;
            }
            //活动广播
            case 25: {
                // The activity text is shown as is, and the fixed userName lets the click listener
                // open the runway link.
                ActivityRunway headLineRunway = ((HeadLineMsgBodyEntity) message.msgbody).getRunwayNew();
                contentView.setTextColor(context.getResources().getColor(R.color.room_live_chat_system));
                contentView.setText(headLineRunway.getContent());
                userName = "活动消息";
                break;
            }
            //金蛋
            case 26: {
                contentView.setTextColor(context.getResources().getColor(R.color.white));
                GamePrizeMsgBodyEntity goldEggEntityMsg = (GamePrizeMsgBodyEntity) message.msgbody;
                goldEggEntityMsg.setTime("");
                // The gift list is joined as count, the measure character and name, separated by
                // ", "; two entries with counts 2 and 1 give a string of 10 characters.
                StringBuffer goldEggBuffer = new StringBuffer();
                GamePrizeMsgBodyEntity.GiftPrizeEntity goldEggEntity = goldEggEntityMsg.getGift();
                List<GamePrizeMsgBodyEntity.GiftArr> giftArr = goldEggEntity.getGiftArr();
                if (giftArr != null && giftArr.size() > 0) {
                    for (int i = 0; i < giftArr.size(); i++) {
                        if (i == giftArr.size() - 1) {
                            goldEggBuffer.append(giftArr.get(i).getGiftcount());
                            goldEggBuffer.append("个");
                            goldEggBuffer.append(giftArr.get(i).getGiftname());
                        } else {
                            goldEggBuffer.append(giftArr.get(i).getGiftcount());
                            goldEggBuffer.append("个");
                            goldEggBuffer.append(giftArr.get(i).getGiftname());
                            goldEggBuffer.append(", ");
                        }
                    }
                }

                String str3;

                if (goldEggEntity.getAwardCount() > 0) {
                    str3 = context.getString(R.string.live_chat_glod_egg_luck, goldEggEntityMsg.getTime(), goldEggEntityMsg.getGetter().getNickname(), goldEggBuffer.toString(), goldEggEntity.getAwardCount() + "", goldEggEntity.getAwardGiftName());
                } else {
                    str3 = context.getString(R.string.live_chat_glod_egg, goldEggEntityMsg.getTime(), goldEggEntityMsg.getGetter().getNickname(), goldEggBuffer.toString());
                }

                SpannableStringBuilder goldSpan = new SpannableStringBuilder(str3);
                // The time was cleared above, so this time span is empty; the nickname starts at
                // index 4.
                goldSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_time)), 0, goldEggEntityMsg.getTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                int sGift = 0 + 4;
                int eGift = sGift + goldEggEntityMsg.getGetter().getNickname().length();
                goldSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_new_chat_user_name)), sGift, eGift, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sGift = eGift + 1;
                // After the nickname, one character is skipped and 3 are colored as the game name,
                // then 4 are skipped before the gift list; for nickname "Bob" the list starts at
                // 15.
                eGift = sGift + 3;
                goldSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), sGift, eGift, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sGift = eGift + 4;
                eGift = sGift + goldEggBuffer.toString().length();
                goldSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), sGift, eGift, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The lucky template adds a 7-character highlighted run, 5 white characters, and
                // then the award name plus its count and 3 more characters.
                if (goldEggEntity.getAwardCount() > 0) {
                    sGift = eGift + 1;
                    eGift = sGift + 7;
                    goldSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), sGift, eGift, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sGift = eGift;
                    eGift = sGift + 5;
                    goldSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), sGift, eGift, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sGift = eGift + 1;
                    eGift = sGift + goldEggEntity.getAwardGiftName().length() + 3 + (goldEggEntity.getAwardCount() + "").length();
                    goldSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), sGift, eGift, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                contentView.setText((goldSpan));
                break;
            }
            //大航海
            case 78: {
                contentView.setTextColor(context.getResources().getColor(R.color.white));
                GamePrizeMsgBodyEntity sailingEntityMsg = (GamePrizeMsgBodyEntity) message.msgbody;
                sailingEntityMsg.setTime("");
                // With the time cleared, sailingTimeEnd is 3 and the nickname starts at 4.
                int sailingTimeEnd = sailingEntityMsg.getTime().length() + 1 + 2;
                StringBuffer sailingBuffer = new StringBuffer();
                GamePrizeMsgBodyEntity.GiftPrizeEntity sailingEntity = sailingEntityMsg.getGift();
                List<GamePrizeMsgBodyEntity.GiftArr> giftArr = sailingEntity.getGiftArr();
                if (giftArr != null && giftArr.size() > 0) {
                    for (int i = 0; i < giftArr.size(); i++) {
                        if (i == giftArr.size() - 1) {
                            sailingBuffer.append(giftArr.get(i).getGiftcount());
                            sailingBuffer.append("个");
                            sailingBuffer.append(giftArr.get(i).getGiftname());
                        } else {
                            sailingBuffer.append(giftArr.get(i).getGiftcount());
                            sailingBuffer.append("个");
                            sailingBuffer.append(giftArr.get(i).getGiftname());
                            sailingBuffer.append(", ");
                        }
                    }
                }

                String str4;
                if (sailingEntity.getAwardCount() > 0) {
                    str4 = context.getString(R.string.live_chat_big_sailing_luck, sailingEntityMsg.getTime(), sailingEntityMsg.getGetter().getNickname(), sailingBuffer.toString(), sailingEntity.getAwardCount() + "", sailingEntity.getAwardGiftName());
                } else {
                    str4 = context.getString(R.string.live_chat_big_sailing, sailingEntityMsg.getTime(), sailingEntityMsg.getGetter().getNickname(), sailingBuffer.toString());
                }


                SpannableStringBuilder sailingSpan = new SpannableStringBuilder(str4);
                int sailingGift = sailingTimeEnd + 1;
                int eSgift = sailingGift + sailingEntityMsg.getGetter().getNickname().length();
                sailingSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_new_chat_user_name)), sailingGift, eSgift, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // The nickname is followed by 2 skipped characters and a 5-character game name,
                // then 4 more before the gift list.
                sailingGift = eSgift + 2;
                eSgift = sailingGift + 5;
                sailingSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), sailingGift, eSgift, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sailingGift = eSgift + 4;
                eSgift = sailingGift + sailingBuffer.toString().length();
                sailingSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), sailingGift, eSgift, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                if (sailingEntity.getAwardCount() > 0) {
                    sailingGift = eSgift + 1;
                    eSgift = sailingGift + 7;
                    sailingSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), sailingGift, eSgift, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sailingGift = eSgift;
                    eSgift = sailingGift + 5;
                    sailingSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), sailingGift, eSgift, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sailingGift = eSgift + 1;
                    eSgift = sailingGift + sailingEntity.getAwardGiftName().length() + 3 + (sailingEntity.getAwardCount() + "").length();
                    sailingSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), sailingGift, eSgift, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                contentView.setText(sailingSpan);
                break;
            }
            case 79: {
                contentView.setTextColor(context.getResources().getColor(R.color.white));
                GamePrizeMsgBodyEntity gameDartEntityMsg2 = (GamePrizeMsgBodyEntity) message.msgbody;
                gameDartEntityMsg2.setTime("");
                StringBuffer gameBuffer2 = new StringBuffer();
                List<GamePrizeMsgBodyEntity.GiftArr> giftArr = gameDartEntityMsg2.getGift().getGiftArr();
                if (giftArr != null && giftArr.size() > 0) {
                    for (int i = 0; i < giftArr.size(); i++) {
                        if (i == giftArr.size() - 1) {
                            gameBuffer2.append(giftArr.get(i).getGiftcount());
                            gameBuffer2.append("个");
                            gameBuffer2.append(giftArr.get(i).getGiftname());
                        } else {
                            gameBuffer2.append(giftArr.get(i).getGiftcount());
                            gameBuffer2.append("个");
                            gameBuffer2.append(giftArr.get(i).getGiftname());
                            gameBuffer2.append(", ");
                        }
                    }
                }
                // This template puts the event content before the gift list, so the offsets are
                // found by searching for characters instead of counting.
                String str6 = context.getString(R.string.live_chat_common_game, gameDartEntityMsg2.getContent(), gameBuffer2.toString());

                int index3 = str6.indexOf("了");
                int index4 = str6.indexOf("玩");
                SpannableStringBuilder dartSpan2 = new SpannableStringBuilder(str6);
                // The spans assume both searched characters occur in the formatted text with the
                // nickname between index 2 and the first "玩"; the game name follows that character
                // and the list runs from the first "了" to the end.
                dartSpan2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_new_chat_user_name)), 2, index4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dartSpan2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), index4 + 1, index4 + 1 + (gameDartEntityMsg2.getGamename().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dartSpan2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), index3, str6.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                contentView.setText(dartSpan2);
                break;
            }
            //飞镖
            case 74: {
                contentView.setTextColor(context.getResources().getColor(R.color.white));
                GamePrizeMsgBodyEntity gameDartEntityMsg = (GamePrizeMsgBodyEntity) message.msgbody;
                gameDartEntityMsg.setTime("");
                // With the time cleared, dartStart is 3, so a nickname "Bob" covers [3,6).
                int dartStart = gameDartEntityMsg.getTime().length() + 1 + 2;
                StringBuffer gameBuffer = new StringBuffer();
                List<GamePrizeMsgBodyEntity.GiftArr> giftArr = gameDartEntityMsg.getGift().getGiftArr();
                if (giftArr != null && giftArr.size() > 0) {
                    for (int i = 0; i < giftArr.size(); i++) {
                        if (i == giftArr.size() - 1) {
                            gameBuffer.append(giftArr.get(i).getGiftcount());
                            gameBuffer.append("个");
                            gameBuffer.append(giftArr.get(i).getGiftname());
                        } else {
                            gameBuffer.append(giftArr.get(i).getGiftcount());
                            gameBuffer.append("个");
                            gameBuffer.append(giftArr.get(i).getGiftname());
                            gameBuffer.append(", ");
                        }
                    }
                }

                String str5 = context.getString(R.string.live_chat_shoot_darts, gameDartEntityMsg.getGetter().getNickname(), gameBuffer.toString());
                SpannableStringBuilder dartSpan = new SpannableStringBuilder(str5);
                int index = gameDartEntityMsg.getGetter().getNickname().length() + dartStart;
                dartSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_new_chat_user_name)), dartStart, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // After the nickname come 2 skipped characters, a 5-character highlight, 5 more
                // characters, then the gift list to the end of its length.
                dartSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), index + 2, index + 2 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dartSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), index + 2 + 5 + 5, index + 2 + 5 + 5 + gameBuffer.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                contentView.setText(dartSpan);
                break;
            }
            //幸运足球
            case 90: {
                contentView.setTextColor(context.getResources().getColor(R.color.white));
                GamePrizeMsgBodyEntity footballEntityMsg = (GamePrizeMsgBodyEntity) message.msgbody;
                footballEntityMsg.setTime("");
                // The time is cleared, so the nickname starts at 4 and the highlighted 4-character
                // run starts 3 after it.
                int footballTimeEnd = footballEntityMsg.getTime().length() + 1 + 2;
                GamePrizeMsgBodyEntity.GiftPrizeEntity footballEntity = footballEntityMsg.getGift();
                String str7;
                if (footballEntity.getAwardCount() > 0) {
                    str7 = context.getString(R.string.live_chat_luck_football_luck, footballEntityMsg.getTime(), footballEntityMsg.getGetter().getNickname(), footballEntity.getCount() + "", footballEntity.getGiftname(), footballEntity.getAwardCount() + "", footballEntity.getAwardGiftName());
                } else {
                    str7 = context.getString(R.string.live_chat_luck_football, footballEntityMsg.getTime(), footballEntityMsg.getGetter().getNickname(), footballEntity.getCount() + "", footballEntity.getGiftname());
                }
                SpannableStringBuilder footballSpan = new SpannableStringBuilder(str7);
                footballSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_time)), 0, footballEntityMsg.getTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                int sFootball = footballTimeEnd + 1;
                int eFootball = sFootball + footballEntityMsg.getGetter().getNickname().length();
                footballSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_new_chat_user_name)), sFootball, eFootball, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sFootball = eFootball + 3;
                eFootball = sFootball + 4;
                footballSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), sFootball, eFootball, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sFootball = eFootball + 7;
                // The count range spans gift name, count digits and 3 more characters; count 12
                // with gift "Ball" gives 4 + 2 + 3 = 9.
                eFootball = sFootball + footballEntity.getGiftname().length() + String.valueOf(footballEntity.getCount()).length() + 3;
                footballSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), sFootball, eFootball, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (footballEntity.getAwardCount() > 0) {
                    sFootball = eFootball + 1;
                    eFootball = sFootball + 7;
                    footballSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), sFootball, eFootball, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sFootball = eFootball;
                    eFootball = sFootball + 5;
                    footballSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), sFootball, eFootball, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sFootball = eFootball + 1;
                    eFootball = sFootball + footballEntity.getAwardGiftName().length() + String.valueOf(footballEntity.getAwardCount()).length() + 3;
                    footballSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_live_chat_topic)), sFootball, eFootball, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                contentView.setText(footballSpan);
                break;
            }
            default:
                break;
        }

        // Each holder owns one click and one long-click listener; rebinding them on every bind
        // keeps them pointing at the message now shown in this recycled row.
        holder.clickListener.bind(userName, message);
        holder.longClickListener.bind(userName, message);
        holder.titleView.setOnClickListener(holder.clickListener);
        holder.titleView.setOnLongClickListener(holder.longClickListener);
        holder.contentView.setOnClickListener(holder.clickListener);
        holder.contentView.setOnLongClickListener(holder.longClickListener);

    }

    private void updateGiftDialog(GiftMsgBodyEntity msg) {
        // Fills the reused dialog for the current message: getter and sender uids, names through
        // withSelfNickname, and each side's stealth flag.
        giftDialog.setTopValues(msg.getGetter().getUid(), msg.getSender().getUid());
        giftDialog.setTexts(withSelfNickname(msg.getGetter().getNickname()), withSelfNickname(msg.getSender().getNickname()));
        giftDialog.setFlags(msg.getGetter().getStealth() == 1, msg.getSender().getStealth() == 1);
    }

    public List<String> splitByPipe(String params) {
        List<String> peramsList = new ArrayList<>();
        // Empty or null params give an immutable empty list, as does anything with fewer than 12
        // fields; "a|b|c" returns empty. String.split drops trailing empty strings, so "a|b||"
        // counts only 2 fields.
        if (TextUtils.isEmpty(params) || params.length() == 0) {
            return Collections.emptyList();
        } else {
            String[] split = params.split("\\|");
            int splitLenth = split.length;
            if (splitLenth > 0) {
                peramsList.addAll(Arrays.asList(split));
            }
            int listSize = peramsList.size();
            if (listSize < 12) {
                return Collections.emptyList();
            } else {
                return peramsList;
            }
        }
    }

    /***
     * 判断是否是新人
     */
    public boolean isNewbie(UserEntity user) {
        // Both conditions are needed: a new user with wealth level 1 is not a newbie and so gets
        // no welcome icon.
        return user.getIs_new_user() == 1 && user.getWealth_level() == 0;
    }

    private void setWelcomeIconSpan(SpannableStringBuilder spannable, int welcomeIndex1, int welcomeIndex2) {
        Bitmap levelbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_chat_welcome_newer);
        spannable.setSpan(new BitmapImageSpan(context, levelbitmap), welcomeIndex1, welcomeIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Clickable name span for enter rows. It is static, so it reads the shared skipNextClick flag
     * and uses AppContext for colors rather than the adapter's context.
     */
    static class UserNameSpan extends ClickableSpan {
        private final String uid;
        private final int type;

        public UserNameSpan(String uid, int stealth) {
            this.uid = uid;
            this.type = stealth;
        }

        @Override
        public void onClick(View widget) {
            // A long press sets this flag, so the click that the movement method still delivers
            // afterwards is consumed once and then cleared.
            if (skipNextClick) {
                skipNextClick = false;
                return;
            }
            // Stealth users post uiEventKey54 with true instead of their uid, so hidden identities
            // never leave this span.
            if (type == 1) {
                LiveBus.getInstance().post3((Object) EventKeys.uiEventKey54, (Object) true);
            } else {
                LiveBus.getInstance().post3((Object) EventKeys.uiEventKey53, (Object) uid);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(AppContext.appContext.getResources().getColor(R.color.white));
            ds.setUnderlineText(false);
        }
    }


    /**
     * Inner rather than static so it can reach the adapter's context and openQqChat.
     */
    class LinkSpan extends ClickableSpan {
        private final String link;
        private final int type;

        public LinkSpan(int type, String link) {
            this.type = type;
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            if (UiUtils.isFastClick()) return;
            // Type -1 or an empty link only debounces and does nothing, which is how system rows
            // stay colored without acting on span taps.
            if (type != -1 && !TextUtils.isEmpty(link)) {
                openQqChat((Activity) context, link);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.room_live_chat_system));
        }
    }

    private String[] splitPubNotice() {//公告信息
        // The host status singleton supplies the notice; RoomUtils splits it on whitespace and the
        // 1000 case reads parts 1 to 3.
        String noticeStr = MicStatusManager.getInstance().getHostStatus().getPub_notice();
        return RoomUtils.splitByWhitespace(noticeStr);
    }

    private String getGameResultText(int emoj) {
        // Ids 2, 12 and 31 map to the three labels that isGameResult searches for; any other id
        // returns null, which Java string formatting renders as "null".
        if (emoj == 2) {
            return "猜拳结果";
        } else if (emoj == 12) {
            return "骰子结果";
        } else if (emoj == 31) {
            return "摇号结果";
        }
        return null;
    }


    /**
     * Click span over the welcome icon on newbie enter rows; the uid argument is not stored.
     */
    static class WelcomeClickSpan extends ClickableSpan {

        private final EnterMsgBodyEntity msgBody;

        public WelcomeClickSpan(String uid, EnterMsgBodyEntity msg) {

            msgBody = msg;
        }

        @Override
        public void onClick(View widget) {
            // Clearing the flag on the shared message entity means the next bind of this message
            // takes the plain enter template and draws no welcome icon.
            msgBody.noWelcomeFlag = false;
            EventTracker.track("D36");
            LiveBus.getInstance().post3((Object) EventKeys.uiEventKey146, (Object) msgBody.getUserinfo().getUser());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(AppContext.appContext.getResources().getColor(R.color.white));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Holds the two TextViews of a row and the listeners that addMessageHolder rebinds on every
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public TextView titleView;

        public MessageClickListener clickListener = new MessageClickListener();
        public MessageLongClickListener longClickListener = new MessageLongClickListener();
        public boolean highlighted = false;

        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            titleView = itemView.findViewById(R.id.tv_content_title);
        }
    }

    /**
     * Row click handler for content and title. It returns early when there is no current user,
     * when the bound uid is empty or on a fast repeat click, then branches on the bound message's
     * id.
     */
    public class MessageClickListener implements View.OnClickListener {
        private String uid;
        private ChatMsgEntity msg;

        public MessageClickListener() {
        }

        public void bind(String uid, ChatMsgEntity msg) {
            this.uid = uid;
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            if (AppContext.currentUser == null) {
                return;
            }
            if (TextUtils.isEmpty(uid)) return;
            if (UiUtils.isFastClick()) return;

            int msgId = msg.getMsghead().getMsgid();
            switch (msgId) {
                case -33:
                case 3: {
                    SpeakMsgBodyEntity msgbody = (SpeakMsgBodyEntity) msg.msgbody;
                    if (msgbody.getSender().getStealth() == 1) {
                        LiveBus.getInstance().post3((Object) EventKeys.uiEventKey54, (Object) true);
                    } else {
                        LiveBus.getInstance().post3((Object) EventKeys.uiEventKey53, (Object) msgbody.getSender().getUid());
                    }
                    break;
                }
                case 8:
                case 11: {
                    EventTracker.track("D38");
                    GiftMsgBodyEntity giftMsgBodyEntity = (GiftMsgBodyEntity) msg.msgbody;
                    // A gift to oneself opens a single profile, honoring stealth; a gift between
                    // two users opens the two-sided dialog.
                    if (giftMsgBodyEntity.getGetter().getUid().equals(giftMsgBodyEntity.getSender().getUid())) {
                        if (giftMsgBodyEntity.getSender().getStealth() == 1) {
                            LiveBus.getInstance().post3((Object) EventKeys.uiEventKey54, (Object) true);
                        } else {
                            LiveBus.getInstance().post3((Object) EventKeys.uiEventKey53, (Object) giftMsgBodyEntity.getGetter().getUid());
                        }
                    } else {
                        // The first dialog is shown through its own show(); later clicks reuse it
                        // and show the underlying dialog, with updateGiftDialog refilling it both
                        // times.
                        if (giftDialog == null) {
                            giftDialog = new ChatClickDialogs.DoubleClickDialog((FragmentActivity) context);
                            updateGiftDialog(giftMsgBodyEntity);
                            giftDialog.show();
                        } else {
                            updateGiftDialog(giftMsgBodyEntity);
                            giftDialog.getDialog().show();
                        }
                    }
                    break;
                }
                case 25: {
                    HeadLineMsgBodyEntity headLineMsgBodyEntity = (HeadLineMsgBodyEntity) msg.msgbody;
                    ActivityRunway runwayNew = headLineMsgBodyEntity.getRunwayNew();
                    switch (runwayNew.getLinkType()) {
                        case 1: {
                            ToastUtils.showShort("进入活动");
                            Bundle bundle = new Bundle();
                            String url2 = runwayNew.getLink();
                            // The user token is appended as a query parameter to the link before
                            // it is handed to the advertisement page.
                            bundle.putString("url", url2 + "?token=" + AppContext.getUserToken());
                            ComponentRouter.startAdvertisement(bundle);
                            break;
                        }
                        case 2: {
                            String url = runwayNew.getLink();
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            LiveBus.getInstance().post2(EventKeys.uiEventKey175, (Object) url);
                            break;
                        }
                    }
                    break;
                }
                case 34: {
                    final MsgHeadEntiry head = msg.getMsghead();
                    final SystemMsgBodyEntity systemMsgBodyEntity = (SystemMsgBodyEntity) msg.msgbody;
                    if (systemMsgBodyEntity.getRunwayNew() != null) {
                        ActivityRunway runwayNew = systemMsgBodyEntity.getRunwayNew();
                        switch (runwayNew.getLinkType()) {
                            case 1: {
                                Bundle bundle = new Bundle();
                                String url2 = runwayNew.getLink();
                                bundle.putString("url", url2 + "?token=" + AppContext.getUserToken());
                                ComponentRouter.startAdvertisement(bundle);
                                break;
                            }
                            case 2: {
                                String url = runwayNew.getLink();
                                if (TextUtils.isEmpty(url)) {
                                    return;
                                }
                                // Unlike the 25 case, which posts the link as a String, this
                                // payload is parsed to an Integer, and a non-numeric link throws
                                // NumberFormatException.
                                LiveBus.getInstance().post2(EventKeys.uiEventKey175, Integer.parseInt(url));
                                break;
                            }
                            case 3: {
                                GameInfoEntity miniGameInfoEntity = new GameInfoEntity();
                                miniGameInfoEntity.setGame_type(1);
                                miniGameInfoEntity.setShow_type(1);
                                miniGameInfoEntity.setGame_name(runwayNew.getLinkTitle());
                                miniGameInfoEntity.setGame_url(runwayNew.getLink());
                                ComponentRouter.openGameActivity(GsonUtils.toJson(miniGameInfoEntity));
                                break;
                            }
                        }
                    } else if (head.getRid() != 0) {
                        LiveBus.getInstance().post2(EventKeys.uiEventKey175, head.getRid());
                    }
                    // The tracking event depends on whether the system text mentions true love.
                    if (systemMsgBodyEntity.getContent().contains("真爱")) {
                        EventTracker.track("D50");
                    } else {
                        EventTracker.track("D49");
                    }
                    break;
                }
                case 131: {
                    GiftMsgMoreBodyEntity giftMsgMoreBodyEntity = (GiftMsgMoreBodyEntity) msg.msgbody;
                    if (giftMsgMoreBodyEntity.getSender().getStealth() == 1) {
                        LiveBus.getInstance().post3((Object) EventKeys.uiEventKey54, (Object) true);
                    } else {
                        LiveBus.getInstance().post3((Object) EventKeys.uiEventKey53, (Object) giftMsgMoreBodyEntity.getSender().getUid());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Long-press handler that posts a user info entity for speak and enter messages. It always
     * returns true, consuming the press, and sets skipNextClick so a following UserNameSpan click
     * is dropped.
     */
    public class MessageLongClickListener implements View.OnLongClickListener {

        private UserInfoEntity userInfo;
        private String uid;
        private ChatMsgEntity msg;

        public MessageLongClickListener() {

        }

        public void bind(String uid, ChatMsgEntity msg) {
            this.uid = uid;
            this.msg = msg;
        }

        @Override
        public boolean onLongClick(View v) {
            if (AppContext.currentUser == null) {
                return true;
            }
            if (TextUtils.isEmpty(uid)) return true;
            if (UiUtils.isFastClick()) return true;
            RoomChatRecyclerAdapter.skipNextClick = true;
            // One UserInfoEntity is created per listener and refilled on every long press, so
            // receivers that keep it see later presses overwrite its fields.
            if (userInfo == null) {
                userInfo = new UserInfoEntity();
            }
            LogUtil.info("MyOnLongClickListener", "onLongClick: 2021/8/18=======" + msg.getMsghead().getMsgid());
            // Only ids 3 and 1001 post anything here; id -33 rows are drawn like speak rows but do
            // nothing on long press.
            switch (msg.getMsghead().getMsgid()) {
                case 3:
                    SpeakMsgBodyEntity msgbody = (SpeakMsgBodyEntity) msg.msgbody;
                    LiveBus.getInstance().post3((Object) EventKeys.uiEventKey27, (Object) buildUserInfo(msgbody.getSender().getUid(), msgbody.getSender().getNickname()));
                    break;
                case 1001:
                    EnterMsgBodyEntity enterMsg = (EnterMsgBodyEntity) msg.msgbody;
                    LiveBus.getInstance().post3((Object) EventKeys.uiEventKey27, (Object) buildUserInfo(enterMsg.getUserinfo().getUser().getUid(), enterMsg.getUserinfo().getUser().getNickname()));
                    break;
            }
            return true;
        }

        private UserInfoEntity buildUserInfo(String uid, String nickname) {
            userInfo.setNickname(nickname);
            userInfo.setUid(uid);
            return userInfo;
        }
    }


}
