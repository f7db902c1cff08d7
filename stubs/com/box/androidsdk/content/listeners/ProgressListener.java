// Stand-in for the Box Android SDK: transfer progress.
package com.box.androidsdk.content.listeners;

public interface ProgressListener {
    void onProgressChanged(long numBytes, long totalBytes);
}
