/*
 * Connects the app's storage-provider calls to Box through the Box Android SDK. Box items are
 * addressed by id, which is carried in a FileItem's canonical path, and "0" is the root. Folders
 * passed in as plain FileItems are first turned into BoxFileItems by fetchFolder. Every request is
 * built on the session field, which login fills, and is sent synchronously on the calling thread.
 * Box failures are caught and turned into null, false or a listener's onCancel, and thumbnails are
 * cached as files under the app's cache directory.
 */
package com.zenvarex.primemanager.cloud;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.provider.DocumentFile;

import com.box.androidsdk.content.BoxApiFile;
import com.box.androidsdk.content.BoxApiFolder;
import com.box.androidsdk.content.BoxApiSearch;
import com.box.androidsdk.content.BoxApiUser;
import com.box.androidsdk.content.BoxConfig;
import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.BoxFutureTask;
import com.box.androidsdk.content.listeners.ProgressListener;
import com.box.androidsdk.content.models.BoxDownload;
import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxIterator;
import com.box.androidsdk.content.models.BoxIteratorItems;
import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.models.BoxUser;
import com.box.androidsdk.content.requests.BoxResponse;
import com.zenvarex.primemanager.listener.OperationProgressListener;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.exception.OperationStoppedException;
import com.zenvarex.primemanager.exception.StreamClosedException;
import com.zenvarex.primemanager.files.BoxFileItem;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.LongPair;
import com.zenvarex.primemanager.files.SearchQuery;
import com.zenvarex.primemanager.files.ToggleState;
import com.zenvarex.primemanager.stream.AutoClosingInputStream;
import com.zenvarex.primemanager.stream.AutoClosingOutputStream;
import com.zenvarex.primemanager.util.PathUtils;
import com.zenvarex.primemanager.util.SdCardUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

public class BoxProvider  extends CloudRailStorage {

    /**
     * Shared by every method and null until login runs; login replaces it with the authenticated
     * session on success. fetchFolder, getThumbnail and fetchQuota give empty results while it is
     * null, and logout creates one if needed.
     */
    private BoxSession session;

    BoxProvider(Context context) {
        super(com.zenvarex.primemanager.storage.StorageProvider.BOX, context);
    }

    /**
     * The parent must be a BoxFileItem or null because of the cast. Callers pass folders that
     * already are BoxFileItems or were resolved through fetchFolder, which is why that step comes
     * first in the public methods.
     */
    @NonNull
    private FileItem wrapItem(@NonNull BoxItem item, FileItem parentFolder, Context context){
        return new BoxFileItem(item, (BoxFileItem)parentFolder, context);
    }

    /**
     * Walks the item's path collection and prepends the name of each folder met before the root
     * entry, stopping at the root. If the collection yields B, then A, then the root, itemName
     * grows to A/B/file and the result is /A/B/file. The root item itself gives "/", and an item
     * with no collection, or with no root entry in it, gives null.
     */
    @Nullable
    private String buildPath(@Nullable BoxItem item){
        String path = null;
        if(item != null){
            if(item.getId().equals(getRootPath())){
                return "/";
            }
            BoxIterator<BoxFolder> collection = item.getPathCollection();
            if(collection != null){
                String itemName = item.getName();
                for(BoxFolder folder: collection){
                    if(folder.getId().equals(getRootPath())){
                        path = "/" + itemName;
                        break;
                    }
                    itemName = folder.getName() + "/" + itemName;
                }
            }
        }
        return path;
    }



    /**
     * Looks up a folder by id and wraps it without a parent. Returns null if the path, context or
     * session is missing or the info request throws, so callers must check the result before use.
     */
    @Nullable
    private BoxFileItem fetchFolder(@Nullable String canonicalPath, @Nullable Context context){
        BoxFileItem fileItem = null;
        if(canonicalPath != null && context != null && session != null) {
            BoxApiFolder folderApi = new BoxApiFolder(session);
            try {
                // A plain FileItem's canonical path wraps the id in slashes ("/0/"); Box ids have none.
                BoxFolder boxFolder = folderApi.getInfoRequest(canonicalPath.replace("/", "")).send();
                fileItem = new BoxFileItem(boxFolder, null, context);
            }
            catch (BoxException e){

            }

        }
         return fileItem;

    }

