/*
 * Indeterminate progress dialog that is shown and removed by the tag "progress". showProgress adds
 * a new instance with the message and a cancelable flag in its arguments. dismissProgress finds a
 * fragment by that tag and removes it. onCreateDialog builds the ProgressDialog from the stored
 * arguments.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

public final class ProgressDialogFragment extends DialogFragment {
    public static void dismissProgress(FragmentActivity activity) {
        // With no activity, or no fragment under the tag, there is nothing to remove.
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment progress = fragmentManager.findFragmentByTag("progress");
            if (progress != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(progress);
                // Allowing state loss lets the removal run after onSaveInstanceState without
                // throwing.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    public static void showProgress(FragmentActivity activity, String message) {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", message);
            // This is always true here, so the back key can cancel the dialog; touches outside
            // never do.
            bundle.putBoolean("cancelable", true);
            DialogFragment progress = new ProgressDialogFragment();
            progress.setArguments(bundle);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(progress, "progress");
            ft.commitAllowingStateLoss();
        }
    }

    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String message = bundle.getString("msg");
        boolean cancelable = bundle.getBoolean("cancelable");
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // A null or empty message leaves the dialog without text.
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
