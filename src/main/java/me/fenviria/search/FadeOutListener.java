/*
 * Animation listener that sets its view to GONE once the animation ends. The view stays shown
 * while AnimationHelper.fadeOut plays and then stops taking layout space.
 */
package me.fenviria.search;

import android.view.View;
import android.view.animation.Animation;

/**
 * フェード・アウトのアニメーション・リスナ。
 *
 */
final class FadeOutListener implements Animation.AnimationListener {
    final View view;

    FadeOutListener(final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // アニメーション終了後にゴーン
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {}

    @Override
    public void onAnimationStart(final Animation animation) {}
}
