/*
 * Stand-in for the CSJ ad SDK (not served by any registry here): only the members the
 * SDK of this project calls. No network, no real ads; a load and a show play through their callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    /**
     * Empty; the CSJ SDK requests runtime permissions here.
     */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(this);
    }
}
