/*
 * Bridges the game's script layer to Android device services through static methods that reach one
 * activity via a static instance set by the constructor. The instance passes lifecycle callbacks
 * (create, saved state, activity results, permission results) on to its photo helper. The static
 * helpers keep a generated device ID in shared preferences, build script calls and queue them on
 * the GL thread, convert images to and from Base64, check and request storage and audio
 * permissions, hash signing certificates and read system locale data. Any static method that
 * touches sInstance needs the constructor to have run first, otherwise it throws a
 * NullPointerException.
 */
package org.ValraLor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.ValraLor.PhotoTools.PhotoTools;
import org.ValraLor.Tools.ToolsWapper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import static android.media.AudioFormat.CHANNEL_IN_STEREO;

public class ValraLorTools {

    private static final String TAG = "ValraLorTools";
    /**
     * Set by the most recent constructor call; every static helper reads the activity through it,
     * so a newer instance replaces the older one for all callers.
     */
    private static ValraLorTools sInstance;

    private Activity mActivity;
    private PhotoTools photoTools;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * getStoragePermission requests both permissions together in one dialog, though it checks only
     * the write permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Storing this instance in sInstance is what makes the static helpers usable, and the photo
     * helper is created here so the lifecycle forwards below always have a target.
     */
    public ValraLorTools(Activity activity) {
        mActivity = activity;
        photoTools = new PhotoTools(activity);
        sInstance = this;
    }

    public void onCreate(Bundle savedInstanceState) {
        photoTools.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        photoTools.onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoTools.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        photoTools.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The ID is a random UUID with its four dashes removed, leaving 32 hex characters. It lives in
     * the private preferences file named after TAG, so it stays the same until the app's data is
     * cleared.
     */
    public static String getDeviceId() {
        // 第一次随机生成后保存, 以后每次返回同一个 ID
        SharedPreferences sp = sInstance.mActivity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (!sp.contains("deviceId")) {
            // apply writes to disk in the background but updates the in-memory map at once, so the
            // getString call right after already sees the new value.
            sp.edit().putString("deviceId", UUID.randomUUID().toString().replaceAll("-", "")).apply();
        }
        return sp.getString("deviceId", null);
    }

    public static void copyToClipboard(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) sInstance.mActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public static void complain(String message) {
        // The dialog is built on the stored activity, so this has to be called on the UI thread;
        // the OK button has no listener and only dismisses the dialog.
        AlertDialog.Builder bld = new AlertDialog.Builder(sInstance.mActivity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    /**
     * PackageManager.NameNotFoundException is thrown to the caller rather than handled here; flags
     * 0 request no extra package data.
     */
    public static String getVersionName() throws Exception {
        return sInstance.mActivity.getPackageManager().getPackageInfo(sInstance.mActivity.getPackageName(), 0).versionName;
    }

    /**
     * Builds a call expression such as name("a","b"), turning each parameter into a double-quoted
     * string literal separated by commas, so script functions always receive strings. With an
     * empty list the result is name().
     */
    public static void runJavaScriptFunc(String evalstring, ArrayList<String> params) {
        evalstring = evalstring + "(";
        for (int i = 0; i < params.size(); i++) {
            // 参数放进脚本的字符串里, 反斜杠和引号要转义 (如购买的 JSON)
            String param = params.get(i).replace("\\", "\\\\").replace("\"", "\\\"");
            if (i==0){
                evalstring = evalstring + "\"" + param + "\"";
            } else {
                evalstring = evalstring + ",\"" + param + "\"";
            }
        }
        evalstring = evalstring + ")";

        // The anonymous Runnable can only capture an effectively final variable, and evalstring
        // has been reassigned above.
        final String queueString = evalstring;
        // The evaluation is queued to run on the GL thread rather than run here, so it happens
        // after this method returns.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "runJavaScriptFunc  " + queueString);
                Cocos2dxJavascriptJavaBridge.evalString(queueString);
            }
        });
    }

