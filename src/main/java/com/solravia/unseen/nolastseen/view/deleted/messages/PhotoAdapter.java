/*
 * Binds image items into grid cells, loading thumbnails with Glide. For each cell it formats the
 * file's last-modified time to the minute and compares it with AppState.selectedPhotoDate; on a
 * match it writes that cell's position to AppState.selectedPhotoPosition. Only cells that actually
 * get bound are checked, so a matching photo that is never displayed leaves the stored position
 * unchanged.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Grid adapter for image items that also records which position matches
 * AppState.selectedPhotoDate.
 */
public class PhotoAdapter extends BaseAdapter {
    /**
     * Holder of the cell currently being bound; reassigned on every getView call.
     */
    MediaItemHolder currentHolder;
    List<ImageItem> items = new ArrayList<>();
    Context context;

    public PhotoAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list makes size() throw, which is caught here, so the grid shows 0 cells.
        int size = 0;
        try {
            size = items.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ImageItem, so callers have to index items
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_item_images, null);

            currentHolder = new MediaItemHolder();
            currentHolder.photoView = convertView.findViewById(R.id.iv_photos);
            currentHolder.tagView = convertView.findViewById(R.id.iv_tag);

            convertView.setTag(currentHolder);
        } else {
            currentHolder = (MediaItemHolder) convertView.getTag();
        }
        ImageItem imgItem = items.get(position);

      // thumbnail(0.1f) first shows a version at a tenth of full size, with img_pic shown until
      // loading starts.
      Glide.with(context).load(imgItem.getPath()).thumbnail(0.1f).centerCrop().placeholder(R.drawable.img_pic).into(currentHolder.photoView);


        // Minute precision; it has to match the format of AppState.selectedPhotoDate exactly.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy, HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());

        // A missing file has lastModified 0, which formats as the epoch minute in the local zone.
        String formattedDate = sdf.format(new File(imgItem.getPath()).lastModified());

        // Remember the position of the photo whose date matches the selected one
        if (formattedDate.equals(AppState.selectedPhotoDate)){
           Log.i("iamindldq"," photo created date  = " + formattedDate + "  position = " + position);

            AppState.selectedPhotoPosition = position;
        }

        Log.i("iamindldq"," photo created date  = " + formattedDate);

        return convertView;
    }

    private class MediaItemHolder {
        ImageView photoView;
        ImageView tagView;
    }
}
