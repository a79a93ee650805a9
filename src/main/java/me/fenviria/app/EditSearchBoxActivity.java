/*
 * Edits one search box. onCreate fills the form from a SearchBox passed as the "searchBox" extra,
 * or sets defaults for a new one, then hands save and cancel to listener objects. validate checks
 * the name and phrase fields, and buildSearchBox reads the whole form into a new SearchBox that
 * keeps the id of the box being edited. Site, language, age and safe-search choices are stored as
 * short codes, and the loading code maps those codes back to radio buttons. Going home ends the
 * screen with RESULT_CANCELED.
 */
package me.fenviria.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import me.fenviria.R;
import me.fenviria.entity.SearchBox;
import me.fenviria.search.ThemeHelper;

/**
 * Activity class for edit search box events.
 */
public final class EditSearchBoxActivity extends SherlockActivity {

    /**
     * Set in onCreate, either from the intent or as a new instance; buildSearchBox reads its id,
     * so onCreate must have run first.
     */
    SearchBox searchBox;

    final boolean validate() {
        // This temporary box only carries the two field values for the checks and is never
        // returned.
        final SearchBox searchBox = new SearchBox();
        searchBox.name = ((EditText) this.findViewById(R.id.name)).getText().toString();
        searchBox.phrase = ((EditText) this.findViewById(R.id.phrase)).getText().toString();
        // The name check runs first, so when both fields are empty only the name error is shown.
        if (TextUtils.isEmpty(searchBox.name)) {
            Toast.makeText(this, R.string.msg_error_name_required, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(searchBox.phrase)) {
            Toast.makeText(this, R.string.msg_error_phrase_required, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    final SearchBox buildSearchBox() {
        final SearchBox searchBox = new SearchBox();
        // Copying the id ties the result to the box being edited; for a new box it is whatever a
        // fresh SearchBox holds.
        searchBox.id = this.searchBox.id;
        searchBox.name = ((EditText) this.findViewById(R.id.name)).getText().toString();
        searchBox.phrase = ((EditText) this.findViewById(R.id.phrase)).getText().toString();
        //Site
        switch (((RadioGroup) this.findViewById(R.id.rg_site)).getCheckedRadioButtonId()) {
            case R.id.rb_site_google:
                searchBox.site = "1";
                break;
            case R.id.rb_site_googlenews:
                searchBox.site = "2";
                break;
        }
        // Only sites "1" and "2" carry the extra options; if neither radio is checked, site and
        // the options keep their SearchBox defaults.
        if ("1".equals(searchBox.site) || "2".equals(searchBox.site)) {
            searchBox.googleNum = ((EditText) this.findViewById(R.id.google_num)).getText().toString();
            //Language
            switch (((RadioGroup) this.findViewById(R.id.rg_google_lang)).getCheckedRadioButtonId()) {
                case R.id.rb_google_lang_all:
                    // The all-languages choice is stored as an empty string rather than left
                    // unset.
                    searchBox.lang = "";
                    break;
                case R.id.rb_google_lang_ja:
                    searchBox.lang = "lang_ja";
                    break;
            }
            //Age
            switch (((RadioGroup) this.findViewById(R.id.rg_google_span)).getCheckedRadioButtonId()) {
                case R.id.rb_google_span_1day:
                    searchBox.span = "d";
                    break;
                case R.id.rb_google_span_1week:
                    searchBox.span = "w";
                    break;
                case R.id.rb_google_span_1hour:
                    searchBox.span = "h";
                    break;
            }
            //Safe search.
            searchBox.safeSearch = ((CheckBox) this.findViewById(R.id.cb_google_safesearch)).isChecked()
                ? "on"
                : "off";
        }
        return searchBox;
    }

    /**
     * Set slide animation before closing.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_search_box);
        this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        // Keeps the soft keyboard hidden when the window opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Default values.
        final Intent i = this.getIntent();
        // Site "2" loads as the news radio and anything else, null included, as site "1". Language
        // "lang_ja" selects Japanese and anything else selects all. Age "h" and "w" select hour
        // and week and everything else selects one day, so a stored "d" and an unset span both
        // load as one day.
        if (i != null && i.hasExtra("searchBox")) {
            this.searchBox = i.getParcelableExtra("searchBox");
            ((EditText) this.findViewById(R.id.name)).setText(this.searchBox.name);
            ((EditText) this.findViewById(R.id.phrase)).setText(this.searchBox.phrase);
            //Site
            ((RadioGroup) this.findViewById(R.id.rg_site)).check(
                "2".equals(this.searchBox.site)
                ? R.id.rb_site_googlenews
                : R.id.rb_site_google
            );
            //Language
            ((RadioGroup) this.findViewById(R.id.rg_google_lang)).check(
                "lang_ja".equals(this.searchBox.lang)
                ? R.id.rb_google_lang_ja
                : R.id.rb_google_lang_all
            );
            //Number
            if (!TextUtils.isEmpty(this.searchBox.googleNum)) {
                ((EditText) this.findViewById(R.id.google_num)).setText(
                    this.searchBox.googleNum
                );
            }
            //Age
            ((RadioGroup) this.findViewById(R.id.rg_google_span)).check(
                "h".equals(this.searchBox.span)
                ? R.id.rb_google_span_1hour
                : "w".equals(this.searchBox.span)
                    ? R.id.rb_google_span_1week
                    : R.id.rb_google_span_1day
            );
            //Safe search
            ((CheckBox) this.findViewById(R.id.cb_google_safesearch)).setChecked(
                "on".equals(this.searchBox.safeSearch)
            );
        } else {
            // A new box starts with site "1", all languages and one day selected, which match the
            // codes buildSearchBox writes for those choices.
            this.searchBox = new SearchBox();
            ((RadioGroup) this.findViewById(R.id.rg_site)).check(R.id.rb_site_google);
            ((RadioGroup) this.findViewById(R.id.rg_google_lang)).check(R.id.rb_google_lang_all);
            ((RadioGroup) this.findViewById(R.id.rg_google_span)).check(R.id.rb_google_span_1day);
        }

        //Button actions.
        ((Button) this.findViewById(R.id.button_save)).setOnClickListener(new EditSearchBoxSaveListener(this));
        ((Button) this.findViewById(R.id.button_cancel)).setOnClickListener(new EditSearchBoxCancelListener(this));

        //Set focus listener on the name field.
        final EditText title = (EditText) this.findViewById(R.id.name);
        final EditText phrase = (EditText) this.findViewById(R.id.phrase);
        title.setOnFocusChangeListener(new SearchBoxTitleFocusListener(this, title, phrase));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The result has to be set before finish for the caller to receive it.
            this.setResult(Activity.RESULT_CANCELED);
            this.finish();
            return true;
        }
        return false;
    }

}
