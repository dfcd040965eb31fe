package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Turns a file into the app's FileProvider content Uri and lets the intent's receiver read it.
 */
public class FileUriHelper {

    public static Uri getUriForFile(Context context, File file, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match the FileProvider declared for this package, and the file must
        // lie under a path that provider shares.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
    }
}
