/*
 * Checks how ShareButtonDao.save merges a button into the stored row for its priority. A later
 * save with the same priority, no package and a new icon changes only the icon and keeps the
 * stored package, activity and labels. A package saved without an icon is stored with neither, and
 * a button at priority 4 never comes back from getItems.
 */
package me.fenviria.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import me.fenviria.entity.ServiceIcon;
import me.fenviria.entity.ShareButton;

@RunWith(RobolectricTestRunner.class)
public class ShareButtonDaoTest {

    /**
     * Sets only priority, package and icon; activity name and labels stay null unless the caller
     * fills them in.
     */
    private static ShareButton button(int priority, String packageName, ServiceIcon icon) {
        ShareButton button = new ShareButton();
        button.priority = priority;
        button.packageName = packageName;
        button.icon = icon;
        return button;
    }

    @Test
    public void saveMergesIntoTheStoredSlotAndWritesLabelsOnlyAsASet() {
        ShareButtonDao dao = new ShareButtonDao(RuntimeEnvironment.getApplication());
        ShareButton full = button(1, "com.example.mail", ServiceIcon.MAIL);
        full.activityName = "com.example.mail.Send";
        full.applicationLabel = "Mail";
        full.activityLabel = "Send mail";
        dao.save(full);
        // Same priority as full with a null package: the assertions expect the mail package,
        // activity and labels to survive and GMAIL to replace MAIL.
        dao.save(button(1, null, ServiceIcon.GMAIL));
        // A package with a null icon: priority 2 is expected back with both fields null.
        dao.save(button(2, "com.example.partial", null));
        // Priority 4 is absent from the results, which is why getItems holds two buttons.
        dao.save(button(4, "com.example.bad", ServiceIcon.MAIL));

        List<ShareButton> items = dao.getItems();
        assertEquals(2, items.size());
        ShareButton merged = items.get(0);
        assertEquals(1, merged.priority);
        assertEquals("com.example.mail", merged.packageName);
        assertEquals("com.example.mail.Send", merged.activityName);
        assertEquals("Mail", merged.applicationLabel);
        assertEquals("Send mail", merged.activityLabel);
        assertEquals(ServiceIcon.GMAIL, merged.icon);
        ShareButton partial = items.get(1);
        assertEquals(2, partial.priority);
        assertNull(partial.packageName);
        assertNull(partial.icon);
    }
}
