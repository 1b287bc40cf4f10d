/*
 * Stand-in for the AppLog analytics SDK (not served by any registry here): only the members the
 * SDK of this project calls. Nothing is sent; after init each call writes one line with its values
 * through the config's ILogger, before init nothing.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static InitConfig s_config = null;

    public static void init(Context context, InitConfig config) {
        s_config = config;
        log("init appId=" + config.appId + " channel=" + config.channel);
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }

    public static void setUserUniqueID(String id) {
        log("setUserUniqueID " + id);
    }

    static void log(String line) {
        if (s_config != null && s_config.logger != null) {
            s_config.logger.log(line, null);
        }
    }
}
