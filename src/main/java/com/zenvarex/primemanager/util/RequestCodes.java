/*
 * Six consecutive integer request codes, 20010 through 20015, each distinct from the others.
 */
package com.zenvarex.primemanager.util;

public class RequestCodes {
    public static final int REQUEST_CODE_1 = 20010;
    public static final int REQUEST_CODE_2 = 20011;
    public static final int REQUEST_CODE_3 = 20012;
    public static final int REQUEST_CODE_4 = 20013;
    public static final int REQUEST_CODE_5 = 20014;
    public static final int REQUEST_CODE_6 = 20015;
}
