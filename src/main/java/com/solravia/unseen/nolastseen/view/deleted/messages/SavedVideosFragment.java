/*
 * Shows the video files in the WhatsAppStatuses folder on external storage as a grid and opens a
 * tapped one in SingleImageActivity with isVideo set. The first load runs synchronously in
 * onCreateView on the main thread, with no dialog. A result carrying restart=true reloads on a
 * plain thread. Both loads fill videoPaths through loadSavedVideos, then either attach a new
 * SavedVideosAdapter or hide the grid and show the empty view. Each adapter loads its own
 * interstitial ad, which is shown before even-positioned items open when it is ready.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

public class SavedVideosFragment extends Fragment {

    /**
     * Computed once when the class loads, from the external storage root.
     */
    private static final String statusDir = Environment.getExternalStorageDirectory() + File.separator + "WhatsAppStatuses";
    private ArrayList<String> videoPaths;
    SavedVideosAdapter adapter;
    GridView gridView;
    LinearLayout emptyView;

    /**
     * Matches on the extension alone through URLConnection's name map; a name whose type is
     * unknown gives null and is left out.
     */
    private boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Clears and refills videoPaths on whatever thread calls it. A folder that is missing or not a
     * directory, or a null listFiles result, leaves the list empty.
     */
    private void loadSavedVideos() {
        videoPaths.clear();
        File directory = new File(statusDir);
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File videoFile : files) {
                    if (isVideoFile(videoFile.getAbsolutePath())) {
                        videoPaths.add(Uri.fromFile(videoFile).toString());
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_video_saved, container, false);

        videoPaths = new ArrayList<>();
        gridView = view.findViewById(R.id.GridVideo);
        emptyView = view.findViewById(R.id.nothing_found);

        // Runs on the main thread before the view is returned, so a large folder delays the view's
        // first display.
        loadSavedVideos();

        if (!videoPaths.isEmpty()) {
            adapter = new SavedVideosAdapter(videoPaths, getContext());
            gridView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean restart = data.getBooleanExtra("restart", false);
            if (restart) {
                // The grid's adapter keeps the old list; the thread fills a new one, which the
                // grid gets once it is full.
                videoPaths = new ArrayList<>();
                // Start the background operation (e.g., loading saved videos) on a separate thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Perform background work (loading saved videos)
                        loadSavedVideos();

                        // Switch back to the main thread to update the UI
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Update the UI (adapter and GridView) here, unless the
                                // screen was left meanwhile
                                if (getContext() == null) {
                                    return;
                                }
                                if (!videoPaths.isEmpty()) {
                                    adapter = new SavedVideosAdapter(videoPaths, getContext());
                                    gridView.setAdapter(adapter);
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    gridView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    class SavedVideosAdapter extends ArrayAdapter<String> {

        InterstitialAd interstitialAd;

        public SavedVideosAdapter(ArrayList<String> videos, Context context) {
            // Creating the adapter also creates its interstitial and starts loading it, so each
            // reload requests a fresh ad.
            super(context, R.layout.item_grid_saved, videos);
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String path = getItem(position);

            final SavedVideoHolder holder;

            if (convertView == null) {
                holder = new SavedVideoHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_saved, parent, false);
                holder.thumbnail = convertView.findViewById(R.id.item_saved);

                convertView.setTag(holder);
            } else {
                holder = (SavedVideoHolder) convertView.getTag();
            }
            // Glide loads a still frame from the local video file as the thumbnail, replacing
            // whatever a recycled cell showed.
            Glide.with(convertView.getContext()).load(path).into(holder.thumbnail);

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every other item shows the interstitial first, if one is ready
                    if (interstitialAd.isLoaded() && position % 2 == 0) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // The next ad is requested before the viewer opens, so later
                                // even-position taps can show one again.
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                                Intent intent = new Intent(SavedVideosFragment.this.getContext(), SingleImageActivity.class);
                                // The viewer gets the plain file path, isVideo true and isSaved
                                // true, with request code 1 so its result reaches onActivityResult
                                // through the enclosing fragment.
                                intent.putExtra("path", Uri.parse(path).getPath());
                                intent.putExtra("isVideo", true);
                                intent.putExtra("isSaved", true);
                                startActivityForResult(intent, 1);
                            }
                        });
                    } else {
                        Intent intent = new Intent(SavedVideosFragment.this.getContext(), SingleImageActivity.class);
                        intent.putExtra("path", Uri.parse(path).getPath());
                        intent.putExtra("isVideo", true);
                        intent.putExtra("isSaved", true);
                        startActivityForResult(intent, 1);
                    }
                }
            });
            return convertView;
        }

        private class SavedVideoHolder {
            ImageView thumbnail;
        }
    }
}
