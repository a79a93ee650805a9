/*
 * getItem builds a fresh TourPageFragment on each call; FragmentPagerAdapter keeps fragments it
 * has already added, so it calls getItem only for a page that has none yet.
 */
package me.fenviria.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import me.fenviria.app.TourPageFragment;

/**
 * Four fixed tour pages, each told its index through the "page" argument.
 */
public final class TourPagerAdapter extends FragmentPagerAdapter {
    public TourPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public String getPageLabel(@SuppressWarnings("unused") int i) {
        // Always null, so the pages have no titles.
        return null;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int i) {
        // This range must match getCount, which is 4.
        if (i < 0 || 4 <= i) {
            // An index out of range, such as 4 or -1, gives null instead of throwing.
            return null;
        }
        TourPageFragment tourPageFragment = new TourPageFragment();
        Bundle bundle = new Bundle();
        // Example: the third page gets page = 2.
        bundle.putInt("page", i);
        tourPageFragment.setArguments(bundle);
        return tourPageFragment;
    }

    @Override
    public int getItemPosition(@SuppressWarnings("unused") Object obj) {
        // Pages are recreated on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Titles come from getPageLabel, for every index.
        return getPageLabel(i);
    }
}
