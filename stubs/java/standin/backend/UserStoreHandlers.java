// Stand-in for the app's API server, part: the wallet (balance, recharge orders, gold to diamond
// conversion), the dress store (badges, frames, cars bought from the diamond balance for oneself or
// a friend), what a user owns and wears, nobles, relationships (apply, answer, tasks, frames; the
// application and the answer reach the other user as IM relation cards; the day's tasks count what
// the server sees and a task done raises the pair's score), the
// true-love clubs a user is in (the clubs are RoomExtrasHandlers'), the activity list and the auto replies of a host. State of its own
// per server (of(server)); users, balances and rooms come from State. Recharge and noble orders
// are created unpaid and stay unpaid: only a test's own payOrder marks one paid. A purchase that
// the diamond balance can't cover answers code 403 (the store's "余额不足" check reads the code);
// a paid relationship change that it can't cover answers 4602.
package standin.backend;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import standin.backend.BackendServer.ApiException;
import standin.backend.BackendServer.Handler;
import standin.backend.BackendServer.Ok;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static standin.backend.BackendServer.FAIL;
import static standin.backend.BackendServer.obj;
import static standin.backend.BackendServer.page;

public class UserStoreHandlers {

    /** Diamonds per yuan of a recharge. */
    static final int DIAMONDS_PER_YUAN = 1000;
    /** Gold per unit of convertDiamond (one unit = 1000 diamonds). */
    static final int GOLD_PER_UNIT = 1000;
    /** Diamonds a paid change of relationship type costs. */
    static final long RELATION_CHANGE_PRICE = 99000;
    static final long DAY = 24 * 3600;

    /** A store item: stock_type 1 badge, 2 frame, 3 car; type 3 = sold for diamonds. */
    static class Item {
        final int id;
        final int stockType;
        final String name;
        final long price;
        final int day;
        final int type;

        Item(int id, int stockType, String name, long price, int day, int type) {
            this.id = id;
            this.stockType = stockType;
            this.name = name;
            this.price = price;
            this.day = day;
            this.type = type;
        }
    }

    static class Order {
        String id;
        int uid;
        int amount;
        int payType;
        boolean paid;
        /** A noble order: the rank, days and who gets it; 0 for a recharge. */
        int nid;
        int day;
        int forUid;
    }

    static class Apply {
        String id;
        int from;
        int to;
        int rType;
    }

    static class Relation {
        int a;
        int b;
        int rType;
        long score;
        long created;
        int frameLevel;
        /** The day tasks whose points were added ("day start ms:task type"). */
        final Set<String> credited = new HashSet<>();
    }

    static final String[] RELATION_NAMES = {"", "CP", "基友", "闺蜜", "死党"};
    static final String[] NOBLE_NAMES = {"骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵", "亲王", "至尊王者"};
    static final int[] NOBLE_PRICES = {30, 60, 200, 500, 1500, 3000, 10000, 30000};

    private static final Map<BackendServer, UserStoreHandlers> ALL = new WeakHashMap<>();

    private final BackendServer server;
    private final State st;
    final List<Item> catalog = new ArrayList<>();
    /** uid -> item id -> end time (seconds). */
    final Map<Integer, Map<Integer, Long>> owned = new HashMap<>();
    /** uid -> worn: badges (up to 3 item ids), frame id, car id. */
    final Map<Integer, List<Integer>> wornBadges = new HashMap<>();
    final Map<Integer, Integer> wornFrame = new HashMap<>();
    final Map<Integer, Integer> wornCar = new HashMap<>();
    /** Items the user got and has not looked at yet (by stock type). */
    final Map<Integer, Map<Integer, Boolean>> unseen = new HashMap<>();
    final List<Map<String, Object>> notices = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** uid -> noble rank (1..8) -> end time. */
    final Map<Integer, Map<Integer, Long>> nobles = new HashMap<>();
    final List<Apply> applies = new ArrayList<>();
    final List<Relation> relations = new ArrayList<>();
    /** uid -> type ("1" follow, "2" gift) -> AutoGetDefaultResponseEntity fields. */
    final Map<Integer, Map<String, Map<String, Object>>> autoReplies = new HashMap<>();
    private int nextId = 1;

    private UserStoreHandlers(BackendServer server) {
        this.server = server;
        this.st = server.state();
        catalog.add(new Item(101, 1, "新人勋章", 0, 7, 1));
        catalog.add(new Item(102, 1, "守护勋章", 0, 30, 3));
        catalog.add(new Item(201, 2, "星光头像框", 3000, 7, 3));
        catalog.add(new Item(202, 2, "玫瑰头像框", 8800, 30, 3));
        catalog.add(new Item(301, 3, "跑车", 5000, 7, 3));
        catalog.add(new Item(302, 3, "飞船", 52000, 30, 3));
    }

