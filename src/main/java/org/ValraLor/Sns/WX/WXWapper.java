/*
 * Links a login and sharing helper to script code. Static methods build string argument lists and
 * invoke named script callbacks for login success, login failure and send success. Other static
 * methods return the app id and secret constants. The static instance holds the open URL, which
 * getOpenUrl hands out and clears.
 */
package org.ValraLor.Sns.WX;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import org.ValraLor.ValraLorTools;

public class WXWapper {
    private static final String TAG = "WXWapper";

    private static WXWapper sInstance;

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String AUTH_STATE = "none";
    private static final String AUTH_SCOPE = "snsapi_message,snsapi_userinfo";

    private Activity mActivity;

    /**
     * True after onResume, false after onDestroy; onPause does not change it.
     */
    private boolean isResumed = false;
    /**
     * Reset to empty whenever read or cleaned, so any stored value is returned at most once.
     */
    private String openUrl = "";        //推动呼起url

    public WXWapper(Activity mActivity) {
        this.mActivity = mActivity;
        // getOpenUrl and cleanOpenUrl reach state through this field, so an instance must exist
        // before they run; a later construction replaces it.
        sInstance = this;

    }

    public void onCreate(final Bundle savedInstanceState) {
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent inputIntent) {

    }

    public void onNewIntent(Intent intent) {  //app在后台时候
    }

    public void onResume() {

        isResumed = true;
    }

    public void onPause() {

    }

    public void onDestroy() {
        isResumed = false;
    }


    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void login() {
    }

    public static void loginSuccuss(String code) {

        // 构造调用参数
        final ArrayList<String> params = new ArrayList<String>();

        params.add(code);

        // 执行回调
        ValraLorTools.runJavaScriptFunc("rich.wxMgr.loginSuccuss", params);
    }

    /**
     * The argument list stays empty, so the script failure callback gets no parameters.
     */
    public static void loginFailed() {

        // 构造调用参数
        final ArrayList<String> params = new ArrayList<String>();

        // 执行回调
        ValraLorTools.runJavaScriptFunc("rich.wxMgr.loginFailed", params);
    }


    public static void sendAppContent(final String message, final String imagepath, final String openId, final int scene) {
    }




    public static void shareImg(final String url, final String message, final int scene) {

    }

    public static void shareContent(final String message, final String imagepath, final String message1, final int scene) {

    }

    public static void shareLinkContent(final String url, final String message, final String imagepath, final String message1, final int scene) {

    }

    public static void sendMsgSuccuss(int code) {

        // 构造调用参数
        final ArrayList<String> params = new ArrayList<String>();

        // Callback arguments are strings, so the code is converted to text, e.g. 0 becomes "0".
        params.add(Integer.toString(code));

        // 执行回调
        ValraLorTools.runJavaScriptFunc("rich.wxMgr.sendMsgSuccuss", params);
    }


    public static String getOpenUrl() {
        // The value is read before the field is reset. A second call right after this one returns
        // the empty string.
        final String sRet = sInstance.openUrl;

        sInstance.openUrl = "";

        return sRet;
    }

    public static void cleanOpenUrl() {
        sInstance.openUrl = "";
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppSecret() {
        return APP_SECRET;
    }


}
