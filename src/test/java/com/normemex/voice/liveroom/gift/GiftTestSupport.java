package com.normemex.voice.liveroom.gift;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.bk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.utils.CommUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import standin.StandIns;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the gift tests share: the stand-ins, the app set up as TomatoApp does for the room, users
 * and rooms made on the server, and another member of the room who is not this app (HTTP calls to
 * the backend and the chat socket spoken byte by byte).
 */
final class GiftTestSupport {

    private GiftTestSupport() {
    }

    static StandIns start() throws Exception {
        StandIns standIns = StandIns.startAll();
        Application app = RuntimeEnvironment.getApplication();
        bk.a(app);
        CommUtils.init(app);
        AppContext.init(app);
        RetrofitClient.init(app, "https://api.example");
        return standIns;
    }

    /** A user with diamonds and a wealth level of 6 (red packs need it). */
    static State.User newUser(StandIns standIns, String nickname, long money) {
        State st = standIns.backend.state();
        synchronized (st) {
            State.User u = st.addUser("", null);
            u.nickname = nickname;
            u.money = money;
            u.wealth = 3200;
            return u;
        }
    }

    static State.Room newRoom(StandIns standIns, State.User owner, String title) {
        State st = standIns.backend.state();
        synchronized (st) {
            State.Room room = st.newRoom(owner, "1", title);
            room.live = true;
            return room;
        }
    }

    /** The server user as the app holds it after login, made the app's current user. */
    static UserEntity signIn(State.User u) {
        UserEntity entity = new UserEntity();
        entity.setUid(String.valueOf(u.uid));
        entity.setToken(u.token);
        entity.setNickname(u.nickname);
        entity.setMoney(String.valueOf(u.money));
        entity.setWealth_level(State.level(u.wealth));
        AppContext.currentUser = entity;
        return entity;
    }

    static long money(StandIns standIns, State.User u) {
        synchronized (standIns.backend.state()) {
            return u.money;
        }
    }

    /**
     * Runs the main looper, moving the app's clock on with real time, until condition holds
     * (requests, sockets and the gift dispatcher's delayed hand-over use other threads), 15 s at most.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Every view of the given type under root. */
    static <V extends View> List<V> findAll(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(findAll(group.getChildAt(i), type));
        }
        return found;
    }

    /** GET of a backend path with the user's token; the envelope. */
    static JsonObject api(StandIns standIns, State.User who, String pathAndQuery) throws IOException {
        String sep = pathAndQuery.contains("?") ? "&" : "?";
        return JsonParser.parseString(new String(read(new URL(standIns.backend.baseUrl() + pathAndQuery + sep + "token="
                + who.token).openStream()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = stream.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    static int code(JsonObject envelope) {
        return envelope.get("code").getAsInt();
    }

    /**
     * Another member of the room: enters it through the API, logs in to the chat relay with the
     * room token (frames as the app's ChatEncoder writes them) and keeps every message it gets.
     */
    static final class OtherMember implements AutoCloseable {
        final State.User user;
        final StandIns standIns;
        final int rid;
        final List<JsonObject> received = new CopyOnWriteArrayList<>();
        private final Socket socket;

        OtherMember(StandIns standIns, State.User user, int rid) throws Exception {
            this.standIns = standIns;
            this.user = user;
            this.rid = rid;
            JsonObject room = api("/room/roomLive/enterRoom?rid=" + rid);
            assertEquals(room.toString(), 200, code(room));
            JsonObject info = room.getAsJsonObject("data");
            socket = new Socket(info.get("g_ip").getAsString(), info.get("g_port").getAsInt());
            send("{\"msghead\":{\"msgid\":1,\"rid\":" + rid + ",\"uid\":" + user.uid + "},\"msgbody\":{\"token\":\""
                    + info.get("room_token").getAsString() + "\",\"uid\":" + user.uid + "}}");
            Thread reader = new Thread(this::readLoop, "gift-other-member");
            reader.setDaemon(true);
            reader.start();
            assertTrue(standIns.relay.awaitMember(rid, user.uid, 5000));
        }

        /** Takes the host seat (seat 0) as the room's owner does. */
        void takeHostSeat() throws IOException {
            assertEquals(200, code(api("/usermic/voiceMic/applyMic?rid=" + rid + "&num=0")));
            assertEquals(200, code(api("/usermic/voiceMic/upmic?rid=" + rid + "&type=1")));
        }

        private void send(String json) throws IOException {
            Deflater d = new Deflater();
            d.setInput((json + "\r\n").getBytes(StandardCharsets.UTF_8));
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            d.end();
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeShort(2 + z.size());
            out.writeShort(z.size());
            out.write(z.toByteArray());
            out.flush();
        }

        JsonObject api(String pathAndQuery) throws IOException {
            return GiftTestSupport.api(standIns, user, pathAndQuery);
        }

        /** The messages received with this msgid. */
        List<JsonObject> messages(int msgid) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : received) {
                if (m.getAsJsonObject("msghead").get("msgid").getAsInt() == msgid) list.add(m);
            }
            return list;
        }

        private void readLoop() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int n = in.readUnsignedShort();
                    in.readUnsignedShort();
                    byte[] z = new byte[n - 4];
                    in.readFully(z);
                    Inflater inf = new Inflater();
                    inf.setInput(z);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    while (!inf.finished()) {
                        int k = inf.inflate(buf);
                        if (k == 0 && inf.needsInput()) break;
                        out.write(buf, 0, k);
                    }
                    inf.end();
                    received.add(JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8).trim()).getAsJsonObject());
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
