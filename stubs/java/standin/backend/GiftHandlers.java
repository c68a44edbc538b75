// Stand-in for the app's API server, gifts part 2 (gift list, backpack and gift sending are in
// LiveRoomApiHandlers): red packs (/gift/redPack/*: send one into a room, which takes its sum from
// the sender's diamonds and tells the room (msgid 137); grab a share, once per user, until the
// pack is empty (a true-love pack's shares only for its receiver's club); a pack's detail; the
// room's open packs), the gift wall (/gift/giftWall/*: the catalogue with how many of each gift a
// user has received), the runway headline of a gift sent with the runway on, and the gift effect
// files the app downloads (SVGA animations and gift videos, small files made here).
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.Deflater;

import standin.backend.BackendServer.ApiException;
import standin.backend.BackendServer.Ok;

import static standin.backend.BackendServer.FAIL;
import static standin.backend.BackendServer.NO_MONEY;
import static standin.backend.BackendServer.obj;
import static standin.backend.BackendServer.page;

final class GiftHandlers {

    /** gid of a true-love red pack (its shares go to the room, in the name of its receiver). */
    static final String TRUE_LOVE = "3";
    /** gid of a welfare red pack. */
    static final String WELFARE = "4";
    /** A grab refused (outside a true-love pack's club, grabbed before, none left): a code ApiObserver hands to onFailure, which shows the message. */
    static final int GRAB_REFUSED = 403;
    /** Gift wall page size. */
    static final int WALL_PAGE = 12;

    /** One red pack: a sum split into shares; each user may take one share. */
    static final class RedPack {
        String id;
        int rid;
        int src;
        int dst;
        String gid;
        long amount;
        int shares;
        long left;
        int sharesLeft;
        long sendTime;
        final Map<Integer, Long> grabbed = new LinkedHashMap<>();
    }

    private GiftHandlers() {
    }

    static void register(BackendServer s) {
        State st = s.state();
        Map<String, RedPack> packs = new LinkedHashMap<>();
        Random random = new Random();
        int[] next = {1};

        // Sends count packs of amount diamonds each, every pack split into user_count shares.
        s.route("/gift/redPack/sendRoomPack", r -> {
            State.User me = r.requireUser();
            State.Room room = LiveRoomApiHandlers.inRoom(st, r, me);
            String gid = r.str("gid");
            if (!TRUE_LOVE.equals(gid) && !WELFARE.equals(gid)) throw new ApiException(FAIL, "红包类型错误");
            int count = r.num("count", 1);
            int shares = r.num("user_count", 0);
            long amount = r.lng("amount", 0);
            if (count < 1 || shares < 1) throw new ApiException(FAIL, "红包个数错误");
            if (TRUE_LOVE.equals(gid)) {
                if (shares < 5) throw new ApiException(FAIL, "最少发送5个红包哦");
                if (shares > 30) throw new ApiException(FAIL, "最多发送30个红包哦");
                if (amount < 10000) throw new ApiException(FAIL, "最少发送10k红包哦");
                if (amount > 200000) throw new ApiException(FAIL, "最多发送200k红包哦");
            }
            if (amount < shares) throw new ApiException(FAIL, "红包金额不能少于红包个数");
            int dst = State.parseInt(r.str("dstuid").split(",")[0]);
            if (st.user(dst) == null) dst = me.uid;
            long cost = amount * count;
            if (me.money < cost) throw new ApiException(NO_MONEY, "钻石不足，请充值");
            me.money -= cost;
            me.wealth += cost;
            room.contribution.merge(me.uid, cost, Long::sum);
            room.given.add(new long[]{System.currentTimeMillis(), me.uid, 0, cost});
            List<Object> data = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                RedPack p = new RedPack();
                p.id = "rp" + next[0]++;
                p.rid = room.rid;
                p.src = me.uid;
                p.dst = dst;
                p.gid = gid;
                p.amount = amount;
                p.shares = shares;
                p.left = amount;
                p.sharesLeft = shares;
                p.sendTime = System.currentTimeMillis() / 1000;
                packs.put(p.id, p);
                data.add(packJson(st, p));
            }
            LiveRoomApiHandlers.toRoom(s, room, 137, me.uid, obj("type", typeOf(gid), "time", System.currentTimeMillis() / 1000,
                    "data", data));
            return new Ok(obj("money", String.valueOf(me.money)), "红包发送成功");
        });

