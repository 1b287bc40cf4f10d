/*
 * Checks the privacy consent dialog and the splash it guards. Acceptance is stored as
 * privacy_accept.txt in the files directory. A later dialog accepts without asking when that file
 * exists or the server's privacy_switch is 0, but a failed config request still asks. The splash
 * waits for consent, shows its images in turn, then calls onSplashStop. Links in the dialog text
 * open LanbeBexPrivacyActivity pages.
 */
package com.lanbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbebex.sdk.Util.LTUtil;
import com.lanbebex.sdk.Util.PrivacyMessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Privacy consent before the splash, the splash images, and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySplashTest {
    /**
     * A splash that only records whether onSplashStop ran.
     */
    public static class GameSplash extends LanbeBexSplashActivity {
        boolean stopped = false;

        @Override
        public int getBackgroundColor() {
            return 0xFF000000;
        }

        @Override
        public void onSplashStop() {
            stopped = true;
        }
    }

    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // The dialog's request and display state are static, so each test resets them to a
        // not-yet-requested state.
        TestSupport.setStatic(PrivacyMessageDialog.class, "request_status", "NO_REQUEST");
        TestSupport.setStatic(PrivacyMessageDialog.class, "privacy_switch", 0);
        TestSupport.setStatic(PrivacyMessageDialog.class, "is_shown", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Restores app 10001's privacy switch on the test server, since one test turns it off.
        TestSupport.server().data.setProperty("app.10001.privacy_switch", "1");
    }

    /**
     * onAccept keeps the default behavior by calling super before it records the call; onRefuse
     * only records.
     */
    private PrivacyMessageDialog showDialog() {
        PrivacyMessageDialog dialog = new PrivacyMessageDialog(activity, new PrivacyMessageDialog.Callback() {
            @Override
            public void onAccept() {
                super.onAccept();
                calls.add("accept");
            }

            @Override
            public void onRefuse() {
                calls.add("refuse");
            }
        });
        dialog.show();
        return dialog;
    }

    private static View shownDialog() throws Exception {
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Acceptance persists as this file, and the tests check whether it exists.
     */
    private boolean accepted() {
        return new File(activity.getFilesDir(), "privacy_accept.txt").exists();
    }

    @Test
    public void splashAsksConsentThenShowsEachImageThenStops() throws Exception {
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        View dialog = shownDialog();
        assertEquals("用户协议与隐私政策", TestSupport.<TextView>view(dialog, "lanbebex_privacy_message_title").getText().toString());
        assertFalse(splash.stopped);

        TestSupport.view(dialog, "lanbebex_privacy_message_button_accept").performClick();
        ViewGroup content = splash.findViewById(android.R.id.content);
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The first image appears right after accepting, before any time passes.
        assertEquals("lanbebex_splash_0", splash.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
        assertFalse(splash.stopped);

        // Five seconds of main-looper time bring up the second image and the stop callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("lanbebex_splash_1", splash.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
        assertTrue(splash.stopped);
    }

    @Test
    public void acceptIsRecordedAndLaterStartsGoStraightOn() throws Exception {
        showDialog();
        TestSupport.view(shownDialog(), "lanbebex_privacy_message_button_accept").performClick();
        assertEquals("[accept]", calls.toString());
        assertTrue(accepted());

        // Only the request state is reset. The file from the first accept remains, so the second
        // dialog accepts at once without a click.
        TestSupport.setStatic(PrivacyMessageDialog.class, "request_status", "NO_REQUEST");
        showDialog();
        assertEquals("[accept, accept]", calls.toString());
    }

    @Test
    public void refuseIsNotRecorded() throws Exception {
        showDialog();
        TestSupport.view(shownDialog(), "lanbebex_privacy_message_button_refuse").performClick();
        assertEquals("[refuse]", calls.toString());
        assertFalse(accepted());
    }

    @Test
    public void switchOffGoesStraightOnButAFailedRequestStillAsks() throws Exception {
        TestSupport.server().data.setProperty("app.10001.privacy_switch", "0");
        showDialog();
        // With the switch off, accept arrives without any dialog being shown.
        TestSupport.await(() -> !calls.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        new File(activity.getFilesDir(), "privacy_accept.txt").delete();
        TestSupport.setStatic(PrivacyMessageDialog.class, "request_status", "NO_REQUEST");
        // Appending a path makes the config request fail, yet the dialog must still appear.
        LTUtil.BASE_URL = LTUtil.BASE_URL + "/gone";
        showDialog();
        // The button is only looked up, not clicked, so calls still holds just the first accept
        // and no file is written.
        TestSupport.view(shownDialog(), "lanbebex_privacy_message_button_accept");
        assertEquals("[accept]", calls.toString());
        assertFalse(accepted());
    }

    @Test
    public void linksOpenTheAgreementPagesAndCloseBackToTheDialog() throws Exception {
        showDialog();
        TextView text = TestSupport.view(shownDialog(), "lanbebex_privacy_message_content");
        // The first two clickable spans open the user service agreement and then the privacy
        // policy.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        String[] titles = {"用户服务协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(LanbeBexPrivacyActivity.class.getName(), intent.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(LanbeBexPrivacyActivity.class, intent).setup().get();
            View root = page.findViewById(android.R.id.content);
            assertEquals(titles[i], TestSupport.<TextView>view(root, "text_bindphone_floatview").getText().toString());
            assertTrue(TestSupport.<TextView>view(root, "protocal_user_content").getText().length() > 0);

            // Tapping the page's close view finishes the page.
            TestSupport.view(root, "image_go_close").performClick();
            assertTrue(page.isFinishing());
        }
    }
}
