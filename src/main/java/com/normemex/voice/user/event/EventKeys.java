/*
 * Holds the string keys under which events are posted and observed, each created once, when the
 * class initializes, by calling IdGenerator.generateShortId. Because the initializers are method
 * calls, none of these fields is a compile-time constant: their values are not inlined into other
 * classes and cannot serve as switch case labels. Many later names are assigned an earlier field
 * rather than a new id, so they hold the very same String object and match it by both == and
 * equals. A poster and an observer meet only when they read the same value.
 */
package com.normemex.voice.user.event;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

public class EventKeys {
    /**
     * These numbered keys are plain fresh ids. eventKey35 to eventKey40 and eventKey46 to
     * eventKey56 get readable aliases further down, and since all are public, any of them can also
     * be used under its numbered name.
     */
    public static final String eventKey1 = IdGenerator.generateShortId();
    public static final String eventKey2 = IdGenerator.generateShortId();
    public static final String eventKey3 = IdGenerator.generateShortId();
    public static final String eventKey4 = IdGenerator.generateShortId();
    public static final String eventKey5 = IdGenerator.generateShortId();
    public static final String eventKey6 = IdGenerator.generateShortId();
    public static final String eventKey7 = IdGenerator.generateShortId();
    public static final String eventKey8 = IdGenerator.generateShortId();
    public static final String eventKey9 = IdGenerator.generateShortId();
    public static final String eventKey10 = IdGenerator.generateShortId();
    public static final String eventKey11 = IdGenerator.generateShortId();
    public static final String eventKey12 = IdGenerator.generateShortId();
    public static final String eventKey13 = IdGenerator.generateShortId();
    public static final String eventKey14 = IdGenerator.generateShortId();
    public static final String eventKey15 = IdGenerator.generateShortId();
    public static final String eventKey16 = IdGenerator.generateShortId();
    public static final String eventKey17 = IdGenerator.generateShortId();
    public static final String eventKey18 = IdGenerator.generateShortId();
    public static final String eventKey19 = IdGenerator.generateShortId();
    public static final String eventKey20 = IdGenerator.generateShortId();
    public static final String eventKey21 = IdGenerator.generateShortId();
    public static final String eventKey22 = IdGenerator.generateShortId();
    public static final String eventKey23 = IdGenerator.generateShortId();
    public static final String eventKey24 = IdGenerator.generateShortId();
    public static final String eventKey25 = IdGenerator.generateShortId();
    public static final String eventKey26 = IdGenerator.generateShortId();
    public static final String eventKey27 = IdGenerator.generateShortId();
    public static final String eventKey28 = IdGenerator.generateShortId();
    public static final String eventKey29 = IdGenerator.generateShortId();
    public static final String eventKey30 = IdGenerator.generateShortId();
    public static final String eventKey31 = IdGenerator.generateShortId();
    /**
     * The only key built through the overload that takes an argument; what the argument adds to
     * the id is decided inside IdGenerator.
     */
    public static final String chatEventKey = IdGenerator.generateShortId("chat");
    public static final String eventKey33 = IdGenerator.generateShortId();
    public static final String eventKey34 = IdGenerator.generateShortId();
    public static final String eventKey35 = IdGenerator.generateShortId();
    public static final String eventKey36 = IdGenerator.generateShortId();
    public static final String eventKey37 = IdGenerator.generateShortId();
    public static final String eventKey38 = IdGenerator.generateShortId();
    public static final String eventKey39 = IdGenerator.generateShortId();
    public static final String eventKey40 = IdGenerator.generateShortId();
    public static final String eventKey41 = IdGenerator.generateShortId();
    public static final String eventKey42 = IdGenerator.generateShortId();
    public static final String eventKey43 = IdGenerator.generateShortId();
    public static final String eventKey44 = IdGenerator.generateShortId();
    public static final String eventKey45 = IdGenerator.generateShortId();
    public static final String eventKey46 = IdGenerator.generateShortId();
    public static final String eventKey47 = IdGenerator.generateShortId();
    public static final String eventKey48 = IdGenerator.generateShortId();
    public static final String eventKey49 = IdGenerator.generateShortId();
    public static final String eventKey50 = IdGenerator.generateShortId();
    public static final String eventKey51 = IdGenerator.generateShortId();
    public static final String eventKey52 = IdGenerator.generateShortId();
    public static final String eventKey53 = IdGenerator.generateShortId();
    public static final String eventKey54 = IdGenerator.generateShortId();
    public static final String eventKey55 = IdGenerator.generateShortId();
    public static final String eventKey56 = IdGenerator.generateShortId();

