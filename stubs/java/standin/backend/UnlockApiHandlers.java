// Stand-in for the app's API server: the endpoints of com.normemex.voice.data.api.UnlockApi
// (start chain: server config, open-app ads, device activation, room status/lock, tabs, counts).
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer.ApiException;
import standin.backend.BackendServer.Ok;

import static standin.backend.BackendServer.FAIL;
import static standin.backend.BackendServer.obj;

final class UnlockApiHandlers {

    private UnlockApiHandlers() {
    }

    static void register(BackendServer s) {
        State st = s.state();

        // FollowerDynamicCount {num}: posts of followed users since the follow feed was last read.
        s.route("/dynamic/dynamicList/getFollowListCount", r -> {
            State.User me = r.requireUser();
            long seen = Long.parseLong(me.extra.getOrDefault("followFeedSeen", "0"));
            int num = 0;
            for (State.Post p : st.posts) if (me.follows.contains(p.uid) && p.time > seen) num++;
            return obj("num", num);
        });

        // FindFriendUserEntity {list, all_slide_num, all_like_num}: users not yet slid past.
        s.route("/chara/userSlide/getUserSlideList", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            int liked = 0;
            for (int v : me.slides.values()) if (v == 1) liked++;
            for (State.User u : st.users.values()) {
                if (u.uid == me.uid || u.extra.containsKey("role") || me.blacks.contains(u.uid) || me.slides.containsKey(u.uid)) continue;
                Map<String, Object> card = obj("uid", String.valueOf(u.uid), "nickname", u.nickname,
                        "headimage500", u.headimage, "headimage", u.headimage, "sex", u.sex,
                        "signature", u.signature, "province", u.province, "age", age(u.birthday),
                        "user_status", st.roomWith(u.uid) != null ? 1 : 0, "user_hobby_label", new ArrayList<>());
                list.add(card);
            }
            return obj("list", BackendServer.page(list, r.num("page", 1), 10), "all_slide_num", me.slides.size(), "all_like_num", liked);
        });

        // Mute / unmute the caller's own seat.
        s.route("/usermic/voiceMic/changeMicVoice", r -> {
            State.User me = r.requireUser();
            State.Room room = requireRoom(st, r.str("rid"));
            Integer seat = seatOf(room, me.uid);
            if (seat == null) throw new ApiException(FAIL, "您不在麦上");
            if (r.num("mute", 0) == 1) room.mutedSeats.add(seat);
            else room.mutedSeats.remove(seat);
            return null;
        });

        // LockStatusEntity {is_lock: "0"/"1"}.
        s.route("/room/roomLock/getIsLock", r -> {
            State.Room room = requireRoom(st, r.str("rid"));
            return obj("is_lock", room.pass.isEmpty() ? "0" : "1");
        });

        s.route("/room/roomLock/verifyRoomLock", r -> {
            State.Room room = requireRoom(st, r.str("rid"));
            if (!room.pass.isEmpty() && !room.pass.equals(r.str("pass"))) throw new ApiException(FAIL, "密码错误");
            State.User me = r.user();
            if (me != null) me.extra.put("unlocked." + room.rid, room.pass);
            return new Ok(null, "验证成功");
        });

        // Device activation without a result (channel, sub_channel, os, mid, time).
        s.route("/app/active/deviceActive", r -> {
            String device = r.has("mid") ? r.str("mid") : r.str("android_id");
            if (!device.isEmpty() && !st.deviceChannels.containsKey(device)) st.deviceChannels.put(device, r.str("channel"));
            return null;
        });

        // RoomInfo {rid}: the live room with most people in it.
        s.route("/room/roomList/getRecommendIntoRoom", r -> {
            List<State.Room> live = st.liveRooms();
            if (live.isEmpty()) throw new ApiException(FAIL, "暂无推荐房间");
            return obj("rid", String.valueOf(live.get(0).rid));
        });

        s.route("/room/roomLive/getPasteIsRoom", r -> {
            State.Room room = requireRoom(st, r.str("rid"));
            if (!room.live) throw new ApiException(FAIL, "房间未开播");
            return obj("rid", String.valueOf(room.rid));
        });

        // List<RoomCategoryTitle> {class_name}: the room tags.
        s.route("/room/roomList/getRoomClass", r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, String> e : st.tags.entrySet()) {
                list.add(obj("id", e.getKey(), "class_id", e.getKey(), "class_name", e.getValue()));
            }
            return list;
        });

        // RoomStatusEntity {status, uid}: 1 while the room is live; uid = its owner.
        s.route("/room/roomList/getRoomStatusByRid", r -> {
            State.Room room = requireRoom(st, r.str("rid"));
            return obj("rid", room.rid, "status", room.live ? 1 : 0, "uid", String.valueOf(room.owner));
        });

        // List<FriendTabTitleEntity> {tab_id, tab_name}: hot (0) and then the room tags.
        s.route("/room/roomList/getTabList", r -> {
            List<Object> list = new ArrayList<>();
            list.add(obj("tab_id", 0, "tab_name", "热门"));
            for (Map.Entry<Integer, String> e : st.tags.entrySet()) list.add(obj("tab_id", e.getKey(), "tab_name", e.getValue()));
            return list;
        });

        // List<AdvertiseEntity>: the ads the server holds (State.ads; none unless a test adds some).
        s.route("/common/mobileartist/openappad", r -> new ArrayList<>(st.ads));

        // AppConfEntity {verify_conf}: the configuration the server holds (State.verifyConf).
        s.route("/common/appConf/serverConfig", r -> obj("verify_conf", new LinkedHashMap<>(st.verifyConf)));

        // CustomerServiceEntity {nickname, uid, serviceQQ[], useNewSkin}: the official account.
        s.route("/common/appConf/getOfficialData", r -> {
            State.User off = official(st);
            return obj("nickname", off.nickname, "uid", String.valueOf(off.uid), "serviceQQ", new String[0], "useNewSkin", 0);
        });
    }

    /** The official customer-service account (made on first use). */
    static State.User official(State st) {
        for (State.User u : st.users.values()) if ("official".equals(u.extra.get("role"))) return u;
        State.User u = st.addUser("", null);
        u.nickname = "官方客服";
        u.perfect = true;
        u.extra.put("role", "official");
        return u;
    }

    static State.Room requireRoom(State st, String rid) throws ApiException {
        State.Room room = st.room(rid);
        if (room == null) throw new ApiException(FAIL, "房间不存在");
        return room;
    }

    static Integer seatOf(State.Room room, int uid) {
        for (Map.Entry<Integer, Integer> e : room.mics.entrySet()) if (e.getValue() == uid) return e.getKey();
        return null;
    }

    /** Age in whole years from "yyyy-MM-dd" (0 when unknown). */
    static int age(String birthday) {
        try {
            return Math.max(0, java.time.Period.between(java.time.LocalDate.parse(birthday.substring(0, 10)), java.time.LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
