/*
 * Runnable that holds a context, a view and an animation resource id, and on run hands them to
 * AnimationHelper.fadeOut; fadeOutDelayed posts it to a Handler.
 */
package me.fenviria.search;

import android.content.Context;
import android.view.View;

final class DelayedFadeOut implements Runnable {

    final Context context;

    final View view;

    final int resId;

    DelayedFadeOut(final Context context, final View view, final int resId) {
        this.context = context;
        this.view = view;
        this.resId = resId;
    }

    @Override
    public void run() {
        AnimationHelper.fadeOut(context, view, resId);
    }

}
