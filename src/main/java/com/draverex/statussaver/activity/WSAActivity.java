/*
 * Hosts a three-page ViewPager of picture, video and saved-item fragments under tabs, with a
 * banner ad and toolbar actions. On Android 11 and later, use is blocked behind a permission
 * dialog until folder access is granted through the document tree picker. Fragments are also kept
 * from resuming until then. CurrentState values 1 to 3 in the com.draverex.statussaver preferences
 * turn back into press-twice-to-exit and give the toolbar a home icon, while other values keep
 * plain back behaviour. The banner AdView sits in a static field shared by every instance, which
 * is why onDestroy checks which instance owns it.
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
import android.view.Window;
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
import com.draverex.statussaver.fragment.StatusPicsFragment3;
import com.draverex.statussaver.fragment.StatusVideosFragment2;
import com.draverex.statussaver.fragment.WsaSavedItemsFragment;
import com.draverex.statussaver.utils.AppUtils;
import com.draverex.statussaver.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class WSAActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * The first back press in states 1 to 3 sets this flag, and it is cleared 4 seconds later. A
     * second press while it is set finishes the activity.
     */
    public boolean backPressedOnce = false;
    public FrameLayout adContainer;
    /**
     * The field is static, so it outlives this instance and is shared with any later one. Each
     * onCreate overwrites it, and onDestroy destroys the banner only when its context is the
     * activity being destroyed.
     */
    public static AdView adView;
    public static boolean animateStatusList = true;
    /**
     * Built only on Android 11 and later. It stays null on older versions, where onResume never
     * touches it.
     */
    public Dialog permissionDialog;
    /**
     * Registered in onCreate on Android 11 and later, before the activity starts.
     * requestFolderAccess launches the picker through it.
     */
    public ActivityResultLauncher<Intent> permissionLauncher;

    // Opens the document tree picker at Android/media.
    @SuppressLint({"WrongConstant"})
    public final void requestFolderAccess() {
        // createOpenDocumentTreeIntent exists only from API 29, so older versions return without
        // doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;

        try {
            // The "storage" string is the value of Context.STORAGE_SERVICE; passing it as a
            // literal is what the WrongConstant suppression covers.
            StorageManager storageManager = (StorageManager) this.getSystemService("storage");
            Intent intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            // The code swaps /root/ for /document/ in the volume's initial URI and appends the
            // encoded :Android/media path, which aims the picker at that folder. For example, a
            // URI ending in /root/primary becomes one ending in
            // /document/primary%3AAndroid%2Fmedia.
            String uri = ((Uri) intent.getParcelableExtra("android.provider.extra.INITIAL_URI"))
                    .toString()
                    .replace("/root/", "/document/") + "%3AAndroid%2Fmedia";
            intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(uri));
            permissionLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Android Version is not Google CTS certified! Try Download Files App or Contact your Manufacturer");
        }
    }

    public final void returnHome(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("CurrentState", 0);
        // commit writes synchronously, so CurrentState is already 0 on disk before this activity
        // finishes and HomeScreen starts.
        editor.commit();
        this.finish();
        this.startActivity(new Intent(this, HomeScreen.class));
        // A fade replaces the default window transition; the call has to follow startActivity to
        // apply to it.
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public final void onBackPressed() {
        SharedPreferences preferences = this.getSharedPreferences("com.draverex.statussaver", Context.MODE_PRIVATE);
        // CurrentState defaults to 0 when it is absent, which leads to the plain back path.
        int currentState = preferences.getInt("CurrentState", 0);

        // States 1, 2 and 3 follow the same rule. A first press sets the flag and shows a toast. A
        // second press finishes the activity and returns early, so it skips the cancelSelection
        // click at the end.
        if (currentState == 1) {
            if (this.backPressedOnce) { this.finish(); return; }
            this.backPressedOnce = true;
            AppUtils.showToast(this, "Back again to exit");
            // Handler() binds to the calling thread's looper, here the main thread, so the flag
            // resets on the UI thread after 4000 ms. For example, presses at 0 s and 3 s exit,
            // while presses at 0 s and 5 s only toast twice.
            new Handler().postDelayed(() -> this.backPressedOnce = false, 4000L);
        } else if (currentState == 2) {
            if (this.backPressedOnce) { this.finish(); return; }
            this.backPressedOnce = true;
            AppUtils.showToast(this, "Back again to exit");
            new Handler().postDelayed(() -> this.backPressedOnce = false, 4000L);
        } else if (currentState == 3) {
            if (this.backPressedOnce) { this.finish(); return; }
            this.backPressedOnce = true;
            AppUtils.showToast(this, "Back again to exit");
            new Handler().postDelayed(() -> this.backPressedOnce = false, 4000L);
        } else {
            // Any other state, 0 included, uses the default back handling.
            super.onBackPressed();
        }
        // This line runs after a first press in states 1 to 3 and after the default back. The
        // layout must contain cancelSelection, or findViewById returns null and the call throws.
        this.findViewById(R.id.cancelSelection).performClick();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (sdkVersion >= Build.VERSION_CODES.O) {
            this.getWindow().setNavigationBarColor(Color.parseColor("#f9f7f7"));
            // This flag needs API 26; it gives dark icons on the light bar.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            // Below API 26 the light-bar flag isn't available, so the icons stay light and the bar
            // gets the darker #808080 instead.
            this.getWindow().setNavigationBarColor(Color.parseColor("#808080"));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ws);

        int version = Build.VERSION.SDK_INT;
        // Only Android 11 and later need the folder grant, so the dialog and the launcher are
        // created only there.
        if (version >= Build.VERSION_CODES.R) {
            permissionDialog = new Dialog(this, R.style.DialogAnim);
            permissionDialog.setContentView(R.layout.permission_required);
            permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Registration has to happen here, because registerForActivityResult throws once the
            // activity has reached STARTED.
            permissionLauncher = this.registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                // Without a returned data Intent there is no tree URI to persist, so the user only
                // sees a toast.
                if (result.getData() != null) {
                    // Persisting keeps the grant across process restarts.
                    this.getContentResolver().takePersistableUriPermission(result.getData().getData(),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    AppUtils.showToast(this, "Permission not granted \ud83d\ude22");
                }
            });
        }

        // The value is read from a separate com.draverex.statussaverplus preferences file. The
        // default "error 404" used when appconfig is absent never matches, so the update dialog
        // appears only for the exact string 5.5.
        String appConfig = this.getSharedPreferences("com.draverex.statussaverplus", Context.MODE_PRIVATE).getString("appconfig", "error 404");
        if (appConfig.equals("5.5")) {
            Dialog updateDialog = new Dialog(this, R.style.DialogUpdate);
            updateDialog.setContentView(R.layout.update_alert);
            updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back and outside touches leave the update dialog open.
            updateDialog.setCancelable(false);
            updateDialog.findViewById(R.id.update_now_bt).setOnClickListener(new UpdateNowClickListener(this));
            updateDialog.show();
        }

        final Toolbar mainToolbar = this.findViewById(R.id.toolbar);
        mainToolbar.setNavigationOnClickListener(view -> super.onBackPressed());

        this.findViewById(R.id.openWhatsApp).setOnClickListener(view -> {
            // getLaunchIntentForPackage returns null when the package isn't installed, isn't
            // visible to this app or has no launcher activity. That case leads to the toast
            // branch.
            Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            if (launchIntent != null) {
                this.startActivity(launchIntent);
            } else {
                AppUtils.showToast(this, "Seems like WhatsApp is not Installed");
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setTooltipText needs API 26, hence the version check.
            AppUtils.findNavigationButton(mainToolbar).setTooltipText("Home");
        }

        SharedPreferences preferences = this.getSharedPreferences("com.draverex.statussaver", Context.MODE_PRIVATE);
        // This is the same CurrentState value that onBackPressed reads. States 1 to 3 get a home
        // icon with a listener per state. Any other value gets a back arrow, and its tooltip
        // changes from Home to Back.
        int state = preferences.getInt("CurrentState", 0);
        if (state == 1) {
            mainToolbar.setNavigationIcon(R.drawable.ic_home_setting);
            mainToolbar.setNavigationOnClickListener(new WsaLoadClickListener(this, preferences));
        } else if (state == 2) {
            mainToolbar.setNavigationIcon(R.drawable.ic_home_setting);
            mainToolbar.setNavigationOnClickListener(new WsaPreferenceClickListener(this, preferences));
        } else if (state == 3) {
            mainToolbar.setNavigationIcon(R.drawable.ic_home_setting);
            mainToolbar.setNavigationOnClickListener(new WsaPrefsClickListener(this, preferences));
        } else {
            mainToolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
            mainToolbar.setNavigationOnClickListener(new WsaActionClickListener(this));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppUtils.findNavigationButton(mainToolbar).setTooltipText("Back");
            }
        }

        AppUtils.checkForUpdate(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        adContainer = findViewById(R.id.containerV);

        // Each onCreate puts a new banner in the static field, replacing the one an earlier
        // instance created.
        adView = new AdView(this);
        adView.setAdUnitId(androidx.appcompat.a.a());
        adContainer.addView(adView);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        // Banner width in dp is the screen width.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // For example, a 1080 px wide screen at density 2.75 gives 392.7, which the cast cuts to
        // 392 dp. The ad size must be set before loadAd is called.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.loadAd(adRequest);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // When bottomNav is showing, cancelSelection is clicked first, and only after that
                // does the banner container become visible.
                if (findViewById(R.id.bottomNav).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.cancelSelection).performClick();
                }
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load sets the container to GONE, so it takes no space in the layout.
                adContainer.setVisibility(View.GONE);
            }
        });


        // With three pages, a limit of 2 keeps every page alive. From page 0, pages 1 and 2 are
        // within reach, and from page 2, pages 0 and 1 are.
        viewPager.setOffscreenPageLimit(2);

        // Pages are added before setAdapter. Pages added afterwards wouldn't appear until
        // notifyDataSetChanged is called.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new StatusPicsFragment3(), "Picture");
        pagerAdapter.addFragment(new StatusVideosFragment2(), "Videos");
        // The order of the addFragment calls sets the positions: Picture is 0, Videos is 1 and
        // Saved is 2. setupWithViewPager takes the tab labels from getPageTitle.
        pagerAdapter.addFragment(new WsaSavedItemsFragment(), "Saved");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The toolbar is looked up again by the same id, so this is the same view as mainToolbar.
        Toolbar giftToolbar = (Toolbar) findViewById(R.id.toolbar);
        giftToolbar.setOnMenuItemClickListener(new GiftMenuItemClickListener2(this));
    }

    @Override
    public final void onDestroy() {
        // Only this screen's own banner: a screen that restarts itself, or is started again, has
        // already put its new banner in the static field.
        if (adView != null && adView.getContext() == this) {
            adView.destroy();
        }
        // This runs before super.onDestroy, so the views can still be reached through
        // findViewById.
        findViewById(R.id.cancelSelection).performClick();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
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

        // permissionDialog exists only on Android 11 and later, which this check matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Without access, the dialog is set up and shown again on every resume. Once access
            // exists, a dialog still showing is dismissed here, for example on returning from the
            // picker after a grant.
            if (!AppUtils.hasDocumentsAccess(this)) {
                TextView versionText = (TextView) permissionDialog.findViewById(R.id.androidVersion);
                versionText.setText("Android " + Build.VERSION.RELEASE);
                FrameLayout bgLayout = (FrameLayout) permissionDialog.findViewById(R.id.bgofAnnoucemet);
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(1000L);
                anim.setStartOffset(20L);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                bgLayout.startAnimation(anim);

                permissionDialog.findViewById(R.id.grantPermision).setOnClickListener(view -> requestFolderAccess());
                permissionDialog.setCancelable(false);
                // Because the dialog is not cancelable, back would otherwise do nothing, so here
                // it finishes the activity. Returning false leaves the key event unconsumed.
                permissionDialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) finish();
                    return false;
                });
                permissionDialog.show();
            } else if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        }

        // The status directory from StoragePaths is created, if absent, on every resume and on
        // every Android version.
        File statusDirectory = new File(StoragePaths.getWsStatusDir());
        if (!statusDirectory.exists()) {
            statusDirectory.mkdirs();
        }
        super.onResume();
    }

    // Held back on Android 11+ until folder access is granted.
    @Override
    public final void onResumeFragments() {
        // Skipping super leaves the fragments un-resumed. The first call after access is granted
        // passes through to super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !AppUtils.hasDocumentsAccess(this)) {
            return;
        }
        super.onResumeFragments();
    }

    /**
     * These static entry points run the default back handling directly, bypassing this class's
     * onBackPressed override and its CurrentState rules.
     */
    public static void navigateBackFromToolbar(WSAActivity activity) {
        activity.callSuperOnBackPressed();
    }

    public static void navigateBackFromToolbarAlt(WSAActivity activity) {
        activity.callSuperOnBackPressed();
    }

    /**
     * A static method can't call super, so this private instance method makes the call for the
     * helpers above.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Pages come from two parallel lists, which addFragment keeps the same length. A position past
     * the last added page makes get throw IndexOutOfBoundsException.
     */
    public final class TabPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments;
        public final ArrayList<String> fragmentTitles;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new ArrayList<>();
            this.fragmentTitles = new ArrayList<>();
        }

        @Override
        public final Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment yet
            // for that position. This returns the very instance that was added.
            return this.fragments.get(position);
        }

        @Override
        public final int getCount() {
            return this.fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return this.fragmentTitles.get(position);
        }

        public final void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.fragmentTitles.add(title);
        }
    }
}
