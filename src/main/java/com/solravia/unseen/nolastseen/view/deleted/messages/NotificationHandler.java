/*
 * Turns notifications posted by the package com.whatsapp into stored messages and then posts a
 * notification of its own. handleNotification opens MessageDatabase and pulls a sender, text, PNG
 * contact picture and formatted post time out of the notification, either from its per-line text
 * array or from its title and text pair. It then hands the result to saveAndNotifyMessage. That
 * method skips an exact repeat of the last message from the same key, writes the rows, remembers
 * the pair in SettingsStore, posts a notification and sends a local "Msg" broadcast. The messageDb
 * and prefs fields are only assigned in handleNotification, so the other three methods need it to
 * have run first.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NotificationHandler {

    /**
     * Opened anew for each handled notification and closed when handling ends;
     * saveAndNotifyMessage writes through it only while it is open.
     */
    MessageDatabase messageDb;
    SettingsStore prefs;

    public void handleNotification(Context applicationContext, StatusBarNotification sbn) {

        String pack = sbn.getPackageName();
        // Notifications from every other package are ignored, and no database or settings object
        // is created for them.
        if (pack.equals("com.whatsapp")) {

            messageDb = new MessageDatabase(applicationContext);
            messageDb.open();

            prefs = new SettingsStore(applicationContext);

            boolean isMediaType = false;
            // Post time in milliseconds as text; it is only logged.
            String id = "" + sbn.getPostTime();

            Log.i("iaminni", "notiiiiiii  id = " + id);

            CharSequence tickerText = sbn.getNotification().tickerText;

            String name;

            // The ticker text becomes name. A name holding "@" is read below as "x @ y" and takes
            // the "@" branches, while a missing ticker gives an empty name, which takes the other
            // branches.
            if (tickerText != null) {
                name = tickerText.toString();
                Log.i("iaminn", "notiiiiiii  Name = " + name);
            } else {
                name = "";
            }

            Bundle extras = sbn.getNotification().extras;

            // Contact picture as PNG bytes, if the notification has one
            Bitmap largeIcon = sbn.getNotification().largeIcon;
            byte[] image;
            // With no large icon the image stays null, and that null is what gets handed to the
            // database calls.
            if (largeIcon != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                largeIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                image = stream.toByteArray();
            } else {
                image = null;
            }

            Date postTime = new Date(sbn.getNotification().when);
            // The comma in this pattern matters: saveAndNotifyMessage splits the result at it and
            // keeps the "yyyy MM dd" part as the date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd, HH:mm:ss");
            sdf.setTimeZone(TimeZone.getDefault());

            String createdAt = sdf.format(postTime);


            CharSequence[] charSequences;
            // When the text-lines array is present and not empty, it is parsed line by line;
            // otherwise the single title and text (or big text) are used.
            charSequences = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if (charSequences != null && charSequences.length > 0) {

                String from2 = "";

                for (CharSequence string : charSequences
                        ) {
                    if (("" + string).contains(" @ ")) {
                        break;
                    }
                }

                for (int i = 0; i < charSequences.length; i++) {

                    String s = "" + charSequences[i];
                    // The sender is the text before the first colon. Under a name "x @ y", the
                    // part starting two characters after the "@" is appended. For example, the
                    // line "A: hi" with the name "B @ T" gives "A @ T", since indexOf("@") is 2
                    // and 2+2 starts at "T".
                    if (s.contains(": ")) {
                        try {
                            if (name.contains("@")) {
                                from2 = s.substring(0, s.indexOf(":")) + " @ " + name.substring(name.indexOf("@") + 2);
                            } else {
                                from2 = s.substring(0, s.indexOf(":"));
                            }

                        } catch (StringIndexOutOfBoundsException e) {

                        }

                    } else {
                        // A line with no ": " under an "@" name advances i, so together with the
                        // loop step the next line is skipped. Otherwise the sender falls back to
                        // the notification title.
                        if (name.contains("@")) {
                            i = i + 1;
                        } else {
                            from2 = extras.getString(Notification.EXTRA_TITLE);
                        }
                    }
                    String message = "";
                    try {
                        // indexOf(": ") + 1 points at the space after the colon, so "A: hi" gives
                        // " hi", trimmed below to "hi". With no ": " the index is -1, and
                        // substring(0) keeps the whole line.
                        message = s.substring(s.indexOf(": ") + 1);
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    if (s.indexOf(": ") + 1 == 0) {
                        message = " " + message;
                    }

                    from2 = from2.trim();
                    message = message.trim();

                    // Only the last line is saved, so sender and text worked out for earlier lines
                    // are overwritten on each pass. If the skip above moves i past the last index,
                    // nothing is saved.
                    if (i == charSequences.length - 1) {
                        saveAndNotifyMessage(applicationContext, from2, name, message, image, createdAt, isMediaType, pack);
                    }

                }


            } else {
                // Up to KITKAT_WATCH (API 20) the title and text are saved directly. Later
                // versions first need a big-text extra and return without saving when it is
                // absent.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {

                    String title;
                    String text;

                    title = extras.getString(Notification.EXTRA_TITLE);
                    CharSequence info = extras.getCharSequence(Notification.EXTRA_TEXT);
                    text = " " + info.toString();

                    // A camera or microphone emoji after the sender marks a media message
                    isMediaType = (text.contains(": " + new String(Character.toChars(0x1F4F7))) || text.contains(": " + new String(Character.toChars(0x1F3A4)))) || isMediaType;

                    text = text.trim();


                    // The title is trimmed only when the name has no "@". saveAndNotifyMessage
                    // then splits an "@" title itself and trims only the part after the "@".
                    if (!name.contains("@")) {
                        title = title.trim();
                    }
                    saveAndNotifyMessage(applicationContext, title, name, text, image, createdAt, isMediaType, pack);
                } else {
                    CharSequence info = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
                    // This early return has to close the database itself, because the close at the
                    // end of the method is skipped.
                    if (info == null) {
                        messageDb.close();
                        return;
                    }

                    String title;
                    String text;

                    title = extras.getString(Notification.EXTRA_TITLE);
                    text = " " + extras.getCharSequence(Notification.EXTRA_TEXT).toString();

                    // Same media test as the older path: ": " followed by the camera or microphone
                    // emoji sets isMediaType.
                    isMediaType = (text.contains(": " + new String(Character.toChars(0x1F4F7))) || text.contains(": " + new String(Character.toChars(0x1F3A4)))) || isMediaType;
                    text = text.trim();

                    if (!name.contains("@") && title != null) {
                        title = title.trim();
                    }
                    saveAndNotifyMessage(applicationContext, title, name, text, image, createdAt, isMediaType, pack);
                }

            }

            // Closes the database opened at the start, after every save path above has finished.
            if (messageDb != null) {
                messageDb.close();
            }
        }


    }


    /**
     * Fallback used when showIncognitoNotification throws a RuntimeException. It stores the title
     * as chat number, chat name and standby value in prefs, then posts a notification that names
     * the sender and shows the message text.
     */
    public void showLastSeenNotification(Context applicationContext, String title, String message) {

        prefs.setChatNumber(title);
        prefs.setChatName(title);
        prefs.setStandby(title);

        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

        String CHANNEL_ID = "channel_id";// The id of the channel.
        CharSequence name = "No Last seen";// The user-visible name of the channel.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // Only Android O and later need the channel, so it is created before posting. On older
        // versions NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setVibrationPattern(new long[]{500, 500, 500, 500, 500});
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(applicationContext, CHANNEL_ID);
        builderCompat.setSmallIcon(R.drawable.ic_message_black_24dp);
        builderCompat.setContentTitle(title);
        builderCompat.setContentText(message);

        // Tapping opens SingleChatActivity, and setAutoCancel below removes the notification after
        // the tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, new Intent(applicationContext, SingleChatActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        builderCompat.setContentIntent(pendingIntent);
        builderCompat.setAutoCancel(true);

        // Notification id 0 is also used by showIncognitoNotification, so each new message
        // replaces the previous notification instead of adding another.
        notificationManager.notify(0, builderCompat.build());
    }


    /**
     * Stores one parsed message under a phone key taken from from, then notifies and broadcasts.
     * It needs messageDb open and prefs set, which only handleNotification arranges.
     */
    public void saveAndNotifyMessage(Context applicationContext, String from, String id, String message, byte[] image, String createdAt, boolean isMediaType, String pack) {

        String[] arr = createdAt.split(",");

        // This default date is kept unless createdAt splits into exactly two parts at commas; with
        // the handler's pattern the part before the comma is taken.
        String date = "1 jan 2018";

        try {
            if (arr.length == 2) {
                date = arr[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String phone = from;
        try {
            // For from "A @ T", split gives "A " and " T", so the message becomes "A : hi" and the
            // key becomes "T". If nothing follows "@", arrx[1] throws after the message was
            // already prefixed, and the key stays the whole of from.
            if (from.contains("@")) {

                String[] arrx = from.split("@");

                message = arrx[0] + ": " + message;
                phone = arrx[1];
                phone = phone.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Skips everything when both the message and the key equal the last stored pair, so a
        // re-posted notification for the same message is not saved twice. A different message from
        // the same key goes through.
        if (prefs.getLastMessage().equals(message) && prefs.getLastNumber().equals(phone)) {
            return;
        }

        // Each new message is written as a sent row, with the key passed twice and the literal
        // "i".
        messageDb.insertSent(message, phone, date, createdAt, "i", phone);


        // loadReadStatus picks between updating the received row for this key, passing
        // prefs.getSelect() + 1, and inserting a new row with 1.
        boolean isUpdated = messageDb.loadReadStatus(phone);

        if (isUpdated) {
            messageDb.updateReceived(message, phone, prefs.getSelect() + 1, createdAt, "i", image, true);
        } else {
            messageDb.insertReceived(message, phone, 1, createdAt, "i", image);
        }

        // The duplicate check above compares against this pair the next time a message arrives, so
        // it must be stored after the writes.
        prefs.setLastNumber(phone);
        prefs.setLastMessage(message);

        // showIncognitoNotification is tried first, and any RuntimeException it throws switches to
        // showLastSeenNotification. Both store the key in prefs before posting.
        try {
            showIncognitoNotification(applicationContext, phone, message);
        } catch (RuntimeException e) {
            showLastSeenNotification(applicationContext, phone, message);
        }

        // A local broadcast with action "Msg" and no extras tells in-process receivers that new
        // rows were written.
        Intent intent = new Intent("Msg");
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);

    }

    /**
     * Posts a fixed-text notification that leaves out the message itself. Tapping it starts
     * StartActivityMain through a TaskStackBuilder back stack.
     */
    public void showIncognitoNotification(Context applicationContext, String title, String message) {

        prefs.setChatNumber(title);
        prefs.setChatName(title);
        prefs.setStandby(title);

        String NOTIFICATION_CHANNEL_ID = "channel-01";

        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW makes this channel's notifications show without sound on Android O
            // and later.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel Name", importance);
            notificationManager.createNotificationChannel(notificationChannel);

        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.drawable.main_icon);
        notificationBuilder.setContentTitle("No last seen");
        notificationBuilder.setContentText("Click to read this in incognito mode.");

        Intent intent = new Intent(applicationContext, StartActivityMain.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(applicationContext);
        stackBuilder.addNextIntent(intent);
        notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder.setAutoCancel(true);

        // Shares id 0 with showLastSeenNotification, so only one notification from this class is
        // shown at a time.
        notificationManager.notify(0, notificationBuilder.build());

    }

}
