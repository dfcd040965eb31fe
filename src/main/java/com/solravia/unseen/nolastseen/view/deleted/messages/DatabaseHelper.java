/*
 * Opens the app's SQLite database through SQLiteOpenHelper, passing the caller's name, factory and
 * version straight through. A new database gets both tables from DbSchema's creation statements.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbSchema.createSmsTable);
        db.execSQL(DbSchema.createNewSmsTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("TaskDBAdapter", "Upgrading from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");

        // Only a table named TEMPLATE is dropped before onCreate runs both creation statements
        // again.
        db.execSQL("DROP TABLE IF EXISTS TEMPLATE");
        onCreate(db);
    }
}
