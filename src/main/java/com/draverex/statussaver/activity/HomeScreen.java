/*
 * Runs the home screen. It colors the navigation bar, builds a paged slider with a row of page
 * dots, and wires up a settings button, an about dialog and a feedback dialog. The dots array is
 * sized from the adapter's icon list and indexed like the pager's pages. The pager starts on page
 * 1, and dot 1 is marked active to match. The about dialog's buttons open the store, share the app
 * (with a promo image downloaded into the external cache when it is missing), check for updates
 * and open the privacy policy. A network check gates the feedback form, the share download and the
 * update lookup, and back must be pressed twice within four seconds to leave.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.draverex.statussaver.R;
import com.draverex.statussaver.adapters.ModePagerAdapter;
import com.draverex.statussaver.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HomeScreen extends AppCompatActivity {

    public ViewPager viewPager;
    /**
     * Public, so code that is handed this activity, such as the page change listener created in
     * onCreate, can read the pager, dots and count.
     */
    public ImageView[] dots;
    public int dotCount;
    public LinearLayout dotsLayout;

    /**
     * The first back press sets this flag, and a delayed task clears it four seconds later; a
     * second press while it is still true finishes the activity.
     */
    public boolean backPressedOnce = false;


    @Override
    public final void onBackPressed() {
        if (backPressedOnce) {
            finish();
        } else {
            backPressedOnce = true;
            AppUtils.showToast(HomeScreen.this, "Back again to exit");
            // Handler() binds to the calling thread's looper, so the reset runs on the main
            // thread. With presses at 0 s and 3 s the app exits; with presses at 0 s and 5 s the
            // second press only re-arms the flag and shows the toast again.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    backPressedOnce = false;
                }
            }, 4000);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The light navigation bar flag exists from API 26 (O), so only there does the bar get a
        // light gray with dark icons; older versions get a mid gray.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(Color.parseColor("#efefef"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            getWindow().setNavigationBarColor(Color.parseColor("#808080"));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        // Mobile Ads initialization, run only once per process
        MobileAds.initialize(this);

        getSharedPreferences("com.draverex.statussaver", Context.MODE_PRIVATE);


        RelativeLayout settingBtnHS = findViewById(R.id.settingBtnHS);
        settingBtnHS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeScreen.this, Settings.class);
                startActivity(intent);
            }
        });
        dotsLayout = findViewById(R.id.sliding_dots);

        AppUtils.checkForUpdate(this);

        ModePagerAdapter viewPagerAdapter = new ModePagerAdapter(this);
        viewPager = findViewById(R.id.slider);
        viewPager.setAdapter(viewPagerAdapter);
        // Handsets get side padding below. Turning off padding and child clipping lets
        // neighbouring pages draw inside that padding, so they show beside the centered page.
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(false);
        // Keeps up to three pages on each side of the current one attached, so swiping across them
        // does not rebuild their views.
        viewPager.setOffscreenPageLimit(3);
        viewPager.getChildAt(DEFAULT_INDEX);
        // Starts on the second page; dot 1 is marked active further down to match.
        viewPager.setCurrentItem(1);


        // Below a smallest screen width of 600 dp the device is treated as a handset.
        int smallestWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        if (smallestWidthDp < 600) { // Handset device
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            // A fifth of the screen width goes on each side. At 1080 px wide that is 216 px per
            // side, leaving a 648 px page with its neighbours showing at the edges.
            viewPager.setPadding(widthPixels / 5, 0, widthPixels / 5, 0);
        }


        // The listener receives only this activity, and reaches the pager, dots and dotCount
        // through it.
        viewPager.addOnPageChangeListener(new DotsPageChangeListener(this));
        // One dot is made per entry in the adapter's icons array.
        dotCount = viewPagerAdapter.icons.length;
        dots = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactivedots));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Margins are in raw pixels, 8 px on either side of each dot, not scaled by screen
            // density.
            params.setMargins(8, 0, 8, 0);
            dotsLayout.addView(dots[i], params);
        }

        // Requires at least two icons. Index 1 matches the start page set above, and every other
        // dot keeps the inactive drawable.
        dots[1].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.activedot));

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Builds a new about dialog on every call. Each button listener closes over this dialog
     * instance, and touches outside it do not cancel it.
     */
    public void showabout(View v) {
        final Dialog dialog = new Dialog(HomeScreen.this, R.style.DialogAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.about_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        TextView version = dialog.findViewById(R.id.tv_version);
        // The version label is a fixed string rather than a value read from the package info.
        version.setText("Version 5.5");



        View btn_more_apps = dialog.findViewById(R.id.btn_more_apps);
        btn_more_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any failure to start the store page, such as no app handling the link, shows
                    // a toast instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                } catch (Exception e) {
                    AppUtils.showToast(getApplicationContext(), "Google Play Store Not Found! :(");
                    e.printStackTrace();
                }
            }
        });

        View btn_share = dialog.findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The shared text is always the app's share string plus its store link; the
                // branches below only decide whether the promo image is attached.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_text) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());

                // This is the same cache path the download below writes to, so a finished download
                // is reused by later shares without going online.
                File shareFile = new File(getExternalCacheDir() + "/promo.jpg");

                if (shareFile.exists()) {


                    // The authority is the package name plus .provider. It must match a
                    // FileProvider declared for this app, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(HomeScreen.this, getApplicationContext().getPackageName() + ".provider", shareFile);

                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // A wildcard type lets targets accept both the text and the attached image.
                    sharingIntent.setType("*/*");

                    // If the chooser cannot be started, the bare intent is started directly
                    // instead.
                    try {
                        startActivity(Intent.createChooser(sharingIntent, "Where you want to share ?"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        startActivity(sharingIntent);
                    }
                } else {

                    // With no cached image and no connection, only the text is shared.
                    if (!isNetworkAvailable()) {
                        sharingIntent.setType("text/plain");
                        try {
                            startActivity(Intent.createChooser(sharingIntent, "Where you want to share ?"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            startActivity(sharingIntent);
                        }
                    } else {
                        AppUtils.showToast(view.getContext(), "Please Wait..");
                        // A one-element array lets the anonymous task store the last percentage
                        // for onFinished to read, since captured locals must be effectively final.
                        final int[] progress = new int[1];
                        AppUtils.BackgroundTask backgroundTask = new AppUtils.BackgroundTask(HomeScreen.this) {
                            @Override
                            public void doInBackground() {
                                try {
                                    URL url = new URL("https://play-lh.googleusercontent.com/PROMO_IMAGE_ID");
                                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                    urlConnection.connect();
                                    // getContentLength gives -1 when the server sends no length;
                                    // progress then never changes and stays 0.
                                    int totalLength = urlConnection.getContentLength();
                                    // Both streams are closed and the connection released on
                                    // every path.
                                    try (InputStream in = urlConnection.getInputStream();
                                         OutputStream output = new FileOutputStream(getExternalCacheDir() + "/promo.jpg")) {

                                        byte data[] = new byte[4096];
                                        long total = 0;
                                        int count;
                                        while ((count = in.read(data)) != -1) {
                                            // total is a long, so total * 100 cannot overflow. For
                                            // a 200000 byte image, progress is 50 after 100000
                                            // bytes and exactly 100 after the last chunk. Because
                                            // the division truncates, 199999 bytes would give 99.
                                            total += count;
                                            if (totalLength > 0) {
                                                progress[0] = (int) ((total * 100) / totalLength);
                                            }
                                            output.write(data, 0, count);
                                        }
                                    } finally {
                                        urlConnection.disconnect();
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinished() {
                                // The image is attached only after a fully counted download. An
                                // unknown length, a short read or an IOException shares text only,
                                // and the partial file is dropped so the next share downloads again.
                                if (progress[0] == 100) {
                                    Uri uri = FileProvider.getUriForFile(HomeScreen.this, getApplicationContext().getPackageName() + ".provider", shareFile);

                                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    sharingIntent.setType("*/*");

                                    try {
                                        startActivity(Intent.createChooser(sharingIntent, "Where you want to share ?"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        startActivity(sharingIntent);
                                    }
                                } else {
                                    shareFile.delete();
                                    sharingIntent.setType("text/plain");
                                    try {
                                        startActivity(Intent.createChooser(sharingIntent, "Where you want to share ?"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        startActivity(sharingIntent);
                                    }
                                }
                            }
                        };
                        // Started only after both callbacks are defined; shareFile, sharingIntent
                        // and progress are shared between the click handler and the task.
                        backgroundTask.execute();
                    }

                }
            }
        });


        ImageView checkForUpdate = dialog.findViewById(R.id.checkforupdate);
        checkForUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spins the icon around its own center, one full turn every 2000 ms, repeating
                // indefinitely.
                RotateAnimation rotate =
                        new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setDuration(2000);
                checkForUpdate.startAnimation(rotate);
                HomeScreen ctx = HomeScreen.this;
                ConnectivityManager cm =
                        (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no active network, the error runnable is posted after the same 2000 ms,
                // roughly one turn of the icon, and is given the activity and the dialog.
                if (cm.getActiveNetworkInfo() == null) {
                    new Handler().postDelayed(new NetworkErrorRunnable(ctx, dialog), 2000);
                } else {
                    final AppUpdateManager appUpdateManager =
                            AppUpdateManagerFactory.create(ctx);
                    SharedPreferences sharedpreferences = ctx.getSharedPreferences("com.draverex.statussaverplus", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // The update info arrives asynchronously. The success listener receives the
                    // activity, a preference editor, the dialog and the manager.
                    appUpdateManager.getAppUpdateInfo()
                            .addOnSuccessListener(new AppUpdateInfoListener(ctx, editor, dialog, appUpdateManager));
                }
            }
        });




        View bt_get_privacyp = dialog.findViewById(R.id.bt_get_privacyp);
        bt_get_privacyp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the privacy policy in a Chrome custom tab, falling back to any browser
                Context context = HomeScreen.this;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The enter animation is passed as the start options, and the same pair is
                    // stored in the exit animation extra for the custom tab to use when it closes.
                    Bundle startAnimationBundle = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.bottom_up, R.anim.bottom_down).toBundle();
                    intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE",
                            ActivityOptionsCompat.makeCustomAnimation(context, R.anim.bottom_up, R.anim.bottom_down).toBundle());
                    // A fresh intent never has this key, so a session entry with a null binder is
                    // always added. Under the Custom Tabs protocol, the presence of this key is
                    // what asks the browser to open a custom tab.
                    if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                        Bundle sessionBundle = new Bundle();
                        BundleCompat.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", null);
                        intent.putExtras(sessionBundle);
                    }
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.putExtras(new Bundle());
                    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                    // Pinning the package makes the start throw when that browser is not
                    // installed; the catch then opens the same link with any app that can view it.
                    intent.setPackage("com.android.chrome");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setData(Uri.parse("https://apps.example/privacy-policy"));
                    ContextCompat.startActivity(context, intent, startAnimationBundle);
                } catch (Exception e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://apps.example/privacy-policy")));
                    e.printStackTrace();
                }
            }
        });



        ImageButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }


    /**
     * Index 0, passed to getChildAt in onCreate.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Shows the feedback form in a WebView dialog only while a network is connected; otherwise it
     * shows just a toast.
     */
    public void feedback_btn(View view) {
        if (isNetworkAvailable()) {
            final Dialog dialog = new Dialog(HomeScreen.this, R.style.DialogAnimfeedback);
            dialog.setContentView(R.layout.inappfeedback);
            // Outside touches are ignored; the title bar's touch listener is given the dialog
            // instead.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ((RelativeLayout) dialog.findViewById(R.id.dialog_iap_titlebar)).setOnTouchListener(new DismissOnTouchListener(dialog));
            RelativeLayout dialog_relativelayout = dialog.findViewById(R.id.dialog_relativelayout);
            final WebView webView = dialog.findViewById(R.id.wb_webview);
            webView.setScrollbarFadingEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            // JavaScript is enabled for the form page, and the cache is cleared so each opening
            // fetches the form again instead of reusing stored copies.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUserAgentString("AndroidWebView");
            webView.clearCache(true);
            webView.loadUrl("https://docs.google.com/forms/d/e/FORM_ID/viewform?usp=sf_link");
            // The client and the retry listener are both given this same WebView and dialog, so
            // they act on the instance created here.
            webView.setWebViewClient(new FeedbackWebViewClient(webView, dialog));


            View btnRetry = dialog.findViewById(R.id.btn_retry);
            btnRetry.setOnClickListener(new ReloadClickListener(this, webView, dialog));

            // Shown only after the page load, client and retry button are set up.
            dialog.show();

        } else {
            AppUtils.showToast(HomeScreen.this, "Internet connection error");
        }
    }

    /**
     * Returns true only when a default network exists and reports itself connected.
     * getActiveNetworkInfo returns null when there is no network, which counts as offline.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
