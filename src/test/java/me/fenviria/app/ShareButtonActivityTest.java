/*
 * Robolectric tests of share-button setup: ShareButtonActivity lists three slots, a long-press
 * dialog starts SelectActivityActivity for the slot's app, and a tap on a row's icon starts
 * SelectIconActivity. Each pick travels as an activity result whose "id" extra carries the slot
 * index there and back. The activity saves the results through ShareButtonDao. The last two tests
 * drive each picker on its own and check the result intent it finishes with, which is the same
 * shape the first test feeds back by hand.
 */
package me.fenviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import me.fenviria.R;
import me.fenviria.dao.ShareButtonDao;
import me.fenviria.entity.ServiceIcon;
import me.fenviria.entity.ShareButton;

@RunWith(RobolectricTestRunner.class)
public class ShareButtonActivityTest {

    /**
     * Builds a ResolveInfo with just the fields the app reads: the package goes on both
     * activityInfo and its applicationInfo, the app label on applicationInfo and the activity
     * label on the ResolveInfo itself. It serves both as a faked picker result and as a package
     * manager entry.
     */
    static ResolveInfo sharer(String pkg, String cls, String appLabel, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.activityInfo.applicationInfo.nonLocalizedLabel = appLabel;
        info.nonLocalizedLabel = label;
        return info;
    }

    /**
     * Measures and lays out the list at 480x800 so the ListView creates its child rows; without a
     * layout pass getChildCount stays 0. The test calls it again after each change so the rows are
     * laid out afresh before being read.
     */
    static ListView rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void aSlotGetsAnAppAndAnIconAndCanBeReset() {
        ShareButtonActivity activity = Robolectric.buildActivity(ShareButtonActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ListView list = rows(activity);
        // Three slots exist from the start, and an empty slot shows the "not set" label.
        assertEquals(3, list.getChildCount());
        assertEquals(activity.getString(R.string.label_not_set),
                ((TextView) list.getChildAt(0).findViewById(R.id.activity_label)).getText().toString());

        // A long-press opens an alert dialog that only appears after the main looper is idled; its
        // item 1 chooses the app for the slot.
        list.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(SelectActivityActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Slot index 0 goes out as the "id" extra, and the faked result sends the same id back so
        // the activity knows which slot to fill.
        assertEquals(0, pick.intent.getIntExtra("id", -1));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("id", 0)
                .putExtra("resolveInfo", sharer("com.twitter.android", "com.twitter.Compose", "Twitter", "Tweet")));

        // Row 1 is the second slot; tapping only its icon gives that slot an icon and no app.
        rows(activity).getChildAt(1).findViewById(R.id.icon).performClick();
        pick = shadow.getNextStartedActivityForResult();
        assertEquals(SelectIconActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", 1).putExtra("iconName", "STAR_10"));

        List<ShareButton> saved = new ShareButtonDao(activity).getItems();
        assertEquals(2, saved.size());
        assertEquals("com.twitter.Compose", saved.get(0).activityName);
        assertEquals("Twitter", saved.get(0).applicationLabel);
        assertEquals("Tweet", saved.get(0).activityLabel);
        assertEquals(ServiceIcon.TWITTER, saved.get(0).icon); // known app, no icon chosen
        // Slot index 1 is stored as priority 2, so priority is the slot index plus one.
        assertEquals(2, saved.get(1).priority);
        assertEquals(ServiceIcon.STAR_10, saved.get(1).icon);

        // Dialog item 2 on row 1, then a tap on row 0, leaves the DAO with no saved buttons, so
        // both slots set above are cleared.
        rows(activity).getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        rows(activity).getChildAt(0).performClick();
        assertTrue(new ShareButtonDao(activity).getItems().isEmpty());
    }

    @Test
    public void theAppPickerListsTextSharersAndReturnsThePick() throws Exception {
        // Registers one text/plain ACTION_SEND handler in the shadow package manager so the picker
        // shows exactly one row.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo mail = sharer("com.example.mail", "com.example.mail.Compose", "Mail", "Send by mail");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, mail);
        SelectActivityActivity activity = Robolectric.buildActivity(SelectActivityActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        // The adapter is filled in the background, so the test polls until it is set before
        // reading rows.
        ViewContentsActivityTest.idleUntil(() -> ((ListView) activity.findViewById(R.id.list)).getAdapter() != null);
        // Tapping the row finishes the picker with the incoming "id" (2) and the chosen
        // ResolveInfo under "resolveInfo".
        rows(activity).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("id", -1));
        assertEquals("com.example.mail.Compose", ((ResolveInfo) result.getParcelableExtra("resolveInfo")).activityInfo.name);
    }

    @Test
    public void theIconPickerShowsEveryServiceIconAndReturnsThePick() throws Exception {
        SelectIconActivity activity = Robolectric.buildActivity(SelectIconActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.grid_icons);
        ViewContentsActivityTest.idleUntil(() -> grid.getAdapter() != null);
        // One grid cell per ServiceIcon constant, in declaration order.
        assertEquals(ServiceIcon.values().length, grid.getAdapter().getCount());
        // Position 5 maps to ServiceIcon.values()[5], whose name comes back as "iconName" along
        // with the incoming id 1.
        grid.performItemClick(null, 5, 5);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(ServiceIcon.values()[5].name(), result.getStringExtra("iconName"));
        assertEquals(1, result.getIntExtra("id", -1));
    }
}
