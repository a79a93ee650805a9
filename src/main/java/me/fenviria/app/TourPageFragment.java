/*
 * Fragment for one tour page, chosen by the "page" argument. Values 0 to 3 inflate the first,
 * second, third and last tour layouts.
 */
package me.fenviria.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.fenviria.R;

/**
 * One page of the tour.
 */
public final class TourPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup page = null;
        // The "page" argument must be set; any value outside 0 to 3 matches no case, and a null
        // view is returned.
        int pageToDraw = getArguments().getInt("page");

        switch (pageToDraw) {
            case 0: {
                // Inflating with a null parent means the layout's root layout parameters are not
                // applied.
                page = (ViewGroup)inflater.inflate(R.layout.fragment_tour_1, null);
                break;
            }
            case 1: {
                page = (ViewGroup)inflater.inflate(R.layout.fragment_tour_2, null);
                break;
            }
            case 2: {
                page = (ViewGroup)inflater.inflate(R.layout.fragment_tour_3, null);
                break;
            }
            case 3: {
                page = (ViewGroup)inflater.inflate(R.layout.fragment_tour_last, null);
                break;
            }
        }
        return page;
    }
}
