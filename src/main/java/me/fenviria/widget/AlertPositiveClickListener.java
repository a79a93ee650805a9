/*
 * Routes a positive button tap, with the stored request code, to the target fragment if it
 * implements AlertCallbacks, and otherwise to the activity if it does.
 */
package me.fenviria.widget;

import android.content.DialogInterface;

class AlertPositiveClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment dialog;
    final int requestCode;

    AlertPositiveClickListener(AlertDialogFragment alertDialogFragment, int requestCode) {
        this.dialog = alertDialogFragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The target fragment wins when both implement the interface; if neither does, the tap
        // reaches no callback, and no dismissAndRemove call is made here.
        if (this.dialog.isTargetButtonCallback()) {
            ((AlertCallbacks) this.dialog.getTargetFragment()).onPositiveButton(this.requestCode, dialogInterface, which);
        } else if (this.dialog.isActivityButtonCallback()) {
            ((AlertCallbacks) this.dialog.getActivity()).onPositiveButton(this.requestCode, dialogInterface, which);
        }
    }
}