    /**
     * Returns the Thumbs folder under the cache directory as a local FileItem, creating it on
     * first use. The result of mkdir is ignored; the second exists check decides, and gives null
     * when the folder still isn't there.
     */
    private FileItem getThumbsFolder(@NonNull Context context){
        File root = context.getCacheDir();
        File thumbnailDir = new File(root, "Thumbs");
        if(!thumbnailDir.exists()){
            thumbnailDir.mkdir();
        }
        FileItem thumbsFolder = null;
        if(thumbnailDir.exists()){
            thumbsFolder = new FileItem(thumbnailDir, context);
        }
        return thumbsFolder;
    }

    @Override
    @NonNull
    public com.zenvarex.primemanager.storage.StorageProvider getType() {
        return com.zenvarex.primemanager.storage.StorageProvider.BOX;
    }

    /**
     * Creates folderName inside the given parent, sending the parent's canonical path as its id,
     * and wraps the new folder with that parent. Returns null when the parent can't be resolved or
     * the create request throws.
     */
    @Nullable
    @Override
    public FileItem createFolder(String folderName, FileItem pathToFolder, Activity activity,
                                 ToggleState state){

        FileItem createdFolder = null;
        if(!(pathToFolder instanceof  BoxFileItem)){
            pathToFolder = fetchFolder(pathToFolder.getCanonicalPath(), activity);
            if (pathToFolder == null) {
                return null;
            }
        }
        BoxApiFolder folderApi = new BoxApiFolder(session);
        try {
            createdFolder = wrapItem(folderApi.getCreateRequest(pathToFolder.getCanonicalPath(), folderName).send(),
                    pathToFolder, activity);

        }
        catch (BoxException e){

        }
        return createdFolder;
    }

    /**
     * The path serves both as the Box file id and as the cache file name, so each file's thumbnail
     * is downloaded once into the Thumbs folder and reused afterwards. Any exception, including
     * one from creating the file, yields null; otherwise the caller gets an open stream that it
     * must close.
     */
    @Nullable
    @Override
    public InputStream getThumbnail(@Nullable String path, @NonNull Context context) {
        InputStream inputStream = null;
        if(path != null && session != null){
            try {
                FileItem thumbsFolder = getThumbsFolder(context);
                if(thumbsFolder != null){
                    File tempFile = new File(thumbsFolder.getCanonicalPath(), path);
                    // A file left empty by a failed download is fetched again.
                    if(tempFile.createNewFile() || tempFile.length() == 0){
                        BoxApiFile fileApi = new BoxApiFile(session);
                        // The thumbnail bytes are written into tempFile; the returned download
                        // object isn't needed because the file is read next.
                        BoxDownload download = fileApi.getDownloadThumbnailRequest(tempFile, path).send();
                    }
                    inputStream = new FileInputStream(tempFile);
                }
            }
            catch (Exception e){

            }

        }
        return inputStream;
    }

    /**
     * Lists a folder's direct children and asks Box only for modified time, size and name. Returns
     * an empty list for an empty folder, and null when the folder can't be resolved or the request
     * throws.
     */
    @Nullable
    @Override
    public ArrayList<FileItem> listFiles(@NonNull FileItem folderPath,
                                          Activity activity) {
        ArrayList<FileItem> files = null;

        BoxApiFolder folderApi = new BoxApiFolder(session);
        // A request for "/" has its path replaced by the root id, since Box items are looked up by
        // id, not by path.
        if(folderPath.getCanonicalPath() != null && folderPath.getCanonicalPath().equals("/")){
            folderPath.setPath(getRootPath());
        }
        if(!(folderPath instanceof BoxFileItem)){
            folderPath = fetchFolder(folderPath.getCanonicalPath(),activity);
            if (folderPath == null) {
                return null;
            }
        }


        try {

            BoxIteratorItems boxFiles = folderApi.getItemsRequest(folderPath.getCanonicalPath())
                    .setFields("modified_at", "size", "name").send();
            files  = new ArrayList<>();
            if (boxFiles != null && boxFiles.size() > 0) {
                for (BoxItem boxItem : boxFiles) {
                    FileItem fileItem = wrapItem(boxItem, folderPath, activity);
                    files.add(fileItem);
                }
            }
        }
        catch (BoxException e){

        }
        return files;
    }


