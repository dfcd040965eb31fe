package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid cells for VideoActivity: a frame of each video, marked with the video icon.
 */
public class VideoAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<MediaItem> videos;

    public VideoAdapter(Context context, ArrayList<MediaItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_images, parent, false);
            ((ImageView) convertView.findViewById(R.id.iv_tag)).setImageResource(R.drawable.iv_video);
        }
        Glide.with(context).load(videos.get(position).getUri()).into((ImageView) convertView.findViewById(R.id.iv_photos));
        return convertView;
    }
}
