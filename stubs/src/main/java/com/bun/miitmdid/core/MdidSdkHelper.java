/*
 * Stand-in for the MSA device-identifier SDK (not served by any registry here): only the members
 * the SDK of this project calls. The OAID is the device's Settings.Secure.ANDROID_ID.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    private static final int DEVICE_NOT_SUPPORTED = 1008612;

    /** A device without an id is not supported: returns 1008612 and calls nothing. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        // isLogOn is ignored here; in the MSA SDK it switches on that SDK's own logging.
        final String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null || deviceId.isEmpty()) {
            return DEVICE_NOT_SUPPORTED;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return deviceId;
            }

            @Override
            public String getVAID() {
                return null;
            }

            @Override
            public String getAAID() {
                return null;
            }
        });
        return 0;
    }
}
