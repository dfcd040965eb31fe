// Small working replacement for the Opus player library (not served by any registry reached
// here), under the names MessageAdapter calls: getInstance() is the one shared player,
// play(path) plays a file, isWorking() tells whether it is playing and stop() stops it. Playback
// is handed to android.media.MediaPlayer.
package top.oply.opuslib;

import android.media.MediaPlayer;
import android.util.Log;

public class OpusPlayer {
    private static OpusPlayer player;
    private MediaPlayer mediaPlayer;

    public static OpusPlayer getInstance() {
        if (player == null) {
            player = new OpusPlayer();
        }
        return player;
    }

    public void play(String path) {
        stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.w("OpusPlayer", "Cannot play " + path, e);
            stop();
        }
    }

    public boolean isWorking() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
