package com.draverex.statussaver.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draverex.statussaver.R;

/**
 * Unlike SettingsSpinnerAdapter, this adapter attaches no click listener to its rows, so the
 * spinner's normal selection handles taps.
 */
public final class SettingsDropdownAdapter extends ArrayAdapter<String> {
    /**
     * The settings.
     */
    public final Settings settings;

    /**
     * Instantiates a new settings dropdown adapter.
     *
     * @param settings The settings.
     * @param context  the context
     * @param items    the items
     */
    public SettingsDropdownAdapter(Settings settings, Context context,
                                   String[] items) {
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
        View v = super.getDropDownView(position, convertView, parent);

        TextView tv = (TextView) v;
        // Only position 3 depends on configuration, and it is gray when no
        // "WhatsAppStatusDirectory" is stored. Every other row is set black, so a reused row never
        // keeps the gray.
        if (position == 3) {
            if (settings.preferenceSetter.getString("WhatsAppStatusDirectory").equals("")) {
                tv.setTextColor(Color.GRAY);
            } else {
                tv.setTextColor(Color.BLACK);
            }
        } else {
            tv.setTextColor(Color.BLACK);
        }
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setBackground(settings.getDrawable(R.drawable.indicator7));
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
        // The closed spinner shows its selected item in bold to match the dropdown rows.
        View v = super.getView(position, convertView, parent);
        ((TextView) v).setTypeface(Typeface.DEFAULT_BOLD);
        return v;
    }
}
