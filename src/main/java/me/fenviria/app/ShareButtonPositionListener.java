package me.fenviria.app;

import me.fenviria.widget.ItemClickCallback;

/**
 * Opens icon selection for the clicked position.
 */
class ShareButtonPositionListener implements ItemClickCallback {
    final ShareButtonActivity activity;

    ShareButtonPositionListener(ShareButtonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.launchSelectIcon(position);
    }
}
