/*
 * Wraps the ByteDance AppLog SDK. init configures and starts it with an app id and channel.
 * onResume and onPause forward activity lifecycle calls, and the event methods pass registration
 * and purchase reports to GameReportHelper. The user id methods set or clear AppLog's user unique
 * id, which is built from LTUtil's login fields.
 */
package com.lanbebex.sdk.Util;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;

public class ToutiaoUtil {
    private static final String TAG = ToutiaoUtil.class.getName();

    /**
     * Stored by init but not read by the methods shown.
     */
    private static Context mContext = null;

    public static void init(final Context context, String appId, String channel){
        mContext = context;

        InitConfig config = new InitConfig(appId, channel);

        config.setUriConfig(0);
        config.setLogger(new ILogger() {
            // SDK log lines go to logcat at debug level under this class's tag, and the throwable
            // is dropped.
            public void log(String str, Throwable throwable){
                Log.d(TAG, str);
            }
        });
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);

        AppLog.init(context, config);

        Log.i(TAG, "头条初始化...");
    }

    public static void onResume(Context context) {
        AppLog.onResume(context);
        Log.i(TAG, "AppLog.onResume()...");
    }

    public static void onPause(Context context) {
        AppLog.onPause(context);
        Log.i(TAG, "AppLog.onPause()...");
    }

    public static void onEventRegister(String accountType) {
        // The second argument is always true.
        GameReportHelper.onEventRegister(accountType, true);
        Log.i(TAG, "GameReportHelper.onEventRegister()...");
    }

    public static void onEventPurchase(String itemType, String itemId, String paymentType, int amount,
                                       String currencyType, String code, boolean isConsumable, int count) {
        GameReportHelper.onEventPurchase(itemType, itemId, paymentType, amount,
                currencyType, code, isConsumable, count);
    }

    public static void setUserUniqueId() {
        // Nothing is sent until both values are non-empty.
        if("".equals(LTUtil.user_id) || "".equals(LTUtil.s_tag1)) {
            return;
        }
        Log.e("LanbebexSdk", "user_id=" + LTUtil.user_id + "&tag1=" + LTUtil.s_tag1);

        // The id is tag1 followed by user_id: tag1 "a" with user_id "123" gives "a123".
        String uniqueId = LTUtil.s_tag1 + LTUtil.user_id;
        AppLog.setUserUniqueID(uniqueId);
        Log.i(TAG, "AppLog.setUserUniqueID... id= " + uniqueId);
    }

    public static void clearUserUniqueId() {
        // Passing null clears the id set by setUserUniqueId.
        AppLog.setUserUniqueID(null);
        Log.i(TAG, "AppLog.clearUserUniqueId...");
    }
}
