/*
 * Drives each entry screen in Robolectric and checks which activity it starts next, whether it
 * finishes, and what toast or dialog it shows. The first-run path goes from the privacy screen to
 * the intro, then to the splash, then to the home screen. The "firstTimeInside" flag in the
 * "SpeakCallerName" preferences decides whether the privacy screen is shown or skipped. The home()
 * helper sets up storage permission and notification-listener access before launching the home
 * screen, so each home test picks which of these exist. The main looper is idled or stepped
 * wherever the screens post delayed work.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * First run (PrivacyActivity, IntroStart, SplashActivity), the home screen, direct chat, and the
 * flows that go on without an ad.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The test application context, used to read and write the same preferences and secure
     * settings that the activities see.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Pops the next started intent and gives its target class name. Tests call assertNull on
     * getNextStartedActivity instead when nothing should start.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void privacyAcceptNeedsTheTickAndThenLeadsToIntro() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Button accept = (Button) activity.findViewById(R.id.button);

        // With the box unticked, the click must only show the toast: the screen stays open and
        // nothing is started.
        accept.performClick();
        assertEquals("you have to accept privacy policies first !", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        accept.performClick();
        assertEquals(IntroStart.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        // The read defaults to true, so the test passes only if the accept click wrote false.
        assertFalse(context.getSharedPreferences("SpeakCallerName", 0).getBoolean("firstTimeInside", true));
    }

    @Test
    public void returningUserGoesStraightToSplashAndPolicyLinksOpenThePolicy() {
        // With the flag not yet written, this launch stays on the privacy screen, so its links can
        // be clicked.
        PrivacyActivity first = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        first.findViewById(R.id.text2).performClick();
        assertEquals("https://apps-privacy.example/privacy_policy.html", shadowOf(first).getNextStartedActivity().getDataString());
        first.findViewById(R.id.link).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(first).getNextStartedActivity().getAction());

        // commit is used rather than apply so the flag is stored before the next activity reads
        // it.
        context.getSharedPreferences("SpeakCallerName", 0).edit().putBoolean("firstTimeInside", false).commit();
        // A fresh launch now finds the flag false, so it forwards straight to the splash screen
        // and finishes.
        PrivacyActivity returning = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), started(returning));
        assertTrue(returning.isFinishing());
    }

    /**
     * Searches depth-first from view and gives the first match in child order, or null if there is
     * none. The label is compared only when text is non-null, so a null text matches the first
     * view of that type.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void introShowsSixSlidesAndSkipOrDoneLeadToSplash() {
        IntroStart skipped = Robolectric.buildActivity(IntroStart.class).setup().get();
        View root = skipped.getWindow().getDecorView();
        assertEquals(6, find(root, ViewPager.class, null).getAdapter().getCount());
        find(root, Button.class, "Skip").performClick();
        assertEquals(SplashActivity.class.getName(), started(skipped));
        assertTrue(skipped.isFinishing());

        IntroStart done = Robolectric.buildActivity(IntroStart.class).setup().get();
        root = done.getWindow().getDecorView();
        // Index 5 is the sixth and last slide, where the test expects a Done button in place of
        // Skip.
        find(root, ViewPager.class, null).setCurrentItem(5, false);
        find(root, Button.class, "Done").performClick();
        assertEquals(SplashActivity.class.getName(), started(done));
    }

    @Test
    public void splashLeadsToHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started at once; the move to home is posted to the main looper.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Moving the looper clock on by one second runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(StartActivityMain.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    /**
     * storage grants both storage permissions. listenerAccess writes this app's service component
     * into the notification-listener setting, or leaves that setting holding no component. Idling
     * afterwards runs work posted during setup, such as the listener dialog.
     */
    private StartActivityMain home(boolean storage, boolean listenerAccess) {
        if (storage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                listenerAccess ? context.getPackageName() + "/" + NotifiactionService.class.getName() : "");
        StartActivityMain activity = Robolectric.buildActivity(StartActivityMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutStorageTheSavingCardsAskForIt() {
        StartActivityMain activity = home(false, true);
        // The request made while the screen starts up carries code 101. Clearing started
        // activities drops anything queued during setup, so later checks see only the card clicks.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.statusSaver).performClick();
        // The status card asks with request code 1 instead of opening its screen.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.findViewById(R.id.gallery).performClick();
        // Any intents the gallery card starts must all be permission requests; if it starts none,
        // the loop passes.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
        }
        // The hidden chat card opens whether or not storage is granted.
        activity.findViewById(R.id.hiddenChat).performClick();
        assertEquals(NoLastSeenActivity.class.getName(), started(activity));
    }

    @Test
    public void withStorageTheCardsOpenTheirScreensWithoutAnAd() {
        StartActivityMain activity = home(true, true);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
        // No ad view was added to the banner container, and the cards below still open their
        // screens directly.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_banner_ad_container)).getChildCount());

        activity.findViewById(R.id.statusSaver).performClick();
        assertEquals(StatusSaverlatest.class.getName(), started(activity));
        activity.findViewById(R.id.gallery).performClick();
        assertEquals(GalleryMediaActivity.class.getName(), started(activity));
        activity.findViewById(R.id.hiddenChat).performClick();
        assertEquals(NoLastSeenActivity.class.getName(), started(activity));
        activity.findViewById(R.id.directChat).performClick();
        assertEquals(DirectChatActivity.class.getName(), started(activity));
    }

    @Test
    public void withoutListenerAccessItAsksAndOpensTheSettings() {
        StartActivityMain activity = home(true, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The positive button leads to the system screen where notification access is granted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void drawerItemsDoWhatTheySay() {
        StartActivityMain activity = home(true, true);
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);

        // Each drawer item is fired through the menu, as a tap on that item would be.
        navigation.getMenu().performIdentifierAction(R.id.rateUs, 0);
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        navigation.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        navigation.getMenu().performIdentifierAction(R.id.privacyPolicy, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        navigation.getMenu().performIdentifierAction(R.id.giude, 0);
        assertEquals(IntroStart.class.getName(), started(activity));
        // The guide item reopens the intro and closes home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerElseAsksBeforeLeaving() {
        StartActivityMain activity = home(true, true);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // While the drawer is open, back must close it and not show the leave dialog.
        activity.onBackPressed();
        // The drawer slides shut as frames are drawn; this test draws none, so it steps the slide.
        for (int frame = 0; frame < 60; frame++) {
            // 60 steps of 20 ms move the clock on 1.2 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.backDialog.isShowing());

        // With the drawer shut, each back press opens the leave dialog.
        activity.onBackPressed();
        assertTrue(activity.backDialog.isShowing());
        activity.backDialog.findViewById(R.id.noSelect).performClick();
        assertFalse(activity.backDialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        activity.backDialog.findViewById(R.id.yesSelect).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void directChatOpensWhatsAppWithTheNumberAndRefusesAnEmptyOne() {
        DirectChatActivity activity = Robolectric.buildActivity(DirectChatActivity.class).setup().get();
        EditText number = (EditText) activity.findViewById(R.id.et_number);

        // An empty number field gives only a toast and starts nothing.
        activity.findViewById(R.id.btn_open).performClick();
        assertEquals("Please enter a phone number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        number.setText("+1 555 0100");
        activity.findViewById(R.id.btn_open).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // Only the digits of "+1 555 0100" are kept, so the link carries 15550100.
        assertEquals("https://api.whatsapp.com/send?phone=15550100", chat.getDataString());
    }
}
