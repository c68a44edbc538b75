// Stand-in for the room chat server the app's nschat socket talks to (ChatSocketManager /
// nschat.lib.net.ChatClient): TCP on 127.0.0.1, one thread per connection.
// Frames as the client writes them (ChatEncoder + ChatWriteCommand): [short n][short len][len bytes],
// n = 2 + len, the bytes zlib-compressed UTF-8 JSON ending in CRLF.
// Frames as the client reads them (LengthFieldBasedFrameDecoder(.., 0, 2, -2, 2) + ChatReadCommand):
// [short n][short len][len bytes], n counting its own 2 bytes too (n = 4 + len), zlib-compressed JSON.
// msgid 1 = login: the token (room_token from enter-room) names the room and user when a backend
// is given (else any non-empty token is accepted and the room is taken from the head). The client
// reads no answer to its login (no msgid 1 case in ChatMsgDeserializer / RoomLiveManager2), so none
// is sent; a refused token closes the connection (the client then shows its disconnect notice).
// msgid 7 = keep-alive: no answer. Every other message goes to the other members of the sender's
// room (the client shows its own chat lines itself, as msgid -33). The backend passes its own
// messages (gifts, mic seats) through broadcast (whole room) or sendTo (one member), and takes a
// member who left or was kicked out of the room with drop.
package standin.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import standin.backend.BackendServer;
import standin.backend.RoomExtrasHandlers;

public class ChatRelay implements BackendServer.RoomBroadcaster {

    private final BackendServer backend;
    private final int requestedPort;
    private ServerSocket server;
    private final Map<Integer, Set<Conn>> rooms = new HashMap<>();
    private final Set<Conn> conns = Collections.synchronizedSet(new LinkedHashSet<Conn>());

    /** @param backend checks room tokens; null accepts any non-empty token */
    public ChatRelay(BackendServer backend) {
        this(backend, 0);
    }

    public ChatRelay(BackendServer backend, int port) {
        this.backend = backend;
        this.requestedPort = port;
    }

    public synchronized ChatRelay start() throws IOException {
        if (server != null) return this;
        server = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "chat-relay-accept");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        ServerSocket s;
        synchronized (this) {
            s = server;
            server = null;
        }
        if (s == null) return;
        try {
            s.close();
        } catch (IOException ignored) {
        }
        List<Conn> all;
        synchronized (conns) {
            all = new ArrayList<>(conns);
        }
        for (Conn c : all) c.close();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Uids logged in to a room now. */
    public List<Long> members(int rid) {
        List<Long> uids = new ArrayList<>();
        synchronized (rooms) {
            Set<Conn> set = rooms.get(rid);
            if (set != null) for (Conn c : set) uids.add(c.uid);
        }
        return uids;
    }

