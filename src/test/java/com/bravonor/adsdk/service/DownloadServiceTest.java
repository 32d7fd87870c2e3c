/*
 * Drives the app download flow. download.down starts DownloadService, either at once or after an
 * AlertDialog confirmation. The service fetches the file from a local KjServer in parts, tracks
 * part progress through ThreadInfoDaoImpl, and ends by starting an install activity with a
 * FileProvider URI. expected rebuilds the served bytes with 0x55 in marked positions, so a test
 * can tell fetched bytes from bytes left on disk. awaitInstall polls the main looper for that
 * activity start. runParts runs DownloadTask alone on a direct executor and collects the codes its
 * Handler receives.
 */
package com.bravonor.adsdk.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.ThreadInfo;
import com.bravonor.adsdk.db.ThreadInfoDaoImpl;
import com.google.common.util.concurrent.MoreExecutors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kjserver.KjServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * 64 * 1024 = 65536 bytes; (byte) i wraps every 256 bytes.
     */
    private static final int SIZE = 64 * 1024; // the stand-in's file: byte i is (byte) i

    private KjServer server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new KjServer();
        server.start(0);
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // FileProvider keeps each authority's roots in a static cache; every test has new directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downWithoutConfirmationDownloadsWholeFileInPartsAndInstalls() throws Exception {
        FileInfo fileInfo = fileInfo(11, "whole");
        // With 0 the call starts the service at once; the next line rebuilds it from the recorded
        // intent, since Robolectric only records started services and does not run them.
        download.down(activity, fileInfo, 0);
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        Intent install = awaitInstall();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The URI path is the FileProvider root name followed by the file name plus ".apk".
        assertEquals("content://com.cat.simulation.bravonor.fileprovider/bravonor_download/whole.apk", install.getDataString());
        // An all-false mask means every byte must be the fetched content.
        assertArrayEquals(expected(new boolean[SIZE]), Files.readAllBytes(new File(DownloadService.DownloadPath, "whole.apk").toPath()));
        // Part records are deleted once the whole file is done.
        assertTrue(new ThreadInfoDaoImpl(app).getThreadInfos(fileInfo.getUrl()).isEmpty());
        // The notification id is the FileInfo id, 11.
        assertEquals("下载完成", notification(11).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void stoppedDownloadResumesFromStoredProgress() throws Exception {
        FileInfo fileInfo = fileInfo(12, "resumed");
        // What DownloadTask leaves after a stop: three parts, the first two partly written, none downloading.
        long block = SIZE / 3;
        long[] finished = {1000, 500, 0};
        ThreadInfoDaoImpl dao = new ThreadInfoDaoImpl(app);
        boolean[] written = new boolean[SIZE];
        for (int i = 0; i < 3; i++) {
            long end = i == 2 ? SIZE : (i + 1) * block - 1;
            dao.insertThreadInfo(new ThreadInfo(i, fileInfo.getUrl(), block * i, end, finished[i], 0));
            // This marks [0, 1000) and [21845, 22345), the ranges the stored progress says are
            // already written.
            Arrays.fill(written, (int) (block * i), (int) (block * i + finished[i]), true);
        }
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                new Intent(app, DownloadService.class).putExtra("fileInfo", fileInfo)).create();
        // The bytes already written are marked so a fresh download of them would show.
        File file = new File(DownloadService.DownloadPath, "resumed.apk");
        // The partial file is filled after create() and before startCommand, so the download finds
        // it already present.
        try (RandomAccessFile partial = new RandomAccessFile(file, "rw")) {
            byte[] marks = new byte[SIZE];
            Arrays.fill(marks, (byte) 0x55);
            partial.write(marks);
        }

        service.startCommand(0, 1);

        assertNotNull(awaitInstall());
        // Only the marked ranges keep 0x55; everything else was fetched, so the parts resumed from
        // their stored offsets.
        assertArrayEquals(expected(written), Files.readAllBytes(file.toPath()));
        assertTrue(dao.getThreadInfos(fileInfo.getUrl()).isEmpty());
    }

    @Test
    public void downWithConfirmationStartsOnlyAfterTheUserAgrees() {
        download.down(activity, fileInfo(13, "asked"), 1);
        // With 1, nothing starts until the dialog is answered.
        assertNull(shadowOf(app).getNextStartedService());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // The FileInfo travels in the intent as the serializable extra "fileInfo".
        assertEquals("asked", ((FileInfo) started.getSerializableExtra("fileInfo")).getFileName());
    }

    @Test
    public void aPartThatFinishesBeforeTheOthersStartDoesNotEndTheDownload() throws Exception {
        // The direct executor makes part one finish before parts two and three start, yet only one
        // code comes, and the file is still complete.
        assertEquals(Arrays.asList(6), runParts(fileInfo(14, "early")));
        assertArrayEquals(expected(new boolean[SIZE]), Files.readAllBytes(new File(DownloadService.DownloadPath, "early.apk").toPath()));
    }

    @Test
    public void partsAnsweredWithoutTheirRangeFail() throws Exception {
        // The stand-in answers this path with a whole 200 reply, whatever the Range.
        assertEquals(Arrays.asList(7), runParts(new FileInfo(15, server.baseUrl() + "page", "page", SIZE, 0,
                "com.example.page", "brand", "", "1.0", "", "")));
    }

    /** Downloads in three parts on a pool that runs each part to its end before taking the next; gives the codes sent. */
    private List<Integer> runParts(FileInfo fileInfo) {
        // Set by hand because this path creates no DownloadService.
        DownloadService.DownloadPath = app.getExternalFilesDir(null).getAbsolutePath();
        // fileInfo() gives length 0, and DownloadTask splits the file by this length.
        fileInfo.setLength(SIZE);
        final List<Integer> codes = new ArrayList<>();
        // The static pool is swapped for a direct executor and restored in finally, so later tests
        // get the original pool even if download() throws.
        ExecutorService pool = DownloadTask.sExecutorService;
        DownloadTask.sExecutorService = MoreExecutors.newDirectExecutorService();
        try {
            new DownloadTask(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    codes.add(msg.what);
                }
            }, app, fileInfo, 3).download();
        } finally {
            DownloadTask.sExecutorService = pool;
        }
        // The Handler is on the main looper, so its messages queue up until this idle delivers
        // them in order.
        shadowOf(Looper.getMainLooper()).idle();
        return codes;
    }

    private FileInfo fileInfo(int id, String name) {
        // Length 0 here; each test sets the length itself or lets the service find it.
        return new FileInfo(id, server.baseUrl() + "file/" + name, name, 0, 0,
                "com.example." + name, "brand", "", "1.0", "", "");
    }

    private static byte[] expected(boolean[] marked) {
        byte[] data = new byte[SIZE];
        for (int i = 0; i < SIZE; i++) {
            // For example, an unmarked index 300 gives (byte) 300 = 44.
            data[i] = marked[i] ? (byte) 0x55 : (byte) i;
        }
        return data;
    }

    private Intent awaitInstall() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the start, so the first activity started is taken as
            // the install intent.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the download did not finish");
    }

    private Notification notification(int id) {
        // Looks up the notification posted under this id through the shadow NotificationManager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }
}
