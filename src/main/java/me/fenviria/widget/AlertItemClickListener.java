/*
 * Routes a tap on a dialog list item to an AlertItemCallback, preferring the dialog's target
 * fragment over its activity, and then removes the dialog fragment.
 */
package me.fenviria.widget;

import android.content.DialogInterface;

class AlertItemClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment dialog;
    final int requestCode;

    AlertItemClickListener(AlertDialogFragment alertDialogFragment, int requestCode) {
        this.dialog = alertDialogFragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // When neither the target nor the activity implements AlertItemCallback, nothing is called
        // and dismissAndRemove does not run.
        if (this.dialog.isTargetItemCallback()) {
            ((AlertItemCallback) this.dialog.getTargetFragment()).onItemClick(this.requestCode, dialogInterface, which);
            this.dialog.dismissAndRemove();
        } else if (this.dialog.isActivityItemCallback()) {
            ((AlertItemCallback) this.dialog.getActivity()).onItemClick(this.requestCode, dialogInterface, which);
            this.dialog.dismissAndRemove();
        }
    }
}
