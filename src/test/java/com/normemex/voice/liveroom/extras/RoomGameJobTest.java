package com.normemex.voice.liveroom.extras;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.widget.webbridge.JsBridge;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H5 games in the room: a listener opens the footer's game menu, which lists the server's games;
 * a tap opens the game page, which loads the game's address in a web view that offers the app's JS
 * bridge (myFun): the page reads who plays in which room, opens the integral rules and closes
 * itself; a game without an address is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGameJobTest extends TestSupport {

    /**
     * Kept in a field so both tests open the page the same way.
     */
    private LiveRoomH5ContainerActivity page;

    /** A listener enters a room of a server with two games, taps the footer's game icon, then the named game. */
    private Intent openGameFromTheMenu(State.Room r, State.User me, String game) throws Exception {
        // The game icon appears only after the room has loaded the server's game list.
        View icon = enterRoom(r, me).findViewById(R.id.iv_game);
        waitFor(() -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView games = menu.findViewById(R.id.rv_platform);
        waitFor(() -> games.getAdapter().getItemCount() == 2);
        View root = menu.getWindow().getDecorView();
        // The dialog is measured at 1080 wide so both game rows get view holders before they are
        // looked up by position.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // Clicks the row whose name matches; two rows because roomWithGames adds two games.
        for (int i = 0; i < 2; i++) {
            View row = games.findViewHolderForAdapterPosition(i).itemView;
            if (game.equals(((TextView) row.findViewById(R.id.tv_game_name)).getText().toString())) row.performClick();
        }
        settle();
        // Returns the intent the click started, so each test can open the game page itself.
        return nextStarted(LiveRoomH5ContainerActivity.class);
    }

    private State.Room roomWithGames(String url) {
        State.Room r = newRoom(standIns, newUser(standIns, "房主阿光"), "游戏厅");
        synchronized (standIns.backend.state()) {
            standIns.backend.state().games.add(BackendServer.obj("game_id", "1", "game_name", "砸金蛋", "game_type", 1,
                    "show_type", LiveRoomH5ContainerActivity.SHOW_TYPE_MATCH, "game_url", url));
            // The second game has no game_url. That is the case aGameWithoutAnAddressIsRefused
            // relies on.
            standIns.backend.state().games.add(BackendServer.obj("game_id", "2", "game_name", "大航海", "game_type", 2,
                    "show_type", LiveRoomH5ContainerActivity.SHOW_TYPE_MATCH));
        }
        return r;
    }

    @Test
    public void theGameMenuOpensTheGamePageWhichAnswersItsBridge() throws Exception {
        State.User me = newUser(standIns, "玩家小雨");
        String url = standIns.backend.baseUrl() + "/resource/game/index.html";
        State.Room r = roomWithGames(url);
        page = open(LiveRoomH5ContainerActivity.class, openGameFromTheMenu(r, me, "砸金蛋"));
        settle();
        WebView web = page.findViewById(R.id.game_webview);
        // The web view loads the game's game_url unchanged, with JavaScript on so the bridge can
        // be called.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("myFun");
        JsonObject user = JsonParser.parseString(bridge.getUserData()).getAsJsonObject();
        // The user data must name both the room and the player.
        assertTrue(user.toString(), user.toString().contains(String.valueOf(r.rid)));
        assertTrue(user.toString(), user.toString().contains(String.valueOf(me.uid)));

        // The page asks for the integral rules: they show over the game.
        bridge.showIntegralRule();
        settle();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        rules.findViewById(R.id.iv_close).performClick();
        settle();
        // The close button dismisses only the rules, leaving the game page open.
        assertTrue(!rules.isShowing());

        // The page closes itself.
        bridge.closePage();
        settle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aGameWithoutAnAddressIsRefused() throws Exception {
        State.Room r = roomWithGames(standIns.backend.baseUrl() + "/resource/game/index.html");
        page = open(LiveRoomH5ContainerActivity.class, openGameFromTheMenu(r, newUser(standIns, "玩家小雨"), "大航海"));
        settle();
        // With no address, the page shows an error toast and finishes instead of loading.
        assertEquals("游戏加载出错!", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
