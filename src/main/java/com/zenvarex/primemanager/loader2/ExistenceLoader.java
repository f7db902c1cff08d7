package com.zenvarex.primemanager.loader2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvarex.primemanager.provider.StorageChecker;

/**
 * Loader that asks, on a background thread, whether checker is available for the activity.
 */
public class ExistenceLoader extends AsyncTaskLoader {

    private StorageChecker checker;
    private Activity activity;

    public ExistenceLoader(StorageChecker checker, @NonNull Activity context) {
        super(context);
        this.checker = checker;
        this.activity = context;
    }

    @Override
    public Object loadInBackground() {
        return checkExists();
    }

    /**
     * This method asks the given checker whether it is available
     * for the activity.
     *
     * @return Boolean - TRUE if the checker reports availability, FALSE otherwise.
     */
    public Boolean checkExists() {
        // A null checker or activity gives FALSE without calling the checker, so the result is
        // never null.
        return checker != null && activity!=null ?
                checker.isAvailable(activity) : false;
    }
}
