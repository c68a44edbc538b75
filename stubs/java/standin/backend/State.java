// Stand-in for the app's API server, part 2: the server's data, in memory (users by id, phone and
// token; rooms; room tokens for the chat relay; balances; follows; posts; SMS codes; uploaded
// files; the gift catalogue). Plain fields; BackendServer runs every handler under this object's
// lock. Tests may read and change it (e.g. addUser, user(uid).money = 100).
package standin.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static standin.backend.BackendServer.obj;

public class State {

    public static class User {
        public int uid;
        public String phone = "";
        public String password; // null: none set
        public String nickname = "";
        public String sex = "";
        public String headimage = "";
        public String birthday = "";
        public String province = "";
        public String city = "";
        public String address = "";
        public String signature = "";
        public String prologue = "";
        public String token;
        /** Diamonds (spent on gifts). */
        public long money;
        /** Earnings (received gifts). */
        public long tokencoin;
        /** Gold (sign-in, tasks). */
        public long gold;
        /** Total spent; wealth level follows it. */
        public long wealth;
        /** Total received; credit level follows it. */
        public long credit;
        public boolean perfect;
        /** An anchor (identity 2): the mine tab's 我的直播, the wallet's gift gold. */
        public boolean anchor;
        /** 1: the wallet's gold leads an anchor to the withdrawal page (GiftGoldActivity), else to the gift list. */
        public int unableWithdraw;
        /** What an anchor may withdraw now (yuan). */
        public float canWithdraw;
        public int stealth;
        public String openid; // third-party login id
        public final Set<Integer> follows = new LinkedHashSet<>();
        public final Set<Integer> blacks = new LinkedHashSet<>();
        public final Set<Integer> collects = new LinkedHashSet<>();
        public final Set<Integer> visitors = new LinkedHashSet<>();
        public final Set<String> signDays = new LinkedHashSet<>();
        public final Set<String> rewardedTasks = new LinkedHashSet<>();
        /** Find-friend cards slid past: uid -> status (1 liked). */
        public final Map<Integer, Integer> slides = new LinkedHashMap<>();
        public final Map<String, String> extra = new HashMap<>();
    }

    public static class Room {
        public int rid;
        public int owner;
        public String title = ""; // the room's name: mobile_live_title in lists, topic_title in the room
        public String tag = "";
        public String topicContent = "";
        public String pass = ""; // lock password, "" = not locked
        public boolean live;
        public long hot;
        public long openTime;
        public int chatType;
        public int allowMic = 1;
        public String backImg = "";
        public final Set<Integer> online = new LinkedHashSet<>();
        /** When each user came in (ms), by uid. */
        public final Map<Integer, Long> entered = new HashMap<>();
        /** Seat number to uid; seat 0 is the host seat. */
        public final Map<Integer, Integer> mics = new TreeMap<>();
        public final Set<Integer> lockedSeats = new LinkedHashSet<>();
        public final Set<Integer> mutedSeats = new LinkedHashSet<>();
        public final List<Integer> applyMic = new ArrayList<>();
        /** Seat a user may take with upmic (granted by applyMic, allowUpMic or inviteUpMic), by uid. */
        public final Map<Integer, Integer> pendingSeat = new HashMap<>();
        public final Set<Integer> managers = new LinkedHashSet<>();
        public final Set<Integer> hosts = new LinkedHashSet<>();
        public final Set<Integer> banSpeak = new LinkedHashSet<>();
        public final Set<Integer> kicked = new LinkedHashSet<>();
        /** Gifts received in this room, by receiver uid. */
        public final Map<Integer, Long> charm = new HashMap<>();
        /** Gifts sent in this room, by sender uid. */
        public final Map<Integer, Long> contribution = new HashMap<>();
        /** What was given here, dated, for the day, week and month ranks: {time ms, sender, receiver (0: none), diamonds}. */
        public final List<long[]> given = new ArrayList<>();
    }

    public static class Gift {
        public int gid;
        public String name;
        public long price;
        public int type; // 1 normal, 2 svga effect, 3 video
        public String tab = "1";

        public Gift(int gid, String name, long price, int type) {
            this.gid = gid;
            this.name = name;
            this.price = price;
            this.type = type;
        }
    }

    public static class Post {
        public int id;
        public int uid;
        public String content = "";
        public String photo = "";
        public int type;
        public long time;
        public boolean sticky;
        public final Set<Integer> praises = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public int id;
        public int uid;
        public int toUid;
        public String content;
        public long time;
    }

