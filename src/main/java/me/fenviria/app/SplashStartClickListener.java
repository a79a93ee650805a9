/*
 * Start button handler for the splash screen. When it was opened from help it just closes;
 * otherwise it starts MainActivity with "restart" set to true, then closes.
 */
package me.fenviria.app;

import android.content.Intent;
import android.view.View;

class SplashStartClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashStartClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fromHelp) {
            activity.finish();
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            // The "restart" extra tells MainActivity that it was started from the splash screen.
            intent.putExtra("restart", true);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
