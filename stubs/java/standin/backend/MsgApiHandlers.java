// Stand-in for the app's API server: the endpoints of com.normemex.voice.msg.data.api.MsgApi
// (IM user sign, notices of follows / likes / comments, the chat screen's relation, phrases,
// truth questions, flirt lines and topics).
package standin.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.backend.BackendServer.ApiException;

import static standin.backend.BackendServer.FAIL;
import static standin.backend.BackendServer.obj;
import static standin.backend.BackendServer.page;

final class MsgApiHandlers {

    static final List<String> COMMON_PHRASES = Arrays.asList("你好呀，很高兴认识你", "在干嘛呢？", "可以交个朋友吗？", "晚安，好梦");
    // {question, answer options separated by "_"}
    static final String[][] TRUTH_QUESTIONS = {
            {"你最近一次心动是什么时候？", "就在今天_上个月_很久以前了"},
            {"你更喜欢哪种约会？", "看电影_逛街吃饭_宅家打游戏"},
            {"你会主动表白吗？", "会_不会_看情况"}};
    static final List<String> TEASES = Arrays.asList("今天的风好甜，是因为遇见了你", "你的声音一定很好听吧", "要不要一起听首歌？");
    static final List<String> TOPICS = Arrays.asList("最近在追什么剧？", "周末一般怎么过？", "最喜欢的歌是哪首？", "喜欢猫还是狗？");
    private static final Random RANDOM = new Random();

    private MsgApiHandlers() {
    }

    static void register(BackendServer s) {
        State st = s.state();

        // UserEntity with txImSign: a sign for the IM login (the IM stand-in accepts any).
        s.route("/ucenter/user/getUserSign", r -> {
            State.User me = r.requireUser();
            java.util.Map<String, Object> m = st.userJson(me, me);
            m.put("txImSign", st.randomToken());
            return m;
        });
        // UnreadLatestNotice {num, notice}: unread notices and the newest one's text.
        s.route("/dynamic/notice/getNewNoticeCount", r -> {
            State.User me = r.requireUser();
            int num = 0;
            String latest = "";
            for (State.Notice n : st.notices) {
                if (n.toUid != me.uid || n.read) continue;
                if (num++ == 0) latest = text(st, n);
            }
            return obj("num", num, "notice", latest);
        });
        // List<NoticeHistoryEntity> of one list (0 = all): the app asks for 1 (follows, with
        // invitations 5 and dress gifts 6), 2 (likes) and 3 (comments, with replies 4); reading
        // marks them read.
        s.route("/dynamic/notice/getNoticeListByType", r -> {
            State.User me = r.requireUser();
            int type = r.num("noticeType", 0);
            List<Object> list = new ArrayList<>();
            for (State.Notice n : st.notices) {
                int shownIn = n.type == 4 ? 3 : n.type > 4 ? 1 : n.type;
                if (n.toUid != me.uid || (type != 0 && shownIn != type)) continue;
                n.read = true;
                State.User from = st.user(n.fromUid);
                State.Post p = st.post(n.postId);
                // the post's pictures / video cover for the row's media card
                Map<String, Object> media = obj();
                if (p != null) DynamicHandlers.decorate(st, p, media);
                list.add(obj("notice_type", n.type, "dynamic_id", n.postId,
                        "dynamic_content", p == null ? "" : p.content, "dynamic_commont", n.text,
                        "dynamic_photo", media.get("photo"), "dynamic_video", media.get("video"),
                        "dynamic_delete", n.postId != 0 && p == null ? 1 : 0,
                        "notice_addtime", DynamicHandlers.relativeTime(n.time), "notice_curtime", String.valueOf(n.time),
                        "fname", from.nickname,
                        "is_follow", me.follows.contains(from.uid) ? 1 : 0, "is_black", me.blacks.contains(from.uid) ? 1 : 0,
                        "from_uid", String.valueOf(from.uid), "from_nickname", from.nickname, "from_headimage", from.headimage,
                        "user", obj("from_uid", String.valueOf(from.uid), "from_nickname", from.nickname,
                                "from_headimage", from.headimage)));
            }
            // The app counts pages from 0.
            return page(list, r.num("page", 0) + 1, 20);
        });
        // relationWith and handleChangeRelation (the relationship a chat shows, the answer to an
        // application) are answered by UserStoreHandlers, which keeps the relationships.
        // List<String>: quick phrases for the chat input.
        s.route("/chara/userLabel/getCommonPhrase", r -> {
            r.requireUser();
            return new ArrayList<>(COMMON_PHRASES);
        });
        // TruthQuestionEntity {title: the question, content: its answer options joined by "_"}, at random.
        s.route("/chara/userLabel/getTruthPhrase", r -> {
            r.requireUser();
            String[] q = TRUTH_QUESTIONS[RANDOM.nextInt(TRUTH_QUESTIONS.length)];
            return obj("title", q[0], "content", q[1]);
        });
        // TeaseEntity {tease}: a flirt line for the chat input.
        s.route("/anchorExcitation/matchChat/getTease", r -> {
            r.requireUser();
            return obj("tease", TEASES.get(RANDOM.nextInt(TEASES.size())));
        });
        // List<String>: chat topics.
        s.route("/anchorExcitation/matchChat/chooseTopic", r -> {
            r.requireUser();
            return new ArrayList<>(TOPICS);
        });
    }

    static String text(State st, State.Notice n) {
        String who = st.user(n.fromUid).nickname;
        return n.type == 1 ? who + " 关注了你" : n.type == 2 ? who + " 赞了你的动态" : n.type == 5 ? who + " 邀请了你"
                : who + " 评论了你的动态";
    }
}
