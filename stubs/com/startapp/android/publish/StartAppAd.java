// Stand-in for the StartApp ad SDK, which can't be had here: it loads and shows no ad.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd
{
	public StartAppAd(Context context)
	{
	}

	public void loadAd()
	{
	}

	public void showAd()
	{
	}

	public static void showSlider(Activity activity)
	{
	}
}
