package me.fenviria.widget;

import android.view.View;

/**
 * Forwards a click at a fixed position to the owner's shareLongClickListener.
 */
class ItemActionClickListener implements View.OnClickListener {
    final ShareTargetAdapter owner;
    final int position;

    ItemActionClickListener(ShareTargetAdapter shareTargetAdapter, int i) {
        this.owner = shareTargetAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time. If it is null, the click is ignored.
        if (this.owner.shareLongClickListener != null) {
            this.owner.shareLongClickListener.onItemClick(this.position);
        }
    }
}
