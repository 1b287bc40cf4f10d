/*
 * Stand-in for the GDT ad SDK (not served by any registry here): only the members the SDK of
 * this project calls. No network, no real ads; a load and a show play through their callbacks.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();
    private String appId = null;

    public static GDTADManager getInstance() {
        return instance;
    }

    /**
     * Ignores the context, unlike the real SDK; records only appId.
     */
    public void initWith(Context context, String appId) {
        this.appId = appId;
    }

    public boolean isInitialized() {
        return appId != null && !appId.isEmpty();
    }
}
