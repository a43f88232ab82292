/*
 * Single object to which the host activity forwards its lifecycle events. The constructor creates
 * only the WXWapper helper, and each hook passes its arguments straight to it. The order of calls
 * therefore follows the order in which the activity delivers them.
 */
package org.ValraLor.Sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.ValraLor.Sns.Facebook.FaceBookWapper;
import org.ValraLor.Sns.Gaga.GagaWapper;
import org.ValraLor.Sns.VK.VKWapper;
import org.ValraLor.Sns.WX.WXWapper;

public class SnsWapper{

    private WXWapper wxWapper;         //微信SDK
    private FaceBookWapper faceBookWapper;         //faceboook SDK
    private GagaWapper gagaWapper;         //gagaSDK
    private VKWapper vkWapper;         //VKSDK

    private Activity mActivity;
    private static SnsWapper sInstance;

    public SnsWapper(Activity mActivity){
        this.mActivity = mActivity;
        sInstance = this;

		// Building WXWapper also sets its static instance, which its static methods such as
		// getOpenUrl read. So SnsWapper must be constructed before those are called.
		this.wxWapper = new WXWapper(mActivity);

    }

	
	public void onPause() {
		this.wxWapper.onPause();	
	}

    public void onCreate(final Bundle savedInstanceState) {
		this.wxWapper.onCreate(savedInstanceState);

    }

	/**
	 * Receives intents delivered to an activity that is already running and hands them on
	 * unchanged.
	 */
	public void onNewIntent(Intent intent) {
	    this.wxWapper.onNewIntent(intent);
    }

	public void onResume() {
		this.wxWapper.onResume();
	}

    public void onDestroy() {
		this.wxWapper.onDestroy();
    }



    public void onActivityResult(final int requestCode, final int resultCode, final Intent inputIntent) {
		this.wxWapper.onActivityResult(requestCode,resultCode,inputIntent);
    }
}
