/*
 * Runs a paged introduction tour with a line indicator and a button whose label becomes "start" on
 * the last page. Page changes and button clicks are passed to listener classes built on this
 * activity. These call back through refreshNextButton and returnToMain. The back key leaves
 * normally only when the tour was opened from help; otherwise it restarts the main screen.
 * onCreate also initialises application data through AppInitializer.
 */
package me.fenviria.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.viewpagerindicator.LinePageIndicator;

import me.fenviria.R;
import me.fenviria.search.AppInitializer;
import me.fenviria.search.ThemeHelper;
import me.fenviria.widget.TourPagerAdapter;

public final class TourActivity extends SherlockFragmentActivity {

    // ----------------------------------------------------------------------------------------- //
    // variables
    // ----------------------------------------------------------------------------------------- //
    LinePageIndicator indicator;
    /**
     * Read once in onCreate from the "fromHelp" extra, false when absent; it decides what the back
     * key does.
     */
    private boolean fromHelp;
    ViewPager pager;

    // ----------------------------------------------------------------------------------------- //
    // methods
    // ----------------------------------------------------------------------------------------- //

    final void refreshNextButton() {
        // Reads the pager's current page, so it can be called after any page change without
        // needing the position passed in.
        setNextButtonText(pager.getCurrentItem());
    }

    private void setNextButtonText(int position) {
        // Assumes a four-page tour. For example, position 3 shows the start label and positions 0
        // to 2 show the next label.
        int lastPosition = 4 - 1;
        int resId = (position == lastPosition) ? R.string.btn_start : R.string.btn_next;
        ((TextView) findViewById(R.id.btn_next)).setText(resId);
    }

    // ----------------------------------------------------------------------------------------- //
    // methods for UI callback
    // ----------------------------------------------------------------------------------------- //

    final void returnToMain() {
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing main screen, and the
        // "restart" extra goes with the intent. finish then removes the tour, so back from the
        // main screen does not return to it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("restart", true);
        startActivity(intent);
        finish();
    }

    // ----------------------------------------------------------------------------------------- //
    // override methods of parent class
    // ----------------------------------------------------------------------------------------- //

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Opened from help, back returns to the previous screen as usual. Otherwise back goes to
        // the main screen, the same way as finishing the tour.
        if (fromHelp) {
            super.onBackPressed();
        } else {
            returnToMain();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As on the splash screen, the no-title feature is requested before setContentView and
        // passed as a long.
        requestWindowFeature((long) Window.FEATURE_NO_TITLE);
        ThemeHelper.applyTheme(this);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);

        Intent intent = getIntent();
        fromHelp = false;
        if (null != intent && intent.hasExtra("fromHelp")) {
            fromHelp = intent.getBooleanExtra("fromHelp", false);
        }

        TourPagerAdapter adapter = new TourPagerAdapter(getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        indicator = (LinePageIndicator) findViewById(R.id.indicator);
        // The page-change listener is registered on the indicator after setViewPager binds it to
        // the pager.
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new TourPageChangeListener(this));

        // The button label is set right after this, to match the page shown at creation.
        findViewById(R.id.btn_next).setOnClickListener(new TourNextClickListener(this));

        // 現在のページに合わせて「次へ」ボタンの表示を更新
        refreshNextButton();

        // 必要なデータの初期化
        AppInitializer.initialize(getApplicationContext());
    }
}
