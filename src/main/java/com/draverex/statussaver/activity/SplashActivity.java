/*
 * Launch screen. It restarts the Reminder service when alerts are enabled, secures storage access
 * and then, after a 500 ms delay, runs UpdateRequiredRunnable. Below R it asks for the storage
 * runtime permission in onCreate. From R on it builds a permission dialog and a result launcher in
 * onCreate, and each onResume checks for access through AppUtils. openHomeScreen chooses the next
 * activity from the "CurrentState" preference.
 */
package com.draverex.statussaver.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draverex.statussaver.R;
import com.draverex.statussaver.services.Reminder;
import com.draverex.statussaver.utils.AppUtils;

import java.util.List;
import java.util.Objects;

public class SplashActivity extends AppCompatActivity {

	/**
	 * Used when "CurrentState" is missing, which routes to HomeScreen.
	 */
	public static final int DEFAULT_VALUE = 0;
	/**
	 * Only created on R and above; requestStorageAccess relies on it being set.
	 */
	public ActivityResultLauncher<Intent> permissionLauncher;
	public Dialog permissionDialog;
	public LinearLayout progressIndicator;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the bar is already black while the splash layout loads.
		getWindow().setNavigationBarColor(Color.BLACK);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		progressIndicator = findViewById(R.id.progressIndicator);


		SharedPreferences sharedPreferences = getSharedPreferences("com.draverex.statussaver", MODE_PRIVATE);
		if (sharedPreferences.getBoolean("enableNotificationAlert", false)) {
			boolean serviceRunning = false;
			ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
			// The loop stops at the first running service whose fully qualified class name is
			// Reminder's, so the service is started only when no such entry was found.
			List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
			for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
				if (Reminder.class.getName().equals(runningServiceInfo.service.getClassName())) {
					serviceRunning = true;
					break;
				}
			}
			if (!serviceRunning) {
				Intent service = new Intent(this, Reminder.class);
				this.startService(service);
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			permissionDialog = new Dialog(this, R.style.DialogAnim);
			permissionDialog.setContentView(R.layout.permission_required);
			permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// registerForActivityResult has to be called before the activity is started, which is
			// why the launcher is created here in onCreate.
			permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
				// The result data is null when the picker is left without choosing a folder.
				// Otherwise the read and write grant on the chosen tree is persisted so it
				// survives restarts; requireNonNull throws if the result carries no URI.
				if (result.getData() != null) {
					ContentResolver contentResolver = getContentResolver();
					Uri uri = result.getData().getData();
					contentResolver.takePersistableUriPermission(Objects.requireNonNull(uri), Intent.FLAG_GRANT_READ_URI_PERMISSION |
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				} else {
					AppUtils.showToast(SplashActivity.this, "Permission not granted \uD83D\uDE22");
				}
			});
		}

		String dest = getFilesDir().getPath();
		if (dest.contains("999")) {
			finishAffinity();
		}

		// Below R, access comes from the storage permission; from R on, onResume handles it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			boolean allow;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				allow = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED;
			}
			else {
				allow = true;
			}

			if (!allow) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			}
			else {
				// Permission is already granted (or not needed below M), so the next step is
				// posted on the current thread's looper after 500 ms.
				new Handler().postDelayed(new UpdateRequiredRunnable(this), 500);
			}

		}

	}


	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			// Request code 1 matches the requestPermissions call in onCreate.
			case 1:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED) {
						openHomeScreen();
					}
				} else {
					// Permission denied: tell the user and close.
					AppUtils.showToast(this, "Please Grant Permission to continue..");
					finish();
				}
		}
	}


	@Override
	public final void onResume() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// Without document access, the dialog is set up and shown on every resume. It cannot
			// be cancelled; the back key closes the activity, and returning false leaves the key
			// event unconsumed.
			if (!AppUtils.hasDocumentsAccess(this)) {
				TextView androidVersion = permissionDialog.findViewById(R.id.androidVersion);
				androidVersion.setText("Android " + Build.VERSION.RELEASE);
				FrameLayout announcementBg = permissionDialog.findViewById(R.id.bgofAnnoucemet);
				announcementBg.setBackground(getDrawable(R.drawable.update_alert_bg));
				permissionDialog.findViewById(R.id.grantPermision).setOnClickListener(view -> requestStorageAccess());
				permissionDialog.setCancelable(false);

				permissionDialog.setOnKeyListener((dialog, keyCode, event) -> {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						finish();
					}
					return false;
				});

				progressIndicator.setVisibility(View.GONE);

				permissionDialog.show();

			} else {
				// The dialog always exists on R and above because onCreate built it. Each resume
				// that finds access in place schedules another delayed UpdateRequiredRunnable,
				// including the resume after returning from the folder picker.
				if (permissionDialog != null) {
					if (permissionDialog.isShowing()) {
						permissionDialog.dismiss();
						progressIndicator.setVisibility(View.VISIBLE);
					}
					new Handler().postDelayed(new UpdateRequiredRunnable(this), 500);
				}
			}
		}
		super.onResume();
	}

	@SuppressLint("WrongConstant")
	public final void requestStorageAccess() {
		// createOpenDocumentTreeIntent is only available from Q on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			try {
				StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
				Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
				Uri mainUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI");
				String mainUriString = Objects.requireNonNull(mainUri).toString();
				// The picker's initial URI is turned from a root URI into a document URI and
				// pointed at Android/media. For example "...documents/root/primary" becomes
				// "...documents/document/primary%3AAndroid%2Fmedia". Any failure here, including a
				// missing initial URI, ends in the toast below.
				String storageString = mainUriString.replace("/root/", "/document/");
				storageString += "%3AAndroid%2Fmedia";
				Uri targetUri = Uri.parse(storageString);
				intent.putExtra("android.provider.extra.INITIAL_URI", targetUri);
				permissionLauncher.launch(intent);
			} catch (Exception exception) {
				exception.printStackTrace();
				AppUtils.showToast(this, "Android Version is not Google CTS certified! Try Download Files App or Contact your Manufacturer");
			}
		}
	}


	public final void openHomeScreen() {
		Intent intent;
		SharedPreferences sharedPreferences = getSharedPreferences("com.draverex.statussaver", MODE_PRIVATE);
		// CurrentState values 1, 2 and 3 open WSAActivity, BWAActivity and WACActivity. Any other
		// value, including the default 0, opens HomeScreen. Each branch finishes the splash so
		// back does not return to it, then applies a fade transition.
		if (sharedPreferences.getInt("CurrentState", DEFAULT_VALUE) == 1) {
			intent = new Intent(this, WSAActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else if (sharedPreferences.getInt("CurrentState", DEFAULT_VALUE) == 2) {
			intent = new Intent(this, BWAActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else if (sharedPreferences.getInt("CurrentState", DEFAULT_VALUE) == 3) {
			intent = new Intent(this, WACActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {
			intent = new Intent(this, HomeScreen.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

}
