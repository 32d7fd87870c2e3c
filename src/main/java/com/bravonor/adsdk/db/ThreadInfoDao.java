/*
 * Declares how per-part download progress is stored, keyed by url and thread id: insert, update,
 * delete by url, and list.
 */
package com.bravonor.adsdk.db;

import com.bravonor.adsdk.bean.ThreadInfo;

import java.util.List;

public interface ThreadInfoDao {
    public void insertThreadInfo(ThreadInfo threadInfo);


    public void deleteThreadInfos(String url);


    public void updateThreadInfo(String url, int threadId, long finished,int downing);


    public List<ThreadInfo> getThreadInfos(String url);

}
