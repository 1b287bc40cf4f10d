/*
 * Stand-in for the GDT ad SDK (not served by any registry here): only the members the SDK of
 * this project calls. No network, no real ads; a load and a show play through their callbacks.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/**
 * Callbacks fire synchronously within loadAD and showAD, unlike the real SDK, which loads over the
 * network and plays a video before reporting.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded = false;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Fails before initWith or without a position id; else loads and caches at once. */
    public void loadAD() {
        if (!GDTADManager.getInstance().isInitialized()) {
            listener.onError(new AdError(2001, "SDK not initialized"));
            return;
        }
        if (posId == null || posId.isEmpty()) {
            listener.onError(new AdError(4001, "position id is empty"));
            return;
        }
        loaded = true;
        listener.onADLoad();
        listener.onVideoCached();
    }

    /** Plays a loaded video through to its reward and close; an unloaded one fails. */
    public void showAD() {
        if (!loaded) {
            listener.onError(new AdError(4014, "ad not loaded"));
            return;
        }
        loaded = false;
        listener.onADShow();
        listener.onADExpose();
        listener.onReward();
        listener.onVideoComplete();
        listener.onADClose();
    }
}