    /**
     * Searches for the query text only under the folder's id and its descendants, taking the first
     * 200 results from offset 0. Unlike listFiles, no matches gives null rather than an empty
     * list, the same as a failed request.
     */
    @Nullable
    @Override
    public ArrayList<FileItem> searchFiles(FileItem searchFolder, @NonNull SearchQuery searchQuery,
                                           Context context) {
        ArrayList<FileItem> files = null;
        if(!(searchFolder  instanceof BoxFileItem)) {
            searchFolder = fetchFolder(searchFolder.getCanonicalPath(), context);
            if (searchFolder == null) {
                return null;
            }
        }
        BoxApiSearch searchApi = new BoxApiSearch(session);
        BoxIteratorItems boxFiles = null;
        try {
            boxFiles = searchApi.getSearchRequest(searchQuery.getQuery()).setOffset(0).setLimit(200)
                    .limitAncestorFolderIds(new String[]{searchFolder.getCanonicalPath()}).send();
        }
        catch (BoxException e){

        }
        Iterator iter;
        if(boxFiles != null && boxFiles.size() > 0) {
            files  = new ArrayList<>();
            iter = boxFiles.iterator();
            while(iter.hasNext()) {
                BoxItem item = (BoxItem) iter.next();
                FileItem tempItem = wrapItem(item, searchFolder, context);
                files.add(tempItem);
            }
        }
        return files;

    }

    /**
     * Copies a file or folder into a Box folder and reports the outcome through the listener
     * instead of a return value. The super call first sends the source name to onError as a status
     * message. Failure is reported when the destination can't be resolved, isn't a directory, or
     * the copy request throws; the copy that Box returns isn't used.
     */
    @Override
    public void copyFile(@NonNull FileItem targetPath, @NonNull FileItem destinationFolder,
                         FileItem progressHolder, Activity activity,
                         ToggleState toggleState, OperationProgressListener listener)
            throws OperationStoppedException {
        super.copyFile(targetPath, destinationFolder, progressHolder, activity, toggleState, listener);
        if(!(destinationFolder instanceof BoxFileItem)){
            destinationFolder = fetchFolder(destinationFolder.getCanonicalPath(), activity);
        }
        boolean operationResult = true;
        if(destinationFolder != null && destinationFolder.isDirectory()) {
            if (targetPath.isDirectory()) {
                BoxApiFolder folderApi = new BoxApiFolder(session);
                try {
                    BoxFolder newFolder = folderApi.getCopyRequest(targetPath.getCanonicalPath(), destinationFolder.getCanonicalPath()).send();
                }
                catch (BoxException e){
                    operationResult = false;
                }
            } else {
                BoxApiFile fileApi = new BoxApiFile(session);
                try {
                    BoxFile file = fileApi.getCopyRequest(targetPath.getCanonicalPath(), destinationFolder.getCanonicalPath()).send();
                }
                catch (BoxException e){
                    operationResult = false;
                }
            }
        }
        else {
            operationResult = false;
        }
        if(operationResult){
            notifySuccess(listener);
        }
        else {
            notifyFailure(listener);
        }


    }

    /**
     * Downloads a Box file into a local or SD-card folder. Any file of the same name is deleted
     * first, the LOCAL provider creates a fresh document, and the Box download streams into it
     * while progress goes to the listener. If the document can't be created, the method returns
     * without calling the listener.
     */
    @Override
    public void downloadItem(@NonNull FileItem sourceFile, @NonNull FileItem targetFolder, @NonNull ToggleState state,
                            @NonNull Activity context, final OperationProgressListener listener) throws OperationStoppedException {
        String filePath = PathUtils.normalizePath(targetFolder.getCanonicalPath());
        File targetFile = new File(filePath + sourceFile.getName());
        DocumentFile tempFile = SdCardUtils.getDocumentFile(targetFile, context);
        if(tempFile != null && tempFile.exists()){
            tempFile.delete();
        }
        FileManager localFileManager = (FileManager)CloudProviderFactory.getProvider(com.zenvarex.primemanager.storage.StorageProvider.LOCAL, context);
        DocumentFile targetDocumentFile = localFileManager
                .createDocumentFile(targetFolder, sourceFile.getName(), sourceFile.getMimeType(), context);
        if(targetDocumentFile != null && targetDocumentFile.exists()){
            BoxApiFile fileApi = new BoxApiFile(session);
            try (AutoClosingOutputStream targetStream = new AutoClosingOutputStream(context
                    .getContentResolver().openOutputStream(targetDocumentFile.getUri()), state)){
                BoxDownload download = fileApi.getDownloadRequest(targetStream, sourceFile.getCanonicalPath())
                        .setProgressListener(new ProgressListener() {
                    @Override
                    public void onProgressChanged(long numBytes, long totalBytes) {
                        notifyProgress(numBytes, totalBytes, listener);
                    }
                }).send();
                notifySuccess(listener);
            }
            catch (BoxException | IOException e){
                // An error while the toggle state is enabled is treated as a stop and rethrown;
                // any other error is reported as a failure.
                if(state.isEnabled()) {
                    throw new OperationStoppedException();
                }
                else {
                    notifyFailure(listener);
                }
            }


        }
    }

