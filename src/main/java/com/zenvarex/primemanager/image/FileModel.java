/*
 * Immutable value holding the file path that FileModelLoader uses as its cache key.
 */
package com.zenvarex.primemanager.image;

public class FileModel {

    final String path;

    public FileModel(String path) {
        this.path = path;
    }
}
