/*
 * Runnable that hides the activity's support action bar, doing nothing if it is already hidden.
 */
package me.fenviria.app;

class HideActionBarRunnable implements Runnable {
    final ViewContentsActivity activity;

    HideActionBarRunnable(ViewContentsActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the action bar if it is showing.
     */
    @Override
    public void run() {
        if (activity.getSupportActionBar().isShowing()) {
            activity.getSupportActionBar().hide();
        }
    }
}
