/*
 * Contract for receiving a tapped list item's index and request code from AlertDialogFragment.
 */
package me.fenviria.widget;

import android.content.DialogInterface;

public interface AlertItemCallback {
    void onItemClick(int requestCode, DialogInterface dialog, int which);
}
