/*
 * On process start it marks LanbeBexManager as having run, then initializes the OAID helper and
 * the channel setup, in that order.
 */
package com.lanbebex.sdk;

import android.app.Application;

import com.lanbebex.sdk.Util.LtOaidHelper;

public class LanbeBexApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LanbeBexManager.hasCallApplication = true;

        //初始化oaid
        LtOaidHelper.init(this);

        //渠道初始化
        LanbeBexManager.doDitchInit(this);
    }
}
