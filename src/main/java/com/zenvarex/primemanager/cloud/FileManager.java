/*
 * Serves local storage to the rest of the app. It lists folders, finds files by category,
 * searches, copies, moves, deletes, renames and unpacks archives, and reads the music library into
 * albums, artists and playlists. Folder listings read java.io.File first and fall back to
 * MediaStore rows for the same path when the folder cannot be read. Category, search and music
 * queries go straight to MediaStore's "external" tables and turn each data path into a FileItem.
 * Delete, move and the readable/writable checks compare a path with the SD card root from
 * DriveStorageUtils and with the API level to choose DocumentFile or DocumentsContract calls over
 * plain File calls. Copy always goes through DocumentFile, and copyEntry and deleteFile recurse
 * over listFiles.
 */
package com.zenvarex.primemanager.cloud;

import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.webkit.MimeTypeMap;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.exception.OperationStoppedException;
import com.zenvarex.primemanager.exception.StreamClosedException;
import com.zenvarex.primemanager.files.DetailedFileItem;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.ItemSelection;
import com.zenvarex.primemanager.files.LongPair;
import com.zenvarex.primemanager.files.SearchQuery;
import com.zenvarex.primemanager.files.ToggleState;
import com.zenvarex.primemanager.groups.FileCountLabel;
import com.zenvarex.primemanager.groups.Group;
import com.zenvarex.primemanager.groups.Section;
import com.zenvarex.primemanager.model.selectable.BaseSelection;
import com.zenvarex.primemanager.model.selectable.Selection;
import com.zenvarex.primemanager.listener.OperationProgressListener;
import com.zenvarex.primemanager.listener.TimeListener;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.storage.ArchiveType;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.stream.AutoClosingInputStream;
import com.zenvarex.primemanager.util.ChannelCopier;
import com.zenvarex.primemanager.util.DeviceUtils;
import com.zenvarex.primemanager.util.MimeUtils;
import com.zenvarex.primemanager.util.PathUtils;
import com.zenvarex.primemanager.util.SdCardUtils;
import com.zenvarex.primemanager.util.DriveStorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

/**
 * Storage provider for local files. Listings come either from java.io.File or from the MediaStore
 * "external" volume. Items under the SD card path from DriveStorageUtils go through document files
 * instead of File. Category lists are cached in static fields shared by every instance.
 */
public class FileManager extends ProviderBase implements CloudProvider {

    /**
     * Unpacks one archive type, fixed at construction, into a new folder, and extract dispatches
     * on that type. The zip, tar, gzip and bzip2 writers read the archive through the content
     * resolver from the DocumentFile's URI and return null when an exception ends the work. The 7z
     * writer needs a java.io.File because SevenZFile reads with random access. It keeps what it
     * wrote and still returns the folder after an error.
     */
    private class ArchiveExtractor{
        private ArchiveType type;
        public ArchiveExtractor(ArchiveType type){
            this.type = type;
        }
        private ZipEntry findZipEntry(@NonNull ZipInputStream zipInputStream, String name){
            try{
                ZipEntry entry;
                while ((entry = zipInputStream.getNextEntry()) != null){
                    if(entry.getName().equals(name)){
                        return entry;
                    }
                }
            }catch (IOException io){}
            return null;
        }

        /**
         * Guards against entries whose names climb out of the output folder. Both paths are made
         * canonical, so ".." segments and symbolic links are resolved before comparing. With base
         * "/x/out", an entry "../evil" resolves to "/x/evil" and is rejected. The appended
         * separator also keeps "/x/out2/a" from passing as a child of "/x/out". The folder itself
         * counts as inside. getCanonicalPath may throw IOException, which the callers' catch
         * blocks handle.
         */
        private boolean isInsideFolder(@NonNull File folder, @NonNull File file) throws IOException {
            final String base = folder.getCanonicalPath();
            final String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        }

