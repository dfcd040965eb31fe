package com.solravia.unseen.nolastseen.view.deleted.messages;

/**
 * Values shared between the chat rows and the media screens. The dates are text compared with
 * equals, so they start empty rather than null.
 */
public class AppState {
    public static String sharedName = "";
    public static String sharedText = "";
    public static String lastDate = "";
    public static String sharedDisplay = "";
    public static String photoDate = "";
    public static int sharedCount;
    public static int lastPosition;
    public static boolean sharedFlag;
}
