package com.normemex.voice.liveroom.extras;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.RoomExtrasHandlers;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Room background: the host's background sheet lists the free backgrounds, picking one
 * changes the room's background for everyone; a background to buy is bought with diamonds for the
 * chosen period and then shows under the host's own backgrounds, from where it is set; a picture
 * of one's own is picked there and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBackgroundJobTest extends TestSupport {

    private static List<JsonObject> bgMessages(OtherMember m) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject msg : m.received) {
            if (msg.getAsJsonObject("msghead").get("msgid").getAsInt() == 120) list.add(msg.getAsJsonObject("msgbody"));
        }
        return list;
    }

    @Test
    public void freeAndBoughtBackgroundsChangeTheRoom() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User guest = newUser(standIns, "听众小雨");
        State.Room room = newRoom(standIns, owner, "周末电台");
        synchronized (standIns.backend.state()) {
            owner.money = 1000;
        }
        RoomActivity screen = enterRoom(room, owner);
        screen.findViewById(R.id.anchor_view).performClick();
        waitFor(() -> MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());

        try (OtherMember g = new OtherMember(standIns, guest, room.rid)) {
            // The host's tools: 背景设置 opens the sheet with its three lists (a sheet opened
            // and closed before answers nothing more).
            tapTool(screen, "背景设置");
            ShadowDialog.getLatestDialog().dismiss();
            tapTool(screen, "背景设置");
            Dialog sheet = ShadowDialog.getLatestDialog();
            ViewPager pages = sheet.findViewById(R.id.viewpager);
            RecyclerView free = pages.getChildAt(0).findViewById(R.id.rv_list);
            waitFor(() -> free.getAdapter().getItemCount() == 2);

            // A free background for the room.
            row(free, 1).performClick();
            waitFor(() -> bgMessages(g).size() == 1);
            assertTrue(bgMessages(g).get(0).get("bg_url").getAsString().endsWith("/roombackimg/2.png"));
            synchronized (standIns.backend.state()) {
                assertTrue(room.backImg.endsWith("/roombackimg/2.png"));
            }

            // Buying one for 15 days.
            RecyclerView toBuy = pages.getChildAt(1).findViewById(R.id.rv_list);
            waitFor(() -> toBuy.getAdapter().getItemCount() == 2);
            View castle = row(toBuy, 0);
            castle.findViewById(R.id.tv_time_15).performClick();
            castle = row(toBuy, 0);
            int toasts = ShadowToast.shownToastCount();
            castle.findViewById(R.id.tv_get_bg).performClick();
            waitFor(() -> {
                synchronized (standIns.backend.state()) {
                    return owner.money == 1000 - 600;
                }
            });
            synchronized (standIns.backend.state()) {
                RoomExtrasHandlers.OwnedBg owned = RoomExtrasHandlers.of(standIns.backend.state()).ownedBgs.get(owner.uid).get(0);
                long days = (owned.endTime - System.currentTimeMillis() / 1000 + 60) / 86400;
                assertEquals(15, days);
            }
            waitFor(() -> "购买成功".equals(lastToast()));
            settle();
            assertEquals(1, ShadowToast.shownToastCount() - toasts);

            // It shows under the host's own backgrounds and is set from there.
            RecyclerView mine = pages.getChildAt(2).findViewById(R.id.rv_list);
            // (the first entry of that list adds a picture of one's own)
            waitFor(() -> mine.getAdapter().getItemCount() == 2);
            // the sheet lets a background change every 2 s
            Thread.sleep(2300);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2300));
            row(mine, 1).performClick();
            waitFor(() -> bgMessages(g).size() == 2);
            assertTrue(bgMessages(g).get(1).get("bg_url").getAsString().endsWith("/roombackimg/3.png"));

            // That list's first entry takes a picture of one's own: picked, then sent up to be checked
            // (again 2 s after the last change).
            Thread.sleep(2300);
            tap((View) ((SlidingTabLayout) sheet.findViewById(R.id.tabLayout)).getTitleView(2).getParent());
            Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            waitFor("the page shown", () -> {
                layout(sheet.getWindow().getDecorView()).draw(new Canvas(frame));
                return pages.getScrollX() == 2 * pages.getWidth();
            });
            EasyPhotos.PICKS.add(png(screen.getCacheDir(), "own.png"));
            int files = locked(() -> standIns.backend.state().files.size());
            tap(row(mine, 0));
            waitFor(() -> "上传成功，等待审核".equals(lastToast()) && locked(() -> standIns.backend.state().files.size() == files + 1));
        }
    }
}
