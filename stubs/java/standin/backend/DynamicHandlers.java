// Stand-in for the app's API server, the feed part of com.normemex.voice.user.data.api.UserApi that
// UserApiHandlers does not serve: topics (default, recommended, search, detail with its posts, the
// topics a user added lately, following topics), the visitor list of a home page, the unread mark,
// a user's photo wall; and the feed's own data the posts carry (their topics, photos / video /
// voice by upload id, relative times, visits). Lists are paged from page 0, as the app asks.
package standin.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import standin.backend.BackendServer.ApiException;
import standin.backend.BackendServer.Ok;

import static standin.backend.BackendServer.FAIL;
import static standin.backend.BackendServer.obj;

public final class DynamicHandlers {

    public static final int PAGE_SIZE = 20;

    /** A topic posts are filed under; type "1" plain, "2" an activity topic. */
    public static class Topic {
        public int id;
        public String name;
        public String type = "1";
        public String intro = "";
        public int creator;
        public final Set<Integer> followers = new LinkedHashSet<>();
    }

    /** One user's visits to another's home page. */
    public static class Visit {
        public int count;
        public long time;
    }

    /** The feed's data of one server. */
    public static class Feed {
        public final Map<Integer, Topic> topics = new LinkedHashMap<>();
        /** post id -> ids of its topics. */
        public final Map<Integer, List<Integer>> postTopics = new LinkedHashMap<>();
        /** uid -> topics the user added to posts lately, newest last. */
        public final Map<Integer, LinkedHashSet<Integer>> recentTopics = new LinkedHashMap<>();
        /** owner uid -> visitor uid -> visits. */
        public final Map<Integer, LinkedHashMap<Integer, Visit>> visits = new LinkedHashMap<>();
        /** upload key -> length in seconds given with its token (video / voice). */
        public final Map<String, Integer> lengths = new LinkedHashMap<>();
        private int nextTopic = 1;

        Feed() {
            addTopic("今日心情", "1", "说说今天的心情", 0);
            addTopic("声音控", "1", "晒出你的声音", 0);
            addTopic("周末去哪儿", "2", "周末活动，晒照片赢装扮", 0);
        }

        public Topic addTopic(String name, String type, String intro, int creator) {
            Topic t = new Topic();
            t.id = nextTopic++;
            t.name = name;
            t.type = type;
            t.intro = intro;
            t.creator = creator;
            topics.put(t.id, t);
            return t;
        }