        // WelfareRedPackResult {coin}: one share, added to the grabber's diamonds.
        s.route("/gift/redPack/grabRedPack", r -> {
            State.User me = r.requireUser();
            RedPack p = requirePack(packs, r);
            if (!mayGrab(st, p, me)) throw new ApiException(GRAB_REFUSED, "加入" + st.user(p.dst).nickname + "真爱团即可领取");
            if (p.grabbed.containsKey(me.uid)) throw new ApiException(GRAB_REFUSED, "您已经抢过这个红包了");
            if (p.sharesLeft <= 0) throw new ApiException(GRAB_REFUSED, "红包已被抢完");
            long coin = share(p.left, p.sharesLeft, random);
            p.left -= coin;
            p.sharesLeft--;
            p.grabbed.put(me.uid, coin);
            me.money += coin;
            return new Ok(obj("coin", coin), "领取成功");
        });

        // RedPackDetail {coin (the caller's share, 0 if none), istruelove, time, info}.
        s.route("/gift/redPack/getRedPackInfo", r -> {
            State.User me = r.requireUser();
            RedPack p = requirePack(packs, r);
            return obj("coin", p.grabbed.getOrDefault(me.uid, 0L), "istruelove", mayGrab(st, p, me),
                    "time", System.currentTimeMillis() / 1000, "info", packJson(st, p));
        });

        // RoomRedPackEntity {truelove, welfare}: the room's packs that still have shares the caller may take.
        s.route("/gift/redPack/getRoomRedPackList", r -> {
            State.User me = r.user();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            List<Object> trueLove = new ArrayList<>();
            List<Object> welfare = new ArrayList<>();
            for (RedPack p : packs.values()) {
                if (p.rid != room.rid || p.sharesLeft <= 0 || (me != null && p.grabbed.containsKey(me.uid))) continue;
                (TRUE_LOVE.equals(p.gid) ? trueLove : welfare).add(packJson(st, p));
            }
            long now = System.currentTimeMillis() / 1000;
            return obj("truelove", obj("type", 0, "time", now, "data", trueLove),
                    "welfare", obj("type", 1, "time", now, "data", welfare));
        });

        // GiftWallListEntity {page, pageSize, pagecount, list}: every gift with how many the user got.
        s.route("/gift/giftWall/getMyWall", r -> {
            State.User u = UserApiHandlers.requireUser(st, r.str("userid"));
            State.User me = r.user();
            List<Object> list = new ArrayList<>();
            for (State.Gift g : st.gifts) {
                String newKey = "wallnew." + g.gid;
                boolean fresh = me == u && "1".equals(u.extra.get(newKey));
                list.add(obj("gid", g.gid, "name", g.name, "num", received(u, g.gid), "gift_new_get", fresh ? 1 : 0));
            }
            int pageNo = Math.max(0, r.num("page", 0));
            if (me == u) {
                for (State.Gift g : st.gifts) u.extra.remove("wallnew." + g.gid);
            }
            int pages = (list.size() + WALL_PAGE - 1) / WALL_PAGE;
            return obj("page", pageNo, "pageSize", WALL_PAGE, "pagecount", pages, "list", page(list, pageNo + 1, WALL_PAGE));
        });

