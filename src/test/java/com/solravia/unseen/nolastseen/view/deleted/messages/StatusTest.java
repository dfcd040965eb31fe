/*
 * Drives the status saver and saved-gallery screens under Robolectric, against files each test
 * writes beneath a freshly emptied external storage folder. setUp makes AsyncTask work run on the
 * test thread and remounts storage, so screens opened with open() have their lists loaded once the
 * main looper is idled. Tests find tabs by fragment class, force a layout pass so list rows exist,
 * click them, and check the copies under WhatsAppStatuses, the toasts and the intents sent to
 * SingleImageActivity. The last two tests hold back the executor or the looper to check what
 * happens when a reload or teardown overlaps a load.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Status saver (StatusSaverlatest) and saved gallery (GalleryMediaActivity), over files that each
 * test makes under external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * Path under the external storage root that the tests fill with statuses; TestDevice.file
     * joins it to a file name.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses/";

    @Before
    public void setUp() {
        // Must run before any screen opens: background work then runs on the test thread during
        // setup(), and only its posted results wait for the looper.
        TestDevice.runTasksInline();
        // Deletes and recreates target/test-storage and marks it mounted, so no file from an
        // earlier test is seen by this one.
        TestDevice.mount();
    }

    /**
     * Creates, starts and resumes the activity, then drains the main looper so results posted by
     * the inline loads reach the views before the test reads them.
     */
    private static <T extends FragmentActivity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first attached fragment of the given class, so tests do not depend on the order
     * of the pager's tabs.
     */
    private static <T extends Fragment> T tab(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test rather than returning null when no fragment of that class is attached.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * The same pass as TestDevice.layOut: without a measure and layout the list has bound no rows,
     * so findViewHolderForAdapterPosition would give null and itemView would throw.
     */
    private static View statusRow(BaseListFragment tab, int position) {
        RecyclerView list = tab.getView().findViewById(R.id.rv_status);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Where a saved copy is expected: the WhatsAppStatuses folder, apart from the .Statuses source
     * folder.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "WhatsAppStatuses/" + name);
    }

    @Test
    public void statusTabsListStatusesByKindAndSaveOnTap() throws Exception {
        // Distinct modification times keep any time-based order fixed; the .nomedia file is
        // expected in neither tab.
        File photo = TestDevice.file(STATUSES + "a.jpg", 1_000);
        TestDevice.file(STATUSES + "b.png", 2_000);
        File video = TestDevice.file(STATUSES + "c.mp4", 3_000);
        TestDevice.file(STATUSES + ".nomedia", 4_000);

        StatusSaverlatest activity = open(StatusSaverlatest.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("PHOTO", tabs.getTabAt(0).getText().toString());
        assertEquals("VIDEO", tabs.getTabAt(1).getText().toString());
        DeletedPhotosFragment photos = tab(activity, DeletedPhotosFragment.class);
        MessageListScreen videos = tab(activity, MessageListScreen.class);
        // Two photos and one video: jpg and png both count as photos and .nomedia is not listed.
        assertEquals(2, photos.items.size());
        assertEquals(1, videos.items.size());
        // The test does not fix the list order, so it taps whichever row holds a.jpg; if b.png is
        // listed first, the row is 1.
        int photoRow = photos.items.get(0).getUri().endsWith("a.jpg") ? 0 : 1;

        // A plain tap on a photo row saves it; for the video row the save button inside the row is
        // clicked instead.
        statusRow(photos, photoRow).performClick();
        assertTrue(saved("a.jpg").isFile());
        assertEquals("Status saved to the gallery.", ShadowToast.getTextOfLatestToast());
        statusRow(videos, 0).findViewById(R.id.ibSaveToGallery).performClick();
        assertTrue(saved("c.mp4").isFile());
        // Saving leaves the originals in the status folder.
        assertTrue(photo.isFile() && video.isFile());
    }

    @Test
    public void longPressOpensTheStatusUnsaved() throws Exception {
        File photo = TestDevice.file(STATUSES + "a.jpg", 1_000);
        StatusSaverlatest activity = open(StatusSaverlatest.class);

        // A long press is expected to open the status, not save it; the started intent is checked
        // and then fed to a real SingleImageActivity.
        statusRow(tab(activity, DeletedPhotosFragment.class), 0).performLongClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), opened.getStringExtra("path"));
        // The default is true, so a missing extra fails the assertion as well as a true one.
        assertFalse(opened.getBooleanExtra("isVideo", true));
        SingleImageActivity single = Robolectric.buildActivity(SingleImageActivity.class, opened).setup().get();
        assertEquals(View.VISIBLE, single.findViewById(R.id.iv_full).getVisibility());
        // Opened from the status folder, the viewer hides its delete button, unlike the gallery
        // flow below where delete is clicked.
        assertEquals(View.GONE, single.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void emptyStatusFolderAndEmptyGalleryShowTheirEmptyViews() {
        // No files are written, so every tab of both screens should show its nothing_found view.
        StatusSaverlatest saver = open(StatusSaverlatest.class);
        assertEquals(View.VISIBLE, tab(saver, DeletedPhotosFragment.class).getView().findViewById(R.id.nothing_found).getVisibility());
        assertEquals(View.VISIBLE, tab(saver, MessageListScreen.class).getView().findViewById(R.id.nothing_found).getVisibility());

        GalleryMediaActivity gallery = open(GalleryMediaActivity.class);
        assertEquals(View.VISIBLE, tab(gallery, SavedPhotosFragment.class).getView().findViewById(R.id.nothing_found).getVisibility());
        assertEquals(View.VISIBLE, tab(gallery, SavedVideosFragment.class).getView().findViewById(R.id.nothing_found).getVisibility());
    }

    /**
     * Taps the first cell of a saved tab and opens the SingleImageActivity that the tap asks for.
     */
    private static ShadowActivity.IntentForResult openSaved(GalleryMediaActivity gallery, Fragment tab, int gridId) {
        GridView grid = tab.getView().findViewById(gridId);
        // Confirms the grid, not the empty view, is shown before reading from it.
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Builds cell 0 straight from the adapter instead of laying out the grid, then clicks its
        // item_saved view.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_saved).performClick();
        // The click must use startActivityForResult; the returned request is later handed back
        // through receiveResult.
        return shadowOf(gallery).getNextStartedActivityForResult();
    }

    @Test
    public void savedStatusShowsInGalleryAndDeletingItReloadsTheTab() throws Exception {
        TestDevice.file(STATUSES + "a.jpg", 1_000);
        TestDevice.file(STATUSES + "c.mp4", 2_000);
        StatusSaverlatest saver = open(StatusSaverlatest.class);
        // Both taps save into WhatsAppStatuses, which the gallery opened next reads.
        statusRow(tab(saver, DeletedPhotosFragment.class), 0).performClick();
        statusRow(tab(saver, MessageListScreen.class), 0).performClick();

        GalleryMediaActivity gallery = open(GalleryMediaActivity.class);
        assertEquals("Saved Photo", ((TabLayout) gallery.findViewById(R.id.tabs)).getTabAt(0).getText().toString());

        ShadowActivity.IntentForResult videoRequest = openSaved(gallery, tab(gallery, SavedVideosFragment.class), R.id.GridVideo);
        // The default is false, so a missing extra fails.
        assertTrue(videoRequest.intent.getBooleanExtra("isVideo", false));
        SingleImageActivity player = Robolectric.buildActivity(SingleImageActivity.class, videoRequest.intent).setup().get();
        // The player should load the saved copy's path and be playing once setup() returns.
        assertEquals(saved("c.mp4").getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.vv_full)).getVideoPath());
        assertTrue(((VideoView) player.findViewById(R.id.vv_full)).isPlaying());

        SavedPhotosFragment photos = tab(gallery, SavedPhotosFragment.class);
        ShadowActivity.IntentForResult photoRequest = openSaved(gallery, photos, R.id.GridImage);
        assertEquals(saved("a.jpg").getAbsolutePath(), photoRequest.intent.getStringExtra("path"));
        SingleImageActivity single = Robolectric.buildActivity(SingleImageActivity.class, photoRequest.intent).setup().get();
        // Deleting is expected to remove the file and finish with RESULT_OK and restart set to
        // true.
        single.findViewById(R.id.btn_delete).performClick();

        assertFalse(saved("a.jpg").exists());
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
        assertTrue(shadowOf(single).getResultIntent().getBooleanExtra("restart", false));
        // Robolectric does not return results by itself, so the viewer's result is handed to the
        // gallery here.
        shadowOf(gallery).receiveResult(photoRequest.intent, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        View emptyView = photos.getView().findViewById(R.id.nothing_found);
        // Gives the reload several looper passes, sleeping 20 ms between them, up to 100 times
        // (about 2 s), until the empty view is shown.
        for (int i = 0; i < 100 && emptyView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, emptyView.getVisibility());
    }

    /**
     * Waits in 20 ms steps, up to 2 s, until something is queued on the main looper; it does not
     * run what was queued.
     */
    private static void awaitPost() throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void reloadAfterADeleteKeepsTheShownGridUntilItsNewListIsReady() throws Exception {
        // Files go straight into the saved folder, so the gallery opens with two photos.
        TestDevice.file("WhatsAppStatuses/a.jpg", 1_000);
        TestDevice.file("WhatsAppStatuses/b.jpg", 2_000);
        GalleryMediaActivity gallery = open(GalleryMediaActivity.class);
        GridView grid = tab(gallery, SavedPhotosFragment.class).getView().findViewById(R.id.GridImage);
        ShadowActivity.IntentForResult request = openSaved(gallery, tab(gallery, SavedPhotosFragment.class), R.id.GridImage);
        // The test deletes the file itself, so only the gallery's reload is exercised.
        new File(request.intent.getStringExtra("path")).delete();

        shadowOf(gallery).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("restart", true));
        // Once the reload has posted but before the looper runs it, the grid must still show the
        // old two items; only idling the looper swaps in the one-item list.
        awaitPost();
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void leavingTheGalleryWhileItsTabsLoadIsSafe() throws Exception {
        TestDevice.file("WhatsAppStatuses/a.jpg", 1_000);
        TestDevice.file("WhatsAppStatuses/c.mp4", 2_000);
        // Background loads are collected instead of run, so the first gallery can be destroyed
        // while its tabs' loads are pending.
        List<Runnable> firstLoads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(firstLoads::add);
        Robolectric.buildActivity(GalleryMediaActivity.class).setup().pause().stop().destroy();
        // The loads then run after destroy and idling delivers their results to the destroyed
        // screen; this half passes if nothing throws.
        firstLoads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        // Puts back inline execution for the second gallery.
        TestDevice.runTasksInline();
        ActivityController<GalleryMediaActivity> controller = Robolectric.buildActivity(GalleryMediaActivity.class).setup();
        GalleryMediaActivity gallery = controller.get();
        ShadowActivity.IntentForResult request = openSaved(gallery, tab(gallery, SavedVideosFragment.class), R.id.GridVideo);

        // A reload is started and its result posted, then the screen is torn down before the
        // looper delivers it.
        shadowOf(gallery).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("restart", true));
        awaitPost();
        controller.pause().stop().destroy();
        // Delivers that result after destroy; the test has no assertions and passes only if
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
