/*
 * Runs the main screen: a ViewPager with one indicator tab per stored SearchBox, plus either a
 * bottom radial tool menu or an options menu, picked by the bottom_toolbar_in_mainview preference.
 * onCreate sends first launches to SplashActivity, picks a layout from bottom_tabs, schedules
 * alarms, then builds pager and toolbar. Add, edit and copy go to EditSearchBoxActivity with
 * request code 1 and settings with code 2; a RESULT_OK from either calls restart(), which rebuilds
 * everything from storage. Dialog codes reuse 1 for deleting a box and 2 for log-sending consent.
 * showToolbar and hideToolbar share the saved Y positions and one toolbarAnimator.
 */
package me.fenviria.app;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.viewpagerindicator.CustomTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import me.fenviria.R;
import me.fenviria.dao.SearchBoxDao;
import me.fenviria.dao.SearchResultDao;
import me.fenviria.entity.SearchBox;
import me.fenviria.search.AlarmScheduler;
import me.fenviria.search.AppInitializer;
import me.fenviria.search.ThemeHelper;
import me.fenviria.widget.AlertCallbacks;
import me.fenviria.widget.AlertDialogBuilder;
import me.fenviria.widget.AlertItemCallback;
import me.fenviria.widget.RadialMenu;
import me.fenviria.widget.SearchPagerAdapter;

/**
 * Main UI for the search app.
 */
