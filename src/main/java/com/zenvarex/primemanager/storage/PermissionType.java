/*
 * Kinds of access requests: internet connection, storage permission, settings.
 */
package com.zenvarex.primemanager.storage;

public enum PermissionType {
    CONNECT_TO_INTERNET, REQUEST_STORAGE_PERMISSIONS, GO_TO_SETTINGS_APP
}