    /**
     * Queues the given string unchanged, so any quoting is the caller's job, unlike
     * runJavaScriptFunc.
     */
    public static void evalstring(final String evalstring) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "runJavaScriptFunc  " + evalstring);
                Cocos2dxJavascriptJavaBridge.evalString(evalstring);
            }
        });
    }

    public static int getNetStrength() {
        return ToolsWapper.getNetInfo();
    }

    public static int getBatteryPer() {
        return ToolsWapper.getBatteryLevel();
    }

    /**
     * Ends the whole process at once, so activity callbacks such as onDestroy are not delivered.
     */
    public static void endGame() {
        System.exit(0);
    }

    public static void shakePhone() {
        ToolsWapper.Vibrate(1L);
    }


    //保持亮屏
    public static void keepScreenLongLight(Activity activity, Boolean isOpenLight) {
        // The flag keeps the display on only while this window is visible; clearing it restores
        // the normal screen timeout. A null isOpenLight throws on unboxing.
        Window window = activity.getWindow();
        if (isOpenLight) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void openPhotoAlbum() {
        // The picked result comes back through onActivityResult, which reaches the photo helper
        // only if the host activity forwards it.
        sInstance.photoTools.pickBySelect();
    }

    public static void getStoragePermission() {
        // If the permission is already granted nothing happens; otherwise the answer arrives later
        // through onRequestPermissionsResult with request code 1.
        int permission = ActivityCompat.checkSelfPermission(sInstance.mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(sInstance.mActivity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        // NO_WRAP matches the output of the encoders below. Invalid Base64 makes decode throw
        // IllegalArgumentException, and decodeByteArray returns null for bytes that are not a
        // supported image.
        byte[] bytes = Base64.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Compresses to JPEG at quality 100, so any transparency is lost; a null bitmap or an
     * IOException yields null.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The raw file bytes are encoded as they are, so the Base64 keeps the file's original image
     * format; a null or empty path, or any exception while reading, yields null.
     */
    public static String imageToBase64(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        }
        InputStream inputStream = null;
        String encodedString = null;
        try {
            inputStream = new FileInputStream(imgPath);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            encodedString = new String(Base64.encode(bytes, Base64.NO_WRAP), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encodedString;
    }


    /**
     * Tests microphone access by actually starting a 44.1 kHz stereo 16-bit recording. If the
     * recorder does not reach the recording state, false is returned. The recorder is released on
     * both paths, so the microphone is not left held.
     */
    public static boolean isHasPermission() {
        int recordBufSize = AudioRecord.getMinBufferSize(44100,
                CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, recordBufSize);
        try {
            // startRecording throws IllegalStateException when the recorder failed to initialize;
            // catching it leaves the state check below to decide the result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        Log.i("录音权限","录音权限"+audioRecord.getRecordingState());
        if (audioRecord.getRecordingState()!= AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }else{
            audioRecord.stop();
            audioRecord.release();
            return true;
        }
    }

    public static void getAudioPermission() {
        // The request is asynchronous, so this returns before the user answers, and the result
        // arrives through onRequestPermissionsResult.
        int permission = ActivityCompat.checkSelfPermission(sInstance.mActivity, Manifest.permission.RECORD_AUDIO);
        Log.i("录音权限permission == ", permission + "");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.i("录音权限", "==========" + PackageManager.PERMISSION_GRANTED);
            ActivityCompat.requestPermissions(sInstance.mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * If the manifest label is a literal string rather than a resource, labelRes is 0 and
     * getString throws; the catch then returns an empty string.
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            int resId = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            appName = context.getResources().getString(resId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Hashes the certificate bytes with the named algorithm, such as "SHA1" or "SHA-256", and
     * returns the digest as lowercase hex; an unknown algorithm name returns "error!".
     */
    public static String getSignatureString(Signature sig, String type) {
        byte[] signatureBytes = sig.toByteArray();
        String fingerprint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(signatureBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // The & 0xFF turns a negative byte into 0 to 255, and the OR with 0x100 forces
                    // three hex digits so substring(1, 3) keeps any leading zero; byte 0x0A gives
                    // "10a", then "0a".
                    sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }
                fingerprint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return fingerprint;
    }

    /**
     * Logs the SHA1 fingerprint of the first signing certificate under the tag "rich log |".
     */
    public String getAppSign() {
        Context context = mActivity.getApplicationContext();
        Signature[] signature = getSignatures(context, mActivity.getPackageName());
        if (signature.length > 0) {
            Log.i("rich log |", getSignatureString(signature[0], "SHA1"));
        }
        return null;
    }

    /**
     * Each failure case logs and returns null instead of throwing: an empty package name, null
     * package info, or a package that is not installed.
     */
    public Signature[] getSignatures(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            Log.e("rich log |", "获取签名失败，包名为 null");
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                Log.e("rich log |", "信息为 null, 包名 = " + packageName);
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("rich log |", "包名没有找到...");
            return null;
        }
        return packageInfo.signatures;
    }


    /**
     * The parsed JSONObject implements Map, so nested objects come back as JSONObject values;
     * malformed JSON throws a parse exception.
     */
    public static Map parseJson(String jsonData){
        return JSON.parseObject(jsonData);
    }

    /**
     * From API 24 the configuration holds a locale list in which index 0 is the user's first
     * choice, while older versions expose a single locale field. Resources.getSystem reflects the
     * device setting, not any locale override in the app's own resources.
     */
    public static Locale getSystemLocale()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        else
        {
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    public static String getSystemLang(){
        return getSystemLocale().getLanguage();
    }

    public static String getLocationLang(){
        return getSystemLocale().getLanguage();
    }

    /**
     * Returns the region code, such as "US", or an empty string when the system locale has no
     * region.
     */
    public static String getCountry(){
        return getSystemLocale().getCountry();
    }

    public static String getIp(){
        return "0.0.0.0";
    }
}
