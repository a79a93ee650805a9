/*
 * Click handler that closes the coach mark dialog and records in preferences that the coach mark
 * for the contents view has been shown.
 */
package me.fenviria.app;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Closes the coach mark dialog and remembers that it was shown.
 */
class DismissCoachMarkClickListener implements View.OnClickListener {
    final ViewContentsActivity activity;
    final Dialog dialog;
    final SharedPreferences preferences;

    DismissCoachMarkClickListener(ViewContentsActivity activity, Dialog dialog,
            SharedPreferences preferences) {
        this.activity = activity;
        this.dialog = dialog;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // commit() writes the flag synchronously, after the dialog has been dismissed; the
        // activity field is not used here.
        preferences.edit().putBoolean("coach_mark_shown_view_contents", true)
                .commit();
    }
}