    /** Something that happened to a user: 1 followed, 2 post liked, 3 post commented, 5 invited. */
    public static class Notice {
        public int toUid;
        public int fromUid;
        public int type;
        public int postId;
        public String text = "";
        public long time;
        public boolean read;
    }

    public static class Upload {
        public String key;
        public String contentType;
        public byte[] bytes;
        public String hash;
        /** The number the upload answer gives the file (posts name their media by it). */
        public int id;
    }

    private final SecureRandom random = new SecureRandom();
    public String baseUrl = "";
    private int nextUid = 100001;
    private int nextRid = 200001;
    private int nextPost = 1;
    private int nextComment = 1;

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, User> usersByPhone = new HashMap<>();
    public final Map<String, User> usersByToken = new HashMap<>();
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /** room_token issued at enter-room: token -> {rid, uid}. */
    public final Map<String, int[]> roomTokens = new HashMap<>();
    /** Last SMS code sent to a phone. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Integer> smsSendTimes = new HashMap<>();
    /** Upload tokens issued: token -> key. */
    public final Map<String, String> uploadTokens = new HashMap<>();
    public final Map<String, Upload> files = new HashMap<>();
    /** First channel each device was activated with (by mid / android_id). */
    public final Map<String, String> deviceChannels = new HashMap<>();
    /** Open-app ads (AdvertiseEntity: ad_type, pic_url, link_url, rid, down_time); none by default. */
    public final List<Map<String, Object>> ads = new ArrayList<>();
    /** Hall banners (HallBannerEntity: focus_pic_url, focus_kind "0" web / "1" room, focus_link_url, focus_rid ...); none by default. */
    public final List<Map<String, Object>> banners = new ArrayList<>();
    /** The party hall's banners (HallBannerEntity, as banners); none by default. */
    public final List<Map<String, Object>> voiceBanners = new ArrayList<>();
    /** The app configuration's verify_conf (VerifyConf: online 1 = the friend page has its 扩列 page). */
    public final Map<String, Object> verifyConf = new LinkedHashMap<>();
    /** The rooms' marketing banners (BannerBean: type 0 one-yuan pack / 1 first charge / 2 game / 3 link, show_type, title, url, icon); none by default. */
    public final List<Map<String, Object>> roomBanners = new ArrayList<>();
    /** The newest release (AppInfoEntity: version_code, app_version, version_info, app_download_url ...); none by default. */
    public final Map<String, Object> release = new LinkedHashMap<>();
    /**
     * The task centre's picked tasks (video_invitefriends_task_list): task_id, title, give_num, need_num,
     * button_title (the word while to do) and type, what counts as the other tasks' types do (12: friends who
     * entered the user's invite code); each user's progress and collecting as the other tasks'. To do, the
     * title 看精选广告视频 plays an ad, 好友邀请礼包 collects, "" shares. None by default.
     */
    public final List<Map<String, Object>> pickedTasks = new ArrayList<>();
    /** The share (%) of gift gold an anchor may withdraw (the gift wallet's withdraw_ratio), a platform setting. */
    public int withdrawRatio = 40;
    /** The game list (GameInfoEntity: game_id, game_name, game_type, icon_url ...); none by default. */
    public final List<Map<String, Object>> games = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    /** The gift catalogue; ids 2, 3 and 4 are not used, the app keeps them for the free flower and the red packs. */
    public final List<Gift> gifts = new ArrayList<>();
    /** Room tags (tab_id -> tab_name) users build rooms under. */
    public final Map<Integer, String> tags = new LinkedHashMap<>();

    public State() {
        gifts.add(new Gift(1, "玫瑰", 1, 1));
        gifts.add(new Gift(5, "棒棒糖", 10, 1));
        gifts.add(new Gift(6, "爱心", 52, 1));
        gifts.add(new Gift(7, "跑车", 1314, 2));
        tags.put(1, "交友");
        tags.put(2, "情感");
        tags.put(3, "唱歌");
        tags.put(4, "游戏");
        verifyConf.put("online", 1);
    }

    // ------------------------------------------------------------------------- users

