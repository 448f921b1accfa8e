/*
 * Drives the app in the tests the way the system would. launch resolves the launcher intent from
 * the manifest, openFromHome taps a home button, and follow starts whatever an activity queued,
 * all through start, which builds the named activity and runs it to the resumed state. waitFor
 * pumps the main looper between polls so that posted work is delivered, and texts flattens a view
 * tree into one string for comparisons.
 */
package com.velroto.bestival;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Plays the phone's part in the tests: starts the app as Android does and follows its intents. */
public final class Phone {
    private Phone() {
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent names. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no activity is marked MAIN/LAUNCHER, and start
        // then fails with a null pointer.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app, taps the home screen's button and starts the screen it opens. */
    public static Activity openFromHome(int homeButton) {
        Activity home = launch();
        // The click's result is not checked; a button with no listener shows up only when follow
        // finds no started intent.
        home.findViewById(homeButton).performClick();
        return follow(home);
    }

    /** Starts the activity that the given activity asked for last. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started intent is followed
        // once; when none was started, start fails on null.
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // Only the component's class name is used, so an intent without an explicit component
            // cannot be followed.
            Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            // Runs the tasks queued on the main looper, such as onPostExecute calls; without this,
            // a condition that waits on them would never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep lets other threads, such as a network call, make progress
                // between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        // One last check after the deadline fails with this message if the condition is still
        // false.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** The texts of the visible text views under this view, in order, joined by "|". */
    public static String texts(View view) {
        // Invisible and gone views give an empty string along with all their children, and the
        // parent then skips them.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) {
                // Example: children with texts "18:00", "" and "LIVE" give "18:00|LIVE", since an
                // empty child adds no separator.
                texts.append(texts.length() > 0 ? "|" : "").append(child);
            }
        }
        return texts.toString();
    }
}
