// Stand-in for the Tencent IM SDK 4.x TIMFriendshipManager: the logged-in user's IM profile and
// blacklist, kept in process. A user on someone's blacklist can't send them messages (TIMManager).
package com.tencent.imsdk;

import android.text.TextUtils;

import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private static final Map<String, TIMUserProfile> PROFILES = new HashMap<>();
    private static final Map<String, Set<String>> BLACKLISTS = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    static synchronized TIMUserProfile profileOf(String id) {
        TIMUserProfile p = PROFILES.get(id);
        if (p == null) {
            p = new TIMUserProfile(id);
            PROFILES.put(id, p);
        }
        return p;
    }

    /** The cached profile of a user (empty names until they set theirs). */
    public TIMUserProfile queryUserProfile(String id) {
        return profileOf(id);
    }

    static synchronized boolean isBlocked(String owner, String who) {
        Set<String> set = BLACKLISTS.get(owner);
        return set != null && set.contains(who);
    }

    /** Keys Tag_Profile_IM_Nick and Tag_Profile_IM_Image set nickname and avatar. */
    public void modifySelfProfile(Map<String, Object> profile, final TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(me)) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6014, "not logged in");
                }
            });
            return;
        }
        synchronized (TIMFriendshipManager.class) {
            TIMUserProfile p = profileOf(me);
            // Keys other than these two are ignored, yet the call still succeeds, whereas the SDK
            // also applies fields such as gender.
            if (profile.containsKey("Tag_Profile_IM_Nick")) {
                p.nickName = String.valueOf(profile.get("Tag_Profile_IM_Nick"));
            }
            if (profile.containsKey("Tag_Profile_IM_Image")) {
                p.faceUrl = String.valueOf(profile.get("Tag_Profile_IM_Image"));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void addBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        changeBlackList(ids, true, cb);
    }

    public void deleteBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        changeBlackList(ids, false, cb);
    }

    private void changeBlackList(List<String> ids, boolean add, final TIMValueCallBack<List<TIMFriendResult>> cb) {
        final String me = TIMManager.getInstance().getLoginUser();
        final List<TIMFriendResult> results = new ArrayList<>();
        if (!TextUtils.isEmpty(me)) {
            synchronized (TIMFriendshipManager.class) {
                Set<String> set = BLACKLISTS.get(me);
                if (set == null) {
                    set = new HashSet<>();
                    BLACKLISTS.put(me, set);
                }
                for (String id : ids) {
                    if (add) {
                        set.add(id);
                    } else {
                        set.remove(id);
                    }
                    // Each id gets result code 0 whether or not it was on the list, and the list
                    // lives only in this process, not on the IM server.
                    results.add(new TIMFriendResult(id, 0));
                }
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(me)) {
                    cb.onError(6014, "not logged in");
                } else {
                    cb.onSuccess(results);
                }
            }
        });
    }
}
