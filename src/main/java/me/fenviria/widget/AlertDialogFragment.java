package me.fenviria.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

/**
 * Alert dialog configured only through arguments. Clicks go to the target fragment if it
 * implements the matching callback, otherwise to the activity.
 */
public class AlertDialogFragment extends DialogFragment {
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
     * The removal is committed and executed at once, so the fragment is gone from the manager when
     * this returns. It must run on the main thread.
     */
    final void dismissAndRemove() {
        dismiss();
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        beginTransaction.remove(this);
        beginTransaction.commit();
        getFragmentManager().executePendingTransactions();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // Arguments must be set, normally by AlertDialogBuilder. Without them this throws.
        Bundle arguments = getArguments();
        // A missing request code reads as 0.
        int i = arguments.getInt("requestCode");
        String string = arguments.getString("title");
        String string2 = arguments.getString("message");
        String[] stringArray = arguments.getStringArray("items");
        String string3 = arguments.getString("positiveButton");
        String string4 = arguments.getString("negativeButton");
        // Defaults to true only when the key is absent. AlertDialogBuilder always writes it.
        boolean z = arguments.getBoolean("cancelable", true);
        // The same flag controls both back-press cancel and touch-outside cancel.
        setCancelable(z);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Null or empty title, message or button labels are left out of the dialog.
        if (!TextUtils.isEmpty(string)) {
            builder.setTitle(string);
        }
        if (!TextUtils.isEmpty(string2)) {
            builder.setMessage(string2);
        }
        // A non-null items array adds a list, even if it is empty.
        if (stringArray != null) {
            builder.setItems(stringArray, new AlertItemClickListener(this, i));
        }
        if (!TextUtils.isEmpty(string3)) {
            builder.setPositiveButton(string3, new AlertPositiveClickListener(this, i));
        }
        if (!TextUtils.isEmpty(string4)) {
            builder.setNegativeButton(string4, new AlertNegativeClickListener(this, i));
        }
        Dialog create = builder.create();
        create.setCanceledOnTouchOutside(z);
        return create;
    }
}
