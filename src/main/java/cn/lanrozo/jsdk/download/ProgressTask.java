package cn.lanrozo.jsdk.download;

import java.lang.reflect.Field;
import java.util.TimerTask;

/**
 * Runs every second while an APK downloads: shows the progress in the download's notification and,
 * at 100, ends the download and tells the downloader's handler to install the file.
 */
class ProgressTask extends TimerTask {

    /**
     * Read and written both here on the Timer thread and by the download code.
     */
    private final ApkDownloader.DownloadTask task;
    private final ApkDownloader downloader;

    ProgressTask(ApkDownloader.DownloadTask task) {
        this.task = task;
        this.downloader = outer(task);
    }

    @Override
    public void run() {
        // The notification was shown under its number (ApkDownloader sets it to the notification id).
        int id = task.notification.number;
        // Any value below 100 only refreshes the bar; 100 or more counts as finished.
        if (task.progress < 100) {
            task.builder.setContentTitle("正在下载 " + task.progress + "%").setProgress(100, task.progress, false);
            // The rebuilt notification is stored back so the next run and the finished state reuse
            // the same object.
            task.notification = task.builder.build();
            downloader.notificationManager.notify(id, task.notification);
            return;
        }
        // Cancelled first so this finishing branch runs only once, not on every later tick.
        task.timer.cancel();
        ApkDownloader.downloadingUrls.remove(task.url);
        // setProgress(0, 0, false) removes the bar, and ongoing false lets the user dismiss the
        // finished notification.
        task.builder.setContentTitle("下载完成").setProgress(0, 0, false).setOngoing(false)
                .setSmallIcon(android.R.drawable.stat_sys_download_done);
        task.notification = task.builder.build();
        // The same id replaces the downloading notification instead of adding a second one.
        downloader.notificationManager.notify(id, task.notification);
        // Install is done by DownloadHandler on the main thread, after the notification already
        // shows done.
        downloader.handler.sendEmptyMessage(DownloadHandler.INSTALL);
    }

    /**
     * DownloadTask is an inner class of ApkDownloader and has no field of its own naming the downloader,
     * so the downloader is taken from the reference to the enclosing instance that the compiler gives it.
     */
    private static ApkDownloader outer(ApkDownloader.DownloadTask task) {
        // The first field of type ApkDownloader is taken, so a second such field declared in
        // DownloadTask could be picked instead.
        for (Field field : ApkDownloader.DownloadTask.class.getDeclaredFields()) {
            if (field.getType() == ApkDownloader.class) {
                try {
                    field.setAccessible(true);
                    return (ApkDownloader) field.get(task);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no enclosing ApkDownloader");
    }
}
