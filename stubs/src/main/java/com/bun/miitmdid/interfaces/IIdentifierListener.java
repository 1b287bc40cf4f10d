/*
 * Stand-in for the MSA device-identifier SDK (not served by any registry here): only the members
 * the SDK of this project calls. The OAID is the device's Settings.Secure.ANDROID_ID.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
