/*
 * Contract for receiving a tapped list item's index and request code from
 * LegacyAlertDialogFragment.
 */
package me.fenviria.widget;

import android.content.DialogInterface;

public interface LegacyItemCallback {
    void onItemClick(int requestCode, DialogInterface dialog, int which);
}
