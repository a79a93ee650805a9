/*
 * Forwards a click to the owner adapter's shareClickListener through onItemAction, passing the
 * position fixed when this listener was made; clicks are dropped while that field is null.
 */
package me.fenviria.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ShareTargetAdapter owner;
    final int position;

    ItemClickListener(ShareTargetAdapter shareTargetAdapter, int i) {
        this.owner = shareTargetAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.shareClickListener != null) {
            this.owner.shareClickListener.onItemAction(this.position);
        }
    }
}
