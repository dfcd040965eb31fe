/*
 * Checks the photo, video, voice note and audio screens against files each test creates under the
 * device's external storage. The numbers passed to TestDevice.file set the newest-first order the
 * tests expect, and hidden files and files in Sent folders must not appear. Each screen is opened
 * through open(), which idles the main looper so the list is built before it is read. Voice notes
 * play through the shared OpusPlayer instance, which tearDown stops between tests. The audio tests
 * drive the row dialog, where the negative button shares the file and the positive button deletes
 * it.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import top.oply.opuslib.OpusPlayer;

/**
 * The received WhatsApp media screens, over files that each test makes under
 * <external storage>/WhatsApp/Media.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    /**
     * Path relative to external storage under which every screen looks for its folders.
     */
    private static final String MEDIA = "WhatsApp/Media/";

    @Before
    public void setUp() {
        // Calls TestDevice.runTasksInline and TestDevice.mount before every test.
        TestDevice.runTasksInline();
        TestDevice.mount();
    }

    @After
    public void tearDown() {
        // The player is one shared instance, so a note left playing would carry into the next
        // test.
        OpusPlayer.getInstance().stop();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Runs the work posted during setup so the screen's list is filled before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent tap(Activity activity, AdapterView<?> list, int position) {
        // Performs the item click with no view and with the position as the id, then gives
        // whatever the screen started.
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, String type, File file) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(type, intent.getType());
        // Matching on "/" plus the name stops a longer file name with the same ending from
        // passing.
        assertTrue(intent.getData().getPath().endsWith("/" + file.getName()));
        // The viewer must be given read permission on the file's URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void photosNewestFirstWithoutHiddenOrSentAndTapOpensViewer() throws Exception {
        TestDevice.file(MEDIA + "WhatsApp Images/old.jpg", 1_000_000);
        File newest = TestDevice.file(MEDIA + "WhatsApp Images/newest.jpg", 3_000_000);
        TestDevice.file(MEDIA + "WhatsApp Images/middle.jpg", 2_000_000);
        TestDevice.file(MEDIA + "WhatsApp Images/.nomedia", 9_000_000);
        // These two would rank first by their numbers, so the count of 3 shows they are left out.
        TestDevice.file(MEDIA + "WhatsApp Images/Sent/sent.jpg", 9_000_000);

        PhotosActivity activity = open(PhotosActivity.class);

        assertEquals(3, activity.photoAdapter.getCount());
        assertTrue(activity.photos.get(0).getPath().endsWith("newest.jpg"));
        assertTrue(activity.photos.get(1).getPath().endsWith("middle.jpg"));
        assertOpens(tap(activity, (AdapterView<?>) activity.findViewById(R.id.gv_folder), 0), "image/*", newest);
    }

    @Test
    public void videosNewestFirstAndTapOpensPlayer() throws Exception {
        TestDevice.file(MEDIA + "WhatsApp Video/old.mp4", 1_000_000);
        File newest = TestDevice.file(MEDIA + "WhatsApp Video/newest.mp4", 2_000_000);

        VideoActivity activity = open(VideoActivity.class);

        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gv_videos);
        assertEquals(2, grid.getAdapter().getCount());
        // With 2_000_000 ahead of 1_000_000, position 1 holds the older clip.
        assertTrue(((MediaItem) grid.getAdapter().getItem(1)).getUri().endsWith("old.mp4"));
        assertOpens(tap(activity, grid, 0), "video/mp4", newest);
    }

    @Test
    public void voiceNotesOfNewestFolderNewestFirstAndARowPlaysAndStops() throws Exception {
        TestDevice.file(MEDIA + "WhatsApp Voice Notes/202601/older-week.opus", 1_000_000);
        TestDevice.file(MEDIA + "WhatsApp Voice Notes/202602/first.opus", 2_000_000);
        File latest = TestDevice.file(MEDIA + "WhatsApp Voice Notes/202602/latest.opus", 3_000_000);
        // Folder times are set after their files are made, because adding a file can change the
        // folder's time.
        TestDevice.folder(MEDIA + "WhatsApp Voice Notes/202601").setLastModified(1_000_000);
        TestDevice.folder(MEDIA + "WhatsApp Voice Notes/202602").setLastModified(3_000_000);
        // ShadowMediaPlayer can only prepare a source that has registered media info; here that is
        // a 5000 ms length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(latest.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        VoiceActrivity activity = open(VoiceActrivity.class);

        ListView list = (ListView) activity.findViewById(R.id.lv_voice);
        // Only the newest folder, 202602, is listed, so older-week.opus is not counted.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("latest.opus", ((TextView) row.findViewById(R.id.fileName)).getText().toString());
        row.performClick();
        assertTrue(OpusPlayer.getInstance().isWorking());
        assertTrue(((MediaItem) list.getAdapter().getItem(0)).isActive());
        // getView with no view to reuse builds a fresh row for item 0; tapping it while the note
        // plays stops it and clears the active mark.
        list.getAdapter().getView(0, null, list).performClick();
        assertFalse(OpusPlayer.getInstance().isWorking());
        assertFalse(((MediaItem) list.getAdapter().getItem(0)).isActive());
    }

    @Test
    public void aVoiceNoteThatPlayedToItsEndPlaysAgainOnOneTap() throws Exception {
        File note = TestDevice.file(MEDIA + "WhatsApp Voice Notes/202601/note.opus", 1_000_000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ListView list = (ListView) open(VoiceActrivity.class).findViewById(R.id.lv_voice);
        list.getAdapter().getView(0, null, list).performClick();

        // Six seconds is longer than the 5000 ms note, so playback reaches its end before the next
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(OpusPlayer.getInstance().isWorking());
        list.getAdapter().getView(0, null, list).performClick();

        assertTrue(OpusPlayer.getInstance().isWorking());
    }

    private static RecyclerView.ViewHolder audioRow(AudioMediaActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_audio);
        // Rows only get view holders after layout. Without it, findViewHolderForAdapterPosition
        // gives null.
        TestDevice.layOut(list);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static int audioCount(AudioMediaActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_audio)).getAdapter().getItemCount();
    }

    /**
     * Taps Share in the dialog that is open: the file goes out as the stream, with its type.
     */
    private static void assertShares(Activity activity, File file) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Audio is always shared as audio/mpeg here, and the file goes out as EXTRA_STREAM.
        assertEquals("audio/mpeg", send.getType());
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("/" + file.getName()));
    }

    @Test
    public void audioFilesOpenShareAndDelete() throws Exception {
        File song = TestDevice.file(MEDIA + "WhatsApp Audio/song.mp3", 1_000_000);
        File other = TestDevice.file(MEDIA + "WhatsApp Audio/other.mp3", 1_000_000);
        TestDevice.file(MEDIA + "WhatsApp Audio/.hidden.mp3", 1_000_000);
        // The hidden file and the Sent folder are skipped, leaving 2 rows.
        TestDevice.file(MEDIA + "WhatsApp Audio/Sent/sent.mp3", 1_000_000);
        AudioMediaActivity activity = open(AudioMediaActivity.class);
        assertEquals(2, audioCount(activity));
        RecyclerView.ViewHolder row = audioRow(activity, 0);
        // Both songs have the same number, so either may be on top; the row's label picks which
        // file the checks follow.
        File shown = ((TextView) row.itemView.findViewById(R.id.fileName)).getText().toString().equals(song.getName()) ? song : other;

        row.itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/" + shown.getName()));

        // A long press and the more button each open the dialog; assertShares taps Share in it.
        row.itemView.performLongClick();
        assertShares(activity, shown);
        row.itemView.findViewById(R.id.more).performClick();
        assertShares(activity, shown);

        row.itemView.findViewById(R.id.more).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // After the Delete press and an idle, the file is gone, the list shrinks from 2 to 1 and a
        // toast confirms it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shown.exists());
        assertEquals(1, audioCount(activity));
        assertEquals("Item Deleted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Deletes the top row through the dialog that the row's view opens, and gives the deleted file.
     */
    private static File deleteTopRow(AudioMediaActivity activity, boolean longPress) {
        View row = audioRow(activity, 0).itemView;
        // The name is read before the delete, while the row is still bound to the file about to
        // go.
        File file = new File(Environment.getExternalStorageDirectory(), MEDIA + "WhatsApp Audio/" + ((TextView) row.findViewById(R.id.fileName)).getText());
        if (longPress) {
            row.performLongClick();
        } else {
            row.findViewById(R.id.more).performClick();
        }
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    @Test
    public void deletingRowsOneAfterAnotherRemovesEachRowsOwnFile() throws Exception {
        for (int i = 1; i <= 3; i++) {
            TestDevice.file(MEDIA + "WhatsApp Audio/AUD-WA000" + i + ".mp3", 1_000_000);
        }
        AudioMediaActivity activity = open(AudioMediaActivity.class);

        // The first row is deleted through the more button and the second through a long press, so
        // both paths are covered.
        File first = deleteTopRow(activity, false);
        File second = deleteTopRow(activity, true);

        assertFalse(first.exists());
        assertFalse(second.exists());
        assertEquals(1, audioCount(activity));
        File left = new File(Environment.getExternalStorageDirectory(), MEDIA + "WhatsApp Audio/" + ((TextView) audioRow(activity, 0).itemView.findViewById(R.id.fileName)).getText());
        // The one row left must still have its file, so no deletion removed another row's file.
        assertTrue(left.exists());
        deleteTopRow(activity, true);
        assertEquals(0, audioCount(activity));
    }

    @Test
    public void deletingAFileThatIsAlreadyGoneDoesNothing() throws Exception {
        File song = TestDevice.file(MEDIA + "WhatsApp Audio/song.mp3", 1_000_000);
        AudioMediaActivity activity = open(AudioMediaActivity.class);
        RecyclerView.ViewHolder row = audioRow(activity, 0);
        // The file is removed after the list is built, so the row still shows it.
        song.delete();

        row.itemView.performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming the delete keeps the row and shows no toast.
        assertEquals(1, audioCount(activity));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingFoldersGiveEmptyScreens() {
        // No files are made in this test, so each of the four screens opens with an empty list.
        assertEquals(0, open(PhotosActivity.class).photoAdapter.getCount());
        assertEquals(0, ((AdapterView<?>) open(VideoActivity.class).findViewById(R.id.gv_videos)).getAdapter().getCount());
        assertEquals(0, ((AdapterView<?>) open(VoiceActrivity.class).findViewById(R.id.lv_voice)).getAdapter().getCount());
        assertEquals(0, audioCount(open(AudioMediaActivity.class)));
    }
}
