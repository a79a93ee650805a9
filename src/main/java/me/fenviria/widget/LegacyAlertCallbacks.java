/*
 * Contract for positive and negative button taps from LegacyAlertDialogFragment, tagged with the
 * request code.
 */
package me.fenviria.widget;

import android.content.DialogInterface;

public interface LegacyAlertCallbacks {
    void onNegativeButton(int requestCode, DialogInterface dialog, int which);

    void onPositiveButton(int requestCode, DialogInterface dialog, int which);
}
