// Stand-in for the app's API server, part of the voice room: the room extras (team PK, the heart-hat
// game, the riddle, background music, hosts, backgrounds, true love, rankings, the anchor's
// new-user chat tasks). Their state is kept per server in Extras (RoomExtrasHandlers.of(state)).
// Rules the server decides itself (where the app's code shows none) are plain:
//  - team PK: seats 1-4 are the red team, 5-8 the blue team (TeamPkUtils colours seats < 5 apart);
//    a team's score is the diamonds its seat holders receive while the PK runs; a ticker pushes
//    the scores (msgid 147) as gifts arrive and ends the PK at its end time (the higher score wins,
//    pkResult 1 red, 2 blue, 0 draw);
//  - heart hat: the seat that has received most since the game started wears the hat of its side
//    (seats 1-4 up, 5-8 down; msgid 117 type 2), its grade counts the thresholds of HAT_STEPS the
//    amount passed; seat holders pick their heart seat, a mutual pick is announced (msgid 34);
//  - riddle: a public chat line equal to the answer (case and blanks aside) wins it (ChatRelay
//    passes room chat to onRoomMessage);
//  - true love: joining an anchor's club costs TRUE_LOVE_PRICE diamonds for TRUE_LOVE_DAYS days,
//    or one guard card; the anchors' ranking counts the exper their clubs gained this month, or all;
//  - rankings count what was given since the start of this day, week (from Monday) or month.
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer.ApiException;
import standin.backend.BackendServer.Ok;

import static standin.backend.BackendServer.FAIL;
import static standin.backend.BackendServer.NO_MONEY;
import static standin.backend.BackendServer.obj;
import static standin.backend.BackendServer.page;

public final class RoomExtrasHandlers {

    public static final long TRUE_LOVE_PRICE = 520;
    public static final int TRUE_LOVE_DAYS = 30;
    /** Diamonds received that give hat grades 1..11. */
    static final long[] HAT_STEPS = {1, 10, 52, 100, 520, 1314, 3344, 5200, 9999, 13140, 52000};
    /** Greetings sent that unlock the anchor's streak tasks, and their rewards (diamonds). */
    static final int[] TASK_STEPS = {3, 10, 20};
    static final int[] TASK_REWARDS = {1000, 3000, 6000};
    /** Greetings sent that unlock the two chat rewards, and the rewards. */
    static final int[] REWARD_STEPS = {1, 5};
    static final int[] REWARD_GIVES = {500, 2000};

