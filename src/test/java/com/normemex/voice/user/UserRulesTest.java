/*
 * Checks the user module's formatting rules and the SMS code countdown on the login code page. The
 * number and level tests call the static and singleton helpers directly with boundary inputs. The
 * countdown test swaps RxJava's schedulers for a virtual clock before it opens the page, so time
 * moves only when the test advances it. The scheduler hooks are process-wide, so tearDown resets
 * them after each test.
 */
package com.normemex.voice.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.user.event.NumberUtils;
import com.normemex.voice.user.event.UserLevelUtils;
import com.normemex.voice.user.ui.login.CodeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the user module: count and level texts and the SMS code countdown (59 s, then the
 * resend button comes back).
 */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest extends TestSupport {

    @After
    public void tearDown() {
        // Without these resets, later tests in the same process would still run on the virtual
        // clock or the trampoline set by the countdown test.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void countsAbove9998AreShownInTenThousands() {
        assertEquals("0", NumberUtils.formatCount(0));
        assertEquals("9998", NumberUtils.formatCount(9998));
        // The switch happens at 9999, not 10000: 9998 stays plain while 9999 is already shown as
        // 1.0w.
        assertEquals("1.0w", NumberUtils.formatCount(9999));
        // 12345 keeps two decimals (1.23w), while 20000 keeps one trailing decimal (2.0w) rather
        // than showing a bare 2w.
        assertEquals("1.23w", NumberUtils.formatCount(12345));
        assertEquals("2.0w", NumberUtils.formatCount(20000));
    }

    @Test
    public void flagAndValueShareOneInt() {
        // The value 12345 goes in the low bits and the flag 0x80000000 in the high bits; the two
        // getters split them apart again.
        int combined = NumberUtils.setHighBits(12345, 0x80000000);
        assertEquals(0x80000000, NumberUtils.getHighBits(combined));
        assertEquals(12345, NumberUtils.getLowBits(combined));
        // A new flag replaces the old one and keeps the value.
        combined = NumberUtils.setHighBits(combined, 0x40000000);
        // Setting 0x40000000 on a word that already holds 0x80000000 yields 0x40000000, so the
        // high part is replaced and not ORed.
        assertEquals(0x40000000, NumberUtils.getHighBits(combined));
        assertEquals(12345, NumberUtils.getLowBits(combined));
    }

    @Test
    public void nobleGradesHaveCodesAndTitles() {
        UserLevelUtils levels = UserLevelUtils.getInstance();
        // Grade 0 maps to 8, 1 to 9, both 3 and 4 to 12, and 7 to 17; an out-of-range 99 falls
        // back to 8, the grade-0 code.
        assertEquals(8, levels.getLevelCode(0));
        assertEquals(9, levels.getLevelCode(1));
        assertEquals(12, levels.getLevelCode(3));
        assertEquals(12, levels.getLevelCode(4));
        assertEquals(17, levels.getLevelCode(7));
        assertEquals(8, levels.getLevelCode(99));
        assertEquals("骑士", levels.getLevelTitle(0));
        assertEquals("伯爵", levels.getLevelTitle(3));
        assertEquals("至尊王者", levels.getLevelTitle(7));
        // A negative grade also falls back to the grade-0 title.
        assertEquals("骑士", levels.getLevelTitle(-1));
        // Trailing zeros are dropped: 12.500 gives "12.5" and 3.0 gives "3". trimZeros leaves
        // "100" whole, so only zeros after a decimal point are removed.
        assertEquals("12.5", levels.formatDouble(12.500));
        assertEquals("3", levels.formatDouble(3.0));
        assertEquals("0.25", levels.trimZeros("0.2500"));
        assertEquals("100", levels.trimZeros("100"));
    }

    @Test
    public void codeCountdownRunsFrom59Seconds() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The countdown's timer runs on the computation scheduler, which is now the TestScheduler.
        // IO and main-thread work run at once on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());

        Bundle args = new Bundle();
        args.putString(CodeFragment.PHONE_KEY, "13600000001");
        args.putString(CodeFragment.TYPE_KEY, "login");
        Intent intent = new Intent().setClassName("com.normemex.voice", SubPageActivity.class.getName())
                .putExtra(SubPageActivity.CLASSFRAMENT, CodeFragment.class)
                .putExtra(SubPageActivity.ARGMENT_KEY, args);
        CodeFragment page = showSubPage(intent, CodeFragment.class);
        TextView resend = page.getView().findViewById(R.id.tv_send_code);

        // triggerActions runs only the work due at virtual time zero: the first tick shows 59s and
        // disables the button.
        clock.triggerActions();
        assertEquals("59s", resend.getText().toString());
        assertFalse(resend.isEnabled());
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        settle();
        // After 30 virtual seconds the text shows 59 - 30 = 29s. After 27 more (57 in total) it
        // shows 2s.
        assertEquals("29s", resend.getText().toString());
        clock.advanceTimeBy(27, TimeUnit.SECONDS);
        settle();
        assertEquals("2s", resend.getText().toString());
        assertFalse(resend.isEnabled());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        settle();
        // One more second, 58 in total, ends the countdown instead of showing 1s. The label and
        // the enabled state come back.
        assertEquals("获取验证码", resend.getText().toString());
        assertTrue(resend.isEnabled());
    }
}
