/*
 * Robolectric tests of the SDK's start-up path, driven through its static entry points: the
 * application class, LanbeBexManager.init against SdkServer, device ids from LtOaidHelper, logout,
 * the ToutiaoUtil reporting calls and LTUtil.httpGet. AppLog output is checked through ShadowLog,
 * because the assertions expect the SDK's AppLog logger to write each line under ToutiaoUtil's
 * class name as its tag. Asynchronous answers are gathered in lists and waited for with
 * TestSupport.await, which keeps idling the main looper. Tests change static SDK state freely.
 * setUp only points LTUtil.BASE_URL back at the server, so each test sets any other static it
 * depends on.
 */
package com.lanbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.lanbebex.sdk.Util.LTHttpHandler;
import com.lanbebex.sdk.Util.LTUserData;
import com.lanbebex.sdk.Util.LTUtil;
import com.lanbebex.sdk.Util.LtOaidHelper;
import com.lanbebex.sdk.Util.ToutiaoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Application start, channel init, device ids, the start call, logout, AppLog and HTTP. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * appLogLines filters on this tag, the one the SDK's AppLog logger is expected to use.
     */
    private static final String TOUTIAO = ToutiaoUtil.class.getName();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Init answers are stored as "code desc", so a success with an empty description reads "0 ".
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // This runs before every test because several tests append "/gone" to LTUtil.BASE_URL or
        // swap its host, and the server call points it back.
        TestSupport.server();
    }

    private static List<String> appLogLines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TOUTIAO)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private LanbeBexInitCallback recordInit() {
        return new LanbeBexInitCallback() {
            @Override
            public void run(int code, String desc) {
                answers.add(code + " " + desc);
            }
        };
    }

    @Test
    public void applicationReadsTheGameSettingsAndStartsAppLog() {
        assertTrue(app instanceof LanbeBexApplication);
        // Robolectric created LanbeBexApplication before the test started, so these values are
        // what its onCreate left behind.
        assertTrue(LanbeBexManager.hasCallApplication);
        assertEquals("10001", LanbeBexManager.getAppId());
        assertTrue(LanbeBexManager.toutiao_is_open);
        assertTrue(appLogLines().contains("init appId=200001 channel=example_channel"));
    }

    @Test
    public void deviceIdsComeFromTheDeviceOrStayEmpty() throws Exception {
        // Clearing has_init stops init from skipping as already done. Making s_oaid stale means an
        // empty result proves the value was overwritten.
        TestSupport.setStatic(LtOaidHelper.class, "has_init", false);
        TestSupport.setStatic(LtOaidHelper.class, "s_oaid", "stale");
        // With no ANDROID_ID, MdidSdkHelper returns without calling the listener, and the SDK is
        // expected to report "" rather than keep the stale value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        LtOaidHelper.init(app);
        assertEquals("", LtOaidHelper.getOaid());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Init is called again without resetting has_init, yet the id is expected to change, so a
        // second init reads the id anew.
        LtOaidHelper.init(app);
        assertEquals("9774d56d682e549c", LtOaidHelper.getOaid());
        // The supplier gives null for VAID and AAID, and the getters are expected to turn that
        // into "".
        assertEquals("", LtOaidHelper.getVaid());
        assertEquals("", LtOaidHelper.getAaid());
    }

    @Test
    public void initFetchesTheConfigurationAndRunsChannelInitWithoutTheApplication() throws Exception {
        // The server's address is kept, then rewritten with localhost. The later equality check
        // shows that the fetched configuration sets BASE_URL back to the server's own address.
        String server = LTUtil.BASE_URL;
        LTUtil.BASE_URL = server.replace("127.0.0.1", "localhost");
        // Clearing these flags makes the SDK act as if LanbeBexApplication had not run.
        // toutiao_is_open turning true then shows that init ran the channel init itself.
        LanbeBexManager.hasCallApplication = false;
        LanbeBexManager.toutiao_is_open = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LanbeBexManager.init(activity, recordInit());
        TestSupport.await(() -> !answers.isEmpty());

        assertEquals("0 ", answers.get(0));
        assertSame(activity, LanbeBexManager.m_activity);
        assertTrue(LanbeBexManager.toutiao_is_open);
        assertEquals(server, LTUtil.BASE_URL);
        // The customer service address is expected to carry the app id 10001.
        assertEquals("http://gw.sdk.example/kf/10001/serviceapp_pwd.html", LTUtil.CUSTUOM_SERVICE);
    }

    @Test
    public void initFailsWhenTheRequestFails() throws Exception {
        // A path the server fails, so the SDK is expected to answer -1 with a message beginning
        // 网络请求失败 (network request failed).
        LTUtil.BASE_URL = LTUtil.BASE_URL + "/gone";
        LanbeBexManager.init(Robolectric.buildActivity(Activity.class).get(), recordInit());
        TestSupport.await(() -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).startsWith("-1 网络请求失败"));
    }

    /**
     * The mcc999 qualifier makes Robolectric pick resources from mcc999 folders. There the
     * settings are expected to name app 99999 and no AppLog id, so channel init leaves AppLog off
     * and init answers with an unknown-app error.
     */
    @Test
    @Config(qualifiers = "mcc999")
    public void unknownAppFailsAndNoToutiaoIdLeavesAppLogOff() throws Exception {
        LanbeBexManager.toutiao_is_open = false;
        LanbeBexManager.doDitchInit(app);
        assertFalse(LanbeBexManager.toutiao_is_open);

        LanbeBexManager.init(Robolectric.buildActivity(Activity.class).get(), recordInit());
        TestSupport.await(() -> !answers.isEmpty());
        assertEquals("-1 未知的应用 99999", answers.get(0));
    }

    @Test
    public void logoutClearsTheUserAndAppLogId() {
        // Each user field is filled so that logout has something to clear.
        LTUserData.s_curUserId = "7";
        LTUserData.s_curUserName = "lanbe001";
        LTUserData.s_curUserNameLogin = "lanbe001";
        LTUserData.s_curPassword = "abc123";
        LTUtil.user_id = "7";
        LanbeBexManager.logout(Robolectric.buildActivity(Activity.class).get());
        // Concatenation proves that each field is the empty string, since a null would add the
        // text "null".
        assertEquals("", LTUserData.s_curUserId + LTUserData.s_curUserName + LTUserData.s_curUserNameLogin
                + LTUserData.s_curPassword + LTUtil.user_id);
        // After logout, AppLog is expected to be told of a null user id.
        assertTrue(appLogLines().contains("setUserUniqueID null"));
    }

    @Test
    public void toutiaoReportsThroughAppLog() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ToutiaoUtil.onResume(activity);
        ToutiaoUtil.onPause(activity);
        ToutiaoUtil.onEventRegister("phone");
        ToutiaoUtil.onEventPurchase("gift", "g1", "alipay", 6, "CNY", "ok", true, 1);
        // With an empty user_id, setUserUniqueId is expected to send nothing. With "123" it sends
        // s_tag1 followed by user_id, "ab123", so exactly one such line appears.
        LTUtil.s_tag1 = "ab";
        LTUtil.user_id = "";
        ToutiaoUtil.setUserUniqueId();
        LTUtil.user_id = "123";
        ToutiaoUtil.setUserUniqueId();

        List<String> lines = appLogLines();
        assertTrue(lines.contains("onResume Activity"));
        assertTrue(lines.contains("onPause Activity"));
        assertTrue(lines.contains("onEventRegister accountType=phone success=true"));
        assertTrue(lines.contains("onEventPurchase itemType=gift itemId=g1 paymentType=alipay amount=6 currencyType=CNY code=ok consumable=true count=1"));
        assertEquals(1, lines.stream().filter(l -> l.startsWith("setUserUniqueID ")).count());
        assertTrue(lines.contains("setUserUniqueID ab123"));
    }

    @Test
    public void loginDataRoundTripsThroughJson() {
        LanbeBexLoginCallback.Data data = new LanbeBexLoginCallback.Data();
        data.userId = "u1";
        data.sessionId = "s1";
        data.isRegister = true;
        LanbeBexLoginCallback.Data back = LanbeBexLoginCallback.Data.parseJson(data.toJson());
        assertEquals("u1", back.userId);
        assertEquals("s1", back.sessionId);
        assertTrue(back.isRegister);
    }

    @Test
    public void httpAnswersReachTheMainThreadUnlessDisconnected() throws Exception {
        List<String> got = new ArrayList<>();
        LTUtil.HttpCallback callback = new LTUtil.HttpCallback() {
            @Override
            public void httpCallback(int requestCode, int status, String data) {
                // The assertion fails inside the callback unless the answer was delivered on the
                // main thread.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                got.add(requestCode + " " + status + " " + data);
            }
        };
        // Request code 7 comes back unchanged, with status 0 and the JSON body of a success.
        LTUtil.httpGet(7, LTUtil.getPrivacyUrl(app), callback);
        TestSupport.await(() -> got.size() == 1);
        assertTrue(got.get(0), got.get(0).startsWith("7 0 {\"ret\":0"));

        // A failing path gives status -1 for request 8.
        LTUtil.httpGet(8, LTUtil.BASE_URL + "/gone", callback);
        TestSupport.await(() -> got.size() == 2);
        assertTrue(got.get(1), got.get(1).startsWith("8 -1"));

        // For request 9, the loop sleeps until the HTTP thread has posted its answer, which leaves
        // the main looper no longer idle. Disconnecting the callback before that message runs is
        // expected to drop the answer, so two answers remain.
        LTUtil.httpGet(9, LTUtil.getPrivacyUrl(app), callback);
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(5);
        }
        LTHttpHandler.disconnect(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
    }
}
