/*
 * Installs a downloaded APK on the main thread. An INSTALL message wraps the downloader's apkPath
 * file in a content URI from JsdkFileProvider and opens it with a view intent of the APK MIME
 * type. It then has the downloader call its start-install monitor URLs; other message codes are
 * ignored.
 */
package cn.lanrozo.jsdk.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.lanrozo.jsdk.JsdkFileProvider;

import java.io.File;

/**
 * Installs the APK the downloader finished (apkPath) through JsdkFileProvider and calls the install
 * monitor URLs.
 */
class DownloadHandler extends Handler {

    static final int INSTALL = 1;

    private final ApkDownloader downloader;

    DownloadHandler(ApkDownloader downloader) {
        // The main looper runs handleMessage on the UI thread even when ProgressTask sends INSTALL
        // from its timer thread, so startActivity is always called from the main thread.
        super(Looper.getMainLooper());
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != INSTALL) {
            return;
        }
        // The authority is the app's package name plus ".jsdk.fileprovider" and has to match the
        // one the provider is registered under.
        Uri uri = JsdkFileProvider.getUriForFile(downloader.activity,
                downloader.activity.getPackageName() + ".jsdk.fileprovider", new File(downloader.apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets whichever app handles the intent open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        downloader.activity.startActivity(intent);
        downloader.callMonitorUrls("startinstallmonitorUrls");
    }
}