        public Topic topic(String id) {
            try {
                return topics.get(Integer.parseInt(id.trim()));
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    private static final Map<State, Feed> FEEDS = new WeakHashMap<>();

    private DynamicHandlers() {
    }

    public static synchronized Feed feed(State st) {
        Feed f = FEEDS.get(st);
        if (f == null) {
            f = new Feed();
            FEEDS.put(st, f);
        }
        return f;
    }

    /** One page of a list, page counting from 0. */
    static <T> List<T> page0(List<T> all, BackendServer.Request r) {
        return BackendServer.page(all, Math.max(0, r.num("page", 0)) + 1, PAGE_SIZE);
    }

    static void register(BackendServer s) {
        State st = s.state();
        Feed feed = feed(st);

        // ------------------------------------------------------------- topics
        // DefaultTopicEntity: the topic with the most posts.
        s.route("/dynamic/topic/getDefaultTopic", r -> {
            Topic t = hottest(st, feed).get(0);
            return obj("topic_id", String.valueOf(t.id), "name", t.name, "type", t.type);
        });
        s.route("/dynamic/topic/getRecommendTopicPreviewList", r -> topicList(st, feed, page0(hottest(st, feed), r), r.user()));
        s.route("/dynamic/topic/getRecommendTopicList", r -> topicList(st, feed, hottest(st, feed), r.user()));
        s.route("/dynamic/topic/getTopicInfo", r -> topicJson(st, feed, requireTopic(feed, r.str("topic_id")), r.user()));
        s.route("/dynamic/topic/search", r -> {
            String key = r.str("key").trim();
            List<Topic> found = new ArrayList<>();
            for (Topic t : hottest(st, feed)) if (!key.isEmpty() && t.name.contains(key)) found.add(t);
            return topicList(st, feed, page0(found, r), r.user());
        });
        // Posts of a topic, newest first; filter_type "sex" keeps the authors of sex filter_id.
        s.route("/dynamic/topic/getTopicDynamicList", r -> {
            Topic t = requireTopic(feed, r.str("topic_id"));
            boolean bySex = "sex".equals(r.str("filter_type")) && r.has("filter_id");
            List<Object> list = new ArrayList<>();
            for (State.Post p : st.posts) {
                if (!topicsOf(feed, p).contains(t.id)) continue;
                if (bySex && !r.str("filter_id").equals(st.user(p.uid).sex)) continue;
                list.add(UserApiHandlers.postJson(st, p, r.user()));
            }
            return page0(list, r);
        });
        // Topics the caller added to posts lately, newest first.
        s.route("/dynamic/topic/getUserNewAddList", r -> {
            State.User me = r.requireUser();
            List<Topic> list = new ArrayList<>();
            LinkedHashSet<Integer> recent = feed.recentTopics.get(me.uid);
            if (recent != null) for (int id : recent) if (feed.topics.containsKey(id)) list.add(0, feed.topics.get(id));
            return topicList(st, feed, list, me);
        });
        s.route("/dynamic/topic/delUserNewAddList", r -> {
            State.User me = r.requireUser();
            LinkedHashSet<Integer> recent = feed.recentTopics.get(me.uid);
            if (recent != null) {
                if (r.num("is_all", 0) == 1) recent.clear();
                else recent.remove(State.parseInt(r.str("topic_id")));
            }
            return new Ok(null, "已清除");
        });
        s.route("/dynamic/topicFollow/sendFollowTopic", r -> {
            State.User me = r.requireUser();
            requireTopic(feed, r.str("topic_id")).followers.add(me.uid);
            return new Ok(null, "关注成功");
        });
        s.route("/dynamic/topicFollow/cancleFollowTopic", r -> {
            State.User me = r.requireUser();
            requireTopic(feed, r.str("topic_id")).followers.remove(me.uid);
            return new Ok(null, "已取消关注");
        });
        s.route("/dynamic/topicFollow/getFollowTopicList", r -> {
            State.User me = r.requireUser();
            List<Topic> list = new ArrayList<>();
            for (Topic t : feed.topics.values()) if (t.followers.contains(me.uid)) list.add(t);
            return topicList(st, feed, page0(list, r), me);
        });

        // ------------------------------------------------------------- visitors, notices
        // List<HomeViewerEntity>: who opened the caller's home page, latest visit first.
        s.route("/dynamic/access/getAccessUserList", r -> {
            State.User me = r.requireUser();
            List<Map.Entry<Integer, Visit>> entries = new ArrayList<>();
            LinkedHashMap<Integer, Visit> mine = feed.visits.get(me.uid);
            if (mine != null) entries.addAll(mine.entrySet());
            entries.sort((a, b) -> Long.compare(b.getValue().time, a.getValue().time));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Visit> e : entries) {
                State.User v = st.user(e.getKey());
                if (v == null) continue;
                list.add(obj("access_uid", v.uid, "nickname", v.nickname, "headimage", v.headimage,
                        "sex", State.parseInt(v.sex), "access_count", String.valueOf(e.getValue().count),
                        "access_time", relativeTime(e.getValue().time)));
            }
            return page0(list, r);
        });
        // The caller has seen the notices of a type (the square's unread mark).
        s.route("/dynamic/notice/updateUnread", r -> {
            State.User me = r.requireUser();
            for (State.Notice n : st.notices) {
                if (n.toUid == me.uid && (r.num("type", 0) == 0 || n.type == r.num("type", 0))) n.read = true;
            }
            return null;
        });

        // ------------------------------------------------------------- photo wall
        // List<AlbumBean>: the photos and videos uploaded to a user's album, oldest first.
        s.route("/ucenter/userAlbum/getUserPhoto", r -> {
            State.User u = r.has("uid") ? UserApiHandlers.requireUser(st, r.str("uid")) : r.requireUser();
            List<State.Upload> ups = new ArrayList<>();
            for (State.Upload up : st.files.values()) if (up.key.startsWith("album/" + u.uid + "/")) ups.add(up);
            ups.sort((a, b) -> Integer.compare(a.id, b.id));
            List<Object> list = new ArrayList<>();
            for (State.Upload up : ups) {
                String url = st.baseUrl + "/" + up.key;
                boolean video = up.contentType != null && up.contentType.startsWith("video/");
                list.add(obj("id", up.id, "thumb_url", url, "url", url, "file_type", video ? 2 : 1,
                        "video_url", video ? url : "", "width", 1, "height", 1));
            }
            return list;
        });
        // UserDressInfo of the home page's card: its photo wall (type 4) from the album uploads, the
        // gifts received (type 1), the frames and badges owned (2, 3) and the relations (5).
        s.route("/ucenter/dress/getDressIntro", r -> {
            State.User u = r.has("uid") ? UserApiHandlers.requireUser(st, r.str("uid")) : r.requireUser();
            List<Object> photos = new ArrayList<>();
            for (State.Upload up : st.files.values()) {
                if (up.key.startsWith("album/" + u.uid + "/")) {
                    photos.add(obj("id", String.valueOf(up.id), "img_url", st.baseUrl + "/" + up.key, "type", 4));
                }
            }
            List<Object> gifts = new ArrayList<>();
            for (State.Gift g : st.gifts) {
                int n = GiftHandlers.received(u, g.gid);
                if (n > 0) gifts.add(obj("id", String.valueOf(g.gid), "name", g.name, "img_url", st.giftImage(g), "count", n, "type", 1));
            }
            UserStoreHandlers store = UserStoreHandlers.of(s);
            return obj("photo", section(photos), "relation", section(store.showcase(u, 5)), "giftwall", section(gifts),
                    "frame", section(store.showcase(u, 2)), "badge", section(store.showcase(u, 3)));
        });
        s.route("/ucenter/userAlbum/delPhoto", r -> {
            State.User me = r.requireUser();
            int id = r.num("id", -1);
            for (State.Upload up : new ArrayList<>(st.files.values())) {
                if (up.id == id && up.key.startsWith("album/" + me.uid + "/")) {
                    st.files.remove(up.key);
                    return new Ok(null, "删除成功");
                }
            }
            throw new ApiException(FAIL, "照片不存在");
        });
    }

    // ------------------------------------------------------------------------------------------

    private static Map<String, Object> section(List<Object> list) {
        return obj("count", list.size(), "list", list);
    }

    /** Called by accessUser: visitor opened owner's home page. */
    static void visited(State st, State.User owner, State.User visitor) {
        Visit v = feed(st).visits.computeIfAbsent(owner.uid, k -> new LinkedHashMap<>())
                .computeIfAbsent(visitor.uid, k -> new Visit());
        v.count++;
        v.time = System.currentTimeMillis() / 1000;
    }

    /**
     * Called by addDynamic: files the post under the topics picked (choose_topic, ids) and typed
     * (customize_topic, names; made when new) and remembers them as the author's recent topics.
     */
    static void published(State st, State.Post p, BackendServer.Request r) {
        Feed feed = feed(st);
        List<Integer> ids = new ArrayList<>();
        for (String id : r.str("choose_topic").split(",")) {
            Topic t = feed.topic(id);
            if (t != null && !ids.contains(t.id)) ids.add(t.id);
        }
        for (String name : r.str("customize_topic").split(",")) {
            name = name.trim();
            if (name.isEmpty()) continue;
            Topic t = null;
            for (Topic o : feed.topics.values()) if (o.name.equals(name)) t = o;
            if (t == null) t = feed.addTopic(name, "1", "", p.uid);
            if (!ids.contains(t.id)) ids.add(t.id);
        }
        feed.postTopics.put(p.id, ids);
        LinkedHashSet<Integer> recent = feed.recentTopics.computeIfAbsent(p.uid, k -> new LinkedHashSet<>());
        for (int id : ids) {
            recent.remove(id);
            recent.add(id);
        }
    }

    /** Called for video / voice upload tokens: remembers the length (s) given as "time". */
    static List<Object> mediaTokens(State st, BackendServer.Request r) throws ApiException {
        List<Object> tokens = CommonApiHandlers.uploadTokens(st, r, "video");
        for (Object o : tokens) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            feed(st).lengths.put(String.valueOf(m.get("key")), r.num("time", 0));
        }
        return tokens;
    }

