/*
 * Checks the app's screens under Robolectric. The consent screen stores agreement and returns to
 * its caller; the main screen asks for consent first and lists topics read from UrlCache. The
 * topic screen shows text, loads its image over HTTP and offers copy and share on long press, and
 * UrlCache drops entries by age. Each test builds its activity with
 * Robolectric.buildActivity(...).setup() and checks the intents it starts through the activity's
 * shadow, without launching them. openTopic is the shared way to open a topic with a given image
 * URL.
 */
package com.cat.simulation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * The Robolectric application; preferences and cache files are written through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void agreeStoresConsentAndReturnsOk_textOpensPolicyPage() {
        // The "from" extra is echoed back in the result intent, as checked below.
        Intent launch = new Intent(context, PrivacyActivity.class).putExtra("from", "main");
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, launch).setup().get();

        activity.findViewById(R.id.textPrivacy).performClick();
        // getNextStartedActivity takes the intent that the click started; WebActivity itself is
        // never launched.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page URL comes from the app_url string resource.
        assertEquals(context.getString(R.string.app_url), web.getStringExtra("url"));

        activity.findViewById(R.id.btnAgree).performClick();
        // Agreeing writes isAgree=true under the Privacy preferences.
        assertTrue(context.getSharedPreferences("Privacy", Context.MODE_PRIVATE).getBoolean("isAgree", false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("main", shadowOf(activity).getResultIntent().getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainAsksConsentFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The consent screen is started for a result, so its RESULT_OK goes back to the main
        // screen.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PrivacyActivity.class.getName(), asked.getComponent().getClassName());
    }

    @Test
    public void mainListsCachedTopicsAndOpensOne() {
        // commit() writes at once, so consent is in place before the activity is built; without it
        // the main screen asks for consent, as the test above shows.
        context.getSharedPreferences("Privacy", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true).commit();
        // The body is cached under the index URL the main screen reads, so its two topics come
        // from here. The second topic has only id and title.
        UrlCache.setUrlCache(context, "{\"headline\":[{\"id\":\"7\",\"title\":\"Meow\",\"shot1\":\"\",\"memo\":\"m\","
                + "\"time\":\"t\",\"detail\":\"d\"},{\"id\":\"8\",\"title\":\"Purr\"}]}",
                "http://app-api.example/api.index.php?ver=1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listTopics);
        assertEquals(2, list.getAdapter().getCount());
        // The adapter's items are the topic titles.
        assertEquals("Purr", list.getAdapter().getItem(1));

        // Clicking position 0 passes every field of the first topic to TiebaActivity as given, and
        // an empty shot1 stays empty.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TiebaActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("id"));
        assertEquals("Meow", detail.getStringExtra("title"));
        assertEquals("m", detail.getStringExtra("memo"));
        assertEquals("t", detail.getStringExtra("time"));
        assertEquals("d", detail.getStringExtra("detail"));
        assertEquals("", detail.getStringExtra("shot1"));
    }

    private TiebaActivity openTopic(String shot1) {
        Bundle b = new Bundle();
        b.putString("id", "1");
        b.putString("title", "Title");
        b.putString("shot1", shot1);
        b.putString("memo", "Memo");
        b.putString("time", "10:00");
        b.putString("detail", "Detail");
        // The fields arrive as intent extras, in the same form as the main screen's click sends
        // them.
        return Robolectric.buildActivity(TiebaActivity.class, new Intent(context, TiebaActivity.class).putExtras(b)).setup().get();
    }

    @Test
    public void topicShowsTextAndLoadsImage() throws Exception {
        // A 4×2 PNG, so an intrinsic width of 4 on the drawable shows that the served image was
        // the one shown.
        BufferedImage img = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        // Port 0 lets the system pick a free port, and the image URL uses the port it got.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cat.png", ex -> {
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream os = ex.getResponseBody()) { os.write(png.toByteArray()); }
        });
        server.start();
        try {
            TiebaActivity activity = openTopic("http://127.0.0.1:" + server.getAddress().getPort() + "/cat.png");
            assertEquals("Title", ((TextView) activity.findViewById(R.id.textViewTopicTitle)).getText().toString());
            // The memo line joins memo and time with two spaces.
            assertEquals("Memo  10:00", ((TextView) activity.findViewById(R.id.textViewTopicMemo)).getText().toString());
            // Only the start is checked, since the detail view may hold more after the given text.
            assertTrue(((TextView) activity.findViewById(R.id.textViewDetail)).getText().toString().startsWith("Detail"));
            android.widget.ImageView image = activity.findViewById(R.id.imgCatDetail);
            // The load completes in real time, so this waits up to 100 × 50 ms and idles the main
            // looper on each pass to run whatever the load posts.
            for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, image.getVisibility());
            assertEquals(4, image.getDrawable().getIntrinsicWidth());
        } finally {
            server.stop(0);
        }
        // An empty shot1 leaves the image view GONE.
        assertEquals(View.GONE, openTopic("").findViewById(R.id.imgCatDetail).getVisibility());
    }

    @Test
    public void longPressCopiesOrShares() {
        TiebaActivity activity = openTopic("");
        activity.findViewById(R.id.textViewTopicTitle).performLongClick();
        // A long press vibrates for 50 ms and opens a menu dialog.
        assertEquals(50, shadowOf((android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 copies the pressed view's text to the clipboard and shows the emo_txt toast.
        shadowOf(dialog).clickOnItem(0);
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Title", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.emo_txt), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.textViewDetail).performLongClick();
        // Item 1 shares through a chooser instead, and the share text joins title and detail.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Four U+2015 bars separate the title from the detail.
        assertEquals("Title\u2015\u2015\u2015\u2015Detail", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void cacheKeepsBodyWithinMaxAge() throws Exception {
        // A URL that was never cached gives null.
        assertNull(UrlCache.getUrlCache(context, "http://x/none", 600000));
        UrlCache.setUrlCache(context, "{\"a\":1}", "http://x/a");
        assertEquals("{\"a\":1}", UrlCache.getUrlCache(context, "http://x/a", 600000));
        Thread.sleep(5);
        // Both real time and Robolectric's SystemClock move on, so the entry is older than 1 ms
        // whichever clock UrlCache reads; a 600000 ms age accepted it, a 1 ms age rejects it.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 5);
        assertNull(UrlCache.getUrlCache(context, "http://x/a", 1));
    }
}
