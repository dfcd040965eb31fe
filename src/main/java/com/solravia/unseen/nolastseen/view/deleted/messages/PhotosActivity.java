/*
 * Shows the images returned by WhatsAppMediaScanner in a grid, newest first by file modification
 * time, and opens a tapped image in an external viewer. onCreate calls loadPhotos, which finds the
 * views and starts LoadPhotosTask. That task builds and sorts the list on a worker thread, then
 * installs the adapter and the click listener on the main thread. While scanning, it also records
 * a matching index in the shared AppState fields.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

public class PhotosActivity extends AppCompatActivity {
    private GridView gridView;
    TextView emptyText;
    PhotoAdapter photoAdapter ;
    ArrayList<ImageItem> photos;

    private class LoadPhotosTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voidArr) {
            // The list is filled off the main thread. The grid only gets an adapter and click
            // listener in onPostExecute, so a tap cannot reach photos before it exists.
            PhotosActivity.this.photos = new ArrayList<>(WhatsAppMediaScanner.getImageFiles(PhotosActivity.this));
            Collections.sort(PhotosActivity.this.photos, PhotosActivity.this.new PhotoDateComparator());
            for (int i = 0; i < PhotosActivity.this.photos.size(); i++) {
                // The index is searched for only while sharedFlag is false. The loop keeps
                // overwriting, so with duplicate dates the last match wins, and no match leaves
                // selectedPhotoPosition unchanged.
                if (!AppState.sharedFlag) {
                    // The match is at minute resolution, so files modified at 14:05:10 and
                    // 14:05:50 both format to the same "…, 14:05" and compare equal.
                    if (AppState.selectedPhotoDate.equals(PhotosActivity.this.formatDate(PhotosActivity.this.photos.get(i).getPath()))) {
                        AppState.selectedPhotoPosition = i;
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void voidR) {
            PhotosActivity.this.photoAdapter = new PhotoAdapter(PhotosActivity.this, PhotosActivity.this.photos);
            PhotosActivity.this.gridView.setAdapter(PhotosActivity.this.photoAdapter);
            PhotosActivity.this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    ImageItem imageModel = PhotosActivity.this.photos.get(i);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileUriHelper.getUriForFile(PhotosActivity.this.getApplicationContext(), new File(imageModel.getPath()), intent), "image/*");
                    PhotosActivity.this.startActivity(intent);
                }
            });
            super.onPostExecute(voidR);
        }
    }
    public class PhotoDateComparator implements Comparator<ImageItem> {
        @Override
        public int compare(ImageItem first, ImageItem second) {
            // The arguments are swapped to sort newest first: files modified at 200 and 100 ms put
            // the 200 one first. A missing file reports lastModified 0, so it sorts last.
            return new Date(new File(second.getPath()).lastModified()).compareTo(new Date(new File(first.getPath()).lastModified()));
        }
    }
    public String formatDate(String str) {
        // A new formatter is built on each call, giving a two-digit day, two-digit month,
        // four-digit year, then 24-hour hours and minutes in the device's time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MM yyyy, HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(new File(str).lastModified());
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.photo_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotosActivity.this.onBackPressed();
            }
        });

        loadPhotos();
    }

    public void loadPhotos(){
        this.gridView = findViewById(R.id.gv_folder);
        this.emptyText = findViewById(R.id.txt_waiting_photo);

        // This must run after setContentView, because the lookups above need the inflated layout.
        new LoadPhotosTask().execute();
    }
}
