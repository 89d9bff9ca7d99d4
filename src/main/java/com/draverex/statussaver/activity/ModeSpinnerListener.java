package com.draverex.statussaver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

/**
 * Handles the "open by default" dropdown. Picking a mode saves the choice, then restarts into that
 * mode's activity as the only open screen.
 */
public final class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final Settings settings;

    public ModeSpinnerListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        SharedPreferences sharedPrefs = settings.getSharedPreferences("com.draverex.statussaver", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Position 0 matches no case and does nothing. That is why resetting the dropdown to 0
        // below never opens a mode. The spinner also reports the stored mode that Settings selects
        // at start, once it is laid out: that is no choice, so it opens nothing.
        if (pos == sharedPrefs.getInt("CurrentState", 0)) {
            return;
        }
        switch (pos) {
            case 1:
                editor.putInt("CurrentState", settings.openByDefaultDropdown.getSelectedItemPosition());
                // commit() writes synchronously, so the choice is stored before the task is torn
                // down.
                editor.commit();
                // Finishing the whole task first means Back from the new mode does not return to
                // settings.
                settings.finishAffinity();
                settings.startActivity(new Intent(settings, WSAActivity.class));
                settings.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 2:
                editor.putInt("CurrentState", settings.openByDefaultDropdown.getSelectedItemPosition());
                editor.commit();
                settings.finishAffinity();
                settings.startActivity(new Intent(settings, BWAActivity.class));
                settings.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 3:
                // The clone mode can only be chosen once its status directory is set
                if (settings.preferenceSetter.getString("WhatsAppStatusDirectory").equals("")) {
                    // Resetting to 0 keeps the stored state unchanged, since position 0 is ignored
                    // above.
                    settings.openByDefaultDropdown.setSelection(0);
                    AppUtils.showToast(settings, "WhatsApp Clone Is Not Yet Configured");
                } else {
                    editor.putInt("CurrentState", settings.openByDefaultDropdown.getSelectedItemPosition());
                    editor.commit();
                    settings.finishAffinity();
                    settings.startActivity(new Intent(settings, WACActivity.class));
                    settings.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
