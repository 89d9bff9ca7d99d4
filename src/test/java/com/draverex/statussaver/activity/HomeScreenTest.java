/*
 * Robolectric tests for the home screen. Each pager page starts its status screen and the dots
 * follow the selected page. The about dialog shares the cached promo.jpg, or plain text when
 * offline without one, and its update check runs against the shadow store. Two close back presses
 * exit. ShadowAppUpdateManagerFactory stands in for the store's update manager, and a fresh
 * HomeScreen is built before each test.
 */
package com.draverex.statussaver.activity;

import static com.draverex.statussaver.TestHelpers.toast;
import static com.draverex.statussaver.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.ShadowAppUpdateManagerFactory;
import com.draverex.statussaver.R;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppUpdateManagerFactory.class)
public class HomeScreenTest {
    private HomeScreen home;
    private File promo;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // promo.jpg is deleted after every test, so only a test that writes it shares a picture.
        promo = new File(home.getExternalCacheDir(), "promo.jpg");
    }

    @After
    public void tearDown() {
        promo.delete();
    }

    @Test
    public void aTapOnEachPageOpensItsScreen() {
        // Pages are matched to screens by the icon each one shows, not by their order: whatsappb
        // to BWAActivity, whatsapp to WSAActivity, clone_ws to WACActivity.
        Map<Integer, Class<?>> screens = Map.of(R.drawable.whatsappb, BWAActivity.class,
                R.drawable.whatsapp, WSAActivity.class, R.drawable.clone_ws, WACActivity.class);
        assertEquals(3, home.viewPager.getChildCount());
        for (int i = 0; i < 3; i++) {
            View page = home.viewPager.getChildAt(i);
            int icon = shadowOf(((ImageView) page.findViewById(R.id.select_ws)).getDrawable()).getCreatedFromResId();
            page.performClick();
            assertEquals(screens.get(icon).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // After page 2 is selected, dot 2 must show activedot and dot 1 nonactivedots.
        home.viewPager.setCurrentItem(2);
        assertEquals(R.drawable.activedot, shadowOf(home.dots[2].getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.nonactivedots, shadowOf(home.dots[1].getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareAttachesTheCachedPicture() throws Exception {
        new FileOutputStream(promo).close();
        Intent shared = share();
        assertEquals("*/*", shared.getType());
        assertEquals("com.draverex.statussaver.provider", ((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void offlineWithoutPictureSharesTextOnly() {
        // With no active network and no promo.jpg, the share falls back to text/plain with no
        // stream, and its text starts with share_text.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent shared = share();
        assertEquals("text/plain", shared.getType());
        assertNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.share_text)));
    }

    @Test
    public void aboutAsksTheStoreForAnUpdate() {
        home.findViewById(R.id.showabout).performClick();
        View check = ShadowDialog.getLatestDialog().findViewById(R.id.checkforupdate);
        check.performClick();
        // The first check's answer reaches the looper later, so the test polls until a toast
        // shows. With no update on offer, the appconfig preference stays unset.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("You're on latest version", toast());
        assertNull(home.getSharedPreferences("com.draverex.statussaverplus", 0).getString("appconfig", null));
        // Once the shadow store offers an immediate update, the check stores "5.5" under appconfig
        // and shows the immediate flow. SplashActivityTest sets this same value to make the splash
        // block.
        ShadowAppUpdateManagerFactory.store().setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5.5", home.getSharedPreferences("com.draverex.statussaverplus", 0).getString("appconfig", null));
        assertTrue(ShadowAppUpdateManagerFactory.store().isImmediateFlowVisible());
    }

    @Test
    public void backTwiceWithinFourSecondsExits() {
        // Trace: the first press toasts and opens a four-second window. After 4000 ms that window
        // has closed, so the second press only toasts again. The third press comes at once and
        // finishes the screen.
        home.onBackPressed();
        assertEquals("Back again to exit", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Opens the about dialog, taps share, checks that a chooser was started and returns the intent
     * it wraps.
     */
    private Intent share() {
        home.findViewById(R.id.showabout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
