/*
 * Builds the main activity after a chosen battery broadcast has already been sent and runs any
 * service it asks for. It then idles the looper so the receivers and the alert can act, and prints
 * the level text, each image's drawable name and all notifications. The default state is present,
 * 100 of 100, status 5 (BATTERY_STATUS_FULL) and plug 2 (BATTERY_PLUGGED_USB).
 */
package com.calvetec.full.alarm.krrish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app in Robolectric as a phone would, with the battery given as
 * -Dbattery="present level scale status plugged", and prints the screen and the notifications.
 * Not a test: surefire runs it only when asked with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start()
	{
		// The value is split on single spaces and needs all five fields. A missing field throws
		// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
		String[] b = System.getProperty("battery", "true 100 100 5 2").split(" ");
		Context app = RuntimeEnvironment.getApplication();
		// Sending the broadcast before building the activity makes it already sticky when the
		// activity starts.
		app.sendStickyBroadcast(BatteryStatusActivityTest.batteryChanged(Boolean.parseBoolean(b[0]),
			Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]), Integer.parseInt(b[4])));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		BatteryStatusActivity activity = Robolectric.setupActivity(BatteryStatusActivity.class);
		// The shadow only records the service start. Nothing runs it, so it is built here.
		Intent service = shadowOf(activity).getNextStartedService();
		if (service != null)
		{
			Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
		}
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println(((TextView) activity.findViewById(R.id.batterylevel)).getText());
		int[] images = { R.id.img_battery, R.id.img_charging, R.id.img_charging_ac, R.id.img_charging_usb, R.id.img_charging_full };
		for (int id : images)
		{
			ImageView view = (ImageView) activity.findViewById(id);
			// Each line pairs the view's id name with its drawable's name, for example
			// "img_battery: fifth".
			System.out.println(app.getResources().getResourceEntryName(id) + ": "
				+ app.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId()));
		}
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
		{
			System.out.println("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
		}
	}
}
