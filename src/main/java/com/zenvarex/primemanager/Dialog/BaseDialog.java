/*
 * Supplies the shared frame for the app's small dialogs: each subclass builds its content in
 * createContentView(), and onCreateDialog places that view in a title-less Dialog on a white
 * background. onStart then sizes the window from the screen width, so every subclass gets the same
 * width rules. One DismissListener field is shared: dismissWithCallback() notifies it and then
 * dismisses, while a plain dismiss() skips it.
 */
package com.zenvarex.primemanager.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.util.DeviceUtils;
import com.zenvarex.primemanager.util.GridLayoutCalculator;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Optional; while null, dismissWithCallback() only dismisses.
     */
    private DismissListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The title feature has to be removed before setContentView, because Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = createContentView();
        view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        dialog.setContentView(view);
        return dialog;
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * Called from onCreateDialog for each dialog built; the returned view must not be null, since
     * its background is set right away.
     */
    protected abstract View createContentView();

    /**
     * The listener, if set, is notified before dismiss() is called.
     */
    public void dismissWithCallback() {
        if (listener != null) {
            listener.onDismiss();
        }
        dismiss();
    }

    public DismissListener getListener() {
        return listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getDialog().getWindow();
        // Copies the current attributes so that only width and height change when they are written
        // back.
        params.copyFrom(window.getAttributes());
        // Width rule: up to 480dp fills the screen; 560dp gives 4*560/5 = 448dp; 720dp gives
        // 540dp; 1000dp gives 500dp. Integer division truncates, so 601dp gives 3*601/4 = 450dp.
        int dp = GridLayoutCalculator.getScreenWidthDp(getContext());
        if (dp <= 480) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            if (dp <= 600) {
                dp = 4 * dp / 5;
            } else if (dp <= 800) {
                dp = 3 * dp / 4;
            } else {
                dp = dp / 2;
            }
            params.width = DeviceUtils.dpToPx(dp, getContext());
        }
        // Height wraps the content in every branch.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
