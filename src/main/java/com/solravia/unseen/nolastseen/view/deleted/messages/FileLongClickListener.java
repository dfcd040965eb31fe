/*
 * Gives a media row's long press the same Delete/Share/Cancel dialog as the more button, for the
 * file and row index captured when the row was bound. The nested delete and share listeners reach
 * the file, index and adapter through their parent reference. Delete edits the adapter's shared
 * path list and notifies the adapter, and share sends a FileProvider URI.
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

class FileLongClickListener implements View.OnLongClickListener {
    final MediaFilesAdapter adapter;
    final File file;
    final int position;


    FileLongClickListener(MediaFilesAdapter adapter, File file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.context);

        // Setting Dialog Title
        alertDialog.setTitle("Choose :-");

        // Setting Dialog Message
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


        // Returning true consumes the long press, so the row's tap handler does not also open the
        // file.
        return true;
    }

    class DeleteClickListener implements DialogInterface.OnClickListener {
        final FileLongClickListener parent;


        DeleteClickListener(FileLongClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {


            if (parent.file.exists()) {
                // The path is dropped from the list whatever delete() returns. If the file was
                // already gone, nothing in this block runs and the row stays.
                parent.file.getAbsoluteFile().delete();
                // The list entry is removed before the adapter is told, so the count matches when
                // the change is dispatched; the rows after it are bound again with their new
                // positions.
                parent.adapter.files.remove(parent.position);
                parent.adapter.notifyItemRemoved(parent.position);
                // Count example: with ten paths, deleting index 9 leaves nine, so the count is 9 -
                // 9 = 0 and only the removal is announced.
                parent.adapter.notifyItemRangeChanged(parent.position, parent.adapter.files.size() - parent.position);
                dialog.cancel();
                Toast.makeText(parent.adapter.context, "Item Deleted", Toast.LENGTH_SHORT).show();
                // Runs DelayedAdLauncher.showInterstitial half a second after the delete, on the thread that
                // created this Handler.
                new Handler().postDelayed(new RefreshRunnable(this), 500);
            }

        }

        class RefreshRunnable implements Runnable {
            /**
             * The argument is ignored, and the runnable holds no state.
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
        final FileLongClickListener parent;

        ShareClickListener(FileLongClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is closed before the intent is built, so it is gone even when sharing
            // fails.
            dialog.cancel();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // getUriForFile maps the file to a content URI under the authority package name +
            // ".provider". That authority must name this app's FileProvider, with a path entry
            // covering the file.
            Uri uri = FileProvider.getUriForFile(
                    parent.adapter.context,
                    parent.adapter.context.getApplicationContext().getPackageName() + ".provider",
                    parent.file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The URI is sent as the stream, with the file's type, that share targets read.
            intent.setDataAndType(uri, parent.adapter.context.getContentResolver().getType(uri));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // ACTION_SEND goes out without a chooser. When no app accepts it, startActivity
            // throws, the trace is printed and a toast reports it.
            try {
                parent.adapter.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(parent.adapter.context, "No app found to handle it", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
