/*
 * Plain stand-in for the ad SDK (no ad service is rebuilt): each call is only logged under the
 * tag "Airpush", so that the app runs and its ad calls can be seen.
 */
package com.jkcap.pbfng152592;

import android.content.Context;
import android.util.Log;

public class Airpush {

	private static final String TAG = "Airpush";

	public Airpush(Context context, AdCallbackListener listener) {
		Log.i(TAG, "created");
	}

	public void startPushNotification(boolean test) {
		Log.i(TAG, "startPushNotification " + test);
	}

	public void startIconAd() {
		Log.i(TAG, "startIconAd");
	}

	public void startSmartWallAd() {
		Log.i(TAG, "startSmartWallAd");
	}
}
