/*
 * Checks that the licence screen fills its content layout with an intro and a bullet list,
 * followed by a divider, a bold title and the licence text for each of its libraries.
 */
package me.fenviria.app;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.fenviria.R;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    @Test
    public void listsEachLibraryWithItsLicence() {
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        LinearLayout content = (LinearLayout) activity.findViewById(R.id.content);

        // intro, bullet list, then divider + title + licence for each of the 14 libraries
        assertEquals(2 + 14 * 3, content.getChildCount());
        // Index 3 is the first library's title: children 0 and 1 are the intro and the list, 2 is
        // the first divider, and 4 is the first licence text.
        TextView title = (TextView) content.getChildAt(3);
        assertEquals(activity.getString(R.string.software_vpi), title.getText().toString());
        // The title must be set in bold, to set it apart from the licence text that follows.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        assertEquals(activity.getString(R.string.license_vpi),
                ((TextView) content.getChildAt(4)).getText().toString());
    }
}
