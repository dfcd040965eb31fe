/*
 * Resolves the manifest's launcher activity from the package manager's launch intent, builds it
 * through Robolectric's create, start and resume steps, then walks the visible view tree and
 * collects the text of each non-empty TextView. It prints the screen and the texts, and expects
 * the launcher to be PrivacyActivity showing a Button labelled Accept.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a launcher would, from the manifest's launcher activity, and prints what its
 * first screen shows. README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    @Test
    public void launcherOpensPrivacyScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass makes the test fail at once if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("First screen: " + launcher.getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertEquals(PrivacyActivity.class, launcher);
        assertTrue(texts.contains("Button: Accept"));
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children, so text inside a
     * hidden group is never listed. Entries read like "Button: Accept" and name the exact class,
     * so a subclass would show up under its own simple name.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
