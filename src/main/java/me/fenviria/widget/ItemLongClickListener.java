/*
 * Keeps the owning adapter and a position captured at construction, so the position reported is
 * the one bound when the listener was created.
 */
package me.fenviria.widget;

import android.view.View;

/**
 * Forwards a long press at a fixed position to the owner's rowLongClickListener.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final ShareTargetAdapter owner;
    final int position;

    ItemLongClickListener(ShareTargetAdapter shareTargetAdapter, int i) {
        this.owner = shareTargetAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(@SuppressWarnings("unused") View view) {
        if (this.owner.rowLongClickListener != null) {
            return this.owner.rowLongClickListener.onItemLongClick(this.position);
        }
        // With no rowLongClickListener set, returning false leaves the long press unconsumed, so
        // the view's normal handling goes on.
        return false;
    }
}
