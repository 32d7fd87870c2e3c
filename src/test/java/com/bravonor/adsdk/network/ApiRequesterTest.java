/*
 * Exercises ApiRequester's static request methods against a local KjServer, with the
 * GlobalConstants host fields pointed at it before each test. Every call shares one callback,
 * which checks that it runs on the main looper and appends a line tagged with the request type to
 * answers. await pumps the main looper until the expected number of answers is in. received turns
 * the server's reports into "method path content" lines, so each test can check both what went out
 * and what came back, including when the server has been stopped.
 */
package com.bravonor.adsdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bravonor.adsdk.Utils.ResponseDecoder;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.global.GlobalConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import kjserver.KjServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequesterTest {

    private KjServer server;
    private Context context;
    /**
     * Appended to only by callBack, which runs when await idles the main looper on the test
     * thread.
     */
    private final List<String> answers = new ArrayList<>();

    /** Records "ok <type> <body>" / "failed <type>", and that it ran on the main thread. */
    private final ReqCallBack<String> callBack = new ReqCallBack<String>() {
        @Override
        public void onReqSuccess(int type, String response) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            answers.add("ok " + type + " " + response);
        }

        @Override
        public void onReqFailed(int type, String errMsg) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            answers.add("failed " + type);
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new KjServer();
        // Port 0 lets the server take any free port; baseUrl() then carries the chosen port.
        server.start(0);
        // These hosts are static globals, so they must be set before any ApiRequester call for
        // requests to reach this server.
        GlobalConstants.HOSTNAME = server.baseUrl();
        GlobalConstants.HOSTNAME_JH = server.baseUrl() + "jh";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets the main looper run until n answers have come (or 10 s have passed). */
    private void await(int n) throws InterruptedException {
        // Sleeping gives the background requests time to post their results, and idling then
        // delivers them; the loop stops as soon as n answers are in.
        for (int i = 0; i < 500 && answers.size() < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is the failure message, so a wrong count shows what did arrive; more than n
        // answers also fails.
        assertEquals(answers.toString(), n, answers.size());
    }

    private List<String> received() {
        List<String> list = new ArrayList<>();
        for (KjServer.Report report : server.reports()) {
            // Stripping the base URL leaves a port-free path, e.g. base + "pt/1" becomes "/pt/1".
            list.add(report.method + " " + report.url.replace(server.baseUrl(), "/") + " " + report.content);
        }
        return list;
    }

    @Test
    public void postRequestTypesSendParamsAndAnswerWithTheirType() throws Exception {
        // 7, 8 and 12 are left out; those types belong to getSigned, getWithTimestamp and
        // postPengTaiList, as the tests below show.
        int[] types = {0, 1, 2, 3, 4, 5, 6, 9, 10, 11, 13};
        for (int type : types) {
            // getMethod throws if a listed type has no postRequestType method with this signature,
            // which fails the test.
            ApiRequester.class.getMethod("postRequestType" + type, Context.class, String.class, ReqCallBack.class)
                    .invoke(null, context, ResponseDecoder.encode("request " + type), callBack);
        }
        await(types.length);
        for (int type : types) {
            assertTrue(received().contains("POST /api/ request " + type));
            // The callback is expected to get the server's answer as the Base64 of this JSON, not
            // a decoded form.
            assertTrue(answers.contains("ok " + type + " " + Base64.getEncoder().encodeToString("{\"code\":\"200\",\"msg\":\"ok\"}".getBytes())));
        }
    }

    @Test
    public void getSignedSendsEncodedQueryAsP() throws Exception {
        ApiRequester.getSigned("jh_slot", "code", context, callBack);
        await(1);
        assertTrue(answers.get(0), answers.get(0).startsWith("ok 7 {\"full\":"));
        // For this GET, the report's content is the query string that was sent.
        String query = server.reports().get(0).content;
        assertTrue(query, query.contains("remoteUrl=jh_slot"));
        // getSigned stores the full URL it requested, host plus query, in JH_REQUEST_URL.
        assertEquals(GlobalConstants.HOSTNAME_JH + "?" + query, GlobalConstants.JH_REQUEST_URL);
    }

    @Test
    public void getWithTimestampRequestsEachUrlWithItsTimestamp() throws Exception {
        String base = server.baseUrl();
        // An empty array sends nothing and gives no callback; await(2) would fail on a third
        // answer.
        ApiRequester.getWithTimestamp(context, new String[0], "app", callBack);
        ApiRequester.getWithTimestamp(context, new String[]{base + "notice/a?ts=__TS__", base + "notice/b?ts=__TS__"}, "app", callBack);
        await(2);
        // Each __TS__ is replaced by GlobalConstants.JH_TS; a GET has no body, so each line ends
        // in a space.
        assertTrue(received().containsAll(Arrays.asList("GET /notice/a?ts=" + GlobalConstants.JH_TS + " ", "GET /notice/b?ts=" + GlobalConstants.JH_TS + " ")));
        assertEquals(2, received().size());
        assertTrue(answers.get(0).startsWith("ok 8 ") && answers.get(1).startsWith("ok 8 "));
    }

    @Test
    public void trackerListsAndBravonorApiUrlsAreEachRequested() throws Exception {
        String base = server.baseUrl();
        // The empty entry is skipped, so three entries give two POSTs and the report total below
        // is four.
        ApiRequester.postPengTaiList(context, Arrays.asList(base + "pt/1", "", base + "pt/2"), callBack);
        ApiRequester.requestBravonorApi(context, new String[]{base + "api/post"}, 14, "POST", callBack);
        ApiRequester.requestBravonorApi(context, new String[]{"", base + "api/get"}, 15, "GET", callBack);
        await(4);
        assertTrue(received().containsAll(Arrays.asList("POST /pt/1 ", "POST /pt/2 ", "POST /api/post ", "GET /api/get ")));
        // Tracker posts answer as type 12, while requestBravonorApi answers with whatever type it
        // was given, here 14 and 15.
        assertTrue(answers.containsAll(Arrays.asList("ok 12 ok", "ok 14 ok", "ok 15 ok")));
        assertEquals(4, server.reports().size());
    }

    @Test
    public void unreachableServerFailsWithTheType() throws Exception {
        String base = server.baseUrl();
        // base is read first because the URLs are built from it. With the server stopped, every
        // connection fails.
        server.stop();
        ApiRequester.postRequestType1(context, ResponseDecoder.encode("switch"), callBack);
        ApiRequester.getSigned("jh_slot", "code", context, callBack);
        ApiRequester.postPengTaiList(context, Arrays.asList(base + "pt/1"), callBack);
        ApiRequester.requestBravonorApi(context, new String[]{base + "api/get"}, 14, "GET", callBack);
        await(4);
        // Each failure reports the same type number its success would have.
        assertTrue(answers.containsAll(Arrays.asList("failed 1", "failed 7", "failed 12", "failed 14")));
    }
}
