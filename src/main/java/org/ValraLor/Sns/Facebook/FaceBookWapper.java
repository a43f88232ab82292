/*
 * Lifecycle receiver for the host activity: the constructor stores the activity and records the
 * newest instance in a static field, while the hook methods take no action.
 */
package org.ValraLor.Sns.Facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FaceBookWapper{

	private static final String TAG = "FaceBookWapper";
    private Activity mActivity;
	private static FaceBookWapper sInstance;
	private static final String ADDITIONAL_PERMISSIONS = "publish_actions";
	
	public FaceBookWapper(Activity mActivity){
		this.mActivity = mActivity;
		sInstance = this;
	}
	public void onCreate(final Bundle savedInstanceState) {

	}
	public void onResume() {

	}
	public void onPause() {

	}
	public void onDestroy() {

	}
	public void onActivityResult(final int requestCode, final int resultCode, final Intent inputIntent) {

	}
}
