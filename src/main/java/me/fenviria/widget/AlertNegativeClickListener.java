/*
 * Routes a negative button tap, with the stored request code, to the target fragment if it
 * implements AlertCallbacks, and otherwise to the activity if it does.
 */
package me.fenviria.widget;

import android.content.DialogInterface;

class AlertNegativeClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment dialog;
    final int requestCode;

    AlertNegativeClickListener(AlertDialogFragment alertDialogFragment, int requestCode) {
        this.dialog = alertDialogFragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only one receiver is called even when both implement the interface, and unlike the item
        // listener this does not call dismissAndRemove.
        if (this.dialog.isTargetButtonCallback()) {
            ((AlertCallbacks) this.dialog.getTargetFragment()).onNegativeButton(this.requestCode, dialogInterface, which);
        } else if (this.dialog.isActivityButtonCallback()) {
            ((AlertCallbacks) this.dialog.getActivity()).onNegativeButton(this.requestCode, dialogInterface, which);
        }
    }
}
