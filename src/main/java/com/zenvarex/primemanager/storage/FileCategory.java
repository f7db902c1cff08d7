/*
 * Broad content categories a file can be grouped under, plus folders.
 */
package com.zenvarex.primemanager.storage;

public enum FileCategory {
    AUDIO, VIDEO, PIC, UNKNOWN, PDF, DOC, APK, COMPRESSED, FOLDER
}
