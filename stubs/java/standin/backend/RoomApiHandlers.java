// Stand-in for the app's API server: the endpoints of com.normemex.voice.livehall.data.api.RoomApi
// (hall lists, search, build room / open live, matching, sign-in and tasks).
package standin.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.backend.BackendServer.ApiException;
import standin.backend.BackendServer.Ok;

import static standin.backend.BackendServer.FAIL;
import static standin.backend.BackendServer.NO_MONEY;
import static standin.backend.BackendServer.obj;
import static standin.backend.BackendServer.page;

final class RoomApiHandlers {

    /** Sign-in reward (gold) for weekday 1 (Monday) .. 7 (Sunday, the full-attendance bonus). */
    static final int[] SIGN_REWARD = {0, 10, 10, 20, 20, 30, 30, 100};
    /** Diamonds a make-up sign-in costs. */
    static final int REP_SIGN_COST = 10;

    private RoomApiHandlers() {
    }

    static void register(BackendServer s) {
        State st = s.state();

        // List<RoomOnLineEntity>: logged-in users (optionally of one sex), the caller excluded; in_room 1 when
        // in a room. Pages count from 0, as the hall asks.
        s.route("/room/roomMatch/getOnlineList", r -> {
            State.User me = r.user();
            String sex = r.str("sex");
            List<Object> list = new ArrayList<>();
            for (State.User u : st.users.values()) {
                if (u == me || u.token == null || u.extra.containsKey("role")) continue;
                if (!sex.isEmpty() && !sex.equals("0") && !sex.equals(u.sex)) continue;
                State.Room in = st.roomWith(u.uid);
                list.add(obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "headimage", u.headimage,
                        "sex", u.sex, "age", UnlockApiHandlers.age(u.birthday), "city", u.city, "signature", u.signature,
                        "in_room", in == null ? 0 : 1, "online_time", "", "photo_list", new ArrayList<>(),
                        "sound_url", "", "label_list", new ArrayList<>()));
            }
            return page(list, r.num("page", 0) + 1, 20);
        });
        s.route("/room/roomList/getRecommendIndex", r -> cards(st, st.liveRooms(), 1, 6));
        // HomeIndexEntity: the hall's first page.
        s.route("/room/roomList/index", r -> {
            List<State.Room> live = st.liveRooms();
            State.User me = r.user();
            List<Object> follow = new ArrayList<>();
            if (me != null) for (State.Room room : live) if (me.follows.contains(room.owner)) follow.add(st.roomCard(room));
            List<Object> newcomer = new ArrayList<>();
            for (int i = live.size() - 1; i >= 0 && newcomer.size() < 6; i--) newcomer.add(st.roomCard(live.get(i)));
            return obj("total", live.size(), "count", live.size(), "list", cards(st, live, 1, 20),
                    "featuredRoom", cards(st, live, 1, 4), "recommendRoom", cards(st, live, 1, 6),
                    "newcomerRoom", newcomer, "follow", follow, "followCount", follow.size());
        });
        // HomeIndexEntity {list}: rooms of the users the caller follows (type 1: live ones only).
        s.route("/room/roomList/allFollow", r -> {
            State.User me = r.requireUser();
            List<State.Room> rooms = new ArrayList<>();
            for (State.Room room : st.rooms.values()) {
                if (me.follows.contains(room.owner) && (room.live || r.num("type", 0) != 1)) rooms.add(room);
            }
            return obj("total", rooms.size(), "count", rooms.size(), "followCount", rooms.size(),
                    "list", cards(st, rooms, r.num("page", 1), r.num("pagesize", 20)));
        });
        // List<XwRoomListEntity>: rooms the caller owns or manages, with who is in them. Pages count from 0.
        s.route("/room/roomUserList/getUserRoomList", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (State.Room room : st.rooms.values()) {
                boolean owner = room.owner == me.uid;
                if (!owner && !room.managers.contains(me.uid)) continue;
                Map<String, Object> m = st.roomCard(room);
                m.put("identity", owner ? 1 : 2);
                List<Object> online = new ArrayList<>();
                for (int uid : room.online) {
                    State.User u = st.user(uid);
                    if (u != null) online.add(obj("uid", String.valueOf(uid), "headimage", u.headimage));
                }
                m.put("onlineUser", online);
                list.add(m);
            }
            return page(list, r.num("page", 0) + 1, 20);
        });
        s.route("/room/roomMatch/setMatch", r -> {
            State.User me = r.requireUser();
            me.extra.put("matchSex", r.str("sex"));
            return new Ok(null, "匹配中");
        });
        // MatchResultEntity: another logged-in user of the wanted sex, with the room they are in.
        s.route("/room/roomMatch/getMatchRes", r -> {
            State.User me = r.requireUser();
            String sex = me.extra.getOrDefault("matchSex", "");
            for (State.User u : st.users.values()) {
                if (u == me || u.token == null || u.extra.containsKey("role")) continue;
                if (!sex.isEmpty() && !sex.equals("0") && !sex.equals(u.sex)) continue;
                State.Room in = st.roomWith(u.uid);
                return obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "headimage", u.headimage,
                        "headimage150", u.headimage, "headimage500", u.headimage, "sex", u.sex,
                        "age", UnlockApiHandlers.age(u.birthday), "signature", u.signature, "city", u.city,
                        "province", u.province, "in_room", in == null ? 0 : 1, "rid", in == null ? 0 : in.rid);
            }
            throw new ApiException(FAIL, "暂未匹配到用户");
        });
        BackendServer.Handler hot = r -> {
            List<State.Room> live = st.liveRooms();
            if (live.isEmpty()) throw new ApiException(FAIL, "暂无热门房间");
            return obj("rid", live.get(0).rid);
        };
        s.route("/room/roomMatch/heartBeat", hot);
        s.route("/room/roomMatch/getHotRoom", hot);
        s.route("/room/roomList/getRecommendRoom", r -> cards(st, st.liveRooms(), r.num("page", 1), r.num("pagesize", 20)));
        s.route("/room/roomManage/getHostRooomList", r -> {
            State.User me = r.requireUser();
            List<State.Room> rooms = new ArrayList<>();
            for (State.Room room : st.rooms.values()) if (room.hosts.contains(me.uid)) rooms.add(room);
            return cards(st, rooms, 1, 100);
        });
        // List<HomeRoomEntity>: type 1 the users whose nickname contains the key or whose id is it (with
        // the room they own, if any); otherwise the rooms whose id, title or owner's nickname contain it.
        // Pages count from 0.
        s.route("/common/search/newsearch", r -> {
            String key = r.str("key").trim();
            if (key.isEmpty()) throw new ApiException(FAIL, "请输入搜索内容");
            if (r.num("type", 0) == 1) {
                List<Object> users = new ArrayList<>();
                for (State.User u : st.users.values()) {
                    if (!u.nickname.contains(key) && !String.valueOf(u.uid).equals(key)) continue;
                    State.Room own = st.roomOf(u);
                    users.add(obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "headimage", u.headimage,
                            "sex", u.sex, "signature", u.signature, "rid", own == null ? "" : String.valueOf(own.rid)));
                }
                return page(users, r.num("page", 0) + 1, 20);
            }
            List<State.Room> found = new ArrayList<>();
            for (State.Room room : st.rooms.values()) {
                State.User o = st.user(room.owner);
                if (String.valueOf(room.rid).contains(key) || room.title.contains(key)
                        || (o != null && (o.nickname.contains(key) || String.valueOf(o.uid).equals(key)))) {
                    found.add(room);
                }
            }
            return cards(st, found, r.num("page", 0) + 1, 20);
        });
        // BroadcastStartEntity: the room as its owner opens it.
        s.route("/room/roomLive/getRoomLiveInfo", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            Map<String, Object> m = LiveRoomApiHandlers.roomInfo(s, room, me);
            m.put("isOpenCast", room.live);
            return m;
        });
        // BuildRoomServerEntity {allow_add, tag_list, room, host_room}.
        s.route("/room/roomSet/getUserRoomTagList", r -> {
            State.User me = r.requireUser();
            List<Object> tags = new ArrayList<>();
            for (Map.Entry<Integer, String> e : st.tags.entrySet()) {
                tags.add(obj("tag", String.valueOf(e.getKey()), "name", e.getValue(),
                        "tag_img", st.baseUrl + "/resource/mobile/image/tag/" + e.getKey() + ".png"));
            }
            State.Room own = st.roomOf(me);
            Map<String, Object> m = obj("allow_add", own == null ? 1 : 0, "tag_list", tags);
            if (own != null) m.put("room", buildRoomInfo(st, own));
            for (State.Room room : st.rooms.values()) {
                if (room.hosts.contains(me.uid)) {
                    m.put("host_room", buildRoomInfo(st, room));
                    break;
                }
            }
            return m;
        });
        // RandomTitleEntity {title}.
        s.route("/room/roomSet/getRandTitle", r -> {
            State.User me = r.requireUser();
            String[] forms = {"%s的%s房", "来%s的%s小窝坐坐", "%s·%s时光"};
            String f = forms[(int) (System.nanoTime() % forms.length)];
            return obj("title", String.format(f, me.nickname, st.tagName(r.str("tag"))));
        });
        // SetRoomInfoEntity {rid}: the caller's room, made on first use, is now live.
        s.route("/room/roomSet/openLive", r -> {
            State.User me = r.requireUser();
            String title = r.str("title").trim();
            if (title.isEmpty()) throw new ApiException(FAIL, "请输入房间标题");
            if (!r.has("tag") || !st.tags.containsKey(State.parseInt(r.str("tag")))) throw new ApiException(FAIL, "请选择房间标签");
            State.Room room = st.roomOf(me);
            if (room == null) room = st.newRoom(me, r.str("tag"), title);
            room.title = title;
            room.tag = r.str("tag");
            room.live = true;
            room.openTime = System.currentTimeMillis();
            return new Ok(obj("rid", room.rid), "开播成功");
        });
        s.route("/room/roomList/getRoomClassList", r -> {
            List<State.Room> rooms = new ArrayList<>();
            for (State.Room room : st.liveRooms()) if (room.tag.equals(r.str("room_class"))) rooms.add(room);
            return cards(st, rooms, r.num("page", 1), r.num("pagesize", 20));
        });
        // HomeIndexEntity {list, total}: tab 0 = all live rooms, otherwise the rooms of that tag. Pages count from 0.
        s.route("/room/roomList/getRoomTabList", r -> {
            int tab = r.num("tab", 0);
            List<State.Room> rooms = new ArrayList<>();
            for (State.Room room : st.liveRooms()) if (tab == 0 || State.parseInt(room.tag) == tab) rooms.add(room);
            return obj("total", rooms.size(), "count", rooms.size(), "list", cards(st, rooms, r.num("page", 0) + 1, r.num("pagesize", 20)));
        });
        // List<HallBannerEntity>: the hall banners the server holds (State.banners).
        s.route("/room/indexBannel/getList", r -> new ArrayList<>(st.banners));
        // List<HallBannerEntity>: the party hall's banners the server holds (State.voiceBanners).
        s.route("/room/indexBannel/getVoiceBannerList", r -> new ArrayList<>(st.voiceBanners));
        // HallBannerGiftIconEntity {rank}: users by gifts received in every room since the start of
        // this day, week or month (type "day", "week", "month"), most first.
        s.route("/room/platRank/getPlatCharmRank", r -> {
            int window = "month".equals(r.str("type")) ? 2 : "week".equals(r.str("type")) ? 1 : 0;
            Map<Integer, Long> totals = new HashMap<>();
            for (State.Room room : st.rooms.values()) {
                RoomExtrasHandlers.given(room, window, true).forEach((uid, n) -> totals.merge(uid, n, Long::sum));
            }
            List<Object> rank = new ArrayList<>();
            for (Object o : page(RoomExtrasHandlers.rankList(st, totals), r.num("page", 0) + 1, r.num("size", 20))) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                rank.add(obj("uid", String.valueOf(m.get("uid")), "nickname", m.get("nickname"), "headimage", m.get("headimage"),
                        "credit", m.get("price")));
            }
            return obj("rank", rank);
        });
        // UserActivityStatusEntity: is_charge once a recharge order of the user is paid, is_one_bag
        // once a one-yuan one is (the treasure box); a user is new until the first sign-in.
        s.route("/ucenter/user/getUserActivityStatus", r -> {
            State.User me = r.requireUser();
            return obj("is_charge", me.extra.containsKey("charged") ? 1 : 0, "is_one_bag", me.extra.containsKey("oneBag") ? 1 : 0,
                    "user_is_new", me.signDays.isEmpty() ? 1 : 0, "is_user_recall", 0);
        });

        // ------------------------------------------------------------- tasks and sign-in
        s.route("/task/taskCenter/getTaskList", r -> {
            State.User me = r.requireUser();
            List<Object> newUser = new ArrayList<>();
            List<Object> voice = new ArrayList<>();
            List<Object> dynamic = new ArrayList<>();
            List<Object> picked = new ArrayList<>();
            for (Task t : tasks(st)) {
                List<Object> into = t.group == 0 ? newUser : t.group == 1 ? voice : t.group == 2 ? dynamic : picked;
                into.add(taskJson(st, me, t));
            }
            return obj("new_user_task_list", newUser, "voice_task_list", voice, "dynamic_task_list", dynamic,
                    "video_invitefriends_task_list", picked, "invite_new", 0);
        });
        s.route("/task/taskCenter/receiveTaskReward", r -> {
            State.User me = r.requireUser();
            Task t = null;
            for (Task x : tasks(st)) if (String.valueOf(x.id).equals(r.str("task_id"))) t = x;
            if (t == null) throw new ApiException(FAIL, "任务不存在");
            if (me.rewardedTasks.contains(String.valueOf(t.id))) throw new ApiException(FAIL, "奖励已领取");
            if (progress(st, me, t) < t.need) throw new ApiException(FAIL, "任务未完成");
            me.rewardedTasks.add(String.valueOf(t.id));
            me.gold += t.reward;
            return new Ok(obj("give_num", t.reward), "领取成功");
        });
        s.route("/task/signIn/getSignInfo", r -> signInfo(r.requireUser()));
        // SignInResultEntity {give_num, signList}.
        s.route("/task/signIn/sign", r -> {
            State.User me = r.requireUser();
            Calendar today = Calendar.getInstance();
            String day = DAY.format(today.getTime());
            if (me.signDays.contains(day)) throw new ApiException(FAIL, "今天已签到");
            me.signDays.add(day);
            int reward = SIGN_REWARD[weekday(today)];
            me.gold += reward;
            return new Ok(obj("give_num", reward, "signList", weekSigned(me)), "签到成功");
        });
        // Make-up sign-in for an earlier day of this week (week = 1..7), paid in diamonds.
        s.route("/task/signIn/repSignIn", r -> {
            State.User me = r.requireUser();
            int wd = r.num("week", 0);
            Calendar today = Calendar.getInstance();
            if (wd < 1 || wd >= weekday(today)) throw new ApiException(FAIL, "该日期不可补签");
            Calendar c = monday(today);
            c.add(Calendar.DAY_OF_MONTH, wd - 1);
            String day = DAY.format(c.getTime());
            if (me.signDays.contains(day)) throw new ApiException(FAIL, "该日期已签到");
            if (me.money < REP_SIGN_COST) throw new ApiException(NO_MONEY, "钻石不足");
            me.money -= REP_SIGN_COST;
            me.signDays.add(day);
            me.gold += SIGN_REWARD[wd];
            return new Ok(obj("give_num", SIGN_REWARD[wd], "signList", weekSigned(me)), "补签成功");
        });
        s.route("/task/taskGold/getGold", r -> UserApiHandlers.balance(st, r.requireUser()));
    }

    static List<Object> cards(State st, List<State.Room> rooms, int page, int size) {
        List<Object> list = new ArrayList<>();
        for (State.Room room : page(rooms, page, size)) list.add(st.roomCard(room));
        return list;
    }

    static Map<String, Object> buildRoomInfo(State st, State.Room room) {
        State.User o = st.user(room.owner);
        return obj("rid", room.rid, "title", room.title, "tag", room.tag, "content", room.topicContent,
                "status", room.live ? 1 : 0, "host_nickname", o == null ? "" : o.nickname);
    }

    // ------------------------------------------------------------------------------ tasks

    static final class Task {
        final int id, group, need, reward, type, link;
        final String name;
        /** The button's word while to do. */
        String todo = "去完成";

        Task(int id, int group, String name, int type, int need, int reward, int link) {
            this.id = id;
            this.group = group;
            this.name = name;
            this.type = type;
            this.need = need;
            this.reward = reward;
            this.link = link;
        }
    }

    /**
     * The server's tasks: group 0 new user, 1 voice room, 2 posts (two or more a group: the page shows size - 1 steps).
     * link is the link_type of the page "去完成" goes to: 1 the user's page, 2 bind phone, 3 record the voice,
     * 4 publish a post, 5 labels, 6 first charge, 7 back out of the task centre, 8 / 9 the first recommended
     * room, 10 a hint only. Group 3 are the picked tasks State holds.
     */
    static List<Task> tasks(State st) {
        List<Task> list = new ArrayList<>();
        list.add(new Task(1, 0, "完善个人资料", 1, 1, 20, 1));
        list.add(new Task(2, 0, "关注一位用户", 2, 1, 10, 7));
        list.add(new Task(7, 0, "绑定手机号", 7, 1, 20, 2));
        list.add(new Task(8, 0, "录制声音签名", 8, 1, 20, 3));
        list.add(new Task(9, 0, "设置个人标签", 9, 1, 10, 5));
        list.add(new Task(10, 0, "首次充值", 10, 1, 50, 6));
        list.add(new Task(11, 0, "本周签到7天", 11, 7, 50, 10));
        list.add(new Task(3, 1, "进入一个房间", 3, 1, 10, 8));
        list.add(new Task(4, 1, "送出一个礼物", 4, 1, 20, 9));
        list.add(new Task(5, 2, "发布一条动态", 5, 1, 20, 4));
        list.add(new Task(6, 2, "点赞一条动态", 6, 1, 10, 7));
        for (Map<String, Object> p : st.pickedTasks) {
            Task t = new Task(num(p, "task_id"), 3, String.valueOf(p.get("title")), num(p, "type"), num(p, "need_num"), num(p, "give_num"), 0);
            t.todo = String.valueOf(p.getOrDefault("button_title", t.todo));
            list.add(t);
        }
        return list;
    }

    private static int num(Map<String, Object> m, String key) {
        return State.parseInt(String.valueOf(m.get(key)));
    }

    static int progress(State st, State.User u, Task t) {
        switch (t.type) {
            case 1:
                return u.perfect ? 1 : 0;
            case 2:
                return u.follows.size();
            case 3:
                return u.extra.containsKey("enteredRoom") ? 1 : 0;
            case 4:
                return u.wealth > 0 ? 1 : 0;
            case 6: {
                int n = 0;
                for (State.Post p : st.posts) if (p.praises.contains(u.uid)) n++;
                return n;
            }
            case 7:
                return u.phone.isEmpty() ? 0 : 1;
            case 8: { // a voice introduction set or uploaded (FriendApiHandlers)
                if (!u.extra.getOrDefault("sound_url", "").isEmpty()) return 1;
                for (String key : st.files.keySet()) if (key.startsWith("sound/" + u.uid + "/")) return 1;
                return 0;
            }
            case 9:
                return u.extra.getOrDefault("labels", "").isEmpty() ? 0 : 1;
            case 10:
                return u.extra.containsKey("charged") ? 1 : 0;
            case 11:
                return weekSigned(u).size();
            case 12: { // friends who entered the user's invite code (bindCode)
                int n = 0;
                for (State.User o : st.users.values()) if (String.valueOf(u.uid).equals(o.extra.get("invitedBy"))) n++;
                return n;
            }
            default:
                return st.postCount(u);
        }
    }

    /** TaskListEntity; task_staus 0 to do, 1 reward ready, 2 reward taken. */
    static Map<String, Object> taskJson(State st, State.User u, Task t) {
        int have = Math.min(t.need, progress(st, u, t));
        int status = u.rewardedTasks.contains(String.valueOf(t.id)) ? 2 : have >= t.need ? 1 : 0;
        return obj("task_id", t.id, "name", t.name, "title", t.name, "type", t.type, "need_num", t.need,
                "have_num", have, "give_num", t.reward, "task_staus", status,
                "button_title", status == 0 ? t.todo : status == 1 ? "领取" : "已领取", "link_type", t.link,
                "img_url", st.baseUrl + "/resource/mobile/image/task/" + t.id + ".png");
    }

    // ------------------------------------------------------------------------------ sign-in

    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);

    /** 1 = Monday .. 7 = Sunday. */
    static int weekday(Calendar c) {
        int d = c.get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SUNDAY ? 7 : d - 1;
    }

    static Calendar monday(Calendar today) {
        Calendar c = (Calendar) today.clone();
        c.add(Calendar.DAY_OF_MONTH, 1 - weekday(today));
        return c;
    }

    static List<Object> weekSigned(State.User u) {
        List<Object> list = new ArrayList<>();
        Calendar c = monday(Calendar.getInstance());
        for (int i = 0; i < 7; i++) {
            String day = DAY.format(c.getTime());
            if (u.signDays.contains(day)) list.add(day);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /** SignInDataEntity: this week; day status "1" signed, "0" missed (make-up possible), "2" to come. */
    static Map<String, Object> signInfo(State.User u) {
        Calendar today = Calendar.getInstance();
        int wd = weekday(today);
        Calendar c = monday(today);
        String start = DAY.format(c.getTime());
        Map<String, Object> info = obj();
        Map<String, Object> list = obj();
        for (int i = 1; i <= 7; i++) {
            Date d = c.getTime();
            String day = DAY.format(d);
            String status = u.signDays.contains(day) ? "1" : i < wd ? "0" : "2";
            list.put(String.valueOf(i), status);
            info.put(String.valueOf(i), obj("task_id", i, "signIn_status", status, "name", "第" + i + "天",
                    "title", "第" + i + "天", "give_num", SIGN_REWARD[i], "type", 1, "date", day,
                    "repSignMoney", REP_SIGN_COST, "isSun", i == 7));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        c.add(Calendar.DAY_OF_MONTH, -1);
        return obj("start_date", start, "end_date", DAY.format(c.getTime()), "info_list", info, "list", list,
                "sign_status", u.signDays.contains(DAY.format(today.getTime())) ? 1 : 0);
    }
}
