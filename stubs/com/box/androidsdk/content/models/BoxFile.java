// Stand-in for the Box Android SDK: a file of the drive.
package com.box.androidsdk.content.models;

public class BoxFile extends BoxItem {
    public BoxFile(String id, String name, long size, BoxIterator<BoxFolder> pathCollection) {
        super(id, name, size, pathCollection);
    }
}
