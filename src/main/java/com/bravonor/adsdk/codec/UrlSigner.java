/*
 * Builds the request parameter p. toQueryString joins sorted parameters into a query string, and
 * encodeParams Base64-encodes that string's UTF-8 bytes and then URL-encodes the result.
 */
package com.bravonor.adsdk.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;

/**
 * 拼接查询串并编码为请求参数p
 */
public class UrlSigner {

    /**
     * 按键的顺序拼接为 k1=v1&k2=v2，值做URL编码
     */
    public static String toQueryString(SortedMap<String, String> params) {
        // Keys come out in the map's sorted order and are not escaped; a null value becomes empty,
        // so {b="x y", a=null} gives "a=&b=x+y".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(urlEncode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * Base64编码（UTF-8）后再做URL编码，可直接放入地址
     */
    public static String encodeParams(String query) {
        try {
            // The URL encoding escapes the '+', '/' and '=' that Base64 can produce; for example,
            // '+' becomes %2B.
            return urlEncode(new Base64Encoder().encode(query.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this wrapping only satisfies the checked
            // exception.
            throw new RuntimeException(e);
        }
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
