/*
 * Makes a DialogFragment's window fill the screen. In onStart it copies the window attributes and
 * sets both width and height to MATCH_PARENT.
 */
package com.zenvarex.primemanager.Dialog;

import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialog extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getDialog().getWindow();
        params.copyFrom(window.getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
