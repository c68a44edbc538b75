/*
 * Defines the string keys used to post and observe events, each computed once when the class is
 * first initialized. Most keys are fresh results of IdGenerator.generateShortId, called with "ui",
 * "task" or "chat" or with no argument. The rest copy an earlier field, so two names share one
 * string, and a post under either name reaches observers of the other. Every value comes from a
 * method call or from another such field, so none is a compile-time constant. They cannot appear
 * in switch case labels or annotations, and other classes read them at run time instead of
 * inlining them.
 */
package com.normemex.voice.common.utils;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

/**
 * Field order matters: the initializers run top to bottom during static initialization. A field
 * that copies another must come after it, because naming a later static field in an initializer is
 * an illegal forward reference.
 */
public class LiveBusKeys {


    /**
     * Each numbered ui key comes from its own generateShortId call. Two of them name the same
     * event only if the generator returns equal strings, and this class does not check for that.
     */
    public static final String uiEvent1 = IdGenerator.generateShortId("ui");

    public static final String uiEvent2 = IdGenerator.generateShortId("ui");
    public static final String uiEvent3 = IdGenerator.generateShortId("ui");
    public static final String uiEvent4 = IdGenerator.generateShortId("ui");
    public static final String uiEvent5 = IdGenerator.generateShortId("ui");
    /**
     * This is the only key built with the "task" argument.
     */
    public static final String taskEvent1 = IdGenerator.generateShortId("task");

    public static final String uiEvent6 = IdGenerator.generateShortId("ui");
    public static final String uiEvent7 = IdGenerator.generateShortId("ui");
    public static final String uiEvent8 = IdGenerator.generateShortId("ui");

    /**
     * The plainEvent keys use the no-argument overload of generateShortId rather than passing a
     * string.
     */
    public static final String plainEvent1 = IdGenerator.generateShortId();
    public static final String plainEvent2 = IdGenerator.generateShortId();
    public static final String plainEvent3 = IdGenerator.generateShortId();

    public static final String uiEvent9 = IdGenerator.generateShortId("ui");
    public static final String uiEvent10 = IdGenerator.generateShortId("ui");
    public static final String uiEvent11 = IdGenerator.generateShortId("ui");
    public static final String uiEvent12 = IdGenerator.generateShortId("ui");
    public static final String uiEvent13 = IdGenerator.generateShortId("ui");
    public static final String uiEvent14 = IdGenerator.generateShortId("ui");
    public static final String uiEvent15 = IdGenerator.generateShortId("ui");
    public static final String uiEvent16 = IdGenerator.generateShortId("ui");
    public static final String uiEvent17 = IdGenerator.generateShortId("ui");
    public static final String uiEvent18 = IdGenerator.generateShortId("ui");
    public static final String uiEvent19 = IdGenerator.generateShortId("ui");
    public static final String uiEvent20 = IdGenerator.generateShortId("ui");
    public static final String uiEvent21 = IdGenerator.generateShortId("ui");
    public static final String uiEvent22 = IdGenerator.generateShortId("ui");
    public static final String uiEvent23 = IdGenerator.generateShortId("ui");
    public static final String uiEvent24 = IdGenerator.generateShortId("ui");

    //聊天消息相关
    public static final String chatEvent1 = IdGenerator.generateShortId("chat");
    public static final String chatEvent2 = IdGenerator.generateShortId("chat");
    public static final String chatEvent3 = IdGenerator.generateShortId("chat");
    public static final String chatEvent4 = IdGenerator.generateShortId("chat");

    public static final String uiEvent25 = IdGenerator.generateShortId("ui");
    public static final String uiEvent26 = IdGenerator.generateShortId("ui");
    public static final String uiEvent27 = IdGenerator.generateShortId("ui");
    public static final String uiEvent28 = IdGenerator.generateShortId("ui");
    public static final String uiEvent29 = IdGenerator.generateShortId("ui");
    public static final String uiEvent30 = IdGenerator.generateShortId("ui");
    public static final String uiEvent31 = IdGenerator.generateShortId("ui");
    public static final String uiEvent32 = IdGenerator.generateShortId("ui");
    public static final String uiEvent33 = IdGenerator.generateShortId("ui");
    public static final String uiEvent34 = IdGenerator.generateShortId("ui");
    public static final String uiEvent35 = IdGenerator.generateShortId("ui");
    public static final String uiEvent36 = IdGenerator.generateShortId("ui");
    public static final String uiEvent37 = IdGenerator.generateShortId("ui");
    public static final String uiEvent38 = IdGenerator.generateShortId("ui");
    public static final String uiEvent39 = IdGenerator.generateShortId("ui");
    public static final String uiEvent40 = IdGenerator.generateShortId("ui");
    public static final String uiEvent41 = IdGenerator.generateShortId("ui");

