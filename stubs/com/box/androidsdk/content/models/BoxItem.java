// Stand-in for the Box Android SDK: a file or folder of the drive.
package com.box.androidsdk.content.models;

public abstract class BoxItem {
    private final String id;
    private final String name;
    private final Long size;
    private final BoxIterator<BoxFolder> pathCollection;

    protected BoxItem(String id, String name, Long size, BoxIterator<BoxFolder> pathCollection) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.pathCollection = pathCollection;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getSize() {
        return size;
    }

    /**
     * The folders above the item, the nearest first and the root ("0") last.
     */
    public BoxIterator<BoxFolder> getPathCollection() {
        return pathCollection;
    }
}
