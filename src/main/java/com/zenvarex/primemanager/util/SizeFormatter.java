package com.zenvarex.primemanager.util;

import org.apache.commons.a.k;

public class SizeFormatter {

    /**
     * Passes size unchanged to k.a and returns its text.
     */
    public static String formatSize(long size) {
        return k.a(size);
    }
}
