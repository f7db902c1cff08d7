/*
 * Maps files, paths and extensions to a FileCategory, or to a MIME type string. The file and path
 * forms reduce to an extension and call getFileTypeByExtension. That method checks pdf and apk by
 * name, then the MIME family from Android's MimeTypeMap, then two extension lists read from
 * resources on first use and kept in static fields.
 */
package com.zenvarex.primemanager.util;

import org.apache.commons.io.FilenameUtils;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.storage.FileCategory;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MimeUtils {

    /**
     * Loaded from string-array resources by the first getFileTypeByExtension call with a non-null
     * extension.
     */
    private static List<String> compressedExtensions, documentExtensions;

    /**
     * Gets the file category of a file from its extension.
     *
     * @param file the file
     * @return the file category
     */
    @NonNull
    public static FileCategory getFileTypeOfFile(@NonNull File file,
                                                 @NonNull Context context) {
        String name = file.getName();
        // getExtension takes the text after the last dot, so archive.tar.gz yields gz.
        String extension = FilenameUtils.getExtension(name);
        return getFileTypeByExtension(extension, context);
    }

    /**
     * Gets the file category of the given file extension.
     *
     * @return the file category, or UNKNOWN if the file extension was unknown
     */
    @NonNull
    public static FileCategory getFileTypeByExtension(@Nullable String extension,
                                                      @NonNull Context context) {
        DebugLog.logTagMessage("FileMime", "getMimeType");
        // Stays UNKNOWN when the extension is null or nothing matches.
        FileCategory MimeType = FileCategory.UNKNOWN;
        // Check PDF and APK first, then the MIME type, then the known extension lists
        if (extension != null) {
            if (compressedExtensions == null)
                compressedExtensions = Arrays.asList(context.getResources().getStringArray(R.array.compressed_file_extensions));
            if (documentExtensions == null)
                documentExtensions = Arrays.asList(context.getResources().getStringArray(R.array.document_file_extensions));
            // Lowercasing lets PDF and pdf match; the resource lists must hold lowercase entries
            // to match.
            String extensionLowerCase = extension.toLowerCase();
            if (extensionLowerCase.equals("pdf")) {
                MimeType = FileCategory.PDF;
            } else if (extensionLowerCase.equals("apk")) {
                MimeType = FileCategory.APK;
            } else {
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                String mimeOfFile = myMime.getMimeTypeFromExtension(extensionLowerCase);
                // A MIME family wins over the lists: for example, txt maps to text/plain and gives
                // DOC. Other types, such as application ones, fall through to the lists.
                if (mimeOfFile != null) {
                    if (mimeOfFile.startsWith("text"))
                        return FileCategory.DOC;
                    if (mimeOfFile.startsWith("image"))
                        return FileCategory.PIC;
                    if (mimeOfFile.startsWith("video"))
                        return FileCategory.VIDEO;
                    if (mimeOfFile.startsWith("audio"))
                        return FileCategory.AUDIO;
                }
                // Documents are checked before compressed types, so an extension in both lists
                // gives DOC.
                if (documentExtensions.contains(extensionLowerCase))
                    MimeType = FileCategory.DOC;
                else if (compressedExtensions.contains(extensionLowerCase))
                    MimeType = FileCategory.COMPRESSED;
            }
        }
        return MimeType;
    }

    /**
     * Takes the extension from the file's URI string and returns its MIME type, or null when
     * MimeTypeMap knows none.
     */
    public static String getMimeTypeOfFile(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        if (extension != null) {
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            String mimeOfFile = myMime.getMimeTypeFromExtension(extension.toLowerCase());
            return mimeOfFile;
        }
        return null;
    }

    @Nullable
    public static String getMimeTypeByExtension(@Nullable String extension) {
        return extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()) :
                null;
    }

    @NonNull
    public static FileCategory getFileTypeOfPath(@Nullable String filePath,
                                                 @NonNull Context context) {
        FileCategory type = FileCategory.UNKNOWN;
        if (filePath != null) {
            // Cuts one trailing slash so the last element is kept: /a/b.zip/ gives b.zip, then
            // zip.
            if (filePath.endsWith("/"))
                filePath = filePath.substring(0, filePath.length() - 1);
            String name = FilenameUtils.getName(filePath);
            String extension = FilenameUtils.getExtension(name);
            return getFileTypeByExtension(extension, context);
        }
        return type;
    }


}
