/*
 * Lists voice notes from WhatsAppMediaScanner in a ListView through VoiceAdapter, sorted newest
 * first. If the scan throws, the list gets no adapter and a no-voice-messages text is shown
 * instead.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class VoiceActrivity extends androidx.appcompat.app.AppCompatActivity {

    VoiceAdapter voiceAdapter;
    ArrayList<MediaItem> voiceNotes;
    ListView voiceList;
    TextView emptyText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadVoiceNotes();
    }


    public void loadVoiceNotes() {
        voiceList = findViewById(R.id.lv_voice);
        emptyText = findViewById(R.id.txt_waiting_voice);
        try {
            voiceNotes = new ArrayList<MediaItem>(WhatsAppMediaScanner.getVoiceNoteFiles(this));
        } catch (Exception e)
        {
            Log.i("iamindfd" , " error  = "+e);
            emptyText.setText("No voice messages yet.");
            return;
        }
        // Sorting happens before the adapter is built, so the list is newest first from its first
        // draw.
        Collections.sort(voiceNotes, new VoiceNewestFirstComparator());

        voiceAdapter = new VoiceAdapter(this, voiceNotes);
        voiceList.setAdapter(voiceAdapter);
    }


    public class VoiceNewestFirstComparator implements Comparator<MediaItem> {

        @Override
        public int compare(MediaItem first, MediaItem second) {
            // Times come from a File built on getName(), while VideoActivity uses getUri(). second
            // is compared against first, so an item at 500 sorts ahead of one at 300.
            return new Date(new File(second.getName()).lastModified()).compareTo(new Date(new File(first.getName()).lastModified()));
        }
    }
}