    public static final String plainEvent4 = IdGenerator.generateShortId();
    public static final String plainEvent5 = IdGenerator.generateShortId();
    public static final String plainEvent6 = IdGenerator.generateShortId();
    public static final String plainEvent7 = IdGenerator.generateShortId();
    public static final String plainEvent8 = IdGenerator.generateShortId();
    public static final String plainEvent9 = IdGenerator.generateShortId();
    public static final String plainEvent10 = IdGenerator.generateShortId();
    public static final String plainEvent11 = IdGenerator.generateShortId();
    public static final String plainEvent12 = IdGenerator.generateShortId();
    public static final String plainEvent13 = IdGenerator.generateShortId();

    public static final String uiEvent42 = IdGenerator.generateShortId("ui");
    public static final String uiEvent43 = IdGenerator.generateShortId("ui");
    public static final String uiEvent44 = IdGenerator.generateShortId("ui");
    public static final String uiEvent45 = IdGenerator.generateShortId("ui");
    public static final String uiEvent46 = IdGenerator.generateShortId("ui");
    /**
     * plainEvent14 sits among the ui keys but, like the other plainEvent keys, is generated with
     * no argument; its position only changes when it is initialized.
     */
    public static final String plainEvent14 = IdGenerator.generateShortId();
    public static final String uiEvent47 = IdGenerator.generateShortId("ui");
    public static final String uiEvent48 = IdGenerator.generateShortId("ui");
    public static final String uiEvent49 = IdGenerator.generateShortId("ui");
    public static final String uiEvent50 = IdGenerator.generateShortId("ui");
    public static final String uiEvent51 = IdGenerator.generateShortId("ui");
    public static final String uiEvent52 = IdGenerator.generateShortId("ui");
    public static final String uiEvent53 = IdGenerator.generateShortId("ui");
    public static final String uiEvent54 = IdGenerator.generateShortId("ui");
    public static final String uiEvent55 = IdGenerator.generateShortId("ui");
    public static final String uiEvent56 = IdGenerator.generateShortId("ui");
    public static final String uiEvent57 = IdGenerator.generateShortId("ui");
    public static final String uiEvent58 = IdGenerator.generateShortId("ui");
    public static final String uiEvent59 = IdGenerator.generateShortId("ui");
    public static final String uiEvent60 = IdGenerator.generateShortId("ui");
    public static final String uiEvent61 = IdGenerator.generateShortId("ui");
    public static final String uiEvent62 = IdGenerator.generateShortId("ui");
    public static final String uiEvent63 = IdGenerator.generateShortId("ui");

