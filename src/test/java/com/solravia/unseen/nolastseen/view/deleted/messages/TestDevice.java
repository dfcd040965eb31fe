package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.os.Environment;
import android.view.View;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Executor;

/**
 * Test set-up: mounted external storage at one fixed folder, emptied for each test, so that classes
 * keeping its path in a static field see the same folder in every test; and AsyncTask work run at
 * once on the calling thread.
 */
final class TestDevice {

    /**
     * Work runs on the calling thread, but AsyncTask still posts its result to the main looper, so
     * onPostExecute waits until that looper is idled.
     */
    static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable runnable) {
                runnable.run();
            }
        });
    }

    /**
     * A layout pass at a phone's size, as the window gives one.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static void mount() {
        // A fixed folder, deleted and made again on each call, so no file from an earlier test
        // remains.
        File root = new File("target/test-storage").getAbsoluteFile();
        delete(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Writes a file at the path under external storage, modified at the given time.
     */
    static File file(String path, long lastModified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
        file.setLastModified(lastModified);
        return file;
    }

    static File folder(String path) {
        File folder = new File(Environment.getExternalStorageDirectory(), path);
        folder.mkdirs();
        return folder;
    }

    /**
     * Depth-first, since File.delete removes only empty folders; a missing path is left alone.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
