// Starts the stand-ins for the app's servers together: the API server (BackendServer) and the room
// chat relay (ChatRelay), tells the backend where the relay is (enter-room answers g_ip/g_port) and
// lets it pass server messages (gifts) to a room, and sets the system property "voice.backend" to the
// backend's base URL, which the app's HTTP layer uses in place of the *.example hosts.
package standin;

import java.io.IOException;

import standin.backend.BackendServer;
import standin.chat.ChatRelay;

public final class StandIns {

    public static final String BACKEND_PROPERTY = "voice.backend";

    public final BackendServer backend;
    public final ChatRelay relay;

    private StandIns(BackendServer backend, ChatRelay relay) {
        this.backend = backend;
        this.relay = relay;
    }

    /** Both on free ports. */
    public static StandIns startAll() throws IOException {
        return startAll(0, 0);
    }

    public static StandIns startAll(int backendPort, int relayPort) throws IOException {
        BackendServer backend = new BackendServer(backendPort).start();
        ChatRelay relay;
        try {
            relay = new ChatRelay(backend, relayPort).start();
        } catch (IOException e) {
            backend.stop();
            throw e;
        }
        backend.setChatRelay("127.0.0.1", relay.port());
        backend.setRoomBroadcaster(relay);
        System.setProperty(BACKEND_PROPERTY, backend.baseUrl());
        return new StandIns(backend, relay);
    }

    public void stopAll() {
        String url = backend.baseUrl();
        relay.stop();
        backend.stop();
        if (url.equals(System.getProperty(BACKEND_PROPERTY))) System.clearProperty(BACKEND_PROPERTY);
    }
}
