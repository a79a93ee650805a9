package me.fenviria.widget;

import android.content.DialogInterface;

/**
 * Routes the negative button to LegacyAlertCallbacks, trying the target fragment before the
 * activity.
 */
class LegacyNegativeClickListener implements DialogInterface.OnClickListener {
    final LegacyAlertDialogFragment dialog;
    final int requestCode;

    LegacyNegativeClickListener(LegacyAlertDialogFragment legacyAlertDialogFragment, int i) {
        this.dialog = legacyAlertDialogFragment;
        this.requestCode = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // If neither side implements LegacyAlertCallbacks, the click is dropped.
        if (this.dialog.isTargetButtonCallback()) {
            ((LegacyAlertCallbacks) this.dialog.getTargetFragment()).onNegativeButton(this.requestCode, dialogInterface, i);
        } else if (this.dialog.isActivityButtonCallback()) {
            ((LegacyAlertCallbacks) this.dialog.getActivity()).onNegativeButton(this.requestCode, dialogInterface, i);
        }
    }
}
