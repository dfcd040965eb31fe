package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The received WhatsApp audio files, through MediaFilesAdapter: a tap opens a file, a long press
 * or the more button offers delete and share.
 */
public class AudioMediaActivity extends AppCompatActivity {
    /**
     * MediaFilesAdapter shows the music icon for any type other than 1, 2 and 3.
     */
    static final int AUDIO_TYPE = 4;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.audio_media_activity);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // MediaFilesAdapter takes plain paths, so only each audio item's path is kept.
        ArrayList<String> paths = new ArrayList<>();
        for (MediaItem item : WhatsAppMediaScanner.getAudioFiles(this)) {
            paths.add(item.getPath());
        }
        RecyclerView audioList = findViewById(R.id.rv_audio);
        audioList.setLayoutManager(new LinearLayoutManager(this));
        // An empty list still gets an adapter and simply shows no rows.
        audioList.setAdapter(new MediaFilesAdapter(this, paths, AUDIO_TYPE));
    }
}