public final class MainActivity extends SherlockFragmentActivity
        implements ToggleCallback, AlertCallbacks, AlertItemCallback {
    /**
     * Lets showToolbar and hideToolbar act only on a real state change, so repeated toggles in one
     * direction do nothing.
     */
    private boolean toolbarHidden;
    /**
     * When true, onResume posts a ToggleToolMenuRunnable after a resource-defined delay;
     * setupToolbar resets it to false.
     */
    private boolean closeOnResume;
    /**
     * Resting Y of the tab indicator, captured by the first hideToolbar and used by showToolbar to
     * slide it back; 0 means not captured yet.
     */
    private float indicatorY;
    private float tabDividerY;
    private float toolbuttonY;

    /**
     * Starts a fresh MainActivity over this one with CLEAR_TOP and finishes the current instance;
     * the restart extra makes onCreate fade in and skip onAppStart and the splash check.
     */
    private void restart() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("restart", true);
        startActivity(intent);
        finish();
    }

    /**
     * Runs a 300ms animation where the target grows to three times its size and fades, the overlay
     * fades, and every other tool button shrinks to zero and fades; each animator starts from the
     * view's current value. The runnable and tool view list go to MainAnimationListener, which
     * receives the set's callbacks.
     */
    final void animateOutAndRun(View target, final Runnable afterAnimAction) {
        AnimatorSet set = new AnimatorSet();
        List animators = new ArrayList();
        animators.add(ObjectAnimator.ofFloat(target, "scaleX", new float[]{3}));
        animators.add(ObjectAnimator.ofFloat(target, "scaleY", new float[]{3}));
        animators.add(ObjectAnimator.ofFloat(target, "alpha", new float[]{0}));
        animators.add(ObjectAnimator.ofFloat(findViewById(R.id.overlay), "alpha", new float[]{0}));
        final ArrayList<View> toolViews = getToolViews();
        for( View toolButton : toolViews ) {
            if( toolButton != target ) {
                animators.add(ObjectAnimator.ofFloat(toolButton, "scaleX", new float[]{0}));
                animators.add(ObjectAnimator.ofFloat(toolButton, "scaleY", new float[]{0}));
                animators.add(ObjectAnimator.ofFloat(toolButton, "alpha", new float[]{0}));
            }
        }
        set.playTogether(animators);
        set.setDuration(300);
        set.addListener(new MainAnimationListener(this, toolViews, afterAnimAction));
        set.start();
    }

    final void showSearchBoxMenu(final SearchBox sb) {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        // TextUtils.isEmpty treats both null and an empty string as missing, so the box name is
        // shown instead.
        builder.setTitle(TextUtils.isEmpty(sb.title) ? sb.name : sb.title);
        builder.setItems(getResources().getStringArray(R.array.dialog_items_for_search_box));
        builder.setCancelable(true);
        // No request code is set; the chosen item reaches onItemClick, which acts on the box of
        // the current page, not on this sb.
        builder.build().show(getSupportFragmentManager(), null);
    }

    /* ViewPager and Fragment management */

    SearchPagerAdapter tabAdapter;
    ViewPager viewPager;

    private void setupPager() {
        SearchBoxDao sbDao = new SearchBoxDao(this);
        List<SearchBox> sbs = sbDao.getItems();

        // A null list from the DAO is handled the same as an empty one.
        boolean empty = sbs == null || sbs.size() == 0;
        // With no boxes the empty view and its add button are shown and the tool button, indicator
        // and pager are hidden; viewPager and tabAdapter stay unset, which editCurrentSearchBox
        // checks.
        if( empty ) {
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
            findViewById(R.id.toolbutton).setVisibility(View.GONE);
            findViewById(R.id.indicator).setVisibility(View.GONE);
            findViewById(R.id.pager).setVisibility(View.GONE);

            findViewById(R.id.btn_add_searchbox).setOnClickListener(new AddSearchBoxClickListener(this));
        } else {
            findViewById(R.id.empty).setVisibility(View.GONE);
            findViewById(R.id.toolbutton).setVisibility(View.VISIBLE);
            findViewById(R.id.indicator).setVisibility(View.VISIBLE);
            findViewById(R.id.pager).setVisibility(View.VISIBLE);

            // The adapter is built from the list just read, so the tabs reflect storage at setup
            // time.
            tabAdapter = new SearchPagerAdapter(getSupportFragmentManager(), this, sbs);
            viewPager = (ViewPager)findViewById(R.id.pager);
            viewPager.setAdapter(tabAdapter);

            tabIndicator = (CustomTabPageIndicator)findViewById(R.id.indicator);
            tabIndicator.setViewPager(viewPager);

            // page change handling
            tabIndicator.setOnPageChangeListener(new SearchResultTabPageChangeListener(this));

            // long tap on tabs
            tabIndicator.setOnLongClickListener(new SearchResultTabLongClickListener(this));

            // re-use ViewPager instance so we need to notify changes
            viewPager.invalidate();
            tabIndicator.notifyDataSetChanged();

            // Always starts on the first tab, including after a restart.
            viewPager.setCurrentItem(0);
        }
    }

    final void editSearchBox(SearchBox sb) {
        Intent i = new Intent(this, EditSearchBoxActivity.class);
        // The box goes as a Parcelable extra under searchBox; request code 1 makes a RESULT_OK
        // restart this screen.
        i.putExtra("searchBox", sb);
        startActivityForResult(i, 1);
    }

    final void confirmDelete(SearchBox sb) {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        // Request code 1 routes the OK button to the deletion branch of onPositiveButton.
        builder.setRequestCode(1);
        builder.setMessage(getString(R.string.msg_delete_searchbox));
        builder.setItems(getResources().getStringArray(R.array.dialog_items_for_search_box));
        builder.setPositiveButton(getString(android.R.string.ok));
        builder.setNegativeButton(getString(android.R.string.no));
        builder.setCancelable(true);
        builder.build().show(getSupportFragmentManager(), null);
    }

    final void copySearchBox(SearchBox sb) {
        Intent i = new Intent(this, EditSearchBoxActivity.class);
        // The editor receives a copy without its id; the box on screen keeps its id.
        Parcel parcel = Parcel.obtain();
        sb.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 so createFromParcel reads what writeToParcel just
        // wrote.
        parcel.setDataPosition(0);
        SearchBox copy = SearchBox.CREATOR.createFromParcel(parcel);
        // Recycled only after the copy is built, since the copy is read from this parcel.
        parcel.recycle();
        copy.resetId();
        i.putExtra("searchBox", copy);
        startActivityForResult(i, 1);
    }

    final void addSearchBox() {
        Intent i = new Intent(this, EditSearchBoxActivity.class);
        // No searchBox extra is sent, so the editor gets nothing to edit here.
        startActivityForResult(i, 1);
    }

    /* tool buttons start hidden until the toolbar opens */
    private void showToolButtons() {
        if( hasHoneycomb() ) {
            ViewHelper.setAlpha(findViewById(R.id.tool_add), 0);
            ViewHelper.setAlpha(findViewById(R.id.tool_edit), 0);
            ViewHelper.setAlpha(findViewById(R.id.tool_delete), 0);
            ViewHelper.setAlpha(findViewById(R.id.tool_copy), 0);
            ViewHelper.setAlpha(findViewById(R.id.tool_settings), 0);
        } else {
            findViewById(R.id.tool_add).setVisibility(View.INVISIBLE);
            findViewById(R.id.tool_edit).setVisibility(View.INVISIBLE);
            findViewById(R.id.tool_delete).setVisibility(View.INVISIBLE);
            findViewById(R.id.tool_copy).setVisibility(View.INVISIBLE);
            findViewById(R.id.tool_settings).setVisibility(View.INVISIBLE);
        }
    }

    private void editCurrentSearchBox() {
        // viewPager is only set when there is at least one box, so this guard skips the menu on an
        // empty list.
        if( viewPager != null ) {
            SearchResultFragment fragment = (SearchResultFragment)tabAdapter.getItem(viewPager.getCurrentItem());
            showSearchBoxMenu(fragment.getSearchBox());
        }
    }

    final void openSettings() {
        Intent i = new Intent(this, AppPreferenceActivity.class);
        // Request code 2 shares the restart-on-OK branch of onActivityResult with the editor.
        startActivityForResult(i, 2);
    }

    private void showSendLogsDialog() {
        // The dialog appears only until the user has answered once, since both buttons store
        // confirm_send_logs as true.
        boolean confirmed = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("confirm_send_logs", false);
        if( !confirmed ) {
            AlertDialogBuilder builder = new AlertDialogBuilder();
            builder.setRequestCode(2);
            builder.setMessage(getString(R.string.msg_confirm_send_logs));
            builder.setPositiveButton(getString(R.string.btn_accept));
            builder.setNegativeButton(getString(R.string.btn_decline));
            // Not cancelable, so the dialog closes only through one of its two buttons and an
            // answer is always recorded.
            builder.setCancelable(false);
            builder.build().show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Builds a new list on each call in the fixed order add, edit, delete, copy, settings; the
     * radial menu and animateOutAndRun both use it.
     */
    private ArrayList<View> getToolViews() {
        ArrayList<View> toolViews = new ArrayList<View>();
        toolViews.add(findViewById(R.id.tool_add));
        toolViews.add(findViewById(R.id.tool_edit));
        toolViews.add(findViewById(R.id.tool_delete));
        toolViews.add(findViewById(R.id.tool_copy));
        toolViews.add(findViewById(R.id.tool_settings));
        return toolViews;
    }

    private void setupToolbar() {
        boolean bottomToolbar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("bottom_toolbar_in_mainview", true);
        if( bottomToolbar ) {
            SearchBoxDao sbDao = new SearchBoxDao(this);
            List<SearchBox> sbs = sbDao.getItems();
            boolean empty = sbs == null || sbs.size() == 0;

            // With no boxes the tab indicator is hidden, so the tool button and tools get the
            // toolbar_margin_bottom_without_tabs bottom margin; getDimension returns pixels and
            // the cast truncates them.
            if( empty ) {
                List<View> views = new ArrayList<View>();
                views.add(findViewById(R.id.toolbutton));
                views.addAll(getToolViews());
                for( View v : views ) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)v.getLayoutParams();
                    int heightBottomMargin = (int)getResources().getDimension(R.dimen.toolbar_margin_bottom_without_tabs);
                    lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, heightBottomMargin);
                }
            }

            toolbarManager = new RadialMenu(this.getApplicationContext());
            toolbarManager.setMenuView(findViewById(R.id.overlay));
            toolbarManager.setMainButton(findViewById(R.id.toolbutton));
            toolbarManager.setItems(getToolViews());

            // All toolbar animation state is reset on each setup, so saved Y positions from an
            // earlier layout are not reused.
            toolbarAnimator = null;
            toolbarHidden = false;
            indicatorY = tabDividerY = toolbuttonY = 0;
            closeOnResume = false;

            View overlay = findViewById(R.id.overlay);
            overlay.setOnClickListener(new OverlayClickListener(this));

            showToolButtons();

            findViewById(R.id.toolbutton).setOnClickListener(new ToolButtonClickListener(this));

            findViewById(R.id.tool_add).setOnClickListener(new AddToolClickListener(this));
            // Edit, delete and copy act on the current tab's box, so with no boxes they are
            // disabled and get no click listeners.
            if( empty ) {
                findViewById(R.id.tool_edit).setEnabled(false);
                findViewById(R.id.tool_delete).setEnabled(false);
                findViewById(R.id.tool_copy).setEnabled(false);
            } else {
                findViewById(R.id.tool_edit).setEnabled(true);
                findViewById(R.id.tool_edit).setOnClickListener(new EditToolClickListener(this));
                findViewById(R.id.tool_delete).setEnabled(true);
                findViewById(R.id.tool_delete).setOnClickListener(new DeleteToolClickListener(this));
                findViewById(R.id.tool_copy).setEnabled(true);
                findViewById(R.id.tool_copy).setOnClickListener(new CopyToolClickListener(this));
            }
            findViewById(R.id.tool_settings).setOnClickListener(new SettingsToolClickListener(this));
        } else {
            // Without the bottom toolbar only the tool views are hidden here; the tool button
            // itself is hidden in onCreateOptionsMenu.
            for( View toolView : getToolViews() ) {
                toolView.setVisibility(View.GONE);
            }
        }
    }

    /* UI Initialization */

    private void initViews() {
        setupPager();

        setupToolbar();
    }

    // bottom toolbar and tabs switcher
    private AnimatorSet toolbarAnimator;
    RadialMenu toolbarManager;
    private CustomTabPageIndicator tabIndicator;

    private boolean isBottomToolbarEnabled() {
        // The preference is read on every call, with true as default, so both checks follow the
        // current setting.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("bottom_toolbar_in_mainview", true);
    }

    private boolean isBottomTabsEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("bottom_tabs", true);
    }

    @Override
    public void onToggled(boolean on) {

        // Show and hide run under the activity's lock so one toggle's state check and animator
        // swap finish before another starts.
        synchronized(this) {
            if( on ) {
                showToolbar();
            } else {
                hideToolbar();
            }
        }
    }

    final void showToolbar() {
        if( toolbarHidden ) {
            toolbarHidden = false;
            // A running animation is cancelled first so two sets never drive the same Y values at
            // once.
            if( toolbarAnimator != null && toolbarAnimator.isRunning() ) {
                toolbarAnimator.cancel();
            }

            View indicatorBar = findViewById(R.id.indicator);

            toolbarAnimator = new AnimatorSet();
            List animators = new ArrayList();
            // Views are only moved for the features that are on; each goes back to the Y saved by
            // hideToolbar.
            if( isBottomTabsEnabled() ) {
                View tabDivider = findViewById(R.id.tab_divider);
                if( tabDivider != null ) {
                    animators.add(ObjectAnimator.ofFloat(tabDivider, "y", new float[]{tabDividerY}));
                }
                animators.add(ObjectAnimator.ofFloat(indicatorBar, "y", new float[]{indicatorY}));
            }
            if( isBottomToolbarEnabled() ) {
                View toolButton = findViewById(R.id.toolbutton);
                if( toolButton != null ) {
                    animators.add(ObjectAnimator.ofFloat(toolButton, "y", new float[]{toolbuttonY}));
                }
            }
            toolbarAnimator.playTogether(animators);
			toolbarAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			toolbarAnimator.setDuration(getResources().getInteger(R.integer.toolbar_show_anim_duration));
			toolbarAnimator.start();
        }
    }

    @TargetApi(13)
    private void hideToolbar() {
        if( !toolbarHidden ) {
            toolbarHidden = true;
            if( toolbarAnimator != null && toolbarAnimator.isRunning() ) {
                toolbarAnimator.cancel();
            }

            View indicatorBar = findViewById(R.id.indicator);
            // Positions are captured once, on the first hide, with 0 meaning not captured; later
            // hides reuse them so a view caught mid-animation does not overwrite its resting Y.
            if( indicatorY == 0 ) {
                indicatorY = ViewHelper.getY(indicatorBar);
            }

            Point size = new Point();
            Display display = getWindowManager().getDefaultDisplay();
            // Below API 13 the screen height comes from the older width and height getters;
            // getSize fills the Point on newer versions.
            if( Build.VERSION.SDK_INT < 13 ) {
                // call deprecated methods before API level 13
                size.x = display.getWidth();
                size.y = display.getHeight();
            } else {
                display.getSize(size);
            }

            toolbarAnimator = new AnimatorSet();
            List animators = new ArrayList();
            if( isBottomTabsEnabled() ) {
                View tabDivider = findViewById(R.id.tab_divider);
                if( tabDividerY == 0 && tabDivider != null ) {
                    tabDividerY = ViewHelper.getY(tabDivider);
                }
                if( tabDivider != null ) {
                    // Each view is sent to the screen height plus twice its own height, fully
                    // below the bottom edge, for example 800 plus 2 times 48 gives 896.
                    animators.add(ObjectAnimator.ofFloat(tabDivider, "y", new float[]{size.y + tabDivider.getHeight() * 2}));
                }
                animators.add(ObjectAnimator.ofFloat(indicatorBar, "y", new float[]{size.y + indicatorBar.getHeight() * 2}));
            }
            if( isBottomToolbarEnabled() ) {
                View toolButton = findViewById(R.id.toolbutton);
                if( toolbuttonY == 0 && toolButton != null ) {
                    toolbuttonY = ViewHelper.getY(toolButton);
                }
                if( toolButton != null ) {
                    animators.add(ObjectAnimator.ofFloat(toolButton, "y", new float[]{size.y + toolButton.getHeight() * 2}));
                }
            }
            toolbarAnimator.playTogether(animators);
			toolbarAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			toolbarAnimator.setDuration(getResources().getInteger(R.integer.toolbar_hide_anim_duration));
			toolbarAnimator.start();
        }
    }

    final boolean hasHoneycomb() {
        // Honeycomb(3.0) or later
        if( Build.VERSION.SDK_INT >= 11 ) {
            return true;
        } else {
            return false;
        }
    }

    /* AlertDialog Callbacks */

    @Override
    public void onPositiveButton(int requestCode, DialogInterface dialog, int which) {
        // Deletes the current page's box and its stored results, reports the deletion to
        // AppInitializer, then restarts so the pager is rebuilt without it.
        if( requestCode == 1 ) {
            Fragment fragment = tabAdapter.getItem(viewPager.getCurrentItem());
            SearchResultFragment srFragment = (SearchResultFragment)fragment;
            final SearchBox sb = srFragment.getSearchBox();

            // delete search result on deleting search box
            SearchBoxDao sbDao = new SearchBoxDao(this);
            sbDao.deleteBox(sb);
            SearchResultDao srDao = new SearchResultDao(this);
            srDao.deleteResults(sb);

            AppInitializer.onSearchBoxDeleted(this, sb);

            // restart activity for effective deletion
            restart();
        } else if( requestCode == 2 ) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Each preference is written in its own committed edit, the answered flag first.
            prefs.edit().putBoolean("confirm_send_logs", true).commit();
            prefs.edit().putBoolean("accept_send_logs", true).commit();

            Toast.makeText(getApplicationContext(), R.string.msg_thank_you_for_cooperation_for_sending_logs, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNegativeButton(int requestCode, DialogInterface dialog, int which) {
        // Only the log consent dialog records a refusal; cancelling a deletion needs no action.
        if( requestCode == 2 ) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefs.edit().putBoolean("confirm_send_logs", true).commit();
            prefs.edit().putBoolean("accept_send_logs", false).commit();
        }
    }

    @Override
    public void onItemClick(int requestCode, DialogInterface dialog, int which) {
        // The dialog's item index is mapped to an action on the current page's box: 0 edits, 1
        // confirms deletion, 2 copies; any other index does nothing and requestCode is not
        // checked.
        SearchResultFragment fragment = (SearchResultFragment)tabAdapter.getItem(viewPager.getCurrentItem());
        final SearchBox sb = fragment.getSearchBox();
        if( which == 0 ) {
            editSearchBox(sb);
        } else if( which == 1 ) {
            confirmDelete(sb);
        } else if( which == 2 ) {
            copySearchBox(sb);
        }
    }

    @Override
    public void finish() {
        // AppInitializer is notified on every finish, including the one inside restart() and the
        // splash redirect.
        AppInitializer.onAppFinish(getApplicationContext());
        super.finish();
    }

    /* Activity Overrides */

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch( requestCode ) {
        case 1: // edit/new search box
        case 2: // Settings
            // Any other result code leaves the screen as it is.
            if( resultCode == RESULT_OK ) {
                // restart activity to apply changes
                restart();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        // do not show Splash on restarting the app
        Intent intent = getIntent();
        boolean restart = false;
        // The flag is read only when the extra exists, so a plain launch counts as a normal start.
        if( intent != null && intent.hasExtra("restart") ) {
            restart = intent.getBooleanExtra("restart", false);
        }
        if( restart ) {
            // fade on restarting
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            // App info initialization
            AppInitializer.onAppStart(getApplicationContext());

            // splash
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean splashShown = prefs.getBoolean("splash_shown", false);
            // The flag is committed before SplashActivity starts, so the splash appears only once;
            // the early return skips layout setup for this finishing instance.
            if( !splashShown ) {
                SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                prefEditor.putBoolean("splash_shown", true);
                prefEditor.commit();

                Intent i = new Intent(this, SplashActivity.class);
                startActivity(i);
                finish();
                return;
            }
        }

        // Views looked up by id later come from whichever layout is chosen here, so both layouts
        // provide the same ids.
        boolean bottomTabs = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("bottom_tabs", true);
        if( bottomTabs ) {
            setContentView(R.layout.activity_main_bottom_tabs);
        } else {
            setContentView(R.layout.activity_main);
        }

        // reset actionbar title
        setTitle(R.string.app_name);

        // Notifications are cancelled, then the daily alarm is scheduled, on every creation
        // including restarts.
        AlarmScheduler.cancelNotification(this);

        AlarmScheduler.scheduleDaily(this);

        // build pager and toolbar
        initViews();

        // Asked after views are built, since the dialog fragment needs the fragment manager of a
        // set-up activity.
        showSendLogsDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // With the bottom toolbar the options menu stays empty and the tool button is shown;
        // otherwise the menu is inflated, edit is hidden when no boxes exist and the tool button
        // is removed.
        if( isBottomToolbarEnabled() ) {
            findViewById(R.id.toolbutton).setVisibility(View.VISIBLE);
        } else {
            getSupportMenuInflater().inflate(R.menu.main, menu);
            SearchBoxDao sbDao = new SearchBoxDao(this);
            List<SearchBox> sbs = sbDao.getItems();
            if( sbs == null || sbs.size() == 0 ) {
                MenuItem editItem = menu.findItem(R.id.menu_item_edit);
                editItem.setVisible(false);
            }
            findViewById(R.id.toolbutton).setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
        case R.id.menu_item_edit:
            editCurrentSearchBox();
            return true;
        case R.id.menu_item_add:
            addSearchBox();
            return true;
        case R.id.menu_item_settings:
            openSettings();
            return true;
        default:
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if( closeOnResume ) {
            Handler handler = new Handler();
            // The toggle is delayed by a resource-defined time rather than run immediately on
            // resume.
            handler.postDelayed(new ToggleToolMenuRunnable(this), getResources().getInteger(R.integer.toolbar_close_on_resume_anim_delay));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Tracking starts here and stops in onStop, pairing with the visible lifetime of the
        // activity.
        EasyTracker.getInstance(getApplicationContext()).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EasyTracker.getInstance(getApplicationContext()).activityStop(this);
    }

}
