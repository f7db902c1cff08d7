// Stand-in for the Box Android SDK: a list of files and folders.
package com.box.androidsdk.content.models;

import java.util.List;

public class BoxIteratorItems extends BoxIterator<BoxItem> {
    public BoxIteratorItems(List<BoxItem> entries) {
        super(entries);
    }
}
