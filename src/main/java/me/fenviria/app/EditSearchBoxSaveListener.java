/*
 * Saves the edited search box when the form validates, then closes the editor with RESULT_OK; if
 * validation fails, nothing is saved and the screen stays open.
 */
package me.fenviria.app;

import android.app.Activity;
import android.view.View;

import me.fenviria.dao.SearchBoxDao;
import me.fenviria.entity.SearchBox;
import me.fenviria.search.AppInitializer;

class EditSearchBoxSaveListener implements View.OnClickListener {

    final EditSearchBoxActivity activity;

    EditSearchBoxSaveListener(EditSearchBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.validate()) {
            SearchBox box = activity.buildSearchBox();
            SearchBoxDao dao = new SearchBoxDao(activity);
            dao.saveBox(box);

            // The type of the box the editor was opened with decides the notice: 0 reports an
            // edit, any other value a creation.
            if (activity.searchBox.type == 0) {
                AppInitializer.onSearchBoxEdited(activity, box);
            } else {
                AppInitializer.onSearchBoxCreated(activity, box);
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

}
