/*
 * Keeps the activity and registers itself as the static instance on construction; all five
 * lifecycle and activity-result methods are empty, so calling them has no effect.
 */
package org.ValraLor.DataAnalysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DataAnalysisWapper {
    private static DataAnalysisWapper sInstance;
    private Activity mActivity;

    public DataAnalysisWapper(Activity activity) {
        mActivity = activity;
        sInstance = this;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
