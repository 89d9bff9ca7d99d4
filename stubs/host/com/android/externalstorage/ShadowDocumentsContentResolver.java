package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.RemoteException;
import android.provider.DocumentsProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Host glue for the external-storage stand-in: Robolectric's ContentResolver hands a provider the
 * old five-argument query, which a DocumentsProvider refuses, so a query for a documents provider
 * goes, as on Android, in the Bundle form through the provider's binder side (which checks the
 * caller's grants). Enable it with @Config(shadows = ShadowDocumentsContentResolver.class).
 */
@Implements(ContentResolver.class)
public class ShadowDocumentsContentResolver extends ShadowContentResolver {
    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                           CancellationSignal cancellationSignal) {
        ContentProvider provider = getProvider(uri);
        if (!(provider instanceof DocumentsProvider)) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
        }
        try {
            return provider.getIContentProvider().query(RuntimeEnvironment.getApplication().getAttributionSource(), uri,
                    projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
