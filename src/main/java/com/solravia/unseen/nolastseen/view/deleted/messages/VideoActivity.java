/*
 * Lists videos from WhatsAppMediaScanner in a grid, newest first, and opens a tapped one in an
 * external player. Unless AppState.sharedFlag is set, loading also stores in
 * AppState.selectedVideoPosition the index whose modification minute equals
 * AppState.selectedVideoDate. If the scan throws, the grid gets no adapter and a no-videos message
 * is shown.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

public class VideoActivity extends androidx.appcompat.app.AppCompatActivity {

    VideoAdapter videoAdapter;
    ArrayList<MediaItem> videos;
    GridView videoGrid;
    TextView emptyText;

    /**
     * Uses the same pattern as MediaPaths.formatDate, so both compare the same way against
     * AppState.selectedVideoDate. Seconds are dropped, so two files modified within the same
     * minute give equal strings.
     */
    public String formatDate(String uri) {

        File file = new File(uri);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy, HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedDate = sdf.format(file.lastModified());
        return formattedDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadVideos();
    }

    public void loadVideos() {

        videoGrid = findViewById(R.id.gv_videos);
        emptyText = findViewById(R.id.txt_waiting_video);
        try {
            videos = new ArrayList<MediaItem>(WhatsAppMediaScanner.getVideoFiles(this));
        } catch (Exception e)
        {
            Log.i("iamindfd" , " error  = "+e);
            emptyText.setText("No video found yet.");
            return;
        }
        // Sorting comes before the index search, so selectedVideoPosition counts positions in the
        // newest-first order the grid shows.
        Collections.sort(videos, new VideoNewestFirstComparator());

        // Runs only while AppState.sharedFlag is false. Matching is to the minute, so when several
        // videos share AppState.selectedVideoDate, selectedVideoPosition ends on the last (oldest)
        // of them.
        for(int i=0; i<videos.size();i++)
        {
            if(!AppState.sharedFlag) {
                if (AppState.selectedVideoDate.equals(formatDate(videos.get(i).getUri()))) {
                    AppState.selectedVideoPosition = i;
                }
            }
        }
        videoAdapter = new VideoAdapter(this, videos);
        videoGrid.setAdapter(videoAdapter);
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,final int position, long arg3) {
                MediaItem video = videos.get(position);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(video.getUri()));
                File file  = new File(video.getUri());

                // setDataAndType replaces the data given to the constructor with the Uri from
                // FileUriHelper. Every item is typed video/mp4, whatever its extension.
                intent.setDataAndType(FileUriHelper.getUriForFile(getApplicationContext(), file , intent), "video/mp4");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class VideoNewestFirstComparator implements Comparator<MediaItem> {

        @Override
        public int compare(MediaItem video1, MediaItem video2) {
            // video2 is compared against video1, so a larger lastModified sorts first. For
            // example, with times 200 and 100 the 200 item comes before the 100 item.
            return new Date(new File(video2.getUri()).lastModified()).compareTo(new Date(new File(video1.getUri()).lastModified()));
        }
    }
}
