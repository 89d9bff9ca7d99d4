/*
 * Pager adapter with one page per entry in icons. Each page is an inflated custom_layout that
 * shows its icon. Tapping a page sets WSAActivity.animateStatusList and starts the activity for
 * that position: 0 opens BWAActivity, 1 opens WSAActivity, and any other position opens
 * WACActivity. The page view serves as its own key, so instantiateItem, isViewFromObject and
 * destroyItem all work on the same View.
 */
package com.draverex.statussaver.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.draverex.statussaver.R;
import com.draverex.statussaver.activity.BWAActivity;
import com.draverex.statussaver.activity.WACActivity;
import com.draverex.statussaver.activity.WSAActivity;

public final class ModePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * The order here sets both the page count and which activity each position opens. Change it
     * together with the branches in the click handler.
     */
    public Integer[] icons = {R.drawable.whatsappb, R.drawable.whatsapp, R.drawable.clone_ws};

    public Activity activity;

    public ModePagerAdapter(Activity activity) {
        this.activity = activity;
    }

    // Number of pages
    @Override
    public final int getCount() {
        // Three pages with the current icons.
        return icons.length;
    }

    // Whether the page view belongs to the given object
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Removes a page view from the pager
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    // Creates the page for the given position
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        // Inflated with no parent, so the pager adds the view itself below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.custom_layout, null);

        ((ImageView) view.findViewById(R.id.select_ws)).setImageResource(icons[position]);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Set before every launch, whichever mode is chosen.
                WSAActivity.animateStatusList = true;

                // position is the page index captured when the page was created.
                if (position == 0) {
                    Intent intent = new Intent(v.getContext(), BWAActivity.class);
                    activity.startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(v.getContext(), WSAActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(v.getContext(), WACActivity.class);
                    activity.startActivity(intent);
                }
            }
        });

        ((ViewPager) container).addView(view, 0);

        // The view itself is the page key, which is why isViewFromObject compares the view and object by
        // identity.
        return view;
    }
}
