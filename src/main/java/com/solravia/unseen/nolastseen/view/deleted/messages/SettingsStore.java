package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    private static Context appContext;
    public static SharedPreferences prefs;
    /**
     * Starts at 0, the value of Context.MODE_PRIVATE, and is passed as the file mode on every
     * fetch.
     */
    public static int prefsMode;
    @SuppressLint("CommitPrefEdits")
    public SettingsStore(Context context) {
        appContext = context;
        if (appContext != null)
            prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);

    }

    /**
     * Stored key strings do not follow the field names; chatNumberKey, for example, is
     * "batterysms". Renaming a field changes nothing stored, but changing a string leaves earlier
     * values under the old key.
     */
    public static String selectKey = "select";

    public static String standbyKey = "batterystandby";
    public static String chatNumberKey = "batterysms";
    public static String networkKey = "batterynetwork";
    public static String lastMessageKey = "batterymusic";
    public static String chatNameKey = "batteryvideo";
    public static String lastNumberKey = "lastbatteryvideo";
    public static String chargeOptionsKey = "charg_optios";

    /**
     * Returns 0 when no select value has been saved.
     */
    public int getSelect() {

        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        return prefs.getInt(selectKey, 0);
    }
    /**
     * Stores the charger choice under "charg_optios"; no getter for this key appears in this
     * class.
     */
    public void setChargeOptions(int selectedCharger) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(chargeOptionsKey,selectedCharger);
        editor.apply();
    }
    public void setStandby(String value) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(standbyKey, value);
        editor.apply();
    }

    /**
     * Returns null until setStandby has stored a value.
     */
    public String getStandby() {

        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        return prefs.getString(standbyKey, null);
    }

    public void setSelect(int value) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(selectKey, value);
        editor.apply();
    }


    public void setNetwork(String value) {

        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(networkKey, value);
        editor.apply();
    }

    /**
     * Falls back to the string "12" when nothing has been stored.
     */
    public String getLastNumber() {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        return prefs.getString(lastNumberKey, "12");
    }

    public void setLastNumber(String value) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(lastNumberKey, value);
        editor.apply();
    }


    public String getChatNumber() {

        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        // Returns null until setChatNumber has stored a value.
        return prefs.getString(chatNumberKey, null);
    }

    public void setChatNumber(String value) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(chatNumberKey, value);
        editor.apply();

    }


    public String getChatName() {

        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        // Returns null until setChatName has stored a value.
        return prefs.getString(chatNameKey, null);
    }

    public void setChatName(String value) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(chatNameKey, value);
        editor.apply();

    }


    /**
     * Falls back to the string "as" when nothing has been stored.
     */
    public String getLastMessage() {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        return prefs.getString(lastMessageKey, "as");
    }

    public void setLastMessage(String value) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(lastMessageKey, value);
        editor.apply();

    }
}
