// Stand-in for the Box Android SDK: the answer to a finished download.
package com.box.androidsdk.content.models;

public class BoxDownload {
}
