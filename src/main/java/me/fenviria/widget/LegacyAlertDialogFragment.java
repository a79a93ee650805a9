package me.fenviria.widget;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Same dialog as AlertDialogFragment, built on the framework DialogFragment from API 11 and using
 * the Legacy callback interfaces.
 */
@TargetApi(11)
public class LegacyAlertDialogFragment extends DialogFragment {
    final boolean isActivityButtonCallback() {
        return getActivity() != null && (getActivity() instanceof LegacyAlertCallbacks);
    }

    final boolean isActivityItemCallback() {
        return getActivity() != null && (getActivity() instanceof LegacyItemCallback);
    }

    final boolean isTargetButtonCallback() {
        return getTargetFragment() != null && (getTargetFragment() instanceof LegacyAlertCallbacks);
    }

    final boolean isTargetItemCallback() {
        return getTargetFragment() != null && (getTargetFragment() instanceof LegacyItemCallback);
    }

    /**
     * The removal runs immediately through executePendingTransactions, so it must be called on the
     * main thread.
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
        // Arguments must be set, normally by LegacyAlertDialogBuilder. Without them this throws.
        Bundle arguments = getArguments();
        // A missing request code reads as 0.
        int i = arguments.getInt("requestCode");
        String string = arguments.getString("title");
        String string2 = arguments.getString("message");
        String[] stringArray = arguments.getStringArray("items");
        String string3 = arguments.getString("positiveButton");
        String string4 = arguments.getString("negativeButton");
        // True only when the key is absent. LegacyAlertDialogBuilder always writes it.
        boolean z = arguments.getBoolean("cancelable", true);
        // The same flag controls back-press cancel and touch-outside cancel.
        setCancelable(z);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // LegacyAlertDialogBuilder never writes a title or items, so those parts appear only with
        // hand-made arguments.
        if (!TextUtils.isEmpty(string)) {
            builder.setTitle(string);
        }
        if (!TextUtils.isEmpty(string2)) {
            builder.setMessage(string2);
        }
        if (stringArray != null) {
            builder.setItems(stringArray, new LegacyItemClickListener(this, i));
        }
        if (!TextUtils.isEmpty(string3)) {
            builder.setPositiveButton(string3, new LegacyPositiveClickListener(this, i));
        }
        if (!TextUtils.isEmpty(string4)) {
            builder.setNegativeButton(string4, new LegacyNegativeClickListener(this, i));
        }
        Dialog create = builder.create();
        create.setCanceledOnTouchOutside(z);
        return create;
    }
}
