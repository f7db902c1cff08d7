package com.zenvarex.primemanager.files;

/**
 * One row of the properties dialog: a field name and its value.
 */
public class FileProperty {

    private final String name;
    private final String value;

    public FileProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
