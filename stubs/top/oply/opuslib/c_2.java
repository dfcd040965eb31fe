// Small working replacement for the Opus player library (not served by any registry reached
// here), under the names MessageAdapter calls: j() is the one shared player, a(path) plays a
// file, c() tells whether it is playing and h() stops it. Playback is handed to
// android.media.MediaPlayer.
package top.oply.opuslib;

import android.media.MediaPlayer;
import android.util.Log;

public class c_2 {
    private static c_2 player;
    private MediaPlayer mediaPlayer;

    public static c_2 j() {
        if (player == null) {
            player = new c_2();
        }
        return player;
    }

    public void a(String path) {
        h();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.w("c_2", "Cannot play " + path, e);
            h();
        }
    }

    public boolean c() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void h() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
