/*
 * Sorts ad source types into platform names and API types, and maps string ids to ints for file
 * ids and reports.
 */
package com.bravonor.adsdk.Utils;

public class AdTypeUtils {

    /**
     * 是否为 KJ 下发的 API 广告：不是任何一个平台来源（tx/tt/ks/bd/pt/kj/jd/jt）的非空类型
     */
    public static boolean isKjApiType(String unionType) {
        // Null and "" are never API types.
        if (unionType == null || unionType.length() == 0) {
            return false;
        }
        switch (unionType) {
            case "tx":
            case "tt":
            case "ks":
            case "bd":
            case "pt":
            case "kj":
            case "jd":
            case "jt":
                return false;
            default:
                return true;
        }
    }

    /**
     * 把广告 id 转为下载文件 id：数字 id 取其值，否则取其哈希值
     */
    public static int toFileId(String id) {
        return toInt(id);
    }

    /**
     * 把鹏泰广告的 crid 转为上报用的 int 广告 id（规则同 toFileId）
     */
    public static int convertId(String crid) {
        return toInt(crid);
    }

    /**
     * " 42 " trims to 42. "ab12", or an out-of-range "3000000000", gives its hash code, which may
     * be negative. Null gives 0.
     */
    private static int toInt(String id) {
        if (id == null) {
            return 0;
        }
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return id.hashCode();
        }
    }
}
