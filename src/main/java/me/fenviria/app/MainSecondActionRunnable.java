package me.fenviria.app;

/**
 * Opens the settings when run.
 */
class MainSecondActionRunnable implements Runnable {

    final MainlinkShow5MenuClickListener holder;

    MainSecondActionRunnable(MainlinkShow5MenuClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.openSettings();
    }

}
