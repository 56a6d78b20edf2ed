/*
 * Exercises the full-charge alert end to end under Robolectric: the running MyService hears
 * battery broadcasts and is expected to play a sound, vibrate and post a notification. Each part
 * is switched by its own key in the shared "MyPref" preferences. setUp counts every media data
 * source and keeps every media player created, then starts the service. alert() sends a
 * 99-then-100 charge and reports the three parts as a string such as "true false true". Every
 * broadcast is followed by idling the main looper so the receiver has run before anything is
 * asserted.
 */
package com.calvetec.full.alarm.krrish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest
{
	private Application app = RuntimeEnvironment.getApplication();
	private NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private SharedPreferences pref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	private Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	/**
	 * Counts media info lookups, one per data source given to a player, and serves as the sign
	 * that a sound was started.
	 */
	private int sounds;
	private List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp()
	{
		// Every clip is reported as 1000 ms long with no preparation delay, so playback can start
		// and finish within the test clock.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds++;
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Creates and starts the service so its receiver is registered; without this no battery
		// broadcast reaches the alert code.
		Robolectric.buildService(MyService.class, new Intent(app, MyService.class)).create().startCommand(0, 1);
	}

	private void battery(int level)
	{
		// Scale 100 makes the level a plain percentage; status and plug are both 0.
		app.sendStickyBroadcast(BatteryStatusActivityTest.batteryChanged(true, level, 100, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Charges from 99 to 100 and tells which parts of the alert happened: sound, vibration, notification. */
	private String alert()
	{
		sounds = 0;
		manager.cancelAll();
		// Advances the clock one second so timed work from an earlier alert, such as the 900 ms
		// vibration, has run out and cannot show up in this result.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// The level must pass 99 before 100 for the alert to be armed, as alertRearmsOnlyAt99
		// checks.
		battery(99);
		battery(100);
		return (sounds > 0) + " " + shadowOf(vibrator).isVibrating()
			+ " " + (manager.getActiveNotifications().length > 0);
	}

	@Test
	public void fullChargeRaisesAlert()
	{
		assertEquals("true true true", alert());
		assertEquals(900, shadowOf(vibrator).getMilliseconds());
		Notification notification = shadowOf(manager).getNotification(9999);
		assertEquals("Battery Fully Charged !", shadowOf(notification).getContentTitle());
		assertEquals("Please unplug charger & save your battery life.", shadowOf(notification).getContentText());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(BatteryStatusActivity.class.getName(), tap.getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// After one more second the single 1000 ms clip has ended and its player is expected to be
		// released (END).
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void alertRearmsOnlyAt99()
	{
		alert();
		manager.cancelAll();
		// Going from 100 down to 98 skips 99, so reaching 100 again must post nothing.
		battery(98);
		battery(100);
		assertEquals(0, manager.getActiveNotifications().length);
		assertEquals("true true true", alert());
	}

	@Test
	public void settingsTurnEachPartOff()
	{
		pref.edit().putString("vibrate", "disable").commit();
		Activity_Settings settings = Robolectric.setupActivity(Activity_Settings.class);
		CheckBox vibrate = (CheckBox) settings.findViewById(R.id.vibrate);
		assertFalse(vibrate.isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.enable)).isChecked());
		// Re-checking the box stores the key's own name, which is what counts as on.
		vibrate.performClick();
		assertEquals("vibrate", pref.getString("vibrate", null));

		int[] ids = { R.id.playsound, R.id.vibrate, R.id.notification, R.id.enable };
		String[] keys = { "playsound", "vibrate", "notification", "enable" };
		String[] left = { "false true true", "true false true", "true true false", "false false false" };
		for (int i = 0; i < ids.length; i++)
		{
			CheckBox box = (CheckBox) settings.findViewById(ids[i]);
			box.performClick();
			assertEquals("disable", pref.getString(keys[i], null));
			// Turning off "enable" is expected to silence all three parts. Each box is clicked
			// back on below, so the next pass starts with everything on.
			assertEquals(keys[i], left[i], alert());
			box.performClick();
		}
	}
}
