/*
 * Shows a list of file paths as RecyclerView rows, each with a name, a formatted size, a thumbnail
 * chosen by mediaType and a badge for .mp4 names. The list is held by reference, not copied.
 * FileClickListener on the more button and FileLongClickListener on long press remove entries from
 * this list and notify this adapter after deleting a file. A plain tap opens the file in another
 * app through a FileProvider content URI.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

public class MediaFilesAdapter extends RecyclerView.Adapter<MediaFilesAdapter.MediaViewHolder> {
    private LayoutInflater inflater;
    /**
     * Package-private so the delete listeners can remove entries, and each removal must be
     * followed by their notify calls.
     */
    List<String> files;
    Context context;
    /**
     * With 1 or 2 the file itself is loaded as the thumbnail, 3 uses the writing drawable, and any
     * other value uses the music_file drawable.
     */
    int mediaType;


    public MediaFilesAdapter(Context context, List<String> files, int mediaType) {
        inflater = LayoutInflater.from(context);
        this.files = files;
        this.context = context;
        this.mediaType = mediaType;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        final String filePath = files.get(position);

        final File file = new File(filePath);

        // A path whose file no longer exists shows its name alone, and still gets its click
        // handlers.
        if (file.exists()) {


            holder.fileNameView.setText(file.getName());

            holder.fileSizeView.setText("Size: " + android.text.format.Formatter.formatFileSize(context, file.length()));

            if (mediaType == 1 || mediaType == 2) {

                com.bumptech.glide.Glide.with(context)
                        .load(file)
                        .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
                        .into(holder.thumbnail);

            } else if (mediaType == 3) {

                holder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.writing));

            } else {

                holder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.music_file));

            }

            // Set on every bind, since a recycled view keeps the state it already had.
            if (!file.getName().endsWith(".mp4")) {
                // The suffix test is case-sensitive, so "clip.MP4" gets no badge.
                holder.videoBadge.setVisibility(View.GONE);
            } else {
                holder.videoBadge.setVisibility(View.VISIBLE);
            }


        } else {
            holder.fileNameView.setText(file.getName());
            // Size, thumbnail and badge are cleared because a recycled holder still carries the
            // previous row's values.
            holder.fileSizeView.setText("");
            holder.thumbnail.setImageDrawable(null);
            holder.videoBadge.setVisibility(View.GONE);
        }

        // The position is captured at bind time; a delete binds the rows after it again, so the
        // listeners act on the index this row holds now.
        holder.itemView.setOnLongClickListener(new FileLongClickListener(this, file, position));


        holder.moreButton.setOnClickListener(new FileClickListener(this, file, position));


        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Resolved when the row is tapped, not at bind time. The authority must match this
                // app's FileProvider, and its paths must cover the file.
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);


                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Only the URI is set; no MIME type is put on the intent.
                intent.setData(uri);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "No app found to handle it", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = inflater.inflate(R.layout.saver_item_media_layout, parent, false);
        return new MediaViewHolder(view);
    }

    /**
     * Caches the row's views, found by id in saver_item_media_layout, so binding does not search
     * the view tree on every call.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView moreButton;
        ImageView videoBadge;
        TextView fileNameView;
        TextView fileSizeView;
        LinearLayout topLayout;

        MediaViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.imageView);

            moreButton = itemView.findViewById(R.id.more);

            videoBadge = itemView.findViewById(R.id.videos);

            fileNameView = itemView.findViewById(R.id.fileName);

            fileSizeView = itemView.findViewById(R.id.fileSize);

            topLayout = itemView.findViewById(R.id.topLayout);
        }
    }
}
