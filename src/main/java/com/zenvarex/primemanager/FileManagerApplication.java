/*
 * Application class that installs MultiDex at startup and holds app-wide constants, such as
 * notification ids, intent actions, cloud client settings and preference file names. It also
 * provides one shared thread pool through getExecutor. Other classes, such as AuthActivity, run
 * their background work on that pool.
 */
package com.zenvarex.primemanager;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileManagerApplication extends MultiDexApplication
{
    /**
     * The notification ids differ (131, 132 and 160), so posting one kind does not replace
     * another.
     */
    public static final int NOTIFICATION_ID_PROGRESS = 131;

    public static final int NOTIFICATION_ID_DOWNLOADED = 132;

    public static final int NOTIFICATION_ID_OPERATION = 160;

    public static final String CANCEL_OPERATION_ACTION = "ACTION_CANCEL_OPERATION";

    public static final String OPEN_DOWNLOADED_FILE_ACTION = "ACTION_OPEN_DOWNLOADED_FILE";

    public static final String PROGRESS_NOTIFICATION_CLICK_ACTION = "ACTION_PROGRESS_NOTIFICATION_CLICK";

    /**
     * AuthActivity sets these two action strings as literals on its intents to MainActivity.
     */
    public static final String OPEN_FILE_ITEM_ACTION = "ACTION_OPEN_FILE_ITEM";

    public static final String OPEN_EXPLORER_ACTION = "ACTION_OPEN_EXPLORER";

    public static final boolean IS_ENABLED = true;

    public static final String BOX_CLIENT_ID = "YOUR_BOX_CLIENT_ID";

    public static final String BOX_CLIENT_SECRET = "YOUR_BOX_CLIENT_SECRET";

    public static final String BOX_REDIRECT_URI = "https://localhost";

    public static final String DROPBOX_APP_KEY = "YOUR_DROPBOX_APP_KEY";

    public static final String DROPBOX_APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

    public static final String DROPBOX_REDIRECT_URI = "http://localhost";

    public static final String ONEDRIVE_CLIENT_ID = "YOUR_ONEDRIVE_CLIENT_ID";

    public static final String ONEDRIVE_CLIENT_SECRET = "YOUR_ONEDRIVE_CLIENT_SECRET";

    public static final String ONEDRIVE_REDIRECT_URI = "http://localhost";

    public static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";

    public static final String GOOGLE_CLIENT_SECRET = "";

    public static final String GOOGLE_REDIRECT_URI = "http://localhost";

    public static final int DEFAULT_REQUEST_CODE = 1583;

    public static final String PREF_FILE_CLOUD_INFO = "PREFERENCE_FILE_NAME_CLOUD_INFO";

    public static final int LIST_PAGE_SIZE = 20;

    public static final String PREF_FILE_DRIVE_LIST = "PREFERENCE_FILE_DRIVE_LIST";

    public static final String PREF_FILE_VIEW_MODE = "PREFERENCE_FILE_VIEW_MODE";

    public static final String PREF_FILE_BOOLEANS = "PREFERENCE_FILE_BOOLEANS";

    public static final String PREF_FILE_URIS = "PREFERENCE_FILE_URIS";

    public static final String PREF_FILE_FOLDER_BOOKMARKS = "PREFERENCE_FILE_FOLDER_BOOKMARKS";

    public static final String SD_CARD_URI_KEY = "KEY_SD_CARD_URI";

    public static final long INVALID_ID = -1L;

    public static final long UNKNOWN_ID = -2L;

    public static final String NOT_AVAILABLE_TEXT = "STRING_NOT_AVAILABLE";

    public static final int REQUEST_CODE_PERMISSION = 127;
    public static final long DELAY_MILLIS = 200L;
    public static final int UPDATE_INTERVAL_MILLIS = 900;
    /**
     * Shared by all callers, and null until getExecutor first runs.
     */
    private static ExecutorService executor = null;

    /**
     * Creates the pool lazily on the first call, sized to the processor count seen at that moment;
     * with 8 cores, at most 8 tasks run at once and the rest wait in the queue. Later calls return
     * the same pool, and this class does not shut it down.
     */
    public static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        }
        return executor;
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This has to happen in attachBaseContext, before the app loads any classes kept in
        // secondary dex files.
        MultiDex.install(this);
    }

    public void onCreate() {
        super.onCreate();
    }
}
