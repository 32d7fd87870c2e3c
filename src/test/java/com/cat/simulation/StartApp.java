/*
 * Runs the app end to end under Robolectric against a local KjServer and prints what happens,
 * without asserting anything. It launches SplashActivity and moves the main looper's clock by the
 * real time that passes, so the countdown ticks, logging each new skip text and when the next
 * screen starts. It then builds MainActivity from that intent, answers any consent request by
 * pressing agree on PrivacyActivity and passing the result back, and prints the screen, the topics
 * and every request the server received.
 */
package com.cat.simulation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravonor.adsdk.global.GlobalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import kjserver.KjServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: launches the manifest's launcher activity under Robolectric with the
 * KJ server stand-in on this machine serving the switch, the ads and the content index, lets the splash run on
 * to the main screen and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        KjServer server = new KjServer();
        int port = server.start(0);
        GlobalConstants.HOSTNAME = server.baseUrl();
        // A second host constant points at the same server under a "jh" path.
        GlobalConstants.HOSTNAME_JH = server.baseUrl() + "jh";
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.out.println("KJ server stand-in at " + server.baseUrl());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        String skip = "";
        // the main looper's clock follows the time that passes from here, so the skip countdown runs; the
        // splash ad ends when it reaches 0, which may come after the splash has opened the next screen
        long start = System.nanoTime();
        long last = start;
        // Ends after 500 passes, or sooner once the next screen is known and the countdown text
        // ends in 0; next may still be null afterwards.
        for (int i = 0; i < 500 && (next == null || !skip.equals("跳过 0")); i++) {
            Thread.sleep(20);
            long now = System.nanoTime();
            // Idles by the real time elapsed since the last pass rather than a fixed step, so
            // looper time follows wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            // Pass 100 comes after about 100 × 20 ms, which gives the 2 s in the title.
            if (i == 100) print("Splash screen after 2 s", splash);
            String text = skipText(splash.getWindow().getDecorView());
            // Only changes are printed, so each countdown step shows once.
            if (text != null && !text.equals(skip)) {
                skip = text;
                System.out.printf("  %.1f s: skip countdown \"%s\"%s%n", (now - start) / 1e9, skip, skip.equals("跳过 0") ? ", the splash ad has ended" : "");
            }
            if (next == null) {
                // getNextStartedActivity takes the intent, so it is read only until one is found.
                next = shadowOf(splash).getNextStartedActivity();
                if (next != null) System.out.printf("  %.1f s: splash opened %s%n", (now - start) / 1e9, next.getComponent().getShortClassName());
            }
        }

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A labeled block; break consent skips the consent steps when MainActivity started
        // nothing.
        consent: {
            Intent asked = shadowOf(main).getNextStartedActivity();
            if (asked == null) break consent;
            Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, asked).setup().get();
            print("Consent screen", privacy);
            System.out.println("-> pressing 同意");
            privacy.findViewById(R.id.btnAgree).performClick();
            // Hands PrivacyActivity's result to MainActivity as though it had returned, so the
            // main screen can get past consent.
            shadowOf(main).receiveResult(asked, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        }
        print("Main screen", main);
        ListView list = main.findViewById(R.id.listTopics);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  topic: " + list.getAdapter().getItem(i));
        }
        System.out.println("KJ server received:");
        for (KjServer.Report r : server.reports()) {
            System.out.println("  " + r.kind + " " + r.method + " " + r.url);
        }
        server.stop();
    }

    /** The text of the splash's skip countdown view, null when none is on screen. */
    private static String skipText(View view) {
        // Searches depth-first; the first roundView found supplies the text.
        if (view instanceof com.bravonor.adsdk.view.roundView) return ((com.bravonor.adsdk.view.roundView) view).getText();
        // The loop condition also checks for a ViewGroup, so a leaf view skips the loop and
        // returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = skipText(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible view and its whole subtree are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        String line = view.getClass().getSimpleName();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof com.bravonor.adsdk.view.roundView) {
            line += " \"" + ((com.bravonor.adsdk.view.roundView) view).getText() + "\"";
        }
        if (view instanceof ImageView) {
            line += ((ImageView) view).getDrawable() != null ? " [image]" : " [no image]";
        }
        // A ViewGroup is printed only when its parent is a ViewGroup, so the decor view's own line
        // is skipped while its children still print.
        if (!(view instanceof ViewGroup) || view.getParent() instanceof ViewGroup) System.out.println(indent + line);
        // ListView rows are not walked; the topics are printed from the adapter instead.
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
