/*
 * Picks a target for a given id: onCreate requires a non-negative int id extra and finishes
 * otherwise, and each onStart shows a progress view and starts a new ShareTargetLoadTask. The list
 * and not-found views are hidden before loading, so the task decides which one appears.
 */
package me.fenviria.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import me.fenviria.R;
import me.fenviria.search.ThemeHelper;

public final class SelectActivityActivity extends SherlockActivity {
    int selectedId;

    private void loadActivities() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.list).setVisibility(View.GONE);
        findViewById(R.id.not_found).setVisibility(View.GONE);

        // A new task is created on each call, since an AsyncTask instance can be executed only
        // once.
        new ShareTargetLoadTask(this).execute();
    }


    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_from_left,
                R.anim.slide_to_right);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_select_activity);

        Intent intent = getIntent();
        if( intent != null && intent.hasExtra("id") ) {
            // A missing extra or a negative value both close the screen, with -1 as the default
            // for an absent value.
            selectedId = intent.getIntExtra("id", -1);
            if( selectedId < 0 ) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override protected void onStart() {
        super.onStart();

        loadActivities();
    }

}
