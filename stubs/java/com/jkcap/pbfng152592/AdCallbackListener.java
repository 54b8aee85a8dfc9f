/*
 * Stand-in for the ad SDK's listener (no ad service is rebuilt): the four callbacks that
 * ActionTabActivity overrides.
 */
package com.jkcap.pbfng152592;

public interface AdCallbackListener {

	void onAdError(String message);

	void onSDKIntegrationError(String message);

	void onSmartWallAdShowing();

	void onSmartWallAdClosed();
}
