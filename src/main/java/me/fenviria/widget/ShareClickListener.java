/*
 * Forwards a tap to the adapter's listener with the position captured at bind time. It reads the
 * field on each click, so a later setListener takes effect, and it does nothing while the field is
 * null.
 */
package me.fenviria.widget;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ShareAppAdapter owner;
    final int position;

    ShareClickListener(ShareAppAdapter shareAppAdapter, int i) {
        this.owner = shareAppAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.listener != null) {
            this.owner.listener.onShareTarget(this.position);
        }
    }
}
