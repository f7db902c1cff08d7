/*
 * Signs the user in to the cloud storage service chosen by the launching intent, then hands the
 * resulting drive to MainActivity. onCreate reads the StorageProvider and starts the inherited
 * loading flow. When online, onConnectionResult runs the login on the shared executor, saves or
 * replaces the drive entry, and posts two MainActivity launches to the UI thread. onNewIntent
 * passes browser redirects back to CloudRail so the login can finish. If login fails, the drive
 * entry is removed in the background and the activity closes.
 */
package com.zenvarex.primemanager.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cloudrail.si.CloudRail;
import com.zenvarex.primemanager.Activity.Abstract.InternetConnectionActivity;
import com.zenvarex.primemanager.FileManagerApplication;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.CloudRailStorage;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.LongPair;
import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.DriveStorageUtils;
import com.zenvarex.primemanager.util.ToastHelper;

public class AuthActivity
        extends InternetConnectionActivity {
    /**
     * Same string as the extra read in onCreate; a launcher must put a StorageProvider under this
     * key.
     */
    public static final String EXTRA_SERVICE_TO_AUTH_KEY = "PREF_KEY_SERVICE_TO_AUTH";
    private StorageProvider diskType;
    private LongPair service;
    private boolean started = false;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onConnectionResult(@Nullable Boolean connected) {
        // A null result is handled the same way as being offline.
        if ((connected != null) && (connected.booleanValue())) {
            FileManagerApplication.getExecutor().execute(new Runnable() {
                public void run() {
                    // The provider is cast to CloudRailStorage, so the factory must return that
                    // type for diskType; a null provider or a false login takes the failure
                    // branch.
                    CloudRailStorage storage = (CloudRailStorage) CloudProviderFactory.getProvider(AuthActivity.this.diskType, AuthActivity.this);
                    if ((storage != null) && (storage.login(AuthActivity.this))) {
                        String userLogin = storage.getUserLogin();
                        FileItem root = storage.getRoot(AuthActivity.this);
                        // Stays null_drawable for any storage type other than the four cloud
                        // services below.
                        int iconRes = R.drawable.null_drawable;
                        switch (root.getStorage()) {
                            default:
                                break;
                            case ONEDRIVE:
                                iconRes = R.drawable.onedrive;
                                break;
                            case DROPBOX:
                                iconRes = R.drawable.dropbox;
                                break;
                            case BOX:
                                iconRes = R.drawable.box;
                                break;
                            case GOOGLEDRIVE:
                                iconRes = R.drawable.googledrive;
                        }
                        final DriveItem driveItem = new DriveItem(userLogin, iconRes, root, null);
                        // UI work is posted with runOnUiThread, and the two posted runnables run
                        // in posting order, so the file-item launch and finish happen before the
                        // explorer launch.
                        AuthActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(AuthActivity.this, MainActivity.class);
                                intent.setAction("ACTION_OPEN_FILE_ITEM");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("ARGS_DRIVE_ITEM_TO_OPEN", driveItem);
                                intent.putExtras(bundle);
                                AuthActivity.this.startActivity(intent);
                                AuthActivity.this.finish();
                            }
                        });
                        // Keeps one saved entry per storage type: a new type is added, and an
                        // existing one is replaced with the fresh login and root.
                        if (!DriveStorageUtils.hasDriveOfType(root.getStorage(), AuthActivity.this)) {
                            DriveStorageUtils.addDrive(driveItem, AuthActivity.this);
                        } else {
                            DriveStorageUtils.replaceDrive(driveItem, AuthActivity.this);
                        }
                        final Intent explorerIntent = new Intent(AuthActivity.this, MainActivity.class);
                        explorerIntent.setAction("ACTION_OPEN_EXPLORER");
                        Bundle explorerBundle = new Bundle();
                        explorerBundle.putSerializable("INTENT_KEY_DISK_TYPE", AuthActivity.this.diskType);
                        explorerIntent.putExtras(explorerBundle);
                        AuthActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                AuthActivity.this.startActivity(explorerIntent);
                            }
                        });
                    } else {
                        ToastHelper.showToast(R.string.message_auth_failed, 0, AuthActivity.this);
                        FileManagerApplication.getExecutor().submit(new Runnable()
                        {
                            public void run() {
                                // Removal is queued on the executor, so it may still be running
                                // after finish() below.
                                DriveStorageUtils.removeDrive(AuthActivity.this.diskType, AuthActivity.this);
                            }
                        });

                        AuthActivity.this.finish();
                    }
                }
            });
        } else {
            showNoConnectionLayout();
        }
        // Runs as soon as the task is queued, not when the login ends, so the dialog closes while
        // the login may still be in progress.
        hideLoadingDialog();
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        this.diskType = ((StorageProvider) getIntent().getSerializableExtra("PREF_KEY_SERVICE_TO_AUTH"));
        // started is an instance field that starts as false, so a newly created activity takes
        // this branch and begins loading.
        if (!this.started) {
            this.started = true;
            loadData();
        } else {
            finish();
        }
    }

    protected void onNewIntent(@NonNull Intent intent) {
        // getCategories() returns null for an intent with no categories, hence the check; only
        // BROWSABLE intents, such as a browser redirect, are passed to CloudRail as the sign-in
        // response.
        if (intent.getCategories() != null && intent.getCategories().contains("android.intent.category.BROWSABLE")) {
            CloudRail.setAuthenticationResponse(intent);
        }
        super.onNewIntent(intent);
    }

    protected void onResume() {
        super.onResume();
    }

    public LongPair getService() {
        return this.service;
    }

    public void setService(LongPair service) {
        this.service = service;
    }
}
