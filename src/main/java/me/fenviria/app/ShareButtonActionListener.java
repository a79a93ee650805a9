package me.fenviria.app;

import me.fenviria.widget.ItemActionCallback;

/**
 * Forwards an item action to ShareButtonActivity.resetButton for the same position.
 */
class ShareButtonActionListener implements ItemActionCallback {
    final ShareButtonActivity activity;

    ShareButtonActionListener(ShareButtonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(int position) {
        activity.resetButton(position);
    }
}
