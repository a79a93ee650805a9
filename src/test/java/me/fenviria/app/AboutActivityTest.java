package me.fenviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.fenviria.R;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionNameAndCredits() throws PackageManager.NameNotFoundException {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String versionName = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), 0).versionName;

        assertEquals(versionName,
                ((TextView) activity.findViewById(R.id.version_name)).getText().toString());
        // Only non-empty text is required for the credits, so their wording can change without
        // breaking the test.
        assertTrue(((TextView) activity.findViewById(R.id.copyright)).getText().length() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.icons)).getText().length() > 0);
    }
}