    /**
     * Reports the account's total space and free space as a LongPair, where free is total minus
     * used: 10,000 total with 4,000 used gives (10,000, 6,000). With no session, no user or a
     * failed request the pair is null, but the callback, if non-null, is still invoked.
     */
    @Override
    public void fetchQuota(String path, Activity activity, ValueCallback<LongPair> callback) {
        LongPair quotaInfo = null;

        if(session != null) {
            BoxApiUser userApi = new BoxApiUser(session);
            try {
                BoxUser user = userApi.getCurrentUserInfoRequest().send();
                if(user != null){
                    long total = user.getSpaceAmount();
                    long used = user.getSpaceUsed();
                    quotaInfo = new LongPair(total, total - used);
                }
            }
            catch (BoxException e){

            }
        }
        notifyResult(quotaInfo, callback);
    }

    /**
     * Sets the global BoxConfig values, which hold for every Box session in the process, then
     * starts authentication and blocks the calling thread until it finishes. On failure the
     * unauthenticated session stays in the field; an interrupt or execution failure also gives
     * false.
     */
    @Override
    public boolean login(@NonNull Context context) {
        BoxConfig.CLIENT_ID = "YOUR_BOX_CLIENT_ID";
        BoxConfig.CLIENT_SECRET = "YOUR_BOX_CLIENT_SECRET";
        BoxConfig.REDIRECT_URL = "https://localhost";
        BoxConfig.IS_LOG_ENABLED = true;
        BoxConfig.ENABLE_BOX_APP_AUTHENTICATION = true;
        session = new BoxSession(context);
        BoxFutureTask<BoxSession> futureTask1 = session.authenticate(context);
        boolean loginResult = false;

        try {
            BoxResponse<BoxSession> response1 = futureTask1.get();
            // Success means the response holds a session, not an error.
            loginResult = response1.isSuccess();
            if (loginResult) {
                session = response1.getResult();
            }
        } catch (InterruptedException | ExecutionException e) {
        }
        return loginResult;
    }

    /**
     * Deletes a Box file or folder by id; setRecursive(true) removes a folder together with its
     * contents. Returns false only when the request throws.
     */
    @Override
    public boolean deleteFile(@NonNull FileItem targetFile, Activity activity, ToggleState toggleState) {
        boolean result = true;
        if(targetFile.isDirectory()){
            BoxApiFolder folderApi = new BoxApiFolder(session);
            try {
                folderApi.getDeleteRequest(targetFile.getCanonicalPath()).setRecursive(true).send();
            }
            catch (BoxException e){
                result = false;
            }
        }
        else {
            BoxApiFile fileApi = new BoxApiFile(session);
            try {
                fileApi.getDeleteRequest(targetFile.getCanonicalPath()).send();
            }
            catch (BoxException e){
                result = false;
            }
        }
        return result;
    }

    /**
     * Renames by sending an update request with the new name; the updated item that Box returns
     * isn't used. Returns false only when the request throws.
     */
    @Override
    public boolean renameFile(@NonNull FileItem targetFile, String newName, Activity activity, ToggleState toggleState) {
        boolean result = true;
        if(targetFile.isDirectory()){
            BoxApiFolder folderApi = new BoxApiFolder(session);
            try {
                BoxFolder response = folderApi.getUpdateRequest(targetFile.getCanonicalPath()).setName(newName).send();
            }
            catch (BoxException e){
                result = false;
            }
        }
        else {
            BoxApiFile fileApi = new BoxApiFile(session);
            try {
                BoxFile response = fileApi.getUpdateRequest(targetFile.getCanonicalPath()).setName(newName).send();
            }
            catch (BoxException e){
                result = false;
            }
        }
        return result;
    }

    /**
     * Fetches the current user's login name with a fresh request on each call; returns null if the
     * request throws or gives no user.
     */
    @Nullable
    @Override
    public String getUserLogin() {
        BoxApiUser userApi = new BoxApiUser(session);
        String username = null;
        try {
            BoxUser response = userApi.getCurrentUserInfoRequest().send();
            if(response != null){
                username = response.getLogin();
            }
        }
        catch (BoxException e){

        }
        return username;
    }

