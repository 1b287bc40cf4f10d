/*
 * Checks the anti-addiction flow once the SDK config has loaded. A countdown started with
 * startKickTimer must run out before kickPlayer acts. The kick then clears the current user and
 * opens LanbeBexActivity in notice mode, whose dialog cannot be cancelled and closes the screen.
 * Adults and stopped timers are never kicked.
 */
package com.lanbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanbebex.sdk.Util.AntiAddictionHelper;
import com.lanbebex.sdk.Util.LTUserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The anti-addiction countdown, the kick, and the SDK screen's notice. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    /**
     * A one-element array so the anonymous callback can store the code that setUp waits on.
     */
    private final int[] initCode = {1};
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Ensures the test server is running before init requests the config.
        TestSupport.server();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        LanbeBexManager.init(game, new LanbeBexInitCallback() {
            @Override
            public void run(int code, String desc) {
                initCode[0] = code;
            }
        });
        TestSupport.await(() -> initCode[0] == LanbeBexInitCallback.SUCCEED);
    }

    @After
    public void tearDown() {
        // AntiAddictionHelper keeps static state, so each test resets the adult flag and the
        // timer.
        AntiAddictionHelper.setAdult(false);
        AntiAddictionHelper.stopTimer();
    }

    /**
     * True once the helper has logged that the remaining time dropped below zero.
     */
    private static boolean countedDown() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LtAntiAddictionHelper")) {
            if (item.msg.equals("Anti-Addiction :remaining_time<0")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void countdownEndsInAKickAndTheNotice() throws Exception {
        LTUserData.s_curUserName = "lanbe001";
        AntiAddictionHelper.startKickTimer(35);
        // A kick before the countdown ends starts nothing.
        AntiAddictionHelper.kickPlayer();
        assertNull(shadowOf(game).getNextStartedActivity());

        TestSupport.await(AntiAddictionTest::countedDown);
        // After the countdown, the kick clears the user name and launches the notice screen with
        // is_anti_addiction set to 1.
        AntiAddictionHelper.kickPlayer();
        assertEquals("", LTUserData.s_curUserName);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LanbeBexActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("is_anti_addiction", 0));

        // Building the activity from that intent shows the notice with the tips string. Its button
        // finishes the activity once the main looper idles.
        Activity notice = Robolectric.buildActivity(LanbeBexActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(notice.getString(notice.getResources().getIdentifier("lanbebex_anti_addiction_tips", "string", notice.getPackageName())),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void adultOrStoppedTimerIsNeverKicked() {
        // Being an adult blocks the kick, and so does stopping the timer before kicking.
        AntiAddictionHelper.setAdult(true);
        AntiAddictionHelper.startKickTimer(30);
        AntiAddictionHelper.kickPlayer();
        assertNull(shadowOf(game).getNextStartedActivity());

        AntiAddictionHelper.setAdult(false);
        AntiAddictionHelper.startKickTimer(30);
        AntiAddictionHelper.stopTimer();
        AntiAddictionHelper.kickPlayer();
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
