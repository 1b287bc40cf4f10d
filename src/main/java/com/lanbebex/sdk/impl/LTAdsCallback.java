/*
 * Receives an ad's lifecycle events; onAdFailed carries the failure message to report.
 */
package com.lanbebex.sdk.impl;

/**
 * 广告回调，由游戏实现
 */
public interface LTAdsCallback {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdComplete();

    // 回调给游戏开发者，给用户发奖
    void onReward();

    void onAdFailed(String message);
}
