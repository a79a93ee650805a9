/*
 * Tests ViewContentsActivity, which shows a SearchResult's page in a WebView. It covers a cached
 * page from PreloadPageDao with a timed banner, the one-time coach mark, and toolbar back and
 * forward state that follows WebView history. It also covers share buttons configured through
 * ShareButtonDao, the overflow popup menu with article extraction, the link context menu, and
 * action bar hiding on scroll. The activity field always holds the instance from the latest start
 * call, so web() and the assertions act on it. idleUntil is also used by ShareButtonActivityTest.
 */
package me.fenviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.concurrent.Callable;

import me.fenviria.R;
import me.fenviria.dao.PreloadPageDao;
import me.fenviria.dao.ShareButtonDao;
import me.fenviria.entity.PageRecord;
import me.fenviria.entity.SearchResult;
import me.fenviria.entity.ShareButton;

@RunWith(RobolectricTestRunner.class)
public class ViewContentsActivityTest {

    /**
     * The phrases checked after extraction come from the paragraph in PAGE.
     */
    static final String URL = "http://news.example/story.html";
    static final String PAGE = "<html><head><title>Story</title></head><body><h1>The story</h1>"
            + "<p>The city council met on Monday evening to decide on the new bridge over the river. "
            + "After a long debate the members agreed to build it next year.</p></body></html>";

    ViewContentsActivity activity;

