/*
 * Shared SDK helpers kept in static state. They cover server addresses and current-user values, a
 * single background thread that runs the GET requests httpGet queues, URL builders, password
 * checks and the local list of saved accounts. The URL builders read BASE_URL at call time, so
 * they reflect whatever was last written there. saveUserData is the one instance method, reached
 * through getInstance.
 */
package com.lanbebex.sdk.Util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lanbebex.sdk.LanbeBexManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class LTUtil {
    // 地址列表，LTGlobalConf 按服务器配置更新
    public static String BASE_URL = "http://gw.sdk.example";
    public static String REDPAPER_URL = "";
    public static String EVENT_URL = "";
    public static String CUSTUOM_SERVICE = "";
    public static String USER_PRIVACY_URL = "";
    public static String USER_PROTOCOL_URL = "";

    // 当前用户
    public static String user_id = "";
    public static String s_tag1 = "";
    // 是否绑定手机：0 未绑定，1 已绑定
    public static int s_phonesign = 0;

    public static boolean CHECK_STATE = false;
    public static boolean isLoadPlatCurrency = false;

    /**
     * Created lazily by getInstance; nothing else here assigns it.
     */
    private static LTUtil instance;
    /**
     * Created on the first httpGet and then reused, so one thread and one looper serve every
     * request.
     */
    private static LTHttpHandler s_httpHandler = null;

    public interface HttpCallback {
        void httpCallback(int requestCode, int status, String data);
    }

    public static LTUtil getInstance() {
        if (instance == null) {
            instance = new LTUtil();
        }
        return instance;
    }

    public static void runMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // 请求在后台线程执行，结果回到主线程
    public static synchronized void httpGet(int requestType, String url, HttpCallback callback) {
        if (s_httpHandler == null) {
            HandlerThread thread = new HandlerThread("LanbebexHttp");
            thread.start();
            s_httpHandler = new LTHttpHandler(thread.getLooper());
        }
        Message message = s_httpHandler.obtainMessage(requestType, callback);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        message.setData(bundle);
        s_httpHandler.sendMessage(message);
    }

    public static String getPrivacyUrl(Context context) {
        return BASE_URL + new LTUtilUrlConf().getUrl(LTUtilUrlConf.UrlType.PRIVACY_URL)
                + "?app_id=" + encode(LanbeBexManager.getAppId());
    }

    public static String getModifyUrl(Context context, String userName, String oldPswd, String newPswd, String sign, String type) {
        return BASE_URL + new LTUtilUrlConf().getUrl(LTUtilUrlConf.UrlType.UPDATE_URL)
                + "?app_id=" + encode(LanbeBexManager.getAppId())
                + "&user_name=" + encode(userName)
                + "&old_passwd=" + encode(oldPswd)
                + "&new_passwd=" + encode(newPswd)
                + "&sign=" + encode(sign)
                + "&type=" + encode(type);
    }

    private static String encode(String value) {
        try {
            // For example, "a b&c" becomes "a+b%26c". UTF-8 is always available on Java, so the
            // branch that returns the raw value does not run in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // 密码为6-20位字母或数字
    public static boolean checkPassword(Context context, String password) {
        // Length is checked before characters, so "ab 1" fails on length, not on the space. Each
        // failure shows its own toast and returns false.
        if (password.length() < 6 || password.length() > 20) {
            Toast.makeText(context, "密码长度应为6-20位", Toast.LENGTH_SHORT).show();
            return false;
        }
        // matches requires the whole string to be ASCII letters or digits, so "abc_123" is
        // rejected.
        if (!password.matches("[A-Za-z0-9]+")) {
            Toast.makeText(context, "密码只能由字母或数字组成", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // 保存账号，最多保留 MAX_COUNT 个，超出时删除最早使用的
    public void saveUserData(Context context, String userName, String password) {
        LTSQLiteHelper helper = new LTSQLiteHelper(context);
        // Rows are sorted by last use, newest first, with ties broken by the higher id. So the
        // first name match found is the most recent row, and the deletion loop keeps the newest
        // rows.
        String orderBy = LTSQLiteHelper.LAST_TIME + " DESC, " + LTSQLiteHelper.ID + " DESC";
        LTUserData userData = null;
        for (LTUserData data : helper.queryData(null, orderBy)) {
            if (data.userName.equals(userName)) {
                userData = data;
                break;
            }
        }
        // When no row has this name yet, a new row without an id is handed to saveData.
        if (userData == null) {
            userData = new LTUserData();
            userData.userName = userName;
        }
        userData.password = password;
        userData.isLogin = true;
        // Stamping the current time puts this row at the top of the re-query below, out of reach
        // of the deletion loop.
        userData.time = String.valueOf(System.currentTimeMillis());
        helper.saveData(userData);

        List<LTUserData> users = helper.queryData(null, orderBy);
        // Indices from MAX_COUNT upward are deleted. With 7 rows and a MAX_COUNT of 5, rows 5 and
        // 6 (the two least recently used) are removed.
        for (int i = LTSQLiteHelper.MAX_COUNT; i < users.size(); i++) {
            helper.deleteData(users.get(i).id);
        }
    }
}
