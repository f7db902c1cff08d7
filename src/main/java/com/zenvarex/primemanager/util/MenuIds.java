/*
 * Integer ids for menu items: a sentinel of -1 meaning no menu, plus eight consecutive ids from 80
 * through 87.
 */
package com.zenvarex.primemanager.util;

public class MenuIds {
    public static final int NO_MENU_ID = -1;
    public static final int MENU_ID_1 = 80;
    public static final int MENU_ID_2 = 81;
    public static final int MENU_ID_3 = 82;
    public static final int MENU_ID_4 = 83;
    public static final int MENU_ID_5 = 84;
    public static final int MENU_ID_6 = 85;
    public static final int MENU_ID_7 = 86;
    public static final int MENU_ID_8 = 87;
}
