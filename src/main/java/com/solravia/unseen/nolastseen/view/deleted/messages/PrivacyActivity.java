/*
 * Acts as a gate before first use: the user must tick a checkbox accepting the privacy policy
 * before going on to the intro slides. A SharedPreferences boolean records acceptance, and once it
 * is false, later launches hand straight off to SplashActivity. Two text views open the policy
 * page in a browser. The checkbox only restyles the accept button, and the button's click checks
 * the box state itself.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;

public class PrivacyActivity extends Activity {
    private SharedPreferences prefs;
    Button acceptButton ;
    CheckBox acceptCheckBox ;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The ad SDK is initialised on every create, including the case where this screen
        // immediately hands off to the splash.
        AudienceNetworkAds.initialize(this);


        prefs = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);
        // The default is true, so a fresh install or cleared app data shows the policy screen.
        if (!prefs.getBoolean("firstTimeInside", true)) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.privacy_layout);
        this.acceptCheckBox = findViewById(R.id.checkBox);
        this.acceptButton = findViewById(R.id.button);
        findViewById(R.id.text2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://apps-privacy.example/privacy_policy.html"));
                startActivity(intent);
            }
        });
        this.acceptCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SuppressLint({"NewApi"})
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // When checked, the button gets the filled background with white text. When
                // unchecked, it gets the plain background with primary-colour text. The return
                // keeps the unchecked style from overwriting the checked one.
                if (isChecked) {
                    PrivacyActivity.this.acceptButton.setBackground(PrivacyActivity.this.getResources().getDrawable(R.drawable.custum_background_my_sec));
                    PrivacyActivity.this.acceptButton.setTextColor(PrivacyActivity.this.getResources().getColor(android.R.color.white));
                    return;
                }
                PrivacyActivity.this.acceptButton.setBackground(PrivacyActivity.this.getResources().getDrawable(R.drawable.custum_background_my));
                PrivacyActivity.this.acceptButton.setTextColor(PrivacyActivity.this.getResources().getColor(R.color.colorPrimary));
            }
        });
        findViewById(R.id.link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://apps-privacy.example/privacy_policy.html"));
                startActivity(intent);
            }
        });
        this.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is tested again here because the button stays clickable whatever its
                // styling, so a tap while unchecked only shows the toast.
                if (!PrivacyActivity.this.acceptCheckBox.isChecked()) {
                    Toast.makeText(PrivacyActivity.this.getApplicationContext(), "you have to accept privacy policies first !", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences.Editor edit = PrivacyActivity.this.prefs.edit();
                edit.putBoolean("firstTimeInside", false);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the next read already sees false.
                edit.apply();
                PrivacyActivity.this.startActivity(new Intent(PrivacyActivity.this, IntroStart.class));
                // finish() removes this screen, so pressing Back from the intro does not return to
                // the policy.
                PrivacyActivity.this.finish();
            }
        });
    }
}
