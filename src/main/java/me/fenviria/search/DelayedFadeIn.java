/*
 * Runnable that holds a context, a view and an animation resource id, and on run hands them to
 * AnimationHelper.fadeIn; fadeInDelayed posts it to a Handler.
 */
package me.fenviria.search;

import android.content.Context;
import android.view.View;

final class DelayedFadeIn implements Runnable {

    final Context context;

    final View view;

    final int resId;

    DelayedFadeIn(final Context context, final View view, final int resId) {
        this.context = context;
        this.view = view;
        this.resId = resId;
    }

    @Override
    public void run() {
        AnimationHelper.fadeIn(context, view, resId);
    }

}
