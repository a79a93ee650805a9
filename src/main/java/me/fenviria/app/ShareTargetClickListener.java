package me.fenviria.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import me.fenviria.widget.ShareAppAdapter;
import me.fenviria.widget.ShareTargetCallback;

/**
 * Returns the chosen share activity to the caller.
 */
class ShareTargetClickListener implements ShareTargetCallback {
    final ShareTargetLoadTask loadTask;
    final ShareAppAdapter targetAdapter;

    ShareTargetClickListener(ShareTargetLoadTask loadTask, ShareAppAdapter adapter) {
        this.loadTask = loadTask;
        this.targetAdapter = adapter;
    }

    /**
     * Returns the picked activity under "resolveInfo" and hands selectedId back unchanged under
     * "id", so the caller knows which entry the choice belongs to.
     */
    @Override
    public void onShareTarget(int position) {
        ResolveInfo shareTarget = (ResolveInfo)targetAdapter.getItem(position);
        Intent data = new Intent();
        data.putExtra("resolveInfo", shareTarget);
        data.putExtra("id", loadTask.activity.selectedId);
        loadTask.activity.setResult(Activity.RESULT_OK, data);
        loadTask.activity.finish();
    }
}