    /**
     * The media of a post as DynamicEntity carries it: photo (type 1), video (2) or voice (3) from
     * the upload ids in p.photo (URLs are taken as they are), its topic_list and its times.
     */
    static void decorate(State st, State.Post p, Map<String, Object> json) {
        Feed feed = feed(st);
        List<Object> photos = new ArrayList<>();
        List<Object> videos = new ArrayList<>();
        List<Object> voices = new ArrayList<>();
        for (String ref : p.photo.split(",")) {
            ref = ref.trim();
            if (ref.isEmpty()) continue;
            State.Upload up = upload(st, ref);
            String url = up != null ? st.baseUrl + "/" + up.key : ref.startsWith("http") ? ref : st.baseUrl + "/" + ref;
            int length = up == null ? 0 : feed.lengths.getOrDefault(up.key, 0);
            if (p.type == 2) {
                videos.add(obj("videourl", url, "imageurl", url, "video_width", 1, "video_height", 1));
            } else if (p.type == 3) {
                voices.add(obj("voiceurl", url, "duration", length + "″", "truthDuration", length));
            } else {
                photos.add(obj("photoname", up == null ? ref : up.key, "photothumburl", url, "photobigurl", url,
                        "photo_width", 1, "photo_height", 1));
            }
        }
        List<Object> topics = new ArrayList<>();
        for (int id : topicsOf(feed, p)) {
            Topic t = feed.topics.get(id);
            if (t != null) topics.add(obj("topic_id", String.valueOf(t.id), "topic_name", t.name, "type", t.type));
        }
        json.put("photo", photos);
        json.put("video", videos);
        json.put("voice", voices);
        json.put("topic_list", topics);
        json.put("addtime", relativeTime(p.time));
        json.put("datetime", new SimpleDateFormat("dd MM月", Locale.CHINA).format(new Date(p.time * 1000)));
    }

