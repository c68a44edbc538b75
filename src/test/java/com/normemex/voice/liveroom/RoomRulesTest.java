/*
 * Checks chat messages from the room socket and seat bookkeeping on the JVM under Robolectric. A
 * shared Gson with the custom ChatMsgDeserializer turns hand-built JSON frames into typed bodies
 * chosen by msgid. Netty embedded channels run ChatEncoder and ChatDecoder over real zlib bytes to
 * check the two length conventions. Eight-entry seat lists are then driven through RoomUtils, and
 * the MicStatusManager singleton is driven through dispatchMicMessage. setUp fixes the current
 * user as uid 1001, which is what makes some seat messages count as "self".
 */
package com.normemex.voice.liveroom;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.EnterMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.InviteUpMicBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MicLockBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MicMuteBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.TopicMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.UserUpLevelMsgBodyEntity;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.message.json.ChatMsgDeserializer;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.nschat.lib.net.ChatDecoder;
import com.normemex.voice.nschat.lib.net.ChatEncoder;
import com.normemex.voice.nschat.lib.net.ChatReadCommand;
import com.normemex.voice.nschat.lib.net.ChatWriteCommand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The room's rules without a server: reading socket messages by kind, the socket's framing, the
 * seat numbering and seat updates of RoomUtils, and the host / self seat state of MicStatusManager.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRulesTest extends TestSupport {

    /**
     * Every fromJson for ChatMsgEntity goes through ChatMsgDeserializer, so the body class depends
     * on msghead.msgid rather than on the JSON shape.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(ChatMsgEntity.class, new ChatMsgDeserializer()).create();

    @Before
    public void setUp() {
        // Runs before each test; the current user's uid 1001 is the id the mic-status test uses
        // when it means "my" seat.
        AppContext.init(RuntimeEnvironment.getApplication());
        UserEntity me = new UserEntity();
        me.setUid("1001");
        me.setNickname("我");
        AppContext.currentUser = me;
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so its host and self state would otherwise carry from one
        // test into the next.
        MicStatusManager.getInstance().releaseInstance();
    }

    /**
     * The body text is spliced in raw and must itself be valid JSON; parse(3, "{}") yields
     * {"msghead":{"msgid":3,"rid":7,"uid":1001},"msgbody":{}}.
     */
    private ChatMsgEntity parse(int msgid, String body) {
        return gson.fromJson("{\"msghead\":{\"msgid\":" + msgid + ",\"rid\":7,\"uid\":1001},\"msgbody\":" + body + "}", ChatMsgEntity.class);
    }

    @Test
    public void eachMessageKindGetsItsBody() {
        ChatMsgEntity chat = parse(3, "{\"content\":\"你好\",\"srcuid\":9,\"srcnickname\":\"阿光\",\"sender\":{\"uid\":\"9\"}}");
        assertTrue(chat.msgbody instanceof SpeakMsgBodyEntity);
        assertEquals("你好", ((SpeakMsgBodyEntity) chat.msgbody).content);
        // The sender object carries only a uid, so the asserted nickname has to come from
        // srcnickname.
        assertEquals("阿光", ((SpeakMsgBodyEntity) chat.msgbody).getSender().getNickname());
        // The msgids -33 and 16 also give a speak body, even with content missing.
        assertTrue(parse(-33, "{\"content\":\"自己\"}").msgbody instanceof SpeakMsgBodyEntity);
        assertTrue(parse(16, "{\"dstuid\":1001}").msgbody instanceof SpeakMsgBodyEntity);

        // micSite stays the string "3" here; 102 and 103 both map to the same body class.
        ChatMsgEntity up = parse(102, "{\"uid\":\"9\",\"micSite\":\"3\",\"nickname\":\"阿光\"}");
        assertTrue(up.msgbody instanceof P2RoomMsgBodyEntity);
        assertEquals("3", ((P2RoomMsgBodyEntity) up.msgbody).getMicSite());
        assertTrue(parse(103, "{\"uid\":\"9\",\"micSite\":\"3\"}").msgbody instanceof P2RoomMsgBodyEntity);
        assertTrue(parse(107, "{\"dstuid\":1001,\"micNum\":\"2\"}").msgbody instanceof P2PMsgBodyEntity);
        assertTrue(parse(134, "{\"uid\":1001,\"micNum\":2}").msgbody instanceof InviteUpMicBodyEntity);
        assertTrue(parse(8, "{\"sender\":{\"uid\":\"9\"},\"getter\":{\"uid\":\"1001\"},\"gift\":{\"gid\":1}}").msgbody instanceof GiftMsgBodyEntity);
        assertTrue(parse(131, "{\"is_all\":true}").msgbody instanceof GiftMsgMoreBodyEntity);
        assertTrue(parse(1001, "{\"userinfo\":{\"user\":{\"uid\":\"9\",\"nickname\":\"阿光\"}}}").msgbody instanceof EnterMsgBodyEntity);
        assertTrue(parse(44, "{\"title\":\"今晚聊电影\"}").msgbody instanceof TopicMsgBodyEntity);
        assertTrue(parse(27, "{\"uid\":\"9\",\"level\":3}").msgbody instanceof UserUpLevelMsgBodyEntity);
        // Cast without an instanceof check: a different body type fails the test with
        // ClassCastException.
        MicLockBodyEntity lock = (MicLockBodyEntity) parse(133, "{\"locklist\":[{\"micNum\":1,\"lock_status\":1}]}").msgbody;
        assertEquals(1, lock.getLocklist().get(0).getLock_status());
        assertTrue(parse(153, "{\"uid\":\"9\",\"miclist\":[]}").msgbody instanceof MicMuteBodyEntity);
    }

    @Test
    public void anUnknownKindKeepsItsHeadWithoutBody() {
        // An unrecognised msgid keeps the head but leaves the body null instead of failing.
        ChatMsgEntity unknown = parse(99999, "{\"x\":1}");
        assertNotNull(unknown.msghead);
        assertEquals(99999, unknown.msghead.getMsgid());
        assertNull(unknown.msgbody);
        // A frame without a body is read as far as it goes.
        ChatMsgEntity headless = gson.fromJson("{\"msghead\":{\"msgid\":3}}", ChatMsgEntity.class);
        assertNull(headless.msgbody);
        // Not an object at all: nothing.
        assertNull(gson.fromJson("[1,2]", ChatMsgEntity.class));
    }

    @Test
    public void encoderFramesWhatTheDecoderReadsBack() {
        // Client to server: [short 2 + len][short len][zlib(text)].
        EmbeddedChannel out = new EmbeddedChannel(new ChatEncoder());
        // The trailing CRLF is part of the text and must come back byte for byte from the decoder.
        assertTrue(out.writeOutbound(new ChatWriteCommand("{\"msghead\":{\"msgid\":7}}\r\n")));
        ByteBuf frame = Unpooled.buffer();
        // The encoder may write the frame as several buffers, so they are joined and each one
        // released.
        for (Object part; (part = out.readOutbound()) != null; ) {
            frame.writeBytes((ByteBuf) part);
            ((ByteBuf) part).release();
        }
        // For a 20-byte zlib payload the frame is 24 bytes: n = 22 (everything after itself) and
        // len = 20, so the outer length excludes its own two bytes.
        int n = frame.getUnsignedShort(0);
        int len = frame.getUnsignedShort(2);
        assertEquals(frame.readableBytes() - 2, n);
        assertEquals(n - 2, len);

        // Server to client: the length counts its own two bytes; the decoder gives the text back,
        // also when two frames arrive in one read.
        byte[] z = copy(frame, 4, len);
        ByteBuf in = Unpooled.buffer();
        for (int i = 0; i < 2; i++) {
            // Server frames differ: for z of 20 bytes the first short is 24, counting itself.
            in.writeShort(4 + z.length);
            in.writeShort(z.length);
            in.writeBytes(z);
        }
        // Length field of 2 bytes at offset 0, adjustment -2 because it counts itself, and 2 bytes
        // stripped; a field of 24 gives a 24-byte frame, and ChatDecoder receives the remaining 22
        // bytes, [short len][zlib].
        EmbeddedChannel reader = new EmbeddedChannel(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 2, -2, 2), new ChatDecoder());
        assertTrue(reader.writeInbound(in));
        List<String> texts = new ArrayList<>();
        // Both frames written in one buffer must come out as separate ChatReadCommands.
        for (Object msg; (msg = reader.readInbound()) != null; ) {
            texts.add(((ChatReadCommand) msg).getText());
        }
        assertEquals(2, texts.size());
        assertEquals("{\"msghead\":{\"msgid\":7}}\r\n", texts.get(0));
        assertEquals(texts.get(0), texts.get(1));
    }

    @Test
    public void aHalfFrameWaitsForTheRest() {
        // A default Deflater writes the zlib format the decoder expects.
        Deflater d = new Deflater();
        d.setInput("{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        d.finish();
        byte[] buf = new byte[64];
        // deflate returns the count of compressed bytes; 64 is ample for this short input, and
        // copyOf trims to that count.
        byte[] z = Arrays.copyOf(buf, d.deflate(buf));
        ByteBuf first = Unpooled.buffer();
        first.writeShort(4 + z.length);
        first.writeShort(z.length);
        // Only 3 payload bytes are sent, so the length field still promises more than has arrived.
        first.writeBytes(z, 0, 3);
        EmbeddedChannel reader = new EmbeddedChannel(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 2, -2, 2), new ChatDecoder());
        reader.writeInbound(first);
        // Nothing is emitted until the frame is complete.
        assertNull(reader.readInbound());
        // The rest of the payload completes the frame and the text is decoded in one piece.
        reader.writeInbound(Unpooled.wrappedBuffer(z, 3, z.length - 3));
        assertEquals("{\"a\":1}", ((ChatReadCommand) reader.readInbound()).getText());
    }

    private static byte[] copy(ByteBuf buf, int from, int len) {
        byte[] b = new byte[len];
        // Fills the whole array from the absolute index without moving the buffer's reader index.
        buf.getBytes(from, b);
        return b;
    }

    @Test
    public void seatNumbersMapBothWays() {
        // Seat indices 0 to 7 map onto server codes 1 to 8 and back again.
        for (int site = 0; site < 8; site++) {
            int code = RoomUtils.micSiteToServerCode(site);
            assertTrue(code >= 1 && code <= 8);
            assertEquals(site, RoomUtils.serverCodeToMicSite(code));
        }
        // Codes outside 1 to 8 yield -1 rather than an index.
        assertEquals(-1, RoomUtils.serverCodeToMicSite(0));
        assertEquals(-1, RoomUtils.serverCodeToMicSite(9));
        // Code 3 gives index 4, so the mapping is not simply code minus one; seat lists must
        // always be indexed through serverCodeToMicSite.
        assertEquals(4, RoomUtils.serverCodeToMicSite(3));
    }

    @Test
    public void countsAreShortenedWithUnits() {
        assertEquals("0", RoomUtils.formatCountWithUnit(0));
        assertEquals("999", RoomUtils.formatCountWithUnit(999));
        // 2000 becomes "2k", and 120500 becomes "120k" with the remainder dropped, while values up
        // to 999 stay as they are.
        assertEquals("2k", RoomUtils.formatCountWithUnit(2000));
        assertEquals("120k", RoomUtils.formatCountWithUnit(120500));
    }

    private static List<OnlineMicEntity> emptySeats() {
        // Eight blank seats, one per index from micSiteToServerCode's range.
        List<OnlineMicEntity> seats = new ArrayList<>();
        for (int i = 0; i < 8; i++) seats.add(new OnlineMicEntity());
        return seats;
    }

    private ChatMsgEntity micMsg(int msgid, String uid, String site) {
        // The site string is a server code, not a list index; isMute is always 0 in these bodies.
        return parse(msgid, "{\"uid\":\"" + uid + "\",\"micSite\":\"" + site + "\",\"nickname\":\"n" + uid + "\",\"isMute\":0}");
    }

    @Test
    public void upAndDownMessagesFillAndFreeSeats() {
        List<OnlineMicEntity> seats = emptySeats();
        // Code "3" lands at index serverCodeToMicSite(3), not at index 3.
        RoomUtils.updateMicSeatFromMsg(micMsg(102, "9", "3"), seats);
        assertEquals("9", seats.get(RoomUtils.serverCodeToMicSite(3)).getUid());
        assertEquals("n9", seats.get(RoomUtils.serverCodeToMicSite(3)).getNickname());
        // A seat the list does not have is ignored.
        RoomUtils.updateMicSeatFromMsg(micMsg(102, "8", "12"), seats);
        assertTrue(RoomUtils.hasAnyMicOccupied(seats));

        // The clear goes by the body's uid and seat; afterwards no seat is occupied.
        RoomUtils.clearMicSeatByUser((P2RoomMsgBodyEntity) micMsg(103, "9", "3").msgbody, seats);
        assertNull(seats.get(RoomUtils.serverCodeToMicSite(3)).getUid());
        assertFalse(RoomUtils.hasAnyMicOccupied(seats));
    }

    @Test
    public void muteAndLockAreShownPerSeat() {
        List<OnlineMicEntity> seats = emptySeats();
        RoomUtils.updateMicSeatFromMsg(micMsg(102, "9", "2"), seats);
        // The body says isMute 0, yet the seat ends up muted, so the mute value comes from which
        // method is called (105 mute, 104 unmute), not from the message.
        RoomUtils.muteMicFromMsg(micMsg(105, "9", "2"), seats);
        assertEquals(1, seats.get(RoomUtils.serverCodeToMicSite(2)).getIsMute());
        RoomUtils.unmuteMicFromMsg(micMsg(104, "9", "2"), seats);
        assertEquals(0, seats.get(RoomUtils.serverCodeToMicSite(2)).getIsMute());

        List<MicLockStatusEntity> locks = new ArrayList<>();
        // Lock entries are keyed by server code 1 to 8, and only code 5 is locked.
        for (int seat = 1; seat <= 8; seat++) {
            MicLockStatusEntity lock = new MicLockStatusEntity();
            lock.setMicNum(seat);
            lock.setLock_status(seat == 5 ? 1 : 0);
            locks.add(lock);
        }
        RoomUtils.updateMicLockStatus(seats, locks);
        assertTrue(seats.get(RoomUtils.serverCodeToMicSite(5)).isLock());
        assertFalse(seats.get(RoomUtils.serverCodeToMicSite(6)).isLock());
        // isMicLocked takes the list index, converted back from code 5.
        assertTrue(RoomUtils.isMicLocked(locks, RoomUtils.serverCodeToMicSite(5)));
    }

    @Test
    public void micStatusFollowsTheHostSeatAndMyOwnSeat() {
        // Fresh instance each test because tearDown releases it.
        MicStatusManager mics = MicStatusManager.getInstance();
        // Someone else takes the host seat.
        mics.dispatchMicMessage(102, (P2RoomMsgBodyEntity) micMsg(102, "9", "0").msgbody);
        assertTrue(mics.getHostStatus().isHostOnMic());
        assertEquals("9", mics.getHostStatus().getHostId());
        assertFalse(mics.getHostStatus().isSelfOnHostMic());
        // I take seat 4, then leave it.
        mics.dispatchMicMessage(102, (P2RoomMsgBodyEntity) micMsg(102, "1001", "4").msgbody);
        assertTrue(mics.getHostStatus().isSelfOnNormalMic());
        assertEquals(4, mics.getHostStatus().getMicSelfPosition());
        mics.dispatchMicMessage(103, (P2RoomMsgBodyEntity) micMsg(103, "1001", "4").msgbody);
        assertFalse(mics.getHostStatus().isSelfOnNormalMic());
        // The host leaves.
        mics.dispatchMicMessage(103, (P2RoomMsgBodyEntity) micMsg(103, "9", "0").msgbody);
        assertFalse(mics.getHostStatus().isHostOnMic());
        assertNull(mics.getHostStatus().getHostOnline());
        // Clearing resets the live state but keeps the same status object.
        mics.getHostStatus().setHotPrice("300");
        // clearHostStatus resets fields such as hot price to "0" on the same object that
        // getHostStatus returns.
        mics.clearHostStatus();
        assertEquals("0", mics.getHostStatus().getHotPrice());
    }
}
