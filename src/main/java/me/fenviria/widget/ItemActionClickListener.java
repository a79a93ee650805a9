package me.fenviria.widget;

import android.view.View;

/**
 * Forwards a click at a fixed position to the owner's iconClickListener.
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
        if (this.owner.iconClickListener != null) {
            this.owner.iconClickListener.onItemClick(this.position);
        }
    }
}
