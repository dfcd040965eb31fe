/*
 * Home screen that wires a navigation drawer, three feature cards and an exit-confirmation dialog.
 * onCreate starts loading an interstitial owned by this activity, the two shared static
 * interstitials and a native ad, then checks storage permissions. Once storage is granted, a
 * dialog points the user to notification-listener access. The status-saver and gallery cards need
 * storage permission. Those two cards and the hidden-chat card show the activity's interstitial
 * first when it is loaded, and open their screen from its close callback. Pressing back with the
 * drawer closed shows backDialog, and its yes button ends the activity.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public class StartActivityMain extends androidx.appcompat.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Requests both storage permissions with code 101 and stops when either is missing.
     * onRequestPermissionsResult calls this again once both are held, and only then does the
     * notification-listener check run.
     */
    private void checkPermissionsAndNotify() {
        int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 101);
            return;
        }

        // If the package name is in the set of enabled listener packages, listener access is already enabled
        // and no dialog is shown.
        if (!androidx.core.app.NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext())
                .contains(getPackageName())) {
            showNotificationListenerDialog();
        }
    }

    /**
     * True only when read and write storage are both granted; onRequestPermissionsResult uses it
     * to decide whether to continue to the listener check.
     */
    private boolean hasStoragePermissions() {
        int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The dialog cannot be closed with back or an outside tap and has no negative button, so
     * Enable is its only way out.
     */
    private void showNotificationListenerDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Notification listener");
        builder.setMessage("Please allow notification listener permission.without this app functionality can not work.");
        builder.setCancelable(false);
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                // Below JELLY_BEAN_MR2 the button only closes the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                    // The enabled set is read again at tap time, so settings open only if access
                    // is still off.
                    if (!androidx.core.app.NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getPackageName())) {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        startActivity(intent);
                    }
                }
            }
        });
        builder.create().show();
    }

    /**
     * Handles four drawer entries by id; any other id does nothing beyond closing the drawer.
     * Every path closes the drawer and returns true, which marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.rateUs) {
            final String appPackageName = getPackageName();
            // Builds the store listing link from this app's own package name, so it follows
            // whatever application id the build uses.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } else if( id == R.id.share)
        {

            String appPackageName = getPackageName();
            String shareText = "https://play.google.com/store/apps/details?id="+appPackageName;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if(id == R.id.privacyPolicy)
        {
            // The try block makes a device with no app for ACTION_VIEW only log the stack trace
            // instead of crashing.
            try {
                Intent browse2Intent = new Intent(Intent.ACTION_VIEW);
                browse2Intent.setData(Uri.parse("https://apps.example/privacy_policy.html"));
                startActivity(browse2Intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }  else if(id == R.id.giude)
        {

            // finish() removes the home screen from the back stack, so the guide replaces it
            // rather than stacking on top.
            startActivity(new Intent(this,IntroStart.class));
            finish();
        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // backDialog is created at the end of onCreate.
            backDialog.show();

        }
    }
    androidx.appcompat.app.AlertDialog.Builder backDialogBuilder;

    CardView hiddenChatCard;
    CardView statusSaverCard;

    CardView directChatCard;
    androidx.appcompat.app.AlertDialog backDialog;
    /**
     * Owned by this activity and separate from the two static shared ads. All three ad-gated cards
     * reuse it, and each tap replaces its listener.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Loading starts here so that a card tap can find the ad ready; isLoaded() stays false
        // until the request completes.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.interstitial_ad_unit));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Both shared interstitials start loading here. StatusSaverlatest later shows the
        // DelayedAdLauncher one, and onDestroy releases the DeferredTasks one.
        DeferredTasks.loadInterstitial(this);
        DelayedAdLauncher.loadInterstitial(this);
        AdLoader adLoader = new AdLoader();

        adLoader.load(this,R.layout.ad_unified);

        hiddenChatCard = findViewById(R.id.hiddenChat);
        statusSaverCard = findViewById(R.id.statusSaver);

        directChatCard = findViewById(R.id.directChat);

        statusSaverCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permissions are missing, ensureStoragePermission requests them and returns
                // false. The first tap then opens nothing, and the user must tap again after
                // granting.
                if(ensureStoragePermission())
                {
                    // When an ad is loaded, the next screen opens only from the listener's onAdClosed()
                    // callback, after a new ad load is queued for the next tap. Otherwise the
                    // screen opens at once.
                    if(interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                        // The listener is set after show() and replaced on every tap, so the close
                        // callback opens whichever card was tapped last.
                        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

                                Intent intent = new Intent(StartActivityMain.this, StatusSaverlatest.class);
                                startActivity(intent);
                            }
                        });
                    }
                    else
                    {
                        Intent intent = new Intent(StartActivityMain.this, StatusSaverlatest.class);
                        startActivity(intent);
                    }

                }
            }
        });
        // Gallery follows the same pattern as the status-saver card: storage permission first,
        // then the ad.
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ensureStoragePermission()) {
                    if(interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                                startActivity(new Intent(StartActivityMain.this, GalleryMediaActivity.class));
                            }
                        });
                    }
                    else
                    {
                        startActivity(new Intent(StartActivityMain.this, GalleryMediaActivity.class));
                    }

                }
            }
        });
        // This card has no storage check; only the ad stands between the tap and
        // NoLastSeenActivity.
        hiddenChatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                            startActivity(new Intent(StartActivityMain.this,NoLastSeenActivity.class));
                        }
                    });
                }
                else
                {
                    startActivity(new Intent(StartActivityMain.this,NoLastSeenActivity.class));
                }
            }
        });

        // Direct chat never shows an ad and needs no permission.
        directChatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivityMain.this,DirectChatActivity.class);
                startActivity(intent);
            }
        });
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; syncState sets the icon to
        // match the drawer's current state.
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Any permission request made here is answered later in onRequestPermissionsResult, not
        // inline.
        checkPermissionsAndNotify();

        backDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        backDialogBuilder.setCancelable(false);

        // The exit dialog is built once per onCreate from back_dialog. BackDialogBinder receives
        // the inflated view before its two buttons are wired.
        View view = getLayoutInflater().inflate(R.layout.back_dialog, null);
        backDialogBuilder.setView(view);

        new BackDialogBinder().bind(this,view);

        view.findViewById(R.id.noSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialog.dismiss();
            }
        });
        view.findViewById(R.id.yesSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before finish() keeps the dialog window from outliving the activity.
                backDialog.dismiss();

                finish();
            }
        });
        // The transparent background removes the default dialog frame, so only the inflated layout
        // is drawn. If creation fails, the stack trace is logged and backDialog stays null.
        try {
            backDialog = backDialogBuilder.create();
            backDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    @Override
    protected void onDestroy() {
        // Releases the DeferredTasks shared ad when this activity is destroyed.
        DeferredTasks.destroyInterstitial();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // requestCode is not checked, so results for both 101 and 1 arrive here. Once storage is
        // held, the listener dialog is shown unless access is already enabled.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (hasStoragePermissions()) {

            checkPermissionsAndNotify();
        }
        return;

    }


    /**
     * Below API 23 (M), permissions are granted at install, so it returns true without checking.
     * From M on, it returns true only when both permissions are held; otherwise it requests them
     * with code 1 and returns false.
     */
    public boolean ensureStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }

    }
}
