/*
 * Lifecycle receiver that stores the host activity, records the newest instance in a static field,
 * and tracks through isResumed whether onResume ran since construction or the last onDestroy.
 */
package org.ValraLor.Sns.VK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VKWapper{
	private static final String TAG = "VKWapper";
    private Activity mActivity;
	private static VKWapper sInstance;

    /**
     * Set by onResume and cleared only by onDestroy; onPause leaves it unchanged.
     */
    private boolean  isResumed = false;
	
	public VKWapper(Activity mActivity){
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
