/*
 * Compares dotted version strings numerically and checks whether a class can be loaded.
 */
package com.bravonor.adsdk.Utils;

public class VersionUtils {

    /**
     * 按点分各段数字比较版本号：a 大于 b 返回 1，小于返回 -1，相等返回 0（缺少或非数字的段按 0）
     */
    public static int compareVersion(String a, String b) {
        // The dot is escaped because split takes a regex; a null version becomes an empty array
        // and so compares as all zeros.
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        // The shorter version is padded with zero segments, so "1.0" and "1" compare equal.
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length ? number(pa[i]) : 0;
            long vb = i < pb.length ? number(pb[i]) : 0;
            if (va != vb) {
                // Segments compare as numbers, not text: "1.10" against "1.9" compares 10 with 9
                // and returns 1.
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        try {
            // Whitespace around a segment is trimmed, so " 2" reads as 2, while "2a" or "" fails
            // to parse and counts as 0.
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 类是否存在（平台 SDK 是否已接入）
     */
    public static boolean hasClass(String className) {
        try {
            // Class.forName also initializes the class it finds, running its static initializers.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
