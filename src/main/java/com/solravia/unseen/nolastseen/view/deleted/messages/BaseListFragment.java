/*
 * Builds a three-column grid from the list the subclass's getItems returns, keeping that same list
 * in items so positions reported by StatusAdapter index into it. A tap copies the file byte for
 * byte into the WhatsAppStatuses folder under external storage, keeping its name. A long press
 * opens SingleImageActivity with the path, whether the name guesses as video, and isSaved false so
 * no delete button shows. The empty-state view shows only when the list is empty.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * A status tab: the statuses that getItems() gives, through StatusAdapter. A tap, on the row or
 * its save button, copies the status into <external storage>/WhatsAppStatuses, where the saved
 * tabs read; a long press opens it in SingleImageActivity.
 */
public abstract class BaseListFragment extends Fragment implements StatusAdapter.ItemActionListener {
    /**
     * Set in onCreateView; the click handlers read it, so they rely on the view having been
     * created first.
     */
    List<MediaItem> items;

    public abstract List<MediaItem> getItems();

    public StatusLoader getMediaLoader() {
        return new StatusLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.status_list_fragment, container, false);
        items = getItems();
        RecyclerView statusList = view.findViewById(R.id.rv_status);
        statusList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        statusList.setAdapter(new StatusAdapter(getContext(), items, this));
        view.findViewById(R.id.nothing_found).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onItemClick(int position) {
        File status = new File(items.get(position).getUri());
        File savedDir = new File(Environment.getExternalStorageDirectory(), "WhatsAppStatuses");
        // The mkdirs result is ignored because an existing folder also returns false; a real
        // failure shows up as an IOException when the output file is opened.
        savedDir.mkdirs();
        try (InputStream in = new FileInputStream(status);
             OutputStream out = new FileOutputStream(new File(savedDir, status.getName()))) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read, so a 10000-byte file goes out as 8192 then 1808.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Could not save this status.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getContext(), "Status saved to the gallery.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemLongClick(int position) {
        String path = items.get(position).getUri();
        Intent intent = new Intent(getContext(), SingleImageActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("isVideo", StatusLoader.isOfType(path, "video"));
        intent.putExtra("isSaved", false);
        startActivity(intent);
    }
}
