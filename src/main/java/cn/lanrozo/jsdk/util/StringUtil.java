package cn.lanrozo.jsdk.util;

public class StringUtil {

    /**
     * The text after the first start and before the next end; the rest of src when end does not follow,
     * null when start is not in src.
     */
    public static String between(String src, String start, String end) {
        // For example between("a=1&b=2", "a=", "&") gives "1", and between("a=1", "a=", "&") also
        // gives "1".
        int from = src.indexOf(start);
        if (from < 0) {
            return null;
        }
        from += start.length();
        int to = src.indexOf(end, from);
        return to < 0 ? src.substring(from) : src.substring(from, to);
    }
}
