// Stand-in for the app's API server: the endpoints of com.normemex.voice.user.data.api.UserApi
// (SMS codes, register/login by code or password, third-party login, profile and its switches,
// labels, invite codes, balance, follows, black list, reports, photos, posts and comments).
package standin.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer.ApiException;
import standin.backend.BackendServer.Ok;

import static standin.backend.BackendServer.FAIL;
import static standin.backend.BackendServer.obj;
import static standin.backend.BackendServer.page;

final class UserApiHandlers {

    /** An invite code refused (unknown, one's own, or one filled before): a code ApiObserver hands to onFailure, which shows the message. */
    static final int CODE_REFUSED = 403;

    private UserApiHandlers() {
    }

    static void register(BackendServer s) {
        State st = s.state();

        // ------------------------------------------------------------- SMS codes
        // MessageCount {send_times}: a fresh code for the phone (BackendServer.lastSmsCode reads it).
        s.route("/common/message/msgLoginSend", r -> {
            String phone = requirePhone(r);
            return obj("send_times", sendCode(st, phone));
        });
        s.route("/common/message/msgPassWordSend", r -> {
            String phone = requirePhone(r);
            if (!st.usersByPhone.containsKey(phone)) throw new ApiException(FAIL, "该手机号未注册");
            sendCode(st, phone);
            return new Ok(null, "验证码已发送");
        });
        s.route("/common/message/msgBindingSend", r -> {
            String phone = requirePhone(r);
            State.User owner = st.usersByPhone.get(phone);
            State.User me = r.user();
            if (owner != null && owner != me) throw new ApiException(FAIL, "该手机号已绑定其他账号");
            sendCode(st, phone);
            return new Ok(null, "验证码已发送");
        });

        // ------------------------------------------------------------- login
        // Register or log in by phone + SMS code: UserEntity with uid and token.
        s.route("/oAuth/regLogin/login", r -> {
            String phone = requirePhone(r);
            checkCode(st, phone, r.has("icode") ? r.str("icode") : r.str("code"));
            State.User u = st.usersByPhone.get(phone);
            if (u == null) u = st.addUser(phone, null);
            else st.login(u);
            return new Ok(st.userJson(u, u), "登录成功");
        });
        s.route("/oAuth/regLogin/passlogin", r -> {
            String phone = requirePhone(r);
            State.User u = st.usersByPhone.get(phone);
            if (u == null) throw new ApiException(FAIL, "该手机号未注册");
            if (u.password == null) throw new ApiException(FAIL, "未设置密码，请使用验证码登录");
            if (!u.password.equals(r.str("password"))) throw new ApiException(FAIL, "密码或者用户名错误，请重新登陆");
            st.login(u);
            return new Ok(st.userJson(u, u), "登录成功");
        });
        // Third-party login: the account is the (source, openid) pair.
        s.route("/oAuth/thirdLogin/index", r -> {
            String id = r.has("openid") ? r.str("openid") : r.str("unionid");
            if (id.isEmpty()) throw new ApiException(FAIL, "授权失败");
            String key = r.str("source") + ":" + id;
            State.User u = null;
            for (State.User o : st.users.values()) if (key.equals(o.openid)) u = o;
            if (u == null) {
                u = st.addUser("", null);
                u.openid = key;
                if (r.has("nickname")) u.nickname = r.str("nickname");
            } else {
                st.login(u);
            }
            return new Ok(st.userJson(u, u), "登录成功");
        });
        s.route("/oAuth/regLogin/loginOut", r -> {
            State.User me = r.user();
            if (me != null) st.logout(me);
            return null;
        });
        s.route("/oAuth/userVerify/changePassword", r -> {
            State.User me = r.requireUser();
            if (me.password != null && r.has("oldpassword")) {
                if (!me.password.equals(r.str("oldpassword"))) throw new ApiException(FAIL, "原密码错误");
            } else {
                checkCode(st, me.phone, r.str("code"));
            }
            me.password = newPassword(r);
            return new Ok(null, "密码修改成功");
        });
        s.route("/oAuth/userVerify/resetPWD", r -> {
            String phone = requirePhone(r);
            State.User u = st.usersByPhone.get(phone);
            if (u == null) throw new ApiException(FAIL, "该手机号未注册");
            checkCode(st, phone, r.str("code"));
            u.password = newPassword(r);
            return new Ok(null, "密码设置成功");
        });

        // ------------------------------------------------------------- profile
        s.route("/ucenter/user/updateUserInfo", r -> {
            State.User me = r.requireUser();
            if (r.params.containsKey("nickname")) {
                String nick = r.str("nickname").trim();
                if (nick.isEmpty()) throw new ApiException(FAIL, "昵称不能为空");
                for (State.User o : st.users.values()) {
                    if (o != me && o.nickname.equals(nick)) throw new ApiException(FAIL, "昵称已被使用");
                }
                me.nickname = nick;
            }
            if (r.has("sex")) me.sex = r.str("sex");
            if (r.has("headimage")) me.headimage = r.str("headimage");
            if (r.has("birthday")) me.birthday = r.str("birthday");
            if (r.has("province")) me.province = r.str("province");
            if (r.has("city")) me.city = r.str("city");
            if (r.has("address")) me.address = r.str("address");
            if (r.params.containsKey("signature")) me.signature = r.str("signature");
            // Privacy / notice switches ("1" = on), read back in the caller's own user info.
            for (String k : SETTINGS) if (r.has(k)) me.extra.put(k, r.str(k));
            if (!me.nickname.isEmpty() && !me.sex.isEmpty()) me.perfect = true;
            return new Ok(null, "修改成功");
        });
        // UserEntity / UserInfoEntity of a user (the caller when uid is empty).
        s.route("/ucenter/user/getUserInfo", r -> userInfo(st, r));
        s.route("/ucenter/user/getCenterInfo", r -> userInfo(st, r));
        // EnterRoomEntity: the room the user is in now.
        s.route("/ucenter/user/getUserStatus", r -> {
            State.User u = r.has("uid") ? requireUser(st, r.str("uid")) : r.requireUser();
            State.Room in = st.roomWith(u.uid);
            return obj("uid", String.valueOf(u.uid), "rid", in == null ? 0 : in.rid, "in_room", in == null ? 0 : 1,
                    "status", in == null ? 0 : 1);
        });
        s.route("/ucenter/user/getBalance", r -> balance(st, r.requireUser()));
        s.route("/ucenter/userNoble/setStealth", r -> {
            r.requireUser().stealth = r.num("is_stealth", 0);
            return null;
        });
        s.route("/ucenter/user/getPrologue", r -> obj("prologue", r.requireUser().prologue));
        s.route("/ucenter/user/setPrologue", r -> {
            r.requireUser().prologue = r.str("prologue");
            return null;
        });
        // List<String>: avatars to choose from (generated pictures for the given sex).
        s.route("/ucenter/user/getRecommendHeadImage", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = 1; i <= 6; i++) list.add(st.baseUrl + "/resource/headimg/recommend_" + r.str("sex") + "_" + i + ".png");
            return list;
        });
        // 200 when the phone is free for the caller to bind.
        s.route("/ucenter/mobileVerify/getMobileStatus", r -> {
            String phone = requirePhone(r);
            State.User owner = st.usersByPhone.get(phone);
            if (owner != null && owner != r.user()) throw new ApiException(FAIL, "该手机号已绑定其他账号");
            return null;
        });
        BackendServer.Handler bind = r -> {
            State.User me = r.requireUser();
            String phone = requirePhone(r);
            State.User owner = st.usersByPhone.get(phone);
            if (owner != null && owner != me) throw new ApiException(FAIL, "该手机号已绑定其他账号");
            checkCode(st, phone, r.str("code"));
            if (!me.phone.isEmpty()) st.usersByPhone.remove(me.phone);
            me.phone = phone;
            st.usersByPhone.put(phone, me);
            return new Ok(null, "绑定成功");
        };
        s.route("/ucenter/mobileVerify/bindingMobile", bind);
        s.route("/ucenter/user/bindingMobile", bind);
        // AppInfoEntity: the newest release the server holds, to be offered; without one, nothing newer.
        s.route("/common/appInfo/appVersion", r -> {
            Map<String, Object> m = obj("version_code", 0, "app_version", "", "version_info", "",
                    "app_download_url", "", "is_force_update", 0, "is_show_update", 0);
            if (!st.release.isEmpty()) {
                m.putAll(st.release);
                m.put("is_show_update", 1);
            }
            return m;
        });
        s.route("/common/appInfo/getNetEaseCodeStatus", r -> obj("isOpen", 0));
        s.route("/common/appConf/getCustomerService", r -> {
            State.User off = UnlockApiHandlers.official(st);
            List<Object> list = new ArrayList<>();
            list.add(obj("nickname", off.nickname, "uid", String.valueOf(off.uid), "serviceQQ", new String[0], "useNewSkin", 0));
            return list;
        });
        s.route("/ucenter/reportBlack/userFeedBack", r -> {
            State.User me = r.requireUser();
            if (r.str("back_content").trim().isEmpty()) throw new ApiException(FAIL, "请填写反馈内容");
            me.extra.put("feedback." + System.nanoTime(), r.str("back_content"));
            return new Ok(new ArrayList<>(), "感谢您的反馈");
        });

        // List<UploadFileEntity> {src}: multipart photos stored and served back.
        s.route("/common/uploadImage/uploadPhoto", r -> {
            State.User me = r.requireUser();
            if (r.files.isEmpty()) throw new ApiException(FAIL, "请选择图片");
            List<Object> list = new ArrayList<>();
            int i = 0;
            for (BackendServer.Part p : r.files.values()) {
                String name = p.filename == null ? "photo.jpg" : p.filename;
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
                String key = "photo/" + me.uid + "/" + System.currentTimeMillis() + "_" + (i++) + ext;
                list.add(obj("src", CommonApiHandlers.store(st, key, p)));
            }
            return list;
        });

        s.route("/dynamic/photo/getUploadToken", r -> CommonApiHandlers.uploadTokens(st, r, "dynamic"));
        s.route("/dynamic/photo/uploadAlbumToken", r -> CommonApiHandlers.uploadTokens(st, r, "album"));
        s.route("/dynamic/video/getUploadToken", r -> DynamicHandlers.mediaTokens(st, r));
        s.route("/ucenter/autoResponse/getAutoResponseUploadToken", r -> CommonApiHandlers.uploadTokens(st, r, "response"));
        // List<MyRoomEntity>: the caller's own room and the rooms they manage.
        s.route("/ucenter/userRoom/getMyRoom", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (State.Room room : st.rooms.values()) {
                if (room.owner == me.uid || room.managers.contains(me.uid)) list.add(st.roomCard(room));
            }
            return list;
        });

        // ------------------------------------------------------------- follows, black list
        s.route("/ucenter/follow/addFollow", r -> {
            State.User me = r.requireUser();
            State.User u = requireUser(st, r.str("followuid"));
            if (u == me) throw new ApiException(FAIL, "不能关注自己");
            if (me.follows.add(u.uid)) st.notice(u, me, 1, null, null);
            return new Ok(obj("is_follow", 1), "关注成功");
        });
        s.route("/ucenter/follow/cancleFollow", r -> {
            State.User me = r.requireUser();
            State.User u = requireUser(st, r.str("followuid"));
            me.follows.remove(u.uid);
            return new Ok(null, "已取消关注");
        });
        // FollowStateEntity {isFollow, isBlack}.
        s.route("/ucenter/follow/getFollowStatus", r -> {
            State.User me = r.requireUser();
            State.User u = requireUser(st, r.str("followuid"));
            int f = me.follows.contains(u.uid) ? 1 : 0;
            int b = me.blacks.contains(u.uid) ? 1 : 0;
            return obj("isFollow", f, "isBlack", b, "is_follow", f, "is_black", b);
        });
        // FollowListBean {list, follow_num}.
        s.route("/ucenter/follow/followList", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (int uid : me.follows) list.add(followBean(st, st.user(uid), me));
            List<Object> recommend = new ArrayList<>();
            for (State.User u : st.users.values()) {
                if (u != me && !me.follows.contains(u.uid) && !me.blacks.contains(u.uid) && recommend.size() < 10) recommend.add(followBean(st, u, me));
            }
            List<Object> onPage = DynamicHandlers.page0(list, r);
            return obj("list", onPage, "follow", onPage, "recommend", r.num("page", 0) == 0 ? recommend : new ArrayList<>(),
                    "follow_num", me.follows.size());
        });
        s.route("/ucenter/follow/fansList", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (State.User u : st.users.values()) if (u.follows.contains(me.uid)) list.add(followBean(st, u, me));
            return obj("list", DynamicHandlers.page0(list, r), "follow_num", list.size());
        });
        // MutualFollowEntity {page, pagesize, num, list} (also read as FollowListBean {list}).
        s.route("/ucenter/follow/mutualFollowList", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (int uid : me.follows) {
                State.User u = st.user(uid);
                if (u != null && u.follows.contains(me.uid)) {
                    Map<String, Object> m = followBean(st, u, me);
                    m.put("age", UnlockApiHandlers.age(u.birthday));
                    list.add(m);
                }
            }
            int p = r.num("page", 0);
            return obj("page", p, "pagesize", 20, "num", list.size(), "list", DynamicHandlers.page0(list, r));
        });
        // BlackStatusEntity {type}: 1 = now blacked, 0 = not.
        s.route("/ucenter/reportBlack/setBlack", r -> {
            State.User me = r.requireUser();
            State.User u = requireUser(st, r.str("uid"));
            if (u == me) throw new ApiException(FAIL, "不能拉黑自己");
            if (r.num("type", 1) == 1) {
                me.blacks.add(u.uid);
                me.follows.remove(u.uid);
            } else {
                me.blacks.remove(u.uid);
            }
            return obj("type", me.blacks.contains(u.uid) ? 1 : 0);
        });
        s.route("/ucenter/reportBlack/getUserBlackList", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (int uid : me.blacks) {
                State.User u = st.user(uid);
                list.add(obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "headimage", u.headimage,
                        "sex", u.sex, "signature", u.signature, "age", UnlockApiHandlers.age(u.birthday)));
            }
            return list;
        });

        // ------------------------------------------------------------- labels, invite code, report
        // List<LabelListEntity>: the label categories and their labels (ids are "category-index").
        s.route("/chara/userLabel/getLabelList", r -> {
            List<Object> list = new ArrayList<>();
            for (int c = 0; c < LABELS.length; c++) {
                List<Object> children = new ArrayList<>();
                for (int i = 1; i < LABELS[c].length; i++) children.add(obj("id", labelId(c, i), "label_name", LABELS[c][i]));
                list.add(obj("label_name", LABELS[c][0], "children", children));
            }
            return list;
        });
        // List<UserLabelListEntity>: the labels a user chose, in the order saved.
        s.route("/chara/userLabel/getUserLabelList", r -> {
            State.User u = r.has("uid") ? requireUser(st, r.str("uid")) : r.requireUser();
            List<Object> list = new ArrayList<>();
            for (String id : u.extra.getOrDefault("labels", "").split(",")) {
                String name = labelName(id.trim());
                if (name != null) list.add(obj("label_id", id.trim(), "label_name", name));
            }
            return list;
        });
        s.route("/chara/userLabel/updateUserLabel", r -> {
            State.User me = r.requireUser();
            String ids = r.str("label_ids").trim();
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty() && labelName(id.trim()) == null) throw new ApiException(FAIL, "标签不存在");
            }
            me.extra.put("labels", ids);
            return new Ok(null, "保存成功");
        });
        // Invite code: the inviter's uid; each account can be invited once.
        s.route("/task/taskCenter/bindCode", r -> {
            State.User me = r.requireUser();
            State.User inviter = st.user(r.str("code").trim());
            if (inviter == null || inviter == me) throw new ApiException(CODE_REFUSED, "邀请码无效");
            if (me.extra.containsKey("invitedBy")) throw new ApiException(CODE_REFUSED, "已填写过邀请码");
            me.extra.put("invitedBy", String.valueOf(inviter.uid));
            st.notice(me, inviter, 5, null, null);
            return new Ok(null, "邀请码填写成功");
        });
        s.route("/ucenter/reportBlack/reportUser", r -> {
            State.User me = r.requireUser();
            State.User u = requireUser(st, r.has("uid") ? r.str("uid") : r.str("report_uid"));
            u.extra.put("report." + me.uid + "." + System.nanoTime(), r.has("content") ? r.str("content") : r.str("reason") + " " + r.str("screenshot"));
            return new Ok(null, "举报成功");
        });

        // ------------------------------------------------------------- visitors
        s.route("/dynamic/access/accessUser", r -> {
            State.User me = r.requireUser();
            State.User u = requireUser(st, r.str("uid"));
            if (u != me) {
                u.visitors.add(me.uid);
                DynamicHandlers.visited(st, u, me);
            }
            return null;
        });
        s.route("/dynamic/access/getAccessUserCount", r -> {
            State.User u = r.has("uid") ? requireUser(st, r.str("uid")) : r.requireUser();
            return obj("count", u.visitors.size(), "num", u.visitors.size());
        });

        // ------------------------------------------------------------- posts
        s.route("/dynamic/dynamicAction/addDynamic", r -> {
            State.User me = r.requireUser();
            if (r.str("content").trim().isEmpty() && r.str("photo").trim().isEmpty()) {
                throw new ApiException(FAIL, "请输入内容");
            }
            State.Post p = st.newPost(me);
            p.content = r.str("content");
            p.photo = r.str("photo");
            p.type = r.num("type", 0);
            DynamicHandlers.published(st, p, r);
            return new Ok(null, "发布成功");
        });
        s.route("/dynamic/dynamicAction/delDynamic", r -> {
            State.User me = r.requireUser();
            State.Post p = requirePost(st, r.lng("dynamic_id", -1));
            if (p.uid != me.uid) throw new ApiException(FAIL, "只能删除自己的动态");
            st.posts.remove(p);
            return new Ok(null, "删除成功");
        });
        s.route("/dynamic/dynamicAction/dynamicDetail", r -> postJson(st, requirePost(st, r.lng("dynamic_id", -1)), r.user()));
        s.route("/dynamic/dynamicAction/setDynamicSticky", r -> sticky(st, r, true));
        s.route("/dynamic/dynamicAction/cancleDynamicSticky", r -> sticky(st, r, false));
        s.route("/dynamic/dynamicList/dynamicIndex", r -> {
            State.User me = r.user();
            List<Object> list = new ArrayList<>();
            for (State.Post p : st.posts) if (me == null || !me.blacks.contains(p.uid)) list.add(postJson(st, p, me));
            return DynamicHandlers.page0(list, r);
        });
        s.route("/dynamic/dynamicList/dynamicFollow", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (State.Post p : st.posts) if (me.follows.contains(p.uid) || p.uid == me.uid) list.add(postJson(st, p, me));
            me.extra.put("followFeedSeen", String.valueOf(System.currentTimeMillis() / 1000));
            return DynamicHandlers.page0(list, r);
        });
        s.route("/dynamic/dynamicList/getUserDynamicList", r -> {
            State.User u = requireUser(st, r.str("uid"));
            List<Object> list = new ArrayList<>();
            for (State.Post p : st.posts) {
                if (p.uid != u.uid) continue;
                Map<String, Object> m = postJson(st, p, r.user());
                // the author's own list offers pinning: 1 not pinned, 2 pinned (pinned ones first)
                if (r.user() == u) m.put("is_sticky", p.sticky ? 2 : 1);
                if (p.sticky) list.add(0, m);
                else list.add(m);
            }
            return DynamicHandlers.page0(list, r);
        });
        // DynamicPraiseEntity {num}.
        s.route("/dynamic/praise/addPraise", r -> {
            State.Post p = requirePost(st, r.lng("praise_id", -1));
            State.User me = r.requireUser();
            if (p.praises.add(me.uid)) st.notice(st.user(p.uid), me, 2, p, null);
            return obj("num", p.praises.size());
        });
        s.route("/dynamic/praise/cancelPraise", r -> {
            State.Post p = requirePost(st, r.lng("praise_id", -1));
            p.praises.remove(r.requireUser().uid);
            return obj("num", p.praises.size());
        });
        s.route("/dynamic/comment/addComment", r -> {
            State.User me = r.requireUser();
            State.Post p = requirePost(st, r.num("subid", -1));
            if (r.str("content").trim().isEmpty()) throw new ApiException(FAIL, "评论内容不能为空");
            State.Comment c = st.newComment(p, me);
            c.content = r.str("content");
            c.toUid = r.num("touid", 0);
            st.notice(c.toUid > 0 && st.user(c.toUid) != null ? st.user(c.toUid) : st.user(p.uid), me, 3, p, c.content);
            return new Ok(null, "评论成功");
        });
        s.route("/dynamic/comment/getDynamicCommentList", r -> {
            State.Post p = requirePost(st, r.lng("id", -1));
            List<Object> list = new ArrayList<>();
            for (State.Comment c : p.comments) {
                State.User u = st.user(c.uid);
                State.User to = st.user(c.toUid);
                list.add(obj("commentid", String.valueOf(c.id), "uid", String.valueOf(c.uid), "nickname", u.nickname,
                        "headimage", u.headimage, "content", c.content, "addtime", DynamicHandlers.relativeTime(c.time),
                        "curtime", String.valueOf(System.currentTimeMillis() / 1000), "touid", to == null ? 0 : to.uid,
                        "tonickname", to == null ? "" : to.nickname, "os", "1", "replynum", p.comments.size()));
            }
            return DynamicHandlers.page0(list, r);
        });
        s.route("/dynamic/comment/delComment", r -> {
            State.User me = r.requireUser();
            int id = r.num("id", -1);
            for (State.Post p : st.posts) {
                for (State.Comment c : p.comments) {
                    if (c.id == id) {
                        if (c.uid != me.uid && p.uid != me.uid) throw new ApiException(FAIL, "无权删除");
                        p.comments.remove(c);
                        return new Ok(null, "删除成功");
                    }
                }
            }
            throw new ApiException(FAIL, "评论不存在");
        });
    }

    // ------------------------------------------------------------------------------------------

    /** Profile switches kept per user (updateUserInfo fields). */
    static final String[] SETTINGS = {"istrackroom", "isnotdisturb", "isslide"};

    /** Label categories: the first entry names the category. */
    static final String[][] LABELS = {
            {"性格", "温柔", "开朗", "高冷", "可爱", "幽默"},
            {"爱好", "唱歌", "游戏", "电影", "旅行", "美食"},
            {"声音", "萝莉音", "御姐音", "少年音", "大叔音"}};

    static String labelId(int category, int index) {
        return category + "-" + index;
    }

    static String labelName(String id) {
        String[] p = id.split("-");
        if (p.length != 2) return null;
        int c = State.parseInt(p[0]), i = State.parseInt(p[1]);
        return c >= 0 && c < LABELS.length && i >= 1 && i < LABELS[c].length ? LABELS[c][i] : null;
    }

    static String requirePhone(BackendServer.Request r) throws ApiException {
        String phone = r.str("mobile").trim();
        if (!phone.matches("1\\d{10}")) throw new ApiException(FAIL, "请输入正确的手机号");
        return phone;
    }

    /** Makes and remembers a 6-digit code; returns how many codes the phone has been sent. */
    static int sendCode(State st, String phone) {
        st.smsCodes.put(phone, st.randomCode());
        int times = st.smsSendTimes.getOrDefault(phone, 0) + 1;
        st.smsSendTimes.put(phone, times);
        return times;
    }

    /** Accepts the last code sent to the phone once. */
    static void checkCode(State st, String phone, String code) throws ApiException {
        String sent = st.smsCodes.get(phone);
        if (code == null || code.trim().isEmpty()) throw new ApiException(FAIL, "请输入验证码");
        if (sent == null || !sent.equals(code.trim())) throw new ApiException(FAIL, "验证码错误");
        st.smsCodes.remove(phone);
    }

    static String newPassword(BackendServer.Request r) throws ApiException {
        String p1 = r.str("pwd1");
        if (p1.length() < 6) throw new ApiException(FAIL, "密码至少6位");
        if (!p1.equals(r.str("pwd2"))) throw new ApiException(FAIL, "两次输入的密码不一致");
        return p1;
    }

    static State.User requireUser(State st, String uid) throws ApiException {
        State.User u = st.user(uid);
        if (u == null) throw new ApiException(FAIL, "用户不存在");
        return u;
    }

    static Object userInfo(State st, BackendServer.Request r) throws ApiException {
        State.User me = r.user();
        State.User u = r.has("uid") ? requireUser(st, r.str("uid")) : r.requireUser();
        Map<String, Object> m = st.userJson(u, me);
        int mutual = 0;
        for (int f : u.follows) {
            State.User o = st.user(f);
            if (o != null && o.follows.contains(u.uid)) mutual++;
        }
        m.put("follow_num", u.follows.size());
        m.put("followNum", u.follows.size());
        m.put("friend_count", mutual);
        m.put("access_count", u.visitors.size());
        m.put("love_fans", st.fansCount(u));
        m.put("gift_total", (int) u.credit);
        // whether the caller is in u's true-love club
        RoomExtrasHandlers.Love love = me == null ? null : RoomExtrasHandlers.of(st).loves.getOrDefault(u.uid, new HashMap<>()).get(me.uid);
        m.put("is_love", love != null && love.endTime >= RoomExtrasHandlers.now() ? 1 : 0);
        if (u == me) {
            for (String k : SETTINGS) if (u.extra.containsKey(k)) m.put(k, State.parseInt(u.extra.get(k)));
            m.put("labels", u.extra.getOrDefault("labels", ""));
            m.put("is_charge", u.extra.containsKey("charged") ? 1 : 0);
            m.put("is_one_bag", u.extra.containsKey("oneBag") ? 1 : 0);
        }
        State.Room room = st.room(r.str("rid"));
        if (room != null) {
            m.put("is_manager", room.owner == u.uid || room.managers.contains(u.uid) ? 1 : 0);
            m.put("is_banspeek", room.banSpeak.contains(u.uid) ? 1 : 0);
            Integer seat = UnlockApiHandlers.seatOf(room, u.uid);
            m.put("micnum", seat == null ? -1 : seat);
        }
        return m;
    }

    /** BalanceData; monthincome: the gold (tokencoin, one a diamond) of the gifts u received in any room this month. */
    static Map<String, Object> balance(State st, State.User u) {
        long month = 0;
        for (State.Room room : st.rooms.values()) month += RoomExtrasHandlers.given(room, 2, true).getOrDefault(u.uid, 0L);
        return obj("gold", (int) u.gold, "money", u.money, "tokencoin", u.tokencoin, "is_pay", false,
                "withdraw_ratio", st.withdrawRatio, "monthincome", month, "can_withdraw", u.canWithdraw, "unable_withdraw", u.unableWithdraw);
    }

    /** FollowListBean.FollowBean / MutualFollowBean. */
    static Map<String, Object> followBean(State st, State.User u, State.User viewer) {
        State.Room in = st.roomWith(u.uid);
        return obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "headimage", u.headimage,
                "headimage150", u.headimage, "sex", u.sex, "signature", u.signature, "province", u.province,
                "fanscount", st.fansCount(u), "is_follow", viewer.follows.contains(u.uid) ? 1 : 0,
                "wealthLevel", State.level(u.wealth), "creditLevel", State.level(u.credit),
                "rid", in == null ? 0 : in.rid, "status", in == null ? 0 : 1, "room_status", in == null ? "0" : "1",
                "usercount", in == null ? 0 : in.online.size(), "stealth", u.stealth);
    }

    static State.Post requirePost(State st, long id) throws ApiException {
        State.Post p = st.post(id);
        if (p == null) throw new ApiException(FAIL, "动态不存在");
        return p;
    }

    static Object sticky(State st, BackendServer.Request r, boolean on) throws ApiException {
        State.User me = r.requireUser();
        State.Post p = requirePost(st, r.lng("dynamic_id", -1));
        if (p.uid != me.uid) throw new ApiException(FAIL, "只能置顶自己的动态");
        p.sticky = on;
        return null;
    }

    /** DynamicEntity with its DynamicInfoEntity (author) and photos. */
    static Map<String, Object> postJson(State st, State.Post p, State.User viewer) {
        State.User u = st.user(p.uid);
        State.Room in = st.roomWith(u.uid);
        Map<String, Object> info = obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "headimage", u.headimage,
                "sex", State.parseInt(u.sex), "age", UnlockApiHandlers.age(u.birthday), "address", u.address,
                "identity", "0", "stealth", u.stealth, "user_track_rid", in == null ? 0 : in.rid, "inRoom", in != null);
        Map<String, Object> m = obj("dynamicid", String.valueOf(p.id), "info", info, "type", String.valueOf(p.type), "content", p.content,
                "addtime", String.valueOf(p.time), "curtime", System.currentTimeMillis() / 1000, "os", "1",
                "upnum", p.praises.size(), "replynum", p.comments.size(),
                "is_praise", viewer != null && p.praises.contains(viewer.uid) ? 1 : 0,
                "is_follow", viewer != null && viewer.follows.contains(u.uid) ? 1 : 0,
                "is_sticky", p.sticky ? 2 : 0);
        DynamicHandlers.decorate(st, p, m);
        return m;
    }
}
