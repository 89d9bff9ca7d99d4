package com.android.vending;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the Play Store that the app-update library asks: AppUpdateManagerFactory.create hands
 * back the library's own FakeAppUpdateManager, one per run, so every update check asks the same store.
 * The store has no update until store().setUpdateAvailable(..) gives one.
 * Register it with @Config(shadows = ShadowAppUpdateManagerFactory.class).
 */
@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {
    private static FakeAppUpdateManager store;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        return store();
    }

    /** The store of this run. */
    public static FakeAppUpdateManager store() {
        if (store == null) {
            store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        }
        return store;
    }

    @Resetter
    public static void reset() {
        store = null;
    }
}
