/*
 * It has a single fixed root and maps "primary:" ids straight to files; Android's provider also
 * lists every mounted volume and supports creating, renaming, searching and recent documents.
 */
package com.android.externalstorage;

import android.Manifest;
import android.content.AttributionSource;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Stands in for Android's own external-storage documents provider (authority
 * com.android.externalstorage.documents), which Robolectric lacks. It serves the files under
 * /storage/emulated/0 with document ids "primary:" + the path below it, and, like Android for an
 * app outside the provider's package, answers only for what the app holds a persisted grant on.
 */
public class ExternalStorageProvider extends DocumentsProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    public static final File ROOT = new File("/storage/emulated/0");
    private static final String ROOT_DOC_ID = "primary:";
    private static final String[] ROOT_COLUMNS = {Root.COLUMN_ROOT_ID, Root.COLUMN_FLAGS, Root.COLUMN_TITLE,
            Root.COLUMN_DOCUMENT_ID, Root.COLUMN_AVAILABLE_BYTES};
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    /**
     * Returns true without loading any storage volumes, which Android's provider reads from
     * StorageManager here.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : ROOT_COLUMNS);
        cursor.newRow().add(Root.COLUMN_ROOT_ID, "primary")
                .add(Root.COLUMN_FLAGS, Root.FLAG_LOCAL_ONLY | Root.FLAG_SUPPORTS_IS_CHILD)
                .add(Root.COLUMN_TITLE, "Internal storage")
                .add(Root.COLUMN_DOCUMENT_ID, ROOT_DOC_ID)
                .add(Root.COLUMN_AVAILABLE_BYTES, ROOT.getUsableSpace());
        return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        addRow(cursor, fileFor(documentId));
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        File[] files = fileFor(parentDocumentId).listFiles();
        if (files != null) {
            for (File file : files) {
                addRow(cursor, file);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        File file = fileFor(documentId);
        if (!deleteTree(file)) {
            throw new IllegalStateException("Failed to delete " + file);
        }
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        try {
            String parent = fileFor(parentDocumentId).getCanonicalPath();
            String doc = fileFor(documentId).getCanonicalPath();
            return doc.equals(parent) || doc.startsWith(parent + "/");
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to determine if " + documentId + " is child of "
                    + parentDocumentId + ": " + e);
        }
    }

    /** Android checks the caller's URI grants here; a tree grant covers every URI below the tree. */
    @Override
    protected int enforceReadPermissionInner(Uri uri, AttributionSource source) {
        return enforceGrant(uri, false);
    }

    @Override
    protected int enforceWritePermissionInner(Uri uri, AttributionSource source) {
        return enforceGrant(uri, true);
    }

    /**
     * Only grants persisted through this provider's own context count, and the caller's own
     * permissions are not checked; Android's ContentProvider also admits a caller holding
     * MANAGE_DOCUMENTS or a grant that was never persisted.
     */
    private int enforceGrant(Uri uri, boolean write) {
        for (UriPermission grant : getContext().getContentResolver().getPersistedUriPermissions()) {
            Uri granted = grant.getUri();
            boolean covers = DocumentsContract.isTreeUri(granted) ? uri.isPathPrefixMatch(granted) : uri.equals(granted);
            if (covers && (write ? grant.isWritePermission() : grant.isReadPermission())) {
                return PackageManager.PERMISSION_GRANTED;
            }
        }
        throw new SecurityException("Permission Denial: " + (write ? "writing " : "reading ") + getClass().getName()
                + " uri " + uri + " requires " + Manifest.permission.MANAGE_DOCUMENTS + ", or grantUriPermission()");
    }

    private static File fileFor(String documentId) throws FileNotFoundException {
        if (!documentId.startsWith(ROOT_DOC_ID)) {
            throw new FileNotFoundException("No root for " + documentId);
        }
        File file = new File(ROOT, documentId.substring(ROOT_DOC_ID.length()));
        if (!file.exists()) {
            throw new FileNotFoundException("Missing file for " + documentId + " at " + file);
        }
        return file;
    }

    private static void addRow(MatrixCursor cursor, File file) {
        String path = file.getPath();
        String id = path.equals(ROOT.getPath()) ? ROOT_DOC_ID : ROOT_DOC_ID + path.substring(ROOT.getPath().length() + 1);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        int flags = file.canWrite() ? Document.FLAG_SUPPORTS_DELETE | (file.isDirectory() ? 0 : Document.FLAG_SUPPORTS_WRITE) : 0;
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id)
                .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR
                        : type != null ? type : "application/octet-stream")
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_FLAGS, flags)
                .add(Document.COLUMN_SIZE, file.isDirectory() ? null : file.length());
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }
}
