package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shows the app's icon and name for a moment, then leads to StartActivityMain.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash_activity);
        // Runs after 1000 ms on this thread's looper. finish takes the splash off the back stack,
        // so Back from StartActivityMain leaves the app.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, StartActivityMain.class));
                finish();
            }
        }, 1000);
    }
}
