/*
 * Runs the real launch path against a local KjServer: SplashActivity calls the server, shows a
 * splash ad and then starts MainActivity, while the server records each request by kind. setUp
 * points GlobalConstants.HOSTNAME at the server and routes plain HTTP through it as a proxy;
 * tearDown undoes both. The test launches twice to show that the second launch takes the topic
 * index from the cache.
 */
package com.cat.simulation;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bravonor.adsdk.global.GlobalConstants;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kjserver.KjServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private KjServer server;

    @Before
    public void setUp() throws Exception {
        server = new KjServer();
        // start(0) picks a free port and returns it.
        int port = server.start(0);
        GlobalConstants.HOSTNAME = server.baseUrl();
        // the app's index host is reached through this machine's stand-in
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Only the http.* properties are set, so only plain-HTTP requests take this proxy.
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Glide is set up once before the launch, so the host's first loading of its classes does not eat
        // into the splash's 5 s
        Glide.get(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // System properties outlive the test, so they are cleared for later tests in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private long count(String kind) {
        // Counts the requests the server recorded under one kind.
        return server.reports().stream().filter(r -> r.kind.equals(kind)).count();
    }

    /** Launches SplashActivity and runs it until it starts the next screen. */
    private Intent launch(SplashActivity[] started) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        started[0] = splash;
        Intent next = null;
        // Waits up to 500 × 20 ms of real time, idling the main looper each pass, until the splash
        // starts its next screen; returns null if it never does.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void launchShowsSplashAdThenTopicsAndUsesTheCacheAfterwards() throws Exception {
        SplashActivity[] splash = new SplashActivity[1];
        long start = System.currentTimeMillis();
        Intent next = launch(splash);
        // The splash holds for at least 5 s before moving on.
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((RelativeLayout) splash[0].findViewById(R.id.kjContainer)).getChildCount() > 0);
        // The first launch makes one request each for the switch, the splash ad and the topic
        // index.
        assertEquals(1, count("switch"));
        assertEquals(1, count("splash"));
        assertEquals(1, count("index"));

        Context context = RuntimeEnvironment.getApplication();
        // Consent is set first, so MainActivity lists topics instead of asking for consent.
        context.getSharedPreferences("Privacy", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(2, ((ListView) main.findViewById(R.id.listTopics)).getAdapter().getCount());

        launch(splash);
        // On the second launch the switch is requested again but the index count stays at 1, so
        // the topics came from the cache.
        assertEquals(1, count("index"));
        assertEquals(2, count("switch"));
    }
}
