/*
 * Tests the first-run splash and its two buttons. MainActivity opens SplashActivity only while the
 * "splash_shown" preference is unset, and sets it on the way. Skip returns to MainActivity with a
 * "restart" extra, Tour opens TourActivity and passes "fromHelp" on, and when opened from help
 * Skip just closes.
 */
package me.fenviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.fenviria.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Adds "fromHelp" only when true, so the false case has no extra at all and exercises the
     * activity's default.
     */
    private static SplashActivity splash(boolean fromHelp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (fromHelp) {
            intent.putExtra("fromHelp", true);
        }
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstRunShowsSplashOnce() {
        // Only create() runs, because the first MainActivity starts the splash and finishes inside
        // onCreate.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first)
                .getBoolean("splash_shown", false));

        // The preference written by the first run persists within the test, so a second full start
        // shows no splash and stays open; it may start nothing or some other activity.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(second).getNextStartedActivity();
        assertTrue(next == null
                || !SplashActivity.class.getName().equals(next.getComponent().getClassName()));
        assertFalse(second.isFinishing());
    }

    @Test
    public void skipStartsMainWithRestart() {
        SplashActivity activity = splash(false);
        activity.findViewById(R.id.btn_skip).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("restart", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tourStartsTourAndForwardsFromHelp() {
        // The default given to getBooleanExtra is the opposite of the expected value, so a missing
        // extra fails the check in both passes.
        for (boolean fromHelp : new boolean[] {false, true}) {
            SplashActivity activity = splash(fromHelp);
            activity.findViewById(R.id.btn_tour).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(TourActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(fromHelp, next.getBooleanExtra("fromHelp", !fromHelp));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void skipFromHelpOnlyCloses() {
        // With fromHelp set, Skip starts nothing and only finishes, returning to whatever opened
        // it.
        SplashActivity activity = splash(true);
        activity.findViewById(R.id.btn_skip).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
