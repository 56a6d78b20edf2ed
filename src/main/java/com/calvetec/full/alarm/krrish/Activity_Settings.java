package com.calvetec.full.alarm.krrish;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Turns the parts of the full-charge alert on and off. Each setting is stored in "MyPref" as its
 * own key name when on and "disable" when off; a missing key counts as on.
 */
public class Activity_Settings extends Activity
{
	/**
	 * Settings are stored in "MyPref" as the key's own name when on and "disable" when off.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = pref.edit();
		bind(R.id.enable, "enable");
		bind(R.id.playsound, "playsound");
		bind(R.id.vibrate, "vibrate");
		bind(R.id.notification, "notification");
	}

	private void bind(int id, final String key)
	{
		CheckBox box = (CheckBox) findViewById(id);
		// The default equals the key, so a missing key shows checked. Any stored value other than
		// the key, ignoring case, shows unchecked.
		box.setChecked(pref.getString(key, key).equalsIgnoreCase(key));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked)
			{
				editor.putString(key, checked ? key : "disable");
				// commit() writes synchronously, so the new value is in the file before the next
				// click.
				editor.commit();
			}
		});
	}
}
