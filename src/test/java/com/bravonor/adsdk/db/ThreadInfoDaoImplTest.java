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

        dao.updateThreadInfo(url, 1, 40, 0);

        List<ThreadInfo> parts = dao.getThreadInfos(url);
        assertEquals(2, parts.size());
        ThreadInfo first = parts.get(0).getId() == 0 ? parts.get(0) : parts.get(1);
        ThreadInfo second = first == parts.get(0) ? parts.get(1) : parts.get(0);
        assertEquals(0, first.getFinished());
        assertEquals(1, first.getDowning());
        assertEquals(100, second.getStart());
        assertEquals(200, second.getEnd());
        assertEquals(40, second.getFinished());
        assertEquals(0, second.getDowning());

        dao.deleteThreadInfos(url);
        assertTrue(dao.getThreadInfos(url).isEmpty());
        assertEquals(1, dao.getThreadInfos(other).size());
    }
}
