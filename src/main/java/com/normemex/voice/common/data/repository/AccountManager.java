/*
 * Keeps the logged-in user in one shared instance. The user is stored in the cache as encrypted
 * JSON and read back when the instance is created. Saving or logging in replaces the in-memory
 * user and writes it through to the cache. Logging out clears the user, AppContext.currentUser and
 * the cached copy, then logs out of IM. Only loadUser and logout touch AppContext.currentUser, so
 * saving or logging in leaves it as it was.
 */
package com.normemex.voice.common.data.repository;

import android.text.TextUtils;

import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.CryptoHelper;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.MainTabHelper.CacheManager;
import com.normemex.voice.common.utils.links.ComponentRouter;

public class AccountManager {

    /**
     * Every encrypt and decrypt goes through this one key, so changing it affects user data
     * already stored.
     */
    private final static String cryptoKey = "USER_DATA_KEY_PLACEHOLDER";
    private final CryptoHelper cipher = new CryptoHelper(cryptoKey);

    private UserEntity user;

    /**
     * Created when the class is initialised, so the constructor and its cache read run before the
     * first getInstance returns.
     */
    private static volatile AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Reading the cache here means a user saved in an earlier run is available at once.
     */
    private AccountManager() {
        loadUser();
        LogUtil.error("---AccountManager()------" + user);
    }

    public String getUid() {
        return user != null ? user.getUid() : null;
    }

    public void saveUser(UserEntity user) {
        // A null user or an empty uid is ignored with no error, and the user already held is kept.
        if (user == null || TextUtils.isEmpty(user.getUid())) return;
        synchronized (this) {
            if (this.user == null) {
                this.user = new UserEntity();
            }
            this.user = user;
            persistUser();
        }
    }

    private void persistUser() {
        synchronized (this) {
            // Both saveUser and onUserLogin2 call this while already holding the lock. Java locks
            // are reentrant, so taking it again here does not block.
            if (user == null) return;
            String json = JsonUtils.toJson2(user);
            String secret = this.cipher.encrypt(json);
            // Stores only the encrypted JSON, so the cached value cannot be read without the same
            // cipher.
            CacheManager.getInstance().saveUserData(secret);
        }
    }

    private void loadUser() {
        String secret = CacheManager.getInstance().getUserData();
        // An empty or missing cache leaves user null, and isLogined2 then returns false.
        if (!TextUtils.isEmpty(secret)) {
            String json = this.cipher.decrypt(secret);
            this.user = JsonUtils.fromJson2(json, UserEntity.class);
            AppContext.currentUser = user;
        }
    }

    public UserEntity getUser() {
        return user != null ? user : null;
    }

    public boolean isLogined2() {
        LogUtil.error("###### isLogined() ######");
        return user != null;
    }


    /**
     * The user is stored and persisted even when the profile is incomplete. Only the IM login is
     * skipped in that case.
     */
    public void onUserLogin2(UserEntity user) {
        LogUtil.error("###### onUserLogin() 111 ######");
        if (user == null || TextUtils.isEmpty(user.getUid())) return;
        synchronized (this) {
            this.user = user;
            // A non-zero is_perfect logs into IM at once. With 0, onProfileCompleted can be called
            // later to do it.
            if (user.getIs_perfect()!=0) {
                LogUtil.error("###### onUserLogin() ######");
                onProfileCompleted();
            }
            persistUser();
        }
    }

    public void logout() {
        LogUtil.error("---logout------");
        AppContext.currentUser = null;
        user = null;
        // The cast selects the String overload of saveUserData, clearing the encrypted copy so the
        // next load finds nothing.
        CacheManager.getInstance().saveUserData((String) null);
        ComponentRouter.logoutIm();
    }

    public void onProfileCompleted() {
        // Logs into IM only while a user is held, so calling this after logout does nothing.
        if (user != null) {
            ComponentRouter.loginIm();
        }
    }

}
