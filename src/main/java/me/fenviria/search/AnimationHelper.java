package me.fenviria.search;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Animation関連メソッドを提供するUtility。
 *
 */
public final class AnimationHelper {

    /**
     * ビューを表示する。
     *
     * @param context
     *            アプリケーションのコンテキスト。
     * @param view
     *            {@link View}
     * @param resId
     *            アニメーション・リソースID。
     */
    public static void fadeIn(final Context context, final View view, final int resId) {
        // Made visible first so the animation is drawn.
        view.setVisibility(View.VISIBLE);
        final Animation anime = AnimationUtils.loadAnimation(context, resId);
        anime.setAnimationListener(new FadeInListener(view));
        view.startAnimation(anime);
    }

    /**
     * Fades the specified view in after the given delay.
     *
     * @param context
     *            {@link Context}
     * @param view
     *            {@link View}
     * @param resId
     *            アニメーション・リソースID。
     * @param delay
     *            開始までの待機時間。
     */
    public static void fadeInDelayed(final Context context, final View view, final int resId,
            final long delay) {
        // The Handler binds to the calling thread's Looper, so call this from a thread that has
        // one, usually the UI thread.
        new Handler().postDelayed(new DelayedFadeIn(context, view, resId), delay);
    }

    /**
     * ビューを非表示にする。
     *
     * @param context
     *            アプリケーションのコンテキスト。
     * @param view
     *            {@link View}
     * @param resId
     *            アニメーション・リソースID。
     */
    public static void fadeOut(final Context context, final View view, final int resId) {
        // Made visible first so even a view that is already GONE shows the fade. The listener
        // hides it at the end.
        view.setVisibility(View.VISIBLE);
        final Animation anime = AnimationUtils.loadAnimation(context, resId);
        anime.setAnimationListener(new FadeOutListener(view));
        view.startAnimation(anime);
    }

    /**
     * ビューを一定時間後に非表示にする。
     *
     * @param context
     *            {@link Context}
     * @param view
     *            {@link View}
     * @param resId
     *            アニメーション・リソースID。
     * @param delay
     *            開始までの待機時間。
     */
    public static void fadeOutDelayed(final Context context, final View view, final int resId,
            final long delay) {
        // Like fadeInDelayed, this must be called from a thread that has a Looper.
        new Handler().postDelayed(new DelayedFadeOut(context, view, resId), delay);
    }
}
