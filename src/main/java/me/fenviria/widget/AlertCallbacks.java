/*
 * Contract for receiving positive and negative button taps from AlertDialogFragment, each tagged
 * with the dialog's request code.
 */
package me.fenviria.widget;

import android.content.DialogInterface;

public interface AlertCallbacks {
    void onPositiveButton(int requestCode, DialogInterface dialog, int which);

    void onNegativeButton(int requestCode, DialogInterface dialog, int which);
}