    /**
     * Moves an item within Box by setting its parent id to the destination folder's id, then
     * reports done or cancel to the listener. As in copyFile, the super call first sends the
     * source name to onError.
     */
    @Override
    public void moveFile(@NonNull FileItem targetFile, @NonNull FileItem destinationFolder, FileItem progressHolder, Activity activity,
                         ToggleState toggleState, OperationProgressListener listener) throws OperationStoppedException {
        super.moveFile(targetFile, destinationFolder, progressHolder, activity, toggleState, listener);
        if(!(destinationFolder instanceof BoxFileItem)){
            destinationFolder = fetchFolder(destinationFolder.getCanonicalPath(), activity);
        }
        boolean operationResult = true;
        if(destinationFolder == null){
            // The destination could not be fetched, so nothing is moved.
            operationResult = false;
        }
        else if(targetFile.isDirectory()){
            BoxApiFolder folderApi = new BoxApiFolder(session);
            try {
                BoxFolder response = folderApi.getUpdateRequest(targetFile.getCanonicalPath()).setParentId(destinationFolder.getCanonicalPath()).send();
            }
            catch (BoxException e){
                operationResult = false;
            }

        }
        else {
            BoxApiFile fileApi = new BoxApiFile(session);
            try {
                BoxFile response = fileApi.getUpdateRequest(targetFile.getCanonicalPath()).setParentId(destinationFolder.getCanonicalPath()).send();
            }
            catch (BoxException e){
                operationResult = false;
            }

        }
        if(operationResult){
            notifySuccess(listener);
        }
        else {
            notifyFailure(listener);
        }
    }



    /**
     * Uploads a local file into a Box folder under the source item's name and leaves the local
     * file in place. Progress is reported against the local item's size rather than Box's total. A
     * stream closed during the upload always counts as a stop, and when the source document is
     * missing the method returns without calling the listener.
     */
    @Override
    public void moveItem(@NonNull final FileItem targetPath, @NonNull FileItem destinationFolder, @NonNull ToggleState state,
                         @NonNull Activity context,@Nullable final OperationProgressListener listener) throws OperationStoppedException {
        DocumentFile sourceFile = SdCardUtils.getDocumentFile(targetPath, context);
        if(!(destinationFolder instanceof BoxFileItem)){
            destinationFolder = fetchFolder(destinationFolder.getCanonicalPath(), context);
        }
        if(destinationFolder == null){
            // The destination could not be fetched, so nothing is uploaded.
            notifyFailure(listener);
        }
        else if(sourceFile != null && sourceFile.exists()){
            BoxApiFile fileApi = new BoxApiFile(session);
            try (AutoClosingInputStream sourceStream = new AutoClosingInputStream(context
                    .getContentResolver().openInputStream(sourceFile.getUri()), state)){
                BoxFile file = fileApi.getUploadRequest(sourceStream, targetPath.getName(), destinationFolder.getCanonicalPath())
                        .setProgressListener(new ProgressListener() {
                    @Override
                    public void onProgressChanged(long numBytes, long totalBytes) {
                        if (listener != null) {
                            listener.onProgress(numBytes, targetPath.getSize());
                        }
                    }
                }).send();
                notifySuccess(listener);
            }
            catch (BoxException | IOException e){
                if(state.isEnabled()) {
                    throw new OperationStoppedException();
                }
                else {
                    notifyFailure(listener);
                }
            }
            catch (StreamClosedException e) {
                throw new OperationStoppedException();
            }

        }
    }


    /**
     * Ends the session, first creating one if login never ran so that there is something to call
     * logout on. The second futureTask.get() returns the same completed result without waiting
     * again; success needs a non-null response that reports success.
     */
    @Override
    public boolean logout(@NonNull  Context context) {
        if(session == null){
            session = new BoxSession(context);
        }
        BoxFutureTask futureTask = session.logout();
        boolean success = false;
        try {
            if(futureTask.get() != null && ((BoxResponse)futureTask.get()).isSuccess()) {
                success = true;

            }
        }
        catch (InterruptedException | ExecutionException e) {

        }
        return success;
    }






    @NonNull
    @Override
    public FileItem getRoot(Context context) {
        return new FileItem("/", getRootPath(), getRootPath(), -1000000L, true,
                getType(), context);
    }

    /**
     * Box's root folder has id "0"; listFiles, getRoot and buildPath compare against or use this
     * value.
     */
    @NonNull
    @Override
    public String getRootPath() {
        return "0";
    }

}
