/*
 * Hands out system sans-serif typefaces by role; the context is never used, and regular and
 * primary give the same normal face.
 */
package me.fenviria.search;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces of the app's text, from the platform's Roboto families.
 */
public final class TypefaceProvider {

    public static Typeface getRegularTypeface(final Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getBoldTypeface(final Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    /** Main text, such as titles. */
    public static Typeface getPrimaryTypeface(final Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    /** Secondary text, such as URLs and dates. */
    public static Typeface getSecondaryTypeface(final Context context) {
        // sans-serif-light is a lighter family, so secondary text draws thinner than primary text.
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