        /**
         * Creates the output folder firstLevel with a single mkdir, so when its parent is missing
         * the folder does not exist and is returned as is without reading anything. A missing
         * document or a null stream also returns the folder, left empty. Only an exception while
         * reading or writing yields null.
         */
        private File extractTar(String name, @Nullable DocumentFile df, String toPath,
                                @NonNull Context context){
            File dst;
            final String firstLevel = PathUtils.normalizePath(toPath + name);
            dst = new File(firstLevel);
            dst.mkdir();
            if(dst == null || !dst.exists()){return dst;}
            BufferedOutputStream dest = null; FileOutputStream fos; byte data[];

            try {
                if(df == null || !df.exists()){return dst;}
                InputStream src = context.getContentResolver().openInputStream(df.getUri());
                if(src == null){return dst;}
                // One buffer serves every entry, since each entry's copy finishes before the next
                // getNextEntry.
                data = new byte[BUFFER_SIZE];
                TarArchiveInputStream tarInputStream = new TarArchiveInputStream(src);
                try{
                    TarArchiveEntry entry;
                    // getNextEntry moves the stream to the start of that entry's data, and read
                    // then returns -1 at the end of the entry. The inner copy loop therefore
                    // writes exactly one entry's bytes.
                    while ((entry = tarInputStream.getNextEntry()) != null) {
                        if (entry.isDirectory()) {
                            File file = new File(firstLevel + entry.getName());
                            // Directory entries that resolve outside the output folder are skipped
                            // rather than created.
                            if(!isInsideFolder(dst, file)){
                                continue;
                            }
                            file.mkdirs();
                            continue;
                        }
                        final String tmp = entry.getName();
                        final File file = new File(firstLevel + tmp);
                        if(!isInsideFolder(dst, file)){
                            continue;
                        }
                        // Intermediate folders are created here because an archive may list a file
                        // before, or without, an entry for its folder.
                        File parentFile = file.getParentFile();
                        if(parentFile != null){
                            parentFile.mkdirs();
                        }
                        // createNewFile returns false for a file that already exists, but the
                        // exists check still passes and FileOutputStream then truncates it. A
                        // repeated extraction therefore overwrites earlier output.
                        file.createNewFile();
                        if (file.exists()) {
                            fos = new FileOutputStream(file);
                            if (fos == null) {
                                continue;
                            }
                            dest = new BufferedOutputStream(fos, BUFFER_SIZE);
                            try {
                                int count;
                                while ((count = tarInputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                                    dest.write(data, 0, count);
                                }
                            } finally {
                                // The finally block closes each entry's output even when a read
                                // fails. The exception still reaches the outer catch, which
                                // returns null and leaves the partial file on disk.
                                dest.flush();
                                dest.close();
                            }
                        }
                    }
                }finally {
                    // Closing the tar stream also closes the content stream it wraps.
                    tarInputStream.close();
                }
            }catch (Exception se){return null;}
            return dst;
        }

        @Nullable
        private File extractJar(String name, DocumentFile documentFile, String toPath,
                                Context context){
            return null;
        }

        /**
         * bzip2 compresses a single stream rather than an archive, so the result is one file
         * opened at firstLevel + name inside the folder made for it. extractArchive passes the
         * base name, so "notes.txt.bz2" yields name "notes.txt". Missing or unreadable input
         * returns the empty folder, and an exception yields null.
         */
        private File extractBzip2(String name, @Nullable DocumentFile documentFile, String toPath,
                                  @NonNull Context context){
            File dest;
            final String firstLevel = PathUtils.normalizePath(toPath + name);
            dest = new File(firstLevel);
            dest.mkdir();
            if(dest == null || !dest.exists()){return dest;}
            InputStream src; OutputStream dst;
            if(documentFile == null || !documentFile.exists()){return dest;}
            try{
                src = context.getContentResolver().openInputStream(documentFile.getUri());
                if(src == null){return dest;}
                try{
                    dst = new FileOutputStream(new File(firstLevel + name));
                    try{
                        // The nested try blocks close the decompressor, the buffer, the output and
                        // the source in reverse order of opening. Each close sits in its own
                        // finally, so an exception in an inner step still lets the outer closes
                        // run.
                        final BufferedInputStream buffered = new BufferedInputStream(src);
                        try{
                            final byte[] byteBuffer = new byte[BUFFER_SIZE];
                            final  BZip2CompressorInputStream bis = new BZip2CompressorInputStream(buffered);
                            try{
                                int nread;
                                while(-1 != (nread = bis.read(byteBuffer))){
                                    dst.write(byteBuffer, 0, nread);
                                }
                            }finally {
                                if(bis != null){bis.close();}
                            }
                        }finally {
                            if(buffered != null){buffered.close();}
                        }
                    }finally {
                        if(dst != null){dst.close();}
                    }
                }finally {
                    if(src != null){src.close();}
                }
            }catch (Exception se){return null;}
            return dest;
        }

        /**
         * Same shape as the bzip2 writer, with a gzip decoder. Only the outer compression is
         * removed: "logs.tar.gz" becomes name "logs.tar", and the output is the tar file itself,
         * not its entries.
         */
        private File extractGzip(String name, @Nullable DocumentFile documentFile, String toPath,
                                 @NonNull Context context){
            File dest;
            final String firstLevel = PathUtils.normalizePath(toPath + name);
            dest = new File(firstLevel);
            dest.mkdir();
            if(dest == null || !dest.exists()){return dest;}
            InputStream src; OutputStream dst;
            if(documentFile == null || !documentFile.exists()){return dest;}
            try{
                src = context.getContentResolver().openInputStream(documentFile.getUri());
                if(src == null){return dest;}
                try{
                    dst = new FileOutputStream(new File(firstLevel + name));
                    try{
                        final BufferedInputStream buffered = new BufferedInputStream(src);
                        try{
                            final byte[] byteBuffer = new byte[BUFFER_SIZE];
                            final GzipCompressorInputStream bis = new GzipCompressorInputStream(buffered);
                            try{
                                int nread;
                                while(-1 != (nread = bis.read(byteBuffer))){
                                    dst.write(byteBuffer, 0, nread);
                                }
                            }finally {
                                if(bis != null){bis.close();}
                            }
                        }finally {
                            if(buffered != null){buffered.close();}
                        }
                    }finally {
                        if(dst != null){dst.close();}
                    }
                }finally {
                    if(src != null){src.close();}
                }
            }catch (Exception se){return null;}
            return dest;
        }

        // Writes each entry of the archive, with its contents, below a folder named after it.
        private File extractSevenZip(String name, @NonNull DocumentFile documentFile, String toPath,
                                     @NonNull Context context){
            // Here the folder path is built with a literal slash, and mkdirs creates any missing
            // parents, unlike the other writers. SdCardUtils.findMediaStoreFile must map the
            // document to a File. When it cannot, null is returned before any folder is made.
            final String firstLevel = toPath + name + "/";
            File file = SdCardUtils.findMediaStoreFile(documentFile, context);
            if(file == null){
                return null;
            }
            final File dst = new File(firstLevel);
            dst.mkdirs();
            // try-with-resources closes the archive. An IOException ends the loop but is
            // swallowed, so the folder is returned with whatever entries were already written.
            try(SevenZFile sevenZFile = new SevenZFile(file)){
                SevenZArchiveEntry entry;
                while((entry = sevenZFile.getNextEntry()) != null){
                    final String absPath = firstLevel + entry.getName();
                    File f = new File(absPath);
                    if(!isInsideFolder(dst, f)){
                        continue;
                    }
                    // Checked after the inside test, so directory entries and file entries are
                    // both limited to the output folder.
                    if(entry.isDirectory()){
                        f.mkdirs();
                        continue;
                    }
                    f.getParentFile().mkdirs();
                    try(OutputStream out = new FileOutputStream(f)){
                        final byte[] data = new byte[BUFFER_SIZE];
                        int count;
                        // sevenZFile.read reads from the current entry only and returns -1 at its
                        // end, which stops the loop. The buffer is made anew for each entry.
                        while((count = sevenZFile.read(data)) > 0){
                            out.write(data, 0, count);
                        }
                    }
                }
            }catch (IOException io){}
            return dst;
        }

        /**
         * Same steps as the tar writer, with a zip reader from ArchiveStreamFactory that reads the
         * content stream in one pass. Entry paths are checked with isInsideFolder, and an
         * exception returns null after any partial output.
         */
        private File extractZip(String name, @Nullable DocumentFile documentFile, String toPath,
                                @NonNull Context context){
            File dst;
            final String firstLevel = PathUtils.normalizePath(toPath + name);
            dst = new File(firstLevel);
            dst.mkdir();
            if(dst == null || !dst.exists()){return dst;}
            BufferedOutputStream dest = null; FileOutputStream fos; byte data[];

            try {
                if(documentFile == null || !documentFile.exists()){return dst;}
                InputStream src = context.getContentResolver().openInputStream(documentFile.getUri());
                if(src == null){return dst;}
                data = new byte[BUFFER_SIZE];
                ArchiveInputStream archiveInputStream = new ArchiveStreamFactory()
                        .createArchiveInputStream(ArchiveStreamFactory.ZIP, src);
                try{
                    ArchiveEntry entr;
                    while ((entr = archiveInputStream.getNextEntry()) != null) {
                        if (entr.isDirectory()) {
                            File file = new File(firstLevel + entr.getName());
                            if(!isInsideFolder(dst, file)){
                                continue;
                            }
                            file.mkdirs();
                            continue;
                        }
                        final String tmp = entr.getName();
                        final File file = new File(firstLevel + tmp);
                        if(!isInsideFolder(dst, file)){
                            continue;
                        }
                        File parentFile = file.getParentFile();
                        if(parentFile != null){
                            parentFile.mkdirs();
                        }
                        file.createNewFile();
                        if (file.exists()) {
                            fos = new FileOutputStream(file);
                            if (fos == null) {
                                continue;
                            }
                            dest = new BufferedOutputStream(fos, BUFFER_SIZE);
                            try {
                                int count;
                                while ((count = archiveInputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                                    dest.write(data, 0, count);
                                }
                            } finally {
                                dest.flush();
                                dest.close();
                            }
                        }
                    }
                }finally {
                    archiveInputStream.close();
                }
            }catch (Exception se){return null;}
            return dst;
        }

        /**
         * Chooses the writer for this extractor's type; a type with no case here leaves the result
         * null.
         */
        @Nullable
        public File extract(String name, @NonNull DocumentFile df, String toPath, @NonNull Context context){
            File dst = null;
            switch (this.type){
                case ZIP:
                    dst = extractZip(name, df, toPath, context);
                    break;
                case GZIP:
                    dst = extractGzip(name, df, toPath, context);
                    break;
                case BZIP2:
                    dst = extractBzip2(name, df,  toPath, context);
                    break;
                case JAR:
                    dst = extractJar(name, df, toPath, context);
                    break;
                case TAR:
                    dst = extractTar(name, df, toPath, context);
                    break;
                case SEVEN_ZIP:
                    dst = extractSevenZip(name, df, toPath, context);
                    break;
            }
            return dst;
        }

        @NonNull
        public ArrayList<DetailedFileItem> listZipEntries(String path, Context context){
            ArrayList<DetailedFileItem> entries = new ArrayList<>();
            path = PathUtils.normalizePath(path);
            File f = new File(path);
            ZipInputStream zipInputStream = null;
            try{
                zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(path), BUFFER_SIZE));
                ZipEntry zipEntry;

                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    final DetailedFileItem fileItem = new DetailedFileItem(zipEntry.getName(),
                            zipEntry.getSize(), zipEntry.getTime(), zipEntry.isDirectory(), context
                    );
                    entries.add(fileItem);
                }
            }catch (IOException io){

            }finally {
                if(zipInputStream != null){
                    try{
                        zipInputStream.close();
                    }catch (IOException io){}
                }
            }
            return entries;
        }
    }

    private class ArchiveListener{
        private ArchiveType type;

        public ArchiveListener(ArchiveType type){
            this.type = type;
        }

        public void onListStart(ArrayList<FileItem> fileItems, FileItem fileItem, String name){}

        public void onListEnd(ArrayList<FileItem> fileItems, FileItem fileItem, String name){}
    }

    private static Uri storageUri;
    private static FileManager instance;
    /**
     * Buffer size in bytes for every extractor copy loop.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Static category caches shared by every instance, filled only by listCategoryInFolder for a
     * whole-category request. Once non-null, a list is returned as is on each later request. A
     * query that returns null leaves its field null, so that query runs again next time.
     */
    @Nullable private static ArrayList<FileItem> videoFiles;
    @Nullable private static ArrayList<FileItem> picFiles;
    @Nullable private static ArrayList<FileItem> audioFiles;
    @Nullable private static ArrayList<FileItem> apkFiles;
    @Nullable private static ArrayList<FileItem> docFiles;
    @Nullable private static ArrayList<FileItem> compressedFiles;
    private static final long TWO_DAYS_MILLIS = 2 * 24 * 60 * 60 * 1000;

    FileManager(){}

    /**
     * Makes one folder level with mkdir, at the normalized parent path with name appended. Returns
     * null when the folder already exists, when the parent is missing or when creation fails.
     */
    @Nullable
    private FileItem createLocalFolder(String name, @NonNull FileItem parent, Activity context){
        FileItem item = null;
        String path = parent.getCanonicalPath();
        path = PathUtils.normalizePath(path);
        File folder = new File(path + name);
        boolean created = folder.mkdir();
        if(created){
            item = new FileItem(folder, context);
        }
        return item;
    }

    private ArrayList<FileItem> queryVisibleFiles(@NonNull Context context, int limit){
        ArrayList<FileItem> files = null;
        final Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA
        };
        // skips files inside hidden folders
        String selection = MediaStore.Files.FileColumns.DATA + " NOT LIKE ? ";
        final String[] selectionArgs = new String[]{
                "%/.%"
        };
        final String orderBy = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC ";

        Cursor c = context.getContentResolver().query(uri, projection, selection, selectionArgs, orderBy);
        String filePath;
        if(c != null){
            int count = c.getCount();
            if(count > 0){
                if(c.moveToFirst()){
                    files = new ArrayList<>();
                    int fileColumnIndex = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    do {
                        filePath = c.getString(fileColumnIndex);
                        File folder;
                        folder = new File(filePath);
                        if(!folder.isDirectory()){
                            final String extension = FilenameUtils.getExtension(filePath);
                            if(extension != null && !extension.isEmpty() && !folder.isHidden()
                                    && folder.canRead() && folder.canWrite()) {
                                final String mimeType = MimeUtils.getMimeTypeByExtension(extension);
                                if(mimeType != null){
                                    FileItem fileItem = new FileItem(folder, context);
                                    files.add(fileItem);
                                    if(limit > 0 && files.size() == limit){
                                        c.close();
                                        return files;
                                    }
                                }
                            }
                        }
                    }while (c.moveToNext());
                    c.close();
                }else{
                    c.close();
                }
            }else{
                c.close();
            }
        }
        return files;
    }

    /**
     * Lists tracks whose IS_MUSIC column is not 0, sorted by display name. With a root, a second
     * LIKE test on the data path keeps rows below the normalized root followed by "%". In LIKE, an
     * underscore in that path also matches any single character. Returns null when the query gives
     * no cursor or no rows.
     */
    @Nullable
    private ArrayList<FileItem> queryAudio(@Nullable FileItem rootItem, int limit, @NonNull Context context){
        ArrayList<FileItem> files = null;
        Uri uri = MediaStore.Audio.Media.getContentUri("external");
        final String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA
        };
        String selection = MediaStore.Audio.AudioColumns.IS_MUSIC + " != ? ";
        String[] selectionArgs = new String[]{
                "0"
        };

        if(rootItem != null){
            selection += " AND " + MediaStore.Files.FileColumns.DATA + " LIKE ? ";
            final String param = PathUtils.normalizePath(rootItem.getCanonicalPath()) + "%";
            selectionArgs = new String[]{
                    "0", param
            };
        }

        String orderBy = MediaStore.Audio.Media.DISPLAY_NAME + " ASC ";
        // The limit is appended to the sort string, so 20 gives "_display_name ASC  LIMIT 20". It
        // applies to rows before the exists check, so the result may hold fewer than limit items.
        if(limit > 0){
            orderBy = orderBy + " LIMIT " + limit;
        }

        final Cursor c = context.getContentResolver().query(uri, projection, selection,
                selectionArgs, orderBy);
        String filePath;

        if(c != null){
            int count = c.getCount();
            if(count < 1){
                return files;
            }
            int fileColumnIndex = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if(c.moveToFirst()){
                files = new ArrayList<>();
                do {
                    filePath = c.getString(fileColumnIndex);
                    File f = new File(filePath);

                    // Rows whose file has gone from disk are dropped, so a result made only of
                    // stale rows comes back as an empty list instead of null.
                    if(f != null && f.exists()){
                        FileItem item = new FileItem(f, context);
                        files.add(item);
                    }
                }while (c.moveToNext());
            }
            c.close();
        }
        return files;
    }

    /**
     * Moves by File.renameTo into the destination folder under the same name. The result goes
     * synchronously to callback. It is false when the source is missing or when renameTo fails,
     * which renameTo signals by returning false rather than throwing.
     */
    private void moveByRename(@NonNull FileItem source, @NonNull FileItem destinationFolder, ValueCallback<Boolean> callback){
        final File src = new File(source.getCanonicalPath()); boolean res = false;
        if(src.exists()){
            final String destination = PathUtils.normalizePath(destinationFolder.getCanonicalPath())
                    + src.getName();
            res = src.renameTo(new File(destination));
        }
        notifyResult(res, callback);
    }

    /**
     * Moves through DocumentsContract.moveDocument, which needs the document URIs of the item, its
     * current parent and the new parent. False is reported if any of the three cannot be resolved,
     * or if the call returns null or throws FileNotFoundException.
     */
    @SuppressLint("NewApi")
    private void moveDocumentFile(@NonNull FileItem source, @NonNull FileItem destinationParent,
                                  @NonNull FileItem sourceParent, @NonNull Activity context,
                                  ValueCallback<Boolean> callback){
        boolean success = false;
        final DocumentFile sourceDocument = SdCardUtils.getDocumentFile(source, context);
        final DocumentFile destinationDocument = SdCardUtils.getDocumentFile(destinationParent, context);
        final DocumentFile sourceParentDocument = SdCardUtils.getDocumentFile(sourceParent, context);
        if(sourceDocument != null && destinationDocument != null && sourceParentDocument != null){
            try {
                Uri moveResult = DocumentsContract.moveDocument(context.getApplication().getContentResolver(),
                        sourceDocument.getUri(), sourceParentDocument.getUri(), destinationDocument.getUri());
                if(moveResult != null){
                    success = true;
                }
            }catch (FileNotFoundException e){}
        }
        notifyResult(success, callback);
    }

    /**
     * Creates the folder name under the parent's document with createDirectory, then reads the
     * parent again through listFiles and returns the directory whose name equals name. The parent
     * must exist and be writable, and creation must return a document. Otherwise, or when no
     * listed directory matches, the result is null. With several matches, the last one in listing
     * order wins.
     */
    @Nullable
    private FileItem findChildByName(String name, @NonNull FileItem parent, @NonNull Activity context){
        FileItem child = null;
        final DocumentFile doc = SdCardUtils.getDocumentFile(parent, context);
        final boolean parentExists = doc != null && doc.exists() && doc.canWrite();
        final boolean childExists = parentExists && (doc.createDirectory(name) != null);
        if(parentExists && childExists){
            final ArrayList<FileItem> items = listFiles(parent, context);
            if(items != null && !items.isEmpty()){
                for(FileItem i : items){
                    if(i.isDirectory()){
                        if(i.getName().equals(name)){
                            child = i;
                        }
                    }
                }
            }
        }
        return child;
    }

    /**
     * Lists videos from MediaStore sorted by display name. Without a root there is no selection,
     * so every video row is read. The root prefix, the LIMIT on the sort string and the dropping
     * of missing files work as in queryAudio.
     */
    @Nullable
    private ArrayList<FileItem> queryVideos(@Nullable FileItem rootItem, int limit, @NonNull Context context){
        ArrayList<FileItem> files = null;
        final Uri videoUri = MediaStore.Video.Media.getContentUri("external");
        final String[] projection = new String[] {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA
        };
        final String orderBy = MediaStore.Video.Media.DISPLAY_NAME + " ASC ";

        String selection = null;
        String[] selectionArgs = null;
        if(rootItem != null){
            selection = MediaStore.Files.FileColumns.DATA + " LIKE ? ";
            final String param = PathUtils.normalizePath(rootItem.getCanonicalPath()) + "%";
            selectionArgs = new String[]{param};
        }

        String orderBy2 = orderBy;

        if(limit > 0){
            orderBy2 = orderBy2 + " LIMIT " + limit;
        }

        Cursor c = context.getContentResolver().query(videoUri, projection, selection,
                selectionArgs, orderBy2);
        String filePath;

        if(c != null){
            int count = c.getCount();
            if(count < 1){
                return files;
            }
            int fileColumnIndex = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if(c.moveToFirst()){
                files = new ArrayList<>();
                do {
                    filePath = c.getString(fileColumnIndex);
                    File f = new File(filePath);

                    if(f != null && f.exists()){
                        FileItem item = new FileItem(f, context);
                        files.add(item);
                    }
                }while (c.moveToNext());
            }
            c.close();
        }
        return files;
    }

    /**
     * API 23 is Android 6.0, the level used to choose document-based folder creation, moves and
     * deletes.
     */
    private boolean isAtLeastMarshmallow(){
        return DeviceUtils.getSdkVersion() >= 23;
    }

    /**
     * Makes or finds the destination folder for copyEntry, with the same API split as
     * createFolder.
     */
    @Nullable
    private FileItem resolveChild(String name, @NonNull FileItem parent, @NonNull Activity context){
        if(isAtLeastMarshmallow()){
            return findChildByName(name, parent, context);
        }
        return createLocalFolder(name, parent, context);
    }

    /**
     * Lists images from MediaStore sorted by display name, with the optional root prefix and SQL
     * LIMIT as in queryVideos. Rows whose file no longer exists are dropped, and the result is
     * null when the query yields no cursor or no rows.
     */
    @Nullable
    private ArrayList<FileItem> queryImages(@Nullable FileItem rootItem, int limit, @NonNull Context context){
        ArrayList<FileItem> files = null;
        final Uri imageUri = MediaStore.Images.Media.getContentUri("external");
        final String[] projection = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.ImageColumns.DATA
        };
        final String orderBy = MediaStore.Images.Media.DISPLAY_NAME + " ASC ";

        String selection = null;
        String[] selectionArgs = null;

        if(rootItem!= null){
            selection = MediaStore.Files.FileColumns.DATA + " LIKE ? ";
            final String param = PathUtils.normalizePath(rootItem.getCanonicalPath()) + "%";
            selectionArgs = new String[]{param};
        }

        String orderBy2 = orderBy;
        if(limit > 0){
            orderBy2 = orderBy + " LIMIT " + limit;
        }

        final Cursor c = context.getContentResolver().query(imageUri, projection, selection, selectionArgs, orderBy2);
        String filePath;
        if(c != null){
            int count = c.getCount();
            if(count < 1){
                return files;
            }
            int fileColumnIndex = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if(c.moveToFirst()){
                files = new ArrayList<>();
                do{
                    filePath = c.getString(fileColumnIndex);
                    File item = new File(filePath);
                    final boolean exists = item.exists();
                    if(exists){
                        FileItem fileItem = new FileItem(item, context);
                        files.add(fileItem);
                    }
                }while (c.moveToNext());
            }
            c.close();
        }
        return files;
    }

    /**
     * True only when the SD card root is known and non-empty and the item's canonical path starts
     * with it. This is a plain string prefix test.
     */
    private boolean isUnderStorageRoot(@NonNull FileItem aFile){
        final String storageRootPackage = DriveStorageUtils.getSdCardPath();
        return storageRootPackage != null && !storageRootPackage.isEmpty()
                && aFile.getCanonicalPath().startsWith(storageRootPackage);
    }

    /**
     * Lists archives. The query cannot filter by the resource list of extensions, so every
     * non-hidden row, under root when one is given, is read in name order and filtered in Java.
     * "%/.%" excludes any path containing "/.", such as "/sdcard/.cache/a.zip" or
     * "/sdcard/.a.zip". Zero-length files are skipped. Returns null with no cursor or no rows, but
     * an empty list when rows exist and none match.
     */
    @Nullable
    private ArrayList<FileItem> queryCompressed(@Nullable FileItem rootDir, int limit, @NonNull Context context){
        final String[] compressedTypes = context.getResources().getStringArray(R.array.compressed_file_extensions);
        final Uri uri = MediaStore.Files.getContentUri("external");
        final String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA};
        String selection = MediaStore.Files.FileColumns.DATA + " NOT LIKE ? ";
        String[] selectionArgs = {"%/.%"};
        if(rootDir != null){
            selection += " AND " + MediaStore.Files.FileColumns.DATA + " LIKE ? ";
            final String param = PathUtils.normalizePath(rootDir.getCanonicalPath()) + "%";
            selectionArgs = new String[]{"%/.%", param};
        }
        final String orderBy = MediaStore.Files.FileColumns.DISPLAY_NAME + " ASC ";

        Cursor c = context.getContentResolver().query(uri, projection, selection, selectionArgs, orderBy);
        String filePath;
        if(c != null){
            int count = c.getCount();
            if(count < 1){
                return null;
            }
            int pathColumnIndex = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if(c.moveToFirst()){
                ArrayList<FileItem> items = new ArrayList<>();
                do{
                    filePath = c.getString(pathColumnIndex);
                    File item = new File(filePath);
                    final boolean exists = item != null && item.exists() && item.length() != 0;
                    if(exists){
                        final String extension = FilenameUtils.getExtension(filePath);
                        if(extension != null){
                            final String e = extension.toLowerCase();
                            // The lowercased extension is compared with each configured entry.
                            // break stops after the first match, so a file is added once. The
                            // limit check runs only after an add, so limit 5 stops at the fifth
                            // matching archive.
                            for(String str : compressedTypes){
                                if(str.equals(e)){
                                    FileItem i = new FileItem(item, context);
                                    items.add(i);
                                    if(limit > 0 && items.size() == limit){
                                        c.close();
                                        return items;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }while (c.moveToNext());
                c.close();
                return items;
            }
            c.close();
        }
        return null;
    }

    /**
     * Copies recursively. A directory gets its counterpart from resolveChild, and each child is
     * copied into it. A failing child makes the result false while the rest still copy, but
     * OperationStoppedException leaves at once and ends the walk. An empty source folder counts as
     * success once its copy exists. A file goes to copyFileToFolder, and parent2 is passed down
     * unchanged.
     */
    private boolean copyEntry(@NonNull FileItem file, @NonNull FileItem parent, FileItem parent2, @NonNull Activity activity,
                           @NonNull ToggleState toggle, OperationProgressListener progressListener)
            throws OperationStoppedException {
        if(file.isDirectory()){
            final FileItem dst = resolveChild(file.getName(), parent, activity);
            if(dst != null){
                final ArrayList<FileItem> children = listFiles(file, activity);
                boolean success = true;
                if(children != null && !children.isEmpty()){
                    for(FileItem child : children){
                        try {
                            if(!copyEntry(child, dst, parent2, activity, toggle, progressListener)){
                                success = false;
                            }
                        }catch (OperationStoppedException e){
                            throw e;
                        }
                    }
                }
                return success;
            }
            return false;
        }else{
            return copyFileToFolder(file, parent, parent2, activity, toggle,
                    progressListener);
        }
    }

    /**
     * Lists APK files by a data path ending in ".apk"; SQLite's LIKE ignores ASCII case, so ".APK"
     * also matches. Unlike archives and documents, the limit is applied in SQL on the sort string,
     * before rows for missing files are dropped.
     */
    @Nullable
    private ArrayList<FileItem> queryApks(@Nullable FileItem rootItem, int limit, @NonNull Context context){
        final Uri uri = MediaStore.Files.getContentUri("external");
        final String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA};
        String selection = MediaStore.Files.FileColumns.DATA + " LIKE ? ";
        String[] selectionArgs = {"%.apk"};
        if(rootItem != null){
            selection += " AND " + MediaStore.Files.FileColumns.DATA + " LIKE ? ";
            final String param = PathUtils.normalizePath(rootItem.getCanonicalPath()) + "%";
            selectionArgs = new String[]{"%.apk", param};
        }
        String orderBy = MediaStore.Files.FileColumns.DISPLAY_NAME + " ASC ";
        if(limit > 0){
            orderBy += " LIMIT " + limit;
        }

        Cursor c = context.getContentResolver().query(uri, projection, selection, selectionArgs, orderBy);
        String filePath;
        if(c != null){
            int count = c.getCount();
            if(count < 1){
                return null;
            }
            int pathColumnIndex = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if(c.moveToFirst()){
                ArrayList<FileItem> items = new ArrayList<>();
                do{
                    filePath = c.getString(pathColumnIndex);
                    File item = new File(filePath);
                    final boolean exists = item != null && item.exists();
                    if(exists){
                        FileItem i = new FileItem(item, context);
                        items.add(i);
                    }
                }while (c.moveToNext());
                c.close();
                return items;
            }
            c.close();
        }
        return null;
    }

    // Copies the item to the destination and deletes the source once the copy has finished.
    private void copyWithNotifications(@NonNull final FileItem file, @NonNull FileItem destination, FileItem sourceParent,
                                     @NonNull final Activity activity, @NonNull final ToggleState toggle,
                                     final OperationProgressListener progressListener) throws OperationStoppedException {
        // The wrapper listener forwards progress and messages to progressListener. Deleting the
        // source runs only in onDone, and success or failure then follows the delete result.
        // onCancel reports failure and leaves the source in place.
        copyFile(file, destination, sourceParent, activity, toggle, new OperationProgressListener() {
            @Override
            public void onProgress(long progress, long total) {
                FileManager.this.notifyProgress(progress, total, progressListener);
            }

            @Override
            public void onDone() {
                FileManager.this.deleteRecursively(file, activity, toggle, new ValueCallback<Boolean>() {
                    @Override
                    public void onValue(@Nullable Boolean deleted) {
                        if(deleted != null && deleted){
                            FileManager.this.notifySuccess(progressListener);
                        }else{
                            FileManager.this.notifyFailure(progressListener);
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                FileManager.this.notifyMessage(message, progressListener);
            }

            @Override
            public void onCancel() {
                FileManager.this.notifyFailure(progressListener);
            }
        });
    }

    /**
     * Same steps as queryCompressed, using the document extension list. Hidden paths and empty
     * files are skipped, and the limit applies to matches in Java.
     */
    @Nullable
    private ArrayList<FileItem> queryDocuments(@Nullable FileItem rootDir, int limit, @NonNull Context context){
        final String[] docTypes = context.getResources().getStringArray(R.array.document_file_extensions);
        final Uri uri = MediaStore.Files.getContentUri("external");
        final String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA};
        String selection = MediaStore.Files.FileColumns.DATA + " NOT LIKE ? ";
        String[] selectionArgs = {"%/.%"};
        if(rootDir != null){
            selection += " AND " + MediaStore.Files.FileColumns.DATA + " LIKE ? ";
            final String param = PathUtils.normalizePath(rootDir.getCanonicalPath()) + "%";
            selectionArgs = new String[]{"%/.%", param};
        }
        final String orderBy = MediaStore.Files.FileColumns.DISPLAY_NAME + " ASC ";

        Cursor c = context.getContentResolver().query(uri, projection, selection, selectionArgs, orderBy);
        String filePath;
        if(c != null){
            int count = c.getCount();
            if(count < 1){
                return null;
            }
            int pathColumnIndex = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if(c.moveToFirst()){
                ArrayList<FileItem> items = new ArrayList<>();
                do{
                    filePath = c.getString(pathColumnIndex);
                    File item = new File(filePath);
                    final boolean exists = item != null && item.exists() && item.length() != 0;
                    if(exists){
                        final String extension = FilenameUtils.getExtension(filePath);
                        if(extension != null){
                            final String e = extension.toLowerCase();
                            for(String str : docTypes){
                                if(str.equals(e)){
                                    FileItem i = new FileItem(item, context);
                                    items.add(i);
                                    if(limit > 0 && items.size() == limit){
                                        c.close();
                                        return items;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }while (c.moveToNext());
                c.close();
                return items;
            }
            c.close();
        }
        return null;
    }

    /**
     * Counts MediaStore rows of any kind, folders included, modified in the last two days. The
     * window is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which fits in an int. With now =
     * 1,000,000,000 ms, before is 827,200,000 and the argument is "827200". Returns 0 when there
     * is no cursor or no row.
     */
    public int countRecentFiles(@NonNull Context context){
        final Uri uri = MediaStore.Files.getContentUri("external");
        final long now = DeviceUtils.getCurrentTimeMillis();
        long delta = (2 * 24 * 60 * 60 * 1000);

        final long before = now - delta;
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.DATE_MODIFIED};

        String selection = MediaStore.Files.FileColumns.DATE_MODIFIED + " > ? ";
        final String orderBy = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC ";
        // MediaStore keeps its dates in seconds.
        String[] selectionArgs = new String[]{String.valueOf(before / 1000)};

        Cursor c = context.getContentResolver().query(uri, projection, selection, selectionArgs, orderBy);
        int totalItems = 0;
        if(c != null){
            if(c.getCount() > 0){
                totalItems = c.getCount();
            }else{
                totalItems = 0;
            }
            c.close();
        }

        return totalItems;
    }

    /**
     * Size in bytes of the item, summed over the whole tree for a folder; 0 when the item has no
     * path.
     */
    public long sizeOf(@NonNull FileItem fileItem){
        return fileItem.getCanonicalPath() != null ? sizeOfFile(new File(fileItem.getCanonicalPath())) : 0;
    }

    /**
     * A folder's own length is replaced by the sum of its contents, recursing into subfolders. A
     * folder holding a 100-byte file and a subfolder with a 50-byte file gives 150. A plain file
     * returns File.length, which is 0 for a missing path.
     */
    public long sizeOfFile(@NonNull File item){
        long size = item.length();
        if(item.isDirectory()){
            File[] children = item.listFiles();
            size = 0;
            if(children == null){
                // An unreadable folder lists as null and adds nothing.
                return size;
            }
            for(File f : children){
                if(f.isDirectory()){
                    size += sizeOfFile(f);
                }else{
                    size += f.length();
                }
            }
        }
        return size;
    }

    /**
     * Creates an empty file named filename in parent and returns it as a DocumentFile, or null
     * when any argument is null. Under the SD card root, the parent's document creates it from
     * mimeType and the base name, so "photo.jpg" is passed as "photo". Elsewhere the parent folder
     * must exist and the file must not. An existing name returns null rather than reusing the
     * file.
     */
    @Nullable
    public DocumentFile createDocumentFile(@Nullable FileItem parent, @Nullable  String filename,
                                                       @Nullable String mimeType,
                                                       @Nullable Context context){
        DocumentFile file = null;
        if(parent == null || filename == null || mimeType == null || context == null){
            return null;
        }
        final String storageRoot = DriveStorageUtils.getSdCardPath();
        final boolean storageRootAvailable = storageRoot != null;
        final boolean underStorageRoot = storageRootAvailable && parent.getCanonicalPath() != null &&
                parent.getCanonicalPath().startsWith(storageRoot);

        if(underStorageRoot){
            DocumentFile doc = SdCardUtils.getDocumentFile(parent, context);
            if(doc != null){
                file = doc.createFile(mimeType, FilenameUtils.getBaseName(filename));
            }
        }else {
            if(parent.getCanonicalPath() == null){
                return null;
            }else{
                final boolean pathExists = new File(parent.getCanonicalPath()).exists();
                if(pathExists){
                    final String normalizePath = PathUtils.normalizePath(parent.getCanonicalPath());
                    final File target = new File(normalizePath + filename);
                    final boolean itemExists = target.exists();
                    if(!itemExists){
                        boolean created;
                        try {
                            created = target.createNewFile();
                        }catch (IOException io){
                            created = false;
                        }

                        if(created){
                            file = DocumentFile.fromFile(target);
                        }
                    }
                }
            }
        }

        return file;
    }

    @Override
    @NonNull
    public StorageProvider getType(){
        return StorageProvider.LOCAL;
    }

    /**
     * On API 23 and later, the folder is made through the parent's DocumentFile by
     * findChildByName, whatever the path; older versions call mkdir. toggleState is not read.
     */
    @Override
    @Nullable
    public FileItem createFolder(String name, @NonNull FileItem parent, @NonNull Activity context, ToggleState toggleState) {
        if(isAtLeastMarshmallow()){
            return findChildByName(name, parent, context);
        }
        return createLocalFolder(name, parent, context);
    }

    /**
     * Counts the direct children of the item's document whose extension maps to fileCategory. Each
     * name comes from the last segment of the child's URI path. Null when the item has no
     * document, 0 when it has no children.
     */
    @Nullable
    public Integer countChildrenOfType(FileCategory fileCategory, @NonNull FileItem fileItem, @NonNull Context context){
        final DocumentFile file = SdCardUtils.getDocumentFile(fileItem, context);
        Integer count = null;
        if(file != null){
            DocumentFile[] children = file.listFiles();
            count = 0;
            if(children != null && children.length > 0){
                for(DocumentFile child : children){
                    final String path = child.getUri().getPath();
                    final String filename = FilenameUtils.getName(path);
                    final String extension = FilenameUtils.getExtension(filename);
                    final FileCategory item = MimeUtils.getFileTypeByExtension(extension, context);
                    if(item == fileCategory){
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Picks the archive type from the lowercased name suffix, checked in the order zip, 7z, bz2,
     * gz, tar; any other suffix, such as ".tgz", returns null. The output folder is path plus the
     * base name. The returned list is that folder's contents from listDirectoryOrMedia, or null
     * when extraction failed.
     */
    @Nullable
    public ArrayList<FileItem> extractArchive(@NonNull DocumentFile fileItem, String path,
                                        @Nullable Context context){
        if(fileItem.getName() == null || context == null){
            return null;
        }

        final String name = fileItem.getName();

        ArchiveType type = null;
        final String filename = name.toLowerCase();
        if(filename.endsWith(".zip")){
            type = ArchiveType.ZIP;
        }else if(filename.endsWith(".7z")){
            type = ArchiveType.SEVEN_ZIP;
        }else if(filename.endsWith(".bz2")){
            type = ArchiveType.BZIP2;
        }else if(filename.endsWith(".gz")){
            type = ArchiveType.GZIP;
        }else if(filename.endsWith(".tar")){
            type = ArchiveType.TAR;
        }
        if(type == null){
            return null;
        }
        final ArchiveExtractor extractor = new ArchiveExtractor(type);
        final File dst = extractor.extract(FilenameUtils.getBaseName(name), fileItem, path, context);
        if(dst == null){
            return null;
        }
        dst.getParentFile().listFiles();
        return listDirectoryOrMedia(new FileItem(dst, context), context);
    }

    /**
     * Groups a category by folder. Each distinct parent folder of the cached category list, in
     * first-seen order, becomes an ItemSelection. It holds that folder's matching files, listed
     * from disk by listChildrenByCategory. Null when the category is empty.
     */
    @Nullable
    public ArrayList<BaseSelection> listFoldersWithCount(@NonNull FileCategory fileCategory, @NonNull Activity context){
        final ArrayList<FileItem> items = listByCategory(fileCategory, context);
        if(items == null || items.isEmpty()){
            return null;
        }
        ArrayList<String> folders = new ArrayList<>();
        for(FileItem item : items){
            File f = new File(item.getCanonicalPath());
            final String parent = f.getParentFile().getPath();
            if(!folders.contains(parent)){
                folders.add(parent);
            }
        }
        if(folders.isEmpty()){
            return null;
        }
        ArrayList<BaseSelection> selections = new ArrayList<>();
        for(String folder : folders){
            FileItem fileItem = new FileItem(new File(folder), context);
            final BaseSelection selection = new ItemSelection(fileItem,
                    listChildrenByCategory(fileItem, fileCategory, context));
            selections.add(selection);
        }
        return selections;
    }

    /**
     * Returns one FileItem per distinct parent folder of the category's files. Each has its child
     * count set to the number of matching direct children on disk. For DOC, files that MimeUtils
     * maps to PDF count too, so a folder with one file of each gives 2.
     */
    @Nullable
    public ArrayList<FileItem> listCategoryFolders(@NonNull FileCategory fileCategory, @NonNull Context context){
        final ArrayList<FileItem> items = listByCategory(fileCategory, context);
        if(items == null || items.isEmpty()){return null;}
        ArrayList<String> folders = new ArrayList<>();
        for(FileItem item : items){
            if(item != null && item.getCanonicalPath() != null){
                File f = new File(item.getCanonicalPath());
                final String parent = f.getParentFile().getPath();
                if(!folders.contains(parent)){
                    folders.add(parent);
                }
            }
        }
        if(folders.isEmpty()){return null;}
        ArrayList<FileItem> results = new ArrayList<>();
        for(String folder : folders){
            File f = new File(folder);
            // list returns null for a folder that cannot be read, which the next step counts as 0.
            final String matchingNames[] = f.list(new FilenameFilter() {
                @Override
                public boolean accept(File file, String name) {
                    boolean itemFits = false;
                    final String extension = FilenameUtils.getExtension(name);
                    if(fileCategory == FileCategory.DOC){
                        final FileCategory newCategory = MimeUtils.getFileTypeByExtension(extension, context);
                        final boolean isDocument = newCategory == FileCategory.DOC ||
                                newCategory == FileCategory.PDF;
                        if(isDocument){
                            itemFits = true;
                        }
                    }else{
                        final FileCategory newCategory = MimeUtils.getFileTypeByExtension(extension, context);
                        if(newCategory == fileCategory){
                            itemFits = true;
                        }
                    }
                    return itemFits;
                }
            });
            final int childrenCount = matchingNames == null ? 0 : matchingNames.length;
            final FileItem fileItem = new FileItem(new File(folder), context);
            fileItem.setChildrenCount(childrenCount);
            results.add(fileItem);
        }
        return results;
    }

    /**
     * A limit of 0 or less asks for the whole category, which is the cached form.
     */
    @Nullable
    public ArrayList<FileItem> listCategory(@NonNull FileCategory fileCategory, @NonNull Context context, int limit){
        return listCategoryInFolder(fileCategory, context, limit, null);
    }

    @Nullable
    public ArrayList<FileItem> listCategoryInFolder(@NonNull FileCategory fileCategory, @NonNull Context context,
                                                    int limit, FileItem parent){
        // Only a category's whole list is cached; a list for a folder or with a limit is not kept.
        final boolean whole = parent == null && limit <= 0;
        try{
            // Categories without a case here, such as PDF, return null. Any exception from a query
            // also returns null and leaves the caches as they were.
            switch (fileCategory){
                case PIC:
                    if(!whole) return queryImages(parent, limit, context);
                    if(picFiles == null){
                        // Reached only for a whole request, so parent is null and limit is at most
                        // 0 here, and the cached list covers all of the category.
                        picFiles = queryImages(parent, limit, context);
                    }
                    return picFiles;
                case AUDIO:
                    if(!whole) return queryAudio(parent, limit, context);
                    if(audioFiles == null){
                        audioFiles = queryAudio(parent, limit, context);
                    }
                    return audioFiles;
                case COMPRESSED:
                    if(!whole) return queryCompressed(parent, limit, context);
                    if(compressedFiles == null){
                        compressedFiles = queryCompressed(parent, limit, context);
                    }
                    return compressedFiles;
                case VIDEO:
                    if(!whole) return queryVideos(parent, limit, context);
                    if(videoFiles == null){
                        videoFiles = queryVideos(parent, limit, context);
                    }
                    return videoFiles;
                case APK:
                    if(!whole) return queryApks(parent, limit, context);
                    if(apkFiles == null){
                        apkFiles = queryApks(parent, limit, context);
                    }
                    return apkFiles;
                case DOC:
                    if(!whole) return queryDocuments(parent, limit, context);
                    if(docFiles == null){
                        docFiles = queryDocuments(parent, limit, context);
                    }
                    return docFiles;
                default:
                    return null;
            }
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Returns the direct children of a folder, unsorted. A readable folder is listed with
     * File.listFiles, and a null result there gives null. An unreadable one is rebuilt from
     * MediaStore rows whose data path is a direct child. The result is also null when that query
     * returns no cursor or no rows.
     */
    @Override
    @Nullable
    public ArrayList<FileItem> listFiles(@NonNull FileItem fileItem, @NonNull Activity activity) {
        ArrayList<FileItem> children = null;
        final String targetPath = fileItem.getCanonicalPath();
        File f = new File(targetPath);
        if(f.canRead()){
            final File[] childFiles = f.listFiles();
            if(childFiles == null){ return null; }
            children = new ArrayList<>();
            for(File child : childFiles){
                children.add(new FileItem(child, activity));
            }
        }else{
            // folder not readable directly, ask the media store instead
            final Uri uri = MediaStore.Files.getContentUri("external");
            final String[] projection = new String[] {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA
            };
            final String[] selectionArgs = directChildArgs(targetPath);
            final String selection = DIRECT_CHILD_SELECTION;
            final Cursor cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if(cursor != null){
                if(cursor.getCount() > 0){
                    if(cursor.moveToFirst()){
                        int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        children = new ArrayList<>();
                        do{
                            final String path = cursor.getString(columnIndex);
                            children.add(new FileItem(new File(path), activity));
                        }while (cursor.moveToNext());
                        cursor.close();
                    }
                }
            }
        }
        return children;
    }

    /**
     * LIKE has no character classes: a direct child is below the folder but not below a
     * subfolder. The arguments for this selection come from directChildArgs.
     */
    private static final String DIRECT_CHILD_SELECTION = MediaStore.Files.FileColumns.DATA
            + " LIKE ? AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE ? ";

    /**
     * With normalized folder P, "P%" keeps every row below it, and "P%/%" removes those with a
     * further slash after P, so only direct children remain. For P "/sdcard/Music/",
     * "/sdcard/Music/a.mp3" is kept and "/sdcard/Music/x/b.mp3" is not.
     */
    @NonNull
    private static String[] directChildArgs(String folder) {
        final String folderPath = PathUtils.normalizePath(folder);
        return new String[]{folderPath + "%", folderPath + "%/%"};
    }

    /**
     * Files directly in a local folder, with subfolders filtered out. Null when the item is
     * missing, not a folder or not on LOCAL storage, or when nothing is left after filtering.
     */
    @Nullable
    public ArrayList<FileItem> listRegularFiles(@Nullable FileItem fileItem, Context context){
        if(fileItem == null || !fileItem.isDirectory() || fileItem.getStorage() !=
                StorageProvider.LOCAL){
            return null;
        }
        File parent = new File(fileItem.getCanonicalPath());
        if(!parent.exists()){
            return null;
        }
        final File[] filesOnly = parent.listFiles(new FileFilter() {
            @Override
            public boolean accept(@NonNull File pathname) {
                return !pathname.isDirectory();
            }
        });
        if(filesOnly == null || filesOnly.length <= 0){
            return null;
        }
        ArrayList<FileItem> fileItems = new ArrayList<>();
        for(File f : filesOnly){
            final FileItem fileItem1 = new FileItem(f, context);
            fileItems.add(fileItem1);
        }
        return fileItems;
    }

    /**
     * Direct children whose category from MimeUtils matches. DOC and PDF form one group, so asking
     * for either returns both kinds; other categories need an exact match. Null when the category
     * or path is missing, the folder cannot be listed or nothing matches.
     */
    @Nullable
    public ArrayList<FileItem> listChildrenByCategory(@NonNull FileItem parentItem, @Nullable
                                                      FileCategory category, @NonNull Context context){
        if(category == null || parentItem.getCanonicalPath() == null){
            return null;
        }
        File parent = new File(parentItem.getCanonicalPath());
        File[] children = null;
        if(category == FileCategory.DOC || category == FileCategory.PDF){
            children = parent.listFiles(new FileFilter() {
                @Override
                public boolean accept(@NonNull File pathname) {
                    final FileCategory aCategory = MimeUtils.getFileTypeOfFile(pathname, context);
                    return aCategory == FileCategory.DOC || aCategory == FileCategory.PDF;
                }
            });
        }else{
            children = parent.listFiles(new FileFilter() {
                @Override
                public boolean accept(@NonNull File pathname) {
                    final FileCategory aCategory = MimeUtils.getFileTypeOfFile(pathname, context);
                    return aCategory == category;
                }
            });
        }
        if(children == null || children.length <= 0){
            return null;
        }
        ArrayList<FileItem> files = new ArrayList<>();
        for(File f : children){
            FileItem item = new FileItem(f, context);
            files.add(item);
        }
        return files;
    }

    /**
     * Searches MediaStore's files table. A root folder adds a prefix test on the data path, and
     * non-empty text adds a match anywhere in the display name. With root "/sdcard/Docs" and text
     * "tax", the selection is "_data LIKE ? AND _display_name LIKE ? " with "/sdcard/Docs%" and
     * "%tax%". "STRING_NOT_AVAILABLE" counts as no text. With neither filter the selection is
     * empty and every row is returned.
     */
    @Override
    @Nullable
    public ArrayList<FileItem> searchFiles(@Nullable FileItem rootDir, @NonNull SearchQuery searchQuery,
                                           @NonNull Context context) {
        ArrayList<FileItem> items = null;

        final Uri uri = MediaStore.Files.getContentUri("external");
        ArrayList<String> projectionList = new ArrayList<>();
        projectionList.add(MediaStore.Files.FileColumns._ID);
        projectionList.add(MediaStore.Files.FileColumns.DATA);
        StringBuilder selectionBuilder = new StringBuilder();
        ArrayList<String> selectionArgList = new ArrayList<>();
        String searchText = searchQuery.getQuery();
        if(rootDir != null && rootDir.isDirectory()){
            selectionBuilder.append(MediaStore.Files.FileColumns.DATA).append(" LIKE ? ");
            selectionArgList.add(rootDir.getCanonicalPath() + "%");
        }
        // match the query anywhere in the display name
        if(searchText != null && !searchText.isEmpty() &&
                !searchText.equals("STRING_NOT_AVAILABLE")){
            projectionList.add(MediaStore.Files.FileColumns.DISPLAY_NAME);
            if(selectionBuilder.length() >= 1){
                // concat
                selectionBuilder.append("AND ");
            }
            selectionBuilder.append(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    .append(" LIKE ? ");
            // Percent signs and underscores typed by the user act as LIKE wildcards, because the
            // text goes into the pattern unescaped.
            selectionArgList.add("%" + searchText + "%");
        }

        final String[] projectionArray = projectionList.toArray(new String[projectionList.size()]);
        final String selectString = selectionBuilder.toString();
        final String[] selectionArgs = selectionArgList.toArray(new String[selectionArgList.size()]);
        final String sort = null;
        Cursor c = context.getContentResolver().query(uri, projectionArray, selectString, selectionArgs, sort);
        if(c != null){
            int totalItems = c.getCount();
            if(totalItems < 1){
                return null;
            }
            int pathColumnIndex = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if(c.moveToFirst()){
                items = new ArrayList<>();
                do {
                    String path = c.getString(pathColumnIndex);
                    // Rows become items without an exists check, so stale MediaStore rows appear
                    // in the results.
                    File f = new File(path);
                    FileItem newItem = new FileItem(f, context);
                    items.add(newItem);
                }while (c.moveToNext());
            }
            c.close();
        }
        return items;
    }

    /**
     * Builds the same query as searchFiles and returns cursor positions start through end, both
     * inclusive. start 0 and end 19 give 20 items, because the loop stops when moveToNext reaches
     * 20. A start at or past the row count gives null. Since the body runs before the test, an end
     * below start still returns the one row at start.
     */
    @Nullable
    public ArrayList<FileItem> searchFilesPage(@Nullable FileItem rootDir, @NonNull SearchQuery searchQuery,
                                           @NonNull Context context, int start, int end) {
        ArrayList<FileItem> items = null;

        final Uri uri = MediaStore.Files.getContentUri("external");
        ArrayList<String> projectionList = new ArrayList<>();
        projectionList.add(MediaStore.Files.FileColumns._ID);
        projectionList.add(MediaStore.Files.FileColumns.DATA);
        StringBuilder selectionBuilder = new StringBuilder();
        ArrayList<String> selectionArgList = new ArrayList<>();
        String searchText = searchQuery.getQuery();
        if(rootDir != null && rootDir.isDirectory()){
            selectionBuilder.append(MediaStore.Files.FileColumns.DATA).append(" LIKE ? ");
            selectionArgList.add(rootDir.getCanonicalPath() + "%");
        }
        // match the query anywhere in the display name
        if(searchText != null && !searchText.isEmpty() &&
                !searchText.equals("STRING_NOT_AVAILABLE")){
            projectionList.add(MediaStore.Files.FileColumns.DISPLAY_NAME);
            if(selectionBuilder.length() >= 1){
                // concat
                selectionBuilder.append("AND ");
            }
            selectionBuilder.append(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    .append(" LIKE ? ");
            selectionArgList.add("%" + searchText + "%");
        }

        final String[] projectionArray = projectionList.toArray(new String[projectionList.size()]);
        final String selectString = selectionBuilder.toString();
        final String[] selectionArgs = selectionArgList.toArray(new String[selectionArgList.size()]);
        final String sort = null;
        Cursor c = context.getContentResolver().query(uri, projectionArray, selectString, selectionArgs, sort);
        if(c != null){
            int totalItems = c.getCount();
            if(totalItems < 1){
                return null;
            }
            int pathColumnIndex = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if(c.moveToPosition(start)){
                items = new ArrayList<>();
                do {
                    String path = c.getString(pathColumnIndex);
                    File f = new File(path);
                    FileItem newItem = new FileItem(f, context);
                    items.add(newItem);
                }while (c.moveToNext() && c.getPosition() <= end);
            }
            c.close();
        }
        return items;
    }

    /**
     * Tracks whose album name equals albumName exactly, ordered by title, with no exists check.
     * Albums of different artists that share a name are merged. Null when nothing matches.
     */
    @Nullable
    public ArrayList<FileItem> listSongsInAlbum(String albumName, @NonNull Context context){
        final Uri uri = MediaStore.Audio.Media.getContentUri("external");
        final String[] projection = new String[]{MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA};
        final String selection = MediaStore.Audio.Media.ALBUM + " = ?";
        final String[] selectionArgs = new String[]{albumName};
        final String orderBy = MediaStore.Audio.Media.TITLE + " ASC ";

        final Cursor c = context.getContentResolver().query(uri, projection, selection, selectionArgs, orderBy);
        String filePath;
        if(c != null){
            int songs = c.getCount();
            if(songs < 1){
                return null;
            }
            int dataColumnIndex = c.getColumnIndex(MediaStore.Audio.Media.DATA);
            if(c.moveToFirst()){
                ArrayList<FileItem> fileItems = new ArrayList<>();
                do{
                    filePath = c.getString(dataColumnIndex);
                    FileItem item = new FileItem(new File(filePath), context);
                    fileItems.add(item);
                }while (c.moveToNext());
                c.close();
                return fileItems;
            }
            c.close();
        }
        return null;
    }

    /**
     * Reports the number of direct children through callback. A readable folder gives the
     * File.listFiles length, and any other folder gives the count of direct-child MediaStore rows.
     * -1 means listing gave null or the query returned no cursor.
     */
    public void countChildren(@NonNull FileItem item, @NonNull Activity activity,
                                 ValueCallback<Integer> callback) {
        final String targetPath = item.getCanonicalPath();
        File f = new File(targetPath);
        int result = -1;
        if(f.canRead()){
            final File[] children = f.listFiles();
            if(children != null){
                result = children.length;
            }
        }else{
            final Uri uri = MediaStore.Files.getContentUri("external");
            final String[] projection = new String[] {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA
            };
            final String[] selectionArgs = directChildArgs(targetPath);
            final String selection = DIRECT_CHILD_SELECTION;
            final Cursor cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if(cursor != null){
                result = cursor.getCount();
                cursor.close();
            }
        }
        notifyResult(result, callback);
    }

    /**
     * Deletes the children through deleteFile, which recurses, and ignores their results; only the
     * delete of the item itself reaches callback. A child that stays behind keeps the folder
     * non-empty. File.delete cannot remove a non-empty folder, so the final result is then false.
     */
    public void deleteRecursively(@NonNull FileItem item, @NonNull Activity context, ToggleState toggleState, ValueCallback<Boolean> callback){
        if(item.isDirectory()){
            final ArrayList<FileItem> children = listFiles(item, context);
            if(children != null && !children.isEmpty()){
                for(FileItem child : children){
                    deleteFile(child, context, toggleState);
                }
            }
        }
        notifyResult(deleteSingleFile(item, context, toggleState), callback);
    }

    /**
     * Announces the item name first, then runs the recursive copy. Success is reported only when
     * every file in the tree copied.
     */
    @Override
    public void copyFile(@NonNull FileItem file, @NonNull FileItem destination, FileItem sourceParent,
                         @NonNull Activity activity, @NonNull ToggleState toggle,
                         OperationProgressListener progressListener) throws
            OperationStoppedException {
        final String name = file.getName();
        notifyMessage(name, progressListener);
        boolean copied = copyEntry(file, destination, sourceParent, activity,
                toggle, progressListener);
        if(copied){
            notifySuccess(progressListener);
        }else{
            notifyFailure(progressListener);
        }
    }

    /**
     * Reports bytes available to the app and bytes in use. Take a 4096-byte block, 1,000,000
     * blocks, 400,000 free and 380,000 available. Available is then 4096 × 380,000 =
     * 1,556,480,000, and used is 4096 × 600,000 = 2,457,600,000. Free blocks can exceed available
     * ones because some are reserved, so used is based on free blocks.
     */
    public void queryStorageSpace(String path, Activity activity, ValueCallback<LongPair> callback){
        StatFs stat = new StatFs(path);
        long availableSpace = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        long blockSize = stat.getBlockSizeLong();
        long usedSpace = (stat.getBlockCountLong() - stat.getFreeBlocksLong()) * blockSize;
        LongPair pair = new LongPair(availableSpace, usedSpace);
        notifyResult(pair, callback);
    }

    public void shareFiles(@NonNull ArrayList<FileItem> selectedItems, @NonNull Activity activity) {
        ArrayList<Uri> fileUris = new ArrayList<>();
        Intent intent = new Intent();
        ArrayList<File> files = new ArrayList<>();
        for(int i = 0; i < selectedItems.size(); i++){
            FileItem fileItem = selectedItems.get(i);
            if(fileItem != null && fileItem.getCanonicalPath() != null){
                File file = new File(fileItem.getCanonicalPath());
                files.add(file);
            }else{
                continue;
            }
        }
        for(File f : files){
            Uri uri;
            if(DeviceUtils.getSdkVersion() >= 24) {
                uri = FileProvider.getUriForFile(activity,
                        activity.getString(R.string.file_provider_authorities), f);
            }else{
                uri = Uri.fromFile(f);
            }
            fileUris.add(uri);
        }
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        activity.startActivity(intent);
    }

    /**
     * Deletes depth first, children before their folder, because a folder must be empty to be
     * removed. Child results are ignored, and the return value is the result for the item itself.
     */
    @Override
    public boolean deleteFile(@NonNull FileItem item, @NonNull Activity activity, ToggleState toggleState) {
        if(item.isDirectory()){
            final ArrayList<FileItem> children = listFiles(item, activity);
            if(children != null && !children.isEmpty()){
                for(FileItem child : children){
                    deleteFile(child, activity, toggleState);
                }
            }
        }
        return deleteSingleFile(item, activity, toggleState);
    }

    /**
     * Renames only through the item's DocumentFile and returns false when none can be resolved.
     * newName replaces the whole display name.
     */
    @Override
    public boolean renameFile(@NonNull FileItem source, String newName, @NonNull Activity activity, ToggleState toggleState) {
        final DocumentFile documentFile = SdCardUtils.getDocumentFile(source, activity);
        if(documentFile != null){
            return documentFile.renameTo(newName);
        }
        return false;
    }

    /**
     * Sums the SIZE column of MediaStore rows whose MIME type starts with the category's prefix.
     * Three image rows of 1000, 2000 and 500 bytes give 3500.0. DOC matches only "text" types.
     * Returns 0 with no cursor or no rows.
     */
    public double getTotalSize(@Nullable FileCategory filetype, @NonNull Activity activity){
        final Uri uri = MediaStore.Files.getContentUri("external");
        final String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE,
                                            MediaStore.Files.FileColumns.SIZE};
        String[] selectionArgs = new String[1];
        if(filetype != null){
            switch (filetype){
                case COMPRESSED:

                    break;
                case AUDIO:
                    selectionArgs[0] = "audio%";
                    break;
                case DOC:
                    selectionArgs[0] = "text%";
                    break;
                case PIC:
                    selectionArgs[0] = "image%";
                    break;
                case VIDEO:
                    selectionArgs[0] = "video%";
                    break;
                case APK:
                    selectionArgs[0] = "application/vnd.android.package-archive%";
                    break;
            }
        }
        // Archives and a missing category have no MIME prefix to match, and sum to 0.
        if(selectionArgs[0] == null){
            return 0;
        }
        final String selection = MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ? ";

        Cursor c = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if(c != null){
            if(c.getCount() > 0){
                if(c.moveToFirst()){
                    double total = 0;
                    int index = c.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                    do{
                        long size = c.getLong(index);
                        total += size;
                    }while (c.moveToNext());
                    c.close();
                    return total;
                }
            }
            c.close();
        }
        return 0;
    }

    /**
     * Number of files in the tree below the item; 0 when it has no path.
     */
    public int countFiles(@NonNull FileItem f){
        return f.getCanonicalPath() != null ? countFilesInFolder(new File(f.getCanonicalPath())) : 0;
    }

    /**
     * Counts files recursively; folders are walked but not counted. A folder with 2 files and a
     * subfolder holding 3 gives 5, and a plain file passed in gives 0.
     */
    public int countFilesInFolder(@NonNull File f){
        int files = 0;
        if(f.isDirectory()){
            File[] children = f.listFiles();
            for(File i : children){
                if(i.isDirectory()){
                    files += countFilesInFolder(i);
                }else{
                    files++;
                }
            }
        }
        return files;
    }

    /**
     * Files added to MediaStore in the last two days, newest first. Folders, hidden files and
     * names without an extension are skipped. So are extensions with no known MIME type and files
     * that are not both readable and writable, so "README" never appears. Null when there are no
     * rows; an empty list when every row is filtered out.
     */
    @Nullable
    public ArrayList<FileItem> listRecentlyAdded(@NonNull Context context){
        final Uri uri = MediaStore.Files.getContentUri("external");
        final long now = DeviceUtils.getCurrentTimeMillis();
        long delta = (2 * 24 * 60 * 60 * 1000);

        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED};

        String selection = MediaStore.Files.FileColumns.DATE_ADDED + " > ? ";
        final String orderBy = MediaStore.Files.FileColumns.DATE_ADDED + " DESC ";
        // MediaStore keeps its dates in seconds.
        String[] selectionArgs = new String[]{(now - delta) / 1000 + ""};

        Cursor c = context.getContentResolver().query(uri, projection, selection, selectionArgs, orderBy);
        String filePath;
        if(c != null){
            if(c.getCount() > 0 && c.moveToFirst()){
                ArrayList<FileItem> items = new ArrayList<>();
                int columnIndex = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                do{
                    filePath = c.getString(columnIndex);
                    File f = new File(filePath);
                    if(!f.isDirectory()){
                        final String extension = FilenameUtils.getExtension(filePath);
                        if(extension != null && !extension.isEmpty() && !f.isHidden()
                                && f.canRead() && f.canWrite()){
                            final String mimeType = MimeUtils.getMimeTypeByExtension(extension);
                            if(mimeType != null){
                                FileItem fileItem = new FileItem(f, context);
                                items.add(fileItem);
                            }
                        }
                    }
                }while (c.moveToNext());
                c.close();
                return items;
            }else{
                c.close();
            }
        }
        return null;
    }

    /**
     * The whole-category list, which is cached after the first successful query.
     */
    @Nullable
    public ArrayList<FileItem> listByCategory(@NonNull FileCategory fileCategory, @NonNull Context context) {
        return listCategory(fileCategory, context, -1);
    }

    /**
     * Same listing as listFiles, but taking a Context instead of an Activity. extractArchive uses
     * it to list a freshly extracted folder.
     */
    @Nullable
    public ArrayList<FileItem> listDirectoryOrMedia(@NonNull FileItem fileItem, @NonNull Context context){
        ArrayList<FileItem> children = null;
        final String targetPath = fileItem.getCanonicalPath();
        File f = new File(targetPath);
        if(f.canRead()){
            final File[] childFiles = f.listFiles();
            if(childFiles == null){ return null; }
            children = new ArrayList<>();
            for(File child : childFiles){
                children.add(new FileItem(child, context));
            }
        }else{
            final Uri uri = MediaStore.Files.getContentUri("external");
            final String[] projection = new String[] {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA
            };
            final String[] selectionArgs = directChildArgs(targetPath);
            final String selection = DIRECT_CHILD_SELECTION;
            final Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if(cursor != null){
                if(cursor.getCount() > 0){
                    if(cursor.moveToFirst()){
                        children = new ArrayList<>();
                        int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        do{
                            final String path = cursor.getString(columnIndex);
                            children.add(new FileItem(new File(path), context));
                        }while (cursor.moveToNext());
                        cursor.close();
                    }
                }
            }
        }
        return children;
    }

    /**
     * One Group per album row, holding the title, its songs looked up by album name and its art
     * path. A null or empty artist lists every album. Each album costs one more song query.
     */
    @Nullable
    public ArrayList<Group> listAlbumsByArtist(@Nullable String artist, @NonNull Context context){
        ArrayList<Group> albums = null;
        final Uri uri = MediaStore.Audio.Albums.getContentUri("external");
        final String[] projection = new String[] {MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART};
        String selection = null;
        String[] selectionArgs = null;
        if(artist != null && !artist.isEmpty()){
            selection = MediaStore.Audio.Albums.ARTIST + " = ?";
            selectionArgs = new String[]{artist};
        }
        final String sorting = MediaStore.Audio.Albums.ALBUM + " ASC ";

        final Cursor c = context.getContentResolver().query(uri, projection, selection, selectionArgs, sorting);
        if(c != null){
            int rows = c.getCount();
            if(rows >= 1){
                int albumColumn = c.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
                int albumCoverIndex = c.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
                if(c.moveToFirst()){
                    albums = new ArrayList<>();
                    do{
                        String albumTitle = c.getString(albumColumn);
                        String albumCover = c.getString(albumCoverIndex);
                        albums.add(new Group(albumTitle, listSongsInAlbum(albumTitle, context), albumCover));
                    }while (c.moveToNext());
                }
                c.close();
            }
        }
        return albums;
    }

    /**
     * Picks a move strategy from where the two paths lie relative to the SD card root. Without a
     * known root, or with neither path on it, the file is renamed in place. With both on it, API
     * 23 and later move the document, and older versions rename. When exactly one side is on it,
     * the item is copied and the source is deleted afterward. Each branch ends in notifySuccess or
     * notifyFailure.
     */
    @Override
    public void moveFile(@NonNull FileItem file, @NonNull FileItem destination, @NonNull FileItem sourceParent,
                         @NonNull Activity activity, @NonNull ToggleState toggleState,
                         final OperationProgressListener progressListener) throws OperationStoppedException {
        final String name = file.getName();
        notifyMessage(name, progressListener);
        String mainStorage = DriveStorageUtils.getSdCardPath();
        if(mainStorage != null && !mainStorage.isEmpty()){
            boolean fileOnStorage = file.getCanonicalPath().startsWith(mainStorage);
            boolean destinationOnStorage = destination.getCanonicalPath().startsWith(mainStorage);
            if(!fileOnStorage && !destinationOnStorage){
                moveByRename(file, destination,
                        new ValueCallback<Boolean>() {
                            @Override
                            public void onValue(@Nullable Boolean aValue) {
                                if(aValue != null && aValue){
                                    notifySuccess(progressListener);
                                }else{
                                    notifyFailure(progressListener);
                                }
                            }
                        });
            }else{
                if(fileOnStorage && destinationOnStorage){
                    if(isAtLeastMarshmallow()){
                        moveDocumentFile(file, destination, sourceParent, activity,
                                new ValueCallback<Boolean>() {
                                    @Override
                                    public void onValue(@Nullable Boolean aValue) {
                                        if(aValue != null && aValue){
                                            notifySuccess(progressListener);
                                        }else{
                                            notifyFailure(progressListener);
                                        }
                                    }
                                });
                    }else{
                        moveByRename(file, destination,
                                new ValueCallback<Boolean>() {
                                    @Override
                                    public void onValue(@Nullable Boolean aValue) {
                                        if(aValue != null && aValue){
                                            notifySuccess(progressListener);
                                        }else{
                                            notifyFailure(progressListener);
                                        }
                                    }
                                });
                    }
                }else{
                    // only one side is on the storage: copy, then delete the source
                    copyWithNotifications(file, destination, sourceParent, activity, toggleState,
                                    progressListener);
                }
            }
        }else{
            moveByRename(file, destination, new ValueCallback<Boolean>() {
                @Override
                public void onValue(@Nullable Boolean aValue) {
                    if(aValue != null && aValue){
                        notifySuccess(progressListener);
                    }else{
                        notifyFailure(progressListener);
                    }
                }
            });
        }
    }

    /**
     * On API 23 and later, a path under the SD card root is removed through its DocumentFile, and
     * false comes back when none resolves. All other cases use File.delete, which fails on a
     * non-empty folder.
     */
    public boolean deleteSingleFile(@NonNull FileItem file, @NonNull Activity context, ToggleState toggleState) {
        boolean success = false;
        if(isAtLeastMarshmallow()){
            final String storageRoot = DriveStorageUtils.getSdCardPath();
            if(storageRoot != null && file.getCanonicalPath().startsWith(storageRoot)){
                final DocumentFile doc = SdCardUtils.getDocumentFile(file, context);
                if(doc == null){ return false; }
                success = doc.delete();
            }else{
                success = new File(file.getCanonicalPath()).delete();
            }
        }else{
            success = new File(file.getCanonicalPath()).delete();
        }
        return success;
    }

    /**
     * Size of the cached whole-category list, or 0 when it is null or empty.
     */
    public int countCategory(@NonNull FileCategory category, @NonNull Context context){
        final ArrayList<FileItem> items = listByCategory(category, context);
        if(items == null || items.isEmpty()){
            return 0;
        }
        return items.size();
    }

    /**
     * Parent folder of an existing item. Null without a context or path, for a missing file, or at
     * the file system root.
     */
    @Nullable
    public FileItem getParentFolder(@NonNull FileItem fileItem, @Nullable Context context){
        if(context != null && fileItem.getCanonicalPath() != null){
            File f = new File(fileItem.getCanonicalPath());
            if(f.exists()){
                File parent = f.getParentFile();
                if(parent != null){
                    FileItem p = new FileItem(parent, context);
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * MediaStore rows whose title starts with a dot and whose file still exists. Only items named
     * with a leading dot are found; ordinary files inside a hidden folder are not. Null with no
     * context, no cursor or no rows.
     */
    @Nullable
    public ArrayList<FileItem> listHiddenFiles(@Nullable Context context){
        ArrayList<FileItem> items = null;
        if(context != null){
            final Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA};
            String selection = MediaStore.Files.FileColumns.TITLE + " LIKE ? ";
            String[] args = new String[]{".%"};
            Cursor c = context.getContentResolver().query(uri, projection, selection, args, null);
            if(c != null){
                int numItems = c.getCount();
                if(numItems >= 1){
                    int index = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    if(c.moveToFirst()){
                        items = new ArrayList<>();
                        do{
                            String path = c.getString(index);
                            File f = new File(path);
                            if(f.exists()){
                                FileItem fileItem = new FileItem(f, context);
                                items.add(fileItem);
                            }
                        }while (c.moveToNext());
                    }
                    c.close();
                }
            }
        }
        return items;
    }

    /**
     * Tracks whose artist equals the given name exactly, unsorted and without an exists check;
     * null when none match.
     */
    @Nullable
    public ArrayList<FileItem> listSongsByArtist(String artist, @NonNull Context context){
        ArrayList<FileItem> files = null;
        final Uri uri = MediaStore.Audio.Media.getContentUri("external");
        final String[] projection = new String[]{MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA};
        final String selection = MediaStore.Audio.Media.ARTIST + " = ? ";
        final String[] selectionArgs = new String[]{artist};

        final Cursor c = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        String filePath;
        if(c != null){
            int count = c.getCount();
            if(count >= 1){
                final int columnIndex = c.getColumnIndex(MediaStore.Audio.Media.DATA);
                if(c.moveToFirst()){
                    files = new ArrayList<>();
                    do{
                        filePath = c.getString(columnIndex);
                        FileItem f = new FileItem(new File(filePath), context);
                        files.add(f);
                    }while (c.moveToNext());
                }
                c.close();
            }
        }
        return files;
    }

    /**
     * Copies one file into the folder fileItem2 through document APIs on both sides. The source
     * and the destination folder must both resolve to a DocumentFile, or the result is false. The
     * source stream is wrapped with toggleState in AutoClosingInputStream, and ChannelCopier moves
     * the bytes channel to channel. FileNotFoundException gives false. Another IOException becomes
     * OperationStoppedException while toggleState is enabled, and false otherwise.
     * StreamClosedException always becomes OperationStoppedException.
     */
    public boolean copyFileToFolder(@NonNull FileItem fileItem, @NonNull FileItem fileItem2, FileItem parent,
        @NonNull Activity context, @NonNull ToggleState toggleState, final OperationProgressListener progressListener)
            throws OperationStoppedException {
        boolean success = false;
        try{
            InputStream in;
            DocumentFile documentFile = SdCardUtils.getDocumentFile(fileItem, context);
            if(documentFile != null){
                in = context.getContentResolver().openInputStream(documentFile.getUri());
            }else{
                return false;
            }
            AutoClosingInputStream src = new AutoClosingInputStream(in, toggleState);

            DocumentFile parentDoc = SdCardUtils.getDocumentFile(fileItem2, context);
            // The target path is the destination folder plus the source name. It is only used to
            // look for an existing document to write over.
            File targetFile = new File(fileItem2.getCanonicalPath(), fileItem.getName());

            if(parentDoc != null){
                DocumentFile newDestination = SdCardUtils.getDocumentFile(targetFile, context);
                // A missing or failing target document is replaced by a newly created child of the
                // folder document. The write only happens if the resulting document can be written.
                if(newDestination == null || !newDestination.exists()){
                    final String name = fileItem.getName();
                    // createFile appends the extension the MIME type maps to, so the type is given
                    // only where that gives the name back; otherwise the whole name is kept.
                    final boolean mimeGivesExtension = FilenameUtils.getExtension(name).equals(
                            MimeTypeMap.getSingleton().getExtensionFromMimeType(fileItem.getMimeType()));
                    // For example, "song.mp3" with MIME "audio/mpeg" maps back to "mp3", so the
                    // file is created from "song". A name whose extension differs from the one the
                    // MIME type gives is created with its full name.
                    newDestination = parentDoc.createFile(mimeGivesExtension ? fileItem.getMimeType() : "",
                            mimeGivesExtension ? FilenameUtils.getBaseName(name) : name);
                }
                if(newDestination != null && newDestination.canWrite()){
                    OutputStream dst = context.getContentResolver().openOutputStream
                            (newDestination.getUri());
                    if(dst != null){
                        ReadableByteChannel rbc;
                        WritableByteChannel outputChannel;
                        // Progress is reported on each callback from the wrapped stream, against
                        // the source size from the FileItem.
                        src.setListener(new TimeListener() {
                            @Override
                            public void onTimeChanged(long delta) {
                                notifyProgress(delta, fileItem.getSize(), progressListener);
                            }
                        });
                        rbc = Channels.newChannel(src);
                        outputChannel = Channels.newChannel(dst);
                        ChannelCopier.copyChannel(rbc, outputChannel);
                        rbc.close();
                        outputChannel.close();
                        // close
                        src.close();
                        dst.flush();
                        dst.close();
                        success = true;
                    }
                }
            }
        }catch (FileNotFoundException e){
            success = false;
        }catch (IOException io){
            if(toggleState.isEnabled()){
                throw new OperationStoppedException();
            }
        } catch (StreamClosedException e) {
            throw new OperationStoppedException();
        }
        return success;
    }

    /**
     * Walks every row of the external files table by title and keeps existing folders that list no
     * entries. A folder whose listing returns null, such as one that cannot be read, also counts
     * as empty. Null with no context, no cursor or no rows.
     */
    @Nullable
    public ArrayList<FileItem> listEmptyFolders(@Nullable Context context){
        ArrayList<FileItem> items = null;
        if(context != null){
            final Uri uri = MediaStore.Files.getContentUri("external");
            final String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA};
            final String orderBy = MediaStore.Files.FileColumns.TITLE + " ASC ";

            Cursor c = context.getContentResolver().query(uri, projection, null, null, orderBy);
            if(c != null){
                if(c.getCount() >= 1){
                    int columnIndex = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    if(c.moveToFirst()){
                        items = new ArrayList<>();
                        do{
                            String path = c.getString(columnIndex);
                            File f = new File(path);
                            if(f.exists() && f.isDirectory() && (f.list() == null
                                     || f.list().length == 0)){
                                FileItem item = new FileItem(f, context);
                                items.add(item);
                            }
                        }while (c.moveToNext());
                    }
                    c.close();
                }
            }
        }
        return items;
    }

    /**
     * Queries a category fresh, bypassing the caches, and sorts by full path ignoring case, so
     * "/sdcard/b.jpg" comes before "/sdcard/C.jpg". A category without a case, or a query that
     * throws, leaves the starting empty list. A query that finds nothing returns null.
     */
    @Nullable
    public ArrayList<FileItem> listCategorySorted(@NonNull FileCategory category, @NonNull Context context){
        ArrayList<FileItem> items = new ArrayList<>();
            try{
                switch (category){
                    case PIC:
                        items = queryImages(null, -1, context);
                        break;
                    case AUDIO:
                        items = queryAudio(null, -1, context);
                        break;
                    case VIDEO:
                        items = queryVideos(null, -1, context);
                        break;
                    case APK:
                        items = queryApks(null, -1, context);
                        break;
                    case DOC:
                        items = queryDocuments(null, -1, context);
                        break;
                    case COMPRESSED:
                        items = queryCompressed(null, -1, context);
                        break;
                }
            }catch (Exception e){

            }
        if(items != null && !items.isEmpty()){
            Collections.sort(items, new Comparator<FileItem>() {
                @Override
                public int compare(@NonNull FileItem fileItem, @NonNull FileItem fileItem2) {
                    return fileItem.getCanonicalPath().compareToIgnoreCase(fileItem2.getCanonicalPath());
                }
            });
        }
        return items;
    }

    /**
     * Takes the first playlist whose name equals playlistName, comparing null-safely, then reads
     * its members' data paths from the members table. Null when no playlist matches or it has no
     * members. Items are not checked for existence.
     */
    @Nullable
    public ArrayList<FileItem> listPlaylistSongs(String playlistName, @NonNull Context context){
        ArrayList<FileItem> songs = null;

        final Uri uri = MediaStore.Audio.Playlists.getContentUri("external");
        final String[] projection = new String[]{MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME};
        final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int id = -1;
        if(cursor != null){
            int playlists = cursor.getCount();
            if(playlists >= 1){
                final int colIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);
                final int idIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists._ID);
                if(cursor.moveToFirst()){
                    do{
                        final String name = cursor.getString(colIndex);
                        boolean isMatch = Objects.equals(name, playlistName);
                        if(isMatch){
                            id = cursor.getInt(idIndex);
                            break;
                        }
                    }while (cursor.moveToNext());
                }
                cursor.close();
            }
        }

        if(id != -1){
            final Uri targetUri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
            final String[] memberProjection = new String[]{MediaStore.Audio.Playlists.Members.DATA};
            final Cursor c = context.getContentResolver().query(targetUri, memberProjection, null, null, null);
            if(c != null){
                int songsCount = c.getCount();
                if(songsCount >= 1){
                    int filePathColumn = c.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA);
                    if(c.moveToFirst()){
                        songs = new ArrayList<>();
                        do{
                            String filePath = c.getString(filePathColumn);
                            FileItem item = new FileItem(new File(filePath), context);
                            songs.add(item);
                        }while (c.moveToNext());
                    }
                    c.close();
                }
            }
        }
        return songs;
    }

    /**
     * Under the SD card root, the DocumentFile decides readability. Elsewhere the File must exist
     * and be readable. Null input and unresolved items give false.
     */
    public boolean isReadable(@Nullable FileItem item, @Nullable Context context){
        if(item == null || context == null){
            return false;
        }
        if(isUnderStorageRoot(item)){
            DocumentFile doc = SdCardUtils.getDocumentFile(item, context);
            if(doc != null){
                return doc.canRead();
            }
        }else if(item.getCanonicalPath() != null){
            File f = new File(item.getCanonicalPath());
            if(f.exists()){
                return f.canRead();
            }
        }
        return false;
    }

    @Nullable
    public ArrayList<FileItem> listUnsupportedFiles(Context context) {
        return null;
    }

    /**
     * Groups videos or pictures by folder; any other category yields null because no query runs.
     * Folders are kept in a HashSet, so their order is unspecified. Each folder becomes a
     * Selection with the matching files listed from disk in that folder.
     */
    @Nullable
    public ArrayList<Selection> listMediaFolders(@Nullable FileCategory category, @Nullable Context context){
        if(category == null || context == null) {return null;}
        ArrayList<FileItem> items = null;
        try{
            if(category == FileCategory.VIDEO){
                items = queryVideos(null, -1, context);
            }else if(category == FileCategory.PIC){
                items = queryImages(null, -1, context);
            }
        }catch (Exception e){

        }
        if(items == null || items.isEmpty()){
            return null;
        }
        // collect the parent folders of all videos / images
        Set<String> folders = new HashSet<>();
        for(FileItem item : items){
            final String parentPath = item.getParentPath();
            if(parentPath != null){
                folders.add(parentPath);
            }
        }
        if(folders.isEmpty()){return null;}
        final ArrayList<Selection> selections = new ArrayList<>();
        for(String folder : folders){
            final FileItem parent = new FileItem(new File(folder), context);
            final Selection selection = new Selection(parent, listChildrenByCategory(parent, category, context));
            selections.add(selection);
        }
        return selections;
    }

    /**
     * True only when the item resolves and can be written: through its DocumentFile under the SD
     * card root, or as an existing File elsewhere.
     */
    public boolean isWritable(@Nullable FileItem item, @Nullable Context context){
        if(item == null || context == null){
            return false;
        }
        if(isUnderStorageRoot(item)){
            DocumentFile doc = SdCardUtils.getDocumentFile(item, context);
            if(doc != null){
                return doc.canWrite();
            }
        }else if(item.getCanonicalPath() != null){
            File f = new File(item.getCanonicalPath());
            if(f.exists()){
                return f.canWrite();
            }
        }
        return false;
    }

    // Picks the cache directory with the most free space, external or internal.
    @Nullable
    public File getBestStorageDirectory(@NonNull Context context){
        File internalCache = context.getCacheDir();
        File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(context);
        File bestExternalDir = null;
        // Each external cache dir is measured by free bytes, and the strictly larger one wins. The
        // best one is kept only if it beats internal storage. With 5 GB free outside and 2 GB
        // inside, the external dir is returned, and a tie returns the internal cache.
        if(externalCacheDirs.length > 0){
            long validSpace = 0;
            for(File cacheDir : externalCacheDirs){
                StatFs stat = new StatFs(cacheDir.getPath());
                if(stat.getFreeBytes() > validSpace){
                    validSpace = stat.getFreeBytes();
                    bestExternalDir = cacheDir;
                }
            }
        }
        if(bestExternalDir != null){
            StatFs stat = new StatFs(internalCache.getPath());
            // compare external & internal
            StatFs externalStat = new StatFs(bestExternalDir.getPath());
            if(externalStat.getFreeBytes() > stat.getFreeBytes()){
                return bestExternalDir;
            }
        }
        return internalCache;
    }

    /**
     * Flattens category folders for display: each folder is followed at once by its matching
     * children. Folders with no matching child on disk are left out. Returns an empty list, never
     * null.
     */
    @NonNull
    public ArrayList<FileItem> listCategoryWithChildren(@NonNull FileCategory fileCategory, @NonNull Context context){
        ArrayList<FileItem> items = new ArrayList<>();
        final ArrayList<FileItem> parents = listCategoryFolders(fileCategory, context);
        if(parents == null || parents.isEmpty()){
            return items;
        }
        ArrayList<FileItem> validChildren;
        for(FileItem parent : parents){
            validChildren = listChildrenByCategory(parent, fileCategory, context);
            if(validChildren != null && !validChildren.isEmpty()){
                items.add(parent);
                items.addAll(validChildren);
            }
        }

        return items;
    }

    public boolean isHiddenFile(@Nullable FileItem fileItem, @Nullable Context context){
        if(fileItem == null || context == null){
            return false;
        }
        final String name = fileItem.getCanonicalPath();
        if(name.startsWith(".")){
            return false;
        }
        File f = new File(fileItem.getCanonicalPath());
        if(f.exists()){
            return f.isHidden();
        }
        return false;
    }

    /**
     * Looks up the DURATION of the row whose data path equals the item's normalized path and
     * formats it as hours, minutes and seconds, dropping the milliseconds. 3,725,000 ms gives 1
     * hour; the remainder of 125,000 ms gives 2 minutes, then 5 seconds, so the result is
     * "01:02:05". An empty string comes back when no row matches or the value does not parse.
     */
    public String getVideoDuration(@NonNull FileItem videoFile, @NonNull Context context){
        final Uri uri = MediaStore.Files.getContentUri("external");
        final String[] projection = new String[]{MediaStore.Video.Media.DURATION};
        final String[] selectionArgs = new String[]{videoFile.getNormalizedPath()};
        final String selection = MediaStore.Video.Media.DATA + " = ?";

        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if(cursor != null){
            int rows = cursor.getCount();
            if(rows >= 1){
                int index = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                if(cursor.moveToFirst()){
                    String durationString = cursor.getString(index);
                    long duration = -1L;
                    try{
                        duration = Long.parseLong(durationString);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(duration != -1L){
                        long hours = TimeUnit.MILLISECONDS.toHours(duration);
                        long repMins = duration - TimeUnit.HOURS.toMillis(hours);
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(repMins);
                        long repSec = repMins - TimeUnit.MINUTES.toMillis(minutes);
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(repSec);
                        long repMillis = repSec - TimeUnit.SECONDS.toMillis(seconds);
                        long millis = TimeUnit.MILLISECONDS.toMillis(repMillis);
                        // Hours are not wrapped, so 100 hours or more print three digits.
                        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
                    }
                    return "";
                }
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Every album in name order, as a Group of title, songs by album name and art path; null when
     * there are no albums.
     */
    @Nullable
    public ArrayList<Group> listAllAlbums(@NonNull Context context){
        ArrayList<Group> albums = null;
        final Uri uri = MediaStore.Audio.Albums.getContentUri("external");
        final String[] projection = new String[] {MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART};
        final String sorting = MediaStore.Audio.Albums.ALBUM + " ASC ";

        final Cursor c = context.getContentResolver().query(uri, projection, null, null, sorting);
        if(c != null){
            int rows = c.getCount();
            if(rows >= 1){
                String albumTitle = "";
                String albumCover = "";
                int albumColumn = c.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
                int albumCoverIndex = c.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
                if(c.moveToFirst()){
                    albums = new ArrayList<>();
                    do{
                        albumTitle = c.getString(albumColumn);
                        albumCover = c.getString(albumCoverIndex);

                        final ArrayList<FileItem> children = listSongsInAlbum(albumTitle, context);
                        albums.add(new Group(albumTitle, children, albumCover));
                    }while (c.moveToNext());
                }
                c.close();
            }
        }
        return albums;
    }

    /**
     * Reads the artist of every track, then removes duplicates in a HashSet, so the sections come
     * out in no set order despite the sort. Each artist gets a Section with its albums from
     * listAlbumsByArtist. That call runs one album query plus one song query per album.
     */
    @Nullable
    public ArrayList<Section> listArtists(@NonNull Context context){
        ArrayList<Section> sections = null;
        final Uri uri = MediaStore.Audio.Media.getContentUri("external");
        final String[] projection = new String[] {
                MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Artists.ARTIST
        };
        final String sorter = MediaStore.Audio.Artists.ARTIST + " ASC ";

        final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, sorter);
        if(cursor != null){
            int rows = cursor.getCount();
            if(rows >= 1){
                int index = cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
                String artist;
                if(cursor.moveToFirst()){
                    Set<String> artists = new HashSet<>();
                    do{
                        artist = cursor.getString(index);
                        artists.add(artist);
                    }while (cursor.moveToNext());
                    cursor.close();
                    if(!artists.isEmpty()){
                        sections = new ArrayList<>();
                        for(String artistName : artists){
                            Section section = new Section(artistName, listAlbumsByArtist(artistName, context));
                            sections.add(section);
                        }
                    }
                }
            }
        }
        return sections;
    }

    /**
     * One entry per playlist: a FileItem for its data path and a song count. The count comes from
     * listPlaylistSongs by name, so playlists sharing a name all get the first one's count, and a
     * null name counts 0.
     */
    @Nullable
    public ArrayList<FileCountLabel> listPlaylists(@NonNull Context context){
        ArrayList<FileCountLabel> playlists = null;

        final Uri uri = MediaStore.Audio.Playlists.getContentUri("external");
        final String[] projection = new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.DATA, MediaStore.Audio.Playlists.NAME};
        final String selection = null;
        final String sortOrder = null;

        final Cursor cursor = context.getContentResolver().query(uri, projection, selection, null, sortOrder);
        if(cursor != null){
            int rows = cursor.getCount();
            if(rows >= 1){
                final int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.DATA);
                final int nameIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);
                if(cursor.moveToFirst()){
                    playlists = new ArrayList<>();
                    do{
                        String filePath = cursor.getString(columnIndex);
                        String name = cursor.getString(nameIndex);
                        int items = 0;
                        if(name != null){
                            final ArrayList<FileItem> songs = listPlaylistSongs(name, context);
                            if(songs != null){
                                items = songs.size();
                            }
                        }
                        FileItem item = new FileItem(new File(filePath), context);
                        FileCountLabel playlist = new FileCountLabel(item, items, context);
                        playlists.add(playlist);
                    }while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return playlists;
    }
}
