/*
 * Either starts the download at once or shows a confirmation dialog first. Both paths end in
 * start, which hands the FileInfo to DownloadService as an Intent extra.
 */
package com.bravonor.adsdk.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.service.DownloadService;

/**
 * Starts an ad's app download in DownloadService. A downMode of 0 downloads at once; any other mode
 * asks the user first.
 */
public class download {

    public static void down(final Context context, final FileInfo fileInfo, int downMode) {
        if (downMode == 0) {
            start(context, fileInfo);
            return;
        }
        // The dialog needs a Context that can show windows, such as an Activity; fileInfo must be
        // non-null because its name goes into the message.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否下载" + fileInfo.getFileName() + "？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start(context, fileInfo);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void start(Context context, FileInfo fileInfo) {
        Intent intent = new Intent(context, DownloadService.class);
        // FileInfo is Serializable, so it travels as a serialized copy; the service gets a copy,
        // not this object.
        intent.putExtra("fileInfo", fileInfo);
        // Starting the service again with another FileInfo delivers another Intent to the same
        // service rather than creating a second one.
        context.startService(intent);
    }
}
