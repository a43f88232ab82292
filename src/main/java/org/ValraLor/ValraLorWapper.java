/*
 * Creates every feature module for one activity and passes each activity lifecycle callback on to
 * them, so the host activity forwards its events to this single object. The constructor builds
 * ValraLorTools first, then the payment, social, analytics, ads, tools and IM modules. Not every
 * module receives every callback: permission results and saved state go only to the tools object,
 * new intents skip payment, analytics and ads, and activity results reach the tools object last.
 */
package org.ValraLor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.ValraLor.Ads.AdsWapper;
import org.ValraLor.DataAnalysis.DataAnalysisWapper;
import org.ValraLor.IM.IMWapper;
import org.ValraLor.Payment.PaymentWapper;
import org.ValraLor.Sns.SnsWapper;
import org.ValraLor.Tools.ToolsWapper;

public class ValraLorWapper {

    private static ValraLorWapper sInstance;

    private Activity mActivity;

    private ValraLorTools tools;

    private PaymentWapper paymentWapper;

    private SnsWapper snsWapper;

    private DataAnalysisWapper dataAnalysisWapper;

    private AdsWapper adsWapper;

    private ToolsWapper toolsWapper;

    private IMWapper imWapper;

    /**
     * Creating the tools object first sets ValraLorTools' static instance before any other module
     * is built.
     */
    public ValraLorWapper(Activity activity) {
        mActivity = activity;
        sInstance = this;
        tools = new ValraLorTools(activity);
        paymentWapper = new PaymentWapper(activity);
        snsWapper = new SnsWapper(activity);
        dataAnalysisWapper = new DataAnalysisWapper(activity);
        adsWapper = new AdsWapper(activity);
        toolsWapper = new ToolsWapper(activity);
        imWapper = new IMWapper(activity);

    }

    /**
     * Only the tools object receives permission results, and it passes them on to its photo
     * helper.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
      tools.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Bundle outState) {
        tools.onSaveInstanceState(outState);
    }

    /**
     * onPause, onResume and onDestroy skip the tools object, which has no such callbacks.
     */
    public void onPause() {
        paymentWapper.onPause();
        snsWapper.onPause();
        dataAnalysisWapper.onPause();
        adsWapper.onPause();
        toolsWapper.onPause();
        imWapper.onPause();
    }


    /**
     * The tools object receives the saved state first, then each module in the same order as the
     * other callbacks.
     */
    public void onCreate(Bundle savedInstanceState) {
        tools.onCreate(savedInstanceState);
        paymentWapper.onCreate(savedInstanceState);
        snsWapper.onCreate(savedInstanceState);
        dataAnalysisWapper.onCreate(savedInstanceState);
        adsWapper.onCreate(savedInstanceState);
        toolsWapper.onCreate(savedInstanceState);
        imWapper.onCreate(savedInstanceState);
    }
    public void onNewIntent(Intent intent) {
        snsWapper.onNewIntent(intent);
        toolsWapper.onNewIntent(intent);
        imWapper.onNewIntent(intent);

    }
    public void onResume() {
        paymentWapper.onResume();
        snsWapper.onResume();
        dataAnalysisWapper.onResume();
        adsWapper.onResume();
        toolsWapper.onResume();
        imWapper.onResume();
    }
    public void onDestroy() {
        paymentWapper.onDestroy();
        snsWapper.onDestroy();
        dataAnalysisWapper.onDestroy();
        adsWapper.onDestroy();
        toolsWapper.onDestroy();
        imWapper.onDestroy();
    }
    /**
     * No request code is filtered here, so every module receives every result and has to ignore
     * codes that are not its own; the tools object is called last.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        paymentWapper.onActivityResult(requestCode, resultCode, data);
        snsWapper.onActivityResult(requestCode, resultCode, data);
        dataAnalysisWapper.onActivityResult(requestCode, resultCode, data);
        adsWapper.onActivityResult(requestCode, resultCode, data);
        toolsWapper.onActivityResult(requestCode, resultCode, data);
        imWapper.onActivityResult(requestCode, resultCode, data);
        tools.onActivityResult(requestCode, resultCode, data);
    }

}
