/*
 * Keeps a static countdown for a play-time limit on non-adult players. startKickTimer seeds it
 * with the remaining seconds minus 30, and a Timer lowers it every 5 s. kickPlayer acts only while
 * a timer is running and the countdown is at or below zero: it logs the player out and opens
 * LanbeBexActivity with is_anti_addiction. setAdult(true) and stopTimer cancel the countdown. All
 * state is static and shared by the whole process.
 */
package com.lanbebex.sdk.Util;

import android.content.Intent;
import android.util.Log;

import com.lanbebex.sdk.LanbeBexActivity;
import com.lanbebex.sdk.LanbeBexManager;

import java.util.Timer;
import java.util.TimerTask;

public class AntiAddictionHelper {

    private static Boolean isAdult = false;
    private static Timer timer = null;
    /**
     * Seconds left before a kick. The timer task lowers it, and kickPlayer reads it.
     */
    private static long kickCountdown = 0;
    /**
     * Tick length in seconds. It is used both for the schedule (5000 ms) and for each decrement.
     */
    private static int timerPeriod = 5;

    private static boolean isStart = false;

    // 防沉迷 标示是否成年
    public static void setAdult(Boolean flag) {
        isAdult = flag;
        // 成年则停止计时器
        if (isAdult){
            stopTimer();
        }
    }

    // 启动防沉迷
    public static void startKickTimer(long timeRemaining)
    {
        // 成年人不启动计时器
        if(isAdult){
            return;
        }

        // 停止已建计时器
        stopTimer();

        // 实例化新计时器
        timer = new Timer();

        // 指定剩余秒数 (预留30秒)
        kickCountdown = timeRemaining - 30;

        Log.d("LtAntiAddictionHelper", "Anti-Addiction timer start！");
        isStart = true;

        // With timeRemaining 100, the countdown starts at 70 and drops by 5 per tick, reaching 0
        // on the 14th tick, about 70 s after the start. The decrement is handed to
        // LTUtil.runMainThread rather than done on the Timer thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LTUtil.runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 每隔几秒更新一次时间
                        kickCountdown -= timerPeriod;

                        // DEBUG
                        Log.d("LtAntiAddictionHelper", String.format("-%ds, %ss left...", timerPeriod, kickCountdown));

                        // 剩余时间小于等于0时记录日志
                        if (kickCountdown <= 0){
                            Log.d("LtAntiAddictionHelper", "Anti-Addiction :remaining_time<0");
                        }
                    }
                });
            }
        };

        // The first tick comes one full period after the start, not immediately.
        timer.scheduleAtFixedRate(task, timerPeriod*1000, timerPeriod*1000);
    }

    // 停止计时
    public static void stopTimer()
    {
        // Does nothing when no timer exists, so repeated calls are harmless. Afterwards isStart is
        // false, so kickPlayer will not act.
        if (timer != null) {
            timer.cancel();// 退出计时器
            Log.d("LtAntiAddictionHelper", "Anti-Addiction timer stop！");
            isStart = false;
            timer = null;
        }
    }

    public static void kickPlayer(){
        // 如果计时器打开了，并且剩余时间小于或等于0，则踢出玩家
        if(isStart && kickCountdown <= 0){
            Log.d("LtAntiAddictionHelper", "Anti-Addiction :kick player");
            // kickCountdown keeps its value, but stopTimer clears isStart, so a second call does
            // nothing until a new timer starts.
            LanbeBexManager.logout(LanbeBexManager.m_activity);
            stopTimer();
            // 显示防沉迷弹窗
            Intent intent = new Intent(LanbeBexManager.m_activity, LanbeBexActivity.class);
            intent.putExtra("is_anti_addiction", 1);
            LanbeBexManager.m_activity.startActivity(intent);
        }
    }
}
