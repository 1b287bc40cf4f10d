/*
 * Starts the SDK for a game. init reads the game's ids from string resources and sets up the
 * Toutiao helper if an id is configured. It then fetches the server config for the app id and
 * reports the outcome through the callback. The ids and flags live in static fields shared with
 * the rest of the SDK, so init must run before anything that needs getAppId. logout resets the
 * static current-user fields.
 */
package com.lanbebex.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lanbebex.sdk.Util.LTGlobalConf;
import com.lanbebex.sdk.Util.LTUserData;
import com.lanbebex.sdk.Util.LTUtil;
import com.lanbebex.sdk.Util.LTUtilUrlConf;
import com.lanbebex.sdk.Util.LtOaidHelper;
import com.lanbebex.sdk.Util.ResId;
import com.lanbebex.sdk.Util.ToutiaoUtil;

import org.json.JSONObject;

public class LanbeBexManager {
    public static boolean hasCallApplication = false;
    public static boolean hasCallSplash = false;
    /**
     * Set only when a non-empty TOUTIAO_APP_ID resource exists; logout checks it before touching
     * ToutiaoUtil.
     */
    public static boolean toutiao_is_open = false;
    public static Activity m_activity = null;

    private static String s_appId = "";

    // 渠道初始化
    public static void doDitchInit(Context context) {
        ResId.init(context);
        // A missing resource gives an empty app id, and that empty id is still sent in the config
        // request.
        s_appId = getGameString(context, "LANBEBEX_APP_ID");
        String toutiaoAppId = getGameString(context, "TOUTIAO_APP_ID");
        String toutiaoChannel = getGameString(context, "TOUTIAO_CHANNEL");
        if (!"".equals(toutiaoAppId)) {
            ToutiaoUtil.init(context, toutiaoAppId, toutiaoChannel);
            toutiao_is_open = true;
        }
    }

    // 未配置的资源视为空
    private static String getGameString(Context context, String name) {
        int resId = ResId.getResId("string", name);
        return resId == 0 ? "" : context.getString(resId);
    }

    public static String getAppId() {
        return s_appId;
    }

    // 游戏启动时调用，拉取服务器配置
    public static void init(Activity activity, final LanbeBexInitCallback callback) {
        m_activity = activity;
        // While hasCallApplication is still false, the OAID helper and resource ids are set up
        // here instead.
        if (!hasCallApplication) {
            LtOaidHelper.init(activity);
            doDitchInit(activity);
        }

        // Request code 1 comes back to the callback as requestCode, but the callback does not
        // inspect it.
        String url = LTUtil.BASE_URL + new LTUtilUrlConf().getUrl(LTUtilUrlConf.UrlType.CONF_URL) + "?app_id=" + s_appId;
        LTUtil.httpGet(1, url, new LTUtil.HttpCallback() {
            @Override
            public void httpCallback(int requestCode, int status, String data) {
                Log.i("LanbebexSdk", "init conf:" + data);
                if (status != 0) {
                    // trim drops the trailing space when data is empty, so an empty body yields
                    // just the fixed message.
                    callback.run(LanbeBexInitCallback.FAIL, ("网络请求失败 " + data).trim());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getInt("ret") != 0) {
                        callback.run(LanbeBexInitCallback.FAIL, json.optString("msg"));
                        return;
                    }
                    // Only the constructor's effect matters; the instance is discarded. A missing
                    // data key or a throwing constructor lands in the catch and is reported as
                    // FAIL.
                    new LTGlobalConf(json.getString("data"));
                } catch (Exception e) {
                    callback.run(LanbeBexInitCallback.FAIL, e.getMessage());
                    return;
                }
                // Every failure path returns right after its callback, so SUCCEED is reported only
                // when no check failed.
                callback.run(LanbeBexInitCallback.SUCCEED, "");
            }
        });
    }

    // 登出：清空当前用户
    public static void logout(Activity activity) {
        LTUserData.s_curUserId = "";
        LTUserData.s_curUserName = "";
        LTUserData.s_curUserNameLogin = "";
        LTUserData.s_curPassword = "";
        LTUtil.user_id = "";
        if (toutiao_is_open) {
            ToutiaoUtil.clearUserUniqueId();
        }
        Log.i("LanbebexSdk", "logout");
    }
}
