package com.normemex.voice.liveroom.gift;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.RoomChatFragment;
import com.normemex.voice.liveroom.ui.adapter.GiftNewAdapter;
import com.normemex.voice.liveroom.ui.gift.GiftDialogNew;
import com.normemex.voice.liveroom.ui.gift.LiveGiftPagerAdapter;
import com.normemex.voice.liveroom.widget.svga.RoomGiftPlayView;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gifts in the voice room (sending, effects): the owner is on the host seat and another member on
 * seat 1 (both not this app); this app's user opens the gift panel from the footer, picks a gift and
 * both, and sends. The server takes the price from the sender and gives each the charm; the chat
 * relay brings the gift message to both, the app plays it on the seats and shows each seat's charm
 * under the head, and a gift with an SVGA effect plays that too; the room head shows the top givers.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest extends TestSupport {

    private RoomActivity screen;

    /** Enters the room from the hall as me; the room page's chat fragment. */
    private RoomChatFragment openRoom(State.Room r, State.User me) throws Exception {
        screen = enterRoom(r, me);
        // The room page's chat fragment, which owns the gift panel as a child fragment.
        return (RoomChatFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private GiftDialogNew openGiftPanel(RoomChatFragment page) throws Exception {
        tap(screen.findViewById(R.id.iv_gift));
        waitFor(() -> page.getChildFragmentManager().findFragmentByTag("GiftDialogNew") != null
                && page.getChildFragmentManager().findFragmentByTag("GiftDialogNew").getView() != null);
        GiftDialogNew panel = (GiftDialogNew) page.getChildFragmentManager().findFragmentByTag("GiftDialogNew");
        // the gift list has come; before a gift is picked the gift-description art shows
        waitFor(() -> giftList(panel, "玫瑰") != null);
        ImageView descArt = layout(panel.requireView().getRootView()).findViewById(R.id.giftDescImg);
        assertTrue(descArt.isShown() && descArt.getDrawable() != null);
        return panel;
    }

    /** The page of the panel that shows the gift of this name. */
    private static RecyclerView giftList(GiftDialogNew panel, String name) {
        // Lays out the panel first; without it, the pager pages have no lists to search.
        layout(panel.getDialog().getWindow().getDecorView());
        for (ViewPager inner : findAll(panel.requireView(), ViewPager.class)) {
            if (inner.getId() != R.id.innerViewPager || !(inner.getAdapter() instanceof LiveGiftPagerAdapter)) continue;
            for (RecyclerView list : ((LiveGiftPagerAdapter) inner.getAdapter()).getPages()) {
                // Returns the first page holding a gift of that name, or null when no page has it.
                for (GiftEntity gift : ((GiftNewAdapter) list.getAdapter()).getData()) {
                    if (name.equals(gift.getName())) return list;
                }
            }
        }
        return null;
    }

    /** Taps a gift of the panel by name, on the given tab (0 hot, 1 exclusive, 2 backpack). */
    private static void tapGift(GiftDialogNew panel, int tab, String name) {
        // Tab 2 is the view with id tv_special, not a third named tab.
        tap(panel.requireView().findViewById(tab == 0 ? R.id.tv_hot : tab == 1 ? R.id.tv_exclusive : R.id.tv_special));
        RecyclerView list = giftList(panel, name);
        assertNotNull("no gift " + name, list);
        List<GiftEntity> gifts = ((GiftNewAdapter) list.getAdapter()).getData();
        for (int i = 0; i < gifts.size(); i++) {
            if (!name.equals(gifts.get(i).getName())) continue;
            // A fixed 1080x800 layout, so the gift's row gets a view holder that can be clicked.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            assertNotNull("gift " + name + " is not laid out", holder);
            holder.itemView.performClick();
            return;
        }
    }

    /** Taps the n-th person of the panel's row of people on the seats, where the row shows it. */
    private static void tapReceiver(GiftDialogNew panel, int index) {
        RecyclerView people = panel.requireView().findViewById(R.id.micUserList);
        layout(people.getRootView());
        // Tapping a receiver toggles it. The same call later deselects someone already picked.
        RecyclerView.ViewHolder cell = people.findViewHolderForAdapterPosition(index);
        assertNotNull("receiver " + index + " is not shown", cell);
        tap(cell.itemView);
    }

    @Test
    // drawn as on a device, so the top givers' heads can be read off the screen
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void giftFromThePanelReachesBothMembersAndCostsTheSender() throws Exception {
        State.User owner = newUser(standIns, "房主阿光", 0);
        State.User me = newUser(standIns, "听众小雨", 100000);
        State.User seated = newUser(standIns, "麦上小美", 0);
        State.Room r = newRoom(standIns, owner, "周末电台");
        RoomChatFragment page = openRoom(r, me);
        try (OtherMember host = new OtherMember(standIns, owner, r.rid); OtherMember member = new OtherMember(standIns, seated, r.rid)) {
            host.takeHostSeat();
            member.api("/usermic/voiceMic/applyMic?rid=" + r.rid + "&num=1");
            member.api("/usermic/voiceMic/upmic?rid=" + r.rid);
            waitFor(() -> MicStatusManager.getInstance().getHostStatus().isHostOnMic() && shows(screen.getWindow().getDecorView(), "麦上小美"));

            // Footer gift button -> panel with the server's gifts and the host and the seated member side by side as receivers
            GiftDialogNew panel = openGiftPanel(page);
            TextView diamonds = panel.requireView().findViewById(R.id.tv_diamand);
            assertEquals(RoomUtils.formatCountWithUnit(100000), diamonds.getText().toString());
            tapReceiver(panel, 0);
            tapReceiver(panel, 1);
            tapGift(panel, 0, "爱心");
            tap(panel.requireView().findViewById(R.id.tv_send));

            // the other members (the host and the seated one) hear one gift message each ...
            waitFor(() -> host.messages(8).size() == 2);
            JsonObject body = host.messages(8).get(0).getAsJsonObject("msgbody");
            assertEquals("爱心", body.getAsJsonObject("gift").get("giftname").getAsString());
            assertEquals("听众小雨", body.getAsJsonObject("sender").get("nickname").getAsString());
            assertEquals("房主阿光", body.getAsJsonObject("getter").get("nickname").getAsString());
            // The second message is the seated member's copy.
            assertEquals("麦上小美", host.messages(8).get(1).getAsJsonObject("msgbody").getAsJsonObject("getter").get("nickname").getAsString());
            // ... and so does this app: the room's gift record has them and the gift flies to the seats
            waitFor(() -> MicStatusManager.getInstance().getHostStatus().getGiftChatData().size() == 2);
            FrameLayout seatsAnim = screen.findViewById(R.id.fl_mic_pos_anim_container);
            waitFor(() -> seatsAnim.getChildCount() > 0);
            // the price (52 for each) left the sender's diamonds, on the server and in the panel; each got the charm
            assertEquals(100000 - 104, money(standIns, me));
            waitFor(() -> RoomUtils.formatCountWithUnit(100000 - 104).equals(diamonds.getText().toString()));
            assertEquals(String.valueOf(100000 - 104), AppContext.getCurrentUser().getMoney());
            synchronized (standIns.backend.state()) {
                // The host's tokencoin grows by the same 52 as its charm.
                assertEquals(52, owner.tokencoin);
                assertEquals(Long.valueOf(52), r.charm.get(owner.uid));
                assertEquals(Long.valueOf(52), r.charm.get(seated.uid));
            }
            // ... and the room shows it under both heads (the host's and seat 1's)
            View room = screen.getWindow().getDecorView();
            // Each head shows the name followed by the charm. Seat 1 is the first two texts of the
            // seat list.
            waitFor("the charm under both heads", () -> texts(layout(room).findViewById(R.id.anchor_view)).equals(Arrays.asList("房主阿光", "52"))
                    && texts(room.findViewById(R.id.mic_list)).subList(0, 2).equals(Arrays.asList("麦上小美", "52")));

            // A gift with an SVGA effect (跑车, on the exclusive tab) plays it full screen in the room;
            // the seated member is tapped off, so it goes to the host alone
            tapReceiver(panel, 1);
            tapGift(panel, 1, "跑车");
            tap(panel.requireView().findViewById(R.id.tv_send));
            waitFor(() -> host.messages(8).size() == 3);
            RoomGiftPlayView effects = findAll(screen.getWindow().getDecorView(), RoomGiftPlayView.class).get(0);
            SVGAImageView svga = effects.findViewById(R.id.il_gift_one_svga);
            waitFor(() -> svga.getDrawable() != null);
            // One 跑车 to one receiver costs 1314.
            assertEquals(100000 - 104 - 1314, money(standIns, me));

            // With the runway switched on, the gift is a headline in every room, this one included
            tapGift(panel, 0, "玫瑰");
            tap(panel.requireView().findViewById(R.id.runwaySwitch));
            tap(panel.requireView().findViewById(R.id.tv_send));
            waitFor(() -> !host.messages(25).isEmpty());
            // The runway gift comes to the members as a 25 message of type 18.
            assertEquals(18, host.messages(25).get(0).getAsJsonObject("msgbody").get("type").getAsInt());
            TextView headline = screen.findViewById(R.id.tv_headline);
            waitFor(() -> headline.getText().toString().contains("玫瑰"));
            assertTrue(headline.getText().toString().contains("听众小雨"));
            assertTrue(headline.getText().toString().contains("房主阿光"));

            // The head shows the room's top givers: this user alone so far; another listener
            // who gives more (2 x 跑车) comes first of two
            ViewGroup topGivers = screen.findViewById(R.id.thl);
            // So far only this user has given in this room.
            waitFor("one top giver", () -> shownHeads(topGivers) == 1);
            try (OtherMember fan = new OtherMember(standIns, newUser(standIns, "听众小明"), r.rid)) {
                // 2 x 1314 = 2628, more than this user's 104 + 1314 and one rose.
                assertEquals(200, code(fan.api("/gift/sendGift/send?rid=" + r.rid + "&gid=7&count=2&dstuid=" + owner.uid)));
                waitFor("two top givers", () -> shownHeads(topGivers) == 2);
                // the stand-in's pictures are one colour each: the fan's head in front (right), this user's behind
                List<Integer> givers = Arrays.asList(picture(fan.user), picture(me));
                // The right-most head is the first giver.
                waitFor("the fan first, then this user", () -> near(shownHeadColours(topGivers), givers));
            }
        }
    }

    /** How many heads a head row shows. */
    private static int shownHeads(ViewGroup heads) {
        // Fails at once if the row is hidden, instead of counting hidden heads.
        assertTrue(heads.isShown());
        int n = 0;
        for (int i = 0; i < heads.getChildCount(); i++) if (heads.getChildAt(i).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    /** The colour of user's picture (the stand-in's pictures are one colour each). */
    private static int picture(State.User user) throws Exception {
        return BitmapFactory.decodeStream(new URL(user.headimage).openStream()).getPixel(0, 0);
    }

    /** The colours the screen shows at the middle of each shown head of a row, from the right (the first, in front). */
    private static List<Integer> shownHeadColours(ViewGroup heads) {
        View root = layout(heads.getRootView());
        // A 1080x1920 bitmap is drawn from the laid-out window. It needs native graphics, set on
        // the test.
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < heads.getChildCount(); i++) {
            if (heads.getChildAt(i).isShown()) shown.add(heads.getChildAt(i));
        }
        // Right-most first, since the first giver sits in front on the right.
        shown.sort((a, b) -> b.getLeft() - a.getLeft());
        List<Integer> colours = new ArrayList<>();
        for (View head : shown) {
            int[] at = new int[2];
            head.getLocationInWindow(at);
            // The middle pixel of each head, which overlapping heads do not cover.
            colours.add(screen.getPixel(at[0] + head.getWidth() / 2, at[1] + head.getHeight() / 2));
        }
        return colours;
    }

    /** Whether the colours are those expected, one by one (within a few steps of each channel). */
    private static boolean near(List<Integer> colours, List<Integer> expected) {
        // A different number of heads never matches.
        if (colours.size() != expected.size()) return false;
        for (int i = 0; i < colours.size(); i++) {
            int a = colours.get(i), b = expected.get(i);
            // Allows up to 4 per colour channel for scaling and blending; alpha is not compared.
            if (Math.abs(Color.red(a) - Color.red(b)) > 4 || Math.abs(Color.green(a) - Color.green(b)) > 4
                    || Math.abs(Color.blue(a) - Color.blue(b)) > 4) return false;
        }
        return true;
    }

    @Test
    public void amountFromThePickerIsChargedAndTooFewDiamondsSendNothing() throws Exception {
        State.User owner = newUser(standIns, "房主阿光", 0);
        State.User me = newUser(standIns, "听众小雨", 120);
        State.Room r = newRoom(standIns, owner, "周末电台");
        RoomChatFragment page = openRoom(r, me);
        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            host.takeHostSeat();
            waitFor(() -> MicStatusManager.getInstance().getHostStatus().isHostOnMic());
            GiftDialogNew panel = openGiftPanel(page);

            // no gift chosen yet: nothing is sent
            tap(panel.requireView().findViewById(R.id.tv_send));
            settle();
            tapGift(panel, 0, "玫瑰");
            // nobody chosen to receive it: nothing is sent either
            tap(panel.requireView().findViewById(R.id.tv_send));
            settle();
            // Neither a send with no gift nor one with no receiver reaches the host.
            assertTrue(host.messages(8).isEmpty());

            // 50 roses, from the amount picker
            tapReceiver(panel, 0);
            tap(panel.requireView().findViewById(R.id.countSelect));
            settle();
            RecyclerView amounts = latestPopupList();
            layout(amounts);
            // Position 1 of the amount picker is 50.
            tap(amounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_amount));
            assertEquals("50", ((TextView) panel.requireView().findViewById(R.id.tv_amount)).getText().toString());
            tap(panel.requireView().findViewById(R.id.tv_send));
            waitFor(() -> !host.messages(8).isEmpty());
            assertEquals(50, host.messages(8).get(0).getAsJsonObject("msgbody").getAsJsonObject("gift").get("giftcount").getAsInt());
            // 50 roses cost 50, so a rose costs 1.
            assertEquals(120 - 50, money(standIns, me));

            // 50 more roses would cost 50, but a 跑车 x50 costs far more than the 70 left: refused, nothing moves
            tapGift(panel, 1, "跑车");
            tap(panel.requireView().findViewById(R.id.tv_send));
            settle();
            // Gives a late reply time to arrive before checking that nothing moved.
            Thread.sleep(300);
            settle();
            assertEquals(120 - 50, money(standIns, me));
            assertEquals(1, host.messages(8).size());
            assertEquals(String.valueOf(120 - 50), AppContext.getCurrentUser().getMoney());
            // the server's "not enough diamonds" (4202) reaches the panel, which asks to charge
            Dialog ask = ShadowDialog.getLatestDialog();
            assertNotNull(ask);
            assertTrue(ask.isShowing());
            assertTrue(findAll(ask.getWindow().getDecorView(), TextView.class).stream()
                    .anyMatch(t -> t.getText().toString().equals(screen.getString(R.string.room_live_diamond_empty_go_charge))));
        }
    }

    /** A gift to someone on no seat flies to no seat, and the next gift to a seat still flies there. */
    @Test
    public void aGiftToSomeoneOffTheSeatsLeavesTheNextGiftFlying() throws Exception {
        State.User owner = newUser(standIns, "房主阿光", 0);
        State.User me = newUser(standIns, "听众小雨", 0);
        State.Room r = newRoom(standIns, owner, "周末电台");
        openRoom(r, me);
        try (OtherMember host = new OtherMember(standIns, owner, r.rid);
             OtherMember fan = new OtherMember(standIns, newUser(standIns, "听众小明", 100000), r.rid)) {
            host.takeHostSeat();
            waitFor(() -> MicStatusManager.getInstance().getHostStatus().isHostOnMic());
            FrameLayout seatsAnim = screen.findViewById(R.id.fl_mic_pos_anim_container);
            // to this app's user, who sits on no seat
            assertEquals(200, code(fan.api("/gift/sendGift/send?rid=" + r.rid + "&gid=6&count=1&dstuid=" + me.uid)));
            waitFor(() -> MicStatusManager.getInstance().getHostStatus().getGiftChatData().size() == 1);
            settle();
            // The gift is in the room's record but flies nowhere, because this user has no seat.
            assertEquals(0, seatsAnim.getChildCount());
            // then to the host on the host seat
            assertEquals(200, code(fan.api("/gift/sendGift/send?rid=" + r.rid + "&gid=6&count=1&dstuid=" + owner.uid)));
            waitFor(() -> MicStatusManager.getInstance().getHostStatus().getGiftChatData().size() == 2);
            // The miss above must not stop the next gift's flight to a seat.
            waitFor("the gift flies to the host seat", () -> seatsAnim.getChildCount() > 0);
        }
    }

    /** The list of the amount picker popup (the newest popup window's content). */
    private RecyclerView latestPopupList() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // The amount picker's list, taken from the newest popup window.
        return popup.getContentView().findViewById(R.id.rv_amount);
    }
}
