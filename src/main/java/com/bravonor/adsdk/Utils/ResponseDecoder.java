/*
 * Converts between request strings and their Base64 text form, always with UTF-8 as the byte
 * encoding on both sides.
 */
package com.bravonor.adsdk.Utils;

import android.util.Base64;

import com.bravonor.adsdk.codec.Base64Encoder;

import java.nio.charset.Charset;

/**
 * 请求参数的编码与服务器返回的解码：UTF-8 文本的 Base64
 */
public class ResponseDecoder {

    /**
     * One Charset instance is shared, so encode and decode always use the same encoding.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String data) {
        return new Base64Encoder().encode(data.getBytes(UTF_8));
    }

    /**
     * encode 的逆过程（忽略换行）
     */
    public static String decode(String data) {
        // Base64.DEFAULT accepts the standard alphabet and throws IllegalArgumentException on
        // input that is not valid Base64.
        return new String(Base64.decode(data, Base64.DEFAULT), UTF_8);
    }
}
