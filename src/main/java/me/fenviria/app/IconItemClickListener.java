package me.fenviria.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import me.fenviria.entity.ServiceIcon;
import me.fenviria.widget.IconAdapter;

/**
 * Returns the chosen icon to the caller.
 */
class IconItemClickListener implements AdapterView.OnItemClickListener {
    final IconLoadTask loadTask;
    final IconAdapter iconAdapter;

    IconItemClickListener(IconLoadTask loadTask, IconAdapter iconAdapter) {
        this.loadTask = loadTask;
        this.iconAdapter = iconAdapter;
    }

    /**
     * Returns the constant's name() under "iconName", so renaming a ServiceIcon constant changes
     * the value the caller gets. selectedId goes back unchanged under "id".
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ServiceIcon item = (ServiceIcon)iconAdapter.getItem(position);
        Intent data = new Intent();
        data.putExtra("iconName", item.name());
        data.putExtra("id", loadTask.activity.selectedId);
        loadTask.activity.setResult(Activity.RESULT_OK, data);
        loadTask.activity.finish();
    }
}
