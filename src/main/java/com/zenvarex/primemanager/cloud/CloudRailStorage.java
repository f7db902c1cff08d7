/*
 * Adapts one CloudRail drive service to the app's FileItem model, picking the service from the
 * provider type and restoring its saved session from preferences when it is built. Each file call
 * turns a FileItem's canonical path into a drive path through drivePath and childPath, calls the
 * service, and turns any exception into null, false or notifyFailure. login and release write the
 * session back with saveAsString, so the next instance can restore it. Transfers to and from the
 * device run through AutoClosing streams tied to the ToggleState, report bytes through
 * notifyProgress, and turn a closed stream into OperationStoppedException.
 */
package com.zenvarex.primemanager.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.provider.DocumentFile;

import com.cloudrail.si.interfaces.CloudStorage;
import com.cloudrail.si.services.Dropbox;
import com.cloudrail.si.services.GoogleDrive;
import com.cloudrail.si.services.OneDrive;
import com.cloudrail.si.types.CloudMetaData;
import com.cloudrail.si.types.SpaceAllocation;
import com.zenvarex.primemanager.FileManagerApplication;
import com.zenvarex.primemanager.exception.OperationStoppedException;
import com.zenvarex.primemanager.exception.StreamClosedException;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.LongPair;
import com.zenvarex.primemanager.files.SearchQuery;
import com.zenvarex.primemanager.files.ToggleState;
import com.zenvarex.primemanager.listener.OperationProgressListener;
import com.zenvarex.primemanager.listener.TimeListener;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.stream.AutoClosingInputStream;
import com.zenvarex.primemanager.stream.AutoClosingOutputStream;
import com.zenvarex.primemanager.util.ChannelCopier;
import com.zenvarex.primemanager.util.PathUtils;
import com.zenvarex.primemanager.util.SdCardUtils;

import java.io.InputStream;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.List;

/**
 * Dropbox, Google Drive and OneDrive through CloudRail's CloudStorage services. Paths are the
 * drive's own, "/" being the root. The sign-in is kept in PREF_FILE_CLOUD_INFO under the type's
 * name. BoxProvider extends it with the Box SDK and has no CloudRail service.
 */
public class CloudRailStorage extends StorageProvider {

    /**
     * The app's provider enum, named in full because the superclass shares its simple name; it is
     * also the preferences key and the storage of every FileItem made here.
     */
    private final com.zenvarex.primemanager.storage.StorageProvider type;
    private final Context context;
    /**
     * Stays null for any type the constructor's switch does not handle; getToken then gives null.
     */
    @Nullable
    private CloudStorage service;

    public CloudRailStorage(@NonNull com.zenvarex.primemanager.storage.StorageProvider type, @NonNull Context context) {
        this.type = type;
        // Keeping the application context means this object holds on to no Activity.
        this.context = context.getApplicationContext();
        // Only these three types get a service; any other value leaves service null.
        switch (type) {
            case DROPBOX:
                service = new Dropbox(this.context, FileManagerApplication.DROPBOX_APP_KEY,
                        FileManagerApplication.DROPBOX_APP_SECRET, FileManagerApplication.DROPBOX_REDIRECT_URI, type.name());
                break;
            case GOOGLEDRIVE:
                service = new GoogleDrive(this.context, FileManagerApplication.GOOGLE_CLIENT_ID,
                        FileManagerApplication.GOOGLE_CLIENT_SECRET, FileManagerApplication.GOOGLE_REDIRECT_URI, type.name());
                break;
            case ONEDRIVE:
                service = new OneDrive(this.context, FileManagerApplication.ONEDRIVE_CLIENT_ID,
                        FileManagerApplication.ONEDRIVE_CLIENT_SECRET, FileManagerApplication.ONEDRIVE_REDIRECT_URI, type.name());
                break;
        }
        // Null when nothing was saved yet or after logout removed the entry.
        String saved = getPreferences().getString(type.name(), null);
        if (service != null && saved != null) {
            try {
                // A session string that fails to load is ignored, so the provider starts without a
                // restored session.
                service.loadAsString(saved);
            } catch (Exception e) {
            }
        }
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(FileManagerApplication.PREF_FILE_CLOUD_INFO, Context.MODE_PRIVATE);
    }

    @NonNull
    private FileItem wrapItem(@NonNull CloudMetaData data) {
        // The path is the drive path exactly as CloudRail reports it, which drivePath later reads
        // back from the item.
        FileItem item = new FileItem(data.getName(), data.getPath(), data.getSize(), data.getFolder(),
                type, context);
        return item;
    }

