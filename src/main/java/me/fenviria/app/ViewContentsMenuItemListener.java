package me.fenviria.app;

import android.view.MenuItem;

import me.fenviria.search.ShareHelper;

class ViewContentsMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final ViewContentsActivity activity;
    final String menuKey;

    ViewContentsMenuItemListener(ViewContentsActivity activity, String menuKey) {
        this.activity = activity;
        this.menuKey = menuKey;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case 0:
                activity.loadWebUrl(menuKey);
                result = true;
                break;
            case 1:
                ShareHelper.copyToClipboard(activity, menuKey);
                result = true;
                break;
            case 2:
                // menuKey is passed as both the URL and the title.
                ShareHelper.share(activity, menuKey, menuKey);
                result = true;
                break;
            case 3:
                ShareHelper.openUrl(activity, menuKey);
                result = true;
                break;
        }

        return result;
    }
}
