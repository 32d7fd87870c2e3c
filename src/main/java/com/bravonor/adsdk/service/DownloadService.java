/*
 * Runs app downloads requested by Intent. onStartCommand passes each FileInfo to start, which
 * reads the file's length on a worker thread, sizes the .apk under DownloadPath and runs
 * DownloadTask with three parts. DownloadTask and sendFailure post messages to a main-thread
 * Handler, which updates one notification per file id. When a download completes, the handler
 * opens the system installer through a FileProvider URI. DownloadPath is set in onCreate, which
 * Android runs before any onStartCommand.
 */
package com.bravonor.adsdk.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.bravonor.adsdk.bean.FileInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the FileInfo passed under "fileInfo": it learns the file's length, runs a DownloadTask on it,
 * shows the progress in a notification and hands the finished file to the installer.
 */
public class DownloadService extends Service {

    /** The folder DownloadTask writes <fileName>.apk into. */
    public static String DownloadPath;
    /** Set by DownloadTask while it is sending progress. */
    public static boolean mIsUpdate = false;

    private static final int THREAD_COUNT = 3;
    private static final String CHANNEL_ID = "bravonor_download";

    private NotificationManager notificationManager;

    // DownloadTask's messages: 5 progress, 6 done, 7 failure.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper so worker threads can post to it; every message needs
            // "fileInfo" in its bundle, since each branch builds a notification from it.
            FileInfo fileInfo = (FileInfo) msg.getData().getSerializable("fileInfo");
            if (msg.what == 5) {
                // "finished" is drawn against a maximum of 100, so it is read as a percentage, and
                // a value above 100 shows a full bar.
                showNotification(fileInfo, "正在下载", msg.getData().getInt("finished"), true);
            } else if (msg.what == 6) {
                showNotification(fileInfo, "下载完成", -1, false);
                install(fileInfo);
            } else if (msg.what == 7) {
                showNotification(fileInfo, "下载失败", -1, false);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // This is the app-specific external Downloads folder; mkdirs does nothing when the folder
        // already exists.
        DownloadPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        new File(DownloadPath).mkdirs();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from Android 8.0 on; low importance shows progress without
        // sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "应用下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android may pass a null intent when restarting a service; START_NOT_STICKY avoids that
        // restart after the process is killed.
        FileInfo fileInfo = intent == null ? null : (FileInfo) intent.getSerializableExtra("fileInfo");
        if (fileInfo != null) {
            start(fileInfo);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Asks the server for the file's length on a worker thread, sizes the file, then lets DownloadTask
     * fetch the parts (or resume them from thread_info).
     */
    private void start(final FileInfo fileInfo) {
        // Shown right away on the calling thread, before the length request finishes.
        showNotification(fileInfo, "准备下载", 0, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
                    connection.setConnectTimeout(5 * 1000);
                    connection.setRequestMethod("GET");
                    // getContentLength returns -1 when the length is unknown or exceeds
                    // Integer.MAX_VALUE, so such files go to sendFailure, as does any reply other
                    // than 200.
                    long length = connection.getContentLength();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK || length <= 0) {
                        sendFailure(fileInfo);
                        return;
                    }
                    // With "rwd", every change to the file's content is written to the device
                    // synchronously; setLength gives the file its full size before DownloadTask
                    // writes into it.
                    RandomAccessFile file = new RandomAccessFile(new File(DownloadPath, fileInfo.getFileName() + ".apk"), "rwd");
                    file.setLength(length);
                    file.close();
                    fileInfo.setLength(length);
                    // download() runs on this worker thread, and the connection is disconnected in
                    // finally only after it returns.
                    new DownloadTask(handler, DownloadService.this, fileInfo, THREAD_COUNT).download();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, such as a malformed URL or an I/O error, ends in a failure
                    // notification instead of escaping the thread.
                    sendFailure(fileInfo);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void sendFailure(FileInfo fileInfo) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fileInfo", fileInfo);
        message.setData(bundle);
        message.what = 7;
        handler.sendMessage(message);
    }

    /** One notification per file id; a progress below 0 shows none. */
    private void showNotification(FileInfo fileInfo, String text, int progress, boolean ongoing) {
        // Ongoing notifications cannot be swiped away, so only the done and failed states become
        // dismissible.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(ongoing ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done)
                .setContentTitle(fileInfo.getFileName())
                .setContentText(text)
                .setOngoing(ongoing);
        if (progress >= 0) {
            builder.setProgress(100, progress, false);
        }
        // Using the file id as the notification id makes each later call replace the same
        // notification instead of adding another.
        notificationManager.notify(fileInfo.getId(), builder.build());
    }

    private void install(FileInfo fileInfo) {
        File file = new File(DownloadPath, fileInfo.getFileName() + ".apk");
        // The authority must match a FileProvider declared in the manifest, and getUriForFile
        // throws IllegalArgumentException for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".bravonor.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The grant flag gives the installer read access to the content URI; NEW_TASK is required
        // because a Service is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
