/*
 * Base for screens that check the network before loading, with one loading dialog per activity
 * instance shared by loadData and hideLoadingDialog. loadData never dismisses the dialog, so a
 * subclass hides it through hideLoadingDialog, usually from onConnectionResult.
 */
package com.zenvarex.primemanager.Activity.Abstract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvarex.primemanager.Dialog.LoadingDialog;
import com.zenvarex.primemanager.FileManagerApplication;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.util.DeviceUtils;

/**
 * Checks the connection before its work: loadData shows the loading dialog, checks off the main
 * thread and hands the answer to onConnectionResult on the main thread. The subclass's layout
 * holds no_connection_layout.
 */
public abstract class InternetConnectionActivity extends BaseActivity {

    private LoadingDialog loadingDialog;

    protected abstract void onConnectionResult(@Nullable Boolean connected);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built here, so loadData and hideLoadingDialog assume onCreate has already
        // run. Before that the field is null.
        loadingDialog = LoadingDialog.newInstance();
    }

    protected void loadData() {
        DeviceUtils.showDialogIfNotAdded(loadingDialog, "loading", getSupportFragmentManager());
        FileManagerApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // This runs on the executor's thread. The answer is kept in a final local so the
                // inner Runnable can carry it to the main thread.
                final boolean connected = DeviceUtils.isNetworkConnected(InternetConnectionActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The parameter is declared as a nullable Boolean, but here it always
                        // receives a boxed non-null value.
                        onConnectionResult(connected);
                    }
                });
            }
        });
    }

    protected void showNoConnectionLayout() {
        findViewById(R.id.no_connection_layout).setVisibility(View.VISIBLE);
    }

    protected void hideLoadingDialog() {
        if (loadingDialog.isAdded()) {
            // isAdded skips a dialog that was never shown or is already gone.
            // dismissAllowingStateLoss still works after the activity's state has been saved, for
            // example when the answer arrives after the screen went to the background.
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
