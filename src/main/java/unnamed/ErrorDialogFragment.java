/*
 * Shows an error message in a dialog that reuses the common dialog layout with only the middle
 * confirm button. showError packs the message under "msg" and adds a new instance tagged "error".
 * onCreateDialog reads the message back and wires the confirm button to ErrorDialogButtonListener,
 * which also gets the text so it can spot the no-login case.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class ErrorDialogFragment extends DialogFragment {
    public static void showError(FragmentActivity activity, String message) {
        // A missing or finishing activity, or an empty message, shows nothing.
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(message)) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", message);
            DialogFragment dialogFragment = new ErrorDialogFragment();
            dialogFragment.setArguments(bundle);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(dialogFragment, "error");
            // Allows the add after state was saved; the dialog may then be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments().getString("msg");
        View layout = getActivity().getLayoutInflater().inflate(R.layout.activity_common_dialog, null);
        TextView messageText = (TextView) layout.findViewById(R.id.message_text);
        Button leftButton = (Button) layout.findViewById(R.id.left_button);
        Button middleButton = (Button) layout.findViewById(R.id.middle_button);
        Button rightButton = (Button) layout.findViewById(R.id.right_button);
        messageText.setText(message);
        // Left and right are GONE, so the middle button has the row to itself.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        middleButton.setBackgroundResource(R.drawable.slidingmenu_list_top_item_bg);
        middleButton.setText(R.string.confirm);
        middleButton.setOnClickListener(new ErrorDialogButtonListener(this, message));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();
        dialog.setView(layout, 0, 0, 0, 0);
        return dialog;
    }
}
