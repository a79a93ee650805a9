/*
 * Fragment counterpart of AppAcceptLogsPreferenceListener: a click on accept_send_logs opens the
 * fragment's confirmation dialog, and other keys return false so default handling runs.
 */
package me.fenviria.app;

import android.preference.Preference;

class FragmentAcceptLogsListener implements Preference.OnPreferenceClickListener {

    final AppPreferenceFragment fragment;

    FragmentAcceptLogsListener(AppPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = false;

        if ("accept_send_logs".equals(preference.getKey())) {
            fragment.showConfirmSendingLogsDialog();
            result = true;
        }

        return result;
    }

}