    @Nullable
    private ArrayList<FileItem> wrapItems(@Nullable List<CloudMetaData> list) {
        // A null list gives null and an empty list gives an empty list, so callers can tell a
        // failed listing from an empty folder.
        ArrayList<FileItem> files = null;
        if (list != null) {
            files = new ArrayList<>();
            for (CloudMetaData data : list) {
                files.add(wrapItem(data));
            }
        }
        return files;
    }

    /**
     * The drive path of item, without the trailing "/" that canonical paths carry.
     */
    @NonNull
    private String drivePath(@NonNull FileItem item) {
        // When stripping leaves null or an empty string, the drive root "/" is used instead.
        String path = PathUtils.stripTrailingSlash(item.getCanonicalPath());
        return path == null || path.isEmpty() ? "/" : path;
    }

    @NonNull
    private String childPath(@NonNull FileItem folder, @NonNull String name) {
        // Relies on normalizePath ending the folder path with "/", so folder "/Docs" and name
        // "a.txt" give "/Docs/a.txt", and the root gives "/a.txt".
        return PathUtils.normalizePath(drivePath(folder)) + name;
    }

    @Nullable
    @Override
    public com.zenvarex.primemanager.storage.StorageProvider getType() {
        return type;
    }

    @Override
    public boolean isAvailable(Activity activity) {
        // Being available means a login succeeds, which also stores the session through release.
        return login(activity);
    }

