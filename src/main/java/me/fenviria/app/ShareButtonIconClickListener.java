/*
 * ItemClickCallback adapter for ShareButtonActivity's list, passing the clicked position unchanged
 * with no range check.
 */
package me.fenviria.app;

import me.fenviria.widget.ItemClickCallback;

/**
 * Opens icon selection for the clicked position.
 */
class ShareButtonIconClickListener implements ItemClickCallback {
    final ShareButtonActivity activity;

    ShareButtonIconClickListener(ShareButtonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.launchSelectIcon(position);
    }
}
