/*
 * Opens an announcement dialog over the Settings screen on each click. It shows the device's
 * Android release in the dialog and starts an endless pulsing fade on the dialog background. The
 * dismiss view gets a DialogCloseClickListener that holds this dialog. A new Dialog is built on
 * every click, so nothing is kept between clicks.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draverex.statussaver.R;

public final class AnnouncementDialogClickListener implements View.OnClickListener {
    public final Settings settings;

    public AnnouncementDialogClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        Dialog announcementDialog = new Dialog(settings, R.style.DialogAnim);
        announcementDialog.setContentView(R.layout.api_announcement);
        // A transparent window background leaves only the layout's own shapes visible, with no
        // default dialog frame around them.
        announcementDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView androidVersionText = announcementDialog.findViewById(R.id.androidVersion);
        androidVersionText.setText("Android " + Build.VERSION.RELEASE);

        FrameLayout bgLayout = announcementDialog.findViewById(R.id.bgofAnnoucemet);
        // The alpha runs from 0 to 1 over 1000 ms after a 20 ms offset, then reverses, and it
        // repeats without end, so the background keeps pulsing.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(20);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        bgLayout.startAnimation(alphaAnimation);

        View dismissView = announcementDialog.findViewById(R.id.dismissDg);
        dismissView.setOnClickListener(new DialogCloseClickListener(announcementDialog));

        // Touching outside the dialog leaves it open, but back still closes it because a Dialog is
        // cancelable by default.
        announcementDialog.setCanceledOnTouchOutside(false);
        announcementDialog.show();
    }
}
