// Stand-in for the app's API server: the endpoints of com.normemex.voice.liveroom.data.api.LiveRoomApi
// and RoomApiService (enter / leave room with the chat relay's address and a room token, room users,
// mic seats, gifts that move balances, managers, lock, topic, collects). Changes others in the room
// must see go out through the chat relay as server messages (enter 1001, leave 2, kick 18, mic seats
// 102-110, 133, 134, 153, mic mode 132, room lock 116, gifts 8 with the seat's charm 111 and the top
// givers 140, title and notice 44, danmaku 3001), as the app's socket reads them; one who leaves, or is kicked, is taken
// out of the relay's room first, so the leave (2) goes to the others.
package standin.backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer.ApiException;
import standin.backend.BackendServer.Ok;

import static standin.backend.BackendServer.FAIL;
import static standin.backend.BackendServer.NO_MONEY;
import static standin.backend.BackendServer.obj;
import static standin.backend.BackendServer.page;

final class LiveRoomApiHandlers {

    /** Seats 0 (host) .. 8. */
    static final int SEATS = 9;

    private LiveRoomApiHandlers() {
    }

    static void register(BackendServer s) {
        State st = s.state();

        // RoomInfoEntity: joins the caller to the room and hands out a room token for the chat relay.
        s.route("/room/roomLive/enterRoom", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            boolean owner = room.owner == me.uid;
            if (room.kicked.contains(me.uid)) throw new ApiException(FAIL, "您已被踢出该房间");
            if (!owner && !room.live) throw new ApiException(FAIL, "房间未开播");
            if (!owner && !room.pass.isEmpty() && !room.pass.equals(me.extra.get("unlocked." + room.rid))) {
                throw new ApiException(FAIL, "房间已上锁，请输入密码");
            }
            for (State.Room other : st.rooms.values()) if (other != room) leave(s, other, me.uid);
            if (owner) room.live = true;
            if (room.online.add(me.uid)) room.entered.put(me.uid, System.currentTimeMillis());
            toRoom(s, room, 1001, me.uid, obj("userinfo", obj("user", st.userJson(me, null))));
            me.extra.put("enteredRoom", "1");
            return roomInfo(s, room, me);
        });
        // RoomInfoEntity with a fresh room token (chat reconnect).
        s.route("/room/roomLive/getRoomToken", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            if (!room.online.contains(me.uid)) throw new ApiException(FAIL, "您不在该房间");
            return roomInfo(s, room, me);
        });
        s.route("/room/roomLive/leaveRoom", r -> {
            State.User me = r.requireUser();
            leave(s, UnlockApiHandlers.requireRoom(st, r.str("rid")), me.uid);
            return null;
        });
        // RoomInfoEntity carrying the room's gift ranking (ct_sg_rank).
        s.route("/room/roomLive/getCurrGiftRanks", r -> {
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            return obj("rid", room.rid, "hot_price", room.hot, "ct_sg_rank", rank(st, room.contribution, 3));
        });
        // OnLineUserInfoEntity {list}: the people in the room.
        BackendServer.Handler users = r -> {
            State.User me = r.user();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            List<Object> list = new ArrayList<>();
            for (int uid : room.online) {
                State.User u = st.user(uid);
                Map<String, Object> m = st.userJson(u, me);
                m.remove("token");
                Integer seat = UnlockApiHandlers.seatOf(room, uid);
                m.put("micnum", seat == null ? -1 : seat);
                m.put("is_manager", room.managers.contains(uid) ? 1 : 0);
                m.put("is_host", room.owner == uid || room.hosts.contains(uid) ? 1 : 0);
                list.add(m);
            }
            int size = r.num("pagesize", 20);
            return obj("total", list.size(), "count", list.size(), "list", page(list, r.num("page", 1), size));
        };
        s.route("/room/roomLive/getUserList", users);
        s.route("/usermic/voiceMic/getRoomUser", users);
        // UserInRoomEntity: the caller's view of a user in a room.
        s.route("/ucenter/user/getUserInfoInRoom", r -> {
            State.User me = r.requireUser();
            State.User u = UserApiHandlers.requireUser(st, r.str("uid"));
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            return obj("uid", u.uid, "is_follow", me.follows.contains(u.uid) ? 1 : 0, "is_black", me.blacks.contains(u.uid) ? 1 : 0,
                    "is_manager", room.managers.contains(u.uid) ? 1 : 0, "is_banspeek", room.banSpeak.contains(u.uid) ? 1 : 0);
        });

        // ------------------------------------------------------------- mic seats
        // Going on mic: applyMic grants a seat (the host seat 0 to the owner / hosts, any seat in a
        // free-mic room) or queues the user (106 to the room); the client then switches its voice
        // role to broadcaster and calls upmic, which seats the user and tells the room (102).
        // A queued user gets a seat from allowUpMic (107 to that user), or is carried up by
        // inviteUpMic (134). downMic frees the seat (103); applyDownMic only confirms it.
        s.route("/usermic/voiceMic/getMicList", r -> micList(st, UnlockApiHandlers.requireRoom(st, r.str("rid")), r.user()));
        s.route("/usermic/voiceMic/micSync", r -> micList(st, UnlockApiHandlers.requireRoom(st, r.str("rid")), r.user()));
        s.route("/usermic/voiceMic/upmic", r -> {
            State.User me = r.requireUser();
            State.Room room = inRoom(st, r, me);
            Integer seat = room.pendingSeat.remove(me.uid);
            if (seat == null) seat = UnlockApiHandlers.seatOf(room, me.uid);
            if (seat == null) {
                if (room.owner == me.uid || room.hosts.contains(me.uid)) seat = room.mics.containsKey(0) ? freeSeat(room) : 0;
                else if (room.allowMic == 1) seat = freeSeat(room);
                else throw new ApiException(FAIL, "请先申请上麦");
            }
            if (seat < 0) throw new ApiException(FAIL, "麦位已满");
            takeSeat(s, room, me.uid, seat);
            return new Ok(null, "上麦成功");
        });
        BackendServer.Handler down = r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            freeSeatOf(s, room, me.uid);
            return new Ok(null, "已下麦");
        };
        s.route("/usermic/voiceMic/downMic", down);
        // P2PMsgBodyEntity {dstuid, micNum}: the seat the caller is about to leave.
        s.route("/usermic/voiceMic/applyDownMic", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            Integer seat = UnlockApiHandlers.seatOf(room, me.uid);
            if (seat == null) throw new ApiException(FAIL, "您不在麦上");
            return obj("dstuid", me.uid, "micNum", String.valueOf(seat));
        });
        s.route("/usermic/voiceMic/applyMic", r -> {
            State.User me = r.requireUser();
            State.Room room = inRoom(st, r, me);
            if (UnlockApiHandlers.seatOf(room, me.uid) != null) throw new ApiException(FAIL, "您已在麦上");
            int num = r.num("num", -1);
            if (num == 0) {
                if (room.owner != me.uid && !room.hosts.contains(me.uid)) throw new ApiException(FAIL, "主持麦位仅房主可上");
                if (room.mics.containsKey(0)) throw new ApiException(FAIL, "该麦位已有人");
                room.pendingSeat.put(me.uid, 0);
                return new Ok(null, "申请成功");
            }
            if (room.allowMic == 1) {
                int seat = num >= 1 && num < SEATS && !room.mics.containsKey(num) && !room.lockedSeats.contains(num) ? num : freeSeat(room);
                if (seat < 0) throw new ApiException(FAIL, "麦位已满");
                room.pendingSeat.put(me.uid, seat);
                return new Ok(null, "申请成功");
            }
            if (!room.applyMic.contains(me.uid)) {
                room.applyMic.add(me.uid);
                toRoom(s, room, 106, me.uid, micMsg(st, room, me.uid, num));
            }
            return new Ok(null, "已申请上麦");
        });
        s.route("/usermic/voiceMic/calcleMic", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            room.pendingSeat.remove(me.uid);
            if (room.applyMic.remove((Integer) me.uid)) toRoom(s, room, 110, me.uid, micMsg(st, room, me.uid, -1));
            return new Ok(null, "已取消排麦");
        });
        // ApplyMicEntity {list}: the queue.
        s.route("/usermic/voiceMic/applyList", r -> {
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            List<Object> list = new ArrayList<>();
            for (int uid : room.applyMic) {
                State.User u = st.user(uid);
                list.add(obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "headimage", u.headimage, "sex", u.sex,
                        "wealth", u.wealth, "wealth_level", State.level(u.wealth), "credit", u.credit,
                        "credit_level", State.level(u.credit), "is_manager", room.managers.contains(uid) ? 1 : 0));
            }
            return obj("list", list);
        });
        // Owner / manager lets a queued user up (type 1: a seat is granted and the user told, 107)
        // or refuses (other).
        s.route("/usermic/voiceMic/allowUpMic", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            Integer uid = r.num("uid", -1);
            if (!room.applyMic.remove(uid)) throw new ApiException(FAIL, "该用户未申请上麦");
            toRoom(s, room, 110, uid, micMsg(st, room, uid, -1));
            if (r.num("type", 1) == 1) {
                int seat = freeSeat(room);
                if (seat < 0) throw new ApiException(FAIL, "麦位已满");
                room.pendingSeat.put(uid, seat);
                toUser(s, room, uid, 107, obj("dstuid", uid, "micNum", String.valueOf(seat)));
            }
            return null;
        });
        // Owner / manager takes a user off the seats; the user is told to stop broadcasting (108).
        s.route("/usermic/voiceMic/operateUserMic", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            int uid = r.num("uid", -1);
            if (freeSeatOf(s, room, uid) != null) toUser(s, room, uid, 108, obj("dstuid", uid));
            return null;
        });
        // Owner / manager carries a user onto a seat (num, or any free one): 134 to that user.
        s.route("/usermic/voiceMic/inviteUpMic", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            int uid = r.num("userid", -1);
            if (!room.online.contains(uid)) throw new ApiException(FAIL, "该用户不在房间");
            if (UnlockApiHandlers.seatOf(room, uid) != null) throw new ApiException(FAIL, "该用户已在麦上");
            int num = State.parseInt(r.str("num"));
            int seat = num >= 1 && num < SEATS && !room.mics.containsKey(num) && !room.lockedSeats.contains(num) ? num : freeSeat(room);
            if (seat < 0) throw new ApiException(FAIL, "麦位已满");
            room.pendingSeat.put(uid, seat);
            toUser(s, room, uid, 134, obj("uid", uid, "micNum", seat, "requestTime", 10));
            return new Ok(null, "已发送邀请");
        });
        // MicMuteStatusEntity {micNum, isAnchorMute, isUserMute}.
        s.route("/usermic/voiceMic/getMicStatus", r -> {
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            Integer seat = UnlockApiHandlers.seatOf(room, r.num("uid", -1));
            if (seat == null) throw new ApiException(FAIL, "该用户不在麦上");
            int muted = room.mutedSeats.contains(seat) ? 1 : 0;
            return obj("micNum", seat, "isAnchorMute", muted, "isUserMute", muted);
        });
        s.route("/usermic/voiceMic/setMicMute", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            muteSeat(s, room, r.num("num", -1), r.num("mute", 0) == 1);
            return null;
        });
        s.route("/usermic/voiceMic/setUserMute", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            Integer seat = UnlockApiHandlers.seatOf(room, r.num("uid", -1));
            if (seat == null) throw new ApiException(FAIL, "该用户不在麦上");
            muteSeat(s, room, seat, r.num("mute", 0) == 1);
            return null;
        });
        s.route("/usermic/voiceMic/reaponseMute", r -> null);
        // LockMicResultEntity: type 1 locks the seat (its user leaves it), other types unlock it.
        s.route("/usermic/voiceMic/lockMic", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            int seat = r.num("num", -1);
            if (seat < 1 || seat >= SEATS) throw new ApiException(FAIL, "麦位不存在");
            if (r.num("type", 1) == 1) {
                Integer holder = room.mics.get(seat);
                if (holder != null && freeSeatOf(s, room, holder) != null) toUser(s, room, holder, 108, obj("dstuid", holder));
                room.lockedSeats.add(seat);
            } else {
                room.lockedSeats.remove(seat);
            }
            toRoom(s, room, 133, me.uid, obj("locklist", lockList(room)));
            return obj("micNum", seat, "lock_status", room.lockedSeats.contains(seat) ? 1 : 0);
        });
        s.route("/usermic/voiceMic/lockAllMic", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            for (int i = 1; i < SEATS; i++) if (!room.mics.containsKey(i)) room.lockedSeats.add(i);
            toRoom(s, room, 133, me.uid, obj("locklist", lockList(room)));
            return obj("lock_status", 1);
        });
        s.route("/usermic/voiceMic/unlockAllMic", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            room.lockedSeats.clear();
            toRoom(s, room, 133, me.uid, obj("locklist", lockList(room)));
            return obj("lock_status", 0);
        });
        s.route("/usermic/voiceMic/setRoomAutoMic", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            room.allowMic = r.num("status", 1);
            toRoom(s, room, 132, me.uid, obj("allow_mic", room.allowMic));
            return null;
        });
        // Live heartbeat of a seat holder; the room must still hold them.
        BackendServer.Handler heart = r -> {
            State.User me = r.requireUser();
            State.Room room = st.room(r.str("rid"));
            if (room != null && !room.online.contains(me.uid)) throw new ApiException(FAIL, "您已不在房间");
            return null;
        };
        s.route("/usermic/liveMic/heartLive", heart);
        s.route("/usermic/liveMic/live", heart);

        // ------------------------------------------------------------- chat extras
        // List<ExpressionEntity>: the emoji a user on a seat can send (type 1: dice, result 1-6).
        s.route("/room/roomTalk/getTalkImages", r -> {
            String[] names = {"开心", "害羞", "大哭", "爱心", "生气", "鼓掌", "色子"};
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                String url = s.baseUrl() + "/resource/mobile/image/emoj/" + (i + 1) + ".png";
                boolean dice = i == names.length - 1;
                list.add(obj("id", dice ? 12 : i + 1, "name", names[i], "content", "[" + names[i] + "]", "preview_url", url,
                        "source_url", url, "type", dice ? 1 : 0, "result", dice ? 1 + (int) (Math.random() * 6) : 0));
            }
            return list;
        });
        // Danmaku (type 1, 200 diamonds) or up-the-wall line (type 2, 50000 diamonds), paid by the sender.
        s.route("/gift/sendBarrage/send", r -> {
            State.User me = r.requireUser();
            State.Room room = inRoom(st, r, me);
            String content = r.str("content").trim();
            if (content.isEmpty()) throw new ApiException(FAIL, "请输入内容");
            boolean wall = r.num("type", 1) == 2;
            long price = wall ? 50000 : 200;
            if (me.money < price) throw new ApiException(NO_MONEY, "钻石不足，请充值");
            me.money -= price;
            // a danmaku flies over the others' room pages (msgid 3001, the chat line's body)
            if (!wall) {
                for (int uid : room.online) {
                    if (uid != me.uid) toUser(s, room, uid, 3001, obj("srcuid", me.uid, "srcnickname", me.nickname,
                            "content", content, "sender", st.userJson(me, null)));
                }
            }
            return new Ok(obj("money", String.valueOf(me.money)), "发送成功");
        });

        // ------------------------------------------------------------- gifts
        // List<List<GiftEntity>>: [normal gifts, effect gifts, (stock is fetched apart)].
        s.route("/gift/giftList/getGiftList", r -> {
            List<Object> normal = new ArrayList<>();
            List<Object> effect = new ArrayList<>();
            for (State.Gift g : st.gifts) (g.type == 1 ? normal : effect).add(giftJson(st, g));
            List<Object> list = new ArrayList<>();
            list.add(normal);
            list.add(effect);
            return list;
        });
        // List<GiftEntity>: the caller's backpack.
        s.route("/gift/giftList/getSotckGift", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : me.extra.entrySet()) {
                if (!e.getKey().startsWith("stock.")) continue;
                State.Gift g = st.gift(State.parseInt(e.getKey().substring(6)));
                int n = State.parseInt(e.getValue());
                if (g == null || n <= 0) continue;
                Map<String, Object> m = giftJson(st, g);
                m.put("num", n);
                m.put("count", n);
                list.add(m);
            }
            return list;
        });
        // List<GiftEntity>: the gifts that cost nothing.
        s.route("/gift/giftList/getFreeList", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Gift g : st.gifts) if (g.price == 0) list.add(giftJson(st, g));
            return list;
        });
        s.route("/gift/sendGift/send", r -> sendGift(s, r, false));
        s.route("/gift/sendGift/sendMore", r -> sendGift(s, r, r.num("is_all", 0) == 1));

        // ------------------------------------------------------------- managers, rights
        s.route("/room/roomManage/addRoomManager", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            if (room.owner != me.uid) throw new ApiException(FAIL, "只有房主可以设置管理员");
            State.User u = UserApiHandlers.requireUser(st, r.str("manage_uid"));
            room.managers.add(u.uid);
            return new Ok(null, "设置成功");
        });
        s.route("/room/roomManage/cancleRoomManager", r -> {
            State.User me = r.requireUser();
            State.Room room = r.has("rid") ? UnlockApiHandlers.requireRoom(st, r.str("rid")) : st.roomOf(me);
            if (room == null || room.owner != me.uid) throw new ApiException(FAIL, "只有房主可以取消管理员");
            room.managers.remove(r.num("manage_uid", -1));
            return new Ok(null, "已取消");
        });
        // List<MyManagerEntity> / List<RoomManagerEntity>.
        s.route("/room/roomManage/getManagerList", r -> {
            State.User me = r.requireUser();
            State.Room room = r.has("rid") ? UnlockApiHandlers.requireRoom(st, r.str("rid")) : st.roomOf(me);
            List<Object> list = new ArrayList<>();
            if (room != null) for (int uid : room.managers) list.add(st.userCard(st.user(uid), me));
            return page(list, r.num("page", 1), 20);
        });
        s.route("/room/roomRight/kickUser", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            int uid = r.num("dstuid", r.num("uid", -1));
            if (uid == room.owner) throw new ApiException(FAIL, "不能踢出房主");
            toRoom(s, room, 18, me.uid, obj("dstuid", uid));
            leave(s, room, uid);
            room.kicked.add(uid);
            return new Ok(null, "已踢出房间");
        });
        s.route("/room/roomRight/banSpeak", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            int uid = r.num("dstuid", -1);
            if (r.num("type", 1) == 1) room.banSpeak.add(uid);
            else room.banSpeak.remove(uid);
            return null;
        });
        s.route("/room/roomLock/setRoomLock", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            String pass = r.str("pass").trim();
            if (pass.isEmpty()) throw new ApiException(FAIL, "请输入密码");
            room.pass = pass;
            toRoom(s, room, 116, me.uid, obj("is_lock", 1));
            return new Ok(null, "房间已上锁");
        });
        s.route("/room/roomLock/unsetRoomLock", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            room.pass = "";
            toRoom(s, room, 116, me.uid, obj("is_lock", 0));
            return new Ok(null, "房间已解锁");
        });
        // Clears the room: everyone but the owner leaves.
        s.route("/room/roomLock/roomClear", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            if (room.owner != me.uid) throw new ApiException(FAIL, "只有房主可以清房");
            for (Iterator<Integer> it = room.online.iterator(); it.hasNext(); ) {
                int uid = it.next();
                if (uid == room.owner) continue;
                it.remove();
                freeSeatOf(s, room, uid);
            }
            room.applyMic.clear();
            return null;
        });
        s.route("/room/roomSet/setRoomChatType", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            room.chatType = r.num("chat_type", 0);
            return null;
        });
        // TopicEntity {topic_title, topic_content}.
        s.route("/room/roomTopic/getRoomTopic", r -> {
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            return obj("topic_title", room.title, "topic_content", room.topicContent);
        });
        s.route("/room/roomTopic/updateRoomTopic", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            requireManager(room, me);
            room.title = r.str("title");
            room.topicContent = r.str("content");
            if (r.has("tag")) room.tag = st.tagId(r.str("tag"));
            toRoom(s, room, 44, me.uid, obj("title", room.title, "content", room.topicContent));
            return new Ok(null, "修改成功");
        });
        s.route("/room/roomTopic/updateLiveTitle", r -> {
            State.User me = r.requireUser();
            State.Room room = st.roomOf(me);
            if (room == null) throw new ApiException(FAIL, "您还没有房间");
            if (r.str("title").trim().isEmpty()) throw new ApiException(FAIL, "请输入房间标题");
            room.title = r.str("title").trim();
            return new Ok(null, "修改成功");
        });
        // RoomManageInfoEntity.
        s.route("/room/roomManage/getRoomManageInfo", r -> {
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
            List<Object> tags = new ArrayList<>();
            for (String name : st.tags.values()) tags.add(obj("tag", name));
            return obj("rid", room.rid, "topic_title", room.title, "topic_content", room.topicContent, "tag", st.tagName(room.tag),
                    "tag_list", tags, "phone_hall_poster", st.roomPoster(room), "is_check", 0);
        });

        // ------------------------------------------------------------- collects (favourite rooms)
        s.route("/ucenter/collect/addCollect", r -> {
            State.User me = r.requireUser();
            me.collects.add(UnlockApiHandlers.requireRoom(st, r.str("collectrid")).rid);
            return new Ok(null, "收藏成功");
        });
        s.route("/ucenter/collect/cancleCollect", r -> {
            State.User me = r.requireUser();
            me.collects.remove(UnlockApiHandlers.requireRoom(st, r.str("collectrid")).rid);
            return new Ok(null, "已取消收藏");
        });
        // CollectEntity {collectrid, isCollect, uid}.
        s.route("/ucenter/collect/isCollect", r -> {
            State.User me = r.requireUser();
            State.Room room = UnlockApiHandlers.requireRoom(st, r.str("collectrid"));
            return obj("collectrid", String.valueOf(room.rid), "isCollect", me.collects.contains(room.rid) ? 1 : 0,
                    "uid", String.valueOf(me.uid), "isShow", 1);
        });
        // CollectListEntity {collect}.
        s.route("/ucenter/collect/collectList", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (int rid : me.collects) {
                State.Room room = st.rooms.get(rid);
                if (room != null) list.add(st.roomCard(room));
            }
            return obj("collect", list);
        });
    }

    // ------------------------------------------------------------------------------------------

    /** RoomInfoEntity for a user in a room, with a fresh room token and the chat relay's address. */
    static Map<String, Object> roomInfo(BackendServer s, State.Room room, State.User me) {
        State st = s.state();
        State.User owner = st.user(room.owner);
        Integer seat = UnlockApiHandlers.seatOf(room, me.uid);
        boolean host = room.owner == me.uid || room.hosts.contains(me.uid);
        Map<String, Object> m = obj(
                "rid", room.rid,
                "short_rid", room.rid,
                "uid", me.uid,
                "artist_uid", room.owner,
                "roomowner_uid", String.valueOf(room.owner),
                "nickname", owner.nickname,
                "headimage", owner.headimage,
                "credit_level", State.level(owner.credit),
                "user_count", room.online.size(),
                "fans_count", st.fansCount(owner),
                "status", room.live ? 1 : 0,
                "room_type", 1,
                "hot_price", room.hot,
                "open_time", String.valueOf(room.openTime / 1000),
                "is_follow", me.follows.contains(room.owner),
                "is_black", me.blacks.contains(room.owner) ? 1 : 0,
                "is_banspeek", room.banSpeak.contains(me.uid),
                // the owner manages its room
                "is_manager", room.owner == me.uid || room.managers.contains(me.uid) ? 1 : 0,
                "is_host", host,
                "identity", room.owner == me.uid ? "1" : room.managers.contains(me.uid) ? "2" : "0",
                "user_iden", seat != null ? 1 : room.applyMic.contains(me.uid) ? 2 : 0,
                "room_token", st.issueRoomToken(room, me),
                "g_ip", s.chatHost(),
                "g_port", s.chatPort(),
                "agoia_token", st.randomToken(),
                "topic_title", room.title,
                "topic_content", room.topicContent,
                "phone_hall_poster", st.roomPoster(room),
                "mobile_live_title", room.title,
                "isLock", room.pass.isEmpty() ? 0 : 1,
                "isLock2", room.lockedSeats.size() >= SEATS - 1 ? 1 : 0,
                "chat_type", room.chatType,
                "allow_mic", room.allowMic,
                "ct_sg_rank", rank(st, room.contribution, 3),
                "activity", st.roomBanners);
        return m;
    }

    static void leave(BackendServer s, State.Room room, int uid) {
        freeSeatOf(s, room, uid);
        if (room.online.remove(uid)) {
            if (s.roomBroadcaster() != null) s.roomBroadcaster().drop(room.rid, uid);
            toRoom(s, room, 2, uid, obj("roomcount", room.online.size()));
        }
        room.applyMic.remove((Integer) uid);
        room.pendingSeat.remove(uid);
    }

    static State.Room inRoom(State st, BackendServer.Request r, State.User me) throws ApiException {
        State.Room room = UnlockApiHandlers.requireRoom(st, r.str("rid"));
        if (!room.online.contains(me.uid)) throw new ApiException(FAIL, "您不在该房间");
        return room;
    }

    static void requireManager(State.Room room, State.User me) throws ApiException {
        if (room.owner != me.uid && !room.managers.contains(me.uid) && !room.hosts.contains(me.uid)) {
            throw new ApiException(FAIL, "没有权限");
        }
    }

    static int freeSeat(State.Room room) {
        for (int i = 1; i < SEATS; i++) if (!room.mics.containsKey(i) && !room.lockedSeats.contains(i)) return i;
        return -1;
    }

    /** Seats the user (leaving any other seat: 103) and tells the room (102). */
    static void takeSeat(BackendServer s, State.Room room, int uid, int seat) throws ApiException {
        if (seat == 0 && room.owner != uid && !room.hosts.contains(uid)) throw new ApiException(FAIL, "主持麦位仅房主可上");
        if (room.lockedSeats.contains(seat)) throw new ApiException(FAIL, "该麦位已上锁");
        Integer holder = room.mics.get(seat);
        if (holder != null && holder != uid) throw new ApiException(FAIL, "该麦位已有人");
        Integer old = UnlockApiHandlers.seatOf(room, uid);
        if (old != null && old != seat) freeSeatOf(s, room, uid);
        room.mics.put(seat, uid);
        if (room.applyMic.remove((Integer) uid)) toRoom(s, room, 110, uid, micMsg(s.state(), room, uid, -1));
        toRoom(s, room, 102, uid, micMsg(s.state(), room, uid, seat));
    }

    /** Frees the user's seat and tells the room (103); the seat, or null when not seated. */
    static Integer freeSeatOf(BackendServer s, State.Room room, int uid) {
        Integer seat = UnlockApiHandlers.seatOf(room, uid);
        if (seat == null) return null;
        room.mics.remove(seat);
        toRoom(s, room, 103, uid, micMsg(s.state(), room, uid, seat));
        return seat;
    }

    /** Mutes or unmutes a seat: 105 / 104 to the room, then the whole mute list (153). */
    static void muteSeat(BackendServer s, State.Room room, int seat, boolean mute) {
        if (mute) room.mutedSeats.add(seat);
        else room.mutedSeats.remove(seat);
        Integer uid = room.mics.get(seat);
        int holder = uid == null ? 0 : uid;
        Map<String, Object> body = micMsg(s.state(), room, holder, seat);
        body.put("isAnchorMute", mute ? 1 : 0);
        toRoom(s, room, mute ? 105 : 104, holder, body);
        List<Object> mutes = new ArrayList<>();
        for (int i = 0; i < SEATS; i++) mutes.add(obj("micNum", i, "isAnchorMute", room.mutedSeats.contains(i) ? 1 : 0));
        toRoom(s, room, 153, holder, obj("uid", uid == null ? "" : String.valueOf(uid), "isAnchorMute", mute ? 1 : 0,
                "isUserMute", 0, "miclist", mutes));
    }

    /** P2RoomMsgBodyEntity: a user and the seat the message is about (micSite -1: none). */
    static Map<String, Object> micMsg(State st, State.Room room, int uid, int seat) {
        State.User u = st.user(uid);
        long charm = room.charm.getOrDefault(uid, 0L);
        Map<String, Object> m = obj("rid", room.rid, "uid", String.valueOf(uid), "micSite", String.valueOf(seat),
                "isMute", room.mutedSeats.contains(seat) ? 1 : 0, "isAnchorMute", room.mutedSeats.contains(seat) ? 1 : 0,
                "hotprice", charm, "hotprice_new", String.valueOf(charm), "applyNum", room.applyMic.size(),
                "is_manager", room.managers.contains(uid) ? 1 : 0, "topic_title", room.title);
        if (u != null) {
            m.put("nickname", u.nickname);
            m.put("headimage", u.headimage);
            m.put("sex", State.parseInt(u.sex));
            m.put("stealth", u.stealth);
            m.put("wealth", u.wealth);
            m.put("wealth_level", State.level(u.wealth));
            m.put("credit", u.credit);
            m.put("credit_level", State.level(u.credit));
        }
        return m;
    }

    /** Seats 1..8 with their lock state, in seat order (the client indexes it by seat - 1). */
    static List<Object> lockList(State.Room room) {
        List<Object> locks = new ArrayList<>();
        for (int i = 1; i < SEATS; i++) locks.add(obj("micNum", i, "lock_status", room.lockedSeats.contains(i) ? 1 : 0));
        return locks;
    }

    /** A server message {msghead, msgbody} to everyone in the room. */
    static void toRoom(BackendServer s, State.Room room, int msgid, int uid, Object body) {
        if (s.roomBroadcaster() == null) return;
        s.roomBroadcaster().broadcast(room.rid, s.gson().toJson(serverMsg(room, msgid, uid, body)));
    }

    /** A server message {msghead, msgbody} to one member of the room. */
    static void toUser(BackendServer s, State.Room room, int to, int msgid, Object body) {
        if (s.roomBroadcaster() == null) return;
        s.roomBroadcaster().sendTo(room.rid, to, s.gson().toJson(serverMsg(room, msgid, to, body)));
    }

    static Map<String, Object> serverMsg(State.Room room, int msgid, int uid, Object body) {
        return obj("msghead", obj("msgid", msgid, "rid", room.rid, "uid", uid, "transmode", 0), "msgbody", body);
    }

    /** MicListEntity {miclist, locklist, muteList, applyNum, user_iden, ...}. */
    static Map<String, Object> micList(State st, State.Room room, State.User me) {
        List<Object> mics = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : room.mics.entrySet()) {
            State.User u = st.user(e.getValue());
            long charm = room.charm.getOrDefault(u.uid, 0L);
            mics.add(obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "headimage", u.headimage,
                    "micNum", String.valueOf(e.getKey()), "hotprice", charm, "hotprice_new", String.valueOf(charm),
                    "isMute", room.mutedSeats.contains(e.getKey()) ? 1 : 0, "sex", State.parseInt(u.sex),
                    "stealth", u.stealth, "topic_title", room.title));
        }
        List<Object> locks = lockList(room);
        List<Object> mutes = new ArrayList<>();
        for (int seat : room.mutedSeats) mutes.add(obj("micNum", seat, "isAnchorMute", 1, "isUserMute", 1));
        Integer mine = me == null ? null : UnlockApiHandlers.seatOf(room, me.uid);
        return obj("uid", me == null ? "" : String.valueOf(me.uid), "applyNum", room.applyMic.size(),
                "user_mute", mine != null && room.mutedSeats.contains(mine) ? 1 : 0,
                "user_iden", mine != null ? 1 : me != null && room.applyMic.contains(me.uid) ? 2 : 0,
                "time", System.currentTimeMillis() / 1000, "isAnchorMute", room.mutedSeats.contains(0) ? 1 : 0,
                "miclist", mics, "locklist", locks, "muteList", mutes);
    }

    /** GiftEntity. */
    static Map<String, Object> giftJson(State st, State.Gift g) {
        return obj("gid", g.gid, "name", g.name, "type", String.valueOf(g.type), "price", String.valueOf(g.price),
                "img_url", st.giftImage(g), "tab", g.tab, "restype", g.type, "issvg", g.type == 2 ? 1 : 0, "isshow", "1");
    }

    /** GiftRankEntity-like list: uid, nickname, headimage, total, highest first. */
    static List<Object> rank(State st, Map<Integer, Long> totals, int max) {
        List<Map.Entry<Integer, Long>> entries = new ArrayList<>(totals.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : entries) {
            if (list.size() >= max) break;
            State.User u = st.user(e.getKey());
            list.add(obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "headimage", u.headimage,
                    "total", e.getValue(), "hotprice", e.getValue(), "price", String.valueOf(e.getValue())));
        }
        return list;
    }

    /**
     * Sends gid x count to each receiver (dstuid: comma-separated uids; is_all: everyone on the seats
     * but the sender). Diamonds go from the sender (or its backpack with isstock=1) to the receivers'
     * earnings; the room's heat and rankings grow; the room hears a gift message (msgid 8) and,
     * for a receiver on a seat, its charm (111).
     */
    static Object sendGift(BackendServer s, BackendServer.Request r, boolean all) throws ApiException {
        State st = s.state();
        State.User me = r.requireUser();
        State.Room room = inRoom(st, r, me);
        State.Gift g = st.gift(r.num("gid", -1));
        if (g == null) throw new ApiException(FAIL, "礼物不存在");
        int count = r.num("count", 1);
        if (count < 1) throw new ApiException(FAIL, "数量错误");
        List<State.User> to = new ArrayList<>();
        if (all) {
            for (int uid : room.mics.values()) if (uid != me.uid) to.add(st.user(uid));
        } else {
            for (String id : r.str("dstuid").split(",")) {
                if (id.trim().isEmpty()) continue;
                State.User u = UserApiHandlers.requireUser(st, id);
                if (!room.online.contains(u.uid)) throw new ApiException(FAIL, "对方不在房间");
                to.add(u);
            }
        }
        if (to.isEmpty()) throw new ApiException(FAIL, "请选择送礼对象");
        long each = g.price * count;
        long total = each * to.size();
        boolean stock = r.num("isstock", 0) == 1;
        if (stock) {
            int have = State.parseInt(me.extra.getOrDefault("stock." + g.gid, "0"));
            if (have < count * to.size()) throw new ApiException(FAIL, "背包礼物数量不足");
            me.extra.put("stock." + g.gid, String.valueOf(have - count * to.size()));
        } else {
            if (me.money < total) throw new ApiException(NO_MONEY, "钻石不足，请充值");
            me.money -= total;
        }
        me.wealth += total;
        room.hot += total;
        room.contribution.merge(me.uid, total, Long::sum);
        for (State.User u : to) {
            u.tokencoin += each;
            u.credit += each;
            room.charm.merge(u.uid, each, Long::sum);
            room.given.add(new long[]{System.currentTimeMillis(), me.uid, u.uid, each});
            GiftHandlers.addToWall(u, g, count);
            if (s.roomBroadcaster() != null) {
                Map<String, Object> gift = giftJson(st, g);
                gift.put("num", count);
                gift.put("count", count);
                gift.put("hotprice", String.valueOf(room.hot));
                gift.put("giftname", g.name);
                gift.put("giftcount", count);
                Map<String, Object> sender = st.userJson(me, null);
                Map<String, Object> getter = st.userJson(u, null);
                Integer seat = UnlockApiHandlers.seatOf(room, u.uid);
                getter.put("micnum", seat == null ? -1 : seat);
                Map<String, Object> msg = obj("msghead", obj("msgid", 8, "rid", room.rid, "uid", me.uid, "transmode", 0),
                        "msgbody", obj("sender", sender, "getter", getter, "gift", gift));
                s.roomBroadcaster().broadcast(room.rid, s.gson().toJson(msg));
                // a receiver on a seat: the seat's charm (111)
                if (seat != null) toRoom(s, room, 111, u.uid, micMsg(st, room, u.uid, seat));
            }
        }
        // the room's top givers (the head's three heads)
        toRoom(s, room, 140, me.uid, obj("ct_sg_rank", rank(st, room.contribution, 3)));
        if (r.num("isrunway", 1) == 0) GiftHandlers.runway(s, room, me, to.get(0), g, count, total);
        return new Ok(obj("price", total, "srcmoney", String.valueOf(me.money), "srctokencoin", String.valueOf(me.tokencoin),
                "srcwealthlevel", State.level(me.wealth), "gid", g.gid, "name", g.name), "赠送成功");
    }
}
