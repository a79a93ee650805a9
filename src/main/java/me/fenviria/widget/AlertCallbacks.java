package me.fenviria.widget;

import android.content.DialogInterface;

/**
 * The first int is the request code from the builder. The last int is the button id from the
 * dialog.
 */
public interface AlertCallbacks {
    void onPositiveButton(int i, DialogInterface dialogInterface, int i2);

    void onNegativeButton(int i, DialogInterface dialogInterface, int i2);
}
