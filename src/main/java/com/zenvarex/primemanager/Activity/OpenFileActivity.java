/*
 * Has no layout of its own. onCreate wraps the item's canonical path in a content Uri for the
 * authority named in resources, types the intent with MimeUtils' type for the file, and hands it
 * to whichever app can view it.
 */
package com.zenvarex.primemanager.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.zenvarex.primemanager.Activity.Abstract.BaseActivity;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.util.MimeUtils;

import java.io.File;

/**
 * Opens the Parcelable FileItem "ARGS_FILE_TO_OPEN" in another app through the FileProvider,
 * then finishes.
 */
public class OpenFileActivity extends BaseActivity {

    public static final String ARGS_FILE_TO_OPEN = "ARGS_FILE_TO_OPEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileItem item = getIntent().getParcelableExtra(ARGS_FILE_TO_OPEN);
        if (item != null) {
            File file = new File(item.getCanonicalPath());
            // FileProvider.getUriForFile throws IllegalArgumentException when the path lies
            // outside the roots configured for this authority.
            Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authorities), file);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, MimeUtils.getMimeTypeOfFile(file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // resolveActivity returns null when no installed app handles this type, and
            // startActivity would then throw ActivityNotFoundException, so a toast is shown
            // instead.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.cannot_open_file_msg, Toast.LENGTH_SHORT).show();
            }
        }
        // The activity finishes even when the extra is missing, so this screen never stays open.
        finish();
    }
}
