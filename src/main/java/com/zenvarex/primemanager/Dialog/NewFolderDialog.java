package com.zenvarex.primemanager.Dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

import java.util.ArrayList;

/**
 * Asks for a new folder name and rejects names already listed in contentNames.
 */
public class NewFolderDialog extends BaseDialog implements View.OnClickListener {

    private static final String CONTENT_NAMES_KEY = "ARGS_KEY_NEW_FOLDER_PARENT_CONTENT_NAMES";

    private ArrayList<String> contentNames;
    private NewFolderListener listener2;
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
     * contains() compares with String.equals, so the match is exact and case-sensitive: "Docs" and
     * "docs" differ.
     */
    private boolean isNameTaken(String name, @NonNull ArrayList<String> names) {
        return names.contains(name);
    }

    /**
     * Sets listener2, which is separate from BaseDialog's DismissListener.
     */
    public void setListener(NewFolderListener listener) {
        this.listener2 = listener;
    }

    @Override
    protected View createContentView() {
        TextView headerText;
        TextView messageText;
        TextView negativeButton;
        TextView positiveButton;
        contentNames = getArguments().getStringArrayList(CONTENT_NAMES_KEY);

        View content = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_new_folder, null);

        headerText = (TextView) content.findViewById(R.id.dialog_header_text_view);
        headerText.setText(R.string.dialog_title_new_folder);

        messageText = (TextView) content.findViewById(R.id.dialog_new_folder_message_text_view);
        messageText.setText(R.string.dialog_msg_new_folder);

        nameInput = (EditText) content.findViewById(R.id.dialog_new_folder_name_edit_text);

        alertView = (TextView) content.findViewById(R.id.dialog_new_folder_alert);

        positiveButton = (TextView) content.findViewById(R.id.dialog_footer_two_buttons_positive);
        positiveButton.setText(R.string.dialog_button_confirm);
        positiveButton.setOnClickListener(this);

        negativeButton = (TextView) content.findViewById(R.id.dialog_footer_two_buttons_negative);
        negativeButton.setText(R.string.dialog_button_cancel);
        negativeButton.setOnClickListener(this);

        return content;
    }

    public NewFolderListener getListener2() {
        return listener2;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.dialog_footer_two_buttons_positive:
                String folderName = nameInput.getText().toString();
                // contentNames must be non-null here. A taken name shows the alert and keeps the
                // dialog open, and no code here hides the alert again.
                if (isNameTaken(folderName, contentNames)) {
                    alertView.setVisibility(View.VISIBLE);
                } else {
                    if (listener2 != null) {
                        // The name is passed exactly as typed, with no trimming.
                        listener2.onFolderNamed(folderName);
                    }
                    // The confirm path skips the DismissListener. Only cancel notifies it.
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
