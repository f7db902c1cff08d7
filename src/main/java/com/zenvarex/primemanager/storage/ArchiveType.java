/*
 * Lists the archive formats the app distinguishes between.
 */
package com.zenvarex.primemanager.storage;

public enum ArchiveType {
    ZIP, SEVEN_ZIP, TAR, JAR, GZIP, BZIP2
}
