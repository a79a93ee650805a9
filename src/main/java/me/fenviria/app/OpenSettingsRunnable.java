/*
 * Callback that reaches MainActivity.openSettings through the SettingsToolClickListener that
 * created it.
 */
package me.fenviria.app;

/**
 * Opens the settings when run.
 */
class OpenSettingsRunnable implements Runnable {

    final SettingsToolClickListener holder;

    OpenSettingsRunnable(SettingsToolClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.openSettings();
    }

}
