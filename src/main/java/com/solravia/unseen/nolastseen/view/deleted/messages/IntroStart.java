/*
 * Runs a six-slide onboarding sequence built with the AppIntro library. Both skipping and
 * finishing lead to SplashActivity and close this screen. All slides are added once in onCreate,
 * in the order they appear, and each uses the app's primary colour as its background.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class IntroStart extends AppIntro {
    @Override
    public void onSlideChanged(Fragment fragment, Fragment fragment2) {
        super.onSlideChanged(fragment, fragment2);
    }
    @Override
    public void onSkipPressed(Fragment fragment) {
        super.onSkipPressed(fragment);
        // Skip and Done end the same way: SplashActivity starts, and finish() takes the intro off
        // the back stack, so pressing Back from the splash screen cannot return here.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
    @Override
    public void onDonePressed(Fragment fragment) {
        super.onDonePressed(fragment);
        // This is the same exit as skipping, so the user lands on the same screen whether they
        // read every slide or not.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        v();
        // The slides show in the order they are added. The drawable in each call is the slide's
        // image, and getColor(int) reads the shared background colour from resources.
        addSlide(AppIntroFragment.newInstance("No Last Seen.", "For every WhatsApp new message notification we will show you a notification. with the help of this you can read messages without your contact knowing.they will not see the second check untill you decide to show.", R.drawable.hidden, getResources().getColor(R.color.primary)));
        addSlide(AppIntroFragment.newInstance("Deleted messages.", "If any of your contacts send you a message and deleted it. you can read that message here. Note : This feature will show messages which are deleted after this apps installation not previous messages .", R.drawable.deleted_messsages, getResources().getColor(R.color.primary)));
        addSlide(AppIntroFragment.newInstance("Direct Chat.", "With direct chat feature you can open chat with any phone number on whatsapp without actually saving number in contacts first. just enter the number and open chat in WhatsApp.", R.drawable.chat_icon, getResources().getColor(R.color.primary)));
        addSlide(AppIntroFragment.newInstance("Status Saver.", "With You can easily save videos and images from WhatsApp Status to your Android device gallery.", R.drawable.download, getResources().getColor(R.color.primary)));
        // This slide asks the user to turn on media auto-download in the messaging app, because
        // newly received media can only be shown after the app has saved it.
        addSlide(AppIntroFragment.newInstance("Enable media auto download.", "We will be able to show the newly received media files only if you have enable the media auto download. It is in WhatsApp: Settings -> Data and storage usages -> Media auto-downlaod.", R.drawable.chat_icon, getResources().getColor(R.color.primary)));
        // The closing slide uses "Get started" as its description text, and it is the one on which
        // Done appears.
        addSlide(AppIntroFragment.newInstance("You are all set. Enjoy!", "Get started", R.drawable.completed, getResources().getColor(R.color.primary)));
    }
}
