/*
 * Next button handler for the tour: it moves the pager forward one page, or returns to the main
 * screen when already on the last page.
 */
package me.fenviria.app;

import android.view.View;

class TourNextClickListener implements View.OnClickListener {
    final TourActivity activity;

    TourNextClickListener(TourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int item = activity.pager.getCurrentItem();
        // page 3 is the last tour page
        if (item == 3) {
            activity.returnToMain();
        } else {
            // Pre-increment passes the next page; moving through the indicator keeps the pager and
            // its indicator in step.
            activity.indicator.setCurrentItem(++item);
        }
    }
}
