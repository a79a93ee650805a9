/*
 * Tests TourActivity's four-page walk: the Next button advances the pager and turns into Start on
 * the last page, and Start or back returns to MainActivity. Back while "fromHelp" is set only
 * closes the tour.
 */
package me.fenviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.fenviria.R;

@RunWith(RobolectricTestRunner.class)
public class TourActivityTest {

    /**
     * Always sets "fromHelp" explicitly, unlike the splash helper, so both values are tested as
     * given.
     */
    private static TourActivity tour(boolean fromHelp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TourActivity.class);
        intent.putExtra("fromHelp", fromHelp);
        return Robolectric.buildActivity(TourActivity.class, intent).setup().get();
    }

    /**
     * Returning to MainActivity needs FLAG_ACTIVITY_CLEAR_TOP and "restart" set true, and the tour
     * must finish.
     */
    private static void assertReturnedToMain(TourActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(next.getBooleanExtra("restart", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextWalksFourPagesThenStartReturnsToMain() {
        TourActivity activity = tour(false);
        TextView next = (TextView) activity.findViewById(R.id.btn_next);
        // The test reads the package-visible pager field directly rather than looking it up by id.
        assertEquals(4, activity.pager.getAdapter().getCount());
        // Three clicks move from page 0 to page 3; idling lets the pager settle before its current
        // item is read, and the label is still "Next" before each click.
        for (int page = 1; page <= 3; page++) {
            assertEquals("Next", next.getText().toString());
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, activity.pager.getCurrentItem());
        }
        // On the last page the label is "Start" and nothing has been started yet, so only the next
        // click leaves.
        assertEquals("Start", next.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        next.performClick();
        assertReturnedToMain(activity);
    }

    @Test
    public void backReturnsToMainUnlessFromHelp() {
        // Without fromHelp, back leaves the same way Start does.
        TourActivity activity = tour(false);
        activity.onBackPressed();
        assertReturnedToMain(activity);

        TourActivity fromHelp = tour(true);
        fromHelp.onBackPressed();
        assertNull(shadowOf(fromHelp).getNextStartedActivity());
        assertTrue(fromHelp.isFinishing());
    }
}
