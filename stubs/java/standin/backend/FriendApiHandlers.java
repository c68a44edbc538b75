// Stand-in for the app's API server: the endpoints of com.normemex.voice.friend.data.api.FriendApi
// (find-friend cards, voice introduction, the text to read aloud, greeting lines). The card list
// itself is UnlockApi's getUserSlideList.
package standin.backend;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.backend.BackendServer.ApiException;

import static standin.backend.BackendServer.FAIL;
import static standin.backend.BackendServer.obj;

final class FriendApiHandlers {

    static final List<String> COPYWRITING = Arrays.asList(
            "你好，我是一个喜欢听歌、看电影的人，希望在这里遇见有趣的你。",
            "春天的风，夏天的雨，秋天的落叶，冬天的雪，都不及此刻遇见你。",
            "我喜欢安静的午后，一杯咖啡，一本书，和一个可以聊天的朋友。");
    private static final Random RANDOM = new Random();

    private FriendApiHandlers() {
    }

    static void register(BackendServer s) {
        State st = s.state();

        // Slid past a card: status 1 = liked (also a follow), 0 = passed.
        s.route("/chara/userSlide/addSlideUser", r -> {
            State.User me = r.requireUser();
            State.User u = UserApiHandlers.requireUser(st, r.str("uid"));
            if (u == me) throw new ApiException(FAIL, "不能喜欢自己");
            int status = r.num("status", 0);
            me.slides.put(u.uid, status);
            if (status == 1 && me.follows.add(u.uid)) st.notice(u, me, 1, null, null);
            return null;
        });
        // One token for the single voice file (the app uploads once per token it gets).
        s.route("/chara/userSound/getUploadUserSoundToken", r -> {
            if (!r.has("count") && !r.has("num")) r.params.put("count", "1");
            if (!r.has("suffix")) r.params.put("suffix", "mp3");
            return CommonApiHandlers.uploadTokens(st, r, "sound");
        });
        // UserInfoVoiceEntity {sound_url, duration}: the user's voice introduction, the newest file
        // uploaded with a sound token (or one set in extra); its length (s) read from the file, the
        // MPEG-4 the app's recorder writes.
        s.route("/chara/userSound/getUserSound", r -> voice(st, r.has("uid") ? UserApiHandlers.requireUser(st, r.str("uid")) : r.requireUser()));
        // RecordVoiceEntity {content}: a text to read aloud while recording, picked at random.
        s.route("/chara/userSound/getSoundCopywriting", r -> obj("content", COPYWRITING.get(RANDOM.nextInt(COPYWRITING.size()))));
        // GreetWriting: three groups of greeting lines for a liked card.
        s.route("/chara/userSlide/getGreetWriting", r -> obj(
                "firstGroup", Arrays.asList("你好呀", "嗨，很高兴认识你"),
                "secondGroup", Arrays.asList("你的声音很好听", "看了你的资料，感觉很投缘"),
                "thirdGroup", Arrays.asList("可以交个朋友吗？", "有空一起聊聊天吧")));
    }

    /** UserInfoVoiceEntity {sound_url, duration} of u (the route's answer; the user info carries it too). */
    static Map<String, Object> voice(State st, State.User u) {
        String url = u.extra.getOrDefault("sound_url", "");
        String newest = null;
        for (String key : st.files.keySet()) {
            if (key.startsWith("sound/" + u.uid + "/") && (newest == null || key.compareTo(newest) > 0)) newest = key;
        }
        if (newest != null) url = st.baseUrl + "/" + newest;
        return obj("sound_url", url, "duration", newest != null ? mp4Seconds(st.files.get(newest).bytes)
                : State.parseInt(u.extra.getOrDefault("sound_duration", "0")));
    }

    /** Whole seconds of an MPEG-4 file: the duration / timescale of its movie header (mvhd); 0 if none. */
    static int mp4Seconds(byte[] b) {
        ByteBuffer buf = ByteBuffer.wrap(b);
        for (int i = 4; i + 24 <= b.length; i++) {
            if (b[i] != 'm' || b[i + 1] != 'v' || b[i + 2] != 'h' || b[i + 3] != 'd') continue;
            boolean v1 = b[i + 4] == 1;
            if (v1 && i + 36 > b.length) return 0;
            long scale = buf.getInt(i + (v1 ? 24 : 16)) & 0xffffffffL;
            long length = v1 ? buf.getLong(i + 28) : buf.getInt(i + 20) & 0xffffffffL;
            return scale == 0 ? 0 : (int) Math.round(length / (double) scale);
        }
        return 0;
    }
}
