/*
 * Shows the image files in the WhatsAppStatuses folder on external storage as a grid and opens a
 * tapped one in SingleImageActivity. The first load runs in an AsyncTask behind a loading dialog.
 * A result carrying restart=true reloads on a plain thread instead. Both loads fill photoPaths
 * through loadSavedImages and then, on the main thread, either attach a new SavedPhotosAdapter or
 * hide the grid and show the empty view. Each adapter loads its own interstitial ad, which is
 * shown before even-positioned items open when it is ready.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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

public class SavedPhotosFragment extends Fragment {

    /**
     * Computed once when the class loads, from the external storage root.
     */
    private static final String statusDir = Environment.getExternalStorageDirectory() + File.separator + "WhatsAppStatuses";
    private ArrayList<String> photoPaths;
    GridView gridView;
    SavedPhotosAdapter adapter;
    LinearLayout emptyView;
    private LoadingDialogHelper dialogHelper;
    private AlertDialog loadingDialog;

    /**
     * Judges by file name alone through URLConnection's extension map: "a.jpg" maps to
     * "image/jpeg" and is kept, while an unknown extension gives null and is skipped.
     */
    private boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    private void loadSavedImages() {
        // Clearing first makes each call replace the list's contents instead of appending to them.
        // It runs on whichever thread calls it.
        photoPaths.clear();
        File directory = new File(statusDir);
        if (directory.isDirectory()) {
            // listFiles returns null on an I/O error, which leaves the list empty. Nothing sorts
            // the files, so their order is whatever the file system returns.
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (isImageFile(file.getAbsolutePath())) {
                        photoPaths.add(Uri.fromFile(file).toString());
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_photo_saved, container, false);

        // Created before the task starts, because the task's background step clears and fills it.
        photoPaths = new ArrayList<>();
        gridView = view.findViewById(R.id.GridImage);
        emptyView = view.findViewById(R.id.nothing_found);
        dialogHelper = new LoadingDialogHelper(getContext());

        // Must exist before execute, since onPreExecute shows this dialog and onPostExecute
        // dismisses it.
        loadingDialog = dialogHelper.createLoadingDialog(R.string.Loading);
        new LoadSavedPhotosTask().execute();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result whose restart extra is true reloads. The request code is not
        // compared, and the viewer is started with request code 1.
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean restart = data.getBooleanExtra("restart", false);
            if (restart) {
                // The grid's adapter keeps the old list; the thread fills a new one, which the
                // grid gets once it is full.
                photoPaths = new ArrayList<>();
                // Start the background operation (e.g., loading saved images) on a separate thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Perform background work (loading saved images)
                        loadSavedImages();

                        // Switch back to the main thread to update the UI
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Update the UI (adapter and GridView) here, unless the
                                // screen was left meanwhile
                                if (getContext() == null) {
                                    return;
                                }
                                // Same choice as the first load: a non-empty list gets a fresh
                                // adapter, and an empty one hides the grid and shows the empty
                                // view.
                                if (!photoPaths.isEmpty()) {
                                    adapter = new SavedPhotosAdapter(photoPaths, getContext());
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

    class SavedPhotosAdapter extends ArrayAdapter<String> {

        /**
         * Each adapter creates its own interstitial and starts loading it right away, so every
         * reload that builds an adapter also requests an ad.
         */
        InterstitialAd interstitialAd;

        public SavedPhotosAdapter(ArrayList<String> photos, Context context) {
            super(context, R.layout.item_grid_saved, photos);
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String path = getItem(position);
            final SavedPhotoHolder holder;

            if (convertView == null) {
                holder = new SavedPhotoHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_saved, parent, false);
                holder.thumbnail = convertView.findViewById(R.id.item_saved);
                convertView.setTag(holder);
            } else {
                holder = (SavedPhotoHolder) convertView.getTag();
            }
            // Loading into the holder's view replaces whatever a recycled cell showed before.
            Glide.with(convertView.getContext()).load(path).into(holder.thumbnail);

            // A new listener is set on each bind so that it captures this cell's current position
            // and path.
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
                                // The next ad is requested before the viewer opens, so a later
                                // even-position tap can show one again.
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                                Intent intent = new Intent(SavedPhotosFragment.this.getContext(), SingleImageActivity.class);
                                // The viewer gets a plain file path, isVideo false and isSaved
                                // true. startActivityForResult resolves to the fragment's method
                                // because the adapter is an inner class, so the result comes back
                                // to onActivityResult.
                                intent.putExtra("path", Uri.parse(path).getPath());
                                intent.putExtra("isVideo", false);
                                intent.putExtra("isSaved", true);
                                startActivityForResult(intent, 1);
                            }
                        });
                    } else {
                        Intent intent = new Intent(SavedPhotosFragment.this.getContext(), SingleImageActivity.class);
                        intent.putExtra("path", Uri.parse(path).getPath());
                        intent.putExtra("isVideo", false);
                        intent.putExtra("isSaved", true);
                        startActivityForResult(intent, 1);
                    }
                }
            });
            return convertView;
        }

        private class SavedPhotoHolder {
            ImageView thumbnail;
        }
    }

    /**
     * Only loadSavedImages runs off the main thread. The dialog and the view changes happen in
     * onPreExecute and onPostExecute, which run on the main thread.
     */
    class LoadSavedPhotosTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {

            loadSavedImages();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissing before the context check closes the dialog even when the fragment is no
            // longer attached.
            if(loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // The screen may have been left before the load ended; there is no grid to fill then.
            if (getContext() == null) {
                return;
            }
            if (!photoPaths.isEmpty()) {
                adapter = new SavedPhotosAdapter(photoPaths, getContext());
                gridView.setAdapter(adapter);
                emptyView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // The dialog's message is replaced just before it is shown.
            loadingDialog.setMessage("Loading .. ");
            loadingDialog.show();
            super.onPreExecute();
        }
    }
}
