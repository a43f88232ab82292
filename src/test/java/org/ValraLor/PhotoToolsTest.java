/*
 * Robolectric tests of picking a photo. ValraLorTools.openPhotoAlbum is expected to start an
 * ACTION_PICK on external images for result. The picked image's bytes must then reach the script
 * as Base64 through the wapper's onActivityResult. A content stream registered for a media URI
 * gives the picker something to read.
 */
package org.ValraLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoToolsTest {
    @Rule
    public Printed printed = new Printed();

    private Activity activity;
    private ValraLorWapper wapper;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        wapper = new ValraLorWapper(activity);
        wapper.onCreate(null);
    }

    private ShadowActivity.IntentForResult openAlbum() {
        ValraLorTools.openPhotoAlbum();
        // Takes the recorded request for result; its requestCode is the one onActivityResult must
        // receive.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void pickedImageReachesTheScriptAsBase64() {
        ShadowActivity.IntentForResult picker = openAlbum();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // Bytes 01 02 03 FF encode as AQID for the first three and /w== for the last byte with
        // padding, which gives the expected text.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3, (byte) 0xff}));
        wapper.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(image));

        assertTrue(printed.text().contains("[cocos] rich.photoMgr.pickSuccuss(\"AQID/w==\")"));
    }

    @Test
    public void cancelledPickFailsAndOtherRequestsAreLeftAlone() {
        ShadowActivity.IntentForResult picker = openAlbum();
        // A result under a different request code is expected to print nothing for the photo
        // manager.
        wapper.onActivityResult(picker.requestCode + 1, Activity.RESULT_CANCELED, null);
        assertTrue(!printed.text().contains("rich.photoMgr"));

        wapper.onActivityResult(picker.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(printed.text().contains("[cocos] rich.photoMgr.pickFailed()"));
    }
}
