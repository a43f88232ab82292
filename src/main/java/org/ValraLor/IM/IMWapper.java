/*
 * Gives static entry points such as playVoice a route to per-Activity state by keeping the most
 * recently constructed instance in a static field. It also builds unique file paths for voice data
 * under the Activity's private files directory. An instance must be constructed before any static
 * method is called, because those methods go through sInstance.
 */
package org.ValraLor.IM;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class IMWapper {
    /**
     * Every constructor call overwrites this, so a second instance replaces the first for all
     * static calls.
     */
    private static IMWapper sInstance;
    private Activity mActivity;

    private static final String GVOICE_APPKEY = "YOUR_GVOICE_APPKEY";
    private static final String GVOICE_APPID = "YOUR_GVOICE_APPID";
    private static final String GVOICE_SERVERINFO = "udp://cn.voice.gcloudcs.com:10001";
    private static String tag = "IMWapper";
    /**
     * Set once at class load to the load time in milliseconds, as a decimal string. The parameter
     * of atuh shadows it inside that method.
     */
    private static String openID = Long.toString(System.currentTimeMillis());
    private String filePath = null;

    public IMWapper(Activity activity) {
        mActivity = activity;
        sInstance = this;
    }

    public void onDestroy() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public String getUploadPath() {
        // The name is the prefix followed by the current millisecond count plus ".dat", e.g. 1234
        // gives "voice_upload1234.dat". Two calls within the same millisecond return the same
        // path.
        return new File(mActivity.getFilesDir(), "voice_upload"
                + System.currentTimeMillis() + ".dat").getAbsolutePath();
    }

    public String getDownloadPath() {
        return new File(mActivity.getFilesDir(), "voice_download"
                + System.currentTimeMillis() + ".dat").getAbsolutePath();
    }

    public void upload() {
        String filePath = sInstance.filePath;
    }

    public static void playVoice(String filePath){
        // Throws NullPointerException if no IMWapper has been constructed yet.
        sInstance.download(filePath);
    }

    public static void atuh(String openID) {
    }

    public static void login(String OID) {
    }

    public static void logout() {
    }

    public static void startTalk() {
    }

    public static void stopTalk() {
    }

    public static void update() {
    }

    public void download(String filepath) {
    }
}
