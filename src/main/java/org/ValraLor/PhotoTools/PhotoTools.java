package org.ValraLor.PhotoTools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PhotoTools{
	private static final String TAG = "org.ValraLor.PhotoTools.PhotoTools";
	private Activity mActivity;
	private static PhotoTools sInstance;
	
	/**
	 * Every construction overwrites the static instance, so static plugin methods see only the
	 * most recently created PhotoTools.
	 */
	public PhotoTools(Activity mActivity){
		this.mActivity = mActivity;
		sInstance = this;
	}
	public void onCreate(final Bundle savedInstanceState) {

	}

	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent inputIntent) {

	}
	public void onSaveInstanceState(final Bundle outState) {
		
	}
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	// plugin methods
	public static void pickBySelect() {

	}
}
