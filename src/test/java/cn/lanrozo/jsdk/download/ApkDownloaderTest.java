/*
 * Runs ApkDownloader under Robolectric against a loopback HttpServer. The APK endpoint pauses
 * halfway through the body until the release latch opens, which lets a second download of the same
 * URL be tried while the first is still running. The monitor endpoints record which report URLs
 * were hit. awaitInstall drives the main looper until the install activity has started and enough
 * reports have arrived. setUp points the downloader at a Downloads directory and clears
 * FileProvider's static root cache so each test resolves its own directory.
 */
package cn.lanrozo.jsdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kjserver.KjServer;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

    /**
     * 20000 bytes, filled with 7 in setUp, of which the first 10000 are sent before the pause.
     */
    private static final byte[] APK = new byte[20000];

    /**
     * Synchronized because server threads add to it while the test thread reads it.
     */
    private final List<String> monitorHits = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Opened by the test to let the paused body finish, and again in tearDown so a handler still
     * waiting is let go before the server stops.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private Activity activity;
    private File dir;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(APK, (byte) 7);
        // The APK answer sends its headers and half the body, and the rest once the test releases it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apk/", (HttpExchange ex) -> {
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"jsdk-app.apk\"");
            // The full length is declared up front, so the client expects 20000 bytes while only
            // 10000 arrive before the release.
            ex.sendResponseHeaders(200, APK.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(APK, 0, APK.length / 2);
                out.flush();
                // The timeout result is ignored, so after 10 seconds the rest is sent anyway.
                release.await(10, TimeUnit.SECONDS);
                out.write(APK, APK.length / 2, APK.length - APK.length / 2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.createContext("/monitor/", (HttpExchange ex) -> {
            monitorHits.add(ex.getRequestURI().getPath());
            // A length of -1 sends the 200 with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The public Downloads directory as a device has it (Robolectric puts its own elsewhere).
        dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        ApkDownloader.setDownloadDir(dir.getAbsolutePath());
        // FileProvider keeps each authority's roots in a static cache; every test has new directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void downloadSavesUnderDispositionNameReportsAndInstallsThroughTheProvider() throws Exception {
        // Each report kind gets one URL on the local monitor context, so monitorHits shows which
        // kinds fired.
        JSONObject json = new JSONObject()
                .put("startdownloadmonitorUrls", new JSONArray().put(base + "monitor/start"))
                .put("finishdownloadmonitorUrls", new JSONArray().put(base + "monitor/finish"))
                .put("startinstallmonitorUrls", new JSONArray().put(base + "monitor/install"));
        ApkDownloader downloader = new ApkDownloader(activity, json);
        String url = base + "apk/get?id=1";

        // While the body is paused, the first notification carries the preparing title.
        downloader.download(url);
        assertEquals("准备下载", title(notifications().getAllNotifications().get(0)));

        // A second request for a URL still downloading is refused with a toast and opens no second
        // notification.
        downloader.download(url);
        assertEquals("已在下载" + url, ShadowToast.getTextOfLatestToast());
        assertEquals(1, notifications().size());

        // Opening the latch completes the body. The three hits awaited are the start, finish and
        // install reports.
        release.countDown();
        Intent install = awaitInstall(3);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install URI comes from the FileProvider authority, and its path ends with the
        // Content-Disposition name, not the URL's last segment.
        assertEquals("com.cat.simulation.jsdk.fileprovider", install.getData().getAuthority());
        assertTrue(install.getDataString().endsWith("/jsdk-app.apk"));
        assertArrayEquals(APK, Files.readAllBytes(new File(dir, "jsdk-app.apk").toPath()));
        // finish (download thread) and install (main thread) may arrive in either order
        assertEquals(new HashSet<>(Arrays.asList("/monitor/start", "/monitor/finish", "/monitor/install")),
                new HashSet<>(monitorHits));
        // Only start has a fixed place: it must arrive before the other two.
        assertEquals("/monitor/start", monitorHits.get(0));
        assertEquals("下载完成", title(notifications().getAllNotifications().get(0)));
    }

    @Test
    public void withoutDispositionTheFileTakesTheUrlsLastSegment() throws Exception {
        KjServer kj = new KjServer();
        kj.start(0);
        try {
            // The empty JSON has no monitor URLs, so awaitInstall waits for zero hits. The file is
            // expected at the 64 KiB size KjServer sends for this path.
            new ApkDownloader(activity, new JSONObject()).download(kj.baseUrl() + "file/plain.apk");
            awaitInstall(0);
            assertEquals(64 * 1024, new File(dir, "plain.apk").length());
        } finally {
            kj.stop();
        }
    }

    @Test
    public void aReplyWithoutLengthIsDownloaded() throws Exception {
        server.createContext("/chunked/", (HttpExchange ex) -> {
            // A length of 0 makes HttpServer use chunked encoding with no Content-Length, and all
            // 20000 bytes must still be saved.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(APK);
            }
        });
        new ApkDownloader(activity, new JSONObject()).download(base + "chunked/app.apk");
        awaitInstall(0);
        assertArrayEquals(APK, Files.readAllBytes(new File(dir, "app.apk").toPath()));
    }

    @Test
    public void aFailedRequestLeavesNothingDownloadingAndCanBeRetried() {
        server.createContext("/missing/", (HttpExchange ex) -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        ApkDownloader downloader = new ApkDownloader(activity, new JSONObject());
        // A 404 and a string that is not a URL are each tried twice. The second attempt must fail
        // again rather than be refused as already downloading, and no notification may remain.
        for (String url : Arrays.asList(base + "missing/app.apk", "no url")) {
            downloader.download(url);
            downloader.download(url);
            assertEquals("下载失败" + url, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, notifications().size());
    }

    /**
     * Polls every 20 ms for up to 15 seconds. Idling the main looper runs work the downloader
     * posted there. It returns once an activity has started and at least hits monitor requests
     * have arrived, and otherwise fails.
     */
    private Intent awaitInstall(int hits) throws InterruptedException {
        Intent install = null;
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (install == null) {
                // getNextStartedActivity takes the intent off the queue, so it is fetched only
                // until one is found.
                install = shadowOf(activity).getNextStartedActivity();
            }
            if (install != null && monitorHits.size() >= hits) {
                return install;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the download did not finish");
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String title(Notification notification) {
        // Reads the notification's EXTRA_TITLE, which must be present.
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }
}
