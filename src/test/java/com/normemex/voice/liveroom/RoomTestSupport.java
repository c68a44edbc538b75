package com.normemex.voice.liveroom;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.bk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.repository.AccountManager;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.utils.CommUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import standin.StandIns;
import standin.backend.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the room tests share: the stand-ins, the app set up as TomatoApp does for the room, users
 * made on the server, and another member of a room who is not this app (HTTP calls to the
 * backend and the chat socket spoken byte by byte).
 */
public class RoomTestSupport {

    protected RoomTestSupport() {
    }

    public static StandIns start() throws Exception {
        StandIns standIns = StandIns.startAll();
        initApp();
        return standIns;
    }

    /** The app's utilities set up as TomatoApp does. */
    public static void initApp() {
        Application app = RuntimeEnvironment.getApplication();
        bk.a(app);
        CommUtils.init(app);
        AppContext.init(app);
        RetrofitClient.init(app, "https://api.example");
    }

    public static State.User newUser(StandIns standIns, String nickname) {
        State st = standIns.backend.state();
        synchronized (st) {
            State.User u = st.addUser("", null);
            u.nickname = nickname;
            u.money = 100000;
            return u;
        }
    }

    public static State.Room newRoom(StandIns standIns, State.User owner, String title) {
        State st = standIns.backend.state();
        synchronized (st) {
            State.Room room = st.newRoom(owner, "1", title);
            room.live = true;
            return room;
        }
    }

    /** The server user as the app holds it after login, made the app's current user. */
    public static UserEntity signIn(State.User u) {
        UserEntity entity = new UserEntity();
        entity.setUid(String.valueOf(u.uid));
        entity.setToken(u.token);
        entity.setNickname(u.nickname);
        AccountManager.getInstance().saveUser(entity);
        AppContext.currentUser = entity;
        return entity;
    }

    /** Runs the main looper until condition holds (requests and sockets use other threads), 15 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static JsonObject api(StandIns standIns, State.User who, String pathAndQuery) throws IOException {
        String sep = pathAndQuery.contains("?") ? "&" : "?";
        URLConnection c = new URL(standIns.backend.baseUrl() + pathAndQuery + sep + "token=" + who.token).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static byte[] zlib(String text) {
        Deflater d = new Deflater();
        d.setInput(text.getBytes(StandardCharsets.UTF_8));
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        return z.toByteArray();
    }

    /** Frame the app's ChatEncoder writes: [short 2 + len][short len][zlib bytes]. */
    public static byte[] clientFrame(String text) throws IOException {
        byte[] z = zlib(text);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frame);
        out.writeShort(2 + z.length);
        out.writeShort(z.length);
        out.write(z);
        return frame.toByteArray();
    }

    public static String inflate(byte[] data) throws Exception {
        Inflater inf = new Inflater();
        inf.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!inf.finished()) {
            int n = inf.inflate(buf);
            if (n == 0 && inf.needsInput()) break;
            out.write(buf, 0, n);
        }
        inf.end();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Another member of the room: enters it through the API, logs in to the chat relay with the
     * room token and keeps every message the relay passes on.
     */
    public static final class OtherMember implements AutoCloseable {
        public final State.User user;
        public final StandIns standIns;
        public final int rid;
        public final List<JsonObject> received = new CopyOnWriteArrayList<>();
        private final Socket socket;

        public OtherMember(StandIns standIns, State.User user, int rid) throws Exception {
            this.standIns = standIns;
            this.user = user;
            this.rid = rid;
            JsonObject room = RoomTestSupport.api(standIns, user, "/room/roomLive/enterRoom?rid=" + rid);
            assertTrue(room.toString(), room.get("code").getAsInt() == 200);
            JsonObject info = room.getAsJsonObject("data");
            socket = new Socket(info.get("g_ip").getAsString(), info.get("g_port").getAsInt());
            send("{\"msghead\":{\"msgid\":1,\"rid\":" + rid + ",\"uid\":" + user.uid + "},\"msgbody\":{\"token\":\""
                    + info.get("room_token").getAsString() + "\",\"uid\":" + user.uid + "}}");
            Thread reader = new Thread(this::readLoop, "other-member");
            reader.setDaemon(true);
            reader.start();
            assertTrue(standIns.relay.awaitMember(rid, user.uid, 5000));
        }

        public void send(String json) throws IOException {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.write(clientFrame(json + "\r\n"));
            out.flush();
        }

        /** A public chat line as the app writes it (msgid 3). */
        public void say(String content) throws IOException {
            send("{\"msghead\":{\"msgid\":3,\"rid\":" + rid + ",\"uid\":" + user.uid + ",\"transmode\":1},\"msgbody\":{\"content\":\""
                    + content + "\",\"srcuid\":" + user.uid + ",\"srcnickname\":\"" + user.nickname + "\",\"sender\":{\"uid\":\""
                    + user.uid + "\",\"nickname\":\"" + user.nickname + "\"}}}");
        }

        public JsonObject api(String pathAndQuery) throws IOException {
            return RoomTestSupport.api(standIns, user, pathAndQuery);
        }

        /** The first message received with this msgid whose body has key = value, or null. */
        public JsonObject find(int msgid, String key, String value) {
            for (JsonObject m : received) {
                if (m.getAsJsonObject("msghead").get("msgid").getAsInt() != msgid) continue;
                JsonObject body = m.getAsJsonObject("msgbody");
                if (key == null || (body.has(key) && value.equals(body.get(key).getAsString()))) return m;
            }
            return null;
        }

        private void readLoop() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int n = in.readUnsignedShort();
                    int len = in.readUnsignedShort();
                    byte[] z = new byte[n - 4];
                    in.readFully(z);
                    received.add(JsonParser.parseString(inflate(z).trim()).getAsJsonObject());
                }
            } catch (Exception e) {
                // closed
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
