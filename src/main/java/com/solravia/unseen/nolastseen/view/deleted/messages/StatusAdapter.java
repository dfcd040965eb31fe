/*
 * Shows MediaItem thumbnails in a RecyclerView and forwards row events to an ItemActionListener by
 * position. Glide loads each thumbnail from the item's URI on bind. The click and long-click
 * handlers are set once per holder and read the adapter position only when fired, so recycled rows
 * report their current index.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

  private final LayoutInflater inflater;
  private final List<MediaItem> items;
  private final ItemActionListener listener;
private Context context;
  public StatusAdapter(
      Context context, List<MediaItem> items, ItemActionListener itemActionListener) {
    this.items = items;
    inflater = LayoutInflater.from(context);
    listener = itemActionListener;
    this.context = context;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder( StatusViewHolder holder, int position) {
    MediaItem item = items.get(position);
    com.bumptech.glide.Glide.with(context).load(item.getUri()).into(holder.thumbnail);
  }

  @Override
  public StatusViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.status_item_layout, parent, false);
    return new StatusViewHolder(view);
  }


  class StatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ImageView thumbnail;

    StatusViewHolder(View itemView) {
      super(itemView);
      thumbnail = itemView.findViewById(R.id.ivThumbnail);
      itemView.setOnClickListener(this);
      // The save button shares the row's click handler, so the listener gets onItemClick with the
      // same position from either view.
      itemView.findViewById(R.id.ibSaveToGallery).setOnClickListener(this);
      itemView.setOnLongClickListener(
          new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
              // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is removed
              // or awaiting layout, and that value is passed on unchanged.
              listener.onItemLongClick(getAdapterPosition());
              // Returning true consumes the long press so no click follows.
              return true;
            }
          });
    }

    @Override
    public void onClick(View v) {
      listener.onItemClick(getAdapterPosition());
    }
  }

  public interface ItemActionListener {
    void onItemLongClick(int position);

    void onItemClick(int position);
  }
}
