// Stand-in for the obfuscated property-animation library's object animator (com.a.a.q):
// q.a(target, property, values...) = ObjectAnimator.ofFloat. Built on android.animation.
package com.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;

public class q extends a {
    private final ObjectAnimator animator;

    private q(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static q a(Object target, String propertyName, float... values) {
        return new q(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    @Override
    Animator animator() {
        return animator;
    }
}
