/*
 * Kinds of ad slot a game can ask LTAdsImpl.registerAds to show.
 */
package com.lanbebex.sdk;

public enum LTAdsType {
    BANNER,
    REWARD_VIDEO,
    INTERSTITIAL_VIDEO
}
