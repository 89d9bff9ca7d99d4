/*
 * Supplies the rows of a Settings dropdown that picks which status source the Reminder service
 * uses, stored as the "alertOn" preference. Rows 1 to 3 are drawn gray when their source is not
 * set up, and tapping such a row stores nothing. Row 0 is always stored and also opens a dialog
 * showing which sources are missing. After each tap the popup is closed with a synthetic back key
 * and notifyOnDropdown is set from the stored value. A refused choice therefore falls back to the
 * previous row.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverex.statussaver.R;
import com.draverex.statussaver.services.Reminder;
import com.draverex.statussaver.utils.AppUtils;

public final class SettingsSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * The settings.
     */
    public final Settings settings;

    /**
     * Instantiates a new settings spinner adapter.
     *
     * @param settings The settings.
     * @param context  the context
     * @param items    the items
     */
    public SettingsSpinnerAdapter(Settings settings, Context context,
                                  String[] items) {
        // simple_spinner_dropdown_item is a TextView layout; the casts to TextView in both view
        // methods rely on this.
        super(context, android.R.layout.simple_spinner_dropdown_item, items);
        this.settings = settings;
    }

    /**
     * Gets the dropdown view.
     *
     * @param position    the position
     * @param convertView the convert view
     * @param parent      the parent
     * @return the dropdown view
     */
    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        // The superclass reuses convertView when one is given, so every property below is set on
        // every path; otherwise a recycled row would keep another row's color or listener.
        View v = super.getDropDownView(position, convertView, parent);

        TextView tv = (TextView) v;
        // The gray rules match the checks in the click handler. Example: with whatsAppStatusDir
        // missing, row 1 is gray and tapping it only shows a toast.
        if(position==1){
            if(!settings.whatsAppStatusDir.exists()){
                tv.setTextColor(Color.GRAY);
            }else {
                tv.setTextColor(Color.BLACK);
            }
        }else if(position==2){
            if(!settings.businessStatusDir.exists()){
                tv.setTextColor(Color.GRAY);
            }else {
                tv.setTextColor(Color.BLACK);
            }
        }else if(position==3) {
            // Row 3 checks only that the stored WhatsAppStatusDirectory path is non-empty;
            // customStatusDir is not consulted here.
            if(settings.preferenceSetter.getString("WhatsAppStatusDirectory").equals("")){
                tv.setTextColor(Color.GRAY);
            }else {
                tv.setTextColor(Color.BLACK);
            }
        }else {
            // A recycled row may still be gray; the other rows can always be chosen.
            tv.setTextColor(Color.BLACK);
        }

        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setBackground(settings.getDrawable(R.drawable.indicator7));

        // A new listener capturing this call's position is set on each call, so a recycled view
        // acts for the row it now shows. The row view consumes the click, so each case closes the
        // popup and sets the selection itself.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        Dialog dialog = new Dialog(settings, R.style.DialogAnim);
                        dialog.setContentView(R.layout.new_status_failed);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        ImageView dialogWa = dialog.findViewById(R.id.whatsAppIcon);
                        ImageView dialogWaBusiness = dialog.findViewById(R.id.whatsAppBusinessIcon);
                        ImageView dialogWaClone = dialog.findViewById(R.id.whatsAppCloneIcon);

                        // Each icon is shown for a source that is missing and hidden for one that
                        // is present.
                        if(!settings.whatsAppStatusDir.exists()){
                            dialogWa.setVisibility(View.VISIBLE);
                        }else {
                            dialogWa.setVisibility(View.GONE);
                        }
                        if(!settings.businessStatusDir.exists()){
                            dialogWaBusiness.setVisibility(View.VISIBLE);
                        }else {
                            dialogWaBusiness.setVisibility(View.GONE);
                        }
                        // The clone icon shows in both cases: when the stored path is empty, or
                        // when it is set but customStatusDir does not exist.
                        if(settings.preferenceSetter.getString("WhatsAppStatusDirectory").equals("")){
                            dialogWaClone.setVisibility(View.VISIBLE);
                        }else {
                            if(!settings.customStatusDir.exists()){
                                dialogWaClone.setVisibility(View.VISIBLE);
                            }else {
                                dialogWaClone.setVisibility(View.GONE);
                            }
                        }

                        dialog.findViewById(R.id.dismissDg).setOnClickListener(new DialogDismissListener(dialog));

                        // show comes before the visibility check, so when all three sources are
                        // present the dialog opens and is closed within this same call.
                        dialog.show();

                        // Nothing to report when every app is configured
                        if (dialogWa.getVisibility() == View.GONE && dialogWaBusiness.getVisibility() == View.GONE && dialogWaClone.getVisibility() == View.GONE) {
                            dialog.dismiss();
                        }

                        // Case 0 stores alertOn 0 without checking any source.
                        settings.preferenceSetter.setInt("alertOn", 0);
                        // stopService followed by startService restarts Reminder, so the new
                        // instance starts after the new alertOn value is stored.
                        settings.stopService(new Intent(settings, Reminder.class));
                        settings.startService(new Intent(settings, Reminder.class));
                        // A back key down and up sent to the root view closes the dropdown popup.
                        parent.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
                        parent.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
                        // The selection follows the stored value. Example: tapping row 0 stores 0
                        // and selects row 0.
                        settings.notifyOnDropdown.setSelection(settings.preferenceSetter.getInt("alertOn"));
                         break;

                    case 1:
                        // When the directory is missing nothing is stored. Example: alertOn was 2,
                        // row 1 is tapped with no directory, the toast shows, and setSelection
                        // puts row 2 back.
                        if (!settings.whatsAppStatusDir.exists()) {
                            AppUtils.showToast(v.getContext(), "WhatsApp Is Not Yet Configured");
                        } else {
                            settings.preferenceSetter.setInt("alertOn", 1);
                            settings.stopService(new Intent(settings, Reminder.class));
                            settings.startService(new Intent(settings, Reminder.class));
                        }
                        parent.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
                        parent.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
                        settings.notifyOnDropdown.setSelection(settings.preferenceSetter.getInt("alertOn"));
                        break;

                    case 2:
                        // Same pattern as case 1, with businessStatusDir as the condition.
                        if (!settings.businessStatusDir.exists()) {
                            AppUtils.showToast(v.getContext(), "WhatsApp Business Is Not Yet Configured");
                        } else {
                            settings.preferenceSetter.setInt("alertOn", 2);
                            settings.stopService(new Intent(settings, Reminder.class));
                            settings.startService(new Intent(settings, Reminder.class));
                        }
                        parent.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
                        parent.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
                        settings.notifyOnDropdown.setSelection(settings.preferenceSetter.getInt("alertOn"));
                        break;

                    case 3:
                        // Case 3 checks only for a non-empty stored path, the same rule that grays
                        // row 3.
                        if (settings.preferenceSetter.getString("WhatsAppStatusDirectory").equals("")){
                            AppUtils.showToast(settings, "WhatsApp Clone Is Not Yet Configured");
                        } else {
                            settings.preferenceSetter.setInt("alertOn", 3);
                            settings.stopService(new Intent(settings, Reminder.class));
                            settings.startService(new Intent(settings, Reminder.class));
                        }
                        parent.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
                        parent.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
                        settings.notifyOnDropdown.setSelection(settings.preferenceSetter.getInt("alertOn"));
                        break;

                    // Taps on rows past 3, if the items array has any, do nothing.
                    default:
                        break;
                }
            }
        });
        return v;
    }

    /**
     * Gets the view.
     *
     * @param position    the position
     * @param convertView the convert view
     * @param parent      the parent
     * @return the view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner's selected item is shown in bold. No color is set here, because
        // graying applies only to dropdown rows.
        View v = super.getView(position, convertView, parent);
        ((TextView) v).setTypeface(Typeface.DEFAULT_BOLD);
        return v;
    }
}
