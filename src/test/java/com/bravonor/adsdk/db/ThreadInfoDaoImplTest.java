/*
 * Exercises ThreadInfoDaoImpl, which keeps one row per download part keyed by URL and part id,
 * through insert, update, read and delete. It then runs a writer thread against a reader on a
 * separate dao. The asserts show that ThreadInfo takes id, url, start, end, finished and downing,
 * and that updateThreadInfo takes url, id, finished and downing.
 */
package com.bravonor.adsdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravonor.adsdk.bean.ThreadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThreadInfoDaoImplTest {

    @Test
    public void storesUpdatesReadsAndDeletesThePartsOfOneUrl() {
        ThreadInfoDao dao = new ThreadInfoDaoImpl(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1/file/a";
        String other = "http://127.0.0.1/file/b";
        dao.insertThreadInfo(new ThreadInfo(0, url, 0, 99, 0, 1));
        dao.insertThreadInfo(new ThreadInfo(1, url, 100, 200, 0, 1));
        dao.insertThreadInfo(new ThreadInfo(0, other, 0, 50, 0, 1));

        // Only part 1 of url changes, to finished 40 and downing 0; part 0 keeps its inserted 0
        // and 1.
        dao.updateThreadInfo(url, 1, 40, 0);

        List<ThreadInfo> parts = dao.getThreadInfos(url);
        assertEquals(2, parts.size());
        // The test does not rely on the order of the parts read back, so each part is picked by
        // its id.
        ThreadInfo first = parts.get(0).getId() == 0 ? parts.get(0) : parts.get(1);
        ThreadInfo second = first == parts.get(0) ? parts.get(1) : parts.get(0);
        assertEquals(0, first.getFinished());
        assertEquals(1, first.getDowning());
        assertEquals(100, second.getStart());
        assertEquals(200, second.getEnd());
        assertEquals(40, second.getFinished());
        assertEquals(0, second.getDowning());

        // Deletion is by URL: both parts of url go, and the single part of other stays.
        dao.deleteThreadInfos(url);
        assertTrue(dao.getThreadInfos(url).isEmpty());
        assertEquals(1, dao.getThreadInfos(other).size());
    }

    @Test
    public void oneDownloadReadsWhileAnotherWritesItsProgress() throws Exception {
        // Each DownloadTask has its own dao; all share the one helper's database.
        final ThreadInfoDao writer = new ThreadInfoDaoImpl(RuntimeEnvironment.getApplication());
        ThreadInfoDao reader = new ThreadInfoDaoImpl(RuntimeEnvironment.getApplication());
        final String url = "http://127.0.0.1/file/c";
        writer.insertThreadInfo(new ThreadInfo(0, url, 0, 9999, 0, 1));
        // An assertion error in the writer thread would not fail the test by itself, so it is kept
        // here and checked after the join.
        final Throwable[] failure = new Throwable[1];
        Thread parts = new Thread(() -> {
            try {
                for (int i = 1; i <= 300; i++) {
                    writer.updateThreadInfo(url, 0, i, 1);
                }
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        parts.start();
        // While the writer runs, every read must find exactly one row, so no update may add a row
        // or leave the part missing.
        while (parts.isAlive()) {
            assertEquals(1, reader.getThreadInfos(url).size());
        }
        parts.join();
        assertEquals(null, failure[0]);
    }
}
