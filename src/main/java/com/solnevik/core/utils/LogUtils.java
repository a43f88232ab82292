/*
 * Gates Android error logging behind one static flag; e(msg) uses the fixed tag, and while
 * setLogEnable(false) is in force every e call is dropped.
 */
package com.solnevik.core.utils;

import android.util.Log;

/**
 * 日志开关, 默认打开
 */
public class LogUtils {
    private static final String TAG = "SolneVik";
    private static boolean sLogEnable = true;

    public static void setLogEnable(boolean logEnable) {
        sLogEnable = logEnable;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sLogEnable) {
            Log.e(tag, msg);
        }
    }
}
