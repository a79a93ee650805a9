package me.fenviria.widget;

import android.content.DialogInterface;

/**
 * Routes a list item click to AlertItemCallback, with the target fragment first and then the
 * activity.
 */
class AlertItemClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment dialog;
    final int requestCode;

    AlertItemClickListener(AlertDialogFragment alertDialogFragment, int i) {
        this.dialog = alertDialogFragment;
        this.requestCode = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed and removed only after a callback was reached. If neither side
        // implements AlertItemCallback, this listener does nothing.
        if (this.dialog.isTargetItemCallback()) {
            ((AlertItemCallback) this.dialog.getTargetFragment()).onItemClick(this.requestCode, dialogInterface, i);
            this.dialog.dismissAndRemove();
        } else if (this.dialog.isActivityItemCallback()) {
            ((AlertItemCallback) this.dialog.getActivity()).onItemClick(this.requestCode, dialogInterface, i);
            this.dialog.dismissAndRemove();
        }
    }
}
