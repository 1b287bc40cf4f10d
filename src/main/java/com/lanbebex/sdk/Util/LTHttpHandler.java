/*
 * Runs blocking HTTP GET requests on the Looper this Handler was built with, and passes each
 * result to LTUtil.runMainThread. Each Message carries the request type in what, the
 * LTUtil.HttpCallback in obj and the url in its data bundle. Each callback is registered in a
 * static set guarded by s_lock, and disconnect removes it. A result is delivered only if its
 * callback is still registered, so a disconnected request finishes silently. Status 0 means
 * success and -1 means any failure.
 */
package com.lanbebex.sdk.Util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

public class LTHttpHandler extends Handler {

    private static ReentrantLock s_lock = new ReentrantLock();
    /**
     * Callbacks still waiting for delivery, shared by all handler instances. Since this is a set,
     * one callback used for two overlapping requests has a single entry: the first result removes
     * it, and the second is dropped.
     */
    private static HashSet<LTUtil.HttpCallback> s_requestSet = new HashSet<LTUtil.HttpCallback>();

    /**
     * The Looper decides which thread runs handleMessage, and with it the blocking request.
     */
    LTHttpHandler(Looper looper){
        super(looper);
    }

    public static void disconnect(LTUtil.HttpCallback callback) {
        s_lock.lock();
        s_requestSet.remove(callback);
        s_lock.unlock();
    }
    @Override
    public void handleMessage(Message message){
        super.handleMessage(message);
        Bundle bundle = message.getData();

        final int requestType = message.what;
        String url = bundle.getString("url");
        LTUtil.HttpCallback callback = (LTUtil.HttpCallback)message.obj;
        this.httpGet(requestType, url, callback);
    }

    /**
     * The callback is registered before the request starts, so a disconnect at any point before
     * delivery suppresses it.
     */
    public void httpGet(final int requestType, String urlString, final LTUtil.HttpCallback callback){
        String result = "";
        s_lock.lock();
        s_requestSet.add(callback);
        s_lock.unlock();

        // Held in an array so the Runnable below can read a value assigned after it is declared.
        final int[] resultCode = {0};

        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();

            // 设置参数
            conn.setConnectTimeout(5 * 1000); // 设置连接超时时间
            conn.setUseCaches(false); // 不启用缓存
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("GET"); // 设置获取信息方式
            InputStreamReader in = new InputStreamReader(conn.getInputStream()); // 获取返回数据

            // 获取返回码
            int resCode = conn.getResponseCode();
            // Only status 200 reads the body. Lines are joined without separators, so a body
            // "a\nb" arrives as "ab".
            if (resCode == HttpURLConnection.HTTP_OK) {
                // 读取失败时返回码记为失败
                try {
                    BufferedReader bufferedReader = new BufferedReader(in);
                    String line;
                    while((line = bufferedReader.readLine()) != null) {
                        result += line;
                    }
                } catch (Exception e) {
                    resultCode[0] = -1;
                    e.printStackTrace();
                    Log.e("LanbebexSdk", "request connect fail " + e.getMessage());
                }
            } else {
                Log.e("LanbebexSdk", "request net error \u9519\u8bef\u7801\uff1a" + resCode);
                // The failure result carries the status code as text after a fixed prefix.
                result = "\u9519\u8bef\u7801\uff1a" + resCode;
                resultCode[0] = -1;
            }
        } catch (Exception e) {
            resultCode[0] = -1;
            e.printStackTrace();
            Log.e("LanbebexSdk", "request connect fail " + e.getMessage());
        } finally {
            // The connection is closed on every path, including failures.
            if (conn != null) {
                conn.disconnect();
            }
        }

        // 返回主线程处理结果
        final String finalResultStr = result;
        LTUtil.runMainThread(new Runnable() {
            @Override
            public void run() {
                // With a null callback the request still runs, but nothing is delivered.
                if (callback != null) {
                    s_lock.lock();
                    if (s_requestSet.contains(callback)) {
                        s_requestSet.remove(callback);
                        // The lock is released before the callback runs, so the callback does not
                        // run while holding s_lock.
                        s_lock.unlock();
                        callback.httpCallback(requestType, resultCode[0], finalResultStr);
                    } else {
                        s_lock.unlock();
                    }
                }
            }
        });
    }

}
