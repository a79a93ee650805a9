/*
 * Routes a tap on a legacy dialog list item to a LegacyItemCallback, trying the target fragment
 * before the activity, and then removes the dialog fragment.
 */
package me.fenviria.widget;

import android.content.DialogInterface;

class LegacyItemClickListener implements DialogInterface.OnClickListener {
    final LegacyAlertDialogFragment dialog;
    final int requestCode;

    LegacyItemClickListener(LegacyAlertDialogFragment legacyAlertDialogFragment, int requestCode) {
        this.dialog = legacyAlertDialogFragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // If neither the target nor the activity implements LegacyItemCallback, the tap is ignored
        // here and dismissAndRemove is not called.
        if (this.dialog.isTargetItemCallback()) {
            ((LegacyItemCallback) this.dialog.getTargetFragment()).onItemClick(this.requestCode, dialogInterface, which);
            this.dialog.dismissAndRemove();
        } else if (this.dialog.isActivityItemCallback()) {
            ((LegacyItemCallback) this.dialog.getActivity()).onItemClick(this.requestCode, dialogInterface, which);
            this.dialog.dismissAndRemove();
        }
    }
}