    // Keys read under these names; a name set to another key is the same event seen from the other side (poster / observer).
    public static final String AUTO_REFRESH_DYNAMIC = IdGenerator.generateShortId();
    /**
     * BALANCE_UPDATED, REFRESH_BALANCE and REFRESH_MONEY each come from their own generator call,
     * so they are separate keys rather than aliases, and a post under one reaches another's
     * observers only if the generator returns equal strings.
     */
    public static final String BALANCE_UPDATED = IdGenerator.generateShortId();
    /**
     * Refers to eventKey55, declared above; Java rejects reading a static field by simple name in
     * an initializer before its declaration, so every alias must stay below its target if fields
     * are reordered. FRAME_MEDAL_UPDATED also resolves to eventKey55, so dismissing the dialog and
     * a frame or medal update reach the same observers.
     */
    public static final String DISMISS_FRAME_MEDAL_DIALOG = eventKey55;
    public static final String DYNAMIC_BY_TYPE = IdGenerator.generateShortId();
    public static final String DYNAMIC_COMMENT_LIST = IdGenerator.generateShortId();
    public static final String DYNAMIC_COMMENT_UPDATE = IdGenerator.generateShortId();
    /**
     * DYNAMIC_DELETED and dynamicDeleted, like DYNAMIC_REFRESH and REFRESH_DYNAMIC, are separate
     * generator calls, not aliases of each other.
     */
    public static final String DYNAMIC_DELETED = IdGenerator.generateShortId();
    public static final String DYNAMIC_DETAIL = IdGenerator.generateShortId();
    public static final String DYNAMIC_LIST = IdGenerator.generateShortId();
    public static final String DYNAMIC_LIST_AT_TOP = IdGenerator.generateShortId();
    public static final String DYNAMIC_LIST_MORE = IdGenerator.generateShortId();
    /**
     * Posting under recommendDynamicList reaches observers of DYNAMIC_LIST_MORE and the reverse,
     * since both names hold one String.
     */
    public static final String recommendDynamicList = DYNAMIC_LIST_MORE;
    public static final String DYNAMIC_LIST_REFRESH = IdGenerator.generateShortId();
    public static final String DYNAMIC_PRAISE_STATE = IdGenerator.generateShortId();
    public static final String DYNAMIC_PUBLISH = IdGenerator.generateShortId();
    public static final String DYNAMIC_QUERY_RESULT = IdGenerator.generateShortId();
    public static final String DYNAMIC_REFRESH = IdGenerator.generateShortId();
    public static final String DYNAMIC_RELOAD_CODE = IdGenerator.generateShortId();
    public static final String DYNAMIC_USER_FLOW_STATE = IdGenerator.generateShortId();
    public static final String HEADER_SCROLLED_OUT = IdGenerator.generateShortId();
    public static final String HOME_VIEWER_LIST = IdGenerator.generateShortId();
    public static final String INVITE_CODE_FILLED = IdGenerator.generateShortId();
    public static final String LABELS_SAVED = IdGenerator.generateShortId();
    public static final String REFRESH_BALANCE = IdGenerator.generateShortId();
    public static final String REFRESH_DYNAMIC = IdGenerator.generateShortId();
    public static final String REFRESH_MONEY = IdGenerator.generateShortId();
    public static final String SELECT_MEDIA_TYPE = IdGenerator.generateShortId();
    public static final String STORE_RESULT_CODE = IdGenerator.generateShortId();
    public static final String THIRD_LOGIN_FAILED = IdGenerator.generateShortId();
    public static final String THIRD_LOGIN_SUCCESS = IdGenerator.generateShortId();
    public static final String TRUE_LOVE_REFRESH = IdGenerator.generateShortId();
    public static final String TRUE_LOVE_STATUS_REFRESH = IdGenerator.generateShortId();
    public static final String USER_INFO_REFRESH = IdGenerator.generateShortId();
    /**
     * USER_LABEL_CHANGED reuses LABELS_SAVED, so both names are one event.
     */
    public static final String USER_LABEL_CHANGED = LABELS_SAVED;
    public static final String VISIT_COUNT_UPDATED = IdGenerator.generateShortId();
    public static final String WALLET_RECORDS = IdGenerator.generateShortId();
    public static final String dressEquipped = IdGenerator.generateShortId();
    public static final String dressUnequipped = IdGenerator.generateShortId();
    public static final String dynamicDeleted = IdGenerator.generateShortId();
    public static final String dynamicListScrolled = IdGenerator.generateShortId();
    public static final String followForbidden = IdGenerator.generateShortId();
    /**
     * guideShown reuses INVITE_CODE_FILLED, so posts under either name are delivered to observers
     * of both.
     */
    public static final String guideShown = INVITE_CODE_FILLED;
    public static final String homeViewerKey = IdGenerator.generateShortId();
    public static final String itemPurchased = IdGenerator.generateShortId();
    /**
     * resetBadges, resetCar and resetFrame reuse itemPurchased, dressEquipped and dressUnequipped
     * in that order; a handler registered under either name of a pair sees every post made under
     * both.
     */
    public static final String resetBadges = itemPurchased;
    public static final String resetCar = dressEquipped;
    public static final String resetFrame = dressUnequipped;
    public static final String userInfoRefreshKey = IdGenerator.generateShortId();
    /**
     * USER_INFO and USER_INFO_CHANGED both resolve to eventKey36, while USER_INFO_REFRESH and
     * userInfoRefreshKey above are separate keys of their own.
     */
    public static final String USER_INFO = eventKey36;
    public static final String USER_INFO_CHANGED = eventKey36;
    public static final String USER_ALBUM_LIST = eventKey37;
    public static final String USER_DRESS_CHANGED = eventKey38;
    /**
     * Follow and unfollow each get two names for one key: FOLLOW_SUCCESS and USER_FOLLOW are
     * eventKey39, UNFOLLOW_SUCCESS and USER_UNFOLLOW are eventKey40.
     */
    public static final String FOLLOW_SUCCESS = eventKey39;
    public static final String USER_FOLLOW = eventKey39;
    public static final String UNFOLLOW_SUCCESS = eventKey40;
    public static final String USER_UNFOLLOW = eventKey40;
    public static final String RECOMMEND_TOPIC = eventKey35;
    /**
     * DYNAMIC_DETAIL_RESULT shares DYNAMIC_DETAIL; the next two lines make a sent comment visible
     * to DYNAMIC_PUBLISH observers and a deleted comment visible to DYNAMIC_BY_TYPE observers.
     */
    public static final String DYNAMIC_DETAIL_RESULT = DYNAMIC_DETAIL;
    public static final String DYNAMIC_COMMENT_SEND = DYNAMIC_PUBLISH;
    public static final String DYNAMIC_COMMENT_DELETE = DYNAMIC_BY_TYPE;
    /**
     * Six names, this one and the five below it, resolve to DYNAMIC_PRAISE_STATE, so one post
     * under any of the seven names reaches observers registered under all of them.
     */
    public static final String DYNAMIC_LIKE_UPDATE = DYNAMIC_PRAISE_STATE;
    public static final String DYNAMIC_PRAISE_CHANGED = DYNAMIC_PRAISE_STATE;
    public static final String DYNAMIC_PRAISE_UPDATED = DYNAMIC_PRAISE_STATE;
    public static final String PRAISE_STATE_CHANGED = DYNAMIC_PRAISE_STATE;
    public static final String likeStatusChanged = DYNAMIC_PRAISE_STATE;
    public static final String dynamicPraiseChanged = DYNAMIC_PRAISE_STATE;
    /**
     * FOLLOW_STATE_CHANGED, followStatusChanged and REMOVE_USER_DYNAMIC all resolve to
     * DYNAMIC_USER_FLOW_STATE, so a follow-state post and a removal post arrive at the same
     * observers and can only be told apart by their payload.
     */
    public static final String FOLLOW_STATE_CHANGED = DYNAMIC_USER_FLOW_STATE;
    public static final String followStatusChanged = DYNAMIC_USER_FLOW_STATE;
    public static final String REMOVE_USER_DYNAMIC = DYNAMIC_USER_FLOW_STATE;
    /**
     * This line and the four below resolve to DYNAMIC_COMMENT_UPDATE, giving five extra names for
     * the one comment-update key.
     */
    public static final String DYNAMIC_REPLY_CHANGED = DYNAMIC_COMMENT_UPDATE;
    public static final String DYNAMIC_REPLY_UPDATE = DYNAMIC_COMMENT_UPDATE;
    public static final String DYNAMIC_REPLY_UPDATED = DYNAMIC_COMMENT_UPDATE;
    public static final String REPLY_COUNT_CHANGED = DYNAMIC_COMMENT_UPDATE;
    public static final String replyCountChanged = DYNAMIC_COMMENT_UPDATE;
    /**
     * LOGIN_SUCCESS and LOGIN_FAIL reuse the third-party login keys, so every login result travels
     * on those two keys.
     */
    public static final String LOGIN_SUCCESS = THIRD_LOGIN_SUCCESS;
    public static final String LOGIN_FAIL = THIRD_LOGIN_FAILED;
    /**
     * RELATION_INFO, RELATION_TASK_INFO and ENTER_ROOM_INFO each have a second camel-case name on
     * the same key; eventKey48 to eventKey54 have one readable name each.
     */
    public static final String RELATION_INFO = eventKey46;
    public static final String relationInfoKey = eventKey46;
    public static final String RELATION_TASK_INFO = eventKey47;
    public static final String relationTaskInfo = eventKey47;
    public static final String relationBitList = eventKey48;
    public static final String RELATION_PRIVILEGE_LIST = eventKey49;
    public static final String PRIVILEGE_LIST = eventKey50;
    public static final String INTIMATE_TYPE_LIST = eventKey51;
    public static final String APPLY_RELATION_RESULT = eventKey52;
    public static final String REMOVE_RELATION_RESULT = eventKey53;
    public static final String FRAME_MEDAL_LIST = eventKey54;
    public static final String FRAME_MEDAL_UPDATED = eventKey55;
    public static final String ENTER_ROOM_INFO = eventKey56;
    public static final String enterRoomInfo = eventKey56;
    /**
     * TRANS_GOLD_RESULT shares WALLET_RECORDS, so gold-transfer results reach wallet-record
     * observers.
     */
    public static final String TRANS_GOLD_RESULT = WALLET_RECORDS;
}
