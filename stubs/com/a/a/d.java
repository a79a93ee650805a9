// Stand-in for the obfuscated property-animation library's animator set (com.a.a.d, an
// AnimatorSet): a(...) = playTogether / setInterpolator / addListener, a() = start,
// b(long) = setStartDelay, b() = cancel, c(long) = setDuration, d() = isRunning.
// Built on android.animation.AnimatorSet.
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class d extends a {
    private final AnimatorSet set = new AnimatorSet();

    public d() {
    }

    @Override
    Animator animator() {
        return set;
    }

    public void a(Collection items) {
        List<Animator> animators = new ArrayList<Animator>();
        for (Object item : items) {
            animators.add(((a) item).animator());
        }
        set.playTogether(animators);
    }

    public void a(a... items) {
        List<Animator> animators = new ArrayList<Animator>();
        for (a item : items) {
            animators.add(item.animator());
        }
        set.playTogether(animators);
    }

    public void a(Interpolator interpolator) {
        set.setInterpolator(interpolator);
    }

    public void a(final b listener) {
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(d.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(d.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c(d.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.d(d.this);
            }
        });
    }

    public void a() {
        set.start();
    }

    public void b(long delay) {
        set.setStartDelay(delay);
    }

    public void b() {
        set.cancel();
    }

    public void c(long duration) {
        set.setDuration(duration);
    }

    public boolean d() {
        return set.isRunning();
    }
}
