/*
 * Runs the example game under Robolectric from launch to the SDK's start call and prints what a
 * user would see. It shows the privacy dialog's text, then each splash image as it changes, then
 * the base URL after the server config returns. It relies on ExampleSplashActivity logging under
 * the ExampleGame tag once LanbeBexManager.init answers.
 */
package com.lanbebex.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbebex.sdk.TestSupport;
import com.lanbebex.sdk.Util.LTUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the example game under Robolectric against the SDK server stand-in and prints the SDK's
 * log and what the screen shows. Run: mvn -q test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        // Sends Android log output, including the SDK's, to standard output.
        ShadowLog.stream = System.out;
        System.out.println("== SDK server stand-in at " + TestSupport.server().url());
        System.out.println("== Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        ExampleSplashActivity activity = Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
        // The dialog may not be showing right after setup, so the test polls until it is.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("== Screen: privacy dialog");
        System.out.println("   title:   " + TestSupport.<TextView>view(dialog, "lanbebex_privacy_message_title").getText());
        System.out.println("   content: " + TestSupport.<TextView>view(dialog, "lanbebex_privacy_message_content").getText());

        System.out.println("== Tap 同意");
        TestSupport.view(dialog, "lanbebex_privacy_message_button_accept").performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        String shown = "";
        // Each pass prints any newly shown image and stops once the game has logged the init
        // result. Otherwise it advances the main looper 100 ms so splash timers and posted results
        // run; the short sleep gives background threads real time.
        while (true) {
            String name = activity.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
            if (!name.equals(shown)) {
                System.out.println("== Screen: splash image " + name);
                shown = name;
            }
            if (!ShadowLog.getLogsForTag("ExampleGame").isEmpty()) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        System.out.println("== The game's start call answered; LTUtil.BASE_URL is now " + LTUtil.BASE_URL);
    }
}
