/*
 * Stand-in for android.util.FloatMath, removed from the framework in API 23 and still called by the
 * served PullToRefresh and ViewPagerIndicator sources. Plain float maths over java.lang.Math.
 */
package android.util;

public final class FloatMath {

    private FloatMath() {
    }

    public static float floor(float value) {
        return (float) Math.floor(value);
    }

    public static float ceil(float value) {
        return (float) Math.ceil(value);
    }
}
