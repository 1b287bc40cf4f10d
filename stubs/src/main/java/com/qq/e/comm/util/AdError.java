/*
 * Stand-in for the GDT ad SDK (not served by any registry here): only the members the SDK of
 * this project calls. No network, no real ads; a load and a show play through their callbacks.
 */
package com.qq.e.comm.util;

public class AdError {
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        // SDK keeps codes separate; this prefixes them.
        this.errorMsg = errorCode + ": " + errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
