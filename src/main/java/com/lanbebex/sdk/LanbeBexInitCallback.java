/*
 * Callback for initialization results, with SUCCEED (0) or FAIL (-1) as the code.
 */
package com.lanbebex.sdk;

public interface LanbeBexInitCallback {
    int SUCCEED = 0;
    int FAIL = -1;

    void run(int code, String desc);
}
