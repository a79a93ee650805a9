/*
 * Packs dialog settings into an argument Bundle and returns a new LegacyAlertDialogFragment, using
 * the same keys as AlertDialogBuilder. In this class only the request code, message, button labels
 * and cancelable flag have setters.
 */
package me.fenviria.widget;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * API level 11 is where android.app.DialogFragment, which the built fragment extends, first
 * appears.
 */
@TargetApi(11)
public class LegacyAlertDialogBuilder {
    private boolean cancelable;
    private String[] items;
    private String message;
    private String negativeButton;
    private String positiveButton;
    private int requestCode;
    private String title;

    /**
     * Null or empty strings and a null items array are omitted, so onCreateDialog reads null and
     * skips them. RequestCode and cancelable are always written, as 0 and false when unset.
     */
    public final LegacyAlertDialogFragment build() {
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", this.requestCode);
        if (!TextUtils.isEmpty(this.title)) {
            bundle.putString("title", this.title);
        }
        if (!TextUtils.isEmpty(this.message)) {
            bundle.putString("message", this.message);
        }
        if (this.items != null) {
            bundle.putStringArray("items", this.items);
        }
        if (!TextUtils.isEmpty(this.positiveButton)) {
            bundle.putString("positiveButton", this.positiveButton);
        }
        if (!TextUtils.isEmpty(this.negativeButton)) {
            bundle.putString("negativeButton", this.negativeButton);
        }
        bundle.putBoolean("cancelable", this.cancelable);
        LegacyAlertDialogFragment legacyAlertDialogFragment = new LegacyAlertDialogFragment();
        legacyAlertDialogFragment.setArguments(bundle);
        return legacyAlertDialogFragment;
    }

    public final void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public final void setPositiveButton(String label) {
        this.positiveButton = label;
    }

    public final void setNegativeButton(String label) {
        this.negativeButton = label;
    }
}
