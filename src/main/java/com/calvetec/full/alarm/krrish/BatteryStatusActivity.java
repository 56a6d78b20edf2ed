/*
 * Shows the battery's charge level and charging state, updating from ACTION_BATTERY_CHANGED
 * broadcasts for as long as the activity exists. The level selects one of five battery images, and
 * the status and plug type light up four indicator images. onCreate sets up ads and two buttons,
 * registers the receiver that onDestroy unregisters, and starts MyService once, recording that in
 * the "MyPref" preferences. The static Notify method is the alert path that lockScreenReeiver
 * calls at full charge; it reads its sound, vibration and notification switches from the same
 * preferences.
 */
package com.calvetec.full.alarm.krrish;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.wbocc.kdtfa219919.AdListener;
import com.wbocc.kdtfa219919.MA;

public class BatteryStatusActivity extends Activity implements AdListener {

	private Button setting, more;
	/**
	 * Opened on "MyPref" in onCreate. register defaults to "unregister" when the key is absent, so
	 * the first launch starts the service.
	 */
	SharedPreferences pref;
	String register;
	SharedPreferences.Editor editor;
	private StartAppAd startAppAd = new StartAppAd(this);
	private MA adManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery);
		
		StartAppSDK.init(this, getResources().getString(R.string.DeveloperID), getResources().getString(R.string.ApplicationID), true);
		// Load an ad
		startAppAd.loadAd();
		// Show slider
		StartAppAd.showSlider(this);
		
		adManager = new MA(this, this, false);
		adManager.callLandingPageAd();
		
		// initializing id's
		textBatteryLevel = (TextView) findViewById(R.id.batterylevel);
		img_battery = (ImageView) findViewById(R.id.img_battery);
		img_charging = (ImageView) findViewById(R.id.img_charging);
		img_charging_ac = (ImageView) findViewById(R.id.img_charging_ac);
		img_charging_usb = (ImageView) findViewById(R.id.img_charging_usb);
		img_charging_full = (ImageView) findViewById(R.id.img_charging_full);
		
		more = (Button) findViewById(R.id.more);
		setting = (Button) findViewById(R.id.setting);

		// Opens the settings screen and then triggers both ad calls.
		setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				Intent i = new Intent(BatteryStatusActivity.this,Activity_Settings.class);
				startActivity(i);	
				startAppAd.showAd(); 
				adManager.callAppWall();
			}
		});
		more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				// The https store page is tried first. If no app can handle it, the market: scheme
				// search is used instead.
				try{
	                Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
	                startActivity(i);
	            } catch(ActivityNotFoundException anfe) 
	            {
	            	Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:ExampleDeveloper"));
	                startActivity(i);
	            }
			}
		});
		registerBatteryLevelReceiver();
		// "MyPref" is the same file read by Notify and lockScreenReeiver.
		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = pref.edit();
		register = pref.getString("register", "unregister");
		// start the background service only once
		if(!register.equalsIgnoreCase("register"))
		{
			 startService();
			 editor.putString("register", "register");
			 editor.commit();
		}    
	} 
	@Override
	protected void onRestart() {
		startAppAd.loadAd();
		super.onRestart();
	}
	
	/**
	 * Maps EXTRA_PLUGGED to a label. Only AC and USB are recognised, so -1 (extra missing) or any
	 * other plug source gives "Unknown".
	 */
	private String getPlugTypeString(int plugged) {
		String plugType = "Unknown";

		switch (plugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			plugType = "AC";
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			plugType = "USB";
			break;
			}
		return plugType;
	}
	
	/**
	 * Any value not listed here, including the 0 default for a missing extra, gives "Unknown".
	 */
	private String getHealthString(int health) {
		String healthString = "Unknown";

		switch (health) {
		case BatteryManager.BATTERY_HEALTH_DEAD:
			healthString = "Dead";
			break;
		case BatteryManager.BATTERY_HEALTH_GOOD:
			healthString = "Good";
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			healthString = "Over Heat";
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			healthString = "Over Voltage";
			break;
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			healthString = "Failure";
			}
		return healthString;
	}
	
	/**
	 * The receiver compares these exact labels to choose its indicator branch, so changing a label
	 * changes which branch runs.
	 */
	private String getStatusString(int status) {
		String statusString = "Unknown";

		switch (status) {
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			statusString = "Discharging";
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			statusString = "Full";
			break;
		case BatteryManager.BATTERY_STATUS_CHARGING:
			statusString = "Charging";
			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			statusString = "Not Charging";
			}
		return statusString;
	}
	
	private void setBatteryLevelText(String s) {
		textBatteryLevel.setText(s);
	}
	
	private void registerBatteryLevelReceiver()
	{
	    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    // onDestroy unregisters it.
	    registerReceiver(battery_receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(battery_receiver);
		super.onDestroy();
	}
	
	/**
	 * Runs on every battery broadcast, including the sticky one delivered at registration. It
	 * redraws the level image, the text and the charging indicators.
	 */
	private BroadcastReceiver battery_receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Missing extras default to false, -1 or 0. A broadcast without EXTRA_PRESENT
			// therefore takes the not-present branch.
			boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
			String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

			int level = 0;
			Log.i("BatteryLevel",intent.getExtras().toString());

			if (present) 
			{
				// Integer percentage of scale, e.g. rawlevel 150 and scale 200 give 15000 / 200 =
				// 75. If either extra is missing, level stays 0.
				if (rawlevel >= 0 && scale > 0) 
				{
					level = (rawlevel * 100) / scale;
				}

				// Five bands of 20 points with inclusive upper bounds: 20 gives first, 21 gives
				// second, 75 gives fourth. A level above 100 matches no band and leaves the
				// previous image.
				if(level <= 20)
				{
					img_battery.setImageResource(R.drawable.first);
				}
				else if(level <= 40)
				{
					img_battery.setImageResource(R.drawable.second);
				}
				else if(level <= 60)
				{
					img_battery.setImageResource(R.drawable.third);
				}
				else if(level <= 80)
				{
					img_battery.setImageResource(R.drawable.fourth);
				}
				else if(level <= 100)
				{
					img_battery.setImageResource(R.drawable.fifth);
				}
				
				setBatteryLevelText(level + "%");
				String statusfinal = getStatusString(status);
				String plug = getPlugTypeString(plugged);
				
				// Not Charging and Discharging reset all four indicators so that only the first is
				// lit. Full lights only the last indicator and leaves the other three as they
				// were.
				if(statusfinal.equalsIgnoreCase("Not Charging"))
				  {
					img_charging.setImageResource(R.drawable.charging_1_on);
					img_charging_ac.setImageResource(R.drawable.charging_2);
					img_charging_usb.setImageResource(R.drawable.charging_3);
					img_charging_full.setImageResource(R.drawable.charging_4);
				  }
				else if(statusfinal.equalsIgnoreCase("Full"))
				{
					img_charging_full.setImageResource(R.drawable.charging_4_on);
				}
				else if(statusfinal.equalsIgnoreCase("Discharging"))
				{
					img_charging.setImageResource(R.drawable.charging_1_on);
					img_charging_ac.setImageResource(R.drawable.charging_2);
					img_charging_usb.setImageResource(R.drawable.charging_3);
					img_charging_full.setImageResource(R.drawable.charging_4);
				}
				else if(statusfinal.equalsIgnoreCase("Charging"))
				{
					// Charging from an unrecognised plug type leaves every indicator unchanged.
					// Neither branch touches img_charging_full.
					if(plug.equalsIgnoreCase("AC"))
				  	{
						 img_charging.setImageResource(R.drawable.charging_1);
						 img_charging_ac.setImageResource(R.drawable.charging_2_on);
						 img_charging_usb.setImageResource(R.drawable.charging_3);
				  	}
					else if(plug.equalsIgnoreCase("USB"))
			    	{
				  		img_charging.setImageResource(R.drawable.charging_1);
				  		img_charging_ac.setImageResource(R.drawable.charging_2);
				  		img_charging_usb.setImageResource(R.drawable.charging_3_on);
			    	}
				}
			} 
			else 
			{
				setBatteryLevelText("Battery not present!!!");
			}
		}

	};
	
	/**
	 * Called from onCreate only while the stored register flag is unset.
	 */
	private void startService()
	{
	    this.startService(new Intent(this, MyService.class));
	}
	
	@Override
    public void onBackPressed(){
		finish();
        super.onBackPressed();
    }
	
	/**
	 * Static so that a receiver can call it with its own context. Sound, vibration and
	 * notification are each on unless their preference holds some other string, because each
	 * default equals its enabled value.
	 */
	public static void Notify(String notificationTitle, String notificationMessage, Context con)
	{
		SharedPreferences pref1;
		pref1 = con.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
	    String playsound = pref1.getString("playsound", "playsound");
	    String notificationstring = pref1.getString("notification", "notification");
	    String vibrate = pref1.getString("vibrate", "vibrate");
	    
	    if(playsound.equalsIgnoreCase("playsound"))
	    {
	    	// The player releases itself once the sound has played.
	    	MediaPlayer mp = MediaPlayer.create(con, R.raw.batteryfullycharged);
	    	mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    		public void onCompletion(MediaPlayer player)
	    		{
	    			player.release();
	    		}
	    	});
	    	mp.start();
	    }
	    if(vibrate.equalsIgnoreCase("vibrate"))
	    {
	        Vibrator v  = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 900 ms.
            v.vibrate(900);
	    }
		if(notificationstring.equalsIgnoreCase("notification"))
		{
	        NotificationManager mNotificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
	        int icon = R.drawable.notify;
	        CharSequence tickerText = "New Message";
	        long when = System.currentTimeMillis();

	        Notification notification = new Notification(icon, tickerText, when);
	        
	        // Tapping the notification opens this activity.
	        Intent notificationIntent = new Intent(con, BatteryStatusActivity.class);
	        PendingIntent contentIntent = PendingIntent.getActivity(con, 0, notificationIntent, 0);

	        notification.setLatestEventInfo(con, notificationTitle, notificationMessage, contentIntent);

	        // A fixed id makes each new alert replace the previous notification instead of
	        // stacking.
	        final int NOTIFICATION_ID = 9999;

	        mNotificationManager.notify(NOTIFICATION_ID, notification);
		}
	}
	
	/**
	 * Assigned in onCreate before the receiver is registered. The receiver dereferences them
	 * without checks.
	 */
	private TextView textBatteryLevel = null;
	private ImageView img_battery, img_charging, img_charging_ac, img_charging_usb, img_charging_full;
    
    /**
     * Every ad listener callback below is empty, so ad events have no effect on this screen.
     */
    @Override
    public void noAdAvailableListener() {
    }

    @Override
    public void onAdCached(AdListener.AdType adType) {
    }

    @Override
    public void onAdError(String message) {
    }

    @Override
    public void onSDKIntegrationError(String message) {
    }

    @Override
    public void onSmartWallAdClosed() {
    }

    @Override
    public void onSmartWallAdShowing() {
    }

}
