/*
 * Recycles grid cells: each cell gets the video tag icon once, when it is inflated, and a preview
 * from Glide each time it is bound, loaded from the item's uri.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid cells for VideoActivity: a frame of each video, marked with the video icon.
 */
public class VideoAdapter extends ArrayAdapter<MediaItem> {

    public VideoAdapter(Context context, ArrayList<MediaItem> videos) {
        super(context, R.layout.adapter_item_images, videos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag icon is set only on new cells because recycled ones already carry it; the
        // preview is loaded on every call because a reused cell still shows another video.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_images, parent, false);
            ((ImageView) convertView.findViewById(R.id.iv_tag)).setImageResource(R.drawable.iv_video);
        }
        Glide.with(getContext()).load(getItem(position).getUri()).into((ImageView) convertView.findViewById(R.id.iv_photos));
        return convertView;
    }
}
