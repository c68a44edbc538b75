// Stand-in for the Agora RTC SDK 3.x LiveTranscoding: the layout of users in a CDN push stream.
package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {
    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public float alpha = 1f;
        public int audioChannel;
    }

    public int width = 360;
    public int height = 640;
    private final List<TranscodingUser> users = new ArrayList<>();

    public int addUser(TranscodingUser user) {
        removeUser(user.uid);
        users.add(user);
        return 0;
    }

    public int removeUser(int uid) {
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).uid == uid) {
                users.remove(i);
            }
        }
        return 0;
    }

    public int getUserCount() {
        return users.size();
    }

    public List<TranscodingUser> getUsers() {
        return new ArrayList<>(users);
    }
}
