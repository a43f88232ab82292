/*
 * Offers static device queries (network signal level, battery percentage, vibration) that reach
 * the system through the Activity of the most recently constructed instance, so one must be built
 * before any of them is called. The lifecycle, intent and result methods are empty hooks.
 */
package org.ValraLor.Tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class ToolsWapper {
    private static ToolsWapper sInstance;
    private Activity mActivity;

    public ToolsWapper(Activity activity) {
        mActivity = activity;
        sInstance = this;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //当前网络信号强度 0-4, 无网络 -1
    public static int getNetInfo() {
        // Uses the application context to look up the connectivity, Wi-Fi and telephony services.
        Context context = sInstance.mActivity.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Wi-Fi RSSI is bucketed by WifiManager.calculateSignalLevel into 5 levels, giving 0
        // through 4.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
        }
        // Every other connected type is treated as cellular; a null SignalStrength reports 0, and
        // otherwise getLevel gives 0 through 4.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength signalStrength = tm.getSignalStrength();
        return signalStrength == null ? 0 : signalStrength.getLevel();
    }

    //电量百分比
    public static int getBatteryLevel() {
        // Unlike getNetInfo, this looks up the system service through the Activity itself.
        BatteryManager bm = (BatteryManager) sInstance.mActivity.getSystemService(Context.BATTERY_SERVICE);
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    //震动
    public static void Vibrate(long milliseconds) {
        // The app needs the VIBRATE permission, or this call throws a SecurityException.
        Vibrator vibrator = (Vibrator) sInstance.mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