    static void register(BackendServer s) {
        UserStoreHandlers h = new UserStoreHandlers(s);
        synchronized (ALL) {
            ALL.put(s, h);
        }
        h.routes();
    }

    /** The store state of a server (tests read and pay through it). */
    public static UserStoreHandlers of(BackendServer s) {
        synchronized (ALL) {
            return ALL.get(s);
        }
    }

    /** For tests: the payment of an order went through; credits it like the pay callback would. */
    public boolean payOrder(String orderId) {
        synchronized (st) {
            Order o = orders.get(orderId);
            if (o == null || o.paid) return false;
            o.paid = true;
            if (o.nid > 0) {
                nobles(o.forUid).put(o.nid, Math.max(now(), end(nobles(o.forUid).get(o.nid))) + o.day * DAY);
            } else {
                st.user(o.uid).money += (long) o.amount * DIAMONDS_PER_YUAN;
                st.user(o.uid).extra.put("charged", "1");
                if (o.amount == 1) st.user(o.uid).extra.put("oneBag", "1"); // the one-yuan treasure box
            }
            return true;
        }
    }

    /** The newest order of a user, or null. */
    public String lastOrderId(int uid) {
        synchronized (st) {
            String last = null;
            for (Order o : orders.values()) if (o.uid == uid) last = o.id;
            return last;
        }
    }

    public boolean isPaid(String orderId) {
        synchronized (st) {
            Order o = orders.get(orderId);
            return o != null && o.paid;
        }
    }

    /** The id of the pending application from one user to another, or null. */
    public String pendingApplyId(int from, int to) {
        synchronized (st) {
            for (Apply a : applies) if (a.from == from && a.to == to) return a.id;
            return null;
        }
    }

    /** The relationship type between two users, 0 for none. */
    public int relationType(int a, int b) {
        synchronized (st) {
            Relation r = relation(a, b);
            return r == null ? 0 : r.rType;
        }
    }

    /** Whether the user owns the item and it has not run out. */
    public boolean owns(int uid, int itemId) {
        synchronized (st) {
            return end(owned(uid).get(itemId)) > now();
        }
    }

    public Map<String, Object> autoReply(int uid, String type) {
        synchronized (st) {
            return autoReplies.containsKey(uid) ? autoReplies.get(uid).get(type) : null;
        }
    }

    /** Registers a path unless another part of the stand-in already answers it. */
    private void route(String path, Handler h) {
        if (!server.hasRoute(path)) server.route(path, h);
    }