    // Keys read under these names; a name set to another key is the same event seen from the other side (poster / observer).
    public static final String ACCOUNT_CHANGED = IdGenerator.generateShortId("ui");
    public static final String ADD_BLACK_LIST = IdGenerator.generateShortId("ui");
    public static final String AD_LIST = IdGenerator.generateShortId("ui");
    public static final String BALANCE_REFRESH = IdGenerator.generateShortId("ui");
    public static final String BIND_PHONE_SUCCESS = IdGenerator.generateShortId("ui");
    public static final String BLACK_RESULT = IdGenerator.generateShortId("ui");
    public static final String BLACK_STATUS_RESULT = IdGenerator.generateShortId("ui");
    public static final String BLACK_TYPE_CHANGED = IdGenerator.generateShortId("ui");
    public static final String BLACK_TYPE_NOTIFY = IdGenerator.generateShortId("ui");
    public static final String BLACK_TYPE_UPDATED = IdGenerator.generateShortId("ui");
    public static final String CHAT_MESSAGE_SENT = IdGenerator.generateShortId("ui");
    public static final String CLOSE_PAGE = IdGenerator.generateShortId("ui");
    public static final String CLOSE_ROOM = IdGenerator.generateShortId("ui");
    public static final String CUSTOMER_SERVICE = IdGenerator.generateShortId("ui");
    public static final String DIAMOND_RESULT = IdGenerator.generateShortId("ui");
    public static final String DYNAMIC_REFRESHED = IdGenerator.generateShortId("ui");
    public static final String ENTER_LIVE_ROOM = IdGenerator.generateShortId("ui");
    public static final String ENTER_OTHER_ROOM = IdGenerator.generateShortId("ui");
    public static final String ENTER_ROOM = IdGenerator.generateShortId("ui");
    public static final String EVENT_COIN_CHANGED = IdGenerator.generateShortId("ui");
    public static final String EVENT_SHARE_PLATFORM = IdGenerator.generateShortId("ui");
    public static final String EVENT_SHARE_RESULT = IdGenerator.generateShortId("ui");
    public static final String EVENT_TASK_CLOSE = IdGenerator.generateShortId("ui");
    public static final String EXIT_ROOM = IdGenerator.generateShortId("ui");
    public static final String FINISH_LOGIN_PAGE = IdGenerator.generateShortId("ui");
    public static final String FINISH_MY_ROOM_PAGE = IdGenerator.generateShortId("ui");
    public static final String FLOAT_ROOM = IdGenerator.generateShortId("ui");
    public static final String FOLLOW_CHANGED = IdGenerator.generateShortId("ui");
    /**
     * FOLLOW_CHANGED_SYNC gets its own generator call, unlike FOLLOW_STATE_SYNC further down,
     * which copies FOLLOW_CHANGED.
     */
    public static final String FOLLOW_CHANGED_SYNC = IdGenerator.generateShortId("ui");
    public static final String FOLLOW_NOTICE = IdGenerator.generateShortId("ui");
    public static final String FOLLOW_RESULT = IdGenerator.generateShortId("ui");
    public static final String FOLLOW_STATE_NOTIFY = IdGenerator.generateShortId("ui");
    public static final String H = IdGenerator.generateShortId("ui");
    public static final String HEAD_FUNC_RANKING = IdGenerator.generateShortId("ui");
    public static final String HEAD_STATE_CHANGED = IdGenerator.generateShortId("ui");
    public static final String HOST_APPLY_MIC = IdGenerator.generateShortId("ui");
    public static final String KEY_IS_NEW_USER = IdGenerator.generateShortId("ui");
    public static final String KEY_STOP_MIC_LOADING = IdGenerator.generateShortId("ui");
    public static final String LIKE_MESSAGE_SENT = IdGenerator.generateShortId("ui");
    public static final String LIST_REFRESH = IdGenerator.generateShortId("ui");
    public static final String LOGIN_FLOW_COMPLETE = IdGenerator.generateShortId("ui");
    public static final String MAIN_TAB_UNREAD = IdGenerator.generateShortId("ui");
    public static final String MESSAGE_PAGE_VISIBLE = IdGenerator.generateShortId("ui");
    public static final String NOTICE_REFRESH = IdGenerator.generateShortId("ui");
    public static final String NOTICE_RELOAD = IdGenerator.generateShortId("ui");
    public static final String NOTICE_UPDATE = IdGenerator.generateShortId("ui");
    public static final String ORDER_DETAIL_REFRESH = IdGenerator.generateShortId("ui");
    public static final String RANK_GIFT_ICON = IdGenerator.generateShortId("ui");
    /**
     * RECHARGE_AMOUNT holds the same string as DIAMOND_RESULT, so a poster of one and an observer
     * of the other meet on one channel.
     */
    public static final String RECHARGE_AMOUNT = DIAMOND_RESULT;
    public static final String RECHARGE_SUCCESS = IdGenerator.generateShortId("ui");
    public static final String REFRESH_CHAT_DATA = IdGenerator.generateShortId("ui");
    public static final String RELATION_REMOVED = IdGenerator.generateShortId("ui");
    public static final String REMOVE_BLACK_LIST = IdGenerator.generateShortId("ui");
    public static final String ROOM_FLOATED = IdGenerator.generateShortId("ui");
    public static final String ROOM_LIFT_CLICK = IdGenerator.generateShortId("ui");
    public static final String ROOM_LOCK_STATUS = IdGenerator.generateShortId("ui");
    public static final String ROOM_PASSWORD_RESULT = IdGenerator.generateShortId("ui");
    public static final String ROOM_STATUS = IdGenerator.generateShortId("ui");
    public static final String SCROLL_TOP_REFRESH = IdGenerator.generateShortId("ui");
    /**
     * SCROLL_TOP_REFRESH, SCROLL_TO_TOP_REFRESH and scrollTopRefresh below each get their own
     * generator call, so they are three keys, not aliases.
     */
    public static final String SCROLL_TO_TOP_REFRESH = IdGenerator.generateShortId("ui");
    /**
     * SHARE_PLATFORM and SHARE_RESULT are generated separately from EVENT_SHARE_PLATFORM and
     * EVENT_SHARE_RESULT, so the EVENT_ names are not copies of these.
     */
    public static final String SHARE_PLATFORM = IdGenerator.generateShortId("ui");
    public static final String SHARE_RESULT = IdGenerator.generateShortId("ui");
    public static final String SHOW_WORD_DIALOG = IdGenerator.generateShortId("ui");
    public static final String SOUND_SCOPE = IdGenerator.generateShortId("ui");
    public static final String SQUARE_RESET = IdGenerator.generateShortId("ui");
    public static final String STOP_WAITING_MIC_ANIM = IdGenerator.generateShortId("ui");
    public static final String TRUTH_ANSWERED = IdGenerator.generateShortId("ui");
    public static final String UNFOLLOW_RESULT = IdGenerator.generateShortId("ui");
    /**
     * UPDATE_GOLD_COIN copies EVENT_COIN_CHANGED. A value posted under UPDATE_GOLD_COIN therefore
     * reaches an observer registered on EVENT_COIN_CHANGED, because both hold the same String.
     */
    public static final String UPDATE_GOLD_COIN = EVENT_COIN_CHANGED;
    public static final String UPDATE_ROOM_INFO = IdGenerator.generateShortId("ui");
    public static final String USER_INFO_UPDATED = IdGenerator.generateShortId("ui");
    /**
     * VOICE_INFO_UPDATED shares SOUND_SCOPE's string.
     */
    public static final String VOICE_INFO_UPDATED = SOUND_SCOPE;
    /**
     * balanceRecordRefreshKey shares RECHARGE_SUCCESS's string, so a recharge-success post and a
     * balance-record refresh are one event.
     */
    public static final String balanceRecordRefreshKey = RECHARGE_SUCCESS;
    /**
     * blackRemoveKey and the next key are generated anew, so they are not copies of
     * REMOVE_BLACK_LIST or BLACK_STATUS_RESULT.
     */
    public static final String blackRemoveKey = IdGenerator.generateShortId("ui");
    public static final String blackStatusKey = IdGenerator.generateShortId("ui");
    public static final String newerGiftVisibleKey = IdGenerator.generateShortId("ui");
    public static final String privateChatLoginKey = IdGenerator.generateShortId("ui");
    public static final String qqChatKey = IdGenerator.generateShortId("ui");
    public static final String relationUpdateKey = IdGenerator.generateShortId("ui");
    public static final String scrollTopRefresh = IdGenerator.generateShortId("ui");
    /**
     * searchRoomKey copies RANK_GIFT_ICON.
     */
    public static final String searchRoomKey = RANK_GIFT_ICON;
    /**
     * sexFilter copies uiEvent57, and SCREEN_SEX below copies sexFilter, so all three hold one
     * string. This chain works only because each source is declared before the field that copies
     * it.
     */
    public static final String sexFilter = uiEvent57;
    public static final String userStatusRefreshKey = IdGenerator.generateShortId("ui");
    /**
     * UNREAD_MESSAGE_COUNT copies uiEvent7, while UNREAD_COUNT on the next line copies
     * MAIN_TAB_UNREAD, so the two unread names copy different fields.
     */
    public static final String UNREAD_MESSAGE_COUNT = uiEvent7;
    public static final String UNREAD_COUNT = MAIN_TAB_UNREAD;
    public static final String SCREEN_SEX = sexFilter;
    /**
     * FOLLOW_CHANGED has five copies in this block: FOLLOW_STATUS, FOLLOW_STATUS_UPDATE,
     * FOLLOW_STATE_SYNC, followStatusKey and FOLLOW_STATE_CHANGED. Changing how FOLLOW_CHANGED is
     * initialized changes all six together.
     */
    public static final String FOLLOW_STATUS = FOLLOW_CHANGED;
    public static final String FOLLOW_STATUS_UPDATE = FOLLOW_CHANGED;
    public static final String FOLLOW_STATE_SYNC = FOLLOW_CHANGED;
    public static final String followStatusKey = FOLLOW_CHANGED;
    public static final String FOLLOW_STATE_CHANGED = FOLLOW_CHANGED;
    /**
     * BLACK_TYPE_SYNC, BLACK_STATUS and blackStateKey all copy BLACK_TYPE_CHANGED;
     * BLACK_TYPE_NOTIFY and BLACK_TYPE_UPDATED above are separate keys.
     */
    public static final String BLACK_TYPE_SYNC = BLACK_TYPE_CHANGED;
    public static final String BLACK_STATUS = BLACK_TYPE_CHANGED;
    public static final String blackStateKey = BLACK_TYPE_CHANGED;
    /**
     * Both relation-page close names copy RELATION_REMOVED.
     */
    public static final String closeRelationPage = RELATION_REMOVED;
    public static final String relationPageCloseKey = RELATION_REMOVED;
    /**
     * REFRESH_RELATION copies relationUpdateKey, which is a generated key declared above.
     */
    public static final String REFRESH_RELATION = relationUpdateKey;
    /**
     * The last three keys are generated independently; any key added here is also set in
     * declaration order during static initialization.
     */
    public static final String CURRENT_ROOM = IdGenerator.generateShortId("ui");
    public static final String APP_CONFIG = IdGenerator.generateShortId("ui");
    public static final String FOLLOW_DYNAMIC_COUNT = IdGenerator.generateShortId("ui");
}
