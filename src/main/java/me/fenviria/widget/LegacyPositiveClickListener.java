package me.fenviria.widget;

import android.content.DialogInterface;

/**
 * Routes the positive button to LegacyAlertCallbacks, trying the target fragment before the
 * activity.
 */
class LegacyPositiveClickListener implements DialogInterface.OnClickListener {
    final LegacyAlertDialogFragment dialog;
    final int requestCode;

    LegacyPositiveClickListener(LegacyAlertDialogFragment legacyAlertDialogFragment, int i) {
        this.dialog = legacyAlertDialogFragment;
        this.requestCode = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // If neither side implements LegacyAlertCallbacks, the click is dropped.
        if (this.dialog.isTargetButtonCallback()) {
            ((LegacyAlertCallbacks) this.dialog.getTargetFragment()).onPositiveButton(this.requestCode, dialogInterface, i);
        } else if (this.dialog.isActivityButtonCallback()) {
            ((LegacyAlertCallbacks) this.dialog.getActivity()).onPositiveButton(this.requestCode, dialogInterface, i);
        }
    }
}
