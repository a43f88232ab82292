/*
 * Robolectric tests of the static helpers in ValraLorTools and of the WeChat and voice-path code.
 * Each test starts from a fresh activity with a created ValraLorWapper. Results are checked
 * through Robolectric shadows of system services, through the script lines Printed captures and
 * through the Android log. One test swaps in PhoneAudioRecord, so AudioRecord reports a positive
 * minimum buffer.
 */
package org.ValraLor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.util.Base64;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.ValraLor.IM.IMWapper;
import org.ValraLor.Sns.WX.WXWapper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ValraLorToolsTest {
    @Rule
    public Printed printed = new Printed();

    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ValraLorWapper(activity).onCreate(null);
    }

    @Test
    public void scriptCallsAreEvaluatedByTheEngine() {
        // The expected call wraps each argument in double quotes and joins them with commas,
        // putting a backslash before every inner quote and backslash. An empty list gives a bare
        // pair of parentheses.
        ValraLorTools.runJavaScriptFunc("rich.testMgr.call", new ArrayList<>(Arrays.asList("p1", "say \"hi\" \\o/")));
        ValraLorTools.runJavaScriptFunc("rich.testMgr.none", new ArrayList<String>());
        // evalstring is expected to pass its text through as written.
        ValraLorTools.evalstring("rich.testMgr.raw(1)");

        String out = printed.text();
        assertTrue(out.contains("[cocos] rich.testMgr.call(\"p1\",\"say \\\"hi\\\" \\\\o/\")"));
        assertTrue(out.contains("[cocos] rich.testMgr.none()"));
        assertTrue(out.contains("[cocos] rich.testMgr.raw(1)"));
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void deviceInfoComesFromTheSystemAndTheManifest() throws Exception {
        // The device ID is expected as 32 lowercase hex digits; the version and app name come from
        // the test build's manifest and resources.
        assertTrue(ValraLorTools.getDeviceId().matches("[0-9a-f]{32}"));
        assertEquals("1.0", ValraLorTools.getVersionName());
        assertEquals("ValraLor", ValraLorTools.getAppName(activity));
        assertEquals("fr", ValraLorTools.getSystemLang());
        assertEquals("fr", ValraLorTools.getLocationLang());
        assertEquals("CA", ValraLorTools.getCountry());
        // With no Wi-Fi address set, the IP is expected as 0.0.0.0.
        assertEquals("0.0.0.0", ValraLorTools.getIp());
    }

    @Test
    public void clipboardAndAlert() {
        ValraLorTools.copyToClipboard("code", "ABC-123");
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("code", clip.getDescription().getLabel());
        assertEquals("ABC-123", clip.getItemAt(0).getText());

        ValraLorTools.complain("No network");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No network", shadowOf(dialog).getMessage());
        // The alert is expected to show the given text with a single neutral OK button.
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
    }

    @Test
    public void networkStrengthBatteryAndVibration() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network is mobile, for which 0 is expected.
        assertEquals("mobile with unknown signal", 0, ValraLorTools.getNetStrength());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setRssi(-50);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        // A Wi-Fi network with an RSSI of -50 is expected to rate 4.
        assertEquals(4, ValraLorTools.getNetStrength());

        shadowOf(cm).setActiveNetworkInfo(null);
        // No active network gives -1.
        assertEquals(-1, ValraLorTools.getNetStrength());

        shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        assertEquals(57, ValraLorTools.getBatteryPer());

        ValraLorTools.shakePhone();
        // shakePhone is expected to vibrate for 1 ms.
        assertEquals(1L, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void keepScreenOn() {
        ValraLorTools.keepScreenLongLight(activity, true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ValraLorTools.keepScreenLongLight(activity, false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    @Config(shadows = PhoneAudioRecord.class)
    public void permissionsAreRequestedOnlyWhenMissing() {
        // RECORD_AUDIO is granted, so asking for it must request nothing. The storage permissions
        // are not granted, so both are requested in one call.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ValraLorTools.getAudioPermission();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        ValraLorTools.getStoragePermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Runs with RECORD_AUDIO granted and with PhoneAudioRecord giving a positive minimum
        // buffer.
        assertTrue("recording starts", ValraLorTools.isHasPermission());
    }

    @Test
    public void imagesToAndFromBase64() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 3x2 PNG, encoded without line breaks, must decode back to the same size.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap bitmap = ValraLorTools.base64ToBitmap(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());

        File file = new File(activity.getFilesDir(), "photo.dat");
        Files.write(file.toPath(), new byte[]{1, 2, 3, (byte) 0xff});
        assertEquals("AQID/w==", ValraLorTools.imageToBase64(file.getPath()));
        // An empty path is expected to give null rather than throw.
        assertNull(ValraLorTools.imageToBase64(""));
    }

    @Test
    public void signatureFingerprints() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b")};
        ValraLorTools tools = new ValraLorTools(activity);

        Signature[] signatures = tools.getSignatures(activity, activity.getPackageName());
        // The fingerprint is expected as 40 lowercase hex digits with no separators.
        assertEquals("e26e7b993570e35ea17c3ce9ef344cfd0ac55c62", ValraLorTools.getSignatureString(signatures[0], "SHA1"));
        // An empty package name is expected to give null.
        assertNull(tools.getSignatures(activity, ""));

        tools.getAppSign();
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("rich log |");
        // getAppSign is expected to log the same SHA1 fingerprint under the tag rich log |; only
        // the last entry with that tag is checked.
        assertEquals("e26e7b993570e35ea17c3ce9ef344cfd0ac55c62", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void parseJsonGivesAMap() {
        Map map = ValraLorTools.parseJson("{\"gold\":12,\"name\":\"Ann\"}");
        // assertEquals boxes 12 to Integer, so the parsed number must come back as an Integer, not
        // a Long or a Double.
        assertEquals(12, map.get("gold"));
        assertEquals("Ann", map.get("name"));
    }

    @Test
    public void weChatResultsReachTheScript() {
        WXWapper.loginSuccuss("code-7");
        WXWapper.loginFailed();
        // The int code reaches the script as a quoted string, so -2 arrives as "-2".
        WXWapper.sendMsgSuccuss(-2);
        String out = printed.text();
        assertTrue(out.contains("[cocos] rich.wxMgr.loginSuccuss(\"code-7\")"));
        assertTrue(out.contains("[cocos] rich.wxMgr.loginFailed()"));
        assertTrue(out.contains("[cocos] rich.wxMgr.sendMsgSuccuss(\"-2\")"));

        // After cleanOpenUrl the open URL is the empty string; the app ID and secret are expected
        // as the placeholder texts.
        WXWapper.cleanOpenUrl();
        assertEquals("", WXWapper.getOpenUrl());
        assertEquals("YOUR_WECHAT_APP_ID", WXWapper.getAppId());
        assertEquals("YOUR_WECHAT_APP_SECRET", WXWapper.getAppSecret());
    }

    @Test
    public void voicePathsLieUnderTheFilesDir() {
        IMWapper im = new IMWapper(activity);
        String files = activity.getFilesDir().getAbsolutePath() + File.separator;
        // Both paths are expected in the files directory, with a run of digits before .dat.
        assertTrue(im.getUploadPath().matches(java.util.regex.Pattern.quote(files) + "voice_upload\\d+\\.dat"));
        assertTrue(im.getDownloadPath().matches(java.util.regex.Pattern.quote(files) + "voice_download\\d+\\.dat"));
    }

    /** A phone's recorder answers a minimum buffer of whole 16-bit frames for the channels asked. */
    @Implements(AudioRecord.class)
    public static class PhoneAudioRecord {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
            // For 44100 Hz mono this gives 44100 / 10 * 1 * 2 = 8820 bytes; the integer division
            // drops any remainder before the multiplying.
            return sampleRateInHz / 10 * channelCount * 2;
        }
    }
}
