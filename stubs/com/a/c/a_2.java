// Stand-in for the obfuscated property-animation library's view helper (com.a.c.a_2, a
// ViewHelper): a(View) = getX, b(View) = getY, a(View, float) = setAlpha,
// b/c(View, float) = setScaleX/Y, d/e(View, float) = setX/Y. Uses the View setters.
package com.a.c;

import android.view.View;

public final class a_2 {
    private a_2() {
    }

    public static float a(View view) {
        return view.getX();
    }

    public static float b(View view) {
        return view.getY();
    }

    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void b(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void c(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    public static void d(View view, float x) {
        view.setX(x);
    }

    public static void e(View view, float y) {
        view.setY(y);
    }
}
