/*
 * Ad backend contract: call init once with a context, then registerAds for each slot type.
 */
package com.lanbebex.sdk.impl;

import android.app.Activity;
import android.content.Context;

import com.lanbebex.sdk.LTAdsType;

public interface LTAdsImpl {
    void init(Context context);

    void registerAds(Activity activity, LTAdsType adsType, LTAdsCallback callback);
}
