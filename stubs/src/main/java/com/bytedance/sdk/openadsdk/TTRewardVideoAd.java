/*
 * Stand-in for the CSJ ad SDK (not served by any registry here): only the members the
 * SDK of this project calls. No network, no real ads; a load and a show play through their callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is dropped, so no download callback ever comes; the CSJ SDK reports
     * app-download progress to it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Plays the whole video at once: shown, completed, rewarded with the slot's reward, closed.
     * A screen that is not in front can't play it: the listener hears onVideoError.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        if (listener == null) {
            return;
        }
        if (!activity.isResumed()) {
            listener.onVideoError();
            return;
        }
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
        listener.onAdClose();
    }
}
