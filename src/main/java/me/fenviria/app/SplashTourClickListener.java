/*
 * Tour button handler for the splash screen: it opens TourActivity, passes on whether the splash
 * came from help, and closes the splash.
 */
package me.fenviria.app;

import android.content.Intent;
import android.view.View;

class SplashTourClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashTourClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TourActivity.class);
        // Passing fromHelp on lets the tour know where it should return when it ends.
        intent.putExtra("fromHelp", activity.fromHelp);
        activity.startActivity(intent);
        activity.finish();
    }
}
