/*
 * Shows an AlertDialog rebuilt from the arguments Bundle that AlertDialogBuilder produces, and
 * wires its list and buttons to listeners holding this fragment and the request code. Those
 * listeners use the is...Callback checks to send a tap to the target fragment first and to the
 * hosting activity otherwise. The item listener then calls dismissAndRemove.
 */
package me.fenviria.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

public class AlertDialogFragment extends DialogFragment {
    /**
     * True when the hosting activity implements AlertCallbacks; the button listeners use this only
     * after the target fragment check fails.
     */
    final boolean isActivityButtonCallback() {
        return getActivity() != null && (getActivity() instanceof AlertCallbacks);
    }

    final boolean isActivityItemCallback() {
        return getActivity() != null && (getActivity() instanceof AlertItemCallback);
    }

    final boolean isTargetButtonCallback() {
        return getTargetFragment() != null && (getTargetFragment() instanceof AlertCallbacks);
    }

    final boolean isTargetItemCallback() {
        return getTargetFragment() != null && (getTargetFragment() instanceof AlertItemCallback);
    }

    /**
     * Dismisses the dialog, then removes this fragment in a transaction and runs that transaction
     * at once with executePendingTransactions, so the fragment is out of the manager when this
     * returns.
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
        // Expects arguments to be set, as build does; any key that is absent reads as null, 0 or
        // the given default.
        Bundle arguments = getArguments();
        int requestCode = arguments.getInt("requestCode");
        String title = arguments.getString("title");
        String message = arguments.getString("message");
        String[] items = arguments.getStringArray("items");
        String positiveLabel = arguments.getString("positiveButton");
        String negativeLabel = arguments.getString("negativeButton");
        // Falls back to true only when the key is missing, because build always writes it.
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
            builder.setItems(items, new AlertItemClickListener(this, requestCode));
        }
        if (!TextUtils.isEmpty(positiveLabel)) {
            builder.setPositiveButton(positiveLabel, new AlertPositiveClickListener(this, requestCode));
        }
        if (!TextUtils.isEmpty(negativeLabel)) {
            builder.setNegativeButton(negativeLabel, new AlertNegativeClickListener(this, requestCode));
        }
        Dialog dialog = builder.create();
        // A tap outside the dialog closes it only when the dialog is cancelable, matching
        // setCancelable above.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
