/*
 * Shows a FAQ page in a pull-to-refresh web view, choosing the Japanese page only for the exact
 * Japan locale. The web view and chrome clients are given this activity. Its package-level methods
 * updateLoadingPercent, setProgressVisibility and hideProgress drive both the window progress bar
 * and a centered progress view, which the "show_progress_center_in_webview" setting can turn off.
 * Closing stops any load still under way, and sendFeedbackEmail starts a send-to intent whose body
 * is prefilled with device details.
 */
package me.fenviria.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.util.Locale;

import me.fenviria.R;
import me.fenviria.search.AppInfo;
import me.fenviria.search.AppInitializer;
import me.fenviria.search.ThemeHelper;

public final class FaqActivity extends SherlockFragmentActivity {

    /**
     * Cancel loading and hide progress.
     */
    private void cancelLoading() {
        this.hideProgress();
        final PullToRefreshWebView view = (PullToRefreshWebView) this.findViewById(R.id.webview);
        // stopLoading on the inner web view halts a page load that is still under way.
        view.getRefreshableView().stopLoading();
    }

    /**
     * Set progress visibility.
     * @param visibility Value to set progress view visibility.
     */
    void setProgressVisibility(final int visibility) {
        // Showing is gated on the setting but hiding is not, so a center view shown earlier can
        // still be hidden after the setting is switched off.
        if (visibility == View.VISIBLE) {
            if (this.shouldShowCenterProgress()) {
                this.findViewById(R.id.progress).setVisibility(visibility);
            }
        } else {
            //hide center progress bar, if any.
            this.findViewById(R.id.progress).setVisibility(visibility);
        }
    }

    /**
     * Set url to load in webview.
     * @param url URL to load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(final String url) {
        final PullToRefreshWebView view = (PullToRefreshWebView) this.findViewById(R.id.webview);
        final WebSettings settings = view.getRefreshableView().getSettings();
        // Turning the app cache off and using LOAD_NO_CACHE make each load fetch the page from the
        // network instead of a stored copy.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        view.getRefreshableView().setWebViewClient(new FaqWebViewClient(this));
        view.getRefreshableView().setWebChromeClient(new FaqChromeClient(this, view));
        view.getRefreshableView().loadUrl(url);
    }

    /**
     * Hide progress view, fading it out if the center progress is enabled in settings.
     */
    final void hideProgress() {
        final View view = this.findViewById(R.id.progress);
        // A view that is already GONE is left alone, so no fade starts on a hidden view.
        if (view.getVisibility() != View.GONE) {
            // With the setting on, the view fades out and the listener gets the view for when the
            // animation ends; with it off, the view is hidden at once.
            if (this.shouldShowCenterProgress()) {
                final Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
                animation.setAnimationListener(new HideOnAnimationEndListener(this, view));
                view.startAnimation(animation);
            } else {
                this.setProgressVisibility(View.GONE);
            }
        }
    }

    /**
     * Update loading progress text in (circle) ProgressBar of activity.
     * @param percent Loading progress in percent.
     */
    void updateLoadingPercent(final int percent) {
        // The window progress bar runs from 0 to 10000, so the percent is scaled first: 45 percent
        // becomes 4500.
        this.setSupportProgress(this.toProgressLevel(percent));

        final TextView view = (TextView) this.findViewById(R.id.progress_msg);
        view.setVisibility(View.VISIBLE);
        view.setText(percent + "%");
    }

    /**
     * Send feedback email.
     * @param to Address to send to feedback email.
     */
    void sendFeedbackEmail(final String to) {
        final String msgBodyHint = this.getString(R.string.msg_your_question_here);
        final String msgDoNotErase = this.getString(R.string.msg_do_not_erase);
        final StringBuilder deviceInfo = new StringBuilder();
        deviceInfo
            .append("APP VERSION: ") .append( AppInfo.getVersionName(this) ).append("\n")
            .append("MODEL: ")      .append( Build.MODEL ).append("\n")
            .append("PRODUCT: ")    .append( Build.PRODUCT ).append("\n")
            .append("VERSION RELEASE: ").append( Build.VERSION.RELEASE ).append("\n")
            .append("VERSION SDK INT: ").append( Build.VERSION.SDK_INT ).append("\n")
            .append("COUNTRY: ")    .append( Locale.getDefault().getCountry() ).append("\n")
            .append("LANGUAGE: ")   .append( Locale.getDefault().getLanguage() ).append("\n");
        final DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        deviceInfo.append("DENSITY: ").append( dm.density ).append("\n")
            .append("HEIGHT PIXELS: ").append( dm.heightPixels ).append("\n")
            .append("WIDTH PIXELS: ").append( dm.widthPixels ).append("\n")
            .append("CPU ABI: ").append( Build.CPU_ABI ).append("\n");
        // The body is the question hint, then blank lines, then the do-not-erase marker wrapped in
        // four dashes, then one "LABEL: value" line per device fact.
        final String body = msgBodyHint +"\n\n\n"
                            +"----"+ msgDoNotErase +"----\n"
                            + deviceInfo.toString();

        final Intent i = new Intent(Intent.ACTION_SENDTO);
        // The address is parsed as a URI exactly as given, so the caller must pass a full URI that
        // the send-to action can resolve.
        i.setData(Uri.parse(to));
        i.putExtra(Intent.EXTRA_SUBJECT, "FenviRia for Android");
        i.putExtra(Intent.EXTRA_TEXT, body);
        this.startActivity(i);
    }

    /**
     * Scale a percent value by 100 for the progress bar.
     * @param percent Number of percent.
     * @return Scaled progress value.
     */
    private int toProgressLevel(final int percent) {
        // Example: 100 percent gives 10000, the end of the window progress range.
        return percent * 100;
    }

    /**
     * Check if center progress bar should be shown in webview.
     * @return True if should. False if not.
     */
    private boolean shouldShowCenterProgress() {
        // Defaults to true, so the center progress is used until the setting is turned off.
        return PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean("show_progress_center_in_webview", true);
    }

    /**
     * Set slide animation before closing.
     */
    @Override
    public void finish() {
        super.finish();
        // Loading is cancelled here as well, so the web view stops fetching once the screen is
        // closing.
        this.cancelLoading();
        this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        // The progress feature must be requested before setContentView; the ActionBarSherlock
        // variant takes the feature as a long.
        this.requestWindowFeature((long) Window.FEATURE_PROGRESS);
        this.setContentView(R.layout.activity_faq);
        this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The inner web view, not the pull-to-refresh wrapper, is registered for the context menu.
        this.registerForContextMenu(((PullToRefreshWebView) this.findViewById(R.id.webview)).getRefreshableView());

        //FAQ document URL by locale
        String url;
        // Locale.JAPAN means language ja with country JP, and equals needs both, so a device set
        // to ja with no country gets the English page.
        if (Locale.getDefault().equals(Locale.JAPAN)) {
            url = "https://faq.example/ja";
        } else {
            url = "https://faq.example/en";
        }
        AppInitializer.onFaqShown(this.getApplicationContext());
        this.loadPage(url);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return false;
    }

}
