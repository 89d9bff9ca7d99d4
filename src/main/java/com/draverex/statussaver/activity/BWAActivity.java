/*
 * Hosts a three-tab screen of picture, video and saved-item fragments in a ViewPager, with an
 * adaptive banner ad below it. onCreate picks the toolbar's navigation icon and click listener
 * from the integer "CurrentState" stored in shared preferences, and onBackPressed uses the same
 * value to decide whether back needs a second press to exit. On API 30 and later, onResume shows a
 * non-cancelable permission dialog while AppUtils reports no documents access. The dialog's button
 * runs openStorageTree, whose picker result goes to permissionLauncher, and onResumeFragments
 * holds back fragment resumes until access is reported. Banner pause, resume and destroy follow
 * the activity lifecycle.
 */
package com.draverex.statussaver.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.draverex.statussaver.fragment.SaveItemsFragment;
import com.draverex.statussaver.fragment.StatusPicsFragment;
import com.draverex.statussaver.fragment.StatusVideosFragment;
import com.draverex.statussaver.utils.AppUtils;
import com.draverex.statussaver.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class BWAActivity extends AppCompatActivity {


    public static AdView adView;
    public FrameLayout adContainer ;
    /**
     * Created in onCreate only on API 30 and later, so it is null below that; onResume touches it
     * only under the same version check.
     */
    public Dialog permissionDialog ;
    public static boolean animateStatusList = true ;
    public ViewPager viewPager;
    /**
     * Registered in onCreate only on API 30 and later, before the activity starts, as the Activity
     * Result API requires.
     */
    public ActivityResultLauncher<Intent> permissionLauncher;

    /**
     * Opens the system folder picker for the primary storage volume, starting at Android/media,
     * and hands the result to permissionLauncher. Does nothing below API 29. Any failure is caught
     * and reported with a toast, including a missing initial URI extra, which makes uri.toString()
     * throw.
     */
    @SuppressLint("WrongConstant")
    public final void openStorageTree() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                
                StorageManager mStorageManager = (StorageManager) getSystemService(STORAGE_SERVICE);
                Intent mIntent = mStorageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                
                Uri uri = mIntent.getParcelableExtra("android.provider.extra.INITIAL_URI");
                String scheme = uri.toString();
                // Turns the tree-root URI into a document URI and appends the percent-encoded path
                // ":Android/media", so the picker opens inside that folder. For example, a URI
                // ending in /root/X becomes /document/X%3AAndroid%2Fmedia.
                scheme = scheme.replace("/root/", "/document/");
                scheme += "%3AAndroid%2Fmedia";
                Uri mUri = Uri.parse(scheme);
                
                mIntent.putExtra("android.provider.extra.INITIAL_URI", mUri);
                permissionLauncher.launch(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(this, "Android Version is not Google CTS certified! Try Download Files App or Contact your Manufacturer");
            }
        }
    }

    /**
     * Stores state 0, finishes this screen and starts HomeScreen with a fade. commit() writes
     * synchronously, so the new state is saved before the next screen starts.
     */
    public final void resetStateAndGoHome(SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("CurrentState", 0);
        editor.commit();
        finish();
        Intent mainIntent = new Intent(BWAActivity.this, HomeScreen.class);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The first back press in state 2 sets this, and a delayed task clears it 4000 ms later; a
     * second press inside that window finishes the activity.
     */
    public boolean backPressedOnce = false;

    @Override
    public final void onBackPressed() {
        SharedPreferences sp = getSharedPreferences("com.draverex.statussaver", Context.MODE_PRIVATE);
        
        // Only state 2 needs a double press; every other state, including the default 0, uses the
        // default back handling.
        if (sp.getInt("CurrentState", 0) == 2) {
            if (backPressedOnce) {
                finish();
                return;
            } else {
                backPressedOnce = true;
                AppUtils.showToast(this, "Back again to exit");
                // Handler() binds to the calling thread's looper, here the main thread, so the
                // reset runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 4000);
            }
        } else {
            super.onBackPressed();
        }
        
        // Reached after the toast or after super.onBackPressed(), but not after the early return
        // that finishes on the second press.
        findViewById(R.id.cancelSelection).performClick();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The navigation bar colour is set before super.onCreate. The light-bar flag, which
        // darkens bar icons, exists only from API 26, so older versions get a darker grey bar
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(Color.parseColor("#f9f7f7"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            getWindow().setNavigationBarColor(Color.parseColor("#808080"));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bw);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissionDialog = new Dialog(this, R.style.DialogAnim);
            permissionDialog.setContentView(R.layout.permission_required);
            permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // A non-null result.getData() gets persisted read and write grants on its data
                        // URI, so access survives restarts.
                        if (result.getData() != null)
                            getContentResolver().takePersistableUriPermission(result.getData().getData(),
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        else
                            AppUtils.showToast(this, "Permission not granted 😢");
                    });
        }
        Toolbar top = findViewById(R.id.toolbar);
        // Default listener only; every branch of the CurrentState chain below replaces it.
        top.setNavigationOnClickListener(v -> navigateBackFromToolbar(this));
        // Launches another app by package name. getLaunchIntentForPackage returns null when that
        // package is not installed, which leads to the toast.
        findViewById(R.id.openWhatsAppBusiness).setOnClickListener(v -> {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp.w4b");
            if (launchIntent != null) {
                startActivity(launchIntent);
            } else {
                AppUtils.showToast(this, "Seems like WhatsApp Business is not Installed");
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The tooltip API exists from API 26 on; the else branch below overwrites this text
            // with "Back".
            AppUtils.findNavigationButton(top).setTooltipText("Home");
        }
        SharedPreferences store_sp = getSharedPreferences("com.draverex.statussaver", Context.MODE_PRIVATE);

        // States 1, 2 and 3 all show the home icon but install different listeners, each built
        // from this activity and the preferences. Any other value, including the default 0, shows
        // a back arrow.
        if (store_sp.getInt("CurrentState", 0) == 1) {
            top.setNavigationIcon(R.drawable.ic_home_setting);
            top.setNavigationOnClickListener(new HomeRetryClickListener(this, store_sp));
        } else if (store_sp.getInt("CurrentState", 0) == 2) {
            top.setNavigationIcon(R.drawable.ic_home_setting);
            top.setNavigationOnClickListener(new HomeNavClickListener(this, store_sp));
        } else if (store_sp.getInt("CurrentState", 0) == 3) {
            top.setNavigationIcon(R.drawable.ic_home_setting);
            top.setNavigationOnClickListener(new HomeButtonClickListener(this, store_sp));
        } else {
            top.setNavigationIcon(R.drawable.ic_action_arrow_back);
            top.setNavigationOnClickListener(new BackButtonClickListener(this));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppUtils.findNavigationButton(top).setTooltipText("Back");
            }

        }
        
        // Reads a string from a second preferences file. Only an exact match with the literal
        // below shows the non-cancelable update dialog; the default "error 404" never matches.
        String config = getSharedPreferences("com.draverex.statussaverplus", Context.MODE_PRIVATE).getString("appconfig", "error 404");
        if (config.equals("5.5")) {
            final Dialog new_update = new Dialog(this, R.style.DialogUpdate);
            new_update.setContentView(R.layout.update_alert);
            new_update.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            new_update.setCancelable(false);
            new_update.findViewById(R.id.update_now_bt).setOnClickListener(new UpdateNowClickListener(this));
            new_update.show();
        }
        
        AppUtils.checkForUpdate(this);
        
        viewPager = findViewById(R.id.viewPager);
        // With three pages, a limit of 2 keeps every page's fragment alive from any current page;
        // for example, from page 0, pages 1 and 2 stay retained.
        viewPager.setOffscreenPageLimit(2);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of adding fixes the tab order: position 0 is pictures, 1 is videos, 2 is
        // saved.
        tabPagerAdapter.addFragment(new StatusPicsFragment(), "Picture");
        tabPagerAdapter.addFragment(new StatusVideosFragment(), "Videos");
        tabPagerAdapter.addFragment(new SaveItemsFragment(), "Saved");
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.setCurrentItem(0);
        
        adContainer = findViewById(R.id.containerV);
        // adView is static. Each onCreate replaces it, and the lifecycle methods below act on the
        // instance created last; onDestroy only on its own.
        adView = new AdView(this);
        adView.setAdUnitId(androidx.appcompat.a.a());
        adContainer.addView(adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        // Banner width in dp is the screen width in pixels divided by the density.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Example: 1080 px at density 2.625 gives 411.43, which the cast truncates to 411 dp.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density)));

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // GONE removes the container from layout entirely; onAdLoaded makes it visible again.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // While bottomNav is visible, a programmatic click on cancelSelection runs its
                // handler before the banner is shown.
                if (findViewById(R.id.bottomNav).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.cancelSelection).performClick();
                }
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager takes the tab labels from TabPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(new GiftMenuItemClickListener(this));
    }

    @Override
    public final void onDestroy() {
        // Only this screen's own banner: a screen that restarts itself, or is started again, has
        // already put its new banner in the static field.
        if (adView != null && adView.getContext() == this) {
            adView.destroy();
        }
        // The cancelSelection click runs before super.onDestroy, while the view tree is still in
        // place.
        findViewById(R.id.cancelSelection).performClick();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Acts on the banner held in the static field, which may belong to a newer instance of
        // this screen.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        // Runs on every resume. Returning from the picker without a grant shows the dialog again,
        // and resuming with access dismisses a dialog left showing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!AppUtils.hasDocumentsAccess(BWAActivity.this)) {

                ((TextView) permissionDialog.findViewById(R.id.androidVersion)).setText("Android " + Build.VERSION.RELEASE);
                FrameLayout bgofAnnouncement = permissionDialog.findViewById(R.id.bgofAnnoucemet);
                // Fades the background from transparent to opaque over 1000 ms after a 20 ms
                // offset, then reverses, repeating without end.
                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(1000);
                animation.setStartOffset(20);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                bgofAnnouncement.startAnimation(animation);

                permissionDialog.findViewById(R.id.grantPermision).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openStorageTree();
                    }
                });
                permissionDialog.setCancelable(false);
                // The dialog cannot be cancelled, so back closes the whole activity instead.
                // Returning false leaves the key event unconsumed.
                permissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            finish();
                        }
                        return false;
                    }
                });
                permissionDialog.show();
            } else {
                if (permissionDialog != null) {
                    if (permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                }
            }
        }
        // Creates the status directory and any missing parents on each resume; the boolean result
        // of mkdirs is not checked.
        File f = new File(StoragePaths.getWsbStatusDir());
        if (!f.exists()) {
            f.mkdirs();
        }
        super.onResume();
    }

	/**
	 * On API 30+ without documents access, super.onResumeFragments() is skipped entirely.
	 */
	@Override
	public final void onResumeFragments() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !AppUtils.hasDocumentsAccess(this)) {
			return;
		}
		super.onResumeFragments();
	}

    
    /**
     * fragments and titles are parallel lists. addFragment is their only writer, so a position
     * below getCount() is valid for both.
     */
    public final class TabPagerAdapter extends FragmentPagerAdapter {

        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();
        

        /**
         * Must be called before setAdapter, so that getCount() already includes every page when
         * the ViewPager first reads it.
         */
        public final void addFragment(Fragment fm, String f_title) {
            fragments.add(fm);
            titles.add(f_title);
        }


        
        public TabPagerAdapter(FragmentManager frgmnt_mngr) {
            super(frgmnt_mngr);
        }

        @Override
        public Fragment getItem(int position) {
            // The ViewPager passes positions from 0 to getCount()-1; any other value makes
            // ArrayList throw IndexOutOfBoundsException.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            
            return fragments.size();
        }
    }

    /**
     * Both static helpers reach callSuperOnBackPressed, which runs AppCompatActivity's back
     * handling directly and so skips the override's double-press check and cancelSelection click.
     */
    public static void navigateBackFromToolbar(BWAActivity activity) {
        activity.callSuperOnBackPressed();
    }

    public static void navigateBack(BWAActivity activity) {
        activity.callSuperOnBackPressed();
    }

    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }


}
