/*
 * Builds an AlertDialog from its argument Bundle on framework fragments rather than the support
 * library, and otherwise works like AlertDialogFragment. Its list and button listeners hold this
 * fragment and the request code. Before making a call, they use the is...Callback methods to check
 * whether the target fragment or the activity implements LegacyItemCallback or
 * LegacyAlertCallbacks.
 */
package me.fenviria.widget;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;

@TargetApi(11)
public class LegacyAlertDialogFragment extends DialogFragment {
    final boolean isActivityButtonCallback() {
        return getActivity() != null && (getActivity() instanceof LegacyAlertCallbacks);
    }

    final boolean isActivityItemCallback() {
        return getActivity() != null && (getActivity() instanceof LegacyItemCallback);
    }

    /**
     * The button listeners check this before the activity variant, so a target fragment that
     * implements the interface takes precedence.
     */
    final boolean isTargetButtonCallback() {
        return getTargetFragment() != null && (getTargetFragment() instanceof LegacyAlertCallbacks);
    }

    final boolean isTargetItemCallback() {
        return getTargetFragment() != null && (getTargetFragment() instanceof LegacyItemCallback);
    }

    /**
     * The removal is committed and then forced with executePendingTransactions, so the fragment is
     * gone from the framework FragmentManager before this returns.
     */
    final void dismissAndRemove() {
        dismiss();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
        getFragmentManager().executePendingTransactions();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = getArguments();
        int requestCode = arguments.getInt("requestCode");
        String title = arguments.getString("title");
        String message = arguments.getString("message");
        String[] items = arguments.getStringArray("items");
        String positiveLabel = arguments.getString("positiveButton");
        String negativeLabel = arguments.getString("negativeButton");
        // A missing key means cancelable, though the builder's output always includes the key.
        boolean cancelable = arguments.getBoolean("cancelable", true);
        setCancelable(cancelable);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (items != null) {
            builder.setItems(items, new LegacyItemClickListener(this, requestCode));
        }
        if (!TextUtils.isEmpty(positiveLabel)) {
            builder.setPositiveButton(positiveLabel, new LegacyPositiveClickListener(this, requestCode));
        }
        if (!TextUtils.isEmpty(negativeLabel)) {
            builder.setNegativeButton(negativeLabel, new LegacyNegativeClickListener(this, requestCode));
        }
        Dialog dialog = builder.create();
        // Tapping outside closes the dialog only when it is cancelable, the same flag given to
        // setCancelable.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
