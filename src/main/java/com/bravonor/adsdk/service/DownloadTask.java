/*
 * Downloads one file in several byte ranges at once and resumes from progress saved in the
 * thread_info table. download() either splits the length into threadCount ranges and saves a row
 * for each, or reuses saved rows and sums their finished bytes, then runs each range as a
 * DownloadThread on a shared pool. Each part requests its remaining bytes with a Range header and
 * writes them at the matching file offset. Progress, failure and completion go to the Handler as
 * messages with what 5, 7 and 6; saved rows are deleted once every part is done.
 */
package com.bravonor.adsdk.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.ThreadInfo;
import com.bravonor.adsdk.db.ThreadInfoDao;
import com.bravonor.adsdk.db.ThreadInfoDaoImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTask {

    private Context context = null;
    private FileInfo fileInfo = null;
    private ThreadInfoDao threadDao = null;
    /**
     * Bytes written by all parts together, including those restored from saved rows; it feeds the
     * percentage in progress messages.
     */
    private long totalFinished = 0;
    private long threadCount = 1;
    public boolean mIsPause = false;

    private List<DownloadThread> threads = null;
    private Handler handler;
    /**
     * Static, so every task shares one cached pool that starts threads as needed; each part is
     * handed to it as a Runnable, so the Thread subclass itself is never started.
     */
    public static ExecutorService sExecutorService = Executors.newCachedThreadPool();

    /**
     * Shared by all parts: set to 1 when a part fails and back to 0 when a part gets a 206 reply;
     * while it is 1, progress and further failure messages stop.
     */
    private int failedFlag = 0;

    public DownloadTask(Handler handler, Context context, FileInfo fileInfo, long threadCount) {
        this.handler = handler;
        this.threadCount = threadCount;
        this.context = context;
        this.fileInfo = fileInfo;
        this.threadDao = new ThreadInfoDaoImpl(context);
    }

    /**
     * Called by each part after it finishes, under the task's lock, so only a call that sees every
     * done flag set deletes the saved rows and sends the completion message (what 6) with the
     * FileInfo.
     */
    public synchronized void checkAllFinished() {
        boolean allFinished = true;
        for(DownloadThread thread: threads) {
            if(!thread.done) {
                allFinished = false;
                break;
            }
        }
        if(allFinished == true) {
            threadDao.deleteThreadInfos(fileInfo.getUrl());

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("fileInfo", fileInfo);
            message.setData(bundle);
            message.what = 6;
            handler.sendMessage(message);

        }

    }

    public void download() {
        List<ThreadInfo> threadInfos = threadDao.getThreadInfos(fileInfo.getUrl());
        if(threadInfos.size() == 0) {
            // Integer division leaves a remainder, which the last part takes because its end is
            // set to the file length; for example, 1000 bytes in 3 parts gives block 333, parts
            // starting at 0, 333 and 666, and the last ending at 1000.
            long block = fileInfo.getLength() / threadCount;


            for(int i = 0; i < threadCount; i++) {
                ThreadInfo threadInfo = new ThreadInfo(i, fileInfo.getUrl(), block * i, (i + 1) * block - 1, 0, 1);
                if(i == threadCount - 1) {
                    threadInfo.setEnd(fileInfo.getLength());
                }

                threadInfos.add(threadInfo);

                // Each new range is saved right away, so a later download() call finds the rows
                // and resumes instead of splitting again.
                threadDao.insertThreadInfo(threadInfo);
            }
        } else {
            for(ThreadInfo info: threadInfos) {
                totalFinished += info.getFinished();
            }
        }

        // threads holds every part before the first one runs, so a part that finishes early calls
        // checkAllFinished against the whole list.
        threads = new ArrayList<DownloadThread>();
        for(ThreadInfo info: threadInfos) {
            DownloadThread downloadThread = new DownloadThread(info);
            threads.add(downloadThread);
        }
        for(DownloadThread downloadThread: threads) {
            sExecutorService.execute(downloadThread);
        }
    }

    class DownloadThread extends Thread {

        private ThreadInfo threadInfo = null;
        private boolean done = false;
        public DownloadThread(ThreadInfo threadInfo) {
            this.threadInfo = threadInfo;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream inputStream = null;

            try {
                URL url = new URL(threadInfo.getUrl());
                connection = (HttpURLConnection)url.openConnection();
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");

                // Resumes inside the part: with start 333 and 100 bytes finished, it requests
                // bytes=433- up to the end and seeks the file to 433, so new bytes land where they
                // belong.
                long start = threadInfo.getStart() + threadInfo.getFinished();
                connection.setRequestProperty("Range", "bytes=" + start + "-" + threadInfo.getEnd());

                File file = new File(DownloadService.DownloadPath, fileInfo.getFileName() + ".apk");
                randomAccessFile = new RandomAccessFile(file, "rwd");
                randomAccessFile.seek(start);

                int responseCode = connection.getResponseCode();
                // Only a 206 reply is written. A 200 or any other code fails the part.
                if(responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    inputStream = connection.getInputStream();
                    byte[] buffer = new byte[1024 << 2];
                    int length = -1;

                    long time = System.currentTimeMillis();

                    threadDao.updateThreadInfo(fileInfo.getUrl(), threadInfo.getId(), threadInfo.getFinished(), 1);
                    failedFlag = 0;

                    while((length = inputStream.read(buffer)) != -1) {
                        randomAccessFile.write(buffer, 0, length);

                        // After more than a second, a missing target file stops this part: it
                        // sends what 7, saves its progress with downing 0 and returns without
                        // setting done.
                        if((System.currentTimeMillis() - time) > 1000) {
                            if(!file.exists()) {
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("fileInfo", fileInfo);
                                message.setData(bundle);
                                message.what = 7;
                                handler.sendMessage(message);
                                threadDao.updateThreadInfo(fileInfo.getUrl(),
                                        threadInfo.getId(), threadInfo.getFinished(), 0);
                                return;
                            }
                        }


                        // Several parts add to the shared totalFinished, so each adds under the
                        // task's lock.
                        synchronized (DownloadTask.this) {
                            totalFinished += length;
                        }

                        threadInfo.setFinished(threadInfo.getFinished() + length);

                        if((System.currentTimeMillis() - time) > 1000) {
                            // Progress goes out only while failedFlag is 0; the percentage uses
                            // integer math, so 433 of 1000 bytes gives 43, and time is reset only
                            // here, so each part sends at most about one message a second.
                            if(failedFlag == 0) {
                                DownloadService.mIsUpdate = true;
                                time = System.currentTimeMillis();
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("finished", (int) (totalFinished * 100 / fileInfo.getLength()));
                                fileInfo.setFinished(totalFinished);
                                bundle.putInt("id", fileInfo.getId());
                                bundle.putLong("length", fileInfo.getLength());
                                bundle.putSerializable("fileInfo", fileInfo);
                                message.setData(bundle);
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        }

                    }

                    DownloadService.mIsUpdate = false;

                    // done is set under the same lock checkAllFinished uses, so the last part to
                    // finish sees every flag set.
                    synchronized (DownloadTask.this) {
                        done = true;
                        checkAllFinished();
                    }
                } else {
                    throw new IOException("HTTP " + responseCode);
                }
            } catch(Exception e) {
                e.printStackTrace();
                // Only a failure while failedFlag is 0 sends what 7, so after one failure later
                // ones stay silent until a part gets a 206 again.
                if(failedFlag == 0){
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fileInfo", fileInfo);
                    message.setData(bundle);
                    message.what = 7;
                    handler.sendMessage(message);
                }
                failedFlag = 1;
                mIsPause = true;
                DownloadService.mIsUpdate = false;
                // Saving the bytes finished so far with downing 0 lets the next download() resume
                // this part from there.
                threadDao.updateThreadInfo(fileInfo.getUrl(), threadInfo.getId(), threadInfo.getFinished(), 0);
            } finally {
                if(connection != null) {
                    connection.disconnect();
                }

                try {
                    if(randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                    if(inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
