package com.normemex.voice.liveroom.extras;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.widget.webbridge.JsBridge;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C14 H5 games in the room: the game page loads the game's address in a web view that offers the
 * app's JS bridge (myFun): the page reads who plays in which room, opens the integral rules and
 * closes itself; a game without an address is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGameJobTest extends TestSupport {

    private ActivityController<LiveRoomH5ContainerActivity> page;

    @After
    public void tearDown() throws Exception {
        if (page != null) page.pause().stop().destroy();
        settle();
    }

    @Test
    public void theGamePageLoadsTheGameAndAnswersItsBridge() throws Exception {
        State.User me = newUser(standIns, "玩家小雨");
        State.Room room = newRoom(standIns, newUser(standIns, "房主阿光"), "游戏厅");
        signIn(me);
        String url = standIns.backend.baseUrl() + "/resource/game/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomH5ContainerActivity.class)
                .putExtra("isGame", true).putExtra("roomId", room.rid).putExtra("url", url)
                .putExtra("show_type", LiveRoomH5ContainerActivity.SHOW_TYPE_MATCH);
        page = Robolectric.buildActivity(LiveRoomH5ContainerActivity.class, intent).setup();
        settle();
        WebView web = page.get().findViewById(R.id.game_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("myFun");
        JsonObject user = JsonParser.parseString(bridge.getUserData()).getAsJsonObject();
        assertTrue(user.toString(), user.toString().contains(String.valueOf(room.rid)));
        assertTrue(user.toString(), user.toString().contains(String.valueOf(me.uid)));

        // The page asks for the integral rules: they show over the game.
        bridge.showIntegralRule();
        settle();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        rules.findViewById(R.id.iv_close).performClick();
        settle();
        assertTrue(!rules.isShowing());

        // The page closes itself.
        bridge.closePage();
        settle();
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void aGameWithoutAnAddressIsRefused() throws Exception {
        signIn(newUser(standIns, "玩家小雨"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomH5ContainerActivity.class)
                .putExtra("isGame", true).putExtra("roomId", 200001);
        page = Robolectric.buildActivity(LiveRoomH5ContainerActivity.class, intent).setup();
        settle();
        assertEquals("游戏加载出错!", ShadowToast.getTextOfLatestToast());
        assertTrue(page.get().isFinishing());
    }
}
