package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normemex.voice.R;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.repository.AccountManager;
import com.normemex.voice.ui.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.backend.State;


/**
 * The start command's host (README): Robolectric creates TomatoApp, launches the launcher activity
 * SplashActivity against the stand-ins in stubs/, accepts the privacy dialog, follows the app to its
 * next screen and prints what the screen holds (a dump of the visible views), with a screenshot in
 * target/start/. With -Dstart.user=returning (the default) the device keeps the login of a user the
 * backend stand-in knows, as after an earlier session; with -Dstart.user=new it starts logged out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.startAll();
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stopAll();
    }

    @Test
    public void start() throws Exception {
        // a phone's shared storage is mounted (the car videos are kept there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (!"new".equals(System.getProperty("start.user"))) {
            State.User user;
            synchronized (standIns.backend.state()) {
                user = standIns.backend.state().addUser("13800000000", "start00");
                user.perfect = true;
            }
            UserEntity entity = new UserEntity();
            entity.setUid(String.valueOf(user.uid));
            entity.setNickname(user.nickname);
            entity.setToken(user.token);
            entity.setIs_perfect(1);
            AccountManager.getInstance().saveUser(entity);
            AppContext.currentUser = entity;
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        report("SplashActivity", splash.getWindow().getDecorView());
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            report("privacy dialog", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.tv_sure).performClick();
        }
        Activity screen = splash;
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                for (int j = 0; j < 30; j++) { // the screen's requests to the stand-ins
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                }
                break;
            }
        }
        report(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    private static void report(String name, View root) throws Exception {
        System.out.println("==== " + name + " ====");
        dump(root, "");
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        File file = new File(dir, name.replace(' ', '_') + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ");
        }
    }
}
