/*
 * Lets script code pick a gallery image. pickBySelect opens the system image picker. The host
 * activity must forward onActivityResult here. The chosen image is then read whole, Base64-encoded
 * and passed to a script success callback; otherwise a failure callback fires.
 */
package org.ValraLor.PhotoTools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.ValraLor.ValraLorTools;

public class PhotoTools{
	private static final String TAG = "org.ValraLor.PhotoTools.PhotoTools";
	private Activity mActivity;
	/**
	 * Each constructor call overwrites this, so the static pickBySelect uses the activity of the
	 * newest instance.
	 */
	private static PhotoTools sInstance;
	private static final int REQUEST_PICK_IMAGE = 10101;
	
	public PhotoTools(Activity mActivity){
		this.mActivity = mActivity;
		sInstance = this;
	}
	public void onCreate(final Bundle savedInstanceState) {

	}

	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent inputIntent) {
		// Results for other request codes are ignored without any callback.
		if (requestCode != REQUEST_PICK_IMAGE) {
			return;
		}
		ArrayList<String> params = new ArrayList<String>();
		if (resultCode == Activity.RESULT_OK && inputIntent != null && inputIntent.getData() != null) {
			try (InputStream in = mActivity.getContentResolver().openInputStream(inputIntent.getData())) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				// NO_WRAP keeps the encoding free of line breaks, so the script gets one unbroken
				// string argument.
				params.add(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
				ValraLorTools.runJavaScriptFunc("rich.photoMgr.pickSuccuss", params);
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached on cancel, missing data or a read error; params is still empty, so the failure
		// callback gets no arguments.
		ValraLorTools.runJavaScriptFunc("rich.photoMgr.pickFailed", params);
	}
	public void onSaveInstanceState(final Bundle outState) {
		
	}
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	// plugin methods
	public static void pickBySelect() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		sInstance.mActivity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}
}