    public String randomToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append("0123456789abcdef".charAt(random.nextInt(16)));
        return sb.toString();
    }

    public String randomCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    /** Makes a user for a phone (registration) and logs it in. */
    public User addUser(String phone, String password) {
        User u = new User();
        u.uid = nextUid++;
        u.phone = phone == null ? "" : phone;
        u.password = password;
        u.nickname = "用户" + u.uid;
        u.headimage = baseUrl + "/resource/headimg/" + u.uid + ".png";
        users.put(u.uid, u);
        if (!u.phone.isEmpty()) usersByPhone.put(u.phone, u);
        login(u);
        return u;
    }

    /** Gives the user a fresh token (older tokens stop working). */
    public String login(User u) {
        if (u.token != null) usersByToken.remove(u.token);
        u.token = randomToken();
        usersByToken.put(u.token, u);
        return u.token;
    }

    public void logout(User u) {
        if (u.token != null) usersByToken.remove(u.token);
        u.token = null;
    }

    public User user(int uid) {
        return users.get(uid);
    }

    public User user(String uid) {
        try {
            return users.get(Integer.parseInt(uid.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public User userByToken(String token) {
        return token == null || token.isEmpty() ? null : usersByToken.get(token);
    }

    public static int level(long amount) {
        int level = 0;
        long step = 100;
        while (amount >= step && level < 50) {
            level++;
            step *= 2;
        }
        return level;
    }

    public int fansCount(User u) {
        int n = 0;
        for (User o : users.values()) if (o.follows.contains(u.uid)) n++;
        return n;
    }

    public Room roomOf(User u) {
        for (Room r : rooms.values()) if (r.owner == u.uid) return r;
        return null;
    }

    /** The room the user is in now, or null. */
    public Room roomWith(int uid) {
        for (Room r : rooms.values()) if (r.online.contains(uid)) return r;
        return null;
    }

    public int postCount(User u) {
        int n = 0;
        for (Post p : posts) if (p.uid == u.uid) n++;
        return n;
    }

    /** UserEntity as the app reads it; the token only for the user themself. */
    public Map<String, Object> userJson(User u, User viewer) {
        Room own = roomOf(u);
        Map<String, Object> m = obj(
                "uid", String.valueOf(u.uid),
                "nickname", u.nickname,
                "sex", u.sex,
                "headimage", u.headimage,
                "headimage500", u.headimage,
                "birthday", u.birthday,
                "province", u.province,
                "city", u.city,
                "signature", u.signature,
                "money", String.valueOf(u.money),
                "tokencoin", String.valueOf(u.tokencoin),
                "gold", (int) u.gold,
                "wealth", String.valueOf(u.wealth),
                "wealth_level", level(u.wealth),
                "credit", String.valueOf(u.credit),
                "credit_level", level(u.credit),
                "fanscount", fansCount(u),
                "is_follow", viewer != null && viewer.follows.contains(u.uid) ? 1 : 0,
                "is_black", viewer != null && viewer.blacks.contains(u.uid) ? 1 : 0,
                "rid", own == null ? -1 : own.rid,
                "issetpass", u.password == null ? 0 : 1,
                "is_perfect", u.perfect ? 1 : 0,
                "stealth", u.stealth,
                "dynamic_count", postCount(u),
                "os", 1,
                "identity", u.anchor ? "2" : "0",
                "is_anchor", u.anchor ? 1 : 0,
                "age", UnlockApiHandlers.age(u.birthday));
        Map<String, Object> sound = FriendApiHandlers.sound(this, u);
        m.put("user_sound", sound.get("sound_url"));
        m.put("truthDuration", sound.get("duration"));
        Room in = roomWith(u.uid);
        m.put("user_track_rid", in == null ? 0 : in.rid);
        m.put("istrackroom", in == null ? 0 : 1);
        if (viewer != null && viewer.uid == u.uid) {
            m.put("phone", u.phone);
            m.put("realphone", u.phone);
            m.put("token", u.token);
        }
        return m;
    }

    /** A short user card (lists: follows, fans, room users). */
    public Map<String, Object> userCard(User u, User viewer) {
        Map<String, Object> m = obj(
                "uid", String.valueOf(u.uid),
                "nickname", u.nickname,
                "headimage", u.headimage,
                "sex", u.sex,
                "signature", u.signature,
                "wealth_level", level(u.wealth),
                "credit_level", level(u.credit),
                "is_follow", viewer != null && viewer.follows.contains(u.uid) ? 1 : 0);
        Room in = roomWith(u.uid);
        m.put("rid", in == null ? 0 : in.rid);
        return m;
    }

    // ------------------------------------------------------------------------- rooms

    public Room newRoom(User owner, String tag, String title) {
        Room r = new Room();
        r.rid = nextRid++;
        r.owner = owner.uid;
        r.tag = tag == null ? "" : tag;
        r.title = title == null || title.isEmpty() ? owner.nickname + "的房间" : title;
        r.openTime = System.currentTimeMillis();
        rooms.put(r.rid, r);
        return r;
    }

    public Room room(String rid) {
        try {
            return rooms.get(Integer.parseInt(rid.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A room token for this user in this room (what the chat relay's login must carry). */
    public String issueRoomToken(Room r, User u) {
        String t = randomToken();
        roomTokens.put(t, new int[]{r.rid, u.uid});
        return t;
    }

    /** {rid, uid} for a room token, or null. */
    public int[] roomToken(String token) {
        return token == null ? null : roomTokens.get(token);
    }

    /** The id (as rooms keep it) of the tag of this name; other text as it is. */
    public String tagId(String name) {
        for (Map.Entry<Integer, String> e : tags.entrySet()) if (e.getValue().equals(name)) return String.valueOf(e.getKey());
        return name;
    }

    public String tagName(String tag) {
        try {
            String n = tags.get(Integer.parseInt(tag.trim()));
            return n == null ? tag : n;
        } catch (RuntimeException e) {
            return tag;
        }
    }

    /** Rooms that are live, hottest first. */
    public List<Room> liveRooms() {
        List<Room> list = new ArrayList<>();
        for (Room r : rooms.values()) if (r.live) list.add(r);
        list.sort((a, b) -> b.online.size() != a.online.size() ? b.online.size() - a.online.size() : Long.compare(b.hot, a.hot));
        return list;
    }

    /** HomeRoomEntity as the hall lists read it. */
    public Map<String, Object> roomCard(Room r) {
        User o = users.get(r.owner);
        return obj(
                "rid", String.valueOf(r.rid),
                "uid", String.valueOf(r.owner),
                "artist_uid", String.valueOf(r.owner),
                "nickname", o == null ? "" : o.nickname,
                "headimage", o == null ? "" : o.headimage,
                "headimage150", o == null ? "" : o.headimage,
                "sex", o == null ? "" : o.sex,
                "signature", o == null ? "" : o.signature,
                "phone_hall_poster", roomPoster(r),
                "phonehallposter", roomPoster(r),
                "mobile_live_title", r.title,
                "mobilelivetitle", r.title,
                "status", r.live ? "1" : "0",
                "usercount", r.online.size(),
                "fanscount", o == null ? 0 : fansCount(o),
                "hotValue", (int) r.hot,
                "hot_value", String.valueOf(r.hot),
                "tag", parseInt(r.tag),
                "tag_name", tagName(r.tag),
                "tag_new_name", tagName(r.tag),
                "is_lock", r.pass.isEmpty() ? 0 : 1,
                "roomType", "1",
                "room_type", "1");
    }

    public String roomPoster(Room r) {
        return baseUrl + "/resource/roomposter/" + r.rid + ".png";
    }

    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------------- posts, gifts

    public Post newPost(User u) {
        Post p = new Post();
        p.id = nextPost++;
        p.uid = u.uid;
        p.time = System.currentTimeMillis() / 1000;
        posts.add(0, p);
        return p;
    }

    public Post post(long id) {
        for (Post p : posts) if (p.id == id) return p;
        return null;
    }

    public Comment newComment(Post p, User u) {
        Comment c = new Comment();
        c.id = nextComment++;
        c.uid = u.uid;
        c.time = System.currentTimeMillis() / 1000;
        p.comments.add(c);
        return c;
    }

    public void notice(User to, User from, int type, Post post, String text) {
        if (to == from) return;
        Notice n = new Notice();
        n.toUid = to.uid;
        n.fromUid = from.uid;
        n.type = type;
        n.postId = post == null ? 0 : post.id;
        n.text = text == null ? "" : text;
        n.time = System.currentTimeMillis() / 1000;
        notices.add(0, n);
    }

    public Gift gift(int gid) {
        for (Gift g : gifts) if (g.gid == gid) return g;
        return null;
    }

    public String giftImage(Gift g) {
        return baseUrl + "/resource/mobile/image/gift/mgift" + g.gid + ".png";
    }
}
