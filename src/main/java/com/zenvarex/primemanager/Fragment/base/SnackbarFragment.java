/*
 * Base fragment that gives subclasses short snackbar messages and helpers to post work to the main
 * thread or to the application's executor. The snackbar anchor is found in onActivityCreated, so
 * messages sent before that, or for a view without that id, are dropped.
 */
package com.zenvarex.primemanager.Fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.FileManagerApplication;
import com.zenvarex.primemanager.R;

public abstract class SnackbarFragment extends Fragment {
    private CoordinatorLayout coordinatorLayout;

    public void showMessage(int string) {
        showSnackbar(getText(string));
    }

    /**
     * Null text, empty text or a missing coordinator makes this do nothing.
     */
    public void showSnackbar(@Nullable CharSequence message) {
        if (coordinatorLayout != null && message != null && message.length() != 0) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable runs after the current work instead
     * of inline.
     */
    protected void runOnMainThread(@Nullable Runnable runnable) {
        if (runnable != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    protected void runOnMainThreadDelayed(@Nullable Runnable runnable, long delay) {
        if (runnable != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * Submits to the application-wide executor and discards the returned Future.
     */
    protected void runInBackground(@Nullable Runnable runnable) {
        if (runnable != null) {
            FileManagerApplication.getExecutor().submit(runnable);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            coordinatorLayout = (CoordinatorLayout) getView()
                    .findViewById(R.id.fragment_coordinator);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
