package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a native ad into the exit dialog's view once one loads, as AdLoader does for a screen.
 */
public class BackDialogBinder {

    public void bind(Activity activity, View view) {
        // The container is looked up in the dialog's view, not in the activity, so show is called
        // directly.
        new AdLoader().show(activity, (ViewGroup) view.findViewById(R.id.native_banner_ad_container), R.layout.ad_unified);
    }
}
