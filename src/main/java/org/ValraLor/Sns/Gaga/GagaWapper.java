/*
 * Lifecycle receiver that stores the host activity, records the newest instance in a static field,
 * and uses isResumed to track whether onResume ran since construction or the last onDestroy.
 */
package org.ValraLor.Sns.Gaga;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GagaWapper{

	private static final String TAG = "GagaWapper";
    private Activity mActivity;
	private static GagaWapper sInstance;
    
    /**
     * Only onDestroy clears this; onPause leaves it true.
     */
    private boolean  isResumed = false;

	
	public GagaWapper(Activity mActivity){
		this.mActivity = mActivity;
		sInstance = this;
	}
	public void onCreate(final Bundle savedInstanceState) {

	}
	public void onResume() {
		isResumed = true;
	}
	public void onDestroy() {
		isResumed = false;
	}
	public void onActivityResult(final int requestCode, final int resultCode, final Intent inputIntent) {

	}
	public void onPause() {
	}
}
