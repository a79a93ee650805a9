/*
 * Tests that dragging in SortTabsActivity changes the stored search-box order only when the
 * activity is left, and that MainActivity's tab strip then follows the new order. It seeds and
 * reads boxes through helpers in MainActivityTest, so it stays tied to that test's storage layout.
 */
package me.fenviria.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.fenviria.R;
import me.fenviria.entity.SearchBox;

@RunWith(RobolectricTestRunner.class)
public class SortTabsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects box names in the order MainActivityTest.boxes returns them, which is the saved tab
     * order.
     */
    private List<String> storedNames() {
        List<String> names = new ArrayList<String>();
        for (SearchBox box : MainActivityTest.boxes(context)) {
            names.add(box.name);
        }
        return names;
    }

    @Test
    public void draggedOrderIsSavedOnLeavingAndShownByMain() {
        // Priorities 1 to 3 give the starting order A, B, C.
        MainActivityTest.saveBox(context, "A", 1);
        MainActivityTest.saveBox(context, "B", 2);
        MainActivityTest.saveBox(context, "C", 3);
        SortTabsActivity activity = Robolectric.buildActivity(SortTabsActivity.class).setup().get();
        // Idling lets the fragment tagged "dslvTag" attach and fill its list before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        SearchBoxSortFragment fragment = (SearchBoxSortFragment)
                activity.getSupportFragmentManager().findFragmentByTag("dslvTag");
        DragSortListView list = (DragSortListView) fragment.getListView();
        assertEquals(3, list.getCount());

        // Moving item 0 to position 2 turns A, B, C into B, C, A. The result code is set at once,
        // but storage keeps the old order until back is pressed.
        list.moveItem(0, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("A", "B", "C"), storedNames());

        activity.onBackPressed();
        assertEquals(Arrays.asList("B", "C", "A"), storedNames());

        // Both preference flags are set so MainActivity goes straight to its tabs; without
        // "splash_shown" it would open SplashActivity and finish, as SplashActivityTest shows.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("splash_shown", true).putBoolean("confirm_send_logs", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The indicator's first child holds one TextView per tab, so child 0 is the first tab and
        // child 2 the last.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals("B", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("A", ((TextView) tabs.getChildAt(2)).getText().toString());
    }
}
