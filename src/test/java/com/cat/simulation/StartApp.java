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
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.out.println("KJ server stand-in at " + server.baseUrl());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 100) print("Splash screen after 2 s", splash);
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Splash opened: " + next.getComponent().getShortClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        consent: {
            Intent asked = shadowOf(main).getNextStartedActivity();
            if (asked == null) break consent;
            Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, asked).setup().get();
            print("Consent screen", privacy);
            System.out.println("-> pressing 同意");
            privacy.findViewById(R.id.btnAgree).performClick();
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

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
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
        if (!(view instanceof ViewGroup) || view.getParent() instanceof ViewGroup) System.out.println(indent + line);
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