    private void routes() {
        // ------------------------------------------------------------------ wallet
        route("/mobile/pay/createOrder", r -> {
            State.User me = r.requireUser();
            int amount = r.requireInt("amount");
            if (amount < 1 || amount > 1000000) throw new ApiException(FAIL, "充值金额不正确");
            return orderJson(newOrder(me, amount, r.num("type", 100)));
        });
        // BalanceData of the caller with is_pay of the order.
        route("/mobile/pay/checkOrder", r -> {
            State.User me = r.requireUser();
            Order o = orders.get(r.require("orderid"));
            if (o == null || o.uid != me.uid) throw new ApiException(FAIL, "订单不存在");
            Map<String, Object> balance = UserApiHandlers.balance(st, me);
            balance.put("is_pay", o.paid);
            return balance;
        });
        route("/ucenter/userNoble/payFail", r -> {
            r.requireUser();
            return null;
        });
        // amount units of 1000 gold (tokencoin) become 1000 diamonds each.
        route("/ucenter/currencyConversion/convertDiamond", r -> {
            State.User me = r.requireUser();
            long units = r.lng("amount", 0);
            if (units <= 0) throw new ApiException(FAIL, "请输入兑换数量");
            if (me.tokencoin < units * GOLD_PER_UNIT) throw new ApiException(FAIL, "金币不足");
            me.tokencoin -= units * GOLD_PER_UNIT;
            me.money += units * GOLD_PER_UNIT;
            return new Ok(null, "兑换成功");
        });

        // ------------------------------------------------------------------ dress store
        // StoreTip: the latest purchases; no banners are set up.
        route("/gift/dressupShop/index", r -> obj("notice", new ArrayList<>(notices), "banner_list", new ArrayList<>()));
        // DressCategory of a tab: type 0 all, else one stock type; the newest item is also new_list.
        route("/gift/dressupShop/getStockList", r -> {
            State.User me = r.requireUser();
            int type = r.num("type", 0);
            List<Object> all = new ArrayList<>();
            List<Object> newest = new ArrayList<>();
            for (Item it : catalog) {
                if (type != 0 && it.stockType != type) continue;
                all.add(itemJson(me, it));
            }
            if (!all.isEmpty()) newest.add(all.get(all.size() - 1));
            int size = Math.max(1, r.num("pagesize", 30));
            int pageNo = Math.max(1, r.num("page", 1));
            return obj("list", page(all, pageNo, size), "new_list", newest, "count", all.size(),
                    "total_page", (all.size() + size - 1) / size, "now_page", pageNo);
        });
        route("/gift/dressupShop/buyBadge", r -> buy(r, r.str("badgeid"), 1));
        route("/gift/dressupShop/buyFrame", r -> buy(r, r.str("frameid"), 2));
        route("/gift/dressupShop/buyCar", r -> buy(r, r.str("carid"), 3));
        // MineDressCategory: what the caller owns of one stock type (1 badge, 2 frame, 3 car);
        // status 2 ticks what is worn, 0 shows no box.
        route("/ucenter/dress/index", r -> {
            State.User me = r.requireUser();
            int type = r.num("type", 1);
            List<Object> list = new ArrayList<>();
            int active = 0;
            for (Item it : catalog) {
                Long end = owned(me.uid).get(it.id);
                if (it.stockType != type || end == null) continue;
                boolean worn = isWorn(me.uid, it);
                boolean expired = end <= now();
                if (!expired) active++;
                list.add(obj("id", String.valueOf(it.id), "name", it.name, "desc", it.name, "img_url", image(it),
                        "frame_ratio", 1, "link", "", "price", String.valueOf(it.price), "day", String.valueOf(it.day),
                        "type", it.type, "stock_type", it.stockType, "state", expired ? 2 : 1,
                        "state_name", expired ? "已过期" : "剩余" + ((end - now() + DAY - 1) / DAY) + "天",
                        "status", worn ? 2 : 0, "isnew", unseen(me.uid).containsKey(it.id) ? 1 : 0));
            }
            unseen(me.uid).keySet().removeIf(id -> item(id) != null && item(id).stockType == type);
            return obj("active_num", active, "list", list);
        });
        // MineDressedBean: what the caller wears now.
        route("/ucenter/dress/getUserDress", r -> {
            State.User me = r.requireUser();
            Integer frame = wornFrame.get(me.uid);
            Integer car = wornCar.get(me.uid);
            List<String> badges = new ArrayList<>();
            for (int id : wornBadges(me.uid)) badges.add(String.valueOf(id));
            return obj("uid", String.valueOf(me.uid), "level", State.level(me.wealth), "identity", 0,
                    "nickname", me.nickname, "headimage", me.headimage, "id", frame == null ? 0 : frame,
                    "img_url", frame == null ? "" : image(item(frame)), "is_new_user", 0,
                    "car_id", car == null ? 0 : car, "car_img", car == null ? "" : image(item(car)), "badge_list", badges);
        });
        route("/ucenter/dress/activeBadge", r -> {
            State.User me = r.requireUser();
            List<Integer> badges = new ArrayList<>();
            for (String key : new String[]{"badge1", "badge2", "badge3"}) {
                if (!r.has(key)) continue;
                Item it = requireOwned(me, r.str(key), 1);
                if (!badges.contains(it.id)) badges.add(it.id);
            }
            wornBadges.put(me.uid, badges);
            return new Ok(null, "佩戴成功");
        });
        route("/ucenter/dress/activeFrame", r -> {
            State.User me = r.requireUser();
            int id = r.num("frameid", 0);
            if (id == 0) {
                wornFrame.remove(me.uid);
                return new Ok(null, "已取消佩戴");
            }
            wornFrame.put(me.uid, requireOwned(me, String.valueOf(id), 2).id);
            return new Ok(null, "佩戴成功");
        });
        route("/ucenter/dress/activeCar", r -> {
            State.User me = r.requireUser();
            int id = r.num("carid", 0);
            if (id == 0) {
                wornCar.remove(me.uid);
                return new Ok(null, "已取消使用");
            }
            wornCar.put(me.uid, requireOwned(me, String.valueOf(id), 3).id);
            return new Ok(null, "使用成功");
        });
        // NewDressBean: whether items came that the user has not seen (by stock type).
        route("/ucenter/dress/getUserNewDress", r -> {
            State.User me = st.userByToken(r.str("token"));
            if (me == null) me = r.requireUser();
            int badge = 0, frame = 0, car = 0;
            for (int id : unseen(me.uid).keySet()) {
                Item it = item(id);
                if (it == null) continue;
                if (it.stockType == 1) badge = 1;
                if (it.stockType == 2) frame = 1;
                if (it.stockType == 3) car = 1;
            }
            return obj("badge", badge, "avatarframe", frame, "car", car, "dressup", badge | frame | car);
        });
        // List<MyPackageBean>: what the user holds (bought or was given) of the tab's cid, read as a
        // stock type (1 badge, 2 frame, 3 car), with when it runs out.
        route("/ucenter/userPackage/getMyPackage", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : owned(me.uid).entrySet()) {
                Item it = item(e.getKey());
                if (it != null && it.stockType == r.num("cid", 0) && e.getValue() > now()) {
                    list.add(obj("name", it.name, "img_url", image(it), "num", 1, "expire_str", date(e.getValue()) + "到期"));
                }
            }
            return list;
        });

        // ------------------------------------------------------------------ nobles
        route("/ucenter/userNoble/getUserNobleList", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            int top = 0;
            for (int nid = 1; nid <= NOBLE_NAMES.length; nid++) {
                long end = end(nobles(me.uid).get(nid));
                boolean on = end > now();
                if (on) top = nid;
                list.add(obj("nobleId", nid, "name", NOBLE_NAMES[nid - 1], "nick", NOBLE_NAMES[nid - 1],
                        "status", on ? 1 : 0, "avatar_frame", st.baseUrl + "/resource/noble/frame" + nid + ".png",
                        "endtime", on ? date(end) : "", "car_id", nid >= 5 ? 400 + nid : 0, "protectScore", 0));
            }
            return obj("top_noble", top, "uid", me.uid, "noble_score", 0, "noble_list", list);
        });
        // NobleBuyDialogEntity: a month and a quarter of the rank.
        route("/ucenter/userNoble/noblePrice", r -> {
            r.requireUser();
            int nid = r.requireInt("nid");
            if (nid < 1 || nid > NOBLE_PRICES.length) throw new ApiException(FAIL, "贵族不存在");
            int month = NOBLE_PRICES[nid - 1];
            List<Object> prices = new ArrayList<>();
            prices.add(obj("nobleid", nid, "price", month, "day", 30, "giveAway", 0, "giveScore", 0, "deduce", 0.1, "divide", 0.1));
            prices.add(obj("nobleid", nid, "price", month * 3, "day", 90, "giveAway", 0, "giveScore", 0, "deduce", 0.1, "divide", 0.1));
            return obj("nobleId", nid, "money", String.valueOf(month), "priceList", prices);
        });
        // OrderData of a noble order (paid with Alipay 100 or WeChat 110), unpaid until paid.
        route("/ucenter/userNoble/activeNoble", r -> {
            State.User me = r.requireUser();
            int nid = r.requireInt("nid");
            if (nid < 1 || nid > NOBLE_PRICES.length) throw new ApiException(FAIL, "贵族不存在");
            int money = r.requireInt("money");
            if (money < 1) throw new ApiException(FAIL, "金额不正确");
            State.User to = r.has("userid") ? UserApiHandlers.requireUser(st, r.str("userid")) : me;
            Order o = newOrder(me, money, r.num("type", 100));
            o.nid = nid;
            o.day = Math.max(1, r.num("day", 30));
            o.forUid = to.uid;
            return orderJson(o);
        });
        // ScoreProtectEntity of the caller's rank.
        route("/ucenter/userNoble/scoreProtect", r -> {
            State.User me = r.requireUser();
            long end = end(nobles(me.uid).get(r.num("nid", 0)));
            return obj("uid", String.valueOf(me.uid), "noble_score", "0", "endtime", end > now() ? date(end) : "");
        });

        // ------------------------------------------------------------------ relationships
        route("/ucenter/userRelation/relationType", r -> {
            State.User me = r.requireUser();
            State.User other = UserApiHandlers.requireUser(st, r.str("user_s"));
            Relation rel = relation(me.uid, other.uid);
            List<Object> list = new ArrayList<>();
            for (int t = 1; t < RELATION_NAMES.length; t++) {
                boolean pending = pending(me.uid, other.uid, t) != null;
                list.add(obj("type", t, "text", RELATION_NAMES[t], "can_apply", rel == null && !pending ? 1 : 0,
                        "can_change", rel != null && rel.rType != t ? 1 : 0));
            }
            return list;
        });
        route("/ucenter/userRelation/privilegeType", r -> privileges(0));
        route("/ucenter/userRelation/relationPrivilege", r -> {
            State.User me = r.requireUser();
            Relation rel = relation(me.uid, UserApiHandlers.requireUser(st, r.str("user_s")).uid);
            return privileges(rel == null ? 0 : level(rel));
        });
        // An application to user_s (is_change 1: a bound pair changes its type, for 99k diamonds).
        route("/ucenter/userRelation/applyRelation", r -> {
            State.User me = r.requireUser();
            State.User other = UserApiHandlers.requireUser(st, r.str("user_s"));
            int type = r.requireInt("r_type");
            if (other.uid == me.uid) throw new ApiException(FAIL, "不能和自己绑定关系");
            if (type < 1 || type >= RELATION_NAMES.length) throw new ApiException(FAIL, "关系类型不存在");
            Relation rel = relation(me.uid, other.uid);
            if (r.num("is_change", 0) == 1) {
                if (rel == null) throw new ApiException(FAIL, "你们还没有绑定关系");
                if (me.money < RELATION_CHANGE_PRICE) throw new ApiException(4602, "钻石余额不足");
                me.money -= RELATION_CHANGE_PRICE;
            } else if (rel != null) {
                throw new ApiException(FAIL, "你们已经是" + RELATION_NAMES[rel.rType] + "了");
            }
            if (pending(me.uid, other.uid, type) != null) throw new ApiException(FAIL, "已申请，等待对方同意");
            Apply a = new Apply();
            a.id = "A" + nextId++;
            a.from = me.uid;
            a.to = other.uid;
            a.rType = type;
            applies.add(a);
            card(me, other, obj("sub_type", 3, "apply_id", a.id, "r_type", type, "iconimg", me.headimage,
                    "first_content", me.nickname + "申请和你成为" + RELATION_NAMES[type], "second_content", "同意后你们将绑定关系"));
            return new Ok(null, "申请已发送");
        });
        // The answer of the applied-to user: confirm 1 accepts, 2 refuses.
        route("/ucenter/userRelation/handleChangeRelation", r -> {
            State.User me = r.requireUser();
            State.User from = UserApiHandlers.requireUser(st, r.str("user_s"));
            Apply a = null;
            for (Apply x : applies) if (x.id.equals(r.str("apply_id")) && x.to == me.uid && x.from == from.uid) a = x;
            if (a == null) throw new ApiException(FAIL, "申请不存在或已失效");
            applies.remove(a);
            String name = RELATION_NAMES[a.rType];
            if (r.num("confirm", 0) != 1) {
                card(me, from, obj("sub_type", 2, "r_type", a.rType, "iconimg", me.headimage,
                        "first_content", me.nickname + "拒绝了你的" + name + "申请", "second_content", "点击可再次申请"));
                return new Ok(null, "已拒绝");
            }
            Relation rel = relation(me.uid, from.uid);
            if (rel == null) {
                rel = new Relation();
                rel.a = from.uid;
                rel.b = me.uid;
                rel.created = now();
                relations.add(rel);
            }
            rel.rType = a.rType;
            card(me, from, obj("sub_type", 1, "r_type", a.rType, "r_score", String.valueOf(rel.score),
                    "first_content", me.nickname + "同意了你的" + name + "申请", "second_content", "你们已成为" + name));
            return new Ok(relationJson(rel, from, me), "已同意");
        });
        // RelationInfoEntity between user_f (default: the caller) and user_s; relation "0" = none.
        route("/ucenter/userRelation/relationWith", r -> {
            State.User me = r.requireUser();
            State.User f = r.has("user_f") ? UserApiHandlers.requireUser(st, r.str("user_f")) : me;
            State.User other = UserApiHandlers.requireUser(st, r.str("user_s"));
            return relationJson(relation(f.uid, other.uid), f, other);
        });
        route("/ucenter/userRelation/relationLists", r -> {
            State.User me = r.requireUser();
            State.User f = r.has("user_f") ? UserApiHandlers.requireUser(st, r.str("user_f")) : me;
            List<Object> list = new ArrayList<>();
            for (Relation rel : relations) {
                if (rel.a != f.uid && rel.b != f.uid) continue;
                list.add(relationJson(rel, f, st.user(rel.a == f.uid ? rel.b : rel.a)));
            }
            // The app counts pages from 0.
            return page(list, r.num("page", 0) + 1, Math.max(1, r.num("limit", 20)));
        });
        route("/ucenter/userRelation/unBindRelation", r -> {
            State.User me = r.requireUser();
            Relation rel = relation(me.uid, UserApiHandlers.requireUser(st, r.str("user_s")).uid);
            if (rel == null) throw new ApiException(FAIL, "你们还没有绑定关系");
            relations.remove(rel);
            return new Ok(null, "已解除关系");
        });
        // RelationTaskInfoEntity: the day's tasks of a bound pair (chatting, gifts, a room together).
        route("/ucenter/userRelation/getRelationTask", r -> {
            State.User me = r.requireUser();
            State.User other = UserApiHandlers.requireUser(st, r.str("user_s"));
            return obj("user_s_info", obj("uid", String.valueOf(other.uid), "nickname", other.nickname),
                    "daily_task", dailyTasks(relation(me.uid, other.uid)));
        });
        // List<FrameMedalEntity>: the avatar frames of the pair's level.
        route("/ucenter/userRelation/getAvatarType", r -> {
            State.User me = r.requireUser();
            Relation rel = relation(me.uid, UserApiHandlers.requireUser(st, r.str("user_s")).uid);
            int level = rel == null ? 0 : level(rel);
            List<Object> items = new ArrayList<>();
            for (int l = 1; l <= 3; l++) {
                items.add(obj("img", st.baseUrl + "/resource/relation/frame" + l + ".png", "unlock_class", l, "r_type",
                        String.valueOf(rel == null ? 0 : rel.rType), "level_class", l, "can_set", level >= l ? 1 : 0,
                        "dressed", rel != null && rel.frameLevel == l ? 1 : 0, "type", "frame"));
            }
            List<Object> list = new ArrayList<>();
            list.add(obj("img", "", "text", "关系头像框", "lists", items));
            return list;
        });
        route("/ucenter/userRelation/setAvatarFrame", r -> {
            State.User me = r.requireUser();
            Relation rel = relation(me.uid, UserApiHandlers.requireUser(st, r.str("user_s")).uid);
            if (rel == null) throw new ApiException(FAIL, "你们还没有绑定关系");
            int l = r.num("frame_level", 0);
            if (l > level(rel)) throw new ApiException(FAIL, "亲密等级不足");
            rel.frameLevel = l;
            return new Ok(null, "设置成功");
        });

        // ------------------------------------------------------------------ true love
        // List<RankListBean>: the anchors' clubs the caller is in (the clubs are RoomExtrasHandlers').
        route("/room/trueLove/myTrueLoveList", r -> {
            State.User me = r.requireUser();
            RoomExtrasHandlers.Extras x = RoomExtrasHandlers.of(st);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Map<Integer, RoomExtrasHandlers.Love>> club : x.loves.entrySet()) {
                RoomExtrasHandlers.Love l = club.getValue().get(me.uid);
                State.User anchor = st.user(club.getKey());
                if (l == null || anchor == null) continue;
                list.add(obj("uid", String.valueOf(anchor.uid), "headimage", anchor.headimage, "nickname", anchor.nickname,
                        "love_level", RoomExtrasHandlers.loveLevel(l), "badge_title", x.fanTitles.getOrDefault(anchor.uid, ""),
                        "start_time", String.valueOf(l.startTime), "start_str", date(l.startTime), "expire_str", date(l.endTime),
                        "is_expire", l.endTime < now() ? "1" : "0", "is_spo", l.represent ? "1" : "0", "exper", l.exper, "str", ""));
            }
            return list;
        });

        // ------------------------------------------------------------------ activities, auto replies
        // List<ActivityCenterEntity>: the feed's activity topics (type "2"), running (state 1).
        route("/activity/activityList/getActList", r -> {
            r.requireUser();
            List<Object> list = new ArrayList<>();
            for (DynamicHandlers.Topic t : DynamicHandlers.feed(st).topics.values()) {
                if (!"2".equals(t.type)) continue;
                list.add(obj("act_img", st.baseUrl + "/resource/topic/" + t.id + ".png", "link", st.baseUrl + "/h5/activity/" + t.id, "state", 1));
            }
            return list;
        });
        route("/ucenter/autoResponse/getAutoResponseInfo", r -> {
            State.User me = r.requireUser();
            String type = r.str("type");
            Map<String, Object> saved = autoReplies.containsKey(me.uid) ? autoReplies.get(me.uid).get(type) : null;
            return saved != null ? saved : obj("status", "0", "type", type, "response_text", "", "response_image", "",
                    "response_third", "");
        });
        route("/ucenter/autoResponse/modifyAutoResponseInfo", r -> {
            State.User me = r.requireUser();
            String type = r.require("type");
            Map<String, Map<String, Object>> mine = autoReplies.computeIfAbsent(me.uid, k -> new HashMap<>());
            Map<String, Object> old = mine.get(type);
            String text = "1".equals(r.str("is_deltext")) ? "" : r.has("response_text") ? r.str("response_text")
                    : old == null ? "" : (String) old.get("response_text");
            String image = "1".equals(r.str("is_delimage")) ? "" : r.has("response_image") ? st.baseUrl + "/" + r.str("response_image")
                    : old == null ? "" : (String) old.get("response_image");
            mine.put(type, obj("status", r.has("status") ? r.str("status") : "0", "type", type, "response_text", text,
                    "response_image", image, "response_third", r.str("response_third")));
            return new Ok(null, "保存成功");
        });
    }

    // --------------------------------------------------------------------------------- helpers

    private Object buy(BackendServer.Request r, String itemId, int stockType) throws ApiException {
        State.User me = r.requireUser();
        State.User to = r.has("dstuid") ? UserApiHandlers.requireUser(st, r.str("dstuid")) : me;
        Item it = item(State.parseInt(itemId));
        if (it == null || it.stockType != stockType) throw new ApiException(FAIL, "商品不存在");
        if (it.type != 3) throw new ApiException(FAIL, "该装扮不能购买");
        if (me.money < it.price) throw new ApiException(403, "你的钻石余额不足");
        me.money -= it.price;
        me.wealth += it.price;
        owned(to.uid).put(it.id, Math.max(now(), end(owned(to.uid).get(it.id))) + it.day * DAY);
        unseen(to.uid).put(it.id, true);
        notices.add(0, obj("uid", String.valueOf(to.uid), "nickname", to.nickname, "stock_name", it.name,
                "date_time", date(now()), "img_url", image(it), "type", it.stockType));
        while (notices.size() > 20) notices.remove(notices.size() - 1);
        return new Ok(null, to == me ? "购买成功" : "赠送成功");
    }

    private Map<String, Object> itemJson(State.User me, Item it) {
        boolean has = end(owned(me.uid).get(it.id)) > now();
        return obj("id", String.valueOf(it.id), "img_url", image(it), "name", it.name, "price", String.valueOf(it.price),
                "desc", it.name, "link", "", "source", "", "explain", it.type == 3 ? "购买后" + it.day + "天内有效" : "完成条件后获得",
                "type", it.type, "day", it.day, "canbuy", it.type == 3 ? 1 : 0, "state", has ? 1 : 0, "expired", 0,
                "stock_type", it.stockType, "frame_ratio", 1);
    }

    private Item requireOwned(State.User me, String id, int stockType) throws ApiException {
        Item it = item(State.parseInt(id));
        if (it == null || it.stockType != stockType || end(owned(me.uid).get(it.id)) <= now()) {
            throw new ApiException(FAIL, "你还没有该装扮");
        }
        return it;
    }

    private boolean isWorn(int uid, Item it) {
        if (it.stockType == 1) return wornBadges(uid).contains(it.id);
        Integer w = it.stockType == 2 ? wornFrame.get(uid) : wornCar.get(uid);
        return w != null && w == it.id;
    }

    private Order newOrder(State.User me, int amount, int payType) {
        Order o = new Order();
        o.id = "O" + System.currentTimeMillis() + nextId++;
        o.uid = me.uid;
        o.amount = amount;
        o.payType = payType;
        orders.put(o.id, o);
        return o;
    }

    /** OrderData: the Alipay order string in params.sign, or WeChat's prepay parameters. */
    private Map<String, Object> orderJson(Order o) {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // Both "sign" values are the hex of a Java String.hashCode, not the RSA signature that
        // Alipay's order string carries or the signature that WeChat Pay's prepay parameters need,
        // so the real Alipay and WeChat Pay SDKs would refuse these parameters.
        Map<String, Object> params = o.payType == 110
                ? obj("appid", "wx_standin", "partnerid", "1900000109", "prepayid", "wx" + o.id, "package", "Sign=WXPay",
                "noncestr", o.id, "timestamp", ts, "sign", Integer.toHexString((o.id + ts).hashCode()))
                : obj("appid", "", "partnerid", "", "prepayid", "", "package", "", "noncestr", "", "timestamp", ts,
                "sign", "partner=\"standin\"&out_trade_no=\"" + o.id + "\"&total_fee=\"" + o.amount
                        + "\"&sign_type=\"RSA\"&sign=\"" + Integer.toHexString((o.id + o.amount).hashCode()) + "\"");
        return obj("orderid", o.id, "type", o.payType, "params", params);
    }

    private Map<String, Object> relationJson(Relation rel, State.User f, State.User s) {
        if (rel != null) dailyTasks(rel); // the score with the points of the tasks done so far
        int level = rel == null ? 0 : level(rel);
        return obj("user_f", String.valueOf(f.uid), "user_s", String.valueOf(s.uid), "score", rel == null ? "0" : String.valueOf(rel.score),
                "relation", rel == null ? "0" : String.valueOf(rel.rType), "relation_str", rel == null ? "" : RELATION_NAMES[rel.rType],
                "created_at", rel == null ? "" : date(rel.created), "level", level, "star", 0, "level_class", level,
                "up_surplus_score", 100, "up_score", 100, "know_days", rel == null ? 0 : (int) ((now() - rel.created) / DAY) + 1,
                "f_nickname", f.nickname, "f_head", f.headimage, "s_nickname", s.nickname, "s_head", s.headimage,
                "sex", s.sex, "next_level_need_score", 100, "relation_id", rel == null ? "" : rel.a + "_" + rel.b,
                "level_class_str", level == 0 ? "" : "Lv." + level,
                "frame_url", rel == null || rel.frameLevel == 0 ? "" : st.baseUrl + "/resource/relation/frame" + rel.frameLevel + ".png");
    }

    /**
     * A user's entries (UserResBean.ResBean) of the home page's showcase: type 5 the relations, 2 the
     * avatar frames and 3 the badges the user owns.
     */
    List<Object> showcase(State.User u, int type) {
        List<Object> list = new ArrayList<>();
        for (Relation rel : relations) {
            if (type != 5 || (rel.a != u.uid && rel.b != u.uid)) continue;
            State.User other = st.user(rel.a == u.uid ? rel.b : rel.a);
            list.add(obj("id", rel.a + "_" + rel.b, "type", 5, "name", other.nickname, "img_url", other.headimage,
                    "relation", rel.rType, "level_class_str", String.valueOf(level(rel)), "user_s", String.valueOf(other.uid),
                    "frame_url", rel.frameLevel == 0 ? "" : st.baseUrl + "/resource/relation/frame" + rel.frameLevel + ".png"));
        }
        for (Item it : catalog) {
            if (it.stockType == (type == 2 ? 2 : type == 3 ? 1 : 0) && end(owned(u.uid).get(it.id)) > now()) {
                list.add(obj("id", String.valueOf(it.id), "type", type, "name", it.name, "img_url", image(it)));
            }
        }
        return list;
    }

    /**
     * A relation card (custom IM message type 11: 3 an application with yes / no, 2 a refusal, 1 a
     * relation made) that the server sends through IM in from's name to to.
     */
    private void card(State.User from, State.User to, Map<String, Object> data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(server.gson().toJson(obj("type", 11, "data", data)).getBytes(StandardCharsets.UTF_8));
        elem.setDesc((String) data.get("first_content"));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager.getInstance().sendAs(String.valueOf(from.uid), String.valueOf(to.uid), msg);
    }

    private List<Object> privileges(int level) {
        String[][] defs = {{"frame", "关系头像框", "专属关系头像框"}, {"notice", "关系铭牌", "资料卡展示关系铭牌"},
                {"coming_soon", "敬请期待", "更多特权即将开放"}};
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < defs.length; i++) {
            list.add(obj("type", defs[i][0], "title", defs[i][1], "description", defs[i][2],
                    "img", st.baseUrl + "/resource/relation/privilege" + i + ".png", "unlock_class", level > i ? 1 : 0));
        }
        return list;
    }

    /**
     * RelationTaskListEntity rows of the day's tasks, counted from what the server sees since the
     * day began (or the pair bound): text messages between the pair (the IM's history), gifts
     * between them, minutes both have been in the same room now. A task done adds its points to
     * the pair's score, once a day.
     */
    private List<Object> dailyTasks(Relation rel) {
        String[][] defs = {{"1", "私聊互动", "互相发送10条消息", "10", "20"}, {"2", "赠送礼物", "给对方送1次礼物", "1", "50"},
                {"3", "同房陪伴", "在同一房间待30分钟", "30", "30"}};
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Object> tasks = new ArrayList<>();
        for (String[] d : defs) {
            int type = Integer.parseInt(d[0]);
            int max = Integer.parseInt(d[3]);
            int points = Integer.parseInt(d[4]);
            int done = rel == null ? 0 : Math.min(max, count(rel, type, Math.max(today, rel.created * 1000)));
            if (done >= max && rel.credited.add(today + ":" + type)) rel.score += points;
            tasks.add(obj("title", d[1], "content", d[2], "description", d[2], "button", rel == null ? "未绑定" : "去完成",
                    "add_score", points, "completed", done, "max_complete", max, "progress", done * 100 / max, "task_type", type));
        }
        return tasks;
    }

    /** What counts for a task since a time (ms): 1 text messages, 2 gifts, 3 minutes in one room. */
    private int count(Relation rel, int type, long since) {
        int n = 0;
        if (type == 1) {
            for (TIMMessage m : TIMManager.getInstance().history(String.valueOf(rel.a), String.valueOf(rel.b))) {
                if (m.timestamp() * 1000 >= since && m.getElement(0).getType() != TIMElemType.Custom) n++;
            }
        } else if (type == 2) {
            for (State.Room room : st.rooms.values()) {
                for (long[] g : room.given) {
                    if (g[0] >= since && (g[1] == rel.a && g[2] == rel.b || g[1] == rel.b && g[2] == rel.a)) n++;
                }
            }
        } else {
            State.Room room = st.roomWith(rel.a);
            if (room != null && room.online.contains(rel.b)) {
                long together = Math.max(since, Math.max(room.entered.getOrDefault(rel.a, 0L), room.entered.getOrDefault(rel.b, 0L)));
                n = (int) ((System.currentTimeMillis() - together) / 60000);
            }
        }
        return n;
    }

    /** Level 1 from binding, one more per 100 points. */
    private static int level(Relation rel) {
        return 1 + (int) (rel.score / 100);
    }

    private Relation relation(int a, int b) {
        for (Relation rel : relations) {
            if ((rel.a == a && rel.b == b) || (rel.a == b && rel.b == a)) return rel;
        }
        return null;
    }

    private Apply pending(int from, int to, int type) {
        for (Apply a : applies) if (a.from == from && a.to == to && a.rType == type) return a;
        return null;
    }

    Item item(int id) {
        for (Item it : catalog) if (it.id == id) return it;
        return null;
    }

    private String image(Item it) {
        return st.baseUrl + "/resource/dress/" + it.id + ".png";
    }

    private Map<Integer, Long> owned(int uid) {
        return owned.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private List<Integer> wornBadges(int uid) {
        return wornBadges.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private Map<Integer, Boolean> unseen(int uid) {
        return unseen.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private Map<Integer, Long> nobles(int uid) {
        return nobles.computeIfAbsent(uid, k -> new HashMap<>());
    }

    private static long end(Long end) {
        return end == null ? 0 : end;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }
}