        // List<GiftPreviewEntity>: the gifts the user has received, for the profile card.
        s.route("/gift/giftWall/getUserViewList", r -> {
            State.User u = UserApiHandlers.requireUser(st, r.str("userid"));
            List<Object> list = new ArrayList<>();
            for (State.Gift g : st.gifts) {
                if (received(u, g.gid) > 0) list.add(obj("giftId", g.gid, "img_url", st.giftImage(g), "num", received(u, g.gid)));
            }
            return list;
        });
    }

    /** Whether the user may take a share: any welfare pack; a true-love pack, its receiver and the receiver's club members. */
    static boolean mayGrab(State st, RedPack p, State.User me) {
        if (!TRUE_LOVE.equals(p.gid) || me.uid == p.dst) return true;
        RoomExtrasHandlers.Love love = RoomExtrasHandlers.of(st).loves.getOrDefault(p.dst, new LinkedHashMap<>()).get(me.uid);
        return love != null && love.endTime >= RoomExtrasHandlers.now();
    }

    /**
     * A gift sent with the runway on (isrunway=0): every live room hears a headline (msgid 25,
     * type 18) naming sender, receiver, gift and the room it was sent in.
     */
    static void runway(BackendServer s, State.Room from, State.User sender, State.User getter, State.Gift g, int count, long total) {
        State st = s.state();
        Map<String, Object> body = obj("type", 18, "time", System.currentTimeMillis() / 1000,
                "sender", st.userJson(sender, null), "getter", st.userJson(getter, null),
                "gift", obj("gid", g.gid, "giftname", g.name, "count", count, "total_price", total),
                "roominfo", obj("rid", from.rid, "mobile_live_title", from.title));
        for (State.Room room : st.rooms.values()) {
            if (room.live) LiveRoomApiHandlers.toRoom(s, room, 25, sender.uid, body);
        }
    }

    /** Counts a received gift for the gift wall (LiveRoomApiHandlers.sendGift calls this). */
    static void addToWall(State.User u, State.Gift g, int count) {
        u.extra.put("wall." + g.gid, String.valueOf(received(u, g.gid) + count));
        u.extra.put("wallnew." + g.gid, "1");
    }

    static int received(State.User u, int gid) {
        return State.parseInt(u.extra.getOrDefault("wall." + gid, "0"));
    }

    /**
     * One share of what is left: the last share takes all that is left; otherwise a random amount
     * from 1 to twice the average of what is left, keeping at least 1 for each share after it.
     */
    static long share(long left, int sharesLeft, Random random) {
        if (sharesLeft <= 1) return left;
        long max = Math.min(left - (sharesLeft - 1), Math.max(1, 2 * left / sharesLeft));
        return 1 + (long) (random.nextDouble() * max);
    }

    static int typeOf(String gid) {
        return TRUE_LOVE.equals(gid) ? 0 : 1;
    }

    private static RedPack requirePack(Map<String, RedPack> packs, BackendServer.Request r) throws ApiException {
        RedPack p = packs.get(r.str("red_pack_id"));
        if (p == null || (r.has("rid") && p.rid != r.num("rid", -1))) throw new ApiException(FAIL, "红包不存在");
        return p;
    }

    /** RedPackBean.DataBean; red_status 2 = can be opened, 0 = all shares taken. */
    static Map<String, Object> packJson(State st, RedPack p) {
        State.User src = st.user(p.src);
        State.User dst = st.user(p.dst);
        return obj("red_id", p.id, "rid", p.rid, "srcUid", p.src, "dstUid", p.dst, "gid", State.parseInt(p.gid),
                "price", p.amount, "count", p.sharesLeft, "userCount", p.shares, "sendTime", p.sendTime,
                "handletime", p.sendTime, "src_nickname", src.nickname, "src_headimage", src.headimage,
                "dst_nickname", dst.nickname, "dst_headimage", dst.headimage, "is_super", p.amount >= 100000 ? 1 : 0,
                "red_status", p.sharesLeft > 0 ? 2 : 0, "down_time", 0);
    }

    // ------------------------------------------------------------------ effect files

    /** The gift effect files: *.svga (an SVGA 2.x movie) and *.mp4 (a short MP4 header). */
    static Object media(BackendServer.Request r) {
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) return null;
        String lower = r.path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".svga")) return new BackendServer.Raw(200, "application/octet-stream", svga(750, 1334, 20, 40));
        if (lower.endsWith(".mp4")) return new BackendServer.Raw(200, "video/mp4", mp4());
        return null;
    }

    /** A zlib-deflated SVGA MovieEntity {version "2.0", params {viewBox w, h, fps, frames}}. */
    static byte[] svga(float width, float height, int fps, int frames) {
        ByteArrayOutputStream params = new ByteArrayOutputStream();
        params.write(0x0d);
        params.write(floatBytes(width), 0, 4);
        params.write(0x15);
        params.write(floatBytes(height), 0, 4);
        params.write(0x18);
        params.write(fps);
        params.write(0x20);
        params.write(frames);
        ByteArrayOutputStream movie = new ByteArrayOutputStream();
        byte[] version = "2.0".getBytes(StandardCharsets.US_ASCII);
        movie.write(0x0a);
        movie.write(version.length);
        movie.write(version, 0, version.length);
        movie.write(0x12);
        movie.write(params.size());
        movie.write(params.toByteArray(), 0, params.size());
        Deflater deflater = new Deflater();
        deflater.setInput(movie.toByteArray());
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        while (!deflater.finished()) out.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        return out.toByteArray();
    }

    private static byte[] floatBytes(float f) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f).array();
    }

    /** An MP4 file's ftyp box (isom). */
    static byte[] mp4() {
        ByteBuffer b = ByteBuffer.allocate(24);
        b.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isom".getBytes(StandardCharsets.US_ASCII)).put("mp41".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }
}
