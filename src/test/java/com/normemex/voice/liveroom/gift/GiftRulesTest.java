package com.normemex.voice.liveroom.gift;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.google.gson.JsonObject;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.ui.gift.DoubleHitSpans;
import com.normemex.voice.liveroom.ui.gift.GiftMsgDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandIns;
import standin.backend.State;

import static com.normemex.voice.liveroom.gift.GiftTestSupport.api;
import static com.normemex.voice.liveroom.gift.GiftTestSupport.code;
import static com.normemex.voice.liveroom.gift.GiftTestSupport.money;
import static com.normemex.voice.liveroom.gift.GiftTestSupport.newRoom;
import static com.normemex.voice.liveroom.gift.GiftTestSupport.newUser;
import static com.normemex.voice.liveroom.gift.GiftTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the gift and red-pack jobs: what a gift costs and when it is refused, the combo
 * count images, the order in which gift messages are played, and how a red pack is split.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftRulesTest {

    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = GiftTestSupport.start();
    }

    @After
    public void tearDown() {
        GiftMsgDispatcher.getInstance().clearAll();
        standIns.stopAll();
    }

    // ------------------------------------------------------------------ gift amount and balance

    @Test
    public void giftCostsPriceTimesAmountTimesReceiversAndIsRefusedWithoutEnoughDiamonds() throws Exception {
        State.User a = newUser(standIns, "甲", 1000);
        State.User b = newUser(standIns, "乙", 0);
        State.User c = newUser(standIns, "丙", 0);
        State.Room r = newRoom(standIns, a, "房间");
        for (State.User u : new State.User[]{a, b, c}) {
            assertEquals(200, code(api(standIns, u, "/room/roomLive/enterRoom?rid=" + r.rid)));
        }
        // 爱心 (52) x 3 to two people: 312
        JsonObject sent = api(standIns, a, "/gift/sendGift/sendMore?rid=" + r.rid + "&dstuid=" + b.uid + "," + c.uid
                + "&gid=3&count=3&isstock=2&os=1&isrunway=1&is_all=0");
        assertEquals(200, code(sent));
        assertEquals(String.valueOf(1000 - 312), sent.getAsJsonObject("data").get("srcmoney").getAsString());
        assertEquals(1000 - 312, money(standIns, a));
        synchronized (standIns.backend.state()) {
            assertEquals(156, b.tokencoin);
            assertEquals(156, c.tokencoin);
        }
        // a count below 1 is refused
        assertEquals(400, code(api(standIns, a, "/gift/sendGift/send?rid=" + r.rid + "&dstuid=" + b.uid + "&gid=3&count=0&isstock=2&os=1&isrunway=1")));
        // 跑车 (1314) is more than the 688 left: "not enough diamonds" (4202), nothing moves
        JsonObject refused = api(standIns, a, "/gift/sendGift/send?rid=" + r.rid + "&dstuid=" + b.uid + "&gid=4&count=1&isstock=2&os=1&isrunway=1");
        assertEquals(4202, code(refused));
        assertEquals(1000 - 312, money(standIns, a));
        synchronized (standIns.backend.state()) {
            assertEquals(156, b.tokencoin);
        }
    }

    // ------------------------------------------------------------------ DoubleHitSpans

    private static Bitmap bitmapOf(ImageSpan span) {
        return ((BitmapDrawable) span.getDrawable()).getBitmap();
    }

    private static Bitmap resource(int id) {
        return BitmapFactory.decodeResource(AppContext.appContext.getResources(), id);
    }

    @Test
    public void comboCountIsAnXThenOneImagePerDigitSmallFromFourDigits() {
        SpannableStringBuilder twelve = DoubleHitSpans.buildSpannable("12");
        assertEquals("x12", twelve.toString());
        ImageSpan[] spans = twelve.getSpans(0, twelve.length(), ImageSpan.class);
        assertEquals(3, spans.length);
        assertTrue(bitmapOf(spans[0]).sameAs(resource(R.mipmap.double_hit_num_x)));
        assertTrue(bitmapOf(spans[1]).sameAs(resource(R.mipmap.double_hit_num_1)));
        assertTrue(bitmapOf(spans[2]).sameAs(resource(R.mipmap.double_hit_num_2)));

        SpannableStringBuilder big = DoubleHitSpans.buildSpannable("1314");
        assertEquals("x1314", big.toString());
        ImageSpan[] small = big.getSpans(0, big.length(), ImageSpan.class);
        assertEquals(5, small.length);
        assertTrue(bitmapOf(small[0]).sameAs(resource(R.mipmap.double_hit_num_s_x)));
        assertTrue(bitmapOf(small[1]).sameAs(resource(R.mipmap.double_hit_num_s_1)));
        assertTrue(bitmapOf(small[4]).sameAs(resource(R.mipmap.double_hit_num_s_4)));
        assertFalse(bitmapOf(small[1]).sameAs(resource(R.mipmap.double_hit_num_1)));
    }

    @Test
    public void seatLevelsThreeToSixAreSwappedInPairsOthersKeptOrZero() {
        int[] expected = {0, 1, 2, 5, 6, 3, 4, 7, 8, 0};
        for (int level = 0; level < expected.length; level++) {
            assertEquals("level " + level, expected[level], DoubleHitSpans.remapLevel(level));
        }
        assertEquals(0, DoubleHitSpans.remapLevel(-1));
    }

    // ------------------------------------------------------------------ GiftMsgDispatcher

    private static GiftMsgBodyEntity gift(int gid, boolean combo, int streamer) {
        return GiftMsgBodyEntity.objectFromData("{\"gift\":{\"gid\":" + gid + ",\"isGroup\":" + (combo ? 1 : 0)
                + ",\"streamerId\":" + streamer + "},\"getter\":{\"micnum\":1}}");
    }

    /** What the dispatcher hands back: the entity (or null) and the key it had nothing for. */
    private final List<Object[]> answers = new ArrayList<>();

    private Object[] next(int what, String key) throws Exception {
        int before = answers.size();
        GiftMsgDispatcher.getInstance().dispatchGiftMsg(what, key);
        waitFor(() -> answers.size() > before);
        return answers.get(before);
    }

    @Test
    public void giftMessagesPlayInArrivalOrderAndCombosQueueUnderTheirStreamer() throws Exception {
        GiftMsgDispatcher dispatcher = GiftMsgDispatcher.getInstance();
        dispatcher.init(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(new Object[]{msg.what, msg.obj, msg.getData().getString("key")});
            }
        });
        GiftMsgBodyEntity rose = gift(1, false, 0);
        GiftMsgBodyEntity heart = gift(3, false, 0);
        GiftMsgBodyEntity combo1 = gift(5, true, 7);
        GiftMsgBodyEntity combo2 = gift(5, true, 7);
        GiftMsgBodyEntity combo3 = gift(5, true, 7);
        for (BaseMsgBodyEntity m : new BaseMsgBodyEntity[]{rose, combo1, heart, combo2, combo3}) dispatcher.addToCache(m);

        // the main queue: first come first played; a combo's first gift waits there in its turn
        assertSame(rose, next(GiftMsgDispatcher.WHAT_ANIM_QUEUE, "")[1]);
        assertSame(combo1, next(GiftMsgDispatcher.WHAT_ANIM_QUEUE, "")[1]);
        assertSame(heart, next(GiftMsgDispatcher.WHAT_ANIM_QUEUE, "")[1]);
        Object[] empty = next(GiftMsgDispatcher.WHAT_ANIM_QUEUE, "");
        assertNull(empty[1]);
        // the rest of the combo waits under its streamer's key, in order
        assertEquals("7", dispatcher.getCacheKey(combo2));
        assertSame(combo2, next(GiftMsgDispatcher.WHAT_ANIM_KEY, "7")[1]);
        assertSame(combo3, next(GiftMsgDispatcher.WHAT_ANIM_KEY, "7")[1]);
        Object[] done = next(GiftMsgDispatcher.WHAT_ANIM_KEY, "7");
        assertNull(done[1]);
        assertEquals("7", done[2]);

        // once the combo's key is dropped, the next gift of that streamer starts a new round
        dispatcher.removeCacheKey("7");
        GiftMsgBodyEntity combo4 = gift(5, true, 7);
        dispatcher.addToCache(combo4);
        assertSame(combo4, next(GiftMsgDispatcher.WHAT_ANIM_QUEUE, "")[1]);
        assertEquals("", dispatcher.getCacheKey(rose));

        // at most 30 wait: the oldest is dropped
        List<GiftMsgBodyEntity> many = new ArrayList<>();
        for (int i = 0; i < GiftMsgDispatcher.MAX_QUEUE_SIZE + 1; i++) {
            many.add(gift(100 + i, false, 0));
            dispatcher.addToCache(many.get(i));
        }
        assertSame(many.get(1), next(GiftMsgDispatcher.WHAT_ANIM_QUEUE, "")[1]);
    }

    // ------------------------------------------------------------------ red packs

    @Test
    public void redPackIsSplitAmongGrabbersOnceEachUntilEmpty() throws Exception {
        State.User sender = newUser(standIns, "发红包的", 50000);
        State.Room r = newRoom(standIns, sender, "房间");
        assertEquals(200, code(api(standIns, sender, "/room/roomLive/enterRoom?rid=" + r.rid)));
        // a true-love pack needs 5 to 30 shares and 10k to 200k diamonds
        assertEquals(400, code(api(standIns, sender, "/gift/redPack/sendRoomPack?rid=" + r.rid + "&dstuid=" + sender.uid
                + "&gid=3&count=1&user_count=4&amount=10000&is_all=0")));
        assertEquals(400, code(api(standIns, sender, "/gift/redPack/sendRoomPack?rid=" + r.rid + "&dstuid=" + sender.uid
                + "&gid=3&count=1&user_count=5&amount=9000&is_all=0")));
        // more than the sender has: refused, nothing taken
        assertEquals(4202, code(api(standIns, sender, "/gift/redPack/sendRoomPack?rid=" + r.rid + "&dstuid=" + sender.uid
                + "&gid=3&count=1&user_count=5&amount=60000&is_all=0")));
        assertEquals(50000, money(standIns, sender));

        assertEquals(200, code(api(standIns, sender, "/gift/redPack/sendRoomPack?rid=" + r.rid + "&dstuid=" + sender.uid
                + "&gid=3&count=1&user_count=5&amount=10000&is_all=0")));
        assertEquals(40000, money(standIns, sender));
        JsonObject list = api(standIns, sender, "/gift/redPack/getRoomRedPackList?rid=" + r.rid).getAsJsonObject("data");
        JsonObject pack = list.getAsJsonObject("truelove").getAsJsonArray("data").get(0).getAsJsonObject();
        String id = pack.get("red_id").getAsString();
        assertEquals(5, pack.get("userCount").getAsInt());
        assertEquals(2, pack.get("red_status").getAsInt());

        long total = 0;
        Set<Integer> grabbers = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            State.User u = newUser(standIns, "抢" + i, 0);
            JsonObject grab = api(standIns, u, "/gift/redPack/grabRedPack?red_pack_id=" + id + "&rid=" + r.rid);
            if (i < 5) {
                assertEquals(grab.toString(), 200, code(grab));
                long coin = grab.getAsJsonObject("data").get("coin").getAsLong();
                assertTrue("each share is at least 1: " + coin, coin >= 1);
                assertEquals(coin, money(standIns, u));
                total += coin;
                grabbers.add(u.uid);
                if (i == 0) {
                    // once each
                    JsonObject again = api(standIns, u, "/gift/redPack/grabRedPack?red_pack_id=" + id + "&rid=" + r.rid);
                    assertEquals(400, code(again));
                    assertEquals("您已经抢过这个红包了", again.get("message").getAsString());
                    assertEquals(coin, money(standIns, u));
                }
            } else {
                // empty: the sixth gets nothing
                assertEquals(400, code(grab));
                assertEquals("红包已被抢完", grab.get("message").getAsString());
                assertEquals(0, money(standIns, u));
            }
        }
        assertEquals(5, grabbers.size());
        assertEquals("the shares add up to the pack", 10000, total);
        JsonObject after = api(standIns, sender, "/gift/redPack/getRedPackInfo?red_pack_id=" + id + "&rid=" + r.rid).getAsJsonObject("data");
        assertEquals(0, after.getAsJsonObject("info").get("red_status").getAsInt());
        assertEquals(0, api(standIns, sender, "/gift/redPack/getRoomRedPackList?rid=" + r.rid).getAsJsonObject("data")
                .getAsJsonObject("truelove").getAsJsonArray("data").size());
    }
}
