/*
 * Closes the search box editor without saving and reports RESULT_CANCELED, so the caller can tell
 * the edit was abandoned.
 */
package me.fenviria.app;

import android.app.Activity;
import android.view.View;

class EditSearchBoxCancelListener implements View.OnClickListener {

    final EditSearchBoxActivity activity;

    EditSearchBoxCancelListener(EditSearchBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
