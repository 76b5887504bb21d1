/*
 * Base for message dialogs built from one shared layout with left, middle and right buttons.
 * showMessage stores the text in the fragment's arguments and adds the fragment through a
 * transaction. onCreateDialog later reads the text back and fills the message text. It then hands
 * each button and the extra message view to the subclass's setup hooks, so subclasses decide what
 * the buttons say and do.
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

public abstract class CommonDialogFragment extends DialogFragment {
    public final void showMessage(FragmentActivity activity, String message) {
        // A missing or finishing activity, or an empty message, shows nothing.
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(message)) {
            Bundle bundle;
            // Existing arguments are reused so that keys a subclass set beforehand survive. Call
            // this before the fragment is added, because setArguments is refused on an active
            // fragment.
            if (getArguments() != null) {
                bundle = getArguments();
            } else {
                bundle = new Bundle();
            }
            bundle.putString("message", message);
            setArguments(bundle);
            AppLogger.log("common_dialog", message);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(this, "tshenbianlife_common_dialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity saved its
            // state, at the cost of it not being restored.
            ft.commitAllowingStateLoss();
        }
    }

    public abstract void setupRightButton(Button button);

    public abstract void setupMessageView(TextView textView);

    public abstract void setupMiddleButton(Button button);

    public abstract void setupLeftButton(Button button);

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments().getString("message");
        View layout = getActivity().getLayoutInflater().inflate(R.layout.activity_common_dialog, null);
        TextView messageView = (TextView) layout.findViewById(R.id.message_text_view);
        ((TextView) layout.findViewById(R.id.message_text)).setText(message);
        Button leftButton = (Button) layout.findViewById(R.id.left_button);
        Button middleButton = (Button) layout.findViewById(R.id.middle_button);
        Button rightButton = (Button) layout.findViewById(R.id.right_button);
        // The hooks run in this fixed order, before the AlertDialog exists, so they can only
        // configure the views.
        setupLeftButton(leftButton);
        setupMiddleButton(middleButton);
        setupRightButton(rightButton);
        setupMessageView(messageView);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        // Zero spacing keeps AlertDialog from padding the custom layout.
        dialog.setView(layout, 0, 0, 0, 0);
        return dialog;
    }
}
