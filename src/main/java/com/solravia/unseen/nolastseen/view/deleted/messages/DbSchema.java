package com.solravia.unseen.nolastseen.view.deleted.messages;

/**
 * The two tables: SMS_TABLE keeps one row a message, NEW_SMS_TABLE one row a conversation.
 */
public class DbSchema {
    public static final String SMS_TABLE = "sms";
    public static final String NEW_SMS_TABLE = "new_sms";

    /**
     * One row per message. date and created_at are kept as text, and type is "i" or "o".
     */
    public static final String createSmsTable = "CREATE TABLE " + SMS_TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, number TEXT, date TEXT,"
            + " created_at TEXT, type TEXT, name TEXT)";
    /**
     * Nothing here makes number unique. Updates and deletes by number act on every row that has
     * it.
     */
    public static final String createNewSmsTable = "CREATE TABLE " + NEW_SMS_TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, number TEXT, count INTEGER,"
            + " created_at TEXT, type TEXT, image BLOB)";
}
