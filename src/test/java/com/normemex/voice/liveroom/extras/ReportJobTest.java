package com.normemex.voice.liveroom.extras;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.common.data.model.UserJurisdictionEntity;
import com.normemex.voice.common.photopicker.PhotoPickerActivity;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.headview.report.ReportActivity;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Report: the report page (from the menu of another user's home page) wants a contact, a
 * reason, a description and a picture as proof (picked from the gallery); the picture is uploaded,
 * and the report is stored on the server against the reported user with the picture's address.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest extends TestSupport {

    /**
     * Assigned when the report page is followed; submitExpecting reads it, so it must be set
     * before that helper runs.
     */
    private ReportActivity report;

    /**
     * Taps submit, lets pending work finish, then compares the latest toast, so each call checks
     * the first check still failing.
     */
    private void submitExpecting(String toast) throws Exception {
        report.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals(toast, lastToast());
        Thread.sleep(1100); // the submit button ignores fast double taps
    }

    @Test
    public void aReportNeedsEverythingAndIsStoredWithItsPicture() throws Exception {
        State.User me = newUser(standIns, "听众小雨");
        State.User bad = newUser(standIns, "捣乱的人");
        // The backend state is also touched by the server thread, so writes to it hold its lock.
        synchronized (standIns.backend.state()) {
            standIns.backend.state().newPost(bad).content = "骂人的话";
        }
        signIn(me);
        // The home page's menu: 举报.
        PersonDynamicActivity home = homePage(bad);
        waitFor("the menu", () -> home.findViewById(R.id.iv_more).isShown());
        home.findViewById(R.id.iv_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = menu.getContentView().findViewById(R.id.rv_list);
        List<?> items = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        // The 举报 row is found by its name, not by a fixed place in the menu list.
        for (int i = 0; i < items.size(); i++) {
            if ("举报".equals(((UserJurisdictionEntity) items.get(i)).getName())) row(rows, i).performClick();
        }
        report = follow(ReportActivity.class);

        // Checks run as contact, reason, description, then picture, so filling one field at a time
        // brings up the next toast.
        submitExpecting("联系QQ不能为空");
        ((EditText) report.findViewById(R.id.et_contactway)).setText("12345678");
        submitExpecting("举报类型不能为空");
        report.findViewById(R.id.ll_selector_2).performClick();
        submitExpecting("举报内容不能为空");
        ((EditText) report.findViewById(R.id.et_report_content)).setText("在公屏骂人");
        submitExpecting("请提供图片作为证据！");

        // The picture: the photo picker asks the camera, which answers with a photo; then uploaded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        report.findViewById(R.id.iv_add_icon).performClick();
        // This intent is kept so that the picker's result can later be delivered back to the
        // report page as the answer to it.
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, pick);
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera answers with a bitmap in the data extra; the picker then finishes with that
        // picture's file path under img_path.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(picker.isFinishing());
        File proof = new File(shadowOf(picker).getResultIntent().getStringExtra("img_path"));
        shadowOf(report).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        back(picker);
        // The upload runs in the background, so only its success toast is awaited.
        waitFor(() -> "照片上传成功!".equals(lastToast()));

        report.findViewById(R.id.tv_submit).performClick();
        waitFor(report::isFinishing);
        assertEquals("举报成功", lastToast());
        synchronized (standIns.backend.state()) {
            String stored = null;
            for (Map.Entry<String, String> e : bad.extra.entrySet()) {
                // Entries are keyed report.<reporter uid>.<something>; the last match is the one
                // kept.
                if (e.getKey().startsWith("report." + me.uid + ".")) stored = e.getValue();
            }
            assertTrue(String.valueOf(stored), stored != null && stored.startsWith("在公屏骂人 "));
            String picture = stored.substring("在公屏骂人 ".length());
            // For a stored value of the description, a space and baseUrl plus /k, the picture is
            // baseUrl plus /k, and dropping baseUrl and the slash leaves k, the key in the files
            // map.
            String key = picture.substring(standIns.backend.baseUrl().length() + 1);
            // The uploaded bytes must be as many as the file the picker wrote.
            assertEquals(proof.length(), standIns.backend.state().files.get(key).bytes.length);
        }
    }
}
