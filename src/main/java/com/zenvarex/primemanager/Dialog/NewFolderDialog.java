/*
 * Asks for a new folder name and rejects names already in the parent folder. newInstance puts the
 * parent's content names in the arguments, and createContentView reads them back and routes both
 * footer buttons to this class's onClick. On confirm, a name in that list shows the alert and
 * keeps the dialog open, and any other name goes to the NewFolderListener before the dialog
 * closes. Cancel goes through BaseDialog's dismissWithCallback().
 */
package com.zenvarex.primemanager.Dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

import java.util.ArrayList;

public class NewFolderDialog extends BaseDialog implements View.OnClickListener {

    private static final String CONTENT_NAMES_KEY = "ARGS_KEY_NEW_FOLDER_PARENT_CONTENT_NAMES";

    /**
     * Names of the items already in the parent folder, compared by exact String equality.
     */
    private ArrayList<String> contentNames;
    private NewFolderListener newFolderListener;
    private TextView alertView;
    private EditText nameInput;

    @NonNull
    public static NewFolderDialog newInstance(ArrayList<String> contentNames) {
        NewFolderDialog dialog = new NewFolderDialog();
        Bundle args = new Bundle();
        args.putStringArrayList(CONTENT_NAMES_KEY, contentNames);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * List.contains is exact and case-sensitive, so "Docs" and "docs" count as different names.
     */
    private boolean isNameTaken(String name, @NonNull ArrayList<String> names) {
        return names.contains(name);
    }

    /**
     * Sets the NewFolderListener, which is separate from BaseDialog's DismissListener.
     */
    public void setListener(NewFolderListener listener) {
        this.newFolderListener = listener;
    }

    @Override
    protected View createContentView() {
        TextView headerText;
        TextView messageText;
        TextView negativeButton;
        TextView positiveButton;
        // Has to be filled before any click, since onClick passes this list to isNameTaken.
        contentNames = getArguments().getStringArrayList(CONTENT_NAMES_KEY);

        View content = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_new_folder, null);

        headerText = content.findViewById(R.id.dialog_header_text_view);
        headerText.setText(R.string.dialog_title_new_folder);

        messageText = content.findViewById(R.id.dialog_new_folder_message_text_view);
        messageText.setText(R.string.dialog_msg_new_folder);

        nameInput = content.findViewById(R.id.dialog_new_folder_name_edit_text);

        alertView = content.findViewById(R.id.dialog_new_folder_alert);

        positiveButton = content.findViewById(R.id.dialog_footer_two_buttons_positive);
        positiveButton.setText(R.string.dialog_button_confirm);
        positiveButton.setOnClickListener(this);

        negativeButton = content.findViewById(R.id.dialog_footer_two_buttons_negative);
        negativeButton.setText(R.string.dialog_button_cancel);
        negativeButton.setOnClickListener(this);

        return content;
    }

    public NewFolderListener getNewFolderListener() {
        return newFolderListener;
    }

    @Override
    public void onClick(@NonNull View v) {
        // Both footer buttons share this handler and are told apart by view id; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.dialog_footer_two_buttons_positive:
                // The text is not trimmed, so "a " and "a" are different names.
                String folderName = nameInput.getText().toString();
                if (isNameTaken(folderName, contentNames)) {
                    // The dialog stays open; nothing in this class hides the alert again once
                    // shown.
                    alertView.setVisibility(View.VISIBLE);
                } else {
                    if (newFolderListener != null) {
                        newFolderListener.onFolderNamed(folderName);
                    }
                    // Confirm skips the DismissListener; only cancel notifies it.
                    dismiss();
                }
                break;
            case R.id.dialog_footer_two_buttons_negative:
                dismissWithCallback();
                break;
        }
    }

    public interface NewFolderListener {
        void onFolderNamed(String name);
    }
}
