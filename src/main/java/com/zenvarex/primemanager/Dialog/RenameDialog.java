/*
 * Asks for a new name for one file and, when given a list of existing names, rejects a name
 * already in that list. Both newInstance methods set the name list and the RenameListener directly
 * on fields rather than in the arguments. On confirm, the typed text is checked against the list:
 * a match shows the alert, and any other name goes to the listener before the dialog is dismissed.
 * Cancel goes through BaseDialog's dismissWithCallback().
 */
package com.zenvarex.primemanager.Dialog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

import java.util.List;

public class RenameDialog extends BaseDialog {

    private static final String FILE_NAME_KEY = "ARGS_KEY_FILE_NAME_TO_CHANGE";

    private String fileName;
    /**
     * Separate from BaseDialog's DismissListener; setListener(RenameListener) overloads
     * BaseDialog.setListener rather than overriding it.
     */
    private RenameListener listener3;
    /**
     * Null or empty turns the duplicate check off, so any name is accepted.
     */
    @Nullable
    private List<String> existingNames;
    private TextView alertView;

    @NonNull
    public static RenameDialog newInstance(String fileName, RenameListener listener) {
        RenameDialog dialog = new RenameDialog();
        dialog.fileName = fileName;
        // No list is given, so every typed name passes the check.
        dialog.existingNames = null;
        dialog.listener3 = listener;
        return dialog;
    }

    @NonNull
    public static RenameDialog newInstance(String fileName, List<String> existingFileNames, RenameListener listener) {
        RenameDialog dialog = new RenameDialog();
        dialog.fileName = fileName;
        // The reference is kept rather than a copy, so changes to the caller's list before confirm
        // are seen by the check.
        dialog.existingNames = existingFileNames;
        dialog.listener3 = listener;
        return dialog;
    }

    public void setListener(RenameListener listener) {
        this.listener3 = listener;
    }

    @Override
    protected View createContentView() {
        TextView headerText;
        TextView messageText;
        // A local variable, yet the click listener below can read it because it is never
        // reassigned.
        EditText nameInput;
        TextView positiveButton;
        TextView negativeButton;

        View content = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_rename, null);

        headerText = content.findViewById(R.id.dialog_header_text_view);
        headerText.setText(R.string.dialog_title_rename);

        messageText = content.findViewById(R.id.dialog_rename_message_text_view);
        messageText.setText(R.string.dialog_msg_rename);

        nameInput = content.findViewById(R.id.dialog_rename_name_edit_text);

        alertView = content.findViewById(R.id.dialog_rename_alert);

        positiveButton = content.findViewById(R.id.dialog_footer_two_buttons_positive);
        positiveButton.setText(R.string.dialog_button_confirm);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                // Example: with existing names "a.txt" and "b.txt", typing "a.txt" shows the
                // alert, while "c.txt" goes to the listener; matching is exact and case-sensitive.
                if (existingNames != null && !existingNames.isEmpty()) {
                    if (existingNames.contains(name)) {
                        alertView.setVisibility(View.VISIBLE);
                        // Returns before dismiss(), so the user can edit the name and confirm
                        // again.
                        return;
                    }
                }
                // The name goes to the listener as typed, before dismiss() is called. Confirm does not
                // notify the DismissListener, but cancel does.
                if (listener3 != null) {
                    listener3.onNameChanged(name);
                }
                dismiss();
            }
        });

        negativeButton = content.findViewById(R.id.dialog_footer_two_buttons_negative);
        negativeButton.setText(R.string.dialog_button_cancel);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithCallback();
            }
        });

        return content;
    }

    public interface RenameListener {
        void onNameChanged(String newName);
    }
}
