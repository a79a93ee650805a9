/*
 * Builds a license screen at runtime by appending views, in order, to the LinearLayout with id
 * content: an intro text, a bullet list of software names, then a divider, a bold title and a
 * license text for each entry. Every text view is made by createTextBlock, which parses its string
 * as HTML and turns web URLs and email addresses into links. onCreate applies the theme, sets the
 * layout, reports the screen to AppInitializer and only then populates, because populateLicenses
 * finds its container by id. Entry uses a slide-in transition and finish() plays the mirrored
 * slide-out.
 */
package me.fenviria.app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import me.fenviria.R;
import me.fenviria.search.AppInitializer;
import me.fenviria.search.ThemeHelper;
import me.fenviria.widget.RobotoTextView;

public final class LicenseActivity extends SherlockFragmentActivity {

    /**
     * Returns the activity itself so view construction can read like fragment code that asks for
     * its host context.
     */
    private Activity getActivity() {
        return this;
    }

    private View createDivider(LayoutInflater inflater) {
        // Inflated with a null parent, so any layout params on the XML root are dropped; the
        // explicit params set below replace them.
        View divider = inflater.inflate(R.layout.divider, null);
        // 0.6dp is converted to pixels and truncated by the cast, for example 0.9 at density 1.5
        // becomes 0, so the clamp keeps the divider at least one pixel tall.
        int heightPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.6f, getResources().getDisplayMetrics());
        if( heightPx < 1 ) {
            heightPx = 1;
        }
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, heightPx));
        return divider;
    }

    private RobotoTextView createTitle(int titleResId) {
        // The resource string is wrapped in big tags and parsed as HTML, so any markup inside the
        // string also takes effect; the 8dp margin matches body blocks.
        RobotoTextView title = createTextBlock("<big>" + getResources().getString(titleResId) + "</big>", 8);
        // Bold style is applied after the view exists, through RobotoTextView's own setter rather
        // than a typeface passed at construction.
        title.setType(Typeface.BOLD);
        return title;
    }

    private RobotoTextView createTextBlock(String text, int marginInDp) {
        RobotoTextView textblock = new RobotoTextView(getActivity());

        // The autolink mask is set before setText because TextView applies linkification when text
        // is assigned; reversing the order would leave URLs and addresses as plain text.
        textblock.setAutoLinkMask(Linkify.WEB_URLS|Linkify.EMAIL_ADDRESSES);
        textblock.setText(Html.fromHtml(text));

        textblock.setTextColor(getResources().getColor(R.color.color_license_text));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The dp margin becomes pixels for the current density, for example 8dp at density 1.5
        // gives 12px, applied above and below only.
        int marginPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginInDp,
                getResources().getDisplayMetrics());
        layoutParams.setMargins(0, marginPx, 0, marginPx);
        textblock.setLayoutParams(layoutParams);
        return textblock;
    }

    /**
     * Joins the given string resources into one HTML block, each prefixed with a middle-dot
     * character and separated by br tags, for example two ids give dot A, br, dot B; no ids give
     * an empty block.
     */
    private RobotoTextView createBulletList(int... itemResIds) {
        StringBuilder bullet = new StringBuilder();
        for( int itemResId : itemResIds ) {
            // Adding the separator only after the first item keeps a break from appearing before
            // the first line.
            if( bullet.length() > 0 ) {
                bullet.append("<br>");
            }
            bullet.append("\u30fb").append(getResources().getString(itemResId));
        }
        return createTextBlock(bullet.toString(), 8);
    }

    private RobotoTextView createBody(int msgResId) {
        return createTextBlock(getResources().getString(msgResId), 8);
    }

    /**
     * The order of addView calls is the on-screen order, and each section's title reuses the same
     * software string as the bullet list so names match.
     */
    private void populateLicenses() {

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Cast to LinearLayout because the helpers attach LinearLayout.LayoutParams, which must
        // match this container's type.
        final LinearLayout container = (LinearLayout)findViewById(R.id.content);

        container.addView(createBody(R.string.msg_license));
        container.addView(createBulletList(
                R.string.software_vpi,
                R.string.software_abs,
                R.string.software_noa,
                R.string.software_pulltorefresh,
                R.string.software_dragsortlistview,
                R.string.software_roboto,
                R.string.software_actionbarstylegenerator,
                R.string.software_androidassetstudio,
                R.string.software_androidholocolors,
                R.string.software_simpleicons,
                R.string.software_brandsandapplications,
                R.string.software_boilerpipe,
                R.string.software_nekohtml,
                R.string.software_xerces));
        // Each section starts with its own divider, so one also separates the bullet list from the
        // first section.
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_vpi));
        container.addView(createBody(R.string.license_vpi));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_abs));
        container.addView(createBody(R.string.license_abs));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_noa));
        container.addView(createBody(R.string.license_noa));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_pulltorefresh));
        container.addView(createBody(R.string.license_pulltorefresh));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_dragsortlistview));
        container.addView(createBody(R.string.license_dragsortlistview));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_roboto));
        container.addView(createBody(R.string.license_roboto));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_actionbarstylegenerator));
        container.addView(createBody(R.string.license_actionbarstylegenerator));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_androidassetstudio));
        container.addView(createBody(R.string.license_androidassetstudio));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_androidholocolors));
        container.addView(createBody(R.string.license_androidholocolors));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_simpleicons));
        container.addView(createBody(R.string.license_simpleicons));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_brandsandapplications));
        container.addView(createBody(R.string.license_brandsandapplications));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_boilerpipe));
        container.addView(createBody(R.string.license_boilerpipe));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_nekohtml));
        container.addView(createBody(R.string.license_nekohtml));
        container.addView(createDivider(inflater));
        container.addView(createTitle(R.string.software_xerces));
        container.addView(createBody(R.string.license_xerces));
    }

    @Override
    public void finish() {
        // The transition is overridden right after super.finish so the slide-out replaces the
        // default exit animation.
        super.finish();
        overridePendingTransition(R.anim.slide_from_left,
                R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout is
        // styled by it.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        setTitle(R.string.activity_title_license);

        overridePendingTransition(R.anim.slide_from_right,
                R.anim.slide_to_left);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_license);

        // AppInitializer is told the license screen was shown before the content is built.
        AppInitializer.onLicenseShown(getApplicationContext());

        populateLicenses();
    }

    /**
     * Home finishes the activity so the overridden slide-out plays; other items return false so
     * default handling continues.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

}