    /**
     * Wraps the URL in a SearchResult titled "Story" under the "searchResult" extra and replaces
     * the current activity field.
     */
    ViewContentsActivity start(String url) {
        SearchResult result = new SearchResult();
        result.url = url;
        result.title = "Story";
        activity = Robolectric.buildActivity(ViewContentsActivity.class,
                new Intent().putExtra("searchResult", result)).setup().get();
        return activity;
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms between tries (about 10
     * seconds), so background work can post back. The final assert fails the test if the condition
     * never became true.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    ShadowWebView web() {
        return shadowOf((WebView) activity.getWebView());
    }

    @Test
    public void showsAPreloadedPageWithTheBannerOtherwiseLoadsTheUrl() throws Exception {
        // The record is saved under URL, so starting with that URL finds it and shows PAGE through
        // loadDataWithBaseURL with URL as the base.
        PageRecord record = new PageRecord();
        record.url = URL;
        record.encoding = "Shift_JIS";
        record.content = PAGE;
        new PreloadPageDao(RuntimeEnvironment.getApplication()).savePage(record);
        start(URL);
        idleUntil(() -> web().getLastLoadDataWithBaseURL() != null);
        assertEquals(URL, web().getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(PAGE, web().getLastLoadDataWithBaseURL().data);
        View banner = activity.findViewById(R.id.view_attention);
        // The banner is visible within the first second and gone by five seconds in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(View.GONE, banner.getVisibility());

        // No record exists for this URL, so it is loaded directly and the banner never shows.
        start("http://other.example/");
        idleUntil(() -> "http://other.example/".equals(web().getLastLoadedUrl()));
        assertEquals(View.GONE, activity.findViewById(R.id.view_attention).getVisibility());
    }

    @Test
    public void theCoachMarkShowsOnceAndBackAndForwardFollowTheHistory() throws Exception {
        // The first start shows the coach mark dialog, and tapping its view dismisses it. A second
        // start adds no dialog, so the shown count across the test stays 1.
        start(URL);
        ShadowDialog.getLatestDialog().findViewById(R.id.coach_mark_master_view).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        start(URL);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        idleUntil(() -> URL.equals(web().getLastLoadedUrl()));
        View back = activity.findViewById(R.id.btn_toolbar_back);
        // With no history, back is disabled and dimmed to alpha 0.2.
        assertFalse(back.isEnabled());
        assertEquals(0.2f, back.getAlpha(), 0.001f);
        // Two entries are pushed, then onPageFinished is called by hand because the toolbar state
        // is refreshed there. Back becomes enabled at full alpha and forward stays disabled.
        web().pushEntryToHistory(URL);
        web().pushEntryToHistory("http://news.example/next.html");
        web().getWebViewClient().onPageFinished(activity.getWebView(), "http://news.example/next.html");
        assertTrue(back.isEnabled());
        assertEquals(1f, back.getAlpha(), 0.001f);
        assertFalse(activity.findViewById(R.id.btn_toolbar_forward).isEnabled());
        back.performClick();
        assertEquals(1, web().getGoBackInvocations());
    }

    @Test
    public void sharesThePageAndSendsStraightToAConfiguredSlot() {
        // A slot with priority 1 makes custom button 1 visible, while custom button 2, with no
        // slot, stays gone.
        ShareButton slot = new ShareButton();
        slot.priority = 1;
        slot.packageName = "com.example.notes";
        slot.activityName = "com.example.notes.ShareActivity";
        slot.applicationLabel = slot.activityLabel = "Notes";
        new ShareButtonDao(RuntimeEnvironment.getApplication()).save(slot);
        start(URL);

        // The generic share button puts the page URL in EXTRA_TEXT.
        activity.findViewById(R.id.btn_toolbar_share).performClick();
        assertEquals(URL, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(View.GONE, activity.findViewById(R.id.btn_toolbar_share_custom2).getVisibility());
        View custom = activity.findViewById(R.id.btn_toolbar_share_custom1);
        assertEquals(View.VISIBLE, custom.getVisibility());
        // The slot button targets the saved component directly and still carries the URL.
        custom.performClick();
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.notes.ShareActivity", direct.getComponent().getClassName());
        assertEquals(URL, direct.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checking on, the unregistered notes component cannot be started, and the
        // activity shows the not-found toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        custom.performClick();
        assertEquals(activity.getString(R.string.msg_error_share_activity_not_found),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overflowMenuExtractsAndSharesTheArticle() throws Exception {
        start(URL);
        // the WebView hands the page's HTML to the EXTRACTOR interface once a page has loaded
        ((HtmlExtractorBridge) web().getJavascriptInterface("EXTRACTOR")).extractHtml(PAGE);
        // The popup's listener is taken from its shadow and called per menu item, so no real menu
        // clicks are needed.
        activity.findViewById(R.id.btn_toolbar_overflow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();

        // Extraction runs in the background and then loads the extracted article with URL as its
        // base.
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.menu_item_extract));
        idleUntil(() -> web().getLastLoadDataWithBaseURL() != null);
        assertTrue(web().getLastLoadDataWithBaseURL().data.contains("new bridge over the river"));
        assertEquals(URL, web().getLastLoadDataWithBaseURL().baseUrl);

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.menu_item_share_extracted_contents));
        // Sharing the extracted text also finishes in the background, so the test peeks until a
        // started intent appears before taking it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .contains("build it next year"));

        // "Show with browser" starts an intent whose data is the page URL.
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.menu_item_show_with_browser));
        assertEquals(URL, shadowOf(activity).getNextStartedActivity().getDataString());
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.menu_item_set_share_buttons));
        assertEquals(ShareButtonActivity.class.getName(), shadowOf(activity)
                .getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Reload keeps the activity's own ViewContentsPageWebClient on the WebView.
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.menu_item_reload));
        assertTrue(web().getWebViewClient() instanceof ViewContentsPageWebClient);
    }

    @Test
    public void linkMenuItemsFollowTheirLabels() {
        start(URL);
        String link = "http://link.example/";
        // A faked anchor hit makes onCreateContextMenu build the four link items in label order,
        // with item ids equal to positions 0 to 3.
        web().setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, activity.getWebView(), null);
        int[] labels = {R.string.menu_view, R.string.menu_copy_url, R.string.menu_share, R.string.menu_show_with_browser};
        for (int i = 0; i < 4; i++) {
            assertEquals(activity.getString(labels[i]), menu.getItem(i).getTitle());
            menu.performIdentifierAction(i, 0);
        }
        // View loads the link in the WebView, copy puts it on the clipboard, and share and browser
        // each start an activity, so two started intents are left to check.
        assertEquals(link, web().getLastLoadedUrl());
        assertEquals(link, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString()); // latest first
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void scrollingShowsAndHidesTheBarAndAnEdgeSwipeCloses() {
        start(URL);
        // the title shows once, in the custom view beside the home icon
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        TextView title = (TextView) activity.findViewById(R.id.actionbar_title);
        assertEquals("Story", title.getText().toString());
        // A positive left edge puts the custom title after the home icon rather than at the bar's
        // start.
        assertTrue(title.getLeft() > 0);
        WebView webView = activity.getWebView();
        // Scrolling down to 600 hides the bar; scrolling back up to 300 shows it, and it hides
        // again after a further 2.5 seconds without scrolling.
        webView.scrollTo(0, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(activity.getSupportActionBar().isShowing());
        webView.scrollTo(0, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.getSupportActionBar().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(activity.getSupportActionBar().isShowing());

        // The touch starts 2 px from the left edge, and moving to x=400 within 50 ms counts as an
        // edge swipe that finishes the activity.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 300, 0));
        assertFalse(activity.isFinishing());
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 400, 320, 0));
        assertTrue(activity.isFinishing());
    }
}
