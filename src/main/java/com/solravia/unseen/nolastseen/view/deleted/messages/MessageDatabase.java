/*
 * Wraps one SQLiteDatabase from DatabaseHelper; open must be called before any other method,
 * because db stays null until then. Each message is appended to SMS_TABLE, while NEW_SMS_TABLE
 * holds one row a number that is inserted once and then updated in place, and loadReadStatus tells
 * a caller which of the two applies. Both reading queries list their columns in the same order, so
 * one read method maps either cursor by position.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The stored messages, over DatabaseHelper. Rows come back as MediaItem2, its createdAt in the
 * form "yyyy MM dd, HH:mm:ss" and its type "i" or "o".
 */
public class MessageDatabase {
    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public MessageDatabase(Context context) {
        // The helper gets the name messages.db and version 1; nothing is opened until open is
        // called.
        helper = new DatabaseHelper(context, "messages.db", null, 1);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper also closes the database it handed out, so db must not be used again
        // without another call to open.
        helper.close();
    }

    /**
     * Stores one message of a conversation.
     */
    public void insertSent(String message, String number, String date, String createdAt, String type, String name) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("number", number);
        values.put("date", date);
        values.put("created_at", createdAt);
        values.put("type", type);
        values.put("name", name);
        db.insert(DbSchema.SMS_TABLE, null, values);
    }

    /**
     * True when the number already has a conversation row.
     */
    public boolean loadReadStatus(String number) {
        // Only _id is fetched because just the existence of a row matters; moveToFirst is true for
        // one or more rows and false for none.
        Cursor cursor = db.query(DbSchema.NEW_SMS_TABLE, new String[]{"_id"}, "number = ?", new String[]{number}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void insertReceived(String message, String number, int count, String createdAt, String type, byte[] image) {
        ContentValues values = conversationValues(message, number, count, createdAt, type);
        values.put("image", image);
        db.insert(DbSchema.NEW_SMS_TABLE, null, values);
    }

    /**
     * Brings the number's conversation row up to its newest message; the picture is replaced only
     * when replaceImage is true.
     */
    public void updateReceived(String message, String number, int count, String createdAt, String type, byte[] image, boolean replaceImage) {
        ContentValues values = conversationValues(message, number, count, createdAt, type);
        if (replaceImage) {
            values.put("image", image);
        }
        // Matches by number, so every row with that number changes; when no row matches, nothing
        // is written and no row is created.
        db.update(DbSchema.NEW_SMS_TABLE, values, "number = ?", new String[]{number});
    }

    private ContentValues conversationValues(String message, String number, int count, String createdAt, String type) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("number", number);
        values.put("count", count);
        values.put("created_at", createdAt);
        values.put("type", type);
        return values;
    }

    /**
     * One item a conversation, its name being its number.
     */
    public ArrayList<MediaItem2> getReceivedMessages() {
        // number is requested twice so that position 3, which read takes as the name, holds the
        // number as well.
        return read(db.query(DbSchema.NEW_SMS_TABLE, new String[]{"_id", "message", "number", "number", "created_at", "type"},
                null, null, null, null, null));
    }

    /**
     * The messages of one conversation, oldest first.
     */
    public ArrayList<MediaItem2> findSentMessages(String name, String number) {
        // Name and number must both match; ordering by _id gives insertion order, because
        // AUTOINCREMENT ids only grow.
        return read(db.query(DbSchema.SMS_TABLE, new String[]{"_id", "message", "number", "name", "created_at", "type"},
                "name = ? AND number = ?", new String[]{name, number}, null, null, "_id"));
    }

    /**
     * Columns are read by position 0 to 5 as id, text, number, name, createdAt and type, so any
     * query passed here must list its columns in that order. The cursor is closed even if a read
     * throws.
     */
    private ArrayList<MediaItem2> read(Cursor cursor) {
        ArrayList<MediaItem2> items = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                MediaItem2 item = new MediaItem2();
                item.setId(cursor.getInt(0));
                item.setText(cursor.getString(1));
                item.setNumber(cursor.getString(2));
                item.setName(cursor.getString(3));
                item.setCreatedAt(cursor.getString(4));
                item.setType(cursor.getString(5));
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public void deleteSentById(String id) {
        // The id comes in as text, for example "7", and is bound as a selection argument.
        db.delete(DbSchema.SMS_TABLE, "_id = ?", new String[]{id});
    }

    public void deleteReceivedByNumber(String number) {
        db.delete(DbSchema.NEW_SMS_TABLE, "number = ?", new String[]{number});
    }

    /**
     * Deletes every message and conversation.
     */
    public void wipe() {
        db.delete(DbSchema.SMS_TABLE, null, null);
        db.delete(DbSchema.NEW_SMS_TABLE, null, null);
    }
}
