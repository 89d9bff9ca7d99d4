package com.draverex.statussaver.activity;

import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.draverex.statussaver.R;

/**
 * Keeps the indicator dots in step with the ViewPager.
 */
public final class DotsPageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeScreen screen;

    public DotsPageChangeListener(HomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset first, so only the dot at index position ends up active and animated.
        // dots needs at least dotCount entries, and position must be below that.
        for (int j = 0; j < screen.dotCount; j++) {
            screen.dots[j].setImageDrawable(ContextCompat.getDrawable(screen.getApplicationContext(), R.drawable.nonactivedots));
        }
        screen.dots[position].setImageDrawable(ContextCompat.getDrawable(screen.getApplicationContext(), R.drawable.activedot));
        screen.dots[position].startAnimation(AnimationUtils.loadAnimation(screen, R.anim.itemview));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
