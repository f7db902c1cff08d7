// Stand-in for the Box Android SDK: a folder of the drive.
package com.box.androidsdk.content.models;

public class BoxFolder extends BoxItem {
    public BoxFolder(String id, String name, BoxIterator<BoxFolder> pathCollection) {
        super(id, name, null, pathCollection);
    }
}
