/*
 * Shows the icon picker for one share slot, whose index comes from the intent's "id" extra.
 * onCreate applies the theme, builds the screen and closes it when that extra is absent or
 * negative. Each onStart resets the views to the loading state and starts a new IconLoadTask bound
 * to this activity. Entering slides in from the right, and finish slides out the opposite way.
 */
package me.fenviria.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import me.fenviria.R;
import me.fenviria.search.ThemeHelper;

public final class SelectIconActivity extends SherlockActivity {

    // ----------------------------------------------------------------------------------------- //
    // variables
    // ----------------------------------------------------------------------------------------- //
    int selectedId;

    // ----------------------------------------------------------------------------------------- //
    // methods
    // ----------------------------------------------------------------------------------------- //

    private void loadIcons() {
        // Show only the progress view, hiding both the grid and the not-found message, so every
        // load starts from the same state whatever the previous load left on screen.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.grid_icons).setVisibility(View.GONE);
        findViewById(R.id.not_found).setVisibility(View.GONE);

        // A fresh task is created on every call because onStart can run many times during the
        // activity's life.
        IconLoadTask task = new IconLoadTask(this);
        task.execute();
    }

    // ----------------------------------------------------------------------------------------- //
    // override methods of parent class
    // ----------------------------------------------------------------------------------------- //

    @Override
    public void finish() {
        super.finish();
        // The exit transition mirrors the enter transition set in onCreate: enter slides from the
        // right, exit slides back to the right.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the layout is inflated
        // with it.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_select_icon);

        Intent intent = getIntent();
        // A missing intent, a missing "id" extra or a negative value all close the screen;
        // getIntExtra falls back to -1, so an extra of the wrong type also fails the check. For
        // example, id 2 is kept and id -1 finishes.
        if (null != intent && intent.hasExtra("id")) {
            selectedId = intent.getIntExtra("id", -1);
            if (0 > selectedId) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the action-bar home/up item is handled, and it closes the screen; any other item
        // returns false.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate reloads the icons every time the screen becomes
        // visible again.
        loadIcons();
    }

}
