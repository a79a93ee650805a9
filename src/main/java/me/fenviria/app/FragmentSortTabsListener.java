/*
 * Fragment counterpart of AppSortTabsPreferenceListener for the sort_tabs preference.
 */
package me.fenviria.app;

import android.content.Intent;
import android.preference.Preference;

class FragmentSortTabsListener implements Preference.OnPreferenceClickListener {

    final AppPreferenceFragment fragment;

    FragmentSortTabsListener(AppPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = false;

        if ("sort_tabs".equals(preference.getKey())) {
            Intent intent = new Intent(fragment.getActivity(), SortTabsActivity.class);
            // Started from the fragment rather than its activity, so the result with request code
            // 1 arrives in AppPreferenceFragment.onActivityResult.
            fragment.startActivityForResult(intent, 1);
            result = true;
        }

        return result;
    }

}
