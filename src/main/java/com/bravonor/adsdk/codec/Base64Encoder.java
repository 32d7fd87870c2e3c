/*
 * Supplies the Base64 rules to BaseEncoder: three input bytes per atom, 57 bytes per line, and
 * encodeAtom, which turns each group into four characters from PEM_ARRAY.
 */
package com.bravonor.adsdk.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64编码：每3个字节编码为4个字符，每行57个字节（76个字符）
 */
public class Base64Encoder extends BaseEncoder {

    private static final char[] PEM_ARRAY = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    protected int getBytesPerAtom() {
        return 3;
    }

    @Override
    protected int getBytesPerLine() {
        return 57;
    }

    /**
     * 编码一个原子；不足3个字节时以'='补齐
     */
    @Override
    protected void encodeAtom(OutputStream outputStream, byte[] buffer, int offset, int length) throws IOException {
        // & 0xff maps signed bytes to 0 through 255; for "Ma" (77, 97, length 2) the outputs are
        // indexes 19, 22, 4 and one padding character, giving "TWE=".
        int a = buffer[offset] & 0xff;
        int b = length > 1 ? buffer[offset + 1] & 0xff : 0;
        int c = length > 2 ? buffer[offset + 2] & 0xff : 0;
        outputStream.write(PEM_ARRAY[a >>> 2]);
        outputStream.write(PEM_ARRAY[((a << 4) & 0x30) | (b >>> 4)]);
        outputStream.write(length > 1 ? PEM_ARRAY[((b << 2) & 0x3c) | (c >>> 6)] : '=');
        outputStream.write(length > 2 ? PEM_ARRAY[c & 0x3f] : '=');
    }
}
