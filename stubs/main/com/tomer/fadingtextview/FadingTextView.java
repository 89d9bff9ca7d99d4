// Stand-in for com.tomer.fadingtextview.FadingTextView (not served here): a TextView that shows the texts
// given to setTexts, fading from one to the next every few seconds while it is attached.
package com.tomer.fadingtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class FadingTextView extends TextView {
    private static final long SHOW_MILLIS = 4000;
    private static final long FADE_MILLIS = 500;

    private String[] texts = new String[0];
    private int position;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(FADE_MILLIS);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    position = (position + 1) % texts.length;
                    setText(texts[position]);
                    AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                    fadeIn.setDuration(FADE_MILLIS);
                    startAnimation(fadeIn);
                    scheduleNext();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(fadeOut);
        }
    };

    public FadingTextView(Context context) {
        super(context);
    }

    /**
     * This stub reads no texts or timeout attributes from the layout, unlike the library's view,
     * which can take both from XML, so texts come only from setTexts.
     */
    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
        position = 0;
        setText(texts.length > 0 ? texts[0] : "");
        scheduleNext();
    }

    private void scheduleNext() {
        removeCallbacks(next);
        if (texts.length > 1 && isAttachedToWindow()) {
            postDelayed(next, SHOW_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
