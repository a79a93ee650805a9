/*
 * Overlay click handler making the same toolbarManager.toggle(true) call as
 * ToolButtonClickListener and ToggleToolMenuRunnable.
 */
package me.fenviria.app;

import android.view.View;

/**
 * Opens or closes the tool menu when clicked.
 */
class OverlayClickListener implements View.OnClickListener {

    final MainActivity activity;

    OverlayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toolbarManager.toggle(true);
    }

}