    private static final Map<State, Extras> EXTRAS = new WeakHashMap<>();
    private static final ScheduledExecutorService TICKER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-standin-games");
        t.setDaemon(true);
        return t;
    });

    private RoomExtrasHandlers() {
    }

    // ------------------------------------------------------------------------------ state

    /** A running team PK of a room. */
    public static final class Pk {
        public int status; // 1 running, 3 over
        public long overTime; // seconds
        public String topic = "";
        public int red;
        public int blue;
        public int result;
        final Map<Integer, Long> seen = new HashMap<>();
    }

    /** The heart-hat game of a room. */
    public static final class Hat {
        public int status;
        /** Diamonds received since the start, by uid. */
        public final Map<Integer, Long> gained = new HashMap<>();
        /** Heart seat picked, by uid. */
        public final Map<Integer, Integer> picks = new LinkedHashMap<>();
        final Map<Integer, Long> seen = new HashMap<>();
        final Map<Integer, Long> contribBase = new HashMap<>();
        int upUid;
        int downUid;
    }

    public static final class Riddle {
        public String hint;
        public String answer;
        public int winner;
    }

    public static final class Song {
        public int id;
        public String name;
        public String singer;
        public String url;
        public String duration;
        public String size;
        public int type;
        public int uploader;
    }

    /** A background of the catalogue: free (price 0) or bought by days (type "3"). */
    public static final class Bg {
        public int id;
        public String title;
        public String type; // "0" free, "3" bought with diamonds
        /** Diamonds for 7 days; 15 days cost twice, 30 days three times. */
        public long price;

        Bg(int id, String title, long price) {
            this.id = id;
            this.title = title;
            this.type = price == 0 ? "0" : "3";
            this.price = price;
        }
    }

    static final int[] BG_DAYS = {7, 15, 30};

    /** A background a user owns: bought (backId = catalogue id) or uploaded (uploadUrl set). */
    public static final class OwnedBg {
        public int id;
        public int backId;
        public String uploadUrl;
        public long startTime;
        public long endTime; // seconds, 0 = no end
    }

    /** A fan's membership of an anchor's true-love club. */
    public static final class Love {
        public long startTime;
        public long endTime;
        public int exper;
        public boolean represent;
        /** When exper was gained, for the month's ranking: {time s, exper}. */
        public final List<long[]> gains = new ArrayList<>();
    }

    public static final class Anchor {
        public final List<String[]> hikes = new ArrayList<>(); // {id, text}
        public int greetings;
        public final Map<String, Boolean> claimed = new HashMap<>();
    }

    public static final class Extras {
        public final Map<Integer, Integer> pkSwitch = new HashMap<>();
        public final Map<Integer, Pk> pks = new HashMap<>();
        public final Map<Integer, Hat> hats = new HashMap<>();
        public final Map<Integer, Riddle> riddles = new HashMap<>();
        /** Room war challenges: challenged rid -> {challenger rid, game minutes}. */
        public final Map<Integer, int[]> gauntlets = new HashMap<>();
        public final List<Song> songs = new ArrayList<>();
        public final List<Map<String, Object>> musicReports = new ArrayList<>();
        public final List<Bg> catalogue = new ArrayList<>();
        public final Map<Integer, List<OwnedBg>> ownedBgs = new HashMap<>();
        public final Map<Integer, Map<Integer, Love>> loves = new HashMap<>(); // anchor -> fan -> love
        public final Map<Integer, String> fanTitles = new HashMap<>();
        public final Map<Integer, Integer> guardCards = new HashMap<>();
        public final Map<Integer, Anchor> anchors = new HashMap<>();
        int nextId = 1;
        ScheduledFuture<?> ticker;

        Extras() {
            catalogue.add(new Bg(1, "星空", 0));
            catalogue.add(new Bg(2, "海边", 0));
            catalogue.add(new Bg(3, "城堡", 300));
            catalogue.add(new Bg(4, "花园", 800));
        }

        public Pk pk(int rid) {
            return pks.get(rid);
        }

        public Anchor anchor(int uid) {
            Anchor a = anchors.get(uid);
            if (a == null) anchors.put(uid, a = new Anchor());
            return a;
        }

        Bg bg(int id) {
            for (Bg b : catalogue) if (b.id == id) return b;
            return null;
        }
    }

    /** The extras of a server's state (tests read and change them). */
    public static Extras of(State st) {
        synchronized (EXTRAS) {
            Extras e = EXTRAS.get(st);
            if (e == null) EXTRAS.put(st, e = new Extras());
            return e;
        }
    }

    static void register(BackendServer s) {
        State st = s.state();
        Extras x = of(st);
        teamPk(s, st, x);
        heartHat(s, st, x);
        riddle(s, st, x);
        music(s, st, x);
        hosts(s, st);
        backgrounds(s, st, x);
        trueLove(s, st, x);
        rankings(s, st, x);
        anchor(s, st, x);
    }

    // ------------------------------------------------------------------------------ team PK

    private static void teamPk(BackendServer s, State st, Extras x) {
        // PKStatus {is_open}: whether the room shows the team PK entry.
        s.route("/game/teamWarGame/getPkSwitch", r -> obj("is_open", x.pkSwitch.getOrDefault(room(st, r).rid, 0)));
        s.route("/game/teamWarGame/setSwitch", r -> {
            State.Room room = managed(st, r);
            x.pkSwitch.put(room.rid, r.num("is_open", 0) == 1 ? 1 : 0);
            return new Ok(null, "设置成功");
        });
        // status 1 starts a PK of gameLen minutes with a forfeit topic, 2 adds gameLen minutes,
        // 0 ends it now.
        s.route("/game/teamWarGame/setGameStatus", r -> {
            State.Room room = managed(st, r);
            int status = r.requireInt("status");
            Pk pk = x.pks.get(room.rid);
            if (status == 1) {
                if (pk != null && pk.status == 1) throw new ApiException(FAIL, "团战进行中");
                int minutes = r.num("gameLen", 0);
                if (minutes <= 0) throw new ApiException(FAIL, "请选择时长");
                pk = new Pk();
                pk.status = 1;
                pk.topic = r.str("topic");
                pk.overTime = now() + minutes * 60L;
                for (int uid : room.mics.values()) pk.seen.put(uid, room.charm.getOrDefault(uid, 0L));
                x.pks.put(room.rid, pk);
                pushPk(s, room, pk);
                startTicker(s, x);
                return new Ok(null, "团战开始");
            }
            if (pk == null || pk.status != 1) throw new ApiException(FAIL, "没有进行中的团战");
            if (status == 2) {
                int minutes = r.num("gameLen", 0);
                if (minutes <= 0) throw new ApiException(FAIL, "请选择时长");
                pk.overTime += minutes * 60L;
                pushPk(s, room, pk);
                return new Ok(null, "已加时");
            }
            endPk(s, room, pk);
            return new Ok(null, "团战结束");
        });
        s.route("/game/teamWarGame/overGame", r -> {
            State.Room room = managed(st, r);
            Pk pk = x.pks.get(room.rid);
            if (pk == null || pk.status != 1) throw new ApiException(FAIL, "没有进行中的团战");
            endPk(s, room, pk);
            return new Ok(null, "团战结束");
        });
        // PkTime {countdown}: seconds left of the running PK.
        s.route("/game/teamWarGame/getTeamfightDown", r -> {
            Pk pk = x.pks.get(room(st, r).rid);
            return obj("countdown", pk == null || pk.status != 1 ? 0 : Math.max(0, pk.overTime - now()));
        });
        // RoomNameEntity {nickname}: the room a challenge goes to, as "rid-owner's nickname" (the
        // challenge sheet reads the room id back from the part before "-").
        s.route("/game/teamWarGame/getRoomName", r -> {
            State.Room room = room(st, r);
            State.User owner = st.user(room.owner);
            return obj("nickname", room.rid + "-" + (owner == null ? room.title : owner.nickname));
        });
        // Room war: the challenger's room sends a gauntlet; the challenged room's host accepts
        // (is_agree 1: both rooms start a PK of that length) or refuses.
        s.route("/game/teamWarGame/sendGauntlet", r -> {
            State.Room room = managed(st, r);
            State.Room to = UnlockApiHandlers.requireRoom(st, r.str("invite_rid"));
            if (to == room) throw new ApiException(FAIL, "不能挑战自己的房间");
            if (!to.live) throw new ApiException(FAIL, "对方房间未开播");
            int minutes = r.num("gameLen", 0);
            if (minutes <= 0) throw new ApiException(FAIL, "请选择时长");
            x.gauntlets.put(to.rid, new int[]{room.rid, minutes});
            State.User owner = st.user(room.owner);
            LiveRoomApiHandlers.toRoom(s, to, 34, room.owner, obj("rid", to.rid,
                    "content", (owner == null ? "" : owner.nickname) + "的房间向你发起厅战挑战（" + minutes + "分钟）"));
            return new Ok(obj("gameLen", minutes, "rid", room.rid, "invite_rid", to.rid), "挑战已发出");
        });
        s.route("/game/teamWarGame/setRoomWarStatus", r -> {
            State.Room room = managed(st, r);
            int[] g = x.gauntlets.remove(room.rid);
            if (g == null || g[0] != r.num("send_rid", -1)) throw new ApiException(FAIL, "挑战已失效");
            State.Room from = st.rooms.get(g[0]);
            if (r.num("is_agree", 0) != 1) {
                if (from != null) LiveRoomApiHandlers.toRoom(s, from, 34, room.owner, obj("rid", from.rid, "content", "对方拒绝了厅战挑战"));
                return new Ok(null, "已拒绝");
            }
            for (State.Room rm : new State.Room[]{room, from}) {
                if (rm == null) continue;
                Pk pk = new Pk();
                pk.status = 1;
                pk.topic = "厅战";
                pk.overTime = now() + g[1] * 60L;
                for (int uid : rm.mics.values()) pk.seen.put(uid, rm.charm.getOrDefault(uid, 0L));
                x.pks.put(rm.rid, pk);
                pushPk(s, rm, pk);
            }
            startTicker(s, x);
            return new Ok(null, "厅战开始");
        });
        // SpringSportEntity: the room's team PK as its 147 message tells it ({} when none has run).
        s.route("/activity/roompk/getPkData", r -> {
            Pk pk = x.pks.get(room(st, r).rid);
            return pk == null ? obj() : pkJson(pk);
        });
    }

    /** Adds what the seat holders received since the last look to their teams; true when changed. */
    static boolean scorePk(State.Room room, Pk pk) {
        boolean changed = false;
        for (Map.Entry<Integer, Integer> e : room.mics.entrySet()) {
            int seat = e.getKey();
            int uid = e.getValue();
            long charm = room.charm.getOrDefault(uid, 0L);
            Long last = pk.seen.put(uid, charm);
            long delta = last == null ? 0 : charm - last;
            if (delta <= 0 || seat == 0) continue;
            if (seat <= 4) pk.red += delta;
            else pk.blue += delta;
            changed = true;
        }
        return changed;
    }

    static void endPk(BackendServer s, State.Room room, Pk pk) {
        scorePk(room, pk);
        pk.status = 3;
        pk.result = pk.red > pk.blue ? 1 : pk.blue > pk.red ? 2 : 0;
        pushPk(s, room, pk);
    }

    /** GrabHatInfoBodyEntity of type 1 (team PK) to the room. */
    static void pushPk(BackendServer s, State.Room room, Pk pk) {
        LiveRoomApiHandlers.toRoom(s, room, 147, room.owner, pkJson(pk));
    }

    static Map<String, Object> pkJson(Pk pk) {
        return obj("type", 1, "gameStatus", pk.status, "overTime", pk.overTime,
                "topic", pk.topic, "redScore", pk.red, "blueScore", pk.blue, "redScore_new", String.valueOf(pk.red),
                "blueScore_new", String.valueOf(pk.blue), "pkResult", pk.result, "redName", "红队", "blueName", "蓝队",
                "countdown", Math.max(0, pk.overTime - now()));
    }

    /** Every 250 ms: scores of running PKs and hats from the gifts, and PKs that ran out. */
    static synchronized void startTicker(BackendServer s, Extras x) {
        if (x.ticker != null) return;
        x.ticker = TICKER.scheduleWithFixedDelay(() -> tick(s, x), 250, 250, TimeUnit.MILLISECONDS);
    }

    static void tick(BackendServer s, Extras x) {
        State st = s.state();
        boolean running = false;
        synchronized (st) {
            for (Map.Entry<Integer, Pk> e : x.pks.entrySet()) {
                Pk pk = e.getValue();
                State.Room room = st.rooms.get(e.getKey());
                if (pk.status != 1 || room == null) continue;
                if (scorePk(room, pk)) pushPk(s, room, pk);
                if (now() >= pk.overTime) endPk(s, room, pk);
                else running = true;
            }
            for (Map.Entry<Integer, Hat> e : x.hats.entrySet()) {
                State.Room room = st.rooms.get(e.getKey());
                if (e.getValue().status != 1 || room == null) continue;
                scoreHat(s, room, e.getValue());
                running = true;
            }
        }
        if (!running) {
            synchronized (RoomExtrasHandlers.class) {
                if (x.ticker != null) x.ticker.cancel(false);
                x.ticker = null;
            }
        }
    }

    // ------------------------------------------------------------------------------ heart hat

    private static void heartHat(BackendServer s, State st, Extras x) {
        // status 1 starts the game, 0 ends it (the heart result goes to the room, msgid 117 type 3).
        s.route("/game/grapHatGame/setGameStatus", r -> {
            State.Room room = managed(st, r);
            int status = r.requireInt("status");
            Hat hat = x.hats.get(room.rid);
            if (status == 1) {
                hat = new Hat();
                hat.status = 1;
                for (int uid : room.mics.values()) hat.seen.put(uid, room.charm.getOrDefault(uid, 0L));
                hat.contribBase.putAll(room.contribution);
                x.hats.put(room.rid, hat);
                LiveRoomApiHandlers.toRoom(s, room, 117, room.owner, obj("type", 1, "gameStatus", 1));
                startTicker(s, x);
                return new Ok(null, "心动开始");
            }
            if (hat == null || hat.status != 1) throw new ApiException(FAIL, "心动未开始");
            scoreHat(s, room, hat);
            hat.status = 0;
            Map<String, Object> result = new LinkedHashMap<>();
            for (int seat = 1; seat < LiveRoomApiHandlers.SEATS; seat++) {
                Integer uid = room.mics.get(seat);
                if (uid == null) continue;
                State.User u = st.user(uid);
                long got = hat.gained.getOrDefault(uid, 0L);
                Integer pick = hat.picks.get(uid);
                result.put("mic" + seat, obj("uid", String.valueOf(uid), "nickname", u.nickname, "headimage", u.headimage,
                        "micNum", seat, "micGrade", hatGrade(got), "micLevel", got > 0 ? 1 : 0, "getMoney", got,
                        "dstMicNum", pick == null ? -1 : pick));
            }
            LiveRoomApiHandlers.toRoom(s, room, 117, room.owner, obj("type", 3, "gameStatus", 0, "heartResult", result));
            return new Ok(null, "心动结束");
        });
        // A seat holder picks the seat of their heart; picking each other is announced.
        s.route("/game/grapHatGame/setHeartBeatGuest", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            Hat hat = x.hats.get(room.rid);
            if (hat == null || hat.status != 1) throw new ApiException(FAIL, "心动未开始");
            Integer mine = UnlockApiHandlers.seatOf(room, me.uid);
            if (mine == null || mine == 0) throw new ApiException(FAIL, "上麦后才能选择心动对象");
            int seat = r.requireInt("micNum");
            Integer other = room.mics.get(seat);
            if (seat == mine || other == null || seat == 0) throw new ApiException(FAIL, "该麦位不能选择");
            hat.picks.put(me.uid, seat);
            if (Integer.valueOf(mine).equals(hat.picks.get(other))) {
                LiveRoomApiHandlers.toRoom(s, room, 34, me.uid, obj("rid", room.rid,
                        "content", me.nickname + " 与 " + st.user(other).nickname + " 心动成功"));
            }
            return new Ok(obj("micNum", seat), "选择成功");
        });
        // BeckoningListEntity: who sent most during the game (or ever, when none runs).
        s.route("/game/grapHatGame/getGameUserRankList", r -> {
            State.Room room = room(st, r);
            Hat hat = x.hats.get(room.rid);
            Map<Integer, Long> sent = new HashMap<>();
            for (Map.Entry<Integer, Long> e : room.contribution.entrySet()) {
                long base = hat == null ? 0 : hat.contribBase.getOrDefault(e.getKey(), 0L);
                if (e.getValue() - base > 0) sent.put(e.getKey(), e.getValue() - base);
            }
            return obj("list", page(rankList(st, sent), r.num("page", 1), r.num("count", 20)));
        });
    }

    /** The hat grade of an amount received: how many HAT_STEPS it reached. */
    public static int hatGrade(long received) {
        int grade = 0;
        for (long step : HAT_STEPS) if (received >= step) grade++;
        return grade;
    }

    static void scoreHat(BackendServer s, State.Room room, Hat hat) {
        for (int uid : room.mics.values()) {
            long charm = room.charm.getOrDefault(uid, 0L);
            Long last = hat.seen.put(uid, charm);
            if (last != null && charm > last) hat.gained.merge(uid, charm - last, Long::sum);
        }
        for (int side = 0; side < 2; side++) {
            int best = 0;
            int bestSeat = -1;
            long most = 0;
            for (Map.Entry<Integer, Integer> e : room.mics.entrySet()) {
                int seat = e.getKey();
                if (seat == 0 || (side == 0) != (seat <= 4)) continue;
                long got = hat.gained.getOrDefault(e.getValue(), 0L);
                if (got > most) {
                    most = got;
                    best = e.getValue();
                    bestSeat = seat;
                }
            }
            int held = side == 0 ? hat.upUid : hat.downUid;
            if (best == 0 || best == held) continue;
            if (side == 0) hat.upUid = best;
            else hat.downUid = best;
            State.User u = s.state().user(best);
            LiveRoomApiHandlers.toRoom(s, room, 117, best, obj("type", 2, "gameStatus", 1, "maxUid", best,
                    "maxNickname", u.nickname, "maxHeadimage", u.headimage, "maxMicNum", bestSeat,
                    "maxHatGrade", hatGrade(most), "maxHatLevel", 1));
        }
    }

    // ------------------------------------------------------------------------------ riddle

    private static void riddle(BackendServer s, State st, Extras x) {
        // status 2 sets a riddle (hint and answer), 0 takes it down and tells the answer.
        s.route("/game/guessriddle/setstatus", r -> {
            State.Room room = managed(st, r);
            int status = r.requireInt("status");
            if (status != 0) {
                String hint = r.str("hint").trim();
                String answer = r.str("answer").trim();
                if (hint.isEmpty() || answer.isEmpty()) throw new ApiException(FAIL, "请输入题目和提示");
                Riddle q = new Riddle();
                q.hint = hint;
                q.answer = answer;
                x.riddles.put(room.rid, q);
                LiveRoomApiHandlers.toRoom(s, room, 34, room.owner, obj("rid", room.rid, "content", "猜谜开始，提示：" + hint));
                return new Ok(null, "猜谜开始");
            }
            Riddle q = x.riddles.remove(room.rid);
            if (q == null) throw new ApiException(FAIL, "没有进行中的猜谜");
            LiveRoomApiHandlers.toRoom(s, room, 34, room.owner, obj("rid", room.rid, "content", "猜谜结束，答案是：" + q.answer));
            return new Ok(null, "猜谜结束");
        });
        // GuessDataEntity: the hint; the answer only to those who may set the riddle.
        s.route("/game/guessriddle/getGuessData", r -> {
            State.User me = r.user();
            State.Room room = room(st, r);
            Riddle q = x.riddles.get(room.rid);
            if (q == null) return obj("hint", "", "answer", "");
            boolean manager = me != null && (room.owner == me.uid || room.managers.contains(me.uid) || room.hosts.contains(me.uid));
            return obj("hint", q.hint, "answer", manager ? q.answer : "");
        });
    }

    /**
     * A message a room member sent through the chat relay: a public chat line (msgid 3) that is the
     * answer of the room's riddle wins it, and the room hears who guessed it.
     */
    public static void onRoomMessage(BackendServer s, int rid, long uid, String json) {
        if (s == null) return;
        State st = s.state();
        synchronized (st) {
            Riddle q = of(st).riddles.get(rid);
            State.Room room = st.rooms.get(rid);
            if (q == null || room == null || uid == room.owner) return;
            String content;
            try {
                JsonObject msg = JsonParser.parseString(json).getAsJsonObject();
                if (msg.getAsJsonObject("msghead").get("msgid").getAsInt() != 3) return;
                content = msg.getAsJsonObject("msgbody").get("content").getAsString();
            } catch (RuntimeException e) {
                return;
            }
            if (!normalise(content).equals(normalise(q.answer))) return;
            q.winner = (int) uid;
            of(st).riddles.remove(rid);
            State.User u = st.user((int) uid);
            LiveRoomApiHandlers.toRoom(s, room, 34, (int) uid, obj("rid", rid,
                    "content", "恭喜 " + (u == null ? "" : u.nickname) + " 猜中答案：" + q.answer));
        }
    }

    static String normalise(String text) {
        return text == null ? "" : text.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }

    // ------------------------------------------------------------------------------ music

    private static void music(BackendServer s, State st, Extras x) {
        // List<OnlineMusicEntity>: the songs users uploaded, newest first.
        s.route("/music/musicList/recommendMusicList", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = x.songs.size() - 1; i >= 0; i--) list.add(songJson(st, x.songs.get(i)));
            return page(list, r.num("page", 1), r.num("pageSize", 50));
        });
        s.route("/music/musicList/search", r -> {
            String key = r.str("key").trim().toLowerCase(Locale.ROOT);
            List<Object> list = new ArrayList<>();
            for (int i = x.songs.size() - 1; i >= 0; i--) {
                Song song = x.songs.get(i);
                if (!key.isEmpty() && (song.name.toLowerCase(Locale.ROOT).contains(key) || song.singer.toLowerCase(Locale.ROOT).contains(key))) {
                    list.add(songJson(st, song));
                }
            }
            return page(list, r.num("page", 1), 50);
        });
        s.route("/music/reportMusic/addReportMusic", r -> {
            State.User me = r.requireUser();
            int id = State.parseInt(r.str("music_id"));
            Song song = null;
            for (Song o : x.songs) if (o.id == id) song = o;
            if (song == null) throw new ApiException(FAIL, "歌曲不存在");
            // the type is the reason chosen (the report sheet offers 1 and 2)
            if (r.num("type", 0) <= 0) throw new ApiException(FAIL, "请选择举报原因");
            x.musicReports.add(obj("uid", me.uid, "music_id", id, "type", r.num("type", 0), "userqq", r.str("userqq"),
                    "reason", r.str("reason")));
            return new Ok(null, "举报成功");
        });
        // A song uploaded to the music upload token's key joins the recommended list.
        s.route("/music/uploadMusic/applyRecommendMusic", r -> {
            State.User me = r.requireUser();
            String key = r.require("key");
            if (!st.files.containsKey(key)) throw new ApiException(FAIL, "文件未上传");
            String name = r.str("music_name").trim();
            if (name.isEmpty()) throw new ApiException(FAIL, "请输入歌名");
            Song song = new Song();
            song.id = x.nextId++;
            song.name = name;
            song.singer = r.str("music_singer").trim();
            song.url = st.baseUrl + "/" + key;
            song.duration = r.str("duration");
            song.size = r.str("size");
            song.type = r.num("type", 0);
            song.uploader = me.uid;
            x.songs.add(song);
            return new Ok(obj("music_id", String.valueOf(song.id)), "上传成功");
        });
    }

    static Map<String, Object> songJson(State st, Song song) {
        State.User u = st.user(song.uploader);
        return obj("music_id", String.valueOf(song.id), "music_name", song.name, "music_singer", song.singer,
                "music_url", song.url, "music_duration", song.duration, "music_size", song.size,
                "nickname", u == null ? "" : u.nickname, "type", String.valueOf(song.type));
    }

    /**
     * What the upload answer adds for a music upload (Qiniu's returnBody of the music token):
     * size, duration in seconds (read from a WAV header, else "0") and third 0.
     */
    static String musicUploadFields(String key, byte[] bytes) {
        if (key == null || !key.startsWith("music/")) return "";
        return ",\"size\":\"" + bytes.length + "\",\"duration\":\"" + wavSeconds(bytes) + "\",\"third\":0";
    }

    static String wavSeconds(byte[] b) {
        if (b.length < 44 || b[0] != 'R' || b[1] != 'I' || b[2] != 'F' || b[3] != 'F') return "0";
        ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        int byteRate = 0;
        int pos = 12;
        while (pos + 8 <= b.length) {
            String id = new String(b, pos, 4, java.nio.charset.StandardCharsets.US_ASCII);
            int size = buf.getInt(pos + 4);
            if (id.equals("fmt ") && pos + 16 <= b.length) byteRate = buf.getInt(pos + 16);
            if (id.equals("data")) {
                if (byteRate <= 0) return "0";
                return String.format(Locale.ROOT, "%.1f", Math.min(size, b.length - pos - 8) / (double) byteRate);
            }
            if (size < 0) break;
            pos += 8 + size + (size & 1);
        }
        return "0";
    }

    // ------------------------------------------------------------------------------ hosts, mic

    private static void hosts(BackendServer s, State st) {
        s.route("/room/roomHost/setRoomHost", r -> {
            State.Room room = owned(st, r);
            State.User u = UserApiHandlers.requireUser(st, r.str("uid"));
            if (u.uid == room.owner) throw new ApiException(FAIL, "房主不用设置主持");
            room.hosts.add(u.uid);
            return new Ok(null, "已设为主持");
        });
        s.route("/room/roomHost/removeRoomHost", r -> {
            State.Room room = owned(st, r);
            if (!room.hosts.remove(r.num("uid", -1))) throw new ApiException(FAIL, "该用户不是主持");
            return new Ok(null, "已取消主持");
        });
        // List<MyManagerEntity>: the room's hosts.
        s.route("/room/roomHost/getRoomHostList", r -> {
            State.User me = r.requireUser();
            State.Room room = r.has("rid") ? UnlockApiHandlers.requireRoom(st, r.str("rid")) : st.roomOf(me);
            List<Object> list = new ArrayList<>();
            if (room != null) for (int uid : room.hosts) list.add(st.userCard(st.user(uid), me));
            return page(list, r.num("page", 1), 20);
        });
        // Owner / manager takes a user off the seats (the user is told to stop broadcasting, 108).
        s.route("/usermic/voiceMic/applyKickMic", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            LiveRoomApiHandlers.requireManager(room, me);
            int uid = r.num("uid", -1);
            if (uid == room.owner && me.uid != room.owner) throw new ApiException(FAIL, "不能抱房主下麦");
            if (LiveRoomApiHandlers.freeSeatOf(s, room, uid) == null) throw new ApiException(FAIL, "该用户不在麦上");
            LiveRoomApiHandlers.toUser(s, room, uid, 108, obj("dstuid", uid));
            return new Ok(null, "已抱下麦");
        });
    }

    // ------------------------------------------------------------------------------ backgrounds

    private static void backgrounds(BackendServer s, State st, Extras x) {
        // RoomBgEntity / EssenceSelectRoomEntity {list}: type 0 the free backgrounds, else those to buy.
        s.route("/room/roomBackImg/getBackImg", r -> {
            State.User me = r.user();
            String type = r.num("type", 0) == 0 ? "0" : "3";
            List<Object> list = new ArrayList<>();
            for (Bg b : x.catalogue) {
                if (!b.type.equals(type)) continue;
                boolean has = me != null && ownedOf(x, me.uid, b.id) != null;
                list.add(obj("id", b.id, "title", b.title, "type", b.type, "backimg", bgUrl(st, b.id), "img_extend", bgUrl(st, b.id),
                        "jump_url", "", "is_has", has, "priceList", priceList(b)));
            }
            return obj("list", list);
        });
        // MyUserRoomBgEntity: the backgrounds the caller bought or uploaded.
        s.route("/room/roomBackImg/getUserBackImg", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (OwnedBg o : x.ownedBgs.getOrDefault(me.uid, new ArrayList<>())) {
                Bg b = x.bg(o.backId);
                String url = o.uploadUrl != null ? o.uploadUrl : bgUrl(st, o.backId);
                boolean over = o.endTime > 0 && o.endTime < now();
                list.add(obj("id", String.valueOf(o.id), "back_id", String.valueOf(o.uploadUrl != null ? o.id : o.backId),
                        "uid", String.valueOf(me.uid), "backimg_url", url, "img_extend", url, "upload_id", String.valueOf(o.id),
                        "is_ribbon", o.uploadUrl != null ? 1 : 0, "is_overdue", over ? 1 : 0, "start_time", date(o.startTime),
                        "end_time", o.endTime, "end_time_str", o.endTime == 0 ? "永久" : date(o.endTime),
                        "backInfo", b == null ? obj("title", "自定义") : obj("id", b.id, "title", b.title, "type", b.type, "img_extend", url),
                        "priceList", b == null ? new ArrayList<>() : priceList(b)));
            }
            return obj("count", list.size(), "list", list);
        });
        // Buys a background (back_id) for one of its periods (price_id) with diamonds.
        s.route("/room/roomBackImg/bugBackImg", r -> {
            State.User me = r.requireUser();
            Bg b = x.bg(r.num("back_id", -1));
            if (b == null || b.price <= 0) throw new ApiException(FAIL, "背景不存在");
            int period = r.num("price_id", -1) - b.id * 10;
            if (period < 0 || period >= BG_DAYS.length) throw new ApiException(FAIL, "价格不存在");
            long price = b.price * (period + 1);
            if (me.money < price) throw new ApiException(NO_MONEY, "钻石不足，请充值");
            me.money -= price;
            me.wealth += price;
            OwnedBg o = ownedOf(x, me.uid, b.id);
            if (o == null) {
                o = new OwnedBg();
                o.id = x.nextId++;
                o.backId = b.id;
                o.startTime = now();
                o.endTime = now();
                x.ownedBgs.computeIfAbsent(me.uid, k -> new ArrayList<>()).add(o);
            }
            o.endTime = Math.max(o.endTime, now()) + BG_DAYS[period] * 86400L;
            return new Ok(obj("money", String.valueOf(me.money)), "购买成功");
        });
        // Sets a free background or one the caller owns; the room hears it (msgid 120).
        s.route("/room/roomBackImg/setRoomBackImg", r -> {
            State.User me = r.requireUser();
            State.Room room = managed(st, r);
            int id = r.requireInt("id");
            Bg b = x.bg(id);
            if (b == null) throw new ApiException(FAIL, "背景不存在");
            OwnedBg o = ownedOf(x, me.uid, id);
            if (b.price > 0 && (o == null || o.endTime < now())) throw new ApiException(FAIL, "请先购买该背景");
            setBg(s, room, bgUrl(st, id), id);
            return new Ok(null, "设置成功");
        });
        s.route("/room/roomBackImg/setCustomRoomBackImg", r -> {
            State.User me = r.requireUser();
            State.Room room = managed(st, r);
            int id = r.requireInt("upload_id");
            for (OwnedBg o : x.ownedBgs.getOrDefault(me.uid, new ArrayList<>())) {
                if (o.id == id && o.uploadUrl != null) {
                    setBg(s, room, o.uploadUrl, o.id);
                    return new Ok(null, "设置成功");
                }
            }
            throw new ApiException(FAIL, "背景不存在");
        });
        s.route("/room/roomBackImg/delUserBack", r -> {
            State.User me = r.requireUser();
            int id = r.requireInt("back_id");
            List<OwnedBg> mine = x.ownedBgs.getOrDefault(me.uid, new ArrayList<>());
            for (Iterator<OwnedBg> it = mine.iterator(); it.hasNext(); ) {
                OwnedBg o = it.next();
                if (o.id == id || (o.uploadUrl == null && o.backId == id)) {
                    it.remove();
                    return new Ok(null, "已删除");
                }
            }
            throw new ApiException(FAIL, "背景不存在");
        });
        // RoomBgEntity {list}: the room's current background.
        s.route("/room/roomBackImg/getRoomBack", r -> {
            State.Room room = room(st, r);
            List<Object> list = new ArrayList<>();
            if (!room.backImg.isEmpty()) list.add(obj("id", 0, "backimg", room.backImg, "img_extend", room.backImg, "select", true));
            return obj("list", list, "bg_url", room.backImg);
        });
    }

    static void setBg(BackendServer s, State.Room room, String url, int id) {
        room.backImg = url;
        LiveRoomApiHandlers.toRoom(s, room, 120, room.owner, obj("rid", room.rid, "bg_url", url, "img_extend", url, "back_id", id, "is_ribbon", 0));
    }

    static OwnedBg ownedOf(Extras x, int uid, int backId) {
        for (OwnedBg o : x.ownedBgs.getOrDefault(uid, new ArrayList<>())) if (o.uploadUrl == null && o.backId == backId) return o;
        return null;
    }

    static List<Object> priceList(Bg b) {
        List<Object> list = new ArrayList<>();
        if (b.price > 0) {
            for (int i = 0; i < BG_DAYS.length; i++) {
                list.add(obj("id", String.valueOf(b.id * 10 + i), "back_id", String.valueOf(b.id),
                        "back_price", String.valueOf(b.price * (i + 1)), "back_validity", String.valueOf(BG_DAYS[i])));
            }
        }
        return list;
    }

    static String bgUrl(State st, int id) {
        return st.baseUrl + "/roombackimg/" + id + ".png";
    }

    // ------------------------------------------------------------------------------ true love

    private static void trueLove(BackendServer s, State st, Extras x) {
        // TrueLoveInfoEntity: an anchor's club and the caller's place in it.
        s.route("/room/trueLove/getTrueLoveInfo", r -> {
            State.User me = r.requireUser();
            State.User anchor = UserApiHandlers.requireUser(st, r.str("uid"));
            Map<Integer, Love> club = x.loves.getOrDefault(anchor.uid, new HashMap<>());
            Love mine = club.get(me.uid);
            return obj("anchor_nickname", anchor.nickname, "anchor_headimage", anchor.headimage,
                    "points", String.valueOf(points(club, 0)), "monthrank", charmRank(st, x, anchor.uid), "fans", active(club),
                    "badge", x.fanTitles.getOrDefault(anchor.uid, ""),
                    "user_data", obj("nickname", me.nickname, "headimage", me.headimage, "exper", mine == null ? 0 : mine.exper,
                            "level", mine == null ? 0 : loveLevel(mine), "expire", mine == null ? 0 : mine.endTime,
                            "is_spo", mine != null && mine.represent ? 1 : 0));
        });
        // TrueLoveListEntity {rank_list}: the club's members, most experienced first.
        s.route("/room/trueLove/fansRankList", r -> {
            State.User anchor = UserApiHandlers.requireUser(st, r.str("uid"));
            Map<Integer, Love> club = x.loves.getOrDefault(anchor.uid, new HashMap<>());
            List<Map.Entry<Integer, Love>> fans = new ArrayList<>(club.entrySet());
            fans.sort((a, b) -> b.getValue().exper != a.getValue().exper ? b.getValue().exper - a.getValue().exper
                    : Long.compare(a.getValue().startTime, b.getValue().startTime));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Love> e : fans) {
                State.User u = st.user(e.getKey());
                Love l = e.getValue();
                list.add(obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "headimage", u.headimage,
                        "love_level", loveLevel(l), "badge_title", x.fanTitles.getOrDefault(anchor.uid, ""), "exper", l.exper,
                        "start_time", String.valueOf(l.startTime), "start_str", date(l.startTime), "expire_str", date(l.endTime),
                        "is_expire", l.endTime < now() ? "1" : "0", "is_spo", l.represent ? "1" : "0"));
            }
            // pages count from 0 here (the dialogs start at 0)
            return obj("rank_list", page(list, r.num("page", 0) + 1, 20));
        });
        // BuyTrueLoveEntity: joins (or extends) the anchor's club for TRUE_LOVE_PRICE diamonds.
        s.route("/room/trueLove/buyTrueLove", r -> {
            State.User me = r.requireUser();
            State.User anchor = UserApiHandlers.requireUser(st, r.str("uid"));
            if (anchor == me) throw new ApiException(FAIL, "不能加入自己的真爱团");
            if (me.money < TRUE_LOVE_PRICE) throw new ApiException(NO_MONEY, "钻石不足，请充值");
            me.money -= TRUE_LOVE_PRICE;
            me.wealth += TRUE_LOVE_PRICE;
            anchor.tokencoin += TRUE_LOVE_PRICE;
            anchor.credit += TRUE_LOVE_PRICE;
            Love l = join(x, anchor.uid, me.uid);
            l.exper += (int) TRUE_LOVE_PRICE;
            l.gains.add(new long[]{now(), TRUE_LOVE_PRICE});
            return new Ok(obj("uid", String.valueOf(me.uid), "love_uid", String.valueOf(anchor.uid), "endtime", l.endTime,
                    "money", String.valueOf(me.money)), "加入真爱团成功");
        });
        // GuardCardEntity {guardNum}: the caller's guard cards.
        s.route("/room/trueLove/getGuardCard", r -> obj("guardNum", String.valueOf(x.guardCards.getOrDefault(r.requireUser().uid, 0))));
        // GuardBuyTrueEntity: joins the club with one guard card.
        s.route("/room/trueLove/guardBuyTrueLove", r -> {
            State.User me = r.requireUser();
            State.User anchor = UserApiHandlers.requireUser(st, r.str("uid"));
            if (anchor == me) throw new ApiException(FAIL, "不能加入自己的真爱团");
            int cards = x.guardCards.getOrDefault(me.uid, 0);
            if (cards <= 0) throw new ApiException(FAIL, "守护卡不足");
            x.guardCards.put(me.uid, cards - 1);
            Love l = join(x, anchor.uid, me.uid);
            return new Ok(obj("uid", String.valueOf(me.uid), "love_uid", String.valueOf(anchor.uid), "endtime", l.endTime), "开通成功");
        });
        // The anchor names their club's badge.
        s.route("/room/trueLove/editFanTitle", r -> {
            State.User me = r.requireUser();
            if (!String.valueOf(me.uid).equals(r.str("uid").trim())) throw new ApiException(FAIL, "只能修改自己的真爱团名称");
            String title = r.str("title").trim();
            if (title.isEmpty() || title.length() > 4) throw new ApiException(FAIL, "团名为1-4个字");
            x.fanTitles.put(me.uid, title);
            return new Ok(null, "修改成功");
        });
        // A member wears (type 1) or takes off (other) the badge of that club; one at a time.
        s.route("/room/trueLove/setRepresent", r -> {
            State.User me = r.requireUser();
            State.User anchor = UserApiHandlers.requireUser(st, r.str("uid"));
            Love mine = x.loves.getOrDefault(anchor.uid, new HashMap<>()).get(me.uid);
            if (mine == null || mine.endTime < now()) throw new ApiException(FAIL, "你还不是该真爱团成员");
            boolean on = r.num("type", 1) == 1;
            if (on) for (Map<Integer, Love> club : x.loves.values()) if (club.containsKey(me.uid)) club.get(me.uid).represent = false;
            mine.represent = on;
            return new Ok(null, on ? "已佩戴" : "已取消佩戴");
        });
        // TrueLoveTaskEntity {list}: today's tasks of a member (enter the anchor's room, send a gift there).
        s.route("/room/trueLove/taskList", r -> {
            State.User me = r.requireUser();
            State.User anchor = UserApiHandlers.requireUser(st, r.str("uid"));
            State.Room room = st.roomOf(anchor);
            boolean in = room != null && room.online.contains(me.uid);
            boolean gave = room != null && room.contribution.getOrDefault(me.uid, 0L) > 0;
            List<Object> list = new ArrayList<>();
            list.add(obj("simple_title", "进房", "task_title", "进入主持人的房间", "status", in ? 1 : 0));
            list.add(obj("simple_title", "送礼", "task_title", "在主持人的房间送出礼物", "status", gave ? 1 : 0));
            return obj("list", list);
        });
        // CharmRankingEntity: anchors by true-love points gained this month, and of all time.
        s.route("/room/trueLove/getCharmRank", r -> {
            State.User me = r.user();
            Map<String, Object> m = obj();
            for (String period : new String[]{"month", "all"}) {
                long since = period.equals("month") ? monthStart() : 0;
                List<Integer> anchors = anchorsByPoints(x, since);
                List<Object> list = new ArrayList<>();
                for (int uid : anchors) {
                    State.User u = st.user(uid);
                    if (u == null) continue;
                    list.add(obj("uid", uid, "nickname", u.nickname, "headimage", u.headimage,
                            "points", String.valueOf(points(x.loves.get(uid), since)), "is_follow", me != null && me.follows.contains(uid) ? 1 : 0));
                }
                m.put(period + "_rank", list);
                m.put(period + "_user_rank", me == null ? null : obj("headimage", me.headimage, "points", String.valueOf(points(x.loves.get(me.uid), since)),
                        "rank", anchors.contains(me.uid) ? String.valueOf(anchors.indexOf(me.uid) + 1) : "未上榜"));
            }
            return m;
        });
    }

    static Love join(Extras x, int anchor, int fan) {
        Map<Integer, Love> club = x.loves.computeIfAbsent(anchor, k -> new LinkedHashMap<>());
        Love l = club.get(fan);
        if (l == null) {
            club.put(fan, l = new Love());
            l.startTime = now();
            l.endTime = now();
        }
        l.endTime = Math.max(l.endTime, now()) + TRUE_LOVE_DAYS * 86400L;
        return l;
    }

    static int loveLevel(Love l) {
        return 1 + State.level(l.exper);
    }

    /** A club's points: all its exper (since 0), or what was gained since a time (s). */
    static long points(Map<Integer, Love> club, long since) {
        long sum = 0;
        if (club != null) for (Love l : club.values()) {
            if (since == 0) sum += l.exper;
            else for (long[] g : l.gains) if (g[0] >= since) sum += g[1];
        }
        return sum;
    }

    static int active(Map<Integer, Love> club) {
        int n = 0;
        for (Love l : club.values()) if (l.endTime >= now()) n++;
        return n;
    }

    static List<Integer> anchorsByPoints(Extras x, long since) {
        List<Integer> anchors = new ArrayList<>();
        for (Map.Entry<Integer, Map<Integer, Love>> e : x.loves.entrySet()) if (!e.getValue().isEmpty()) anchors.add(e.getKey());
        anchors.sort((a, b) -> Long.compare(points(x.loves.get(b), since), points(x.loves.get(a), since)));
        return anchors;
    }

    /** The start of this month (s). */
    static long monthStart() {
        return LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The anchor's place in this month's ranking, 0 when not in it. */
    static int charmRank(State st, Extras x, int uid) {
        int i = anchorsByPoints(x, monthStart()).indexOf(uid);
        return i < 0 ? 0 : i + 1;
    }

    // ------------------------------------------------------------------------------ rankings

    private static void rankings(BackendServer s, State st, Extras x) {
        String[] windows = {"", "Week", "Month"};
        for (int i = 0; i < windows.length; i++) {
            int window = i;
            // FensListEntity {list}: who sent most in the room.
            s.route("/room/roomHotrank/getRoomHotRank" + windows[i], r -> {
                State.Room room = room(st, r);
                List<Object> list = rankList(st, given(room, window, false));
                for (Object o : list) {
                    @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                    int uid = State.parseInt(String.valueOf(m.get("uid")));
                    m.put("is_manager", room.managers.contains(uid) ? 1 : 0);
                    m.put("is_truelove", x.loves.getOrDefault(room.owner, new HashMap<>()).containsKey(uid) ? 1 : 0);
                }
                return obj("list", page(list, r.num("page", 1), r.num("size", 20)));
            });
            // CharmListEntity {list}: who received most in the room.
            s.route("/room/RoomCharmRank/getRoomCharmRank" + windows[i], r -> {
                State.Room room = room(st, r);
                return obj("list", page(rankList(st, given(room, window, true)), r.num("page", 1), r.num("size", 20)));
            });
        }
    }

    /** What was given in the room since the start of this day (0), week (1) or month (2), by sender or receiver. */
    static Map<Integer, Long> given(State.Room room, int window, boolean byReceiver) {
        LocalDate today = LocalDate.now();
        LocalDate from = window == 0 ? today : window == 1 ? today.with(DayOfWeek.MONDAY) : today.withDayOfMonth(1);
        long start = from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<Integer, Long> totals = new HashMap<>();
        for (long[] g : room.given) {
            int uid = (int) (byReceiver ? g[2] : g[1]);
            if (g[0] >= start && uid != 0) totals.merge(uid, g[3], Long::sum);
        }
        return totals;
    }

    /** Users by amount, highest first (equal amounts: lower uid first), as ranking rows. */
    public static List<Object> rankList(State st, Map<Integer, Long> totals) {
        List<Map.Entry<Integer, Long>> entries = new ArrayList<>(totals.entrySet());
        entries.sort((a, b) -> !a.getValue().equals(b.getValue()) ? Long.compare(b.getValue(), a.getValue()) : Integer.compare(a.getKey(), b.getKey()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : entries) {
            State.User u = st.user(e.getKey());
            if (u == null || e.getValue() <= 0) continue;
            list.add(obj("uid", u.uid, "nickname", u.nickname, "headimage", u.headimage, "price", String.valueOf(e.getValue()),
                    "wealth_level", State.level(u.wealth), "credit_level", State.level(u.credit), "is_new_user", 1));
        }
        return list;
    }

    // ------------------------------------------------------------------------------ anchor tools

    private static void anchor(BackendServer s, State st, Extras x) {
        // AnchorChatNewUserHeaderEntity: the streak tasks and chat rewards, by greetings sent.
        s.route("/anchorExcitation/strikeTask/getTaskList", r -> {
            State.User me = r.requireUser();
            Anchor a = x.anchor(me.uid);
            List<Object> tasks = new ArrayList<>();
            for (int i = 0; i < TASK_STEPS.length; i++) {
                tasks.add(task(a, "t" + i, "搭讪" + TASK_STEPS[i] + "人", TASK_REWARDS[i], TASK_STEPS[i]));
            }
            List<Object> rewards = new ArrayList<>();
            for (int i = 0; i < REWARD_STEPS.length; i++) {
                rewards.add(task(a, "r" + i, "搭讪" + REWARD_STEPS[i] + "人", REWARD_GIVES[i], REWARD_STEPS[i]));
            }
            return obj("strick_task_list", tasks, "reward_list", rewards);
        });
        // Claims an unlocked task's diamonds.
        s.route("/anchorExcitation/strikeTask/receiveTaskReward", r -> {
            State.User me = r.requireUser();
            Anchor a = x.anchor(me.uid);
            String id = r.require("task_id");
            int step;
            int give;
            try {
                int i = Integer.parseInt(id.substring(1));
                step = id.charAt(0) == 't' ? TASK_STEPS[i] : REWARD_STEPS[i];
                give = id.charAt(0) == 't' ? TASK_REWARDS[i] : REWARD_GIVES[i];
            } catch (RuntimeException e) {
                throw new ApiException(FAIL, "任务不存在");
            }
            if (a.claimed.containsKey(id)) throw new ApiException(FAIL, "奖励已领取");
            if (a.greetings < step) throw new ApiException(FAIL, "任务未完成");
            a.claimed.put(id, true);
            me.money += give;
            return new Ok(obj("give_num", give), "领取成功");
        });
        // List<AnchorUserEntity>: other users, newest first.
        s.route("/anchorExcitation/strikeUser/getUserList", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            List<State.User> users = new ArrayList<>(st.users.values());
            for (int i = users.size() - 1; i >= 0; i--) {
                State.User u = users.get(i);
                if (u == me) continue;
                list.add(obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "headimage", u.headimage, "signature", u.signature,
                        "constellation", "", "age", UnlockApiHandlers.age(u.birthday), "sex", State.parseInt(u.sex),
                        "status", st.roomWith(u.uid) != null || u.token != null ? 1 : 0));
            }
            return page(list, Math.max(1, r.num("page", 0) + 1), 20);
        });
        // AnchorHikeEntity: one of the anchor's greetings, at random (counts as a greeting sent);
        // none saved answers no data.
        s.route("/anchorExcitation/strikeUser/getRandHitchhike", r -> {
            State.User me = r.requireUser();
            Anchor a = x.anchor(me.uid);
            if (a.hikes.isEmpty()) return null;
            a.greetings++;
            return hikeJson(me, a.hikes.get(new Random().nextInt(a.hikes.size())));
        });
        s.route("/anchorExcitation/strikeUser/getUserHitchhikeList", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (String[] h : x.anchor(me.uid).hikes) list.add(hikeJson(me, h));
            return list;
        });
        // The greetings page sends all its lines as a JSON array [{hitchhike_id?, hitchhike}]; they
        // replace the anchor's lines (an id keeps that line's id).
        s.route("/anchorExcitation/strikeUser/saveUserHitchhike", r -> {
            State.User me = r.requireUser();
            List<String[]> lines = new ArrayList<>();
            try {
                for (com.google.gson.JsonElement e : JsonParser.parseString(r.require("hitchhike")).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    String text = o.has("hitchhike") ? o.get("hitchhike").getAsString().trim() : "";
                    String id = o.has("hitchhike_id") ? o.get("hitchhike_id").getAsString() : String.valueOf(x.nextId++);
                    if (!text.isEmpty()) lines.add(new String[]{id, text});
                }
            } catch (RuntimeException e) {
                throw new ApiException(FAIL, "参数错误: hitchhike");
            }
            if (lines.isEmpty()) throw new ApiException(FAIL, "请输入搭讪内容");
            if (lines.size() > 3) throw new ApiException(FAIL, "最多保存3条");
            Anchor a = x.anchor(me.uid);
            a.hikes.clear();
            a.hikes.addAll(lines);
            List<Object> list = new ArrayList<>();
            for (String[] h : lines) list.add(hikeJson(me, h));
            return new Ok(list, "保存成功");
        });
        s.route("/anchorExcitation/strikeUser/delUserHitchhike", r -> {
            State.User me = r.requireUser();
            String id = r.require("hitchhike_id");
            if (!x.anchor(me.uid).hikes.removeIf(h -> h[0].equals(id))) throw new ApiException(FAIL, "内容不存在");
            return new Ok(obj("hitchhike_id", id), "已删除");
        });
    }

    static Map<String, Object> task(Anchor a, String id, String title, int give, int step) {
        int status = a.claimed.containsKey(id) ? 2 : a.greetings >= step ? 1 : 0;
        return obj("task_id", id, "title", title, "give_num", give, "task_staus", status);
    }

    static Map<String, Object> hikeJson(State.User me, String[] h) {
        return obj("hitchhike_id", h[0], "uid", String.valueOf(me.uid), "hitchhike", h[1], "add_time", "", "update_time", "");
    }

    // ------------------------------------------------------------------------------ helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(seconds * 1000));
    }

    static State.Room room(State st, BackendServer.Request r) throws ApiException {
        return UnlockApiHandlers.requireRoom(st, r.str("rid"));
    }

    /** The room of "rid", which the caller owns, manages or hosts. */
    static State.Room managed(State st, BackendServer.Request r) throws ApiException {
        State.User me = r.requireUser();
        State.Room room = room(st, r);
        LiveRoomApiHandlers.requireManager(room, me);
        return room;
    }

    /** The room of "rid" (else the caller's own), which the caller owns. */
    static State.Room owned(State st, BackendServer.Request r) throws ApiException {
        State.User me = r.requireUser();
        State.Room room = r.has("rid") ? room(st, r) : st.roomOf(me);
        if (room == null || room.owner != me.uid) throw new ApiException(FAIL, "只有房主可以设置");
        return room;
    }
}
