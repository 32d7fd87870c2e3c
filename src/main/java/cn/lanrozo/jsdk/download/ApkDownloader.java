/*
 * Downloads an APK from a URL into a shared download directory, showing an ongoing status-bar
 * notification and calling tracking URLs taken from the supplied JSON. download() opens the
 * connection on the calling thread and works out the file name from Content-Disposition, an
 * ad-host JSON reply or the URL path. It then posts the notification and hands the open stream to
 * a DownloadTask running on its own thread. The task writes the file, updates the progress that a
 * timer samples, and reports start and finish through callMonitorUrls. A static URL map blocks
 * starting the same URL twice, and a static counter gives each download its own notification id.
 */
package cn.lanrozo.jsdk.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;

import androidx.core.app.NotificationCompat;

import cn.lanrozo.jsdk.jy.mob.JyAd;
import cn.lanrozo.jsdk.util.StringUtil;
import cn.lanrozo.jsdk.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkDownloader {

    NotificationManager notificationManager;
    /**
     * Static, so every instance shares it, and it is used as a set of URLs. An entry is added once
     * the connection opens and is removed only in the task's IOException path, so a URL that
     * finished stays blocked for later calls.
     */
    static HashMap<String, String> downloadingUrls = new HashMap<>();
    /**
     * Holds the monitor URL arrays under their keys, and receives gdtclick_id when download()
     * resolves an ad-host link.
     */
    private JSONObject json;
    Activity activity;
    /**
     * Path of the file the latest task writes; each task overwrites it.
     */
    String apkPath;
    /**
     * Static and shared; null until set or defaulted by getDownloadDir, which also adds the
     * trailing slash.
     */
    private static String downloadDir;

    public Handler handler = new DownloadHandler(this);

    public ApkDownloader(Activity activity, JSONObject json) {
        this.activity = activity;
        notificationManager = (NotificationManager)(activity.getSystemService(Context.NOTIFICATION_SERVICE));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD ) {
            // Lifting the thread policy lets download() open its HTTP connection on whichever
            // thread calls it, including the UI thread, without StrictMode stopping it.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        this.json = json;
    }

    /**
     * Calls every URL in the JSON array under key through JyAd.loadUrl; a missing json or key does
     * nothing.
     */
    final void callMonitorUrls(String key) {
        if (json != null && json.has(key)) {
            String monitorUrl;
            JSONArray monitorUrls;
            try {
                monitorUrls = json.getJSONArray(key);
                int len = monitorUrls.length();
                for (int i = 0; i < len; i++) {
                    monitorUrl = monitorUrls.getString(i);

                    // 广点通 Start --------
                    if (json.has("gdtclick_id")) {
                        String gdtClickId = json.getString("gdtclick_id");
                        if (gdtClickId != null) {
                            // For example, a URL with cid=__CLICK_ID__ and click id 42 becomes
                            // cid=42; the id only exists once download() has stored it.
                            monitorUrl = monitorUrl.replace("__CLICK_ID__", gdtClickId)
                                            .replace("__gdt_click_id__", gdtClickId);
                        }
                    }
                    // 广点通 End --------

                    JyAd.loadUrl(monitorUrl, null);
                }
            } catch (JSONException e) {
                // A bad entry ends the loop, so later URLs in the array are not called.
                e.printStackTrace();
            }
        }
    }

    public static void setDownloadDir(String dir) {
        // Stored as given; getDownloadDir adds the trailing slash on its next call.
        downloadDir = dir;
    }

    public void download(String urlString) {
        // Called for its side effect: it fills in the default directory and the trailing slash
        // that DownloadTask needs when it builds apkPath.
        getDownloadDir();
        InputStream input = null;
        Logger.log("下载apk文件[%s]TO[%s]", urlString, downloadDir);
        if (downloadingUrls.get(urlString) != null) {
            // 已经在下载
            ToastUtil.show(activity, String.format("已在下载%s", urlString));
            return;
        }
        String fileName = null;
        long fileSize = -1;

        try {
            URL url = null;
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                Logger.log(e);
            }
            // If the URL was malformed, url is still null here and this call throws, which the
            // outer catch reports as a failed download.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            input = conn.getInputStream();
            fileSize = conn.getContentLength();

            String disposition = conn.getHeaderField("Content-Disposition");

            if (disposition != null && disposition.contains("filename=")) {
                // The offset 9 is the length of "filename=", so attachment; filename="a.apk"
                // yields "a.apk" with quotes, which the quote check below passes to
                // StringUtil.between.
                fileName = disposition.substring(disposition.indexOf("filename=") + 9);
                fileName = URLDecoder.decode(fileName, "UTF-8");
                if (fileName.indexOf("\"") == 0) {
                    fileName = StringUtil.between(fileName, "\"", "\"");
                }
            } else {
                // After connect, getURL gives the URL reached after any redirects, so the host
                // check sees where the request ended.
                url = conn.getURL();
                if (url.getHost().contains("gdt.qq.com")) {
                    // That host replies with JSON instead of the file: data.clickid is stored in
                    // json for later monitor calls, and data.dstlink is opened as the real
                    // download.
                    String resp = JyAd.loadUrl(url.toString(), null);
                    try {
                        JSONObject jsonObject = new JSONObject(resp);
                        if (jsonObject.has("data")){
                            JSONObject data = jsonObject.getJSONObject("data");
                            // 拿到 clickid 和 dstlink
                            if (data.has("clickid") && data.has("dstlink")) {
                                json.put("gdtclick_id", data.getString("clickid"));
                                String dstlink = data.getString("dstlink");
                                conn = (HttpURLConnection) new URL(dstlink).openConnection();
                                conn.setDoInput(true);
                                conn.connect();
                                input = conn.getInputStream();
                                fileSize = conn.getContentLength();
                                // The name comes from dstlink via StringUtil.between with the
                                // markers "fsname=" and "&".
                                fileName = StringUtil.between(dstlink, "fsname=", "&");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Also reached when the ad-host reply gave no usable data.
                if (fileName == null) {
                    // 取URL路径的最后一段作为文件名
                    String path = url.getFile();
                    fileName = path.substring(path.lastIndexOf("/") + 1);
                }
            }

            ToastUtil.show(activity, String.format("开始下载%s", fileName));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(activity, String.format("下载失败%s", urlString));
            return;
        }

        // Marked only after the connection and file name succeeded, so a failed attempt can be
        // retried.
        downloadingUrls.put(urlString, urlString);

        // 每次下载使用新的通知ID
        notificationId ++;

        // 通知的点击意图为空 Intent
        Intent intent = new Intent();

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        int importance = NotificationManager.IMPORTANCE_LOW;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_NONE;
        }

        // 必须建立 channel
        final String CHANNEL_ID = "jsdk_apk_download";

        // Channels exist only from API 26; creating an existing channel id again is allowed, so
        // each download can repeat this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_ID, "应用下载", importance);
        }

        // setNumber puts the id into notification.number, which DownloadTask uses to cancel this
        // notification on failure.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, CHANNEL_ID)
                // 设置状态栏小图标
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker("下载新应用")
                .setContentInfo("")
                .setOngoing(true)
                .setContentTitle("准备下载")
                .setContentText(urlString).setNumber(notificationId);

        // 获取PackageManager的实例
        PackageManager packageManager = activity.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
            Drawable drawable = appInfo.loadIcon(packageManager);
            // Icons that are not a BitmapDrawable make this cast throw; the catch leaves the
            // notification without a large icon.
            Bitmap bitmap =  ((BitmapDrawable)drawable).getBitmap();
            builder.setLargeIcon(bitmap);
        } catch (Exception e) {
            // 设置应用图标失败时只记录日志
            Logger.log(e);
        }

        Notification notification = builder.build();

        notification.contentIntent = contentIntent;

        notificationManager.notify(notificationId, notification);

        DownloadTask downloadTask = new DownloadTask(urlString, notification, builder, input, fileName, fileSize);
        // The stream opened above is read on the new thread; this method returns once the
        // notification is posted.
        new Thread(downloadTask).start();
    }

    private void createNotificationChannel(String id, String name, int importance) {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static String getDownloadDir() {
        if (downloadDir == null) {
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
        // For example, /sdcard/Download becomes /sdcard/Download/, so that directory plus file
        // name forms a valid path.
        if (!"/".equals(downloadDir.substring(downloadDir.length() - 1))) {
            downloadDir += "/";
        }
        return downloadDir;
    }

    /**
     * Compares canonical paths, which resolves ".." and symlinks; the added separator keeps /a/b
     * from matching /a/bc/x.apk.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Handles one download's stream and notification; progress is written here and sampled by the
     * ProgressTask timer.
     */
    class DownloadTask implements Runnable{
        String url; // 下载目标URL
        Notification notification; // 状态栏通知
        int progress; // 下载进度(0~100)
        Timer timer = new Timer(); // 定时器
        NotificationCompat.Builder builder;
        private InputStream input;
        private String fileName;
        private long totalSize;

        DownloadTask(String url, Notification notification, NotificationCompat.Builder builder, InputStream input, String fileName, long totalSize) {
            this.url = url;
            this.notification = notification;
            this.progress = 0;
            this.builder = builder;
            this.input = input;
            this.fileName = fileName;
            this.totalSize = totalSize;
        }

        @Override
        public void run() {
            FileOutputStream output = null;
            try {
                // A null stream means nothing was opened, so the task does nothing, not even the
                // start report.
                if (input != null){
                    // 下载可用，才算上报
                    callMonitorUrls("startdownloadmonitorUrls");
                    apkPath = downloadDir + fileName;
                    File apkFile = new File(apkPath);
                    // A name such as ../x.apk resolves outside the directory and is rejected
                    // before any file is created.
                    if (!isInsideDir(new File(downloadDir), apkFile)) {
                        Logger.log("[%s]不在下载目录中", apkPath);
                        input.close();
                        return;
                    }
                    if (!apkFile.exists()) {
                        if (!apkFile.createNewFile()) {
                            Logger.log("[%s]创建失败", apkPath);
                        }
                    }

                    builder.setContentText(fileName);

                    // Opening the stream truncates any existing file of the same name, so a
                    // repeated download overwrites it.
                    output = new FileOutputStream(apkPath);

                    byte[] buffer = new byte[512];

                    // 开始下载（百分比为0）
                    progress = 0;
                    // ProgressTask gets this task and runs at once, then every second.
                    timer.schedule(new ProgressTask(this), 0, 1000);
                    int downloaded = 0, read = 0;
                    while (true) {
                        read = input.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                        downloaded += read;
                        if (totalSize > 0) {
                            // The 100L makes the product a long so large files do not overflow
                            // int; 5,000 of 20,000 bytes gives 25. With no Content-Length
                            // totalSize is -1 and progress stays 0 until it is set to 100.
                            progress = (int) (downloaded * 100L / totalSize);
                        }
                    }

                    // 下载结束，百分比为100
                    progress = 100;

                    input.close();
                    output.close();

                   // Reached only when the whole stream was read without an IOException.
                   callMonitorUrls("finishdownloadmonitorUrls");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // 下载失败：停止进度，放开URL，移除通知，关闭流
                timer.cancel();
                // Removing the URL lets the same link be started again.
                downloadingUrls.remove(url);
                notificationManager.cancel(notification.number);
                try {
                    input.close();
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Shared across all instances; each accepted download increments it before posting, so the
     * first notification uses id 1.
     */
    private static int notificationId = 0;
}
