package com.bravonor.adsdk.Utils;

public class TimeUtils {

    /**
     * 从 lastMillis 到 nowMillis 是否已过 minutes 分钟（lastMillis 为 0 时视为已过）
     */
    public static boolean hasElapsed(long lastMillis, long nowMillis, int minutes) {
        // The 60L makes the product a long; for example, 5 minutes gives 300000 ms.
        return nowMillis - lastMillis >= minutes * 60L * 1000L;
    }
}
