package com.normemex.voice.liveroom.extras;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.photopicker.PhotoPickerActivity;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.liveroom.ui.headview.report.ReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C19 report: the report page (from the user card) wants a contact, a reason, a description and
 * a picture as proof; the picture is uploaded, and the report is stored on the server against the
 * reported user with the picture's address.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest extends TestSupport {

    private ActivityController<ReportActivity> page;

    @Before
    public void setUp() throws Exception {
        LiveBus.getInstance().remove(EventKeys.REPORT_USER_RESULT);
        LiveBus.getInstance().remove(EventKeys.REPORT_IMAGE_UPLOADED);
    }

    @After
    public void tearDown() throws Exception {
        if (page != null) page.pause().stop().destroy();
        settle();
    }

    private void submitExpecting(String toast) throws Exception {
        page.get().findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100); // the submit button ignores fast double taps
    }

    @Test
    public void aReportNeedsEverythingAndIsStoredWithItsPicture() throws Exception {
        State.User me = newUser(standIns, "听众小雨");
        State.User bad = newUser(standIns, "捣乱的人");
        signIn(me);
        Application app = RuntimeEnvironment.getApplication();
        RoomNavigator.openReport(app, String.valueOf(bad.uid));
        Intent open = shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(ReportActivity.class, open).setup();
        ReportActivity report = page.get();

        submitExpecting("联系QQ不能为空");
        ((EditText) report.findViewById(R.id.et_contactway)).setText("12345678");
        submitExpecting("举报类型不能为空");
        report.findViewById(R.id.ll_selector_2).performClick();
        submitExpecting("举报内容不能为空");
        ((EditText) report.findViewById(R.id.et_report_content)).setText("在公屏骂人");
        submitExpecting("请提供图片作为证据！");

        // The picture: picked, then uploaded.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        report.findViewById(R.id.iv_add_icon).performClick();
        Intent picker = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        File shot = new File(app.getCacheDir(), "proof.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("img_path", shot.getAbsolutePath()));
        waitFor(() -> "照片上传成功!".equals(ShadowToast.getTextOfLatestToast()));

        report.findViewById(R.id.tv_submit).performClick();
        waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        synchronized (standIns.backend.state()) {
            String stored = null;
            for (Map.Entry<String, String> e : bad.extra.entrySet()) {
                if (e.getKey().startsWith("report." + me.uid + ".")) stored = e.getValue();
            }
            assertTrue(String.valueOf(stored), stored != null && stored.startsWith("在公屏骂人 "));
            String picture = stored.substring("在公屏骂人 ".length());
            String key = picture.substring(standIns.backend.baseUrl().length() + 1);
            assertEquals(7, standIns.backend.state().files.get(key).bytes.length);
        }
    }
}
