/*
 * Hosts a SearchBoxSortFragment set up for drag sorting, added once under a fixed tag. The order
 * is saved through the fragment when the user leaves by the back key or by the action-bar up
 * button. Both paths call saveSortOrder before the activity goes away. finish itself does not
 * save, so any other way of closing skips the save.
 */
package me.fenviria.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.deploygate.sdk.DeployGate;
import com.mobeta.android.dslv.DragSortController;

import me.fenviria.R;
import me.fenviria.search.ThemeHelper;

public final class SortTabsActivity extends SherlockFragmentActivity {

    /**
     * The tag lets saveSortOrder find the fragment again so it can save the order.
     */
    private String fragmentTag = "dslvTag";

    /**
     * Drag starts as soon as a row is touched, and sorting is on while removal is off. These
     * fields are set before the fragment is added, so they are in place when the fragment first
     * builds its view.
     */
    private Fragment createFragment() {
        SearchBoxSortFragment fragment = SearchBoxSortFragment.newInstance();
        fragment.removeEnabled = false;
        fragment.dragInitMode = DragSortController.ON_DOWN;
        fragment.sortEnabled = true;
        fragment.dragEnabled = true;
        return fragment;
    }

    /**
     * Does nothing when no fragment is registered under the tag.
     */
    private void saveSortOrder() {
        SearchBoxSortFragment fragment =
                (SearchBoxSortFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (null != fragment) {
            fragment.saveSearchBoxOrder();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onBackPressed() {
        // Saves before super.onBackPressed, while the fragment is still attached and can be found
        // by its tag.
        saveSortOrder();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        DeployGate.logInfo("SortTabsActivity started");
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_sort_tabs);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it under the same tag, and adding it again would make a second copy.
        if (null == savedInstanceState) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.wrapper, createFragment(), fragmentTag)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            // finish does not save the order, so the up button must call saveSortOrder first, just
            // as onBackPressed does.
            saveSortOrder();
            finish();
            handled = true;
        }
        return handled;
    }
}
