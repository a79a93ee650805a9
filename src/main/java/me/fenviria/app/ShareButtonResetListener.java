/*
 * ItemActionCallback adapter for ShareButtonActivity's list; the position is neither checked nor
 * shifted here.
 */
package me.fenviria.app;

import me.fenviria.widget.ItemActionCallback;

/**
 * Forwards an item action to ShareButtonActivity.resetButton for the same position.
 */
class ShareButtonResetListener implements ItemActionCallback {
    final ShareButtonActivity activity;

    ShareButtonResetListener(ShareButtonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(int position) {
        activity.resetButton(position);
    }
}
