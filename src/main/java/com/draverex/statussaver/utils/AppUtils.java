package com.draverex.statussaver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.draverex.statussaver.R;

import java.util.ArrayList;
import java.util.Locale;

public final class AppUtils {
    /**
     * Builds the toast view by hand and shows it at once.
     */
    public static void showToast(Context context, String str) {
        io.github.muddz.styleabletoast.a styleable = new io.github.muddz.styleabletoast.a(context, str);
        View view = View.inflate(styleable.getContext(), R.layout.styleable_layout, null);
        styleable.J = (LinearLayout) view.getRootView();
        styleable.G = (TextView) view.findViewById(R.id.textview);
        if (styleable.z > 0) {
            styleable.F = styleable.getContext().obtainStyledAttributes(styleable.z, androidx.browser.customtabs.a.s);
        }
        if (styleable.z != 0) {
            int defaultColor = androidx.core.content.ContextCompat.getColor(styleable.getContext(), R.color.default_background_color);
            int defaultRadius = (int) styleable.getResources().getDimension(R.dimen.default_corner_radius);
            styleable.C = styleable.F.getBoolean(7, false);
            styleable.r = styleable.F.getColor(0, defaultColor);
            styleable.q = (int) styleable.F.getDimension(6, (float) defaultRadius);
            styleable.y = styleable.F.getInt(5, 0);
            // Gravity 1 maps to 17 (CENTER) and 2 to 48 (TOP). Any other value, including the
            // default 80 (BOTTOM), is used as read.
            styleable.H = styleable.F.getInt(2, 80);
            int gravity = styleable.H;
            if (gravity == 1) {
                styleable.H = 17;
            } else if (gravity == 2) {
                styleable.H = 48;
            }
            if (styleable.F.hasValue(8) && styleable.F.hasValue(9)) {
                styleable.t = (int) styleable.F.getDimension(9, 0.0f);
                styleable.s = styleable.F.getColor(8, 0);
            }
        }
        // mutate() gives this view its own drawable, so the alpha, stroke and colour changes do
        // not reach other users of the same resource.
        GradientDrawable gradientDrawable = (GradientDrawable) styleable.J.getBackground().mutate();
        gradientDrawable.setAlpha(styleable.getResources().getInteger(R.integer.defaultBackgroundAlpha));
        int strokeWidth = styleable.t;
        if (strokeWidth > 0) {
            gradientDrawable.setStroke(strokeWidth, styleable.s);
        }
        int cornerRadius = styleable.q;
        // A radius of 0 is still applied; only a negative value keeps the drawable's own corners.
        if (cornerRadius > -1) {
            gradientDrawable.setCornerRadius((float) cornerRadius);
        }
        int backgroundColor = styleable.r;
        if (backgroundColor != 0) {
            gradientDrawable.setColor(backgroundColor);
        }
        if (styleable.C) {
            gradientDrawable.setAlpha(styleable.getResources().getInteger(R.integer.fullBackgroundAlpha));
        }
        styleable.J.setBackground(gradientDrawable);
        if (styleable.z != 0) {
            styleable.w = styleable.F.getColor(11, styleable.G.getCurrentTextColor());
            styleable.D = styleable.F.getBoolean(10, false);
            styleable.A = styleable.F.getDimension(12, 0.0f);
            styleable.x = styleable.F.getResourceId(1, 0);
            styleable.B = styleable.A > 0.0f;
        }
        styleable.G.setText(styleable.E);
        if (styleable.w != 0) {
            styleable.G.setTextColor(styleable.w);
        }
        if (styleable.A > 0.0f) {
            // Unit 0 is pixels and 2 is scaled pixels. getDimension already returns pixels.
            styleable.G.setTextSize(styleable.B ? 0 : 2, styleable.A);
        }
        if (styleable.x > 0) {
            // Style 1 is bold.
            styleable.G.setTypeface(ResourcesCompat.getFont(styleable.getContext(), styleable.x), styleable.D ? 1 : 0);
        }
        if (styleable.D && styleable.x == 0) {
            TextView textView = styleable.G;
            textView.setTypeface(textView.getTypeface(), 1);
        }
        if (styleable.z != 0) {
            styleable.u = styleable.F.getResourceId(4, 0);
            styleable.v = styleable.F.getResourceId(3, 0);
        }
        int verticalPadding = (int) styleable.getResources().getDimension(R.dimen.toast_vertical_padding);
        int iconSidePadding = (int) styleable.getResources().getDimension(R.dimen.toast_horizontal_padding_icon_side);
        int emptySidePadding = (int) styleable.getResources().getDimension(R.dimen.toast_horizontal_padding_empty_side);
        int iconSize = (int) styleable.getResources().getDimension(R.dimen.icon_size);
        if (styleable.u != 0) {
            Drawable startIcon = androidx.core.content.ContextCompat.getDrawable(styleable.getContext(), styleable.u);
            if (startIcon != null) {
                startIcon.setBounds(0, 0, iconSize, iconSize);
                TextViewCompat.setCompoundDrawablesRelative(styleable.G, startIcon, null, null, null);
                // layout direction 1 is right-to-left
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                    // In right-to-left layouts the start icon sits on the right, so the icon-side
                    // padding moves to the right edge.
                    styleable.J.setPadding(emptySidePadding, verticalPadding, iconSidePadding, verticalPadding);
                } else {
                    styleable.J.setPadding(iconSidePadding, verticalPadding, emptySidePadding, verticalPadding);
                }
            }
        }
        if (styleable.v != 0) {
            Drawable endIcon = androidx.core.content.ContextCompat.getDrawable(styleable.getContext(), styleable.v);
            if (endIcon != null) {
                endIcon.setBounds(0, 0, iconSize, iconSize);
                TextViewCompat.setCompoundDrawablesRelative(styleable.G, null, null, endIcon, null);
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                    styleable.J.setPadding(iconSidePadding, verticalPadding, emptySidePadding, verticalPadding);
                } else {
                    styleable.J.setPadding(emptySidePadding, verticalPadding, iconSidePadding, verticalPadding);
                }
            }
        }
        // Runs after the single-icon blocks, so with both icons set, its drawables and even
        // padding override theirs.
        if (!(styleable.u == 0 || styleable.v == 0)) {
            Drawable startIcon = androidx.core.content.ContextCompat.getDrawable(styleable.getContext(), styleable.u);
            Drawable endIcon = androidx.core.content.ContextCompat.getDrawable(styleable.getContext(), styleable.v);
            if (!(startIcon == null || endIcon == null)) {
                startIcon.setBounds(0, 0, iconSize, iconSize);
                endIcon.setBounds(0, 0, iconSize, iconSize);
                styleable.G.setCompoundDrawables(startIcon, null, endIcon, null);
                styleable.J.setPadding(iconSidePadding, verticalPadding, iconSidePadding, verticalPadding);
            }
        }
        // Recycled only after its last read. Any attribute read below this point would fail.
        TypedArray typedArray = styleable.F;
        if (typedArray != null) {
            typedArray.recycle();
        }
        styleable.I = new Toast(styleable.getContext());
        // A centered toast gets y offset 0; others keep the Toast default offset.
        styleable.I.setGravity(styleable.H, 0, styleable.H == 17 ? 0 : styleable.I.getYOffset());
        // 1 is Toast.LENGTH_LONG; any other value gives a short toast.
        styleable.I.setDuration(styleable.y == 1 ? 1 : 0);
        styleable.I.setView(styleable.J);
        styleable.I.show();
    }

    public static void checkForUpdate(Activity activity) {
        // Writes to "com.draverex.statussaverplus", not the file Preferences reads; the screens
        // read "appconfig" from this file directly.
        SharedPreferences.Editor edit = activity.getSharedPreferences("com.draverex.statussaverplus", 0).edit();
        final AppUpdateManager updateManager = AppUpdateManagerFactory.create(activity);
        updateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<Object>() {
            @Override
            public final void onSuccess(Object o) {
                AppUpdateInfo info = (AppUpdateInfo) o;
                int versionCode = info.availableVersionCode();
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(versionCode);
                Log.e("AVAILABLE_VERSION_CODE", sb.toString());
                if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // commit writes synchronously, so the value is stored before the update flow
                    // is launched.
                    edit.putString("appconfig", "5.5");
                    edit.commit();
                    try {
                        updateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 11);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                }
            }
        });
    }

    /**
     * Keeps the text after the first ':' of the document id and places it under
     * /storage/emulated/0/. Example: id "primary:Android/media/X/" gives
     * "/storage/emulated/0/Android/media/X/". The volume name is dropped, an id without ':' throws
     * ArrayIndexOutOfBoundsException, and text after a second ':' is lost.
     */
    public static String getPathFromUri(Uri uri) {
        StringBuilder sb = new StringBuilder();
        sb.append("/storage/emulated/0/");
        sb.append(DocumentsContract.getDocumentId(uri).split(":")[1]);
        return sb.toString();
    }

    /**
     * Finds the navigation button by giving it a content description and searching for that text.
     * Returns null when nothing matches.
     */
    public static View findNavigationButton(Toolbar toolbar) {
        boolean isEmpty = TextUtils.isEmpty(toolbar.getNavigationContentDescription());
        String description = !isEmpty ? toolbar.getNavigationContentDescription().toString() : "navigationIcon";
        toolbar.setNavigationContentDescription(description);
        ArrayList<View> views = new ArrayList<>();
        // 2 is View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION, so descriptions are matched, not visible
        // text.
        toolbar.findViewsWithText(views, description, 2);
        View view = views.size() > 0 ? views.get(0) : null;
        // The placeholder description is removed again, leaving the toolbar as it was; a real
        // description is kept.
        if (isEmpty) {
            toolbar.setNavigationContentDescription(null);
        }
        return view;
    }

    /**
     * True only if the Android/media tree can be listed. A missing grant shows up as an exception
     * or a null cursor and gives false.
     */
    public static boolean hasDocumentsAccess(Context context) {
        Uri treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia");
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getDocumentId(treeUri));
        try {
            Cursor cursor = context.getContentResolver().query(childrenUri, new String[]{"document_id"}, null, null, null);
            if (cursor != null) {
                // Only access is tested, so the cursor is closed without reading it.
                cursor.close();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each execute starts a new thread, and onFinished runs afterwards on the activity's UI
     * thread. Calling execute twice runs the work twice.
     */
    public static abstract class BackgroundTask {
        public Activity activity;

        public abstract void doInBackground();

        public abstract void onFinished();

        public BackgroundTask(Activity activity) {
            this.activity = activity;
        }

        public final void execute() {
            new Thread(new TaskRunner(this)).start();
        }
    }
}
