// Stand-in for the callbacks of the second ad SDK, which can't be had here.
package com.wbocc.kdtfa219919;

public interface AdListener
{
	enum AdType
	{
	}

	void noAdAvailableListener();

	void onAdCached(AdType adType);

	void onAdError(String message);

	void onSDKIntegrationError(String message);

	void onSmartWallAdClosed();

	void onSmartWallAdShowing();
}
