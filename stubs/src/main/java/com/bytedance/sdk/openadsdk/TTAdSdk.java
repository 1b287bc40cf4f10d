/*
 * Stand-in for the CSJ ad SDK (not served by any registry here): only the members the
 * SDK of this project calls. No network, no real ads; a load and a show play through their callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager s_adManager;

    public static void init(Context context, TTAdConfig config) {
        s_adManager = new TTAdManager(config);
    }

    /** null until init. */
    public static TTAdManager getAdManager() {
        return s_adManager;
    }
}
