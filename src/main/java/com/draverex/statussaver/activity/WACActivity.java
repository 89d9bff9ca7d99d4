/*
 * Hosts a three-tab pager of status pictures, videos and saved items, with an adaptive banner ad,
 * a settings dialog for the status folder and, on Android 11 and later, a storage-access gate. The
 * stored CurrentState integer picks the toolbar navigation icon and listener, and for value 3
 * turns on double-press-to-exit; goHome resets it to 0. Until WhatsAppStatusDirectory is stored,
 * onCreate opens the settings dialog, which saves a checked folder and restarts the activity. On
 * Android 11+, onResume shows a blocking permission dialog until document access exists, and
 * onResumeFragments holds the fragments back meanwhile. Several lifecycle steps click the
 * cancelSelection view to clear any selection.
 */
package com.draverex.statussaver.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.draverex.statussaver.R;
import com.draverex.statussaver.fragment.CustomDirVideosFragment;
import com.draverex.statussaver.fragment.StatusPicsFragment2;
import com.draverex.statussaver.fragment.WacSavedItemsFragment;
import com.draverex.statussaver.utils.AppUtils;
import com.draverex.statussaver.utils.Preferences;
import com.draverex.statussaver.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class WACActivity extends AppCompatActivity
{
    public static boolean animateStatusList = true;
    public static AdView adView;
    public Preferences prefs;
    public ViewPager viewPager;
    /**
     * Set by the first back press while CurrentState is 3 and cleared again 4000 ms later; a
     * second press inside that window finishes the activity.
     */
    public boolean backPressedOnce = false;
    public FrameLayout adContainer;
    public Dialog permissionDialog;
    /**
     * Created only on Android 11 and later, in onCreate, where its callback persists the picked
     * folder as a grant.
     */
    public ActivityResultLauncher<Intent> permissionLauncher;

    /**
     * Resets CurrentState to 0 before leaving, so the next launch of this activity takes the
     * back-arrow branch in onCreate; the fade pair replaces the default transition.
     */
    public final void goHome()
    {
        prefs.setInt("CurrentState", 0);
        finish();
        startActivity(new Intent(WACActivity.this, HomeScreen.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Builds a fresh dialog on every call; its Apply button checks the typed folder against the
     * file system before saving it.
     */
    public final void showSettingsDialog()
    {
        final Dialog settingsDialog = new Dialog(WACActivity.this, R.style.DialogSettings);
        settingsDialog.setContentView(R.layout.dw_settings);
        settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        settingsDialog.findViewById(R.id.close_setting_dg).setOnClickListener(new DismissDialogListener(settingsDialog));
        EditText editText = settingsDialog.findViewById(R.id.whatsappstatus_directory);
        // On Android 11+ the typed folder is later looked up under Android/media rather than the
        // storage root, so the hint expects a package name first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            editText.setHint("Package Name/WhatsApp/Media/.Statuses");
        else
            editText.setHint("WhatsApp/Media/.Statuses");
        settingsDialog.findViewById(R.id.apply_ws_directory).setOnClickListener(v -> {
            // Input is lowercased before both the check and the save, so any casing passes the
            // .statuses test, e.g. WhatsApp/Media/.Statuses becomes whatsapp/media/.statuses.
            String statusFolder = String.valueOf(editText.getText()).toLowerCase();
            if (statusFolder.contains(".statuses")) {
                String statusPath;
                // Example below Android 11: whatsapp/media/.statuses yields
                // /storage/emulated/0/whatsapp/media/.statuses/, which must exist on disk to be
                // accepted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    statusPath = "/storage/emulated/0/Android/media/" + statusFolder + "/";
                else
                    statusPath = "/storage/emulated/0/" + statusFolder + "/";
                File file = new File(statusPath);
                if (!file.exists()) {
                    AppUtils.showToast(WACActivity.this, "Enter A Valid Path");
                } else {
                    SharedPreferences.Editor editor = prefs.prefs.edit();
                    editor.putString("WhatsAppStatusDirectory", statusFolder);
                    // commit writes synchronously, so the value is stored before the restart below
                    // makes onCreate read it again.
                    editor.commit();
                    AppUtils.showToast(WACActivity.this, "Changes Applied");
                    // Restarting with the same intent reruns onCreate with the saved value, so the
                    // first-run dialog is not opened again.
                    Intent intent = getIntent();
                    settingsDialog.dismiss();
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    startActivity(intent);
                }
            } else {
                AppUtils.showToast(WACActivity.this, "Enter A Valid Path");
            }
        });

        // With no folder stored yet the dialog cannot be dismissed: the close button is hidden,
        // cancelling is off, and Back finishes the whole activity instead.
        if (prefs.getString("WhatsAppStatusDirectory").equals("")) {
            settingsDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                // Returning false leaves the key unconsumed, so default dialog key handling still
                // runs after finish().
                return false;
            });
            settingsDialog.findViewById(R.id.close_setting_dg).setVisibility(View.GONE);
            settingsDialog.setCancelable(false);
        } else {
            settingsDialog.findViewById(R.id.close_setting_dg).setVisibility(View.VISIBLE);
            // Once a folder is stored the close button works, but a touch outside still does not
            // dismiss.
            settingsDialog.setCanceledOnTouchOutside(false);
        }
        settingsDialog.show();
    }

    @SuppressLint("WrongConstant")
    public final void requestStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Intent intent = ((StorageManager) getSystemService(Context.STORAGE_SERVICE))
                        .getPrimaryStorageVolume()
                        .createOpenDocumentTreeIntent();
                Uri uri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI");

                // Start the document picker inside Android/media
                String scheme = uri.toString()
                        .replace("/root/", "/document/")
                        + "%3A" + "Android%2Fmedia";
                // %3A and %2F are the percent-encoded : and /, so the root's document id gains the
                // suffix :Android/media.
                uri = Uri.parse(scheme);
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);
                permissionLauncher.launch(intent);
            } catch (Exception e) {
                // Any exception here, including a null initial URI, ends in a stack trace and a
                // toast; no picker opens.
                e.printStackTrace();
                AppUtils.showToast(WACActivity.this, "Android Version is not Google CTS certified! Try Download Files App or Contact your Manufacturer");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The cancelSelection click at the end runs after every press except the one that finishes
        // through the early return.
        if (prefs.getInt("CurrentState") == 3) {
            if (backPressedOnce) {
                finish();
                return;
            }
            backPressedOnce = true;
            AppUtils.showToast(this, "Back again to exit");
            // The Handler binds to the calling thread's looper, the main one here, so the reset
            // runs on the UI thread 4 seconds later.
            new Handler().postDelayed(() -> backPressedOnce = false, 4000);
        } else {
            super.onBackPressed();
        }
        findViewById(R.id.cancelSelection).performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Navigation bar styling is applied before super.onCreate; the light-bar flag, which gives
        // dark icons on the light colour, exists from Android 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(Color.parseColor("#f9f7f7"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            getWindow().setNavigationBarColor(Color.parseColor("#808080"));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dw);
        prefs = new Preferences(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissionDialog = new Dialog(WACActivity.this, R.style.DialogAnim);
            permissionDialog.setContentView(R.layout.permission_required);
            permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Registered in onCreate because an ActivityResultLauncher must be registered before
            // the activity is started.
            permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getData() != null) {
                    // Persisting the grant keeps folder access across app restarts. If result.getData() is
                    // null, only a toast is shown.
                    getContentResolver().takePersistableUriPermission(result.getData().getData(),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    AppUtils.showToast(WACActivity.this, "Permission not granted 😢");
                }
            });
        }

        // First run: with no folder stored, the settings dialog opens and blocks until one is
        // applied.
        if (prefs.getString("WhatsAppStatusDirectory").equals("")) {
            showSettingsDialog();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The update dialog appears only when the stored appconfig string equals this exact value,
        // which the default never does; it cannot be cancelled, so its button is the only way on.
        if (getSharedPreferences("com.draverex.statussaverplus", Context.MODE_PRIVATE).getString("appconfig", "error 404").equals("5.5")) {
            Dialog updateDialog = new Dialog(WACActivity.this, R.style.DialogUpdate);
            updateDialog.setContentView(R.layout.update_alert);
            updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            updateDialog.setCancelable(false);
            updateDialog.findViewById(R.id.update_now_bt).setOnClickListener(new UpdateNowClickListener(this));
            updateDialog.show();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Set for every state first, then replaced with Back in the final branch below;
            // tooltips exist from Android 8.
            AppUtils.findNavigationButton(toolbar).setTooltipText("Home");
        }

        // Each CurrentState value gets its own navigation listener; 1 to 3 share the home icon,
        // while any other value, including the 0 set by goHome, shows a back arrow.
        if (prefs.getInt("CurrentState") == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_home_setting);

            toolbar.setNavigationOnClickListener(new WacCloseClickListener(this));
        } else if (prefs.getInt("CurrentState") == 2) {
            toolbar.setNavigationIcon(R.drawable.ic_home_setting);
            toolbar.setNavigationOnClickListener(new WacBackClickListener(this));
        } else if (prefs.getInt("CurrentState") == 3) {
            toolbar.setNavigationIcon(R.drawable.ic_home_setting);
            toolbar.setNavigationOnClickListener(new WacOpenClickListener(this));
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
            toolbar.setNavigationOnClickListener(new WacOptionsClickListener(this));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppUtils.findNavigationButton(toolbar).setTooltipText("Back");
            }
        }
        AppUtils.checkForUpdate(WACActivity.this);

        viewPager = findViewById(R.id.viewPager);
        // A limit of 2 with three tabs keeps all three pages attached whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        fragmentTabAdapter.addFragment(new StatusPicsFragment2(), "Picture");
        fragmentTabAdapter.addFragment(new CustomDirVideosFragment(), "Videos");
        fragmentTabAdapter.addFragment(new WacSavedItemsFragment(), "Saved");
        viewPager.setAdapter(fragmentTabAdapter);
        viewPager.setCurrentItem(0);

        adContainer = findViewById(R.id.containerV);

        // The static field is replaced on every onCreate, and the lifecycle methods below act on
        // whichever instance it holds; onDestroy only on its own.
        adView = new AdView(this);
        adView.setAdUnitId(androidx.appcompat.a.a());
        adContainer.addView(adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner size takes a width in dp, so pixels are divided by density, e.g.
        // 1080 px at density 2.625 gives 411 dp after truncation.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load hides the container so no empty band is left on screen.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // If the selection bar is showing when the banner arrives, the selection is
                // cancelled before the container appears.
                if (findViewById(R.id.bottomNav).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.cancelSelection).performClick();
                }
                adContainer.setVisibility(View.VISIBLE);
            }
        });

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        toolbar.setOnMenuItemClickListener(new WacMenuItemClickListener(this));
    }

    /**
     * Lets code outside this class run the base back handling directly, skipping this class's
     * double-press logic and cancelSelection click.
     */
    public static void callSuperOnBackPressed(WACActivity activity) {
        activity.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Only this screen's own banner: a screen that restarts itself, or is started again, has
        // already put its new banner in the static field.
        if (adView != null && adView.getContext() == this) {
            adView.destroy();
        }
        // Runs before super.onDestroy, while the activity's views can still be found.
        findViewById(R.id.cancelSelection).performClick();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        // Checked on every resume, so returning from the folder picker with access granted takes
        // the dismiss branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!AppUtils.hasDocumentsAccess(WACActivity.this)) {
                TextView androidVer = permissionDialog.findViewById(R.id.androidVersion);
                String androidVersion = "Android " + Build.VERSION.RELEASE;
                androidVer.setText(androidVersion);
                View borderView = permissionDialog.findViewById(R.id.bgofAnnoucemet);
        
                // Alpha 0 to 1 over 1000 ms, reversed and repeated forever after a 20 ms offset,
                // makes the border pulse with a 2000 ms full cycle.
                Animation mAnimation = new AlphaAnimation(0, 1);
                mAnimation.setDuration(1000);
                mAnimation.setStartOffset(20);
                mAnimation.setRepeatMode(Animation.REVERSE);
                mAnimation.setRepeatCount(Animation.INFINITE);
                borderView.startAnimation(mAnimation);
               
                // The click and key listeners are set again on each resume, each replacing the
                // previous one.
                permissionDialog.findViewById(R.id.grantPermision).setOnClickListener(v -> {
                    requestStorageAccess();
                });
                permissionDialog.setCancelable(false);
                permissionDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        finish();
                    }
                    return false;
                });
                permissionDialog.show();
            } else {
                if (permissionDialog != null) {
                    // With access granted, a dialog left open by an earlier resume is closed.
                    if (permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                }
            }
        }

        File file = new File(StoragePaths.getWscStatusDir());

        if (!file.exists()) {
            // mkdirs also creates any missing parent folders of the path from StoragePaths.
            file.mkdirs();
        }

        findViewById(R.id.cancelSelection).performClick();
        super.onResume();
    }

    // Skipped on Android 11+ until storage access has been granted
    @Override
    public final void onResumeFragments() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!AppUtils.hasDocumentsAccess(WACActivity.this)) return;
        }
        // Reached once access exists, letting the fragments resume; after the picker returns the
        // activity resumes again and passes this check.
        super.onResumeFragments();
    }

    /**
     * Serves the fragments built in onCreate instead of creating them in getItem; fragments and
     * titles are parallel lists kept in step by addFragment, so one position indexes both.
     */
    public final class FragmentTabAdapter extends FragmentPagerAdapter
    {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        public final void addFragment(Fragment fragment, String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public final int getCount()
        {
            return fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position)
        {
            // Valid positions run from 0 to getCount() - 1; with the order added in onCreate, 2
            // gives Saved.
            return titles.get(position);
        }

        @Override
        public final Fragment getItem(int position)
        {
            return fragments.get(position);
        }
    }
}
