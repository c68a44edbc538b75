/*
 * Checks, under Robolectric, the shared helpers: time, decimal and JSON formatting,
 * relation-progress and noble-resource lookup, the LiveBus event bus, a dialog shown twice,
 * RxTimer, VoiceRecorderPlayer and the ApiObserver callbacks for failed requests. Each test builds
 * its inputs, calls the helper and asserts the exact text, value or callback that results.
 * LiveBus, the player and RetrofitClient are reached through shared instances, so the bus tests
 * each use a key of their own and the timer and player are stopped before their tests end. Waiting
 * and looper control (waitFor, idle, settle, open) are inherited from TestSupport.
 */
package com.normemex.voice.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.NoLeakDialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.JsonPrimitive;
import com.normemex.voice.R;
import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.GameInfoEntity;
import com.normemex.voice.common.data.model.ProgressViewEntity;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.common.utils.DecimalUtils;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.RelationProgressUtils;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.TimeUtil;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import standin.StandIns;

/** The rules the common jobs rest on: formatting helpers, the event bus, the request observer. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest extends TestSupport {

    // ---------------------------------------------------------------------------- formatting

    @Test
    public void timeTextsPickTheLargestUnitAndTruncate() {
        long now = System.currentTimeMillis() / 1000;
        TimeUtil time = TimeUtil.instance;
        assertEquals("刚刚", time.getRelativeTime(now - 30));
        // Two hours and five seconds reads as whole hours; the leftover seconds are dropped.
        assertEquals("2小时前", time.getRelativeTime(now - 2 * 3600 - 5));
        // 90000 s is 25 hours, past one day, so the unit switches to days and truncates to 1.
        assertEquals("1天前", time.getRelativeTime(now - 90000));
        // 45 days gives whole months truncated, so 1个月前 rather than a day count.
        assertEquals("1个月前", time.getRelativeTime(now - 45L * 86400));
        assertEquals("1年前", time.getRelativeTime(now - 400L * 86400));
        // A timestamp in the future is expected to read as "just now" rather than a negative span.
        assertEquals("a time ahead of the clock", "刚刚", time.getRelativeTime(now + 100));

        // Unlike getRelativeTime, small gaps round up to a bucket: 2 min gives 5分钟前, 7 min gives
        // 10, 25 min gives 半小时前, 40 min gives 1小时前.
        assertEquals("5分钟前", time.getDescriptionTime(now - 2 * 60));
        assertEquals("10分钟前", time.getDescriptionTime(now - 7 * 60));
        assertEquals("半小时前", time.getDescriptionTime(now - 25 * 60));
        assertEquals("1小时前", time.getDescriptionTime(now - 40 * 60));
        // Gaps beyond the buckets fall back to an absolute date in the default time zone, so the
        // expected text is built with the same pattern.
        long old = now - 400L * 86400;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(old * 1000)), time.getDescriptionTime(old));

        // 7199 s is 1 h 59 min 59 s and still shows 1小时; the text keeps only the largest unit and
        // truncates.
        assertEquals("1小时", time.getDurationText(7199));
        assertEquals("5分钟", time.getDurationText(300));
        // Thirty seconds shows as 1分钟, so a span under a minute is not shown as 0.
        assertEquals("1分钟", time.getDurationText(30));
        assertEquals("0分45秒", time.formatMinutesSeconds(45));
        // 125 s = 2 × 60 + 5, giving 2分5秒 with no zero padding.
        assertEquals("2分5秒", time.formatMinutesSeconds(125));
    }

    @Test
    public void decimalsRoundHalfUpFromTheirDecimalText() {
        // A delta of 0 demands the exact double 0.3, which plain double addition
        // (0.30000000000000004) would miss.
        assertEquals(0.3, DecimalUtils.add2(0.1, 0.2), 0);
        assertEquals(0.1, DecimalUtils.subtract2(1.0, 0.9), 0);
        // 1.005 rounds half up to 1.01 here, as its decimal text is rounded; compare roundToString
        // below, which gives 1.0.
        assertEquals(1.01, DecimalUtils.multiply2(1.005, 1), 0);
        assertEquals(0.33, DecimalUtils.divide2(1, 3), 0);
        // Dividing by zero is expected to return 0 rather than throw.
        assertEquals("division by zero reads as 0", 0, DecimalUtils.divide3(1, 0, 2), 0);
        assertEquals("a negative scale keeps two places", 1.23, DecimalUtils.round(1.2345, -1), 0);
        // the binary value of 1.005 lies below it
        assertEquals("1.0", DecimalUtils.roundToString(1.005));
        // Zero still keeps two fixed places.
        assertEquals("0.00", DecimalUtils.formatDecimal(0));
    }

    @Test
    public void jsonHelpersKeepTheirShapes() {
        // Empty input yields a non-null blank object, whereas a JSON array (next line) yields
        // null.
        assertNotNull("empty text gives a blank object", JsonUtils.fromJson2("", GameInfoEntity.class));
        assertNull("an array is not an object", JsonUtils.fromJson2("[1,2]", GameInfoEntity.class));
        // The snake_case key game_id fills the field read back by getGame_id.
        assertEquals("7", JsonUtils.fromJson2("{\"game_id\":\"7\"}", GameInfoEntity.class).getGame_id());

        // Nested objects become maps and arrays become lists, but leaf values stay Gson
        // JsonPrimitive, so comparisons use JsonPrimitive, not String or Integer.
        Map<String, Object> map = JsonUtils.parseMap("{\"a\":{\"b\":[1,{\"c\":\"d\"}]},\"e\":\"f\"}");
        List<?> b = (List<?>) ((Map<?, ?>) map.get("a")).get("b");
        assertEquals(new JsonPrimitive(1), b.get(0));
        assertEquals(new JsonPrimitive("d"), ((Map<?, ?>) b.get(1)).get("c"));
        assertEquals(new JsonPrimitive("f"), map.get("e"));

        // fromJsonArray takes the element class first and the JSON text second.
        List<GameInfoEntity> games = JsonUtils.fromJsonArray(GameInfoEntity.class, "[{\"game_id\":\"1\"},{\"game_id\":\"2\"}]");
        assertEquals("2", games.get(1).getGame_id());
    }

    @Test
    public void relationProgressHasFiveStepsOfItsType() {
        RelationInfoEntity info = new RelationInfoEntity();
        info.setStar(3);
        info.setRelation("2");
        ProgressViewEntity progress = RelationProgressUtils.toProgressViewEntity(info);
        // The star count becomes the filled step count: star 3 gives 3.
        assertEquals(3, progress.getProgressNum());
        assertEquals(RelationProgressUtils.LEVEL_TITLES.length, progress.getSize());
        // The relation text "2" is used as an index into RELATION_NAMES.
        assertEquals("闺蜜", RelationProgressUtils.RELATION_NAMES[progress.getType()]);

        info.setRelation(null);
        // A null relation fails with NumberFormatException, so callers must set it before
        // converting.
        assertThrows(NumberFormatException.class, () -> RelationProgressUtils.toProgressViewEntity(info));
    }

    @Test
    public void nobleResourcesAreFoundByName() {
        Context context = RuntimeEnvironment.getApplication();
        // Level 73 is clamped to the top icon, wealth_50.
        assertEquals("levels above 50 show 50", R.mipmap.wealth_50, NobleUtils.getLevelIconId(context, 73, 0));
        assertEquals(R.mipmap.ic_anchor_level_5, NobleUtils.getLevelIconId(context, 5, 1));
        // Kind 2 has no level icon and gives 0, not a resource id.
        assertEquals(0, NobleUtils.getLevelIconId(context, 5, 2));
        // Love value "0" maps to the first icon, ic_love_1.
        assertEquals(R.mipmap.ic_love_1, NobleUtils.getLoveIconId(context, "0"));
        assertEquals(R.mipmap.noble_icon_3, NobleUtils.getNobleIconIdOrMystery(context, 3, 0));
        // Passing 2 as the last argument hides the real noble level behind the mystery icon.
        assertEquals(R.mipmap.noble_icon_mystery, NobleUtils.getNobleIconIdOrMystery(context, 3, 2));
        assertEquals(R.color.noble_name_color_6, NobleUtils.getNobleNameColor(6));
        // Only some noble levels have a name colour; level 5 falls outside the colour table and
        // throws.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> NobleUtils.getNobleNameColor(5));
        assertEquals("莅临指导", NobleUtils.getNobleLabel(8, 0));
        // The second argument picks the mystery form of the label, which gains the entering-room
        // text.
        assertEquals("神秘大咖 进入房间", NobleUtils.getNobleLabel(8, 1));
    }

    // ---------------------------------------------------------------------------- event bus

    private static <T> Observer<T> recorder(final List<Object> into) {
        // Appends every delivered value, in order, to the caller's list, so tests can assert both
        // what arrived and how often.
        return new Observer<T>() {
            @Override
            public void onChanged(T value) {
                into.add(value);
            }
        };
    }

    @Test
    public void busDeliversOnlyWhatIsPostedAfterSubscribing() {
        // A key used by no other test keeps values left on the shared bus from leaking between
        // tests.
        String key = "common.test.bus";
        // Posted before anyone observes; the bus is expected to store it but not replay it to
        // later observers.
        LiveBus.getInstance().post2(key, "before");
        List<Object> got = new ArrayList<>();
        Observer<String> observer = recorder(got);
        MutableLiveData<String> event = LiveBus.getInstance().subscribe(key, String.class);
        event.observeForever(observer);
        assertEquals(Collections.emptyList(), got);
        assertEquals("the last value can still be read", "before", event.getValue());

        // Only values posted after observeForever reach the observer.
        LiveBus.getInstance().post(key, "after");
        assertEquals(Collections.singletonList("after"), got);

        event.removeObserver(observer);
        LiveBus.getInstance().post(key, "unheard");
        assertEquals(1, got.size());

        // Removing the key drops the stored event, so a fresh subscribe starts with no value.
        LiveBus.getInstance().remove(key);
        assertNull(LiveBus.getInstance().subscribe(key, String.class).getValue());
    }

    @Test
    public void busDeliversBackgroundPostsOnTheMainThread() throws Exception {
        String key = "common.test.bus.thread";
        final List<Object> threads = new ArrayList<>();
        LiveBus.getInstance().subscribe(key, Integer.class).observeForever(new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                threads.add(value + "@" + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"));
            }
        });
        // post3 is called off the main thread; join makes sure the post has finished before
        // checking.
        Thread poster = new Thread(() -> LiveBus.getInstance().post3(key, 5));
        poster.start();
        poster.join();
        // Nothing is delivered until the main looper runs, proving the value is handed over to the
        // main thread rather than delivered inline.
        assertEquals(Collections.emptyList(), threads);
        idle();
        assertEquals(Collections.singletonList("5@main"), threads);
    }

    @Test
    public void taggedPostsAreTheirOwnEvent() {
        String key = "common.test.bus.tag";
        List<Object> plain = new ArrayList<>();
        List<Object> tagged = new ArrayList<>();
        LiveBus.getInstance().subscribe(key, Object.class).observeForever(recorder(plain));
        LiveBus.getInstance().subscribe(key + "@list", Object.class).observeForever(recorder(tagged));

        // A tag routes the value to the separate key "key@tag"; a null tag (next line) keeps the
        // plain key.
        LiveBus.getInstance().post4(key, "list", "page 1");
        LiveBus.getInstance().post4(key, null, "untagged");
        assertEquals(Collections.singletonList("page 1"), tagged);
        assertEquals(Collections.singletonList("untagged"), plain);
    }

    // ---------------------------------------------------------------------------- dialogs, timers, player

    @Test
    public void aDialogShownTwiceBeforeItOpensIsAddedOnce() throws Exception {
        FragmentActivity host = open(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        NoLeakDialogFragment dialog = new NoLeakDialogFragment();
        // a quick double tap: the second show comes before the first one has been carried out
        dialog.show(host.getSupportFragmentManager(), "tips");
        // Both calls run before any fragment transaction executes; settle then runs them, and
        // exactly one instance must end up in the manager.
        dialog.show(host.getSupportFragmentManager(), "tips");
        settle();
        assertTrue(dialog.isAdded());
        assertEquals(Collections.singletonList(dialog), host.getSupportFragmentManager().getFragments());
    }

    @Test
    public void aTimerStartedAfterADelayedOneRunsOnWhenTheDelayEnds() throws Exception {
        RxTimer timer = new RxTimer();
        List<Long> delayed = new ArrayList<>();
        List<Long> ticks = new ArrayList<>();
        // Both timers share one RxTimer, so the test checks that starting the periodic one does
        // not cancel the pending delay, or the reverse.
        timer.postDelayed(100, delayed::add);
        timer.startPeriodic(50, ticks::add);
        waitFor("the delay ends", () -> !delayed.isEmpty());
        int seen = ticks.size();
        // More than three further ticks after the delay fired show the periodic timer survived it.
        waitFor("the later timer ticks on", () -> ticks.size() > seen + 3);
        // started again, the timer ticks for the new start only
        List<Long> again = new ArrayList<>();
        // A second start replaces the first periodic run: the old list's size is frozen from here
        // on.
        timer.startPeriodic(50, again::add);
        int stopped = ticks.size();
        waitFor("the new start ticks", () -> again.size() > 3);
        assertEquals(stopped, ticks.size());
        // Cancel so no ticks keep running into later tests.
        timer.cancel();
    }

    @Test
    public void aSecondClipPlaysWhileTheFirstIsPlaying() throws Exception {
        String first = "https://cdn.app.example/voice/1.m4a";
        String second = "https://cdn.app.example/voice/2.m4a";
        // 5000 ms duration and 0 ms preparation delay, so prepare finishes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // the player keeps Android's states: a call a state does not allow throws
        ShadowMediaPlayer.setCreateListener((created, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        VoiceRecorderPlayer player = VoiceRecorderPlayer.getInstance();
        List<Boolean> secondEnds = new ArrayList<>();
        // The first clip's end callback is not checked, so a no-op is passed.
        player.startPlay(first, ended -> { });
        waitFor("the first clip plays", player::isPlaying);

        player.startPlay(second, secondEnds::add);
        // Starting a second clip must not report an end to the new callback when the first is
        // stopped.
        assertEquals(Collections.emptyList(), secondEnds);
        waitFor("the second clip plays", player::isPlaying);
        // No toast means switching clips raised no playback error.
        assertNull(ShadowToast.getTextOfLatestToast());
        player.stopPlay();
    }

    // ---------------------------------------------------------------------------- request observer

    /** A path the server does not have. */
    interface MissingApi {
        /**
         * A path the server does not serve, so the request comes back as HTTP 404.
         */
        @GET("/common/nothing/here")
        Observable<BaseResponse<Object>> nothing();
    }

    /**
     * Records which ApiObserver callback fired, one entry per call, so a test can check exactly
     * one outcome.
     */
    private static final class Outcome<T> extends ApiObserver<T> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(T t) {
            calls.add("success");
        }

        @Override
        public void onFailure(String message, int code) {
            calls.add("failure " + code);
        }

        @Override
        protected void onNoNetWork() {
            // super runs first so the base class's own no-network handling, the toast checked
            // below, still happens.
            super.onNoNetWork();
            calls.add("no network");
        }
    }

    @Test
    public void requestFailuresReachTheRightCallback() throws Exception {
        MissingApi api = RetrofitClient.getInstance().createService(MissingApi.class);
        final Outcome<BaseResponse<Object>> missing = api.nothing()
                .compose(SchedulerTransformer.<BaseResponse<Object>>applySchedulers()).subscribeWith(new Outcome<BaseResponse<Object>>());
        waitFor(() -> !missing.calls.isEmpty());
        // A 404 must reach onFailure with the HTTP code, never onSuccess.
        assertEquals(Collections.singletonList("failure 404"), missing.calls);

        // no network: the device is offline and the server cannot be reached
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and, next, the backend address pointed at a closed loopback port,
        // the request cannot succeed.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The previous address is saved so the finally block can restore it for later tests.
        String backend = System.getProperty(StandIns.BACKEND_PROPERTY);
        // api was built before this change, so the test expects the address to be read when each
        // request is made.
        System.setProperty(StandIns.BACKEND_PROPERTY, "http://127.0.0.1:1");
        try {
            final Outcome<BaseResponse<Object>> offline = api.nothing()
                    .compose(SchedulerTransformer.<BaseResponse<Object>>applySchedulers()).subscribeWith(new Outcome<BaseResponse<Object>>());
            waitFor(() -> !offline.calls.isEmpty());
            // An offline failure must reach onNoNetWork only, not onFailure.
            assertEquals(Collections.singletonList("no network"), offline.calls);
            assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty(StandIns.BACKEND_PROPERTY, backend);
        }
    }
}
