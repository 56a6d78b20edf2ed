/*
 * Listens for battery-changed broadcasts and alerts through BatteryStatusActivity.Notify once each
 * time the level reaches exactly 100%, if the "enable" preference allows it. A static flag stops
 * repeat alerts until the level has read 99 again.
 */
package com.calvetec.full.alarm.krrish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.util.Log;

public class lockScreenReeiver extends BroadcastReceiver 
{
	private SharedPreferences pref;
	private String enable;
	/**
	 * Static, so every instance shares it for the life of the process. It starts true, so the
	 * first 100% reading alerts.
	 */
	public static boolean alertArmed = true;
 
	@Override
	public void onReceive(Context context, Intent intent)
	{
		boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
		int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		
		int level = 0;
		Log.i("BatteryLevel",intent.getExtras().toString());

		if (present) 
		{
			if (rawlevel >= 0 && scale > 0) 
			{
				level = (rawlevel * 100) / scale;
			}
		}
		
	    if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED))
	    {
	        // re-arm the alert once the level drops below full
	        if (level == 99 ) 
	        {
	        	alertArmed = true;
	        }
	        if(level == 100 && alertArmed)
	        {
	        	pref = context.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
	        	enable = pref.getString("enable", "enable");
				
	        	if(enable.equalsIgnoreCase("enable"))
	        	{
	        		BatteryStatusActivity.Notify("Battery Fully Charged !","Please unplug charger & save your battery life.",context);
	        	}
	        	// Disarmed even when the preference turns alerts off, so the next alert also waits
	        	// for a 99 reading.
	        	alertArmed = false;
	        }
	    }
	}	
}
