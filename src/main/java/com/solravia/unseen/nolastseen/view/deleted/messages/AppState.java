package com.solravia.unseen.nolastseen.view.deleted.messages;

/**
 * Values shared between the chat rows and the media screens. The dates are text compared with
 * equals, so they start empty rather than null.
 */
public class AppState {
    /**
     * Static fields, so every screen reads and writes the same values for as long as the process
     * lives.
     */
    public static String selectedPhotoDate = "";
    public static String selectedAudioDate = "";
    public static String selectedVideoDate = "";
    public static String selectedVoiceDate = "";
    public static String photoDate = "";
    public static int selectedPhotoPosition;
    public static int selectedVideoPosition;
    public static boolean sharedFlag;
}
