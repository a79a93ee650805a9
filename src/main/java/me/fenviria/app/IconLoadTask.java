/*
 * Collects every ServiceIcon constant off the UI thread, then shows them in the activity's icon
 * grid. When the list is empty, a not-found message is shown instead. The progress bar is hidden
 * in both cases. IconItemClickListener receives this task to reach the activity's selectedId and
 * return the chosen icon.
 */
package me.fenviria.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.fenviria.R;
import me.fenviria.entity.ServiceIcon;
import me.fenviria.widget.IconAdapter;

/**
 * Loads all service icons and shows them in a grid.
 */
class IconLoadTask extends AsyncTask<Void, Void, List<ServiceIcon>> {
    final SelectIconActivity activity;

    IconLoadTask(SelectIconActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<ServiceIcon> doInBackground(Void... params) {
        return loadIcons(params);
    }

    @Override
    protected void onPostExecute(List<ServiceIcon> result) {
        showIcons(result);
    }

    /**
     * @param params unused
     *
     * @return all service icons
     */
    protected List<ServiceIcon> loadIcons(Void... params) {
        List<ServiceIcon> result = new ArrayList<>();
        // values() returns the constants in declaration order, so the grid shows the icons in that
        // order.
        result.addAll(Arrays.asList(ServiceIcon.values()));
        return result;
    }

    /**
     * Shows the grid, or a message when nothing was found.
     *
     * @param result service icons
     */
    protected void showIcons(List<ServiceIcon> result) {
        GridView gridIcons = (GridView)activity.findViewById(R.id.grid_icons);
        View vgNotFoundMessage = activity.findViewById(R.id.not_found);
        View progressBar = activity.findViewById(R.id.progress);

        // Only the not-found message is made visible here; the grid is hidden and no adapter is
        // set.
        if (result.size() == 0) {
            TextView textNotFoundMessage = (TextView)vgNotFoundMessage.findViewById(R.id.text_not_found);
            textNotFoundMessage.setText(R.string.msg_icon_not_found);
            vgNotFoundMessage.setVisibility(View.VISIBLE);
            gridIcons.setVisibility(View.GONE);
            // The progress bar is hidden on both branches, so loading always ends with it gone.
            progressBar.setVisibility(View.GONE);
        } else {
            vgNotFoundMessage.setVisibility(View.GONE);
            gridIcons.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            IconAdapter adapter = new IconAdapter(activity, result);

            gridIcons.setAdapter(adapter);
            // The listener gets this task to reach the activity's selectedId, and the adapter to
            // map a clicked position to its icon.
            gridIcons.setOnItemClickListener(new IconItemClickListener(this, adapter));
            gridIcons.setClickable(true);
            gridIcons.setFastScrollEnabled(true);
        }
    }
}
