/*
 * Turns a byte count into text via Commons IO; 1536 gives "1 KB".
 */
package com.zenvarex.primemanager.util;

import org.apache.commons.io.FileUtils;

public class SizeFormatter {

    public static String formatSize(long size) {
        return FileUtils.byteCountToDisplaySize(size);
    }
}
