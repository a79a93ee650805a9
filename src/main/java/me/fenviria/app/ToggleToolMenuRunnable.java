/*
 * Runnable form of the same toolbarManager.toggle(true) call that OverlayClickListener and
 * ToolButtonClickListener make on click.
 */
package me.fenviria.app;

/**
 * Opens or closes the tool menu when run.
 */
class ToggleToolMenuRunnable implements Runnable {

    final MainActivity activity;

    ToggleToolMenuRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toolbarManager.toggle(true);
    }

}
