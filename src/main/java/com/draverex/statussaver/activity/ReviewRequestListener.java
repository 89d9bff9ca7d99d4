package com.draverex.statussaver.activity;

/**
 * Callback that copies a task result into the given Vplayer's reviewInfo field.
 */
public final class ReviewRequestListener implements com.google.android.gms.tasks.d<com.google.android.play.core.review.b> {
    public final Vplayer vplayer;

    public ReviewRequestListener(Vplayer vplayer) {
        this.vplayer = vplayer;
    }

    @Override
    public void b(com.google.android.gms.tasks.i<com.google.android.play.core.review.b> task) {
        // We can get the ReviewInfo object
        if (task.o()) {
            // The field is replaced only when the check above passes. Otherwise it keeps its
            // previous value.
            vplayer.reviewInfo = task.l();
        }
    }
}
