package me.fenviria.app;

/**
 * Turns on the refresh indicator when run.
 */
class MainRefreshRunnable implements Runnable {

    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresher.setRefreshing(true);
    }

}