    @Override
    public boolean login(Context context) {
        try {
            // A null service throws inside the try and gives false; on success release saves the
            // session for the next start.
            service.login();
            release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean logout(Context context) {
        // The stored session is removed before the service call, so a failed logout still leaves
        // nothing to restore later.
        getPreferences().edit().remove(type.name()).apply();
        try {
            service.logout();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Nullable
    @Override
    public String getUserLogin() {
        try {
            // Any failure, such as no signed-in session, gives null.
            return service.getUserLogin();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public FileItem getRoot(Context context) {
        return new FileItem("/", getRootPath(), -1000000L, true, type, context);
    }

    @Override
    public String getRootPath() {
        return "/";
    }

    @Nullable
    @Override
    public String getToken() {
        // Serializes the service's current session; this is the string release stores and the
        // constructor and fetchQuota load.
        return service != null ? service.saveAsString() : null;
    }

    @Override
    public void release() {
        // A null token writes nothing, so the previously stored session stays in place.
        String token = getToken();
        if (token != null) {
            getPreferences().edit().putString(type.name(), token).apply();
        }
    }

    @Override
    public void fetchQuota(String token, Activity activity, ValueCallback<LongPair> callback) {
        LongPair quota = null;
        try {
            if (token != null) {
                // A given token replaces the current session before the query, so the quota
                // belongs to that session; a null token queries the current one.
                service.loadAsString(token);
            }
            SpaceAllocation allocation = service.getAllocation();
            // Free is total minus used, e.g. total 15000 and used 4000 give (15000, 11000). On any
            // failure quota stays null and the callback still receives it.
            quota = new LongPair(allocation.getTotal(), allocation.getTotal() - allocation.getUsed());
        } catch (Exception e) {
        }
        notifyResult(quota, callback);
    }

    @Nullable
    @Override
    public InputStream getThumbnail(String path, Context context) {
        try {
            // Failure gives null rather than an exception.
            return service.getThumbnail(PathUtils.stripTrailingSlash(path));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    @Override
    public ArrayList<FileItem> listFiles(FileItem file, Activity a) {
        try {
            // Null on any failure, and also when the service returns no list.
            return wrapItems(service.getChildren(drivePath(file)));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    @Override
    public ArrayList<FileItem> searchFiles(FileItem sourceDirectory, SearchQuery params, Context c) {
        ArrayList<FileItem> files = null;
        try {
            // Only the query text is sent; the search covers the whole drive and the other
            // SearchQuery filters are not applied here.
            List<CloudMetaData> found = service.search(params.getQuery());
            // The prefix ends with "/", so for "/Docs" it keeps "/Docs/a.txt" but drops
            // "/Docsx/b.txt" and the folder "/Docs" itself.
            String prefix = PathUtils.normalizePath(drivePath(sourceDirectory));
            files = new ArrayList<>();
            for (CloudMetaData data : found) {
                if (data.getPath().startsWith(prefix)) {
                    files.add(wrapItem(data));
                }
            }
        } catch (Exception e) {
        }
        // Null when the search throws before the list is created.
        return files;
    }

    @Nullable
    @Override
    public FileItem createFolder(String name, FileItem targetDirectory, Activity c, ToggleState toggleState) {
        // The path is built before the try and is reused for the returned item.
        String path = childPath(targetDirectory, name);
        try {
            service.createFolder(path);
            // The item is built locally with size 0 rather than read back from the drive.
            return new FileItem(name, path, 0, true, type, c);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean renameFile(FileItem file, String newName, Activity context, ToggleState toggleState) {
        try {
            // Renaming is a move inside the same parent: "/Docs/a.txt" renamed to "b.txt" becomes
            // "/Docs/b.txt".
            service.move(drivePath(file), PathUtils.normalizePath(PathUtils.parentPath(drivePath(file))) + newName);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean deleteFile(FileItem file, Activity context, ToggleState toggleState) {
        try {
            service.delete(drivePath(file));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void copyFile(@NonNull FileItem source, FileItem target, FileItem copiedItem, Activity activity,
                         ToggleState state, OperationProgressListener listener) throws OperationStoppedException {
        // The superclass step runs before the drive-side copy.
        super.copyFile(source, target, copiedItem, activity, state, listener);
        copyOrMove(source, target, false, listener);
    }

    @Override
    public void moveFile(@NonNull FileItem source, FileItem target, FileItem movedItem, Activity activity,
                         ToggleState state, OperationProgressListener listener) throws OperationStoppedException {
        super.moveFile(source, target, movedItem, activity, state, listener);
        copyOrMove(source, target, true, listener);
    }

    /**
     * Copies or moves source into the folder target of the drive.
     */
    private void copyOrMove(@NonNull FileItem source, FileItem target, boolean move, OperationProgressListener listener) {
        try {
            if (move) {
                // Both operations run on the drive itself and keep the source's name, so "/a/x"
                // into "/b" becomes "/b/x".
                service.move(drivePath(source), childPath(target, source.getName()));
            } else {
                service.copy(drivePath(source), childPath(target, source.getName()));
            }
            notifySuccess(listener);
        } catch (Exception e) {
            // Failures reach the listener instead of being thrown.
            notifyFailure(listener);
        }
    }

    @Override
    public void downloadItem(FileItem sourceFile, FileItem targetFolder, ToggleState state, Activity activity,
                             final OperationProgressListener listener) throws OperationStoppedException {
        // Captured as the total for every progress report.
        final long size = sourceFile.getSize();
        // The target file is created in the local folder through the LOCAL provider, with the
        // source's name and MIME type.
        DocumentFile target = ((FileManager) CloudProviderFactory.getProvider(
                com.zenvarex.primemanager.storage.StorageProvider.LOCAL, activity))
                .createDocumentFile(targetFolder, sourceFile.getName(), sourceFile.getMimeType(), activity);
        // try-with-resources closes both streams on every path; both are tied to state, so a stop
        // request shows up as StreamClosedException.
        try (AutoClosingInputStream in = new AutoClosingInputStream(service.download(drivePath(sourceFile)), state);
             AutoClosingOutputStream out = new AutoClosingOutputStream(
                     activity.getContentResolver().openOutputStream(target.getUri()), state)) {
            // Each report gives bytes read so far against the file size.
            in.setListener(new TimeListener() {
                @Override
                public void onTimeChanged(long done) {
                    notifyProgress(done, size, listener);
                }
            });
            ChannelCopier.copyChannel(Channels.newChannel(in), Channels.newChannel(out));
            notifySuccess(listener);
        } catch (StreamClosedException e) {
            throw new OperationStoppedException();
        } catch (Exception e) {
            // When the state is enabled, any other error is treated as a stop rather than a
            // failure.
            if (state.isEnabled()) {
                throw new OperationStoppedException();
            }
            notifyFailure(listener);
        }
    }

    @Override
    public void moveItem(FileItem sourceFile, FileItem targetFolder, ToggleState state, Activity activity,
                         final OperationProgressListener listener) throws OperationStoppedException {
        final long size = sourceFile.getSize();
        // The local source is opened as a DocumentFile so files on the SD card can be read through
        // the content resolver.
        DocumentFile source = SdCardUtils.getDocumentFile(sourceFile, activity);
        try (AutoClosingInputStream in = new AutoClosingInputStream(
                activity.getContentResolver().openInputStream(source.getUri()), state)) {
            in.setListener(new TimeListener() {
                @Override
                public void onTimeChanged(long done) {
                    notifyProgress(done, size, listener);
                }
            });
            // The stream is sent with its size and overwrite set to true, so an existing file of
            // the same name in the target folder is replaced.
            service.upload(childPath(targetFolder, sourceFile.getName()), in, size, true);
            notifySuccess(listener);
        } catch (StreamClosedException e) {
            throw new OperationStoppedException();
        } catch (Exception e) {
            if (state.isEnabled()) {
                throw new OperationStoppedException();
            }
            // Reached only for errors while the state is not enabled.
            notifyFailure(listener);
        }
    }
}
