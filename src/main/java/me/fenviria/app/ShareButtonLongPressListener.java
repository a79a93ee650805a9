/*
 * Long-press callback for share buttons: it opens the activity's action dialog for the pressed
 * position.
 */
package me.fenviria.app;

import me.fenviria.widget.ItemLongClickCallback;

class ShareButtonLongPressListener implements ItemLongClickCallback {
    final ShareButtonActivity activity;

    ShareButtonLongPressListener(ShareButtonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(int position) {
        activity.showActionDialog(position);
        // Returning true marks the long press as handled.
        return true;
    }
}
