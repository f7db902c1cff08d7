/*
 * Value pairing an archive path with a Context, the input ApkModelLoader turns into an icon fetch.
 */
package com.zenvarex.primemanager.image;

import android.content.Context;

public class ApkModel {

    final String path;
    Context context;

    public ApkModel(String path, Context context) {
        this.path = path;
        this.context = context;
    }
}
