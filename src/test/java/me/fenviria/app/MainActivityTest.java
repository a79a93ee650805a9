/*
 * Drives the main screen end to end under Robolectric. It covers the empty state, tabs in show
 * order, the per-box menu, the animated tool menu and its actions, restarts after results, bars
 * that hide while scrolling, preference-chosen layouts and the one-time send-logs question. setUp
 * marks the splash as shown and the send-logs question as answered, so neither interrupts start().
 * idle moves the paused main looper's clock forward so animations and posted work can finish.
 * saveBox and boxes are package-visible, so the editor tests share these storage helpers.
 */
package me.fenviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import me.fenviria.R;
import me.fenviria.dao.SearchBoxDao;
import me.fenviria.entity.SearchBox;
import me.fenviria.widget.SearchPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, unlike apply, so the flags are in place before any activity
        // reads them.
        prefs().edit().putBoolean("splash_shown", true).putBoolean("confirm_send_logs", true).commit();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores a box whose phrase equals its name, with site "1" and the given showOrder. Callers
     * that need the stored id read it back through boxes().
     */
    static SearchBox saveBox(Context context, String name, int order) {
        SearchBox box = new SearchBox();
        box.name = name;
        box.phrase = name;
        box.site = "1";
        box.showOrder = order;
        new SearchBoxDao(context).saveBox(box);
        return box;
    }

    @SuppressWarnings("unchecked")
    static List<SearchBox> boxes(Context context) {
        return new SearchBoxDao(context).getItems();
    }

    /**
     * Moves the main looper's clock forward by the given time and runs everything that falls due
     * by then, which is how animations and delayed posts finish in these tests.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return activity;
    }

    private static List<String> tabTitles(MainActivity activity) {
        // The tab views are the children of the indicator's first child. Each one is cast to
        // TextView, so a tab of any other view type would throw.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        List<String> titles = new java.util.ArrayList<String>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /**
     * Opens the tool menu, waits one second for its animation, clicks the tool and waits again,
     * because tools act only after the animation. It returns the next activity started for a
     * result, or null when the tool started none.
     */
    private static ShadowActivity.IntentForResult clickTool(MainActivity activity, int toolId) {
        activity.findViewById(R.id.toolbutton).performClick();
        idle(1000);
        activity.findViewById(toolId).performClick();
        idle(1000);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void emptyStateAddButtonOpensEditorForNewBox() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());

        activity.findViewById(R.id.btn_add_searchbox).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditSearchBoxActivity.class.getName(), next.intent.getComponent().getClassName());
        // The editor is started with request code 1 and settings with 2; restartsOnlyOnResultOk
        // relies on the same numbering.
        assertEquals(1, next.requestCode);
        assertFalse(next.intent.hasExtra("searchBox"));
    }

    @Test
    public void tabsInShowOrderAndLongPressOpensMenuOfPressedTab() {
        // The boxes are saved in reverse order, so the tab order can only come from showOrder and
        // not from insertion order.
        saveBox(context, "Second", 2);
        saveBox(context, "First", 1);
        MainActivity activity = start();
        assertEquals(java.util.Arrays.asList("First", "Second"), tabTitles(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        // Long-pressing the second tab must select page 1 and open a three-item menu titled with
        // that tab's box, not with the box of the current page.
        assertTrue(tabs.getChildAt(1).performLongClick());
        idle(100);
        assertEquals(1, activity.viewPager.getCurrentItem());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(menu);
        assertEquals("Second", shadow.getTitle().toString());
        assertEquals(3, shadow.getItems().length);

        // box menu item 2 = copy, on the pressed tab's box
        shadow.clickOnItem(2);
        idle(100);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        SearchBox copy = next.intent.getParcelableExtra("searchBox");
        assertEquals("Second", copy.name);
        // The copy keeps the pressed box's name but has id -1, which marks it as not yet stored.
        assertEquals(-1, copy.id);

        // a changed list rebuilds the pages, not reattaching the old ones
        List<SearchBox> list = boxes(context);
        SearchPagerAdapter adapter = new SearchPagerAdapter(activity.getSupportFragmentManager(), activity, list);
        activity.viewPager.setAdapter(adapter);
        idle(100);
        java.util.Collections.reverse(list);
        adapter.notifyDataSetChanged();
        idle(100);
        adapter.startUpdate(activity.viewPager);
        // startUpdate, instantiateItem and finishUpdate follow the pager's own call order. After
        // the reversal, position 0 must give a page for Second, not the First page created before.
        SearchResultFragment page = (SearchResultFragment) adapter.instantiateItem(activity.viewPager, 0);
        adapter.finishUpdate(activity.viewPager);
        assertEquals("Second", page.getSearchBox().name);
    }

    @Test
    public void boxMenuItemsMapToEditDeleteCopy() {
        saveBox(context, "Only", 1);
        MainActivity activity = start();
        int id = boxes(context).get(0).id;

        // onItemClick is called with a null view, and its last argument picks the menu entry: 0
        // edit, 1 delete, 2 copy.
        activity.onItemClick(0, null, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(id, ((SearchBox) edit.getParcelableExtra("searchBox")).id);

        activity.onItemClick(0, null, 1);
        idle(100);
        assertEquals(context.getString(R.string.msg_delete_searchbox),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Delete only asks for confirmation and must not start an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onItemClick(0, null, 2);
        Intent copy = shadowOf(activity).getNextStartedActivity();
        assertEquals(-1, ((SearchBox) copy.getParcelableExtra("searchBox")).id);
        assertEquals("Only", ((SearchBox) copy.getParcelableExtra("searchBox")).name);

        // after a cancelled copy the box on screen keeps its id, so delete removes it
        activity.onActivityResult(1, android.app.Activity.RESULT_CANCELED, null);
        activity.onItemClick(0, null, 1);
        idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // Confirming removes the only box, which works only if the cancelled copy left the box on
        // screen with its stored id.
        assertEquals(0, boxes(context).size());
    }

    @Test
    public void toolButtonAndOverlayOpenAndCloseTheMenu() {
        saveBox(context, "Only", 1);
        MainActivity activity = start();
        View overlay = activity.findViewById(R.id.overlay);
        View add = activity.findViewById(R.id.tool_add);
        // startX is the closed position. Opening the menu slides the add tool left and fades it
        // in, and closing it must bring the tool back to within half a pixel.
        float startX = add.getX();

        // Two rounds prove that the menu can be opened again after being closed through the
        // overlay.
        for (int round = 0; round < 2; round++) {
            activity.findViewById(R.id.toolbutton).performClick();
            idle(1000);
            assertEquals(View.VISIBLE, overlay.getVisibility());
            assertEquals(1f, add.getAlpha(), 0.01f);
            assertTrue(add.getX() < startX);

            overlay.performClick();
            idle(1000);
            assertEquals(View.GONE, overlay.getVisibility());
            assertEquals(0f, add.getAlpha(), 0.01f);
            assertEquals(startX, add.getX(), 0.5f);
        }
    }

    @Test
    public void toolsRunTheirActionsAfterTheAnimation() {
        saveBox(context, "Only", 1);
        MainActivity activity = start();
        int id = boxes(context).get(0).id;

        ShadowActivity.IntentForResult add = clickTool(activity, R.id.tool_add);
        assertEquals(EditSearchBoxActivity.class.getName(), add.intent.getComponent().getClassName());
        assertFalse(add.intent.hasExtra("searchBox"));
        // The menu closes itself after a tool runs: the overlay is gone and the add tool's scale
        // is back to 1.
        assertEquals(View.GONE, activity.findViewById(R.id.overlay).getVisibility());
        assertEquals(1f, activity.findViewById(R.id.tool_add).getScaleX(), 0.01f);

        ShadowActivity.IntentForResult edit = clickTool(activity, R.id.tool_edit);
        assertEquals(id, ((SearchBox) edit.intent.getParcelableExtra("searchBox")).id);

        ShadowActivity.IntentForResult copy = clickTool(activity, R.id.tool_copy);
        assertEquals(-1, ((SearchBox) copy.intent.getParcelableExtra("searchBox")).id);
        assertEquals("Only", ((SearchBox) copy.intent.getParcelableExtra("searchBox")).name);

        ShadowActivity.IntentForResult settings = clickTool(activity, R.id.tool_settings);
        assertEquals(AppPreferenceActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings uses request code 2, the code whose RESULT_OK restarts the screen.
        assertEquals(2, settings.requestCode);
    }

    @Test
    public void deleteAsksThenDeletesAndRestarts() {
        saveBox(context, "Keep", 1);
        saveBox(context, "Drop", 2);
        MainActivity activity = start();
        activity.viewPager.setCurrentItem(1);
        idle(500);

        // Delete starts no activity, so clickTool returns null, and a confirmation dialog is open
        // instead.
        assertNull(clickTool(activity, R.id.tool_delete));
        assertEquals(2, boxes(context).size());
        // The negative button must leave both boxes in place and keep the screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(2, boxes(context).size());
        assertFalse(activity.isFinishing());

        clickTool(activity, R.id.tool_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // With page 1 selected, the delete applies to Drop and leaves Keep. The screen then starts
        // itself again with a restart extra and finishes.
        assertEquals(1, boxes(context).size());
        assertEquals("Keep", boxes(context).get(0).name);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("restart", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restartsOnlyOnResultOk() {
        MainActivity activity = start();
        activity.onActivityResult(1, android.app.Activity.RESULT_CANCELED, null);
        activity.onActivityResult(2, android.app.Activity.RESULT_CANCELED, null);
        // Request code 3 is not one the screen starts, so even RESULT_OK must not restart it; only
        // code 2 with RESULT_OK does, below.
        activity.onActivityResult(3, android.app.Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        activity.onActivityResult(2, android.app.Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("restart", false));
    }

    @Test
    public void scrollingHidesBarsAndPageChangeShowsThem() {
        saveBox(context, "First", 1);
        saveBox(context, "Second", 2);
        MainActivity activity = start();
        View indicator = activity.findViewById(R.id.indicator);
        View toolbutton = activity.findViewById(R.id.toolbutton);
        float indicatorY = indicator.getY();
        float toolbuttonY = toolbutton.getY();
        // The decor view's height marks the bottom edge that hidden bars are moved past.
        int height = activity.getWindow().getDecorView().getHeight();

        // onToggled(false) must slide both the tab indicator and the tool button below the window.
        activity.onToggled(false);
        idle(1000);
        assertTrue(indicator.getY() > height);
        assertTrue(toolbutton.getY() > height);

        // Changing the page must bring both bars back to their starting positions.
        activity.viewPager.setCurrentItem(1);
        idle(1000);
        assertEquals(indicatorY, indicator.getY(), 0.5f);
        assertEquals(toolbuttonY, toolbutton.getY(), 0.5f);
    }

    @Test
    public void preferencesChooseTopTabsAndActionBarMenu() {
        // With tabs on top and no bottom toolbar, the layout has no tab divider, the floating tool
        // button and its tools are gone, and the actions move to the action bar menu.
        prefs().edit().putBoolean("bottom_tabs", false).putBoolean("bottom_toolbar_in_mainview", false).commit();
        saveBox(context, "Only", 1);
        MainActivity activity = start();
        assertNull(activity.findViewById(R.id.tab_divider));
        assertNotNull(activity.findViewById(R.id.indicator));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbutton).getVisibility());
        for (int tool : new int[]{R.id.tool_add, R.id.tool_edit, R.id.tool_delete, R.id.tool_copy, R.id.tool_settings}) {
            assertEquals(View.GONE, activity.findViewById(tool).getVisibility());
        }

        shadowOf(activity).clickMenuItem(R.id.menu_item_add);
        assertEquals(EditSearchBoxActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_item_settings);
        assertEquals(AppPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The edit menu item opens the box menu dialog, titled with the current box, instead of
        // the editor.
        shadowOf(activity).clickMenuItem(R.id.menu_item_edit);
        idle(100);
        assertEquals("Only", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void sendLogsQuestionAskedOnceAndAnswerStored() {
        // Removing confirm_send_logs makes the question appear again on the next start.
        prefs().edit().remove("confirm_send_logs").commit();
        MainActivity activity = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(prefs().getBoolean("confirm_send_logs", false));
        assertTrue(prefs().getBoolean("accept_send_logs", false));

        // reset clears the latest dialog, so the null check below proves that the second start
        // asked nothing.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        prefs().edit().remove("confirm_send_logs").commit();
        start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(prefs().getBoolean("confirm_send_logs", false));
        // Declining still records that the question was answered and stores false. The default of
        // true makes this check fail if the key was never written.
        assertFalse(prefs().getBoolean("accept_send_logs", true));
    }
}
