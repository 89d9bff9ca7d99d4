package com.android.externalstorage;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * Host glue for the external-storage stand-in: registers ExternalStorageProvider with Robolectric,
 * its PackageManager and StorageManager (the primary volume the picker's intent starts from) as
 * Android's system image has them, and gives what the system's folder picker gives the user.
 * Queries also need @Config(shadows = ShadowDocumentsContentResolver.class).
 */
public final class ExternalStorage {
    private ExternalStorage() {
    }

    /** Creates /storage/emulated/0 with its Android/media folder, as every device has it, and registers the provider and volume; call it in each test's setup. */
    public static ExternalStorageProvider install() {
        new File(ExternalStorageProvider.ROOT, "Android/media").mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageProvider.AUTHORITY;
        info.packageName = "com.android.externalstorage";
        info.name = ExternalStorageProvider.class.getName();
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(new ComponentName(info.packageName, info.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("emulated;0",
                ExternalStorageProvider.ROOT, "Internal shared storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        return Robolectric.buildContentProvider(ExternalStorageProvider.class).create(info).get();
    }

    /** The tree URI the picker returns for a folder below /storage/emulated/0, e.g. "Android/media". */
    public static Uri treeUri(String path) {
        return DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:" + path);
    }

    /** The grant the app holds after the user picked treeUri and the app persisted it. */
    public static void grantTree(Context context, Uri treeUri) {
        context.getContentResolver().takePersistableUriPermission(treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
