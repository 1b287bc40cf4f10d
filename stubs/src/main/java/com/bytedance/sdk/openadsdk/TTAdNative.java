/*
 * Stand-in for the CSJ ad SDK (not served by any registry here): only the members the
 * SDK of this project calls. No network, no real ads; a load and a show play through their callbacks.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    private final TTAdManager manager;

    TTAdNative(TTAdManager manager) {
        this.manager = manager;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /** A slot without a code id fails; any other loads at once and is cached. */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        // Calls back before returning; the CSJ SDK loads over the network and answers later.
        if (slot.codeId == null || slot.codeId.isEmpty()) {
            listener.onError(40004, "code id is empty (app " + manager.config.appId + ")");
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
        listener.onRewardVideoCached();
    }
}
