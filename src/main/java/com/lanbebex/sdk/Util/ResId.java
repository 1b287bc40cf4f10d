/*
 * Finds resource ids by type and name in the app package; call init first, and a missing name
 * yields 0.
 */
package com.lanbebex.sdk.Util;

import android.content.Context;

/**
 * 按名称查找游戏包内的资源id
 */
public class ResId {
    private static Context s_context = null;

    public static void init(Context context) {
        s_context = context.getApplicationContext();
    }

    public static int getResId(String type, String name) {
        return s_context.getResources().getIdentifier(name, type, s_context.getPackageName());
    }
}
