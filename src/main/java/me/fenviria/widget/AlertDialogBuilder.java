/*
 * Collects dialog settings through setters, then packs them into an argument Bundle in build and
 * returns a new AlertDialogFragment carrying it. The keys written here are the ones
 * AlertDialogFragment.onCreateDialog reads, so the two sides must change together.
 */
package me.fenviria.widget;

import android.os.Bundle;
import android.text.TextUtils;

public class AlertDialogBuilder {
    /**
     * Defaults to false, and build always writes it, so a built dialog is not cancelable unless
     * setCancelable(true) is called.
     */
    private boolean cancelable;
    private String[] items;
    private String message;
    private String negativeButton;
    private String positiveButton;
    private int requestCode;
    private String title;

    /**
     * Null or empty strings are left out of the Bundle, so onCreateDialog reads null and skips
     * that part. Items is left out only when null, so an empty array still reaches the dialog.
     */
    public final AlertDialogFragment build() {
        Bundle bundle = new Bundle();
        // Always written, as 0 when setRequestCode was never called.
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
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setArguments(bundle);
        return alertDialogFragment;
    }

    public final void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public final void setItems(String[] items) {
        this.items = items;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setPositiveButton(String label) {
        this.positiveButton = label;
    }

    public final void setNegativeButton(String label) {
        this.negativeButton = label;
    }
}
