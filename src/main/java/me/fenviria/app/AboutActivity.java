package me.fenviria.app;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import me.fenviria.R;
import me.fenviria.search.AppInfo;
import me.fenviria.search.AppInitializer;
import me.fenviria.search.ThemeHelper;

public final class AboutActivity extends SherlockActivity {

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition runs right after super.finish so the closing slide replaces
        // the default exit animation.
        this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in effect when the window and
        // content view are created.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setContentView(R.layout.activity_about);

        ((TextView) this.findViewById(R.id.version_name)).setText(AppInfo.getVersionName(this));
        ((TextView) this.findViewById(R.id.copyright)).setText(
            Html.fromHtml(this.getString(R.string.label_copyright))
        );
        ((TextView) this.findViewById(R.id.icons)).setText(
            Html.fromHtml(this.getString(R.string.label_icons))
        );
        ((TextView) this.findViewById(R.id.icons)).setMovementMethod(
            LinkMovementMethod.getInstance()
        );
        AppInitializer.onAboutShown(this.getApplicationContext());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the action bar home item is handled; returning false passes any other item on to
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return false;
    }
}
