/*
 * Binds a list of MediaItem2 messages to list rows, using one layout for items of type "o" and
 * another for type "i". Each layout keeps a holder in the view's tag, so recycled rows skip view
 * lookups. In received rows, the second whitespace-separated word of the text picks a media kind
 * (Photo, Audio, Video, Voice), and that kind decides which icons and image are shown. For most
 * kinds a formatted time is stored in AppState next to a MediaPaths lookup of the file path.
 * Tapping a received row repeats the lookup and either opens the file through an ACTION_VIEW
 * intent or starts a media list screen; for Voice it toggles the shared OpusPlayer and tracks the
 * playing row in playingPosition.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import top.oply.opuslib.OpusPlayer;

/**
 * List adapter with two row layouts: sent rows (type "o") and received rows (type "i").
 * Received rows are styled by the second word of the text, and a received voice row can toggle
 * playback.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Index of the received voice row whose file the shared OpusPlayer is playing, or -1 when
     * none; getView draws the stop icon only on this row, and the click handler compares against
     * it to choose between stopping and switching.
     */
    int playingPosition = -1;

    boolean voicePlaying;
    /**
     * One MediaPaths instance serves every lookup, both when drawing rows and when handling taps,
     * and each lookup returns a file path as a string.
     */
    MediaPaths mediaPaths;

    private Context context;
    private LayoutInflater inflater;

    /**
     * Held as the reference passed in, and getCount and getItem read it on every call, so changes
     * to the list show after notifyDataSetChanged.
     */
    private ArrayList<MediaItem2> messages;

    public MessageAdapter(Context context, ArrayList<MediaItem2> messages) {
        this.messages = messages;
        this.context = context;
        mediaPaths = new MediaPaths();
        // Fetched once here so that every row inflation reuses the same inflater.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // return the total number of view types. this value should never change
        // at runtime. Value 2 is returned because of left and right views.
        return 2;
    }

    /**
     * Giving one type number only to rows of the same layout lets the list hand getView a recycled
     * view whose tag holds the matching holder, which the casts below rely on; every type other
     * than "o" maps to 1.
     */
    @Override
    public int getItemViewType(int position) {
        // return a value between 0 and (getViewTypeCount - 1)
        return messages.get(position).getType().equals("o") ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final so that the click listener below can capture the item bound at this
        // position.
        final MediaItem2 item = messages.get(position);

        // Any type other than "o" or "i" makes getView return null, which the list cannot
        // display. Types must be one of those two values.
        if (item.getType().equals("o")) {

            SentHolder sentHolder = null;
            // inflate the layout
            if (convertView == null) {
                // Inflating with the parent but attachToRoot false gives the row the parent's
                // layout params and leaves adding the view to the list.
                convertView = inflater.inflate(R.layout.seding_text_adaoter, parent, false);
                sentHolder = new SentHolder();
                // well set up the SentHolder
                sentHolder.messageText = convertView.findViewById(R.id.tv_smsText);
                sentHolder.timeText = convertView.findViewById(R.id.tv_smsTime);
                sentHolder.dateText = convertView.findViewById(R.id.tv_date);
                // The holder is stored on the view so that, when this view is recycled for another
                // sent row, the else branch reuses its children without looking them up again.
                convertView.setTag(sentHolder);
            }
            else {
                sentHolder = (SentHolder) convertView.getTag();
            }
            // Sent rows store their time as text in the same form as received rows, so it is
            // parsed before it is formatted.
            Date sentDate = null;
            try {
                // On a parse failure the stack trace is printed and sentDate stays null.
                sentDate = new SimpleDateFormat("yyyy MM dd, HH:mm:ss").parse(item.getCreatedAt());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The output puts the day first and keeps 24-hour time, so a stored time part of
            // 14:30:00 still shows as 14:30:00 after the reordered day, month and year.
            SimpleDateFormat format2 = new SimpleDateFormat("dd MM yyyy HH:mm:ss");

            String sentTime = format2.format(sentDate);


            sentHolder.messageText.setText(item.getText());
            sentHolder.timeText.setText(sentTime);
        } else if (item.getType().equals("i")) {

            ReceivedHolder receivedHolder = null;
            // inflate the layout
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.recv_text_item_adapter, parent, false);
                receivedHolder = new ReceivedHolder();
                // well set up the ViewHolder
                receivedHolder.messageText = convertView.findViewById(R.id.tv_smsText);
                receivedHolder.initialText = convertView.findViewById(R.id.circleName);
                receivedHolder.formatImage = convertView.findViewById(R.id.iv_format);
                receivedHolder.voiceIcon = convertView.findViewById(R.id.iv_voice);
                receivedHolder.audioIcon = convertView.findViewById(R.id.iv_audio);
                receivedHolder.videoIcon = convertView.findViewById(R.id.iv_video);
                receivedHolder.timeText = convertView.findViewById(R.id.tv_smsTime);
                receivedHolder.dateText = convertView.findViewById(R.id.tv_date);
                receivedHolder.replyLayout = convertView.findViewById(R.id.chat_company_reply_text);
                receivedHolder.textLayout = convertView.findViewById(R.id.rel_chat_text);

                // store the holder with the view.
                convertView.setTag(receivedHolder);
            }
            else {
                receivedHolder = (ReceivedHolder) convertView.getTag();
            }

            // Parses the stored creation time; on failure the trace is printed and fileDate stays
            // null.
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy MM dd, HH:mm:ss");
            Date fileDate = null;
            try {
                fileDate = format1.parse(item.getCreatedAt());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Display uses a two-digit year and 12-hour time with a marker, so a stored 14:30:00
            // shows as 02:30 PM in an English locale; fdate is also the value written to AppState
            // below.
            SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yy hh:mm a");
            final String fdate = format2.format(fileDate);

            try {
                // The circle shows only the first character of the name, and nothing
                // when the name is empty.
                if (!item.getName().isEmpty())
                    receivedHolder.initialText.setText(String.valueOf(item.getName().charAt(0)));
                else
                    receivedHolder.initialText.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            receivedHolder.messageText.setText(item.getText());
            receivedHolder.timeText.setText(fdate);


            // Splitting on runs of whitespace gives words: the text "Sent Photo" yields ["Sent",
            // "Photo"], so type[1] is "Photo". The matches below are exact and case-sensitive, so
            // "photo" falls through to the plain text branch.
            String type[] = item.getText().split("\\s+");


            // Single-word text, and empty text, which splits to one empty token, has no second
            // word and takes the plain text branch at the end.
            if (type.length > 1) {
                Log.i("iamindld", "i if>1 separated[0]   = " + type[0] + " separated[1] = " + type[1]);
                // Every branch sets all four media views and the text layout, because a recycled
                // row may still carry the visibility left by a different kind of message.
                if (type[1].equals("Photo")) {
                    // Photo rows hide the text bubble and show only the image; the formatted time
                    // goes into AppState.photoDate before the image path is looked up.
                    AppState.photoDate=fdate;
                    String photoPath = mediaPaths.findImageFile(context);
                    receivedHolder.textLayout.setVisibility(View.GONE);

                    receivedHolder.formatImage.setVisibility(View.VISIBLE);
                    receivedHolder.videoIcon.setVisibility(View.GONE);
                    receivedHolder.audioIcon.setVisibility(View.GONE);
                    receivedHolder.voiceIcon.setVisibility(View.GONE);

                    // Glide loads a thumbnail at 30% of the target size first, centre-crops it
                    // into the image view and shows img_pic until loading finishes.
                    Glide.with(context).load(photoPath).thumbnail(0.3F).centerCrop().placeholder(R.drawable.img_pic)
                            .into(receivedHolder.formatImage);
                } else if (type[1].equals("Audio")) {
                    // Audio rows keep the text visible and show only the audio icon; no file
                    // lookup happens while drawing.
                    receivedHolder.textLayout.setVisibility(View.VISIBLE);
                    AppState.selectedAudioDate=fdate;

                    receivedHolder.formatImage.setVisibility(View.GONE);
                    receivedHolder.videoIcon.setVisibility(View.GONE);
                    receivedHolder.audioIcon.setVisibility(View.VISIBLE);
                    receivedHolder.voiceIcon.setVisibility(View.GONE);
                    receivedHolder.audioIcon.setBackgroundResource(R.drawable.iv_audio);

                } else if (type[1].equals("Video")) {
                    // Video rows hide the text and show both the image Glide loads from the video
                    // path and the video icon.
                    receivedHolder.textLayout.setVisibility(View.GONE);
                    AppState.selectedVideoDate=fdate;

                    String videoPath = mediaPaths.findVideoFile(context);
                    receivedHolder.formatImage.setVisibility(View.VISIBLE);
                    receivedHolder.videoIcon.setVisibility(View.VISIBLE);
                    receivedHolder.voiceIcon.setVisibility(View.GONE);
                    receivedHolder.audioIcon.setVisibility(View.GONE);

                    Glide.with(context).load(videoPath).thumbnail(0.3F).centerCrop().placeholder(R.drawable.iv_video)
                            .into(receivedHolder.formatImage);

                } else if (type[1].equals("Voice")) {
                    // Voice rows show the text and the voice icon; the play icon set here is
                    // overwritten by the playingPosition check after the branches.
                    receivedHolder.textLayout.setVisibility(View.VISIBLE);

                    AppState.selectedVoiceDate=fdate;
                    mediaPaths.findVoiceFile(context);
                    receivedHolder.formatImage.setVisibility(View.GONE);
                    receivedHolder.videoIcon.setVisibility(View.GONE);
                    receivedHolder.audioIcon.setVisibility(View.GONE);
                    receivedHolder.voiceIcon.setVisibility(View.VISIBLE);
                    receivedHolder.voiceIcon.setBackgroundResource(R.drawable.play_img);
                } else {
                    // A second word that is not one of the four kinds is treated as plain text.
                    receivedHolder.textLayout.setVisibility(View.VISIBLE);
                    receivedHolder.formatImage.setVisibility(View.GONE);
                    receivedHolder.audioIcon.setVisibility(View.GONE);
                    receivedHolder.videoIcon.setVisibility(View.GONE);
                    receivedHolder.voiceIcon.setVisibility(View.GONE);
                }
            } else {
                receivedHolder.formatImage.setVisibility(View.GONE);
                receivedHolder.textLayout.setVisibility(View.VISIBLE);
                receivedHolder.audioIcon.setVisibility(View.GONE);
                receivedHolder.videoIcon.setVisibility(View.GONE);
                receivedHolder.voiceIcon.setVisibility(View.GONE);
            }

            // Runs for every received row, not only voice rows, so a recycled view never keeps the
            // stop icon of the row that was playing; on hidden icons only the background changes.
            if (playingPosition == position)
                receivedHolder.voiceIcon.setBackgroundResource(R.drawable.stop_img);
            else
                receivedHolder.voiceIcon.setBackgroundResource(R.drawable.play_img);

            // The holder variable is assigned in two branches, so it is not effectively final; the
            // anonymous listener captures this final copy.
            final ReceivedHolder finalReceivedHolder = receivedHolder;
            // A new listener is set on every bind and replaces the one from the view's previous
            // item, so a tap always acts on the item and position captured here.
            receivedHolder.replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The kind is worked out again from the text at tap time, in the same way as
                    // when drawing.
                    String type[] = item.getText().split("\\s+");


                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy MM dd, HH:mm:ss");
                    Date fileDate = null;
                    try {
                        fileDate = format1.parse(item.getCreatedAt());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Taps store a different form from the drawn row: day, month, four-digit year,
                    // then 24-hour hours and minutes, so 14:30:00 becomes 14:30 after the date
                    // part.
                    SimpleDateFormat format2 = new SimpleDateFormat("dd MM yyyy, HH:mm");
                    String fdate = format2.format(fileDate);
                    if (type.length > 1) {
                        if (type[1].equals("Photo")) {
                            AppState.selectedPhotoDate=fdate;
                            String fileFullPath = mediaPaths.findImageFile(context);
                            // The file is opened only when a non-empty path names an existing
                            // file; otherwise the photos screen is started.
                            if (fileFullPath != null && !fileFullPath.equals("") && new File(fileFullPath).exists()) {

                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);

                                intent.setDataAndType(FileUriHelper.getUriForFile(context, new File(fileFullPath), intent), "image/*");
                                context.startActivity(intent);
                            } else
                                context.startActivity(new Intent(context, PhotosActivity.class));
                        } else if (type[1].equals("Audio")) {
                            AppState.selectedAudioDate=fdate;
                            final String fileFullPath = mediaPaths.findAudioFile(context);
                            if (fileFullPath != null && !fileFullPath.equals("") && new File(fileFullPath).exists()) {

                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);

                                intent.setDataAndType(FileUriHelper.getUriForFile(context, new File(fileFullPath), intent), "audio/mp3");
                                context.startActivity(intent);
                            } else
                                context.startActivity(new Intent(context, AudioMediaActivity.class));
                        } else if (type[1].equals("Video")) {
                            AppState.selectedVideoDate=fdate;
                            final String fileFullPath = mediaPaths.findVideoFile(context);
                            if (fileFullPath != null && !fileFullPath.equals("") && new File(fileFullPath).exists()) {

                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);

                                intent.setDataAndType(FileUriHelper.getUriForFile(context, new File(fileFullPath), intent), "video/mp4");
                                context.startActivity(intent);
                            } else
                                context.startActivity(new Intent(context, VideoActivity.class));
                        } else if (type[1].equals("Voice")) {
                            AppState.selectedVoiceDate=fdate;
                            String fileFullPath = mediaPaths.findVoiceFile(context);

                            // A missing file falls back to the voice notes screen, as the other
                            // kinds do.
                            if (fileFullPath == null || fileFullPath.equals("") || !new File(fileFullPath).exists()) {
                                context.startActivity(new Intent(context, VoiceActrivity.class));
                            } else {

                                // The player comes from getInstance, so all rows share one player,
                                // and starting a note on one row first stops the note playing on
                                // another.
                                final OpusPlayer pl = OpusPlayer.getInstance();
                                // A playing note is always stopped first; tapping the row that is
                                // playing only stops it and resets its icon and state, while
                                // tapping another row goes on to play this row's file.
                                if (pl.isWorking()) {
                                    pl.stop();
                                    if (playingPosition == position) {
                                        finalReceivedHolder.voiceIcon.setBackgroundResource(R.drawable.play_img);
                                        voicePlaying = false;
                                        playingPosition = -1;

                                        return;
                                    } else {
                                        Log.i("iaminggff", " position of btn voice_pos = " + playingPosition);
                                        // The redraw requested here runs after the click handler
                                        // returns, when playingPosition already holds this row, so
                                        // the old row gets its play icon back and this row its
                                        // stop icon.
                                        notifyDataSetChanged();
                                    }
                                }
                                // Playback starts on the found file, and this row is recorded as
                                // playing, which matches the check that draws the stop icon.
                                pl.play(fileFullPath);
                                finalReceivedHolder.voiceIcon.setBackgroundResource(R.drawable.stop_img);
                                voicePlaying = true;
                                playingPosition = position;

                            }
                        }

                    }
                }
            });

        } else {
            return null;
        }

        return convertView;
    }

    /**********************************************
     * RECEIVED VIEW HOLDER
     *****************************************************************/
    private class ReceivedHolder {
        /**
         * Children of a received row, found once at inflation: the image used by photo and video
         * rows, the three kind icons, the texts, the tappable reply area that carries the click
         * listener, and the text bubble hidden for photo and video.
         */
        public ImageView formatImage;
        public ImageView voiceIcon, videoIcon, audioIcon;
        public TextView messageText, timeText, dateText, initialText;
        RelativeLayout replyLayout;
        RelativeLayout textLayout;
    }

    /**********************************************
     * SENT VIEW HOLDER
     ******************************************************************/
    private class SentHolder {
        /**
         * Children of a sent row; getView fills only the message and time texts.
         */
        public TextView messageText;
        public TextView timeText, dateText;

    }
}
