/*
 * Checks two parts of gift playback. DoubleHitSpans turns a combo count string into image spans
 * and remaps seat levels. GiftMsgDispatcher is a singleton that queues gift messages and answers
 * each dispatch request by posting a Message to the Handler given to init. The dispatcher test
 * installs a main-looper Handler that records every answer in answers. next() makes one request
 * and then reads the first answer added after it, so each assertion sees the reply to its own
 * request. Because the singleton outlives each test, tearDown empties it afterwards.
 */
package com.normemex.voice.liveroom.gift;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.ui.gift.DoubleHitSpans;
import com.normemex.voice.liveroom.ui.gift.GiftMsgDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the gift jobs: the combo count images and the order in which gift messages are
 * played.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftRulesTest extends TestSupport {

    @After
    public void tearDown() {
        // getInstance() returns the same object in every test, so without clearAll any gifts left
        // queued by one test would be handed out first in the next.
        GiftMsgDispatcher.getInstance().clearAll();
    }

    // ------------------------------------------------------------------ DoubleHitSpans

    private static Bitmap bitmapOf(ImageSpan span) {
        // The cast assumes buildSpannable backs each ImageSpan with a BitmapDrawable; any other
        // drawable throws ClassCastException and fails the test.
        return ((BitmapDrawable) span.getDrawable()).getBitmap();
    }

    private static Bitmap resource(int id) {
        // Decodes the expected image fresh from resources, so Bitmap.sameAs compares pixels rather
        // than object identity.
        return BitmapFactory.decodeResource(AppContext.appContext.getResources(), id);
    }

    @Test
    public void comboCountIsAnXThenOneImagePerDigitSmallFromFourDigits() {
        // For "12" each character gets one span: the x first, then one image per digit, three in
        // all.
        SpannableStringBuilder twelve = DoubleHitSpans.buildSpannable("12");
        assertEquals("x12", twelve.toString());
        ImageSpan[] spans = twelve.getSpans(0, twelve.length(), ImageSpan.class);
        assertEquals(3, spans.length);
        assertTrue(bitmapOf(spans[0]).sameAs(resource(R.mipmap.double_hit_num_x)));
        assertTrue(bitmapOf(spans[1]).sameAs(resource(R.mipmap.double_hit_num_1)));
        assertTrue(bitmapOf(spans[2]).sameAs(resource(R.mipmap.double_hit_num_2)));

        // This four-digit count moves every span, the x included, to the small image set, so
        // "1314" gives five spans.
        SpannableStringBuilder big = DoubleHitSpans.buildSpannable("1314");
        assertEquals("x1314", big.toString());
        ImageSpan[] small = big.getSpans(0, big.length(), ImageSpan.class);
        assertEquals(5, small.length);
        assertTrue(bitmapOf(small[0]).sameAs(resource(R.mipmap.double_hit_num_s_x)));
        assertTrue(bitmapOf(small[1]).sameAs(resource(R.mipmap.double_hit_num_s_1)));
        assertTrue(bitmapOf(small[4]).sameAs(resource(R.mipmap.double_hit_num_s_4)));
        // The small 1 must differ in pixels from the large 1, otherwise the small-set checks above
        // could pass with the large images.
        assertFalse(bitmapOf(small[1]).sameAs(resource(R.mipmap.double_hit_num_1)));
    }

    @Test
    public void seatLevelsThreeToSixAreSwappedInPairsOthersKeptOrZero() {
        // Index is the input level and the value is the expected result: 3→5, 4→6, 5→3, 6→4; 0–2
        // and 7–8 stay as they are; 9 gives 0.
        int[] expected = {0, 1, 2, 5, 6, 3, 4, 7, 8, 0};
        for (int level = 0; level < expected.length; level++) {
            assertEquals("level " + level, expected[level], DoubleHitSpans.remapLevel(level));
        }
        assertEquals(0, DoubleHitSpans.remapLevel(-1));
    }

    // ------------------------------------------------------------------ GiftMsgDispatcher

    private static GiftMsgBodyEntity gift(int gid, boolean combo, int streamer) {
        // isGroup 1 marks a combo, and streamerId is the key its later gifts queue under (streamer
        // 7 gives key "7"); getter's micnum is always 1 here.
        return GiftMsgBodyEntity.objectFromData("{\"gift\":{\"gid\":" + gid + ",\"isGroup\":" + (combo ? 1 : 0)
                + ",\"streamerId\":" + streamer + "},\"getter\":{\"micnum\":1}}");
    }

    /** What the dispatcher hands back: the entity (or null) and the key it had nothing for. */
    private final List<Object[]> answers = new ArrayList<>();

    /**
     * The Handler posts to the main looper, so the reply is not in answers when dispatchGiftMsg
     * returns; waitFor polls until the list has grown.
     */
    private Object[] next(int what, String key) throws Exception {
        int before = answers.size();
        GiftMsgDispatcher.getInstance().dispatchGiftMsg(what, key);
        waitFor(() -> answers.size() > before);
        return answers.get(before);
    }

    @Test
    public void giftMessagesPlayInArrivalOrderAndCombosQueueUnderTheirStreamer() throws Exception {
        GiftMsgDispatcher dispatcher = GiftMsgDispatcher.getInstance();
        // Each answer is stored as {what, obj, key}, with the key taken from the message's data
        // Bundle.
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
        // Added interleaved. Only combo1, the first gift of streamer 7's combo, joins the main
        // queue in arrival order; combo2 and combo3 go under key "7".
        for (BaseMsgBodyEntity m : new BaseMsgBodyEntity[]{rose, combo1, heart, combo2, combo3}) dispatcher.addToCache(m);

        // the main queue: first come first played; a combo's first gift waits there in its turn
        assertSame(rose, next(GiftMsgDispatcher.WHAT_ANIM_QUEUE, "")[1]);
        assertSame(combo1, next(GiftMsgDispatcher.WHAT_ANIM_QUEUE, "")[1]);
        assertSame(heart, next(GiftMsgDispatcher.WHAT_ANIM_QUEUE, "")[1]);
        // The main queue held only three gifts, so the fourth request gets a null obj.
        Object[] empty = next(GiftMsgDispatcher.WHAT_ANIM_QUEUE, "");
        assertNull(empty[1]);
        // the rest of the combo waits under its streamer's key, in order
        assertEquals("7", dispatcher.getCacheKey(combo2));
        assertSame(combo2, next(GiftMsgDispatcher.WHAT_ANIM_KEY, "7")[1]);
        assertSame(combo3, next(GiftMsgDispatcher.WHAT_ANIM_KEY, "7")[1]);
        // Key "7" held two gifts; the third request comes back with a null obj and names the key
        // that ran dry.
        Object[] done = next(GiftMsgDispatcher.WHAT_ANIM_KEY, "7");
        assertNull(done[1]);
        assertEquals("7", done[2]);

        // once the combo's key is dropped, the next gift of that streamer starts a new round
        dispatcher.removeCacheKey("7");
        GiftMsgBodyEntity combo4 = gift(5, true, 7);
        dispatcher.addToCache(combo4);
        assertSame(combo4, next(GiftMsgDispatcher.WHAT_ANIM_QUEUE, "")[1]);
        // A non-combo gift has the empty string as its key.
        assertEquals("", dispatcher.getCacheKey(rose));

        // at most 30 wait: the oldest is dropped
        List<GiftMsgBodyEntity> many = new ArrayList<>();
        // The main queue is empty here, so MAX_QUEUE_SIZE + 1 gifts overflow it by one; many[0] is
        // dropped and many[1] comes first.
        for (int i = 0; i < GiftMsgDispatcher.MAX_QUEUE_SIZE + 1; i++) {
            many.add(gift(100 + i, false, 0));
            dispatcher.addToCache(many.get(i));
        }
        assertSame(many.get(1), next(GiftMsgDispatcher.WHAT_ANIM_QUEUE, "")[1]);
    }
}
