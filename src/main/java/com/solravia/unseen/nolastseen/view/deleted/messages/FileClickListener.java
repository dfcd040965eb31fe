/*
 * Handles a tap on a media row's more button by showing a Delete/Share/Cancel dialog for one file.
 * The listener keeps the adapter, the file and the row index captured at bind time, and the nested
 * listeners read them through their parent reference. Delete, when the file still exists, removes
 * it from disk and its path from the adapter's shared list, then notifies the adapter. Share hands
 * a FileProvider content URI to another app.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

class FileClickListener implements View.OnClickListener {
    final MediaFilesAdapter adapter;
    final File file;
    final int position;

    FileClickListener(MediaFilesAdapter adapter, File file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.context);

        // Setting Dialog Title
        alertDialog.setTitle("Choose :-");


        alertDialog.setMessage("What would you like to do with this media file ?");


        alertDialog.setPositiveButton("Delete", new DeleteClickListener(this));


        alertDialog.setNegativeButton("Share",  new ShareClickListener(this));


        alertDialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }

        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    class DeleteClickListener implements DialogInterface.OnClickListener {
        final FileClickListener parent;


        DeleteClickListener(FileClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {


            if (parent.file.exists()) {
                // The list entry is removed whatever delete() returns. A file that no longer
                // exists skips the whole block and leaves the list and rows unchanged.
                parent.file.getAbsoluteFile().delete();
                // The index comes from when the row was bound, so the rows after it are bound
                // again with their new positions.
                parent.adapter.files.remove(parent.position);
                parent.adapter.notifyItemRemoved(parent.position);
                // Example: with five paths, deleting index 1 leaves four, so the range starts at 1
                // with count 4 - 1 = 3, and indexes 1 to 3 are rebound.
                parent.adapter.notifyItemRangeChanged(parent.position, parent.adapter.files.size() - parent.position);
                dialog.cancel();
                Toast.makeText(parent.adapter.context, "Item Deleted", Toast.LENGTH_SHORT).show();
                // Handler() binds to the calling thread's Looper, here the one that delivers the
                // dialog click. After 500 ms the runnable calls
                // DelayedAdLauncher.showInterstitial.
                new Handler().postDelayed(new RefreshRunnable(this), 500);
            }

        }

        class RefreshRunnable implements Runnable {
            /**
             * The listener passed in is not kept, and run needs nothing from it.
             */
            RefreshRunnable(DeleteClickListener deleteListener) {
            }

            @Override
            public void run() {
                DelayedAdLauncher.showInterstitial();
            }
        }
    }

    class ShareClickListener implements DialogInterface.OnClickListener {
        final FileClickListener parent;

        ShareClickListener(FileClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The authority is the app's package name plus ".provider". It has to match a
            // FileProvider declared for this app whose paths cover the file.
            Uri uri = FileProvider.getUriForFile(
                    parent.adapter.context,
                    parent.adapter.context.getApplicationContext().getPackageName() + ".provider",
                    parent.file);

            // The grant lets the receiver read through the content URI, sent as the stream with
            // the file's type.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, parent.adapter.context.getContentResolver().getType(uri));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // No chooser is used. If no activity takes ACTION_SEND with this type, the exception
            // is caught and a toast is shown instead.
            try {
                parent.adapter.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(parent.adapter.context, "No app found to handle it", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
