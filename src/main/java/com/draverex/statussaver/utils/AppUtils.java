/*
 * Holds static helpers shared across the app. They cover a styled toast built from the
 * StyleableToast library's layout and style attributes, a Play Core check that starts an immediate
 * update, and conversion of a storage document URI to a file path. They also find a toolbar's
 * navigation button and probe for read access to the Android/media documents tree. A
 * BackgroundTask base class runs work on a new thread, and TaskRunner hands its completion back to
 * the UI thread.
 */
package com.draverex.statussaver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.draverex.statussaver.R;

import io.github.muddz.styleabletoast.StyleableToast;

import java.util.ArrayList;
import java.util.Locale;

public final class AppUtils {
    /**
     * Fills a StyleableToast's fields by hand and shows it. The steps are: inflate the layout,
     * read style attributes when a style is set, style the background drawable, apply text,
     * typeface and icons with padding, then wrap the root layout in a plain Toast. The typed array
     * stays open until the icon attributes are read, so it is recycled only near the end.
     */
    public static void showToast(Context context, String str) {
        StyleableToast styleable = new StyleableToast(context, str);
        View view = View.inflate(styleable.getContext(), R.layout.styleable_layout, null);
        styleable.rootLayout = (LinearLayout) view.getRootView();
        styleable.textView = (TextView) view.findViewById(R.id.textview);
        // The typed array is obtained only for a positive style. Every later read from it is
        // guarded by a style check, and the attributes are read by index.
        if (styleable.style > 0) {
            styleable.typedArray = styleable.getContext().obtainStyledAttributes(styleable.style, io.github.muddz.styleabletoast.R.styleable.StyleableToast);
        }
        if (styleable.style != 0) {
            int defaultColor = ContextCompat.getColor(styleable.getContext(), R.color.default_background_color);
            int defaultRadius = (int) styleable.getResources().getDimension(R.dimen.default_corner_radius);
            styleable.solidBackground = styleable.typedArray.getBoolean(7, false);
            styleable.backgroundColor = styleable.typedArray.getColor(0, defaultColor);
            styleable.cornerRadius = (int) styleable.typedArray.getDimension(6, defaultRadius);
            styleable.length = styleable.typedArray.getInt(5, 0);
            // Gravity 1 maps to CENTER and 2 to TOP. Any other value, including the default
            // BOTTOM, is used as read.
            styleable.gravity = styleable.typedArray.getInt(2, Gravity.BOTTOM);
            int gravity = styleable.gravity;
            if (gravity == 1) {
                styleable.gravity = Gravity.CENTER;
            } else if (gravity == 2) {
                styleable.gravity = Gravity.TOP;
            }
            // The stroke fields are set only when both stroke attributes exist in the style.
            if (styleable.typedArray.hasValue(8) && styleable.typedArray.hasValue(9)) {
                styleable.strokeWidth = (int) styleable.typedArray.getDimension(9, 0.0f);
                styleable.strokeColor = styleable.typedArray.getColor(8, 0);
            }
        }
        // mutate gives this toast its own drawable state, so the alpha, stroke and color changes
        // below do not reach other views that use the same background resource.
        GradientDrawable gradientDrawable = (GradientDrawable) styleable.rootLayout.getBackground().mutate();
        // The default alpha is applied first, and solidBackground replaces it with full alpha
        // further down. That order lets the solid setting win.
        gradientDrawable.setAlpha(styleable.getResources().getInteger(R.integer.defaultBackgroundAlpha));
        if (styleable.strokeWidth > 0) {
            gradientDrawable.setStroke(styleable.strokeWidth, styleable.strokeColor);
        }
        // Any radius from 0 up is applied, so 0 gives square corners. A negative radius keeps the
        // layout's own corners.
        if (styleable.cornerRadius > -1) {
            gradientDrawable.setCornerRadius(styleable.cornerRadius);
        }
        // A color of 0 keeps the drawable's existing color, so a fully transparent background
        // cannot be chosen this way.
        if (styleable.backgroundColor != 0) {
            gradientDrawable.setColor(styleable.backgroundColor);
        }
        if (styleable.solidBackground) {
            gradientDrawable.setAlpha(styleable.getResources().getInteger(R.integer.fullBackgroundAlpha));
        }
        styleable.rootLayout.setBackground(gradientDrawable);
        if (styleable.style != 0) {
            styleable.textColor = styleable.typedArray.getColor(11, styleable.textView.getCurrentTextColor());
            styleable.textBold = styleable.typedArray.getBoolean(10, false);
            styleable.textSize = styleable.typedArray.getDimension(12, 0.0f);
            styleable.font = styleable.typedArray.getResourceId(1, 0);
            styleable.textSizeFromStyle = styleable.textSize > 0.0f;
        }
        styleable.textView.setText(styleable.text);
        // A text color of 0 leaves the inflated text color in place.
        if (styleable.textColor != 0) {
            styleable.textView.setTextColor(styleable.textColor);
        }
        if (styleable.textSize > 0.0f) {
            // getDimension already returns pixels.
            styleable.textView.setTextSize(styleable.textSizeFromStyle ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, styleable.textSize);
        }
        // A font resource is applied with bold or normal style. When bold is wanted but no font is
        // given, the next block bolds the current typeface instead.
        if (styleable.font > 0) {
            styleable.textView.setTypeface(ResourcesCompat.getFont(styleable.getContext(), styleable.font), styleable.textBold ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (styleable.textBold && styleable.font == 0) {
            styleable.textView.setTypeface(styleable.textView.getTypeface(), Typeface.BOLD);
        }
        if (styleable.style != 0) {
            styleable.iconStart = styleable.typedArray.getResourceId(4, 0);
            styleable.iconEnd = styleable.typedArray.getResourceId(3, 0);
        }
        int verticalPadding = (int) styleable.getResources().getDimension(R.dimen.toast_vertical_padding);
        int iconSidePadding = (int) styleable.getResources().getDimension(R.dimen.toast_horizontal_padding_icon_side);
        int emptySidePadding = (int) styleable.getResources().getDimension(R.dimen.toast_horizontal_padding_empty_side);
        int iconSize = (int) styleable.getResources().getDimension(R.dimen.icon_size);
        // The wider icon-side padding goes on the start side. In right-to-left locales the start
        // is on the right, so left gets the empty-side padding and right gets the icon-side
        // padding.
        if (styleable.iconStart != 0) {
            Drawable startIcon = ContextCompat.getDrawable(styleable.getContext(), styleable.iconStart);
            if (startIcon != null) {
                startIcon.setBounds(0, 0, iconSize, iconSize);
                TextViewCompat.setCompoundDrawablesRelative(styleable.textView, startIcon, null, null, null);
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    styleable.rootLayout.setPadding(emptySidePadding, verticalPadding, iconSidePadding, verticalPadding);
                } else {
                    styleable.rootLayout.setPadding(iconSidePadding, verticalPadding, emptySidePadding, verticalPadding);
                }
            }
        }
        // Setting relative drawables with only an end icon clears any start icon set just above.
        // The block after this one restores both icons when both are configured.
        if (styleable.iconEnd != 0) {
            Drawable endIcon = ContextCompat.getDrawable(styleable.getContext(), styleable.iconEnd);
            if (endIcon != null) {
                endIcon.setBounds(0, 0, iconSize, iconSize);
                TextViewCompat.setCompoundDrawablesRelative(styleable.textView, null, null, endIcon, null);
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    styleable.rootLayout.setPadding(iconSidePadding, verticalPadding, emptySidePadding, verticalPadding);
                } else {
                    styleable.rootLayout.setPadding(emptySidePadding, verticalPadding, iconSidePadding, verticalPadding);
                }
            }
        }
        // When both icons are set, both drawables are fetched again and the same icon-side padding
        // goes on each side, overriding the two single-icon blocks. setCompoundDrawables uses
        // absolute left and right, so the start icon is on the left in every layout direction.
        if (!(styleable.iconStart == 0 || styleable.iconEnd == 0)) {
            Drawable startIcon = ContextCompat.getDrawable(styleable.getContext(), styleable.iconStart);
            Drawable endIcon = ContextCompat.getDrawable(styleable.getContext(), styleable.iconEnd);
            if (!(startIcon == null || endIcon == null)) {
                startIcon.setBounds(0, 0, iconSize, iconSize);
                endIcon.setBounds(0, 0, iconSize, iconSize);
                styleable.textView.setCompoundDrawables(startIcon, null, endIcon, null);
                styleable.rootLayout.setPadding(iconSidePadding, verticalPadding, iconSidePadding, verticalPadding);
            }
        }
        // The typed array is non-null only when a positive style was read. It is recycled once,
        // after its last read of the icon attributes.
        if (styleable.typedArray != null) {
            styleable.typedArray.recycle();
        }
        styleable.toast = new Toast(styleable.getContext());
        // Center gravity uses a zero vertical offset. Top and bottom keep the Toast's default
        // offset from the screen edge.
        styleable.toast.setGravity(styleable.gravity, 0, styleable.gravity == Gravity.CENTER ? 0 : styleable.toast.getYOffset());
        // Any other length gives a short toast.
        styleable.toast.setDuration(styleable.length == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        styleable.toast.setView(styleable.rootLayout);
        styleable.toast.show();
    }

    /**
     * Queries Play Core for update info asynchronously. If an update is available and immediate
     * updates are allowed, it stores a marker under "appconfig" and launches the immediate update
     * flow with request code 11. That request code comes back to the activity's onActivityResult.
     */
    public static void checkForUpdate(Activity activity) {
        // Writes to "com.draverex.statussaverplus", not the file Preferences reads; the screens
        // read "appconfig" from this file directly.
        SharedPreferences.Editor edit = activity.getSharedPreferences("com.draverex.statussaverplus", Context.MODE_PRIVATE).edit();
        final AppUpdateManager updateManager = AppUpdateManagerFactory.create(activity);
        updateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public final void onSuccess(AppUpdateInfo info) {
                Log.e("AVAILABLE_VERSION_CODE", String.valueOf(info.availableVersionCode()));
                // No failure listener is added, so a failed query does nothing.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    edit.putString("appconfig", "5.5");
                    // commit writes before the flow starts, so the marker is stored even if the
                    // flow then fails to launch.
                    edit.commit();
                    // If the flow cannot be started, the exception is dropped and nothing more
                    // happens.
                    try {
                        updateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 11);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                }
            }
        });
    }

    /**
     * Keeps the document ID's text between its first and second colon and maps it under the
     * primary storage root. For example, "primary:Android/media/x/" becomes
     * "/storage/emulated/0/Android/media/x/". An ID without a colon throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getPathFromUri(Uri uri) {
        return "/storage/emulated/0/" + DocumentsContract.getDocumentId(uri).split(":")[1];
    }

    /**
     * Finds the navigation button by its content description. An empty description is temporarily
     * replaced with "navigationIcon" so the search can match it, then cleared again, while an
     * existing description is searched as it is. Returns the first matching view, or null when
     * none matches.
     */
    public static View findNavigationButton(Toolbar toolbar) {
        boolean isEmpty = TextUtils.isEmpty(toolbar.getNavigationContentDescription());
        String description = !isEmpty ? toolbar.getNavigationContentDescription().toString() : "navigationIcon";
        toolbar.setNavigationContentDescription(description);
        ArrayList<View> views = new ArrayList<>();
        // Descriptions are matched, not visible text.
        toolbar.findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View view = views.size() > 0 ? views.get(0) : null;
        if (isEmpty) {
            toolbar.setNavigationContentDescription(null);
        }
        return view;
    }

    /**
     * Reports whether the app can list the children of the Android/media documents tree. A
     * non-null cursor gives true. A null cursor or any exception, such as missing permission for
     * the tree, gives false.
     */
    public static boolean hasDocumentsAccess(Context context) {
        Uri treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia");
        // The document ID of this tree URI is "primary:Android/media", so the query lists that
        // folder's children.
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getDocumentId(treeUri));
        try {
            Cursor cursor = context.getContentResolver().query(childrenUri, new String[]{"document_id"}, null, null, null);
            if (cursor != null) {
                // Only whether a cursor comes back matters, so it is closed at once without
                // reading rows.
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
     * Subclasses put work in doInBackground and UI updates in onFinished. Each call to execute
     * starts a new thread, so calling it twice runs the work twice at the same time.
     */
    public static abstract class BackgroundTask {
        /**
         * TaskRunner posts onFinished through this activity's UI thread, so it must be non-null
         * when the work finishes.
         */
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
