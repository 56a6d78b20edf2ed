/*
 * Checks the main screen against sticky battery broadcasts: the level text and the drawable each
 * image view shows. batteryChanged builds the broadcast intent, which AlarmTest and Start also
 * use. shown turns each image view's drawable back into its resource entry name and appends it to
 * the level text, giving strings like "90% fifth". Each test starts from an activity that setup()
 * has taken through create, start and resume. The more, setting and service-start tests cover the
 * other parts of the screen.
 */
package com.calvetec.full.alarm.krrish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatusActivityTest
{
	private ActivityController<BatteryStatusActivity> controller;
	private BatteryStatusActivity activity;

	@Before
	public void setUp()
	{
		controller = Robolectric.buildActivity(BatteryStatusActivity.class).setup();
		activity = controller.get();
	}

	/** The sticky broadcast that the system sends with the battery's state. */
	static Intent batteryChanged(boolean present, int level, int scale, int status, int plugged)
	{
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra(BatteryManager.EXTRA_PRESENT, present);
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
		intent.putExtra(BatteryManager.EXTRA_STATUS, status);
		intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		return intent;
	}

	private void battery(boolean present, int level, int scale, int status, int plugged)
	{
		// A sticky broadcast is also delivered to receivers that register later. Idling the main
		// looper delivers it before the screen is read.
		activity.getApplicationContext().sendStickyBroadcast(batteryChanged(present, level, scale, status, plugged));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String shown(int... ids)
	{
		String names = "";
		for (int id : ids)
		{
			ImageView view = (ImageView) activity.findViewById(id);
			// getCreatedFromResId gives the resource the drawable was loaded from, and
			// getResourceEntryName turns it into a short name such as "charging_3_on".
			names += " " + activity.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
		}
		return ((TextView) activity.findViewById(R.id.batterylevel)).getText() + names;
	}

	private String charging()
	{
		// The four charging images are read in a fixed order: generic, AC, USB, full. The lit one
		// carries the "_on" suffix.
		return shown(R.id.img_charging, R.id.img_charging_ac, R.id.img_charging_usb, R.id.img_charging_full);
	}

	@Test
	public void mainScreenShowsBatteryState()
	{
		// Level 45 on scale 50 is expected to show 90 percent (45 × 100 / 50). A USB plug lights
		// the third charging image.
		battery(true, 45, 50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
		assertEquals("90% fifth", shown(R.id.img_battery));
		assertEquals("90% charging_1 charging_2 charging_3_on charging_4", charging());
		controller.destroy();
		// After destroy, a new broadcast must leave the screen unchanged, so the activity has to
		// stop listening when it is destroyed.
		battery(true, 10, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("90% fifth", shown(R.id.img_battery));
	}

	@Test
	public void moreOpensStorePage() throws Exception
	{
		activity.findViewById(R.id.more).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", started.getDataString());

		// a phone with the store app but no browser
		ComponentName store = new ComponentName("store", "store.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("market");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.more).performClick();
		assertEquals("market://search?q=pub:ExampleDeveloper", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void settingOpensSettingsScreen()
	{
		activity.findViewById(R.id.setting).performClick();
		assertEquals(Activity_Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstLaunchStartsServiceOnce()
	{
		assertEquals(MyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		// A second launch starts no service. Some state kept from the first launch is what stops
		// it.
		BatteryStatusActivity second = Robolectric.setupActivity(BatteryStatusActivity.class);
		assertNull(shadowOf(second).getNextStartedService());
	}

	@Test
	public void levelBandsAreInclusiveUpperBounds()
	{
		// Each band includes its upper bound: 20 is "first", 21 is "second", 40 is still "second",
		// and 100 is "fifth".
		int[] levels = { 20, 21, 40, 41, 60, 61, 80, 81, 100 };
		String[] bands = { "first", "second", "second", "third", "third", "fourth", "fourth", "fifth", "fifth" };
		for (int i = 0; i < levels.length; i++)
		{
			battery(true, levels[i], 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
			assertEquals(levels[i] + "% " + bands[i], shown(R.id.img_battery));
		}
		// A scale of 0 must not crash. It shows 0% and the lowest band.
		battery(true, 30, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("0% first", shown(R.id.img_battery));
		// A level above every band (150 of 100) falls back to "first".
		battery(true, 150, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("150% first", shown(R.id.img_battery));
	}

	@Test
	public void statusAndPlugPickChargingImages()
	{
		battery(true, 50, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals("50% charging_1 charging_2_on charging_3 charging_4", charging());
		// Wireless charging lights the same AC image as a wall charger.
		battery(true, 50, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_WIRELESS);
		assertEquals("50% charging_1 charging_2_on charging_3 charging_4", charging());
		battery(true, 100, 100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals("100% charging_1 charging_2_on charging_3 charging_4_on", charging());
		// Not charging while plugged in lights only the generic first image.
		battery(true, 100, 100, BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals("100% charging_1_on charging_2 charging_3 charging_4", charging());
		battery(true, 90, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
		// Unplugging after charging must reset the images to the not-charging state.
		battery(true, 90, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("90% charging_1_on charging_2 charging_3 charging_4", charging());
	}

	@Test
	public void missingBatteryIsReported()
	{
		// When no battery is present the message replaces the level text, whatever the level is.
		battery(false, 50, 100, BatteryManager.BATTERY_STATUS_UNKNOWN, 0);
		assertEquals("Battery not present!!!", ((TextView) activity.findViewById(R.id.batterylevel)).getText().toString());
	}
}
