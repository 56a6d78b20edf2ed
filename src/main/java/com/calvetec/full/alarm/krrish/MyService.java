package com.calvetec.full.alarm.krrish;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps lockScreenReeiver registered for the battery broadcast while it runs, since
 * ACTION_BATTERY_CHANGED only reaches receivers registered at run time.
 */
public class MyService extends Service
{
	private lockScreenReeiver receiver = new lockScreenReeiver();

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Registering in onCreate rather than onStartCommand keeps repeated starts from
		// registering the receiver twice.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy()
	{
		// This pairs with the registration in onCreate, so a destroyed service stops getting
		// battery updates.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
