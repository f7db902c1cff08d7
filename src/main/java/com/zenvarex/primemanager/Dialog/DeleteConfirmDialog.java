/*
 * Asks the user to confirm deleting a list of FileItem. newInstance stores a copy of the list in
 * the arguments, and createContentView reads it back to choose a single or multiple message from
 * the list size. Confirm goes to the DeleteConfirmListener and cancel goes to BaseDialog's
 * dismissWithCallback(). The confirm listener lives only in a field and is set on the instance
 * after newInstance.
 */
package com.zenvarex.primemanager.Dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;

import java.util.ArrayList;
import java.util.List;

public class DeleteConfirmDialog extends BaseDialog {

    private static final String FILES_KEY = "ARGS_KEY_FILES_TO_DELETE";

    /**
     * Held only in this field, not in the arguments; set it through setConfirmListener after
     * newInstance.
     */
    private DeleteConfirmListener confirmListener;
    /**
     * Read back from the arguments in createContentView; only its size is used here.
     */
    private List<FileItem> files;

    @NonNull
    public static DeleteConfirmDialog newInstance(List<FileItem> files) {
        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
        // The files go in the arguments, so a dialog the system recreates still has them.
        Bundle args = new Bundle();
        // Wrapped in a new ArrayList because putParcelableArrayList takes an ArrayList, so any
        // List works as input; FileItem has to be Parcelable for this call to compile.
        args.putParcelableArrayList(FILES_KEY, new ArrayList<>(files));
        dialog.setArguments(args);
        return dialog;
    }

    public void setConfirmListener(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected View createContentView() {
        ImageView headerImage;
        TextView headerText;
        TextView messageText;
        TextView positiveButton;
        TextView negativeButton;
        // Expects the arguments written by newInstance; files.size() below runs on this list.
        files = getArguments().getParcelableArrayList(FILES_KEY);

        View dialogContent = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_delete, null);

        headerImage = dialogContent.findViewById(R.id.dialog_header_image_view);
        headerText = dialogContent.findViewById(R.id.dialog_header_text_view);
        headerText.setText(R.string.dialog_title_delete);

        positiveButton = dialogContent.findViewById(R.id.dialog_footer_two_buttons_positive);
        positiveButton.setText(R.string.dialog_button_confirm);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm calls the confirm listener and then dismiss(). It never notifies the
                // DismissListener, while cancel does through dismissWithCallback().
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });

        negativeButton = dialogContent.findViewById(R.id.dialog_footer_two_buttons_negative);
        negativeButton.setText(R.string.dialog_button_cancel);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithCallback();
            }
        });

        messageText = dialogContent.findViewById(R.id.dialog_delete_message_text_view);
        // A size of 1 gives the single message; 0, or 2 and more, give the multi message.
        if (files.size() == 1) {
            messageText.setText(R.string.dialog_msg_delete_single);
        } else {
            messageText.setText(R.string.dialog_msg_delete_multi);
        }

        return dialogContent;
    }

    public interface DeleteConfirmListener {
        void onConfirm();
    }
}
