package me.fenviria.app;

/**
 * Opens or closes the tool menu when run.
 */
class MainLinkshowMenuRunnable implements Runnable {

    final MainActivity activity;

    MainLinkshowMenuRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toolbarManager.toggle(true);
    }

}
