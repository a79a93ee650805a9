/*
 * Sends a negative button tap and the stored request code to the target fragment when it
 * implements LegacyAlertCallbacks, and otherwise to the activity when it does.
 */
package me.fenviria.widget;

import android.content.DialogInterface;

class LegacyNegativeClickListener implements DialogInterface.OnClickListener {
    final LegacyAlertDialogFragment dialog;
    final int requestCode;

    LegacyNegativeClickListener(LegacyAlertDialogFragment legacyAlertDialogFragment, int requestCode) {
        this.dialog = legacyAlertDialogFragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Exactly one receiver is called, with the target fragment taking precedence; none is
        // called if neither implements the interface. No dismissAndRemove call follows.
        if (this.dialog.isTargetButtonCallback()) {
            ((LegacyAlertCallbacks) this.dialog.getTargetFragment()).onNegativeButton(this.requestCode, dialogInterface, which);
        } else if (this.dialog.isActivityButtonCallback()) {
            ((LegacyAlertCallbacks) this.dialog.getActivity()).onNegativeButton(this.requestCode, dialogInterface, which);
        }
    }
}
