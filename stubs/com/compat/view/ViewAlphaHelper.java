/*
 * Stand-in for com.compat.view.ViewAlphaHelper, the app's helper that sets a view's alpha on every
 * API level. Here the framework's View.setAlpha (API 11+) does it.
 */
package com.compat.view;

import android.view.View;

public final class ViewAlphaHelper {

    private ViewAlphaHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
