package com.normemex.voice;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huantansheng.easyphotos.EasyPhotos;
import com.ishumei.smantifraud.SmAntiFraud;
import com.normemex.voice.application.ActivityManager;
import com.normemex.voice.application.ThirdSdkInitHelper;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.repository.AccountManager;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.common.utils.OaidHelper;
import com.normemex.voice.common.utils.ReadTimeStore;
import com.normemex.voice.common.utils.prefs.AppPrefs;
import com.normemex.voice.common.utils.prefs.SharedPrefs;
import com.normemex.voice.common.utils.prefs.UserPrefs;
import com.normemex.voice.common.utils.upload.QiniuUploader;
import com.normemex.voice.floatwindow.FloatWindowUtil;
import com.normemex.voice.friend.ui.FriendSoundManager;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.data.remote.ChatSocketManager;
import com.normemex.voice.liveroom.event.ChatMessageUtil;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.gift.GiftMsgDispatcher;
import com.normemex.voice.liveroom.ui.music.MusicDbManager;
import com.normemex.voice.liveroom.ui.music.MusicUploader;
import com.normemex.voice.liveroom.ui.roomcontent.RoomContentManager;
import com.normemex.voice.liveroom.ui.roomfooter.MusicHelper;
import com.normemex.voice.msg.constant.ReadStatusManager;
import com.normemex.voice.msg.third.txim.TxImManager;
import com.normemex.voice.msg.third.upush.PushRegistrar;
import com.normemex.voice.nschat.lib.codec.AppFlags;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.ui.splash.SplashActivity;
import com.normemex.voice.user.event.AudioPlayer2;
import com.normemex.voice.user.event.ImageUploader;
import com.normemex.voice.user.event.UserLevelUtils;
import com.normemex.voice.user.event.VoiceRecordPlayer;
import com.normemex.voice.user.event.pay.PayChannelCallbacks;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.ui.dynamic.DeployActivity;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.normemex.voice.user.ui.dynamic.RecommendDynamicFragment;
import com.normemex.voice.user.ui.dynamic.adapter.DynamicAdapter;
import com.normemex.voice.user.ui.dynamic.SquareFragment;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.vivo.push.PushClient;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import io.agora.rtc.RtcEngine;
import org.android.agoo.control.NotifManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import standin.StandIns;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test shares. The stand-ins for the app's servers are up before Robolectric creates the
 * manifest's application (TomatoApp) for a test, so the app starts as on a device whose servers
 * answer; each test has its own (fresh) servers. After each test the screens it opened are closed and
 * the device and the app's process are made as new: no saved login, no agreement, the app's static
 * state and singletons as before the first start. Then: users and rooms on the server, signing in,
 * the screens reached the way the app opens them, waiting for requests and the main looper, and
 * another member of a room who is not this app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    /** The servers of the running test. */
    protected static StandIns standIns;

    /** Screens and services a test opened, closed at its end. */
    private static final List<Object> OPENED = new ArrayList<>();

    /**
     * The app's process-wide state (statics of these classes): kept as a new process has it, before
     * the first start, and put back after each test; the singletons among them are made anew from
     * the next test's application.
     */
    private static final Class<?>[] PROCESS_STATE = {
            AppContext.class, AppFlags.class, ThirdSdkInitHelper.class, ActivityManager.class,
            AppConfigPrefs.class, UserPrefs.class, AppPrefs.class, SharedPrefs.class, ReadTimeStore.class,
            OaidHelper.class, QiniuUploader.class, ReadStatusManager.class, MicStatusManager.class,
            RoomContentManager.class, AgoraManager.class, GiftMsgDispatcher.class, MusicHelper.class,
            MusicDbManager.class, MusicUploader.class, ChatSocketManager.class, FriendSoundManager.class,
            ImageUploader.class, UserLevelUtils.class, AudioPlayer2.class, VoiceRecordPlayer.class,
            PayChannelCallbacks.class, LoadingDialog.class, ChatMessageUtil.class,
            // the SDKs' in-process state (stand-ins)
            SPUtils.class, TUIKit.class, TIMFriendshipManager.class, com.tencent.qcloud.tim.uikit.component.AudioPlayer.class,
            UMConfigure.class, MobclickAgent.class, PushAgent.class, NotifManager.class,
            BaseNotifyClickActivity.class, PushClient.class, SmAntiFraud.class,
            CrashReport.class, EasyPhotos.class, com.alipay.sdk.app.d.class,
    };
    /** SDK state made with the main looper (not there before the first start): its statics emptied. */
    private static final Class<?>[] LOOPER_STATE = {UMShareAPI.class, JVerificationInterface.class, RtcEngine.class};
    /** Singletons made at class load: dropped, their getInstance makes them anew. */
    private static final Class<?>[] EAGER_SINGLETONS = {AccountManager.class, TxImManager.class, PushRegistrar.class};
    private static final Map<Field, Object> FRESH = new LinkedHashMap<>();

    @BeforeClass
    public static void startServers() throws Exception {
        if (FRESH.isEmpty()) {
            for (Class<?> type : PROCESS_STATE) {
                for (Field f : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    Object v = f.get(null);
                    boolean held = v instanceof Collection || v instanceof Map || v instanceof androidx.collection.SimpleArrayMap;
                    if (!Modifier.isFinal(f.getModifiers()) || held) FRESH.put(f, v);
                }
            }
        }
        standIns = StandIns.startAll();
    }

    @After
    public void closeAndClean() throws Exception {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                Object o = OPENED.get(i);
                if (o instanceof ActivityController) ((ActivityController<?>) o).close();
                else ((ServiceController<?>) o).destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        OPENED.clear();
        settle();
        standIns.stopAll();
        cleanProcess();
        standIns = StandIns.startAll();
    }

    @AfterClass
    public static void stopServers() {
        if (standIns != null) standIns.stopAll();
    }

    /** The app's statics and singletons, the bus and the SDKs' in-process state, as in a new process. */
    private static void cleanProcess() throws Exception {
        for (Map.Entry<Field, Object> e : FRESH.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Collection) ((Collection<?>) v).clear();
            else if (v instanceof Map) ((Map<?, ?>) v).clear();
            else if (v instanceof androidx.collection.SimpleArrayMap) ((androidx.collection.SimpleArrayMap<?, ?>) v).clear();
            if (!Modifier.isFinal(e.getKey().getModifiers())) e.getKey().set(null, v);
        }
        for (Class<?> type : LOOPER_STATE) {
            for (Field f : type.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object v = f.get(null);
                if (v instanceof Collection) ((Collection<?>) v).clear();
                else if (v instanceof Map) ((Map<?, ?>) v).clear();
                else if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(null, f.getType() == boolean.class ? (Object) false : f.getType().isPrimitive() ? (Object) 0 : null);
                }
            }
        }
        for (Class<?> type : EAGER_SINGLETONS) {
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == type) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        FloatWindowUtil.getInstance().dismissWindow();
        clearFields(LiveBus.getInstance());
        clearFields(TIMManager.getInstance());
        Field login = TIMManager.class.getDeclaredField("loginUser");
        login.setAccessible(true);
        login.set(TIMManager.getInstance(), "");
    }

    /** Empties the maps and lists an object holds. */
    private static void clearFields(Object o) throws IllegalAccessException {
        for (Field f : o.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            Object v = f.get(o);
            if (v instanceof Collection) ((Collection<?>) v).clear();
            else if (v instanceof Map) ((Map<?, ?>) v).clear();
        }
    }

    // ------------------------------------------------------------------------- the server's side

    /** A user on the server (profile complete, 100000 diamonds). */
    public static State.User newUser(StandIns standIns, String nickname) {
        return newUser(standIns, nickname, 100000);
    }

    public static State.User newUser(StandIns standIns, String nickname, long money) {
        State st = standIns.backend.state();
        synchronized (st) {
            State.User u = st.addUser("", null);
            u.nickname = nickname;
            u.money = money;
            u.perfect = true;
            return u;
        }
    }

    /** A user registered with a phone number (the server's default nickname when null). */
    public static State.User newUser(StandIns standIns, String phone, String nickname) {
        State st = standIns.backend.state();
        synchronized (st) {
            State.User u = st.addUser(phone, null);
            if (nickname != null) u.nickname = nickname;
            u.perfect = true;
            return u;
        }
    }

    /** A live room of owner (tag 1 交友). */
    public static State.Room newRoom(StandIns standIns, State.User owner, String title) {
        return newRoom(standIns, owner, title, "1");
    }

    /** A live room of owner under a tag (1 交友 .. 4 游戏). */
    public static State.Room newRoom(StandIns standIns, State.User owner, String title, String tag) {
        State st = standIns.backend.state();
        synchronized (st) {
            State.Room room = st.newRoom(owner, tag, title);
            room.live = true;
            return room;
        }
    }

    /** The user's diamonds on the server. */
    public static long money(StandIns standIns, State.User u) {
        synchronized (standIns.backend.state()) {
            return u.money;
        }
    }

    /** Reads server state under its lock. */
    public static <T> T locked(Callable<T> read) throws Exception {
        synchronized (standIns.backend.state()) {
            return read.call();
        }
    }

    /** GET of a backend path with the user's token (what another client of the server does); the envelope. */
    public static JsonObject api(StandIns standIns, State.User who, String pathAndQuery) throws IOException {
        String sep = pathAndQuery.contains("?") ? "&" : "?";
        try (InputStream in = new URL(standIns.backend.baseUrl() + pathAndQuery + sep + "token=" + who.token).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static int code(JsonObject envelope) {
        return envelope.get("code").getAsInt();
    }

    // ------------------------------------------------------------------------------ the app's side

    /** The server user as the app holds it after login. */
    public static UserEntity entity(State.User u) {
        UserEntity entity = new UserEntity();
        synchronized (standIns.backend.state()) {
            entity.setUid(String.valueOf(u.uid));
            entity.setToken(u.token);
            entity.setNickname(u.nickname);
            entity.setPhone(u.phone);
            entity.setHeadimage(u.headimage);
            entity.setMoney(String.valueOf(u.money));
            entity.setTokencoin(String.valueOf(u.tokencoin));
            entity.setWealth_level(State.level(u.wealth));
            entity.setIs_perfect(u.perfect ? 1 : 0);
            entity.setIs_anchor(u.anchor ? 1 : 0);
        }
        return entity;
    }

    /** The server user signed in: saved on the device and the app's current user, as after login. */
    public static UserEntity signIn(State.User u) {
        return signIn(entity(u));
    }

    public static UserEntity signIn(UserEntity user) {
        AccountManager.getInstance().saveUser(user);
        AppContext.currentUser = user;
        return user;
    }

    /** Signs user in and logs it into IM the app's way (the sign fetched from the server first). */
    public static void imLogin(UserEntity user) throws Exception {
        signIn(user);
        TxImManager.getInstance().login();
        waitFor(() -> user.getUid().equals(TIMManager.getInstance().getLoginUser()));
    }

    /**
     * Opens a screen with an Intent the app built, over the screen shown so far (paused, then
     * stopped, as Android does); the screens are closed at the test's end.
     */
    public static <A extends Activity> A open(Class<A> type, Intent intent) throws Exception {
        ActivityController<?> below = top();
        if (below != null) below.pause();
        ActivityController<A> c = Robolectric.buildActivity(type, intent);
        OPENED.add(c);
        // the services it starts while being created run next, before what its requests bring
        c.create();
        runStartedServices();
        c.start().postCreate(null).resume().visible();
        if (below != null) {
            below.stop();
            // Android destroys a screen that finished itself
            if (below.get().isFinishing()) below.destroy();
        }
        runStartedServices();
        settle();
        return c.get();
    }

    /** Closes every screen opened so far (as when another phone is taken up). */
    public static void closeScreens() throws Exception {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (OPENED.get(i) instanceof ActivityController) {
                ((ActivityController<?>) OPENED.remove(i)).close();
            }
        }
        settle();
    }

    /** The screen the app finished is closed; the one beneath comes back and is returned. */
    public static Activity back(Activity finished) throws Exception {
        for (Object o : OPENED) {
            if (o instanceof ActivityController && ((ActivityController<?>) o).get() == finished) {
                ((ActivityController<?>) o).close();
            }
        }
        ActivityController<?> below = top();
        if (below != null) below.restart().resume();
        settle();
        return below == null ? null : below.get();
    }

    /** The last opened screen still open. */
    private static ActivityController<?> top() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (OPENED.get(i) instanceof ActivityController && !((ActivityController<?>) OPENED.get(i)).get().isDestroyed()) {
                return (ActivityController<?>) OPENED.get(i);
            }
        }
        return null;
    }

    /**
     * The app's start as the launcher makes it: SplashActivity, its privacy dialog agreed to when it
     * asks, then the screen the splash leads to (the main tabs for a signed-in user), returned.
     */
    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = open(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName()));
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing() && privacy.findViewById(R.id.tv_sure) != null) {
            tap(privacy.findViewById(R.id.tv_sure));
        }
        Intent[] next = {null};
        waitFor("the splash leads on", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return open(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
    }

    /** The main tabs, where the start leads a signed-in user. */
    public static MainTabActivity2 mainTabs() throws Exception {
        Activity main = start();
        assertTrue(main.getClass().getName(), main instanceof MainTabActivity2);
        return (MainTabActivity2) main;
    }

    /** The main tabs with the tab of this control tapped; the page it shows. */
    public static Fragment tab(int control) throws Exception {
        MainTabActivity2 main = mainTabs();
        tap(main.findViewById(control));
        settle();
        return shownTab(main);
    }

    /** The square tab (the feed), once its recommended topic has come. */
    public static SquareFragment square() throws Exception {
        SquareFragment square = (SquareFragment) tab(R.id.tv_tab_square);
        TextView topic = square.requireView().findViewById(R.id.tvRecommendTopic);
        waitFor("the recommended topic", () -> topic.getText().toString().startsWith("# "));
        return square;
    }

    /** The publish page, from the square's publish button (with the square's recommended topic). */
    public static DeployActivity deployPage() throws Exception {
        tap(square().requireView().findViewById(R.id.ivDeployNew));
        return follow(DeployActivity.class);
    }

    /** The (first) page of this type a page holds, once its view is made. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F child(Fragment parent, Class<F> type) throws Exception {
        Object[] found = {null};
        waitFor("a " + type.getSimpleName() + " in " + parent.getClass().getSimpleName(), () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return (F) found[0];
    }

    /** Another user's home page, from the avatar on their (newest) post in the square's recommended feed. */
    public static PersonDynamicActivity homePage(State.User owner) throws Exception {
        RecyclerView list = child(square(), RecommendDynamicFragment.class).requireView().findViewById(R.id.rv_dynamic);
        DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
        int[] position = {-1};
        waitFor("a post of " + owner.nickname, () -> {
            for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                if (String.valueOf(owner.uid).equals(((DynamicEntity) adapter.getData().get(i)).getInfo().getUid())) position[0] = i;
            }
            return position[0] >= 0;
        });
        tap(row(list, adapter.getHeaderLayoutCount() + position[0]).findViewById(R.id.civ_head));
        // as on a phone, the page and its info card are laid out (listening) before the server answers
        PersonDynamicActivity page;
        synchronized (standIns.backend.state()) {
            page = follow(PersonDynamicActivity.class);
        }
        waitFor("the page of " + owner.nickname, () -> owner.nickname.contentEquals(((TextView) page.findViewById(R.id.userName)).getText()));
        settle();
        return page;
    }

    /** The page a tab of the main tabs shows now. */
    public static Fragment shownTab(MainTabActivity2 main) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_container && !fragment.isHidden()) return fragment;
        }
        return null;
    }

    /** The screen the app started last of this type, opened with the app's Intent. */
    public static <A extends Activity> A follow(Class<A> type) throws Exception {
        return open(type, nextStarted(type));
    }

    /**
     * Runs the services the app started (Robolectric records starts only) with the app's Intents,
     * as Android does next: a new one is created, a running one gets the start command.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        destroyStopped();
        Intent intent;
        next:
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            for (Object o : OPENED) {
                if (o instanceof ServiceController && type.isInstance(((ServiceController<?>) o).get())) {
                    ((ServiceController<?>) o).withIntent(intent).startCommand(0, 1);
                    continue next;
                }
            }
            ServiceController<? extends Service> c = Robolectric.buildService(type, intent);
            OPENED.add(c);
            c.create().startCommand(0, 1);
        }
    }

    /** Destroys the services that stopped themselves (stopSelf), as Android does once the main thread is free. */
    private static void destroyStopped() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (OPENED.get(i) instanceof ServiceController && shadowOf(((ServiceController<?>) OPENED.get(i)).get()).isStoppedBySelf()) {
                ((ServiceController<?>) OPENED.remove(i)).destroy();
            }
        }
    }

    /** The running service of this type (one the app started). */
    public static <S extends Service> S running(Class<S> type) {
        for (Object o : OPENED) {
            if (o instanceof ServiceController && type.isInstance(((ServiceController<?>) o).get())) {
                return type.cast(((ServiceController<?>) o).get());
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not running");
    }

    /**
     * Enters a live room as user me: from the main tabs, a tap on the room among the hall's
     * recommended rooms; the room page and the room service it starts run (the microphone allowed).
     */
    public static RoomActivity enterRoom(State.Room room, State.User me) throws Exception {
        signIn(me);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return enterRoom(mainTabs(), room, me);
    }

    /** Enters a live room from the shown main tabs: a tap on it among the hall's recommended rooms. */
    public static RoomActivity enterRoom(Activity main, State.Room room, State.User me) throws Exception {
        RecyclerView recommended = main.findViewById(R.id.rv_recommend);
        int[] position = {-1};
        waitFor(() -> {
            List<?> rooms = recommended.getAdapter() == null ? null
                    : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) recommended.getAdapter()).getData();
            for (int i = 0; rooms != null && i < rooms.size(); i++) {
                if (String.valueOf(room.rid).equals(((HomeRoomEntity) rooms.get(i)).getRid())) position[0] = i;
            }
            return position[0] >= 0;
        });
        tap(row(recommended, position[0]));
        RoomActivity page = follow(RoomActivity.class);
        waitFor(() -> standIns.relay.members(room.rid).contains((long) me.uid));
        return page;
    }

    /** Enters owner's room from the hall and takes the empty host seat with a tap on it; the room page. */
    public static RoomActivity hostRoom(State.Room room, State.User owner) throws Exception {
        RoomActivity page = enterRoom(room, owner);
        tap(page.findViewById(R.id.anchor_view));
        waitFor("on the host seat", () -> MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());
        return page;
    }

    /**
     * A service the app binds to, made now and its binder handed to the app's bindService (which
     * Robolectric only connects to a given binder); the app's start of it reaches the same service.
     */
    public static <S extends Service> S bindable(Class<S> type) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<S> c = Robolectric.buildService(type);
        OPENED.add(c);
        S service = c.create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(new Intent(app, type)));
        return service;
    }

    /** On the room page, opens the footer's tools sheet and taps the row titled name. */
    public static void tapTool(RoomActivity room, String name) throws Exception {
        tap(room.findViewById(R.id.iv_util));
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.rv_list);
        layout(sheet.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                tap(row);
                settle();
                return;
            }
        }
        throw new AssertionError("no tool " + name);
    }

    /** Starts a SubPageActivity from the Intent the app built and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F showSubPage(Intent intent, Class<F> type) throws Exception {
        FragmentActivity activity = open(SubPageActivity.class, intent);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(com.normemex.voice.common.R.id.main);
        assertNotNull("no fragment shown", fragment);
        assertTrue(fragment.getClass().getName(), type.isInstance(fragment));
        return (F) fragment;
    }

    /** The Intent of the next activity of this type the app started. */
    public static Intent nextStarted(Class<? extends Activity> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    // ------------------------------------------------------------------------------------ waiting

    /**
     * Runs the main looper, its clock moving on with real time, until condition holds (requests and
     * sockets use other threads), 15 s at most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor("condition", condition);
    }

    /** As waitFor; on failure the message tells what the screen under shown holds. */
    public static void waitFor(Callable<Boolean> condition, View shown) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            destroyStopped();
            if (condition.call()) return;
            if (System.currentTimeMillis() >= end) throw new AssertionError("condition not met in time; shown: " + texts(shown));
            Thread.sleep(20);
        }
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            destroyStopped();
            if (condition.call()) return;
            assertTrue(what + " not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending main-looper work and in-flight requests finish. */
    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            destroyStopped();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ----------------------------------------------------------------------------- what is shown

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Whether a shown TextView under root holds text. */
    public static boolean shows(View root, String text) {
        for (String t : texts(root)) if (t.contains(text)) return true;
        return false;
    }

    /** Lays a view out on a 1080 x 1920 screen; the view. */
    public static <V extends View> V layout(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    /** Lays a list out so that its rows exist, and returns the row view at position. */
    public static View row(RecyclerView list, int position) {
        boolean across = list.getLayoutManager().canScrollHorizontally();
        int w = across ? 20000 : 1080;
        int h = across ? 1920 : 20000;
        list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, w, h);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * A user's tap on a control: its screen laid out, a touch on the control's middle (it must show
     * with a size there); what the touch reaches (the control, if nothing covers it and it is on) acts.
     */
    public static void tap(View control) {
        View root = layout(control.getRootView());
        assertTrue("nothing shown to tap: " + control, control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        int[] at = new int[2];
        int[] origin = new int[2];
        control.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        float x = at[0] - origin[0] + control.getWidth() / 2f;
        float y = at[1] - origin[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the row of a list (a BaseQuickAdapter's) that shows this item, once the list has it. */
    public static void tapItem(RecyclerView list, Object item) throws Exception {
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor("a row of " + item, () -> adapter.getData().contains(item));
        tap(row(list, adapter.getHeaderLayoutCount() + adapter.getData().indexOf(item)));
    }

    /** The mine tab with its menu row of this title tapped. */
    public static void mineMenu(String title) throws Exception {
        tapItem(tab(R.id.tv_tab_mine).requireView().findViewById(R.id.rv_list), title);
    }

    /** Every view of the given type under root. */
    public static <V extends View> List<V> findAll(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(findAll(group.getChildAt(i), type));
        }
        return found;
    }

    /** A small real PNG file (to pick as a photo). */
    public static File png(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        }
        return f;
    }

    // ------------------------------------------------------------------- another member of a room

    /**
     * Another member of a room, not this app: enters it through the API, logs in to the chat relay
     * with the room token (frames as the app's ChatEncoder writes them: [short 2 + len][short len]
     * [zlib JSON]) and keeps every message the relay passes on.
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
            JsonObject room = api("/room/roomLive/enterRoom?rid=" + rid);
            assertEquals(room.toString(), 200, code(room));
            JsonObject info = room.getAsJsonObject("data");
            socket = new Socket(info.get("g_ip").getAsString(), info.get("g_port").getAsInt());
            send("{\"msghead\":{\"msgid\":1,\"rid\":" + rid + ",\"uid\":" + user.uid + "},\"msgbody\":{\"token\":\""
                    + info.get("room_token").getAsString() + "\",\"uid\":" + user.uid + "}}");
            Thread reader = new Thread(this::readLoop, "other-member");
            reader.setDaemon(true);
            reader.start();
            assertTrue(standIns.relay.awaitMember(rid, user.uid, 5000));
        }

        public JsonObject api(String pathAndQuery) throws IOException {
            return TestSupport.api(standIns, user, pathAndQuery);
        }

        /** Takes the host seat (seat 0) as the room's owner does. */
        public void takeHostSeat() throws IOException {
            assertEquals(200, code(api("/usermic/voiceMic/applyMic?rid=" + rid + "&num=0")));
            assertEquals(200, code(api("/usermic/voiceMic/upmic?rid=" + rid + "&type=1")));
        }

        public void send(String json) throws IOException {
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

        /** A public chat line as the app writes it (msgid 3). */
        public void say(String content) throws IOException {
            send("{\"msghead\":{\"msgid\":3,\"rid\":" + rid + ",\"uid\":" + user.uid + ",\"transmode\":1},\"msgbody\":{\"content\":\""
                    + content + "\",\"srcuid\":" + user.uid + ",\"srcnickname\":\"" + user.nickname + "\",\"sender\":{\"uid\":\""
                    + user.uid + "\",\"nickname\":\"" + user.nickname + "\"}}}");
        }

        /** The first message received with this msgid whose body has key = value (any body when key is null), or null. */
        public JsonObject find(int msgid, String key, String value) {
            for (JsonObject m : messages(msgid)) {
                JsonObject body = m.getAsJsonObject("msgbody");
                if (key == null || (body.has(key) && value.equals(body.get(key).getAsString()))) return m;
            }
            return null;
        }

        /** The messages received with this msgid. */
        public List<JsonObject> messages(int msgid) {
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
