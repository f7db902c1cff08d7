// Stand-in for the Box Android SDK (not served by any registry): the surface BoxProvider calls,
// keeping the drive's items in a folder on this machine.
package com.box.androidsdk.content;

public class BoxException extends Exception {
    public BoxException(String message) {
        super(message);
    }
}
