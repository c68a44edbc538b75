package com.normemex.voice.liveroom.gift;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.common.utils.FileUtils2;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.SvgaResources;
import com.normemex.voice.liveroom.service.AppSvgaResourceService;
import com.normemex.voice.liveroom.service.DownloadService;
import com.normemex.voice.liveroom.ui.gift.GiftWallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The gift wall: every gift of the catalogue with how many of it a user has received, opened
 * through the room component as the profile pages and web pages do. And the effect resources:
 * the gift icons and the heart-result animations the app downloads ahead of time.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftWallAndResourcesTest extends TestSupport {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /** Gift name to what its cell shows. */
    private static Map<String, String> cells(GiftWallActivity wall) {
        // A RecyclerView only has children for cells it has laid out, so the window is laid out
        // first. Cells that were never laid out are missing from the map.
        RecyclerView list = wall.findViewById(R.id.recyclerView);
        layout(wall.getWindow().getDecorView());
        Map<String, String> cells = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            // Keyed by gift name, so two cells with the same name would keep only the last. The
            // value is the count text, plus " new" while the red point shows.
            cells.put(((TextView) cell.findViewById(R.id.giftName)).getText().toString(),
                    ((TextView) cell.findViewById(R.id.giftCount)).getText().toString()
                            + (cell.findViewById(R.id.redPoint).getVisibility() == View.VISIBLE ? " new" : ""));
        }
        return cells;
    }

    /** A user's gift wall as the app's router opens it (cp_user), its gifts loaded. */
    private static GiftWallActivity openWall(String uid) throws Exception {
        ComponentRouter.openGiftWall(uid);
        GiftWallActivity wall = follow(GiftWallActivity.class);
        // The catalogue holds four gifts, so an item count of 4 means the list has loaded. A
        // larger catalogue would make this wait never end.
        waitFor(() -> ((RecyclerView) wall.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
        return wall;
    }

    @Test
    public void giftWallCountsTheGiftsAUserHasReceived() throws Exception {
        State.User me = newUser(standIns, "听众小雨", 0);
        // The sender needs a balance to pay for the gifts. The receiver starts at 0.
        State.User fan = newUser(standIns, "粉丝", 100000);
        State.Room r = newRoom(standIns, fan, "房间");
        // Both users enter the room before any gift is sent, because each send names the room by
        // rid.
        assertEquals(200, code(api(standIns, fan, "/room/roomLive/enterRoom?rid=" + r.rid)));
        assertEquals(200, code(api(standIns, me, "/room/roomLive/enterRoom?rid=" + r.rid)));
        // Three of gift 6 should show on the wall as "*3" under 爱心. The single gift 7 below should
        // show as "*1" under 跑车.
        assertEquals(200, code(api(standIns, fan, "/gift/sendGift/send?rid=" + r.rid + "&dstuid=" + me.uid + "&gid=6&count=3&isstock=2&os=1&isrunway=1")));
        assertEquals(200, code(api(standIns, fan, "/gift/sendGift/send?rid=" + r.rid + "&dstuid=" + me.uid + "&gid=7&count=1&isstock=2&os=1&isrunway=1")));
        // Signing in as the receiver only after the sends makes the wall the viewer's own. That
        // gives the "new" marks and the 我的礼物墙 title.
        signIn(me);

        GiftWallActivity mine = openWall(String.valueOf(me.uid));
        TextView title = layout(mine.getWindow().getDecorView()).findViewById(R.id.tv_fqbar_title);
        assertEquals("我的礼物墙", title.getText().toString());
        // the title bar above the wall
        int[] titleAt = new int[2];
        int[] wallAt = new int[2];
        title.getLocationInWindow(titleAt);
        mine.findViewById(R.id.recyclerView).getLocationInWindow(wallAt);
        assertTrue(title.isShown() && titleAt[1] < wallAt[1]);
        Map<String, String> cells = cells(mine);
        assertEquals("*3 new", cells.get("爱心"));
        assertEquals("*1 new", cells.get("跑车"));
        // A gift never received shows 未获得, not "*0".
        assertEquals("未获得", cells.get("玫瑰"));
        assertEquals("未获得", cells.get("棒棒糖"));

        // someone else's wall: the same counts, no "new" marks, another title
        signIn(fan);
        GiftWallActivity theirs = openWall(String.valueOf(me.uid));
        assertEquals("Ta的礼物墙", ((TextView) theirs.findViewById(R.id.tv_fqbar_title)).getText().toString());
        assertEquals("*3", cells(theirs).get("爱心"));
        // The sender received nothing, so even the gift it sent shows as not received on its own
        // wall.
        assertEquals("未获得", cells(openWall(String.valueOf(fan.uid))).get("爱心"));
    }

    @Test
    public void giftIconsAndHeartAnimationsAreDownloadedFromTheServer() throws Exception {
        // gift icons: the list of gifts, then one picture per gift into the cache folder (named without extension)
        Intent gifts = new Intent(DownloadService.GET_GIFT_LIST);
        // Flags 0 and start id 1, as the first start of the service.
        Robolectric.buildService(DownloadService.class, gifts).create().startCommand(0, 1);
        File cache = FileUtils2.getCacheDir(app);
        for (int gid : new int[] {1, 5, 6, 7}) {
            File icon = new File(cache, "mgift" + gid);
            // Downloads finish in the background. A file that doesn't exist yet has length 0, so
            // this waits for it to be written.
            waitFor(() -> icon.length() > 0);
            // decodeFile returns null for bytes that are not an image, so a saved error page fails
            // here.
            assertTrue("icon of gift " + gid + " is a picture", android.graphics.BitmapFactory.decodeFile(icon.getPath()) != null);
        }

        // heart-result animations: four SVGA files, each the size that fits the screen, kept on the
        // shared storage (a device has one; Robolectric is given one here)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        Intent svga = new Intent(app, AppSvgaResourceService.class);
        svga.putExtra(AppSvgaResourceService.KEY_TASK, AppSvgaResourceService.TASK_DOWNLOAD_SVGA);
        org.robolectric.android.controller.ServiceController<AppSvgaResourceService> service =
                Robolectric.buildService(AppSvgaResourceService.class, svga).create();
        service.startCommand(0, 1);
        File dir = new File(SvgaResources.getSvgaDir(app));
        for (int i = 1; i <= 4; i++) {
            // The files are named heart_result_1.svga to heart_result_4.svga.
            File effect = new File(dir, "heart_result_" + i + ".svga");
            waitFor(() -> effect.length() > 0);
        }
    }

    @Test
    public void giftIconsAreFetchedAgainOnALaterStart() throws Exception {
        // each start of the service (the room asks with isReload) fetches the list and the icons
        Intent gifts = new Intent(DownloadService.GET_GIFT_LIST);
        // The same extra the room sends when it asks again.
        gifts.putExtra("isReload", true);
        org.robolectric.android.controller.ServiceController<DownloadService> service =
                Robolectric.buildService(DownloadService.class, gifts).create();
        service.startCommand(0, 1);
        File icon = new File(FileUtils2.getCacheDir(app), "mgift1");
        waitFor(() -> icon.length() > 0);
        // The delete must succeed, or the refetch check below would pass on the old file.
        assertTrue(icon.delete());
        // Start id 2 is a second start of the same service instance, not a new one.
        service.startCommand(0, 2);
        waitFor("the icon fetched again", () -> icon.length() > 0);
    }
}
