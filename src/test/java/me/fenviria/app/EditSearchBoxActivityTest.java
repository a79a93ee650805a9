/*
 * Exercises the search box editor. A new box is saved with the options picked in its radio groups
 * and checkbox, and editing keeps the box id while saving a copy with a reset id adds a second
 * row. An empty name or phrase is refused with a toast, cancel stores nothing, and leaving the
 * name field copies it into an empty phrase only once. The helpers open the editor with or without
 * a box extra and type into fields. Stored rows are read back through MainActivityTest's
 * package-visible helpers, so both test classes go through the same DAO.
 */
package me.fenviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.fenviria.R;
import me.fenviria.entity.SearchBox;

@RunWith(RobolectricTestRunner.class)
public class EditSearchBoxActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Passing null opens the editor for a new box, because no searchBox extra is added; a non-null
     * box is sent as the searchBox extra for editing.
     */
    private static EditSearchBoxActivity open(SearchBox box) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSearchBoxActivity.class);
        if (box != null) {
            intent.putExtra("searchBox", box);
        }
        return Robolectric.buildActivity(EditSearchBoxActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newBoxIsStoredWithItsOptions() {
        EditSearchBoxActivity activity = open(null);
        type(activity, R.id.name, "Android");
        type(activity, R.id.phrase, "android news");
        ((RadioGroup) activity.findViewById(R.id.rg_site)).check(R.id.rb_site_googlenews);
        type(activity, R.id.google_num, "5");
        ((RadioGroup) activity.findViewById(R.id.rg_google_lang)).check(R.id.rb_google_lang_ja);
        ((RadioGroup) activity.findViewById(R.id.rg_google_span)).check(R.id.rb_google_span_1week);
        ((CheckBox) activity.findViewById(R.id.cb_google_safesearch)).setChecked(true);
        activity.findViewById(R.id.button_save).performClick();

        List<SearchBox> boxes = MainActivityTest.boxes(context);
        assertEquals(1, boxes.size());
        SearchBox box = boxes.get(0);
        assertEquals("Android", box.name);
        assertEquals("android news", box.phrase);
        // The radio and checkbox choices are stored as codes: the Google News site button becomes
        // "2", the Japanese language button "lang_ja", the one-week span "w" and the checked
        // safe-search box "on".
        assertEquals("2", box.site);
        assertEquals("5", box.googleNum);
        assertEquals("lang_ja", box.lang);
        assertEquals("w", box.span);
        assertEquals("on", box.safeSearch);
        // Reopening the editor with the stored box must tick the checkbox again from "on", so the
        // value survives the round trip.
        assertTrue(((CheckBox) open(box).findViewById(R.id.cb_google_safesearch)).isChecked());
        // A successful save reports RESULT_OK and closes the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editUpdatesTheBoxAndCopyAddsOne() {
        MainActivityTest.saveBox(context, "Old", 1);
        SearchBox stored = MainActivityTest.boxes(context).get(0);

        EditSearchBoxActivity edit = open(stored);
        assertEquals("Old", ((EditText) edit.findViewById(R.id.name)).getText().toString());
        type(edit, R.id.name, "New");
        edit.findViewById(R.id.button_save).performClick();
        List<SearchBox> boxes = MainActivityTest.boxes(context);
        assertEquals(1, boxes.size());
        assertEquals("New", boxes.get(0).name);
        // The same id shows that saving an opened box updates its row instead of inserting a new
        // one.
        assertEquals(stored.id, boxes.get(0).id);

        SearchBox copy = boxes.get(0);
        // resetId makes the box count as new, so saving it inserts a second row and the count
        // becomes two.
        copy.resetId();
        open(copy).findViewById(R.id.button_save).performClick();
        assertEquals(2, MainActivityTest.boxes(context).size());
    }

    @Test
    public void emptyNameOrPhraseIsRefused() {
        EditSearchBoxActivity activity = open(null);
        activity.findViewById(R.id.button_save).performClick();
        // The name is checked first: with both fields empty, only the name error is shown.
        assertEquals(context.getString(R.string.msg_error_name_required), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.name, "Name");
        activity.findViewById(R.id.button_save).performClick();
        assertEquals(context.getString(R.string.msg_error_phrase_required), ShadowToast.getTextOfLatestToast());

        // Neither refused save writes a row or closes the editor.
        assertEquals(0, MainActivityTest.boxes(context).size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelStoresNothing() {
        EditSearchBoxActivity activity = open(null);
        type(activity, R.id.name, "Name");
        type(activity, R.id.phrase, "phrase");
        activity.findViewById(R.id.button_cancel).performClick();
        // Cancel must finish with RESULT_CANCELED and store nothing, even though both required
        // fields hold text.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(0, MainActivityTest.boxes(context).size());
    }

    @Test
    public void nameFillsOnlyAnEmptyPhraseWhenLeft() {
        EditSearchBoxActivity activity = open(null);
        EditText name = (EditText) activity.findViewById(R.id.name);
        EditText phrase = (EditText) activity.findViewById(R.id.phrase);
        name.setText("coffee");
        // The focus listener is called directly with hasFocus false to stand for leaving the name
        // field.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        assertEquals("coffee", phrase.getText().toString());

        name.setText("tea");
        name.getOnFocusChangeListener().onFocusChange(name, false);
        // The phrase already holds coffee, so leaving the name field again with tea must not
        // overwrite it.
        assertEquals("coffee", phrase.getText().toString());
    }
}
