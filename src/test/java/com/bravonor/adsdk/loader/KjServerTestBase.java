package com.bravonor.adsdk.loader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bravonor.adsdk.AdCustomController;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.global.GlobalConstants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kjserver.KjServer;

/**
 * The KJ server stand-in on 127.0.0.1 with the SDK pointed at it, an Activity showing an empty
 * container, and listeners that record their calls.
 */
public abstract class KjServerTestBase {

    protected KjServer server;
    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected FrameLayout container;
    /** Each call as "method arg arg ...", only String, number and boolean arguments written out. */
    protected final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /** The arguments of the last call of each method. */
    protected final Map<String, Object[]> args = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server = new KjServer();
        // Port 0 lets the system pick a free port, and baseUrl carries it; the hosts below can
        // only be set after this.
        server.start(0);
        GlobalConstants.HOSTNAME = server.baseUrl();
        GlobalConstants.HOSTNAME_JH = server.baseUrl() + "jh";
        // GlobalConstants fields are static and outlive a test, so each test sets them anew.
        GlobalConstants.IS_LOADSHOW_SPLIT = false;
        GlobalConstants.isSerialParallel = false;
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // init runs before any loader is built, with the default controller.
        AdCenter.getInstance(activity).init(activity, "kj_app", new AdCustomController());
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Runs what attaching the container posted to the main looper.
        idle();
    }

    /** A KJ own-ad zone answering code 200 with an empty ad list. */
    protected static final String KJ_EMPTY = "{'kj_empty': {'code': '200', 'msg': 'ok', 'beanList': []}}";

    /** An API ad whose click notice URLs come without the click-define flag. */
    protected static final String API_NO_FLAG = "{'api_noflag': {'code': '200', 'msg': 'ok', 'id': '3009', 'seat': '1', 'adms': [{'adId': '3009',"
            + " 'picUrl': '{base}img/api_3009.png', 'clickUrl': '{base}landing/api_3009', 'method': 'GET', 'clickNoticeUrls': ['{base}notice/api/click?id=3009']}]}}";

    /** Restarts the server on settings.json with the entries (JSON, single quotes allowed) added to section. */
    protected void serve(String section, String entries) throws Exception {
        // The new server gets a new port, so both hosts are set again.
        server.stop();
        server = new KjServer(settingsWith(section, entries));
        server.start(0);
        GlobalConstants.HOSTNAME = server.baseUrl();
        GlobalConstants.HOSTNAME_JH = server.baseUrl() + "jh";
    }

    /** A temporary copy of stubs/kjserver/settings.json with the entries added to section. */
    public static File settingsWith(String section, String entries) throws IOException {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        JsonObject settings = JsonParser.parseReader(Files.newBufferedReader(Paths.get("stubs/kjserver/settings.json"))).getAsJsonObject();
        // Gson's JsonParser parses leniently, which is why single quotes are accepted in entries.
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(entries).getAsJsonObject().entrySet()) {
            // The section must already exist in settings.json; an entry whose key is already there
            // replaces the old value.
            settings.getAsJsonObject(section).add(entry.getKey(), entry.getValue());
        }
        File file = File.createTempFile("settings", ".json");
        // The copy is removed when the JVM exits, not when the test ends.
        file.deleteOnExit();
        Files.write(file.toPath(), settings.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @After
    public void stopServer() {
        // Cancelling the countdown here keeps one test's countdown from running into the next.
        AdUtils.cancelCountdown();
        controller.destroy();
        server.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run until the condition holds (HTTP answers arrive on it), at most 10 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 20 ms sleep and an idle make about 10 s; the idle runs the HTTP answers
        // that were posted to the looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    protected void awaitEvent(String event) throws InterruptedException {
        await(() -> events.contains(event));
    }

    /** What the server received: "kind path", the base URL cut off. */
    protected List<String> received() {
        List<String> list = new ArrayList<>();
        for (KjServer.Report report : server.reports()) {
            // Cutting off the base URL keeps the lines independent of the port.
            list.add(report.kind + " " + report.url.replace(server.baseUrl(), "/"));
        }
        return list;
    }

    protected void awaitReceived(String line) throws InterruptedException {
        await(() -> received().contains(line));
    }

    /** The URL of the landing page the last started AppActivity was asked to open. */
    protected String openedPage() {
        // getNextStartedActivity consumes the intent, so a second call sees the next start, or
        // null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && AppActivity.class.getName().equals(intent.getComponent().getClassName()));
        // The page URL travels in the extra "bravonor_adUrl".
        return intent.getStringExtra("bravonor_adUrl").replace(server.baseUrl(), "/");
    }

    @SuppressWarnings("unchecked")
    protected <T> T rec(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            StringBuilder line = new StringBuilder(m.getName());
            if (a != null) {
                for (Object arg : a) {
                    // Other arguments are left out entirely, so AdView(BannerAd) is recorded as
                    // just "AdView".
                    if (arg instanceof String || arg instanceof Number || arg instanceof Boolean) {
                        line.append(' ').append(arg);
                    }
                }
            }
            events.add(line.toString());
            // a is stored as it is, null for methods without parameters.
            args.put(m.getName(), a);
            return null;
        });
    }
}
