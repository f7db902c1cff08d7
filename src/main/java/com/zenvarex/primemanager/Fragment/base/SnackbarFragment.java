package com.zenvarex.primemanager.Fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ae;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.o;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.FileManagerApplication;
import com.zenvarex.primemanager.R;

/**
 * Base fragment providing snackbar messages and helpers for running work on the main thread or in
 * the background.
 */
public abstract class SnackbarFragment extends o {
    private CoordinatorLayout coordinatorLayout;

    public void showMessage(int string) {
        showSnackbar(getText(string));
    }

    /**
     * Does nothing before the coordinator is found, or when the message is null or empty.
     */
    public void showSnackbar(@ae CharSequence message) {
        if (coordinatorLayout != null && message != null && message.length() != 0) {
            Snackbar.a(coordinatorLayout, message, Snackbar.LENGTH_SHORT).d();
        }
    }

    /**
     * Always posts, even on the main thread, so the runnable runs later rather than inline.
     */
    protected void runOnMainThread(@ae Runnable runnable) {
        if (runnable != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    protected void runOnMainThreadDelayed(@ae Runnable runnable, long delay) {
        if (runnable != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * Runs on the application's shared executor.
     */
    protected void runInBackground(@ae Runnable runnable) {
        if (runnable != null) {
            FileManagerApplication.getExecutor().submit(runnable);
        }
    }

    /**
     * The coordinator can only be looked up once the view exists. Until then, messages are
     * dropped.
     */
    @Override
    public void onActivityCreated(@ae Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            coordinatorLayout = (CoordinatorLayout) getView()
                    .findViewById(R.id.fragment_coordinator);
        }
    }

    @Override
    @ae
    public View onCreateView(LayoutInflater inflater, @ae ViewGroup container,
                             @ae Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
