package me.fenviria.app;

/**
 * Reloads the activity's tabs when run.
 */
class MainSecondActionRunnable implements Runnable {

    final MainSecondActionClickListener holder;

    MainSecondActionRunnable(MainSecondActionClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.reloadTabs();
    }

}
