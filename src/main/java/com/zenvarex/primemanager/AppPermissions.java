/*
 * Holds the app's C2D_MESSAGE permission name, built from its package prefix.
 */
package com.zenvarex.primemanager;

public final class AppPermissions {

    public static final class C2dMessagingPermission {

        public static final String PERMISSION_C2D_MESSAGE = "com.zenvarex.primemanager." + "permission.C2D_MESSAGE";
    }
}
