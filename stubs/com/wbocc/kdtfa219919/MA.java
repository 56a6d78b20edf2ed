// Stand-in for the second ad SDK, which can't be had here: it shows no landing page ad and no app wall.
package com.wbocc.kdtfa219919;

import android.app.Activity;

public class MA
{
	public MA(Activity activity, AdListener listener, boolean caching)
	{
	}

	public void callLandingPageAd()
	{
	}

	public void callAppWall()
	{
	}
}
