package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import top.oply.opuslib.OpusPlayer;

/**
 * Rows for VoiceActrivity: a voice note's file name and a play or stop icon. A tap plays the note
 * through the shared player, stopping any other; a tap while it plays stops it. The stop icon shows
 * only while the note plays.
 */
public class VoiceAdapter extends ArrayAdapter<MediaItem> {
    /**
     * Bound to the main looper, so the refresh runs on the UI thread wherever the adapter is
     * built.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Redraws the rows once the shared player has stopped, so that the played note shows play again.
     */
    private final Runnable refreshWhenStopped = new Runnable() {
        @Override
        public void run() {
            // Checks every 500 ms and stops once the player is idle, after one last redraw.
            if (OpusPlayer.getInstance().isWorking()) {
                handler.postDelayed(this, 500);
            } else {
                notifyDataSetChanged();
            }
        }
    };

    public VoiceAdapter(Context context, ArrayList<MediaItem> voiceNotes) {
        super(context, R.layout.voice_item, voiceNotes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.voice_item, parent, false);
        }
        final MediaItem voiceNote = getItem(position);
        // The voice-note list keeps each file's path in the name field.
        ((TextView) convertView.findViewById(R.id.fileName)).setText(new File(voiceNote.getName()).getName());
        // The stop icon needs both conditions: this note is active and the player is working.
        convertView.findViewById(R.id.iv_voice).setBackgroundResource(isPlaying(voiceNote) ? R.drawable.stop_img : R.drawable.play_img);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle(voiceNote);
            }
        });
        return convertView;
    }

    private static boolean isPlaying(MediaItem voiceNote) {
        return voiceNote.isActive() && OpusPlayer.getInstance().isWorking();
    }

    void toggle(MediaItem voiceNote) {
        // Decided before stopping, because stopping changes isWorking.
        boolean start = !isPlaying(voiceNote);
        OpusPlayer player = OpusPlayer.getInstance();
        if (player.isWorking()) {
            player.stop();
        }
        // Clears every row, so at most one note is active after this.
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setActive(false);
        }
        if (start) {
            player.play(voiceNote.getName());
            voiceNote.setActive(true);
            // Removing any pending check first keeps a single polling loop across repeated taps.
            handler.removeCallbacks(refreshWhenStopped);
            handler.postDelayed(refreshWhenStopped, 500);
        }
        notifyDataSetChanged();
    }
}
