/*
 * Checks LTAdsManager's rewarded video routing by recording, as a list string, each callback that
 * one registerAds call produces. The shared singleton is initialized in each test against a fresh
 * activity. The tests cover alternation between networks, silence after onExit or with a null
 * callback, init without a CSJ app id, a CSJ playback error, and slots left empty by the mcc999
 * resources.
 */
package com.lanbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.lanbebex.sdk.impl.LTAdsCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Rewarded videos on CSJ and GDT, as a game calls LTAdsManager. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The two networks report events in different orders, which is how a play reveals which
     * network served it.
     */
    private static final String CSJ_PLAY = "[ready, show, complete, reward, close]";
    private static final String GDT_PLAY = "[show, reward, complete, close]";
    private final LTAdsManager ads = LTAdsManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The list is read when registerAds returns, so only callbacks delivered during that call are
     * counted.
     */
    private String play(LTAdsType type) {
        final List<String> events = new ArrayList<>();
        ads.registerAds(activity, type, new LTAdsCallback() {
            public void onAdReady() { events.add("ready"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onAdComplete() { events.add("complete"); }
            public void onReward() { events.add("reward"); }
            public void onAdFailed(String message) { events.add("failed " + message); }
        });
        return events.toString();
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LanbebexSdk")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two plays must use different networks and the third must repeat the first, so plays strictly
     * alternate.
     */
    @Test
    public void rewardVideoAlternatesBetweenTheTwoNetworks() {
        ads.init(activity);
        assertTrue(ads.hasInit());
        String first = play(LTAdsType.REWARD_VIDEO);
        String second = play(LTAdsType.REWARD_VIDEO);
        assertTrue(first, first.equals(CSJ_PLAY) || first.equals(GDT_PLAY));
        assertTrue(second, second.equals(CSJ_PLAY) || second.equals(GDT_PLAY));
        assertNotEquals(first, second);
        assertEquals(first, play(LTAdsType.REWARD_VIDEO));
    }

    @Test
    public void nothingHappensWithoutInitOrCallback() {
        ads.init(activity);
        ads.onExit(activity);
        assertEquals("[]", play(LTAdsType.REWARD_VIDEO));

        ads.init(activity);
        // Passes as long as no exception is thrown.
        ads.registerAds(activity, LTAdsType.REWARD_VIDEO, null);
    }

    @Test
    public void gdtStartsWhenTheGameHasNoCsjAppId() throws Exception {
        final Resources given = activity.getResources();
        // A Resources copy that reports CSJ_APP_ID as missing (id 0), just as getIdentifier does
        // for absent names. The wrapper returns itself as its application context, so code that
        // switches to the application context still reads these resources.
        final Resources noCsj = new Resources(given.getAssets(), given.getDisplayMetrics(), given.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String packageName) {
                return "CSJ_APP_ID".equals(name) ? 0 : super.getIdentifier(name, type, packageName);
            }
        };
        Context game = new ContextWrapper(activity.getApplication()) {
            @Override
            public Context getApplicationContext() { return this; }

            @Override
            public Resources getResources() { return noCsj; }
        };
        // Clears the singleton so init runs again on the new context rather than reusing the
        // earlier instance.
        TestSupport.setStatic(LTAdsManager.class, "instance", null);
        LTAdsManager.getInstance().init(game);
        assertFalse(LTAdsManager.csj_is_init);
        assertTrue(LTAdsManager.gdt_is_init);
    }

    @Test
    public void aCsjVideoErrorIsReportedAndTheGameScreenStays() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        activity = screen.get();
        ads.init(activity);
        // With reward_video_switch forced false and the screen paused, the play must end with
        // ready and then a reported failure, and the activity must stay open.
        TestSupport.setStatic(LTAdsManager.class, "reward_video_switch", false);
        screen.pause();
        assertEquals("[ready, failed video error]", play(LTAdsType.REWARD_VIDEO));
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void emptyPositionIdsAreReportedAndTheOtherNetworkPlays() {
        ads.init(activity);
        assertEquals(GDT_PLAY, play(LTAdsType.REWARD_VIDEO));
        assertEquals(GDT_PLAY, play(LTAdsType.REWARD_VIDEO));
        assertTrue(logged("穿山甲激励视频广告位参数未配置"));

        assertEquals("[]", play(LTAdsType.BANNER));
        assertTrue(logged("banner广告位参数未配置"));
        assertEquals("[]", play(LTAdsType.INTERSTITIAL_VIDEO));
        assertTrue(logged("插屏视频广告位参数未配置"));
    }
}
