/*
 * Shows a please-wait header built from the dialog_loading layout, with BaseDialog supplying the
 * window and its width. No click listeners are set, so the caller closes it.
 */
package com.zenvarex.primemanager.Dialog;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

public class LoadingDialog extends BaseDialog {

    @NonNull
    public static LoadingDialog newInstance() {
        // Takes no arguments; the header text is fixed.
        return new LoadingDialog();
    }

    @Override
    protected View createContentView() {
        TextView headerText;
        View dialogContent = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_loading, null);

        headerText = dialogContent.findViewById(R.id.dialog_header_text_view);
        headerText.setText(R.string.msg_please_wait);
        return dialogContent;
    }
}
