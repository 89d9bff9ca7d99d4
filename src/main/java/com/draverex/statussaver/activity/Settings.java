/*
 * Settings screen: onCreate picks the three status folder paths by API level, restores each
 * switch, tint and dropdown from saved preferences, and hands click and change events to handler
 * objects that each receive this activity. A custom folder name saved under
 * "WhatsAppStatusDirectory" becomes customStatusDir. On R and above it goes through a storage
 * document URI; below R it is appended to the /storage/emulated/0 root. onResume reads
 * whatsAppStatusDir, businessStatusDir and the same custom-folder key to decide whether the
 * notification switch may stay on, so onCreate must have filled those fields first.
 */
package com.draverex.statussaver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.draverex.statussaver.R;
import com.draverex.statussaver.services.Reminder;
import com.draverex.statussaver.utils.AppUtils;
import com.draverex.statussaver.utils.Preferences;

import java.io.File;

public class Settings extends AppCompatActivity {

	/**
	 * Public so that the handler objects built with this activity can reach the views and helpers.
	 */
	public SwitchCompat notificationSwitch, navigationInSliderSwitch, notificationSoundSwitch;
	public Spinner openByDefaultDropdown, notifyOnDropdown;
	public RelativeLayout helpButton, notifyDropdownButton, notificationSoundButton;
	public Preferences preferenceSetter;
	/**
	 * Set once in onCreate; onResume only checks whether the two default folders exist.
	 */
	public File whatsAppStatusDir, customStatusDir, businessStatusDir;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hs_settings);
		
		// SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from O on and keeps the bar's icons dark over
		// the near-white colour; older versions fall back to a grey bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getWindow().setNavigationBarColor(Color.parseColor("#FAFAFA"));
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}else {
			getWindow().setNavigationBarColor(Color.parseColor("#808080"));
		}

		// Setting the helper
		preferenceSetter = new Preferences(Settings.this);
		// Getting the drop down
		openByDefaultDropdown = findViewById(R.id.openbydef_dropdown);
		helpButton = findViewById(R.id.helpBtn);
		notificationSwitch = findViewById(R.id.notificationSwitch);
		notificationSoundSwitch = findViewById(R.id.notificationSoundSwitch);
		notificationSoundButton = findViewById(R.id.notificationSoundBtn);
		notifyDropdownButton = findViewById(R.id.notifyDropDownBtn);
		notifyOnDropdown = findViewById(R.id.notifyOnDropdown);
		navigationInSliderSwitch = findViewById(R.id.navigationInSliderSwitch);

		String customStatusPath = preferenceSetter.getString("WhatsAppStatusDirectory");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// Android R
			whatsAppStatusDir = new File("/storage/emulated/0/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");
			// Builds an external-storage document URI under primary Android/media, with every
			// slash in the custom path encoded as %2F. For example "a/b" gives
			// "...primary%3AAndroid%2Fmedia%2Fa%2Fb%2F", and AppUtils.getPathFromUri then turns
			// that into the file path.
			Uri myUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2F" +  customStatusPath.replace("/", "%2F") + "%2F");
			String realPath = AppUtils.getPathFromUri(myUri);
			customStatusDir = new File(realPath);
			businessStatusDir = new File("/storage/emulated/0/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/");
		} else {
			whatsAppStatusDir = new File("/storage/emulated/0/WhatsApp/Media/.Statuses/");
			// Below R the saved custom name is used as a plain folder under the shared storage
			// root.
			customStatusDir = new File("/storage/emulated/0/" +
					customStatusPath + "/");
			businessStatusDir = new File("/storage/emulated/0/WhatsApp Business/Media/.Statuses/");
		}

		findViewById(R.id.notificationBtn).setOnClickListener(new FirstButtonClickListener(this));

		findViewById(R.id.navigationBtn).setOnClickListener(new SecondButtonClickListener(this));

		notificationSoundButton.setOnClickListener(new ThirdButtonClickListener(this));

		// When alerts are on, the sound and notify-on rows are shown and the track gets the green
		// tint. When they are off, both rows are GONE and the track is black, so the sub-options
		// only appear with the master switch.
		if (preferenceSetter.getBoolean("enableNotificationAlert")) {
			notificationSoundButton.setVisibility(View.VISIBLE);
			notifyDropdownButton.setVisibility(View.VISIBLE);
			notificationSwitch.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#AEDFBA")));
			notificationSwitch.setChecked(true);
		}
		else {
			notificationSoundButton.setVisibility(View.GONE);
			notifyDropdownButton.setVisibility(View.GONE);
			notificationSwitch.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
			notificationSwitch.setChecked(false);
		}

		// Notification Sound Switch
		if (preferenceSetter.getBoolean("enableNotificationSound")) {
			notificationSoundSwitch.setChecked(true);
			notificationSoundSwitch.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#AEDFBA")));
		} else {
			notificationSoundSwitch.setChecked(false);
			notificationSoundSwitch.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
		}

		if (preferenceSetter.getBoolean("enableNavigationInSlider")) {
			navigationInSliderSwitch.setChecked(true);
			navigationInSliderSwitch.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#AEDFBA")));
		}
		else {
			navigationInSliderSwitch.setChecked(false);
			navigationInSliderSwitch.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
		}

		// Listeners are attached after setChecked above, so restoring saved state does not fire
		// them.
		navigationInSliderSwitch.setOnCheckedChangeListener(new SliderNavigationSwitchListener(this));

		// The Reminder service intent is built once and passed to the switch handler, so starting
		// and stopping use the same component.
		Intent service = new Intent(this, Reminder.class);
		notificationSwitch.setOnCheckedChangeListener(new NotificationServiceSwitchListener(this, service));

		notificationSoundSwitch.setOnCheckedChangeListener(new NotificationSoundSwitchListener(this));

		// Opening WhatsApp by default
		findViewById(R.id.openbydef_dropdownL).setOnClickListener(new MenuClickForwarder(this));

		// Getting the shared preference
		SharedPreferences sharedPreferences = getSharedPreferences("com.draverex.statussaver", MODE_PRIVATE);

		// Instantiating the SpinnerAdapter

		String[] defaultModes = {"None", "WhatsApp", "WhatsApp Business", "WhatsApp Clone"};
		SettingsDropdownAdapter spinnerAdapter = new SettingsDropdownAdapter(this, this, defaultModes);

		// Setting the Adapter
		openByDefaultDropdown.setAdapter(spinnerAdapter);

		// Setting the Existing Selection
		openByDefaultDropdown.setSelection(sharedPreferences.getInt("CurrentState", 0));

		// Creating an OnItemSelectedListener

		openByDefaultDropdown.setOnItemSelectedListener(new ModeSpinnerListener(this));

		notifyDropdownButton.setOnClickListener(new PerformClickListener(this));

		String[] modes = {"All", "WhatsApp", "WhatsApp Business", "WhatsApp Clone"};

		SettingsSpinnerAdapter notifySpinnerAdapter = new SettingsSpinnerAdapter(this, this, modes);

		// Assigning the adapter to drop down
		notifyOnDropdown.setAdapter(notifySpinnerAdapter);

		// Setting the selected Mode
		notifyOnDropdown.setSelection(preferenceSetter.getInt("alertOn"));

		// Help Button
		helpButton.setOnClickListener(new HelpDialogClickListener(this));

		findViewById(R.id.backBtn).setOnClickListener(new SettingsBackClickListener(this));

		// Android version changes and the version label on the BOTTOM
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// The Android changes button only exists for R and above, where the storage layout
			// differs; on older versions it is hidden.
			findViewById(R.id.changesBtn).setOnClickListener(new AnnouncementDialogClickListener(this));
			TextView androidVersion = findViewById(R.id.androidVersionChanges);
			androidVersion.setText("Android " + Build.VERSION.RELEASE + " Changes");
		} else {
			findViewById(R.id.changesBtn).setVisibility(View.GONE);
		}
		TextView version = findViewById(R.id.devver);
		// Alpha goes from 0 to 1 over 1000 ms after a 20 ms offset. Reverse mode with infinite
		// repeats makes the version label pulse for as long as the screen is shown.
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(1000);
		fadeIn.setStartOffset(20);
		fadeIn.setRepeatMode(Animation.REVERSE);
		fadeIn.setRepeatCount(Animation.INFINITE);
		version.startAnimation(fadeIn);

		// Rate Button
		findViewById(R.id.rateBtn).setOnClickListener(new RateAppClickListener(this));

	}

	@Override
	public final void onResume() {
		// If neither default status folder exists and no custom folder name is saved, the
		// notification switch is turned off. performClick toggles the switch, which also runs its
		// change listener just as a user tap would.
		if (!whatsAppStatusDir.exists() && !businessStatusDir.exists()
				&& preferenceSetter.getString("WhatsAppStatusDirectory").equals("")
		) {
			if (notificationSwitch.isChecked()) notificationSwitch.performClick();
		}
		super.onResume();
	}

}