    /** Waits until the user has logged in to the room (tests); false on timeout. */
    public boolean awaitMember(int rid, long uid, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!members(rid).contains(uid)) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
        return true;
    }

    /** Sends a JSON message to everyone in the room (server-made messages, e.g. gifts). */
    @Override
    public void broadcast(int rid, String json) {
        relay(rid, null, json);
    }

    /** Sends a JSON message to one user logged in to the room (server-made P2P messages). */
    @Override
    public void sendTo(int rid, int uid, String json) {
        List<Conn> to = new ArrayList<>();
        synchronized (rooms) {
            Set<Conn> set = rooms.get(rid);
            if (set != null) for (Conn c : set) if (c.uid == uid) to.add(c);
        }
        for (Conn c : to) c.send(json);
    }

    /** Takes one user out of the room (left or kicked): nothing more passes to or from them there. */
    @Override
    public void drop(int rid, int uid) {
        synchronized (rooms) {
            Set<Conn> set = rooms.get(rid);
            if (set != null) for (Conn c : new ArrayList<>(set)) if (c.uid == uid) leave(c);
        }
    }

    private void acceptLoop() {
        while (true) {
            ServerSocket s;
            synchronized (this) {
                s = server;
            }
            if (s == null) return;
            try {
                Socket socket = s.accept();
                socket.setTcpNoDelay(true);
                Conn c = new Conn(socket);
                conns.add(c);
                Thread t = new Thread(c::readLoop, "chat-relay-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(int rid, Conn from, String json) {
        List<Conn> to = new ArrayList<>();
        synchronized (rooms) {
            Set<Conn> set = rooms.get(rid);
            if (set != null) for (Conn c : set) if (c != from) to.add(c);
        }
        for (Conn c : to) c.send(json);
    }

    private void join(Conn c, int rid) {
        synchronized (rooms) {
            leave(c);
            c.rid = rid;
            Set<Conn> set = rooms.get(rid);
            if (set == null) rooms.put(rid, set = new LinkedHashSet<>());
            set.add(c);
        }
    }

    private void leave(Conn c) {
        synchronized (rooms) {
            if (c.rid == null) return;
            Set<Conn> set = rooms.get(c.rid);
            if (set != null) {
                set.remove(c);
                if (set.isEmpty()) rooms.remove(c.rid);
            }
            c.rid = null;
        }
    }

    /** The login body: the object member that carries the token (the client names it oddly). */
    private static JsonObject loginBody(JsonObject msg) {
        for (Map.Entry<String, JsonElement> e : msg.entrySet()) {
            if (e.getKey().equals("msghead") || !e.getValue().isJsonObject()) continue;
            if (e.getValue().getAsJsonObject().has("token")) return e.getValue().getAsJsonObject();
        }
        return new JsonObject();
    }

    private static long num(JsonObject o, String key) {
        try {
            return o.has(key) ? o.get(key).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private class Conn {
        final Socket socket;
        final DataOutputStream out;
        volatile Integer rid;
        volatile long uid;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void readLoop() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int n = in.readUnsignedShort();
                    byte[] frame = new byte[n];
                    in.readFully(frame);
                    if (n < 2) continue;
                    int len = ((frame[0] & 0xff) << 8) | (frame[1] & 0xff);
                    len = Math.min(len, n - 2);
                    byte[] body = new byte[len];
                    System.arraycopy(frame, 2, body, 0, len);
                    handle(new String(inflate(body), StandardCharsets.UTF_8).trim());
                }
            } catch (EOFException | SocketException e) {
                // closed
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close();
            }
        }

        void handle(String text) {
            if (text.isEmpty()) return;
            JsonObject msg;
            try {
                msg = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            JsonObject head = msg.has("msghead") && msg.get("msghead").isJsonObject() ? msg.getAsJsonObject("msghead") : new JsonObject();
            int msgid = (int) num(head, "msgid");
            if (msgid == 1) {
                login(head, loginBody(msg));
            } else if (msgid == 7) {
                // keep-alive
            } else if (rid != null) {
                relay(rid, this, text);
                RoomExtrasHandlers.onRoomMessage(backend, rid, uid, text);
            }
        }

        void login(JsonObject head, JsonObject body) {
            String token = body.has("token") && !body.get("token").isJsonNull() ? body.get("token").getAsString() : "";
            int room;
            long user;
            if (backend != null) {
                int[] known;
                synchronized (backend.state()) {
                    known = backend.state().roomToken(token);
                }
                if (known == null) {
                    close();
                    return;
                }
                room = known[0];
                user = known[1];
            } else {
                if (token.isEmpty()) {
                    close();
                    return;
                }
                room = (int) (head.has("rid") ? num(head, "rid") : num(head, ""));
                user = head.has("uid") ? num(head, "uid") : num(body, "uid");
            }
            uid = user;
            join(this, room);
        }

        void send(String json) {
            byte[] z = deflate(json.getBytes(StandardCharsets.UTF_8));
            synchronized (out) {
                try {
                    out.writeShort(4 + z.length);
                    out.writeShort(z.length);
                    out.write(z);
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            leave(this);
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    static byte[] deflate(byte[] data) {
        Deflater d = new Deflater();
        d.setInput(data);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return out.toByteArray();
    }

    /** zlib data inflated; anything that is not zlib is taken as it is. */
    static byte[] inflate(byte[] data) {
        Inflater inf = new Inflater();
        inf.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            while (!inf.finished()) {
                int n = inf.inflate(buf);
                if (n == 0 && (inf.needsInput() || inf.needsDictionary())) return data;
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            return data;
        } finally {
            inf.end();
        }
    }
}
