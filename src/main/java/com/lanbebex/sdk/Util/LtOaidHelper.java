/*
 * Reads the device's OAID, VAID and AAID through MdidSdkHelper and caches them in static fields
 * for the getters. init passes a listener to MdidSdkHelper.InitSdk. The listener's OnSupport
 * stores each identifier that is not null and marks the helper ready. init also marks it ready
 * when the returned code is outside its listed set. Each getter logs an error and returns the
 * empty string until the helper is ready, and returns the cached value after that.
 */
package com.lanbebex.sdk.Util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class LtOaidHelper {
    private static String TAG = LtOaidHelper.class.getSimpleName();
    /**
     * Set either by init or by OnSupport, and nothing resets it to false.
     */
    private static boolean has_init = false;

    /**
     * Starts empty and is replaced only by a value that is not null, so a getter can still return
     * the empty string after init succeeds.
     */
    private static String s_oaid = "";
    private static String s_vaid = "";
    private static String s_aaid = "";

    public static void init(Context context){
        int errCode = initMdidSdk(context);
        // these return codes mean the SDK could not be initialized
        if(errCode != 1008612 && errCode != 1008613 && errCode != 1008611 && errCode != 1008614 && errCode != 1008615){
            has_init = true;
        }
    }

    private static int initMdidSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                has_init = true;
                // A null supplier still marks the helper ready, so the getters then return the
                // empty defaults without logging an error.
                if (idSupplier == null) {
                    return;
                }

                String oaid = idSupplier.getOAID();
                String vaid = idSupplier.getVAID();
                String aaid = idSupplier.getAAID();

                if(oaid != null){ s_oaid = oaid;}
                if(vaid != null){ s_vaid = vaid;}
                if(aaid != null){ s_aaid = aaid;}

                Log.d(TAG, "Oaid = " + s_oaid + "&Vaid=" + s_vaid + "&Aaid=" + s_aaid);
            }
        });
    }

    public static String getOaid() {
        if(!has_init) {
            Log.e(TAG, "LtOaidHelper init failed");
            return "";
        }
        return s_oaid;
    }
    public static String getAaid() {
        if(!has_init) {
            Log.e(TAG, "LtOaidHelper init failed");
            return "";
        }
        return s_aaid;
    }
    public static String getVaid() {
        if(!has_init) {
            Log.e(TAG, "LtOaidHelper init failed");
            return "";
        }
        return s_vaid;
    }
}