    static List<Integer> topicsOf(Feed feed, State.Post p) {
        List<Integer> ids = feed.postTopics.get(p.id);
        return ids == null ? new ArrayList<>() : ids;
    }

    /** An upload by its id (what the app sends for a post's media). */
    static State.Upload upload(State st, String id) {
        int n = State.parseInt(id);
        if (n <= 0 || !id.trim().matches("\\d+")) return null;
        for (State.Upload up : st.files.values()) if (up.id == n) return up;
        return null;
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前", then the date (seconds since the epoch). */
    static String relativeTime(long time) {
        long gap = System.currentTimeMillis() / 1000 - time;
        if (gap < 60) return "刚刚";
        if (gap < 3600) return gap / 60 + "分钟前";
        if (gap < 24 * 3600) return gap / 3600 + "小时前";
        if (gap < 30L * 24 * 3600) return gap / (24 * 3600) + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000));
    }

    static Topic requireTopic(Feed feed, String id) throws ApiException {
        Topic t = feed.topic(id);
        if (t == null) throw new ApiException(FAIL, "话题不存在");
        return t;
    }

    static int postCount(State st, Feed feed, Topic t) {
        int n = 0;
        for (State.Post p : st.posts) if (topicsOf(feed, p).contains(t.id)) n++;
        return n;
    }

    /** Topics, the ones with the most posts first (then the older first). */
    static List<Topic> hottest(State st, Feed feed) {
        List<Topic> list = new ArrayList<>(feed.topics.values());
        list.sort((a, b) -> {
            int d = postCount(st, feed, b) - postCount(st, feed, a);
            return d != 0 ? d : a.id - b.id;
        });
        return list;
    }

    static List<Object> topicList(State st, Feed feed, List<Topic> topics, State.User viewer) {
        List<Object> list = new ArrayList<>();
        for (Topic t : topics) list.add(topicJson(st, feed, t, viewer));
        return list;
    }

    /** TopicDetailEntity, with up to three pictures of its posts (priview_list). */
    static Map<String, Object> topicJson(State st, Feed feed, Topic t, State.User viewer) {
        List<Object> preview = new ArrayList<>();
        for (State.Post p : st.posts) {
            if (preview.size() >= 3 || p.type != 1 || !topicsOf(feed, p).contains(t.id)) continue;
            for (String ref : p.photo.split(",")) {
                State.Upload up = upload(st, ref);
                if (up != null && preview.size() < 3) {
                    preview.add(obj("type", "1", "photothumburl", st.baseUrl + "/" + up.key, "imageurl", ""));
                }
            }
        }
        return obj("id", String.valueOf(t.id), "topic_id", String.valueOf(t.id), "name", t.name, "type", t.type,
                "cover_url", st.baseUrl + "/resource/topic/" + t.id + ".png", "intro", t.intro,
                "activity_title", "", "activity_url", "", "follow_num", String.valueOf(t.followers.size()),
                "dynamic_num", String.valueOf(postCount(st, feed, t)),
                "is_follow", viewer != null && t.followers.contains(viewer.uid), "is_filter", "1",
                "priview_list", preview);
    }
}
