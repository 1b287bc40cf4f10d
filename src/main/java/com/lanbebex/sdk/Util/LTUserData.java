/*
 * Each instance holds one saved account row. The static fields hold the signed-in account, and
 * logout resets them to empty strings.
 */
package com.lanbebex.sdk.Util;

/**
 * 账号表的一行，以及当前登录用户
 */
public class LTUserData {
    public int id;
    public String userName;
    public String password;
    public String time;
    public boolean isLogin;

    // 当前用户，登录后设置
    public static String s_curUserId = "";
    public static String s_curUserName = "";
    public static String s_curUserNameLogin = "";
    public static String s_curPassword = "";
}
