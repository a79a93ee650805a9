/*
 * Animation listener that sets its view to VISIBLE when the animation ends. AnimationHelper.fadeIn
 * has already made the view visible before starting, so this end callback only re-asserts that
 * state.
 */
package me.fenviria.search;

import android.view.View;
import android.view.animation.Animation;

/**
 * フェード・インのアニメーション・リスナ。
 *
 */
final class FadeInListener implements Animation.AnimationListener {

    final View view;

    /**
     * コンストラクタ。
     *
     * @param view
     *            対象のビュー。
     */
    FadeInListener(final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {}

    @Override
    public void onAnimationStart(final Animation animation) {}
}
