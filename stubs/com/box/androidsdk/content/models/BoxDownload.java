// Stand-in for the Box Android SDK: what a finished download wrote.
package com.box.androidsdk.content.models;

public class BoxDownload {
    private final long size;

    public BoxDownload(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
