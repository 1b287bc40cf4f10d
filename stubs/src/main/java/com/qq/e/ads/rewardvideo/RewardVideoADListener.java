/*
 * Stand-in for the GDT ad SDK (not served by any registry here): only the members the SDK of
 * this project calls. No network, no real ads; a load and a show play through their callbacks.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError adError);
}
